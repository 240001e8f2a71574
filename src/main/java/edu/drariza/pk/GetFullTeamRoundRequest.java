/*
 * Defines an immutable protobuf message that carries two string identifiers, room_id under tag 1
 * and group_id under tag 2, built on the Wire runtime and parcelable on Android. Instances come
 * from the constructors or the nested Builder. The private adapter converts them to and from wire
 * bytes: decode fills a Builder tag by tag and then calls build, while encode and encodedSize walk
 * the same fields in the same order. Bytes under tags the adapter does not recognize are kept as
 * unknownFields, carried through newBuilder and written back after the known fields, so they
 * survive a decode followed by a re-encode.
 */
package edu.drariza.pk;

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

import okio.ByteString;

public final class GetFullTeamRoundRequest extends AndroidMessage<GetFullTeamRoundRequest, GetFullTeamRoundRequest.Builder> {
  public static final ProtoAdapter<GetFullTeamRoundRequest> ADAPTER = new ProtoAdapter_GetFullTeamRoundRequest();

  /**
   * Parcels the message by encoding it with ADAPTER, so a parcel holds the same bytes as the wire
   * form.
   */
  public static final Parcelable.Creator<GetFullTeamRoundRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are only mirrored by the Builder's empty strings; the constructors do not apply
   * them, so a message created directly can still hold null ids.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_GROUP_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  public GetFullTeamRoundRequest(String room_id, String group_id) {
    this(room_id, group_id, ByteString.EMPTY);
  }

  public GetFullTeamRoundRequest(String room_id, String group_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.group_id = group_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.group_id = group_id;
    // Copies the unknown bytes into the builder so that newBuilder followed by build keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetFullTeamRoundRequest)) return false;
    GetFullTeamRoundRequest o = (GetFullTeamRoundRequest) other;
    // Unknown fields take part in equality, so two messages with the same ids but different
    // unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(group_id, o.group_id);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed, so a message
    // whose hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    // Each present field is appended with a leading ", ", and replacing the first two characters
    // swaps that prefix for the type name. For example, room_id "r1" with a null group_id gives ",
    // room_id=r1" and then "GetFullTeamRoundRequest{room_id=r1}". With both ids null the buffer is
    // empty and the result is "GetFullTeamRoundRequest{}".
    return builder.replace(0, 2, "GetFullTeamRoundRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetFullTeamRoundRequest, Builder> {
    public String room_id;

    public String group_id;

    public Builder() {
      this.room_id = "";
      this.group_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    @Override
    public GetFullTeamRoundRequest build() {
      return new GetFullTeamRoundRequest(room_id, group_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetFullTeamRoundRequest extends ProtoAdapter<GetFullTeamRoundRequest> {
    public ProtoAdapter_GetFullTeamRoundRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetFullTeamRoundRequest.class);
    }

    @Override
    public int encodedSize(GetFullTeamRoundRequest value) {
      // Must add up exactly the parts that encode writes, because this size becomes the length
      // prefix when the message is nested in another.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetFullTeamRoundRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_id);
      // Unknown fields are written as raw bytes after tags 1 and 2, so preserved data always lands
      // at the end.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetFullTeamRoundRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      int tag;
      // nextTag returns -1 at the end of this message. A tag seen twice is simply overwritten, so
      // the last room_id or group_id read wins.
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are consumed here and retained by the reader, which hands them
            // back through endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetFullTeamRoundRequest redact(GetFullTeamRoundRequest value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped; both ids are kept unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
