/*
 * Defines an immutable protobuf message carrying three string fields (room_id, photo_wall_id,
 * photo_uri) that is built, encoded, decoded and parceled through the Wire runtime. Values are
 * assembled with the nested Builder, which starts every field as an empty string; build() hands
 * its fields and any collected unknown bytes to the four-argument constructor. The nested adapter
 * writes tags 1 to 3 in order, then the retained unknown bytes, and reads them back into a fresh
 * Builder. newBuilder() copies a message back into a Builder so it can be edited and rebuilt.
 */
package edu.drariza.wall;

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

public final class UploadPhotoRequest extends AndroidMessage<UploadPhotoRequest, UploadPhotoRequest.Builder> {
  /**
   * ADAPTER must be declared before CREATOR, because the creator is made from it during static
   * initialization and would otherwise receive null.
   */
  public static final ProtoAdapter<UploadPhotoRequest> ADAPTER = new ProtoAdapter_UploadPhotoRequest();

  public static final Parcelable.Creator<UploadPhotoRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_PHOTO_WALL_ID = "";

  public static final String DEFAULT_PHOTO_URI = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String photo_wall_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String photo_uri;

  public UploadPhotoRequest(String room_id, String photo_wall_id, String photo_uri) {
    // Starts with no retained unknown fields, so equality and hashing depend only on the three
    // strings.
    this(room_id, photo_wall_id, photo_uri, ByteString.EMPTY);
  }

  public UploadPhotoRequest(String room_id, String photo_wall_id, String photo_uri,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.photo_wall_id = photo_wall_id;
    this.photo_uri = photo_uri;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.photo_wall_id = photo_wall_id;
    builder.photo_uri = photo_uri;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UploadPhotoRequest)) return false;
    UploadPhotoRequest o = (UploadPhotoRequest) other;
    // Unknown field bytes take part in equality, so two requests with identical strings but
    // different retained unknown tags compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(photo_wall_id, o.photo_wall_id)
        && Internal.equals(photo_uri, o.photo_uri);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field; a computed value of exactly zero is
    // indistinguishable from "not yet computed" and is recalculated on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (photo_wall_id != null ? photo_wall_id.hashCode() : 0);
      result = result * 37 + (photo_uri != null ? photo_uri.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (photo_wall_id != null) builder.append(", photo_wall_id=").append(photo_wall_id);
    if (photo_uri != null) builder.append(", photo_uri=").append(photo_uri);
    // Each present field is prefixed with ", " and the first two characters are swapped for the
    // header; with only room_id "r1" set this yields UploadPhotoRequest{room_id=r1}, and with all
    // fields null it yields UploadPhotoRequest{}.
    return builder.replace(0, 2, "UploadPhotoRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_UploadPhotoRequest extends ProtoAdapter<UploadPhotoRequest> {
    public ProtoAdapter_UploadPhotoRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadPhotoRequest.class);
    }

    @Override
    public int encodedSize(UploadPhotoRequest value) {
      // This sum must track encode() field for field; adding a field to one without the other
      // makes the declared length disagree with the bytes written.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.photo_wall_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.photo_uri)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UploadPhotoRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.photo_wall_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.photo_uri);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadPhotoRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back after the loop so the reader can close
      // this message and return the unknown fields gathered inside it.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence in the input wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.photo_wall_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.photo_uri(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are buffered by the reader rather than dropped, so re-encoding the
            // result preserves them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UploadPhotoRequest redact(UploadPhotoRequest value) {
      // No field is marked redacted, so all three strings survive; only the unknown fields are
      // removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UploadPhotoRequest, Builder> {
    public String room_id;

    public String photo_wall_id;

    public String photo_uri;

    public Builder() {
      // Decoded messages missing a tag therefore get an empty string, while the public
      // constructors accept and keep null.
      room_id = "";
      photo_wall_id = "";
      photo_uri = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder photo_wall_id(String photo_wall_id) {
      this.photo_wall_id = photo_wall_id;
      return this;
    }

    public Builder photo_uri(String photo_uri) {
      this.photo_uri = photo_uri;
      return this;
    }

    @Override
    public UploadPhotoRequest build() {
      // Collects the unknown fields added during decode or copied by newBuilder() into the
      // immutable message.
      return new UploadPhotoRequest(room_id, photo_wall_id, photo_uri, super.buildUnknownFields());
    }
  }
}
