/*
 * Represents a request naming a room and a group, serialised as protobuf through the Wire library.
 * Both fields are strings, under tags 1 and 2. A Builder starts them as empty strings, while the
 * public constructors accept whatever is passed, null included. ADAPTER encodes, decodes and
 * redacts; decode fills a Builder tag by tag and build creates the immutable message, and CREATOR
 * carries it through an Android Parcel using the same encoding.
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

/**
 * 获取已完成的轮次列表
 */
public final class GetDoneRoundListRequest extends AndroidMessage<GetDoneRoundListRequest, GetDoneRoundListRequest.Builder> {
  public static final ProtoAdapter<GetDoneRoundListRequest> ADAPTER = new ProtoAdapter_GetDoneRoundListRequest();

  public static final Parcelable.Creator<GetDoneRoundListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Equals the Builder's starting value, which a decoded request keeps when tag 1 is absent.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_GROUP_ID = "";

  /**
   * 房间id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 小组id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  public GetDoneRoundListRequest(String room_id, String group_id) {
    this(room_id, group_id, ByteString.EMPTY);
  }

  /**
   * Any unknown fields passed here are retained and written back out by encode after the two ids.
   */
  public GetDoneRoundListRequest(String room_id, String group_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.group_id = group_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.group_id = group_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetDoneRoundListRequest)) return false;
    GetDoneRoundListRequest o = (GetDoneRoundListRequest) other;
    // Unknown bytes count toward equality, and a null id equals only another null id.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(group_id, o.group_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached and recomputed only while the stored value is 0. For unknown-field hash u
    // and id hashes r and g, the result is (u*37+r)*37+g, with a null id counting as 0.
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
    // With both ids null the buffer stays empty, and replace on an empty buffer still inserts the
    // class name, giving GetDoneRoundListRequest{}.
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    return builder.replace(0, 2, "GetDoneRoundListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetDoneRoundListRequest, Builder> {
    public String room_id;

    public String group_id;

    public Builder() {
      room_id = "";
      group_id = "";
    }

    /**
     * 房间id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 小组id
     */
    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    @Override
    public GetDoneRoundListRequest build() {
      return new GetDoneRoundListRequest(room_id, group_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetDoneRoundListRequest extends ProtoAdapter<GetDoneRoundListRequest> {
    public ProtoAdapter_GetDoneRoundListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetDoneRoundListRequest.class);
    }

    @Override
    public int encodedSize(GetDoneRoundListRequest value) {
      // A null id adds no bytes here, matching encode, which writes nothing for it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetDoneRoundListRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetDoneRoundListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // If tag 1 or 2 appears more than once, the later value overwrites the earlier one, so the
      // last one read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are consumed here so the loop can move on; their bytes are
            // attached after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetDoneRoundListRequest redact(GetDoneRoundListRequest value) {
      // Neither id is treated as sensitive, so redaction only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
