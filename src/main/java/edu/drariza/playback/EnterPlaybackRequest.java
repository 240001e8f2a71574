/*
 * Models a protobuf request carrying a room id and a target uid as strings under tags 1 and 2.
 * Instances are built through the nested Builder and turned to and from bytes by the private
 * adapter behind ADAPTER, and CREATOR parcels them through that same adapter. Decoding starts from
 * a Builder whose fields are empty strings, so a tag absent from the input yields "" rather than
 * null. The constructors keep a null as given, and encoding then skips that field.
 */
package edu.drariza.playback;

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

public final class EnterPlaybackRequest extends AndroidMessage<EnterPlaybackRequest, EnterPlaybackRequest.Builder> {
  public static final ProtoAdapter<EnterPlaybackRequest> ADAPTER = new ProtoAdapter_EnterPlaybackRequest();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<EnterPlaybackRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_TARGET_UID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_uid;

  public EnterPlaybackRequest(String room_id, String target_uid) {
    this(room_id, target_uid, ByteString.EMPTY);
  }

  public EnterPlaybackRequest(String room_id, String target_uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.target_uid = target_uid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.target_uid = target_uid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnterPlaybackRequest)) return false;
    EnterPlaybackRequest o = (EnterPlaybackRequest) other;
    // Unknown fields take part in equality, so requests with the same room and target but
    // different preserved unknown bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(target_uid, o.target_uid);
  }

  @Override
  public int hashCode() {
    // Zero in the inherited cache means not computed yet. The value is the unknown-fields hash
    // times 37 plus the room hash, that total times 37 plus the target hash, with null adding 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (target_uid != null ? target_uid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (target_uid != null) builder.append(", target_uid=").append(target_uid);
    // Null fields are skipped, so a request with both fields null prints "EnterPlaybackRequest{}"
    // because replace on the empty builder only inserts the prefix.
    return builder.replace(0, 2, "EnterPlaybackRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnterPlaybackRequest, Builder> {
    public String room_id;

    public String target_uid;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;

      target_uid = DEFAULT_TARGET_UID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder target_uid(String target_uid) {
      this.target_uid = target_uid;
      return this;
    }

    @Override
    public EnterPlaybackRequest build() {
      return new EnterPlaybackRequest(room_id, target_uid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnterPlaybackRequest extends ProtoAdapter<EnterPlaybackRequest> {
    public ProtoAdapter_EnterPlaybackRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, EnterPlaybackRequest.class);
    }

    @Override
    public int encodedSize(EnterPlaybackRequest value) {
      // Must match encode field for field. For room "r1", a null target and no unknown bytes this
      // is 1 tag byte + 1 length byte + 2 bytes = 4.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnterPlaybackRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnterPlaybackRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs this message's begin and end, so unknown tags read inside the loop are
      // gathered into this request's unknown fields only.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last room id in the input wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.target_uid(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnterPlaybackRequest redact(EnterPlaybackRequest value) {
      // Redaction keeps both ids unchanged and only clears unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
