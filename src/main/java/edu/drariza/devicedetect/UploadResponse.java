/*
 * Reports an ErrNo code and a string tip as an immutable Wire protobuf message that can also be
 * passed as an Android Parcelable. The inner adapter writes and reads the two fields by tag and
 * builds through a Builder that starts at ErrNo.SUCCESS and an empty string. ErrNo comes from
 * another package and is handled only through its ADAPTER. An unknown ErrNo number is kept among
 * the unknown fields rather than lost.
 */
package edu.drariza.devicedetect;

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

public final class UploadResponse extends AndroidMessage<UploadResponse, UploadResponse.Builder> {
  /**
   * Must stay above CREATOR, which is made from it during static initialisation.
   */
  public static final ProtoAdapter<UploadResponse> ADAPTER = new ProtoAdapter_UploadResponse();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<UploadResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Because the Builder starts here, input lacking tag 1 decodes to SUCCESS, as does a Builder
   * whose err_no is never set.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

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

  public UploadResponse(ErrNo err_no, String err_tips) {
    // Uses empty unknown fields, so only tags 1 and 2 are ever written for a message made here.
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UploadResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UploadResponse)) return false;
    UploadResponse o = (UploadResponse) other;
    // Unknown fields take part in equality along with err_no and err_tips; two null values compare
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // Reuses the cached hash in the inherited field, with 0 meaning not yet computed, and
    // recomputes only while it is still 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // Present fields are appended after ", ", which replace turns into the header; both fields
    // null give UploadResponse{}.
    return builder.replace(0, 2, "UploadResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_UploadResponse extends ProtoAdapter<UploadResponse> {
    public ProtoAdapter_UploadResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadResponse.class);
    }

    @Override
    public int encodedSize(UploadResponse value) {
      // Must agree with encode term for term; a null field adds 0 bytes and is not written.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UploadResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Raw unknown bytes kept from decoding follow the two known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token is passed to endMessageAndGetUnknownFields below; nextTag returns -1 at the end
      // of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A code number with no ErrNo constant is saved as an unknown varint under tag 1,
              // and err_no keeps its SUCCESS default. A decoded message can therefore read SUCCESS
              // while carrying an unrecognised code among its unknown fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Consumes the unrecognised field so decoding can go on; the reader keeps its bytes
            // for the call below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // Missing tags leave err_no SUCCESS and err_tips "" from the Builder defaults.
      return builder.build();
    }

    @Override
    public UploadResponse redact(UploadResponse value) {
      Builder builder = value.newBuilder();
      // Clears only the unknown fields, including any kept unrecognised ErrNo number; err_no and
      // err_tips are copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UploadResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // Starts at SUCCESS and an empty string, so new Builder().build() equals a message decoded
      // from empty input.
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public UploadResponse build() {
      // The new message takes the unknown fields collected so far; later setter calls leave it
      // unchanged.
      return new UploadResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }
}
