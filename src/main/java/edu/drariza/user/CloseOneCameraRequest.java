/*
 * Carries a request naming a room and a user as two protobuf strings, tags 1 and 2, and converts
 * it to and from wire bytes. The Builder starts both strings at their DEFAULT_ values; decode
 * fills such a Builder from the input, and build() freezes it into an immutable message.
 * encodedSize, encode and decode must use the same tags, and any tag they do not know travels in
 * unknownFields so it survives a decode and re-encode.
 */
package edu.drariza.user;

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

public final class CloseOneCameraRequest extends AndroidMessage<CloseOneCameraRequest, CloseOneCameraRequest.Builder> {
  /**
   * Shared codec passed to the superclass and used by CREATOR, so Android parceling goes through
   * these same protobuf bytes.
   */
  public static final ProtoAdapter<CloseOneCameraRequest> ADAPTER = new ProtoAdapter_CloseOneCameraRequest();

  public static final Parcelable.Creator<CloseOneCameraRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_UID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String uid;

  /**
   * Builds a request with no unknown bytes; null values are stored as given.
   */
  public CloseOneCameraRequest(String room_id, String uid) {
    this(room_id, uid, ByteString.EMPTY);
  }

  public CloseOneCameraRequest(String room_id, String uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.uid = uid;
  }

  @Override
  public Builder newBuilder() {
    // Copies both strings and the unknown bytes into an independent Builder for making an edited
    // copy.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.uid = uid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CloseOneCameraRequest)) return false;
    CloseOneCameraRequest o = (CloseOneCameraRequest) other;
    // Equality needs matching unknown bytes as well as matching room_id and uid, so two requests
    // with equal fields but different unrecognised tags are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(uid, o.uid);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode with 0 meaning not computed; the value is (u*37 + hash(room_id))*37
    // + hash(uid), where u is the unknown-bytes hash and null counts as 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (uid != null) builder.append(", uid=").append(uid);
    // Replacing the leading ", " of the first field gives, for room_id "r1" and uid "u9",
    // "CloseOneCameraRequest{room_id=r1, uid=u9}"; with both null it gives
    // "CloseOneCameraRequest{}".
    return builder.replace(0, 2, "CloseOneCameraRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CloseOneCameraRequest, Builder> {
    public String room_id;
    public String uid;

    /**
     * Because of these defaults, a request decoded from input that lacks a tag still holds a
     * non-null string there.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      uid = DEFAULT_UID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    @Override
    public CloseOneCameraRequest build() {
      return new CloseOneCameraRequest(room_id, uid, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CloseOneCameraRequest extends ProtoAdapter<CloseOneCameraRequest> {

    public ProtoAdapter_CloseOneCameraRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, CloseOneCameraRequest.class);
    }

    @Override
    public int encodedSize(CloseOneCameraRequest value) {
      // Must equal what encode writes: each tagged string plus the raw length of the unknown
      // bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CloseOneCameraRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CloseOneCameraRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag gives -1; a later copy of tag 1 or 2 replaces the earlier value
      // through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.uid(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unknown tags are recorded by the reader and returned by
            // endMessageAndGetUnknownFields after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CloseOneCameraRequest redact(CloseOneCameraRequest value) {
      // Keeps both strings and removes only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
