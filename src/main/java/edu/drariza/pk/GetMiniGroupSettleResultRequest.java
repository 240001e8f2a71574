/*
 * Carries a request naming a room and a mini group by string id, as an immutable protobuf message
 * that Wire can encode, decode and pass through Android Parcels. The nested adapter writes the ids
 * as tags 1 and 2, followed by any unknown bytes. It reads them back through a Builder, and
 * newBuilder reverses this so a changed copy can be built.
 */
package edu.drariza.pk;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class GetMiniGroupSettleResultRequest extends AndroidMessage<GetMiniGroupSettleResultRequest, GetMiniGroupSettleResultRequest.Builder> {
  /**
   * Must stay above CREATOR, which reads it during static setup.
   */
  public static final ProtoAdapter<GetMiniGroupSettleResultRequest> ADAPTER = new ProtoAdapter_GetMiniGroupSettleResultRequest();

  public static final Parcelable.Creator<GetMiniGroupSettleResultRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The empty-string defaults are used only by the Builder, so a decoded request that lacks a tag
   * holds "" rather than null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_MINI_GROUP_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mini_group_id;

  public GetMiniGroupSettleResultRequest(String room_id, String mini_group_id) {
    this(room_id, mini_group_id, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps bytes for tags this class does not define, so they can be written back out
   * unchanged.
   */
  public GetMiniGroupSettleResultRequest(String room_id, String mini_group_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.mini_group_id = mini_group_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.mini_group_id = mini_group_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetMiniGroupSettleResultRequest)) return false;
    GetMiniGroupSettleResultRequest o = (GetMiniGroupSettleResultRequest) other;
    // Two requests with the same ids are still unequal if one carried extra unknown bytes.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(mini_group_id, o.mini_group_id);
  }

  @Override
  public int hashCode() {
    // A zero in the cached field means the hash is not yet computed, so a true hash of 0 is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (mini_group_id != null ? mini_group_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (mini_group_id != null) builder.append(", mini_group_id=").append(mini_group_id);
    // Null ids are left out; with room_id "r1" and mini_group_id null, the text ", room_id=r1"
    // becomes "GetMiniGroupSettleResultRequest{room_id=r1}", and with both ids null the result is
    // "GetMiniGroupSettleResultRequest{}".
    return builder.replace(0, 2, "GetMiniGroupSettleResultRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetMiniGroupSettleResultRequest extends ProtoAdapter<GetMiniGroupSettleResultRequest> {
    public ProtoAdapter_GetMiniGroupSettleResultRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetMiniGroupSettleResultRequest.class);
    }

    @Override
    public int encodedSize(GetMiniGroupSettleResultRequest value) {
      // A null id adds nothing, matching encode, which writes nothing for it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.mini_group_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetMiniGroupSettleResultRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.mini_group_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetMiniGroupSettleResultRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A tag that appears more than once overwrites the earlier value, so the last occurrence
      // wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.mini_group_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetMiniGroupSettleResultRequest redact(GetMiniGroupSettleResultRequest value) {
      // Neither id is marked for redaction, so redacting only removes the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<GetMiniGroupSettleResultRequest, Builder> {
    public String room_id;

    public String mini_group_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      mini_group_id = DEFAULT_MINI_GROUP_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder mini_group_id(String mini_group_id) {
      this.mini_group_id = mini_group_id;
      return this;
    }

    @Override
    public GetMiniGroupSettleResultRequest build() {
      // Unknown bytes gathered by decode or newBuilder are passed in here, so the built message
      // keeps them.
      return new GetMiniGroupSettleResultRequest(room_id, mini_group_id, super.buildUnknownFields());
    }
  }
}
