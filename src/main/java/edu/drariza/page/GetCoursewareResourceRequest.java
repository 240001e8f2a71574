/*
 * Carries a map from string keys to StringList values as field 1 of a Wire protobuf message, with
 * a message class that cannot be changed after construction, a mutable Builder and a private
 * adapter for the binary form. A Builder collects entries, build passes the map and unknown fields
 * to the constructor, and newBuilder goes the other way with a fresh mutable copy. The adapter
 * encodes the map as repeated entry records under tag 1. When decoding, it merges every entry it
 * meets into the builder's map before building.
 */
package edu.drariza.page;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import java.util.Map;
import okio.ByteString;

public final class GetCoursewareResourceRequest extends AndroidMessage<GetCoursewareResourceRequest, GetCoursewareResourceRequest.Builder> {
  public static final ProtoAdapter<GetCoursewareResourceRequest> ADAPTER = new ProtoAdapter_GetCoursewareResourceRequest();

  public static final Parcelable.Creator<GetCoursewareResourceRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.page.StringList#ADAPTER"
  )
  public final Map<String, StringList> room_cw_map;

  public GetCoursewareResourceRequest(Map<String, StringList> room_cw_map) {
    this(room_cw_map, ByteString.EMPTY);
  }

  public GetCoursewareResourceRequest(Map<String, StringList> room_cw_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The message keeps its own unmodifiable copy, so later changes to the caller's map or to a
    // builder's map do not show through.
    this.room_cw_map = Internal.immutableCopyOf("room_cw_map", room_cw_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets a mutable copy, so edits made through it do not touch this message's map.
    builder.room_cw_map = Internal.copyOf(room_cw_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetCoursewareResourceRequest)) return false;
    GetCoursewareResourceRequest o = (GetCoursewareResourceRequest) other;
    return unknownFields().equals(o.unknownFields())
        && room_cw_map.equals(o.room_cw_map);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + room_cw_map.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty map is left out of the text entirely; with no entries the output is
    // "GetCoursewareResourceRequest{}".
    if (!room_cw_map.isEmpty()) builder.append(", room_cw_map=").append(room_cw_map);
    return builder.replace(0, 2, "GetCoursewareResourceRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetCoursewareResourceRequest, Builder> {
    public Map<String, StringList> room_cw_map;

    public Builder() {
      // Starts with an empty mutable map so that decode can add entries straight into it.
      room_cw_map = Internal.newMutableMap();
    }

    public Builder room_cw_map(Map<String, StringList> room_cw_map) {
      // Rejects null keys or values before the map is stored. The map itself is kept by reference,
      // so changes the caller makes to it before build still reach the message.
      Internal.checkElementsNotNull(room_cw_map);
      this.room_cw_map = room_cw_map;
      return this;
    }

    @Override
    public GetCoursewareResourceRequest build() {
      return new GetCoursewareResourceRequest(room_cw_map, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetCoursewareResourceRequest extends ProtoAdapter<GetCoursewareResourceRequest> {
    /**
     * A single map adapter, built once per adapter instance, pairs STRING keys with
     * StringList.ADAPTER values; each call to its decode reads one map entry.
     */
    private final ProtoAdapter<Map<String, StringList>> room_cw_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, StringList.ADAPTER);

    public ProtoAdapter_GetCoursewareResourceRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetCoursewareResourceRequest.class);
    }

    @Override
    public int encodedSize(GetCoursewareResourceRequest value) {
      // Each entry is sized as its own tag-1 record; an empty map adds nothing beyond the unknown
      // fields.
      return room_cw_map.encodedSizeWithTag(1, value.room_cw_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetCoursewareResourceRequest value) throws IOException {
      room_cw_map.encodeWithTag(writer, 1, value.room_cw_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetCoursewareResourceRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every map entry arrives as a separate tag-1 record, and decode returns a one-entry
          // map. putAll merges it, so for a repeated key the later entry replaces the earlier one.
          case 1: builder.room_cw_map.putAll(room_cw_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetCoursewareResourceRequest redact(GetCoursewareResourceRequest value) {
      Builder builder = value.newBuilder();
      // Each StringList value is replaced in place by its adapter's redacted form before the
      // unknown fields are cleared; the keys stay unchanged.
      Internal.redactElements(builder.room_cw_map, StringList.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
