/*
 * Reply to an image upload carrying an ErrNo status, a tips string and a thumbnail URL string, as
 * an immutable Wire protobuf message that can also be parcelled on Android. Decoding starts from a
 * Builder preset to ErrNo.SUCCESS and empty strings, so absent tags read as those values. If the
 * local ErrNo enum does not know an err_no number, decode keeps the number as an unknown varint
 * field instead of failing, and encode writes it back. Tags 1 to 3 must agree across the
 * annotations, encodedSize, encode and decode.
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
import edu.drariza.common.ErrNo;
import java.io.IOException;
import okio.ByteString;

public final class UploadMarkImgResponse extends AndroidMessage<UploadMarkImgResponse, UploadMarkImgResponse.Builder> {
  public static final ProtoAdapter<UploadMarkImgResponse> ADAPTER = new ProtoAdapter_UploadMarkImgResponse();

  public static final Parcelable.Creator<UploadMarkImgResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Preset by Builder's constructor; a reply built without setting err_no reports SUCCESS and an
   * empty thumbnail_img_url.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  public static final String DEFAULT_THUMBNAIL_IMG_URL = "";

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
  public final String thumbnail_img_url;

  public UploadMarkImgResponse(ErrNo err_no, String err_tips, String thumbnail_img_url) {
    this(err_no, err_tips, thumbnail_img_url, ByteString.EMPTY);
  }

  /**
   * Any field may be null, in which case it is skipped by encode, size and toString.
   */
  public UploadMarkImgResponse(ErrNo err_no, String err_tips, String thumbnail_img_url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.thumbnail_img_url = thumbnail_img_url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.thumbnail_img_url = thumbnail_img_url;
    // Carries unknown fields into the builder so that they survive an edit and rebuild.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UploadMarkImgResponse)) return false;
    UploadMarkImgResponse o = (UploadMarkImgResponse) other;
    // Unknown fields take part, so a kept unrecognised err_no number breaks equality with an
    // otherwise identical reply.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(thumbnail_img_url, o.thumbnail_img_url);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // err_no uses Enum's identity-based hashCode, so equal replies can hash differently across
      // processes. The value is cached unless it is 0.
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (thumbnail_img_url != null ? thumbnail_img_url.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (thumbnail_img_url != null) builder.append(", thumbnail_img_url=").append(thumbnail_img_url);
    // The first ", " becomes the prefix; with all three fields null the output is
    // "UploadMarkImgResponse{}".
    return builder.replace(0, 2, "UploadMarkImgResponse{").append('}').toString();
  }

  /**
   * Setters return this for chaining; build passes the current values and collected unknown fields
   * to the full constructor.
   */
  public static final class Builder extends Message.Builder<UploadMarkImgResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public String thumbnail_img_url;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      thumbnail_img_url = DEFAULT_THUMBNAIL_IMG_URL;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder thumbnail_img_url(String thumbnail_img_url) {
      this.thumbnail_img_url = thumbnail_img_url;
      return this;
    }

    @Override
    public UploadMarkImgResponse build() {
      return new UploadMarkImgResponse(err_no, err_tips, thumbnail_img_url, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UploadMarkImgResponse extends ProtoAdapter<UploadMarkImgResponse> {

    public ProtoAdapter_UploadMarkImgResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadMarkImgResponse.class);
    }

    @Override
    public int encodedSize(UploadMarkImgResponse value) {
      // Must equal the bytes encode writes. For example, a 30-character ASCII thumbnail_img_url
      // adds 1 key byte + 1 length byte + 30 = 32 bytes, and a null field adds 0.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.thumbnail_img_url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UploadMarkImgResponse value) throws IOException {
      // Known fields are written in tag order, null ones skipped, followed by the raw unknown
      // bytes.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.thumbnail_img_url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadMarkImgResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // An err_no number with no ErrNo constant raises EnumConstantNotFoundException. The
          // number is then kept under tag 1 as a VARINT unknown field, and err_no keeps its
          // previous value, SUCCESS if none was read. Encode later writes both under tag 1.
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // If tag 3 appears twice, the later URL overwrites the earlier one.
          case 3: builder.thumbnail_img_url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are retained rather than dropped.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UploadMarkImgResponse redact(UploadMarkImgResponse value) {
      // Only the unknown fields are dropped; the status, tips and URL remain.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
