/*
 * Holds the reply to an image upload as an immutable protobuf message: an ErrNo status, an error
 * tip string and the resulting image URI. Builder collects values, starting from SUCCESS and empty
 * strings, and build() passes them with unknown fields to the full constructor. ADAPTER writes
 * tags 1 to 3 followed by the retained unknown bytes, and reads them back into a Builder, so a
 * decode followed by an encode keeps tags it does not recognize. Equality, hashing and Android
 * parceling all derive from those same fields and bytes.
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
import edu.drariza.common.ErrNo;
import java.io.IOException;
import okio.ByteString;

public final class UploadImgResponse extends AndroidMessage<UploadImgResponse, UploadImgResponse.Builder> {
  public static final ProtoAdapter<UploadImgResponse> ADAPTER = new ProtoAdapter_UploadImgResponse();

  public static final Parcelable.Creator<UploadImgResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Starting status for a fresh Builder. After decoding, err_no still reads this when tag 1 is
   * absent, or when tag 1 holds a number ErrNo lacks and no earlier tag-1 record set a value.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  public static final String DEFAULT_IMG_URI = "";

  /**
   * Tag 1 is a varint enum; the number for each status is defined by ErrNo.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String img_uri;

  public UploadImgResponse(ErrNo err_no, String err_tips, String img_uri) {
    this(err_no, err_tips, img_uri, ByteString.EMPTY);
  }

  public UploadImgResponse(ErrNo err_no, String err_tips, String img_uri, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.img_uri = img_uri;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.img_uri = img_uri;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Compares the unknown bytes first, then the three fields with null-tolerant checks, so a null
   * field equals another null field.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UploadImgResponse)) return false;
    UploadImgResponse o = (UploadImgResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(img_uri, o.img_uri);
  }

  /**
   * Starts from the unknown-field hash, folds in each field with multiplier 37, and caches the
   * total in Message's hashCode. A null field adds 0.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (img_uri != null ? img_uri.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  /**
   * Only non-null fields are printed. With all three set, the text reads
   * UploadImgResponse{err_no=..., err_tips=..., img_uri=...}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (img_uri != null) builder.append(", img_uri=").append(img_uri);
    return builder.replace(0, 2, "UploadImgResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UploadImgResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public String img_uri;

    /**
     * Because err_no starts non-null, an unset builder still encodes a tag-1 value for SUCCESS,
     * and both strings encode as empty.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      img_uri = DEFAULT_IMG_URI;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder img_uri(String img_uri) {
      this.img_uri = img_uri;
      return this;
    }

    @Override
    public UploadImgResponse build() {
      return new UploadImgResponse(err_no, err_tips, img_uri, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UploadImgResponse extends ProtoAdapter<UploadImgResponse> {

    public ProtoAdapter_UploadImgResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadImgResponse.class);
    }

    /**
     * The sum must match encode's output byte for byte. Example: err_tips "no" costs key 0x12, one
     * length byte and two data bytes, 4 in all.
     */
    @Override
    public int encodedSize(UploadImgResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.img_uri)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UploadImgResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.img_uri);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadImgResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown ErrNo number is kept as a tag-1 varint unknown field, and err_no keeps
              // SUCCESS or an earlier decoded value. Reading err_no alone therefore does not
              // reveal that an unrecognized status arrived; the number is only visible in
              // unknownFields().
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.img_uri(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Attaches every skipped tag, so encode can write them back after tag 3.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UploadImgResponse redact(UploadImgResponse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
