/*
 * Request carrying a room id, a mark id and raw image bytes, as an immutable Wire protobuf message
 * that can also be parcelled on Android. Builder presets empty strings and ByteString.EMPTY, and
 * decode starts from a fresh Builder, so missing fields come back non-null. The image travels as a
 * length-delimited BYTES field under tag 3, and its full content takes part in equals, hashCode
 * and toString. Unrecognised tags survive a decode/encode round trip as unknown fields, and the
 * tag numbers must agree across the annotations, encodedSize, encode and decode.
 */
package edu.drariza.mark;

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

public final class UploadMarkImgRequest extends AndroidMessage<UploadMarkImgRequest, UploadMarkImgRequest.Builder> {
  public static final ProtoAdapter<UploadMarkImgRequest> ADAPTER = new ProtoAdapter_UploadMarkImgRequest();

  public static final Parcelable.Creator<UploadMarkImgRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_MARK_ID = "";
  public static final ByteString DEFAULT_IMG_DATA = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mark_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString img_data;

  /**
   * Any argument may be null; a null field is omitted from the encoding and from toString.
   */
  public UploadMarkImgRequest(String room_id, String mark_id, ByteString img_data) {
    this(room_id, mark_id, img_data, ByteString.EMPTY);
  }

  public UploadMarkImgRequest(String room_id, String mark_id, ByteString img_data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.mark_id = mark_id;
    this.img_data = img_data;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.mark_id = mark_id;
    builder.img_data = img_data;
    // Keeps unknown fields, so a message rebuilt from this builder re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UploadMarkImgRequest)) return false;
    UploadMarkImgRequest o = (UploadMarkImgRequest) other;
    // img_data is compared by content through ByteString.equals, so the cost of the check grows
    // with the image size.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(mark_id, o.mark_id)
        && Internal.equals(img_data, o.img_data);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (mark_id != null ? mark_id.hashCode() : 0);
      // The first call hashes every image byte. The result is then cached in super.hashCode,
      // unless it happens to be 0, in which case it is recomputed each time.
      result = result * 37 + (img_data != null ? img_data.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (mark_id != null) builder.append(", mark_id=").append(mark_id);
    // Appends okio's textual form of the ByteString rather than the raw image bytes.
    if (img_data != null) builder.append(", img_data=").append(img_data);
    return builder.replace(0, 2, "UploadMarkImgRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UploadMarkImgRequest, Builder> {
    public String room_id;
    public String mark_id;
    public ByteString img_data;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      mark_id = DEFAULT_MARK_ID;
      // Preset so that a request decoded without tag 3 has an empty, non-null img_data.
      img_data = DEFAULT_IMG_DATA;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder mark_id(String mark_id) {
      this.mark_id = mark_id;
      return this;
    }

    public Builder img_data(ByteString img_data) {
      this.img_data = img_data;
      return this;
    }

    @Override
    public UploadMarkImgRequest build() {
      return new UploadMarkImgRequest(room_id, mark_id, img_data, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UploadMarkImgRequest extends ProtoAdapter<UploadMarkImgRequest> {

    public ProtoAdapter_UploadMarkImgRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadMarkImgRequest.class);
    }

    @Override
    public int encodedSize(UploadMarkImgRequest value) {
      // The BYTES size is one key byte, plus a varint length, plus the data. For example, a
      // 200-byte image costs 1 + 2 + 200 = 203 bytes, because 200 needs two varint bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.mark_id)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.img_data)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UploadMarkImgRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.mark_id);
      // The image is the last known field; unknown bytes are appended after it.
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.img_data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadMarkImgRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.mark_id(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag 3 replaces the earlier image rather than concatenating with it.
          case 3: builder.img_data(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // Unrecognised tags are retained and written back by encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UploadMarkImgRequest redact(UploadMarkImgRequest value) {
      // Drops only the unknown fields; both ids and the image bytes are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
