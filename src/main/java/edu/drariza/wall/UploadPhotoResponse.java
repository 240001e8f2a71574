/*
 * Defines an immutable protobuf reply holding an ErrNo status code and a text field, built,
 * encoded, decoded and parceled through the Wire runtime. The nested Builder starts err_no at
 * ErrNo.SUCCESS and err_tips empty; build() passes these plus collected unknown bytes to the full
 * constructor. The nested adapter writes the enum under tag 1 and the string under tag 2, and on
 * reading keeps enum numbers that ErrNo does not define as unknown fields instead of failing.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;

import okio.ByteString;

public final class UploadPhotoResponse extends AndroidMessage<UploadPhotoResponse, UploadPhotoResponse.Builder> {
  public static final ProtoAdapter<UploadPhotoResponse> ADAPTER = new ProtoAdapter_UploadPhotoResponse();

  /**
   * Built from ADAPTER, so parceling this message goes through the same encode and decode path as
   * the wire format.
   */
  public static final Parcelable.Creator<UploadPhotoResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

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

  public UploadPhotoResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UploadPhotoResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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
    if (!(other instanceof UploadPhotoResponse)) return false;
    UploadPhotoResponse o = (UploadPhotoResponse) other;
    // An undefined status number kept as an unknown field makes two otherwise identical responses
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // Cached like other Wire messages; a result of zero is recomputed on every call.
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
    // With only err_tips "x" set this produces UploadPhotoResponse{err_tips=x}.
    return builder.replace(0, 2, "UploadPhotoResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_UploadPhotoResponse extends ProtoAdapter<UploadPhotoResponse> {
    public ProtoAdapter_UploadPhotoResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadPhotoResponse.class);
    }

    @Override
    public int encodedSize(UploadPhotoResponse value) {
      // Must stay aligned with encode(), which writes the same two tags followed by the unknown
      // bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UploadPhotoResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadPhotoResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // When the number read matches no ErrNo constant, err_no keeps its prior value
            // (SUCCESS if none was read) and the raw number is stored as a varint unknown field
            // under tag 1 so re-encoding still emits it.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Must follow the loop so the reader closes this message and returns the unknown fields it
      // buffered.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UploadPhotoResponse redact(UploadPhotoResponse value) {
      // Only unknown fields are dropped, which also discards any unrecognized status number
      // preserved during decode.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UploadPhotoResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // A decoded reply lacking tag 1 therefore reports SUCCESS rather than null.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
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
    public UploadPhotoResponse build() {
      // Unknown fields added by decode, including unrecognized status numbers, are packed into the
      // message here.
      return new UploadPhotoResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }
}
