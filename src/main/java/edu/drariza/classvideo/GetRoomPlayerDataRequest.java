/*
 * Holds a request made of a room_id string and a MediaBindType, and converts it to and from
 * protobuf bytes through Wire. Instances are immutable, so a change goes through newBuilder, the
 * setter calls and build. Decoding follows the same path by filling a Builder one tag at a time.
 * ADAPTER does all encoding and decoding, and CREATOR reuses it so the message can cross Android
 * Parcels. Fields the decoder does not recognise, including enum numbers with no MediaBindType
 * constant, are kept as unknown fields and written back after the known ones.
 */
package edu.drariza.classvideo;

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

public final class GetRoomPlayerDataRequest extends AndroidMessage<GetRoomPlayerDataRequest, GetRoomPlayerDataRequest.Builder> {
  public static final ProtoAdapter<GetRoomPlayerDataRequest> ADAPTER = new ProtoAdapter_GetRoomPlayerDataRequest();

  public static final Parcelable.Creator<GetRoomPlayerDataRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  /**
   * Builder starts from these values, so a message built without setter calls has an empty room_id
   * and MediaBindType_Unknown rather than nulls.
   */
  public static final MediaBindType DEFAULT_MEDIA_BIND_TYPE = MediaBindType.MediaBindType_Unknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.classvideo.MediaBindType#ADAPTER"
  )
  public final MediaBindType media_bind_type;

  public GetRoomPlayerDataRequest(String room_id, MediaBindType media_bind_type) {
    this(room_id, media_bind_type, ByteString.EMPTY);
  }

  /**
   * unknownFields holds bytes that are already encoded; the two-argument constructor passes
   * ByteString.EMPTY, meaning there are none.
   */
  public GetRoomPlayerDataRequest(String room_id, MediaBindType media_bind_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.media_bind_type = media_bind_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.media_bind_type = media_bind_type;
    // Carrying the unknown fields over means an edited copy still writes out the fields this class
    // cannot read.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetRoomPlayerDataRequest)) return false;
    GetRoomPlayerDataRequest o = (GetRoomPlayerDataRequest) other;
    // Unknown bytes take part, so requests with the same room_id and type but different
    // unrecognised fields are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(media_bind_type, o.media_bind_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that comes out as 0 is recomputed on every call; caching holds because all fields are
    // final.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (media_bind_type != null ? media_bind_type.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (media_bind_type != null) builder.append(", media_bind_type=").append(media_bind_type);
    // Each present field is written with a leading ", ", and replace swaps the first two
    // characters for the opening. For example, room_id "r1" alone gives
    // GetRoomPlayerDataRequest{room_id=r1}, and with both fields null the empty buffer becomes
    // GetRoomPlayerDataRequest{}.
    return builder.replace(0, 2, "GetRoomPlayerDataRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetRoomPlayerDataRequest, Builder> {
    public String room_id;
    public MediaBindType media_bind_type;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      media_bind_type = DEFAULT_MEDIA_BIND_TYPE;
    }

    /**
     * Accepts null, in which case encode and encodedSize skip the field and toString leaves it
     * out.
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder media_bind_type(MediaBindType media_bind_type) {
      this.media_bind_type = media_bind_type;
      return this;
    }

    @Override
    public GetRoomPlayerDataRequest build() {
      return new GetRoomPlayerDataRequest(room_id, media_bind_type, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetRoomPlayerDataRequest extends ProtoAdapter<GetRoomPlayerDataRequest> {

    public ProtoAdapter_GetRoomPlayerDataRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetRoomPlayerDataRequest.class);
    }

    @Override
    public int encodedSize(GetRoomPlayerDataRequest value) {
      // Must cover the same fields and tags as encode, because a containing message uses this size
      // as the length prefix of the nested bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + MediaBindType.ADAPTER.encodedSizeWithTag(2, value.media_bind_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetRoomPlayerDataRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      MediaBindType.ADAPTER.encodeWithTag(writer, 2, value.media_bind_type);
      // Unknown fields go after the known ones, so they are written back in full but not in their
      // first position among the tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetRoomPlayerDataRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. If tag 1 or 2 appears more than
      // once, each later value overwrites the earlier, so the last one read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.media_bind_type(MediaBindType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no constant, for example 3, lands here. media_bind_type keeps
              // its default, and the raw number is stored as an unknown varint under tag 2 so that
              // re-encoding still writes it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage closes this nested message. The unknown bytes collected by the
      // reader are added alongside any that the enum catch added.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetRoomPlayerDataRequest redact(GetRoomPlayerDataRequest value) {
      // No field is marked redacted, so redaction keeps room_id and media_bind_type and only drops
      // the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
