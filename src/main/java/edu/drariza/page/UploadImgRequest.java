/*
 * Carries one image-upload request as an immutable protobuf message: a room id, raw image bytes, a
 * sequence id and a SpecifyImg enum. Callers fill a Builder, whose fields start at the DEFAULT_
 * constants, and build() passes them with any collected unknown fields to the full constructor.
 * ADAPTER.decode fills a Builder tag by tag. ADAPTER.encode writes tags 1 to 4 in order, then any
 * unknown bytes kept from decoding, so tags this class does not define survive a decode and
 * re-encode. Android parcels reuse the same encoding through CREATOR.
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
import okio.ByteString;

public final class UploadImgRequest extends AndroidMessage<UploadImgRequest, UploadImgRequest.Builder> {
  /**
   * Shared codec for this type, used by CREATOR, the superclass constructor and every encode or
   * decode path. It must stay declared before CREATOR, because static fields initialize in textual
   * order and CREATOR reads it.
   */
  public static final ProtoAdapter<UploadImgRequest> ADAPTER = new ProtoAdapter_UploadImgRequest();

  public static final Parcelable.Creator<UploadImgRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  public static final ByteString DEFAULT_IMAGES = ByteString.EMPTY;
  public static final String DEFAULT_SEQ_ID = "";
  /**
   * Builder starts specify_img here. Decode also leaves it here when tag 4 is absent, or when tag
   * 4 carries a number SpecifyImg has no constant for and no earlier tag-4 record set a value.
   */
  public static final SpecifyImg DEFAULT_SPECIFY_IMG = SpecifyImg.SpecifyImgUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Raw image payload carried as a single length-delimited bytes field. equals and hashCode take
   * its contents into account.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString images;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String seq_id;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.SpecifyImg#ADAPTER"
  )
  public final SpecifyImg specify_img;

  public UploadImgRequest(String room_id, ByteString images, String seq_id, SpecifyImg specify_img) {
    this(room_id, images, seq_id, specify_img, ByteString.EMPTY);
  }

  /**
   * Fields are stored exactly as passed, including null. A null field is left out by encode and by
   * toString.
   */
  public UploadImgRequest(String room_id, ByteString images, String seq_id, SpecifyImg specify_img, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.images = images;
    this.seq_id = seq_id;
    this.specify_img = specify_img;
  }

  /**
   * Copies every field and the unknown bytes into a fresh Builder, so calling build() on an
   * untouched result gives a message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.images = images;
    builder.seq_id = seq_id;
    builder.specify_img = specify_img;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part in the comparison. Two requests with the same four fields but
   * different unrecognized tags from decoding are therefore unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UploadImgRequest)) return false;
    UploadImgRequest o = (UploadImgRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(images, o.images)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(specify_img, o.specify_img);
  }

  /**
   * Caches the result in Message's hashCode field, where 0 means not yet computed. A hash that
   * really is 0 is recomputed on every call, which still gives the same answer because every field
   * is final.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (images != null ? images.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (specify_img != null ? specify_img.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  /**
   * Each present field is prefixed with ", ", and replace(0, 2, ...) turns the first prefix into
   * the class name. When every field is null the builder is empty and the result is
   * UploadImgRequest{}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (images != null) builder.append(", images=").append(images);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (specify_img != null) builder.append(", specify_img=").append(specify_img);
    return builder.replace(0, 2, "UploadImgRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UploadImgRequest, Builder> {
    public String room_id;
    public ByteString images;
    public String seq_id;
    public SpecifyImg specify_img;

    /**
     * Because these defaults are non-null, an untouched builder encodes an empty room_id, empty
     * images, an empty seq_id and SpecifyImgUnknown rather than omitting them. Only setting a
     * field to null drops it from the output.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      images = DEFAULT_IMAGES;
      seq_id = DEFAULT_SEQ_ID;
      specify_img = DEFAULT_SPECIFY_IMG;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder images(ByteString images) {
      this.images = images;
      return this;
    }

    public Builder seq_id(String seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder specify_img(SpecifyImg specify_img) {
      this.specify_img = specify_img;
      return this;
    }

    @Override
    public UploadImgRequest build() {
      return new UploadImgRequest(room_id, images, seq_id, specify_img, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UploadImgRequest extends ProtoAdapter<UploadImgRequest> {

    public ProtoAdapter_UploadImgRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadImgRequest.class);
    }

    /**
     * Must add up to exactly what encode writes, or enclosing messages get wrong length prefixes.
     * Example: room_id "ab" costs key byte 0x0A, one length byte and two data bytes, 4 in all; a
     * null field costs 0.
     */
    @Override
    public int encodedSize(UploadImgRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.images)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.seq_id)
          + SpecifyImg.ADAPTER.encodedSizeWithTag(4, value.specify_img)
          + value.unknownFields().size();
    }

    /**
     * Writes the fields in tag order, then appends the retained unknown bytes unchanged.
     */
    @Override
    public void encode(ProtoWriter writer, UploadImgRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.images);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.seq_id);
      SpecifyImg.ADAPTER.encodeWithTag(writer, 4, value.specify_img);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadImgRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A tag seen twice overwrites the
      // earlier value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.images(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.seq_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.specify_img(SpecifyImg.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A SpecifyImg number with no constant is kept as a varint unknown field under tag
              // 4, so encode writes it back. specify_img meanwhile keeps its previous value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognized tags are buffered by the reader and collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must pair with the token from beginMessage. It returns the bytes of every tag skipped in
      // the loop.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * No field here is marked for redaction, so redacting only drops the unknown fields.
     */
    @Override
    public UploadImgRequest redact(UploadImgRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
