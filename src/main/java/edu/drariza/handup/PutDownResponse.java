/*
 * Holds the outcome of a put-down call as an immutable protobuf message with an error code (tag 1)
 * and a tip string (tag 2). Values go through the nested Builder, and the private adapter turns
 * them into wire bytes and back. ADAPTER is reused by CREATOR, so Android parcels carry the
 * protobuf encoding. The Builder is preset to SUCCESS and "", so a decoded message missing either
 * tag holds that default. Unrecognised tags survive as unknown bytes that are appended after the
 * known fields whenever the message is encoded.
 */
package edu.drariza.handup;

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

public final class PutDownResponse extends AndroidMessage<PutDownResponse, PutDownResponse.Builder> {
  public static final ProtoAdapter<PutDownResponse> ADAPTER = new ProtoAdapter_PutDownResponse();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<PutDownResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 	错误码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 	提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  public PutDownResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public PutDownResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Because the unknown bytes are copied as well, rebuilding straight away produces a message
    // that equals this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PutDownResponse)) return false;
    PutDownResponse o = (PutDownResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The hash is stored in the inherited hashCode field after the first call. It combines as
      // (h*37 + errNoHash)*37 + tipsHash, with h the hash of the unknown bytes and 0 for any null
      // field. A hash that happens to be 0 is treated as uncached and recomputed each time.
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
    // The first ", " separator is replaced by the type name, giving e.g.
    // "PutDownResponse{err_no=SUCCESS, err_tips=}". If both fields are null the builder is empty,
    // and the same replace produces "PutDownResponse{}".
    return builder.replace(0, 2, "PutDownResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_PutDownResponse extends ProtoAdapter<PutDownResponse> {
    public ProtoAdapter_PutDownResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PutDownResponse.class);
    }

    @Override
    public int encodedSize(PutDownResponse value) {
      // Must equal the byte count encode produces: both tagged fields plus the raw unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PutDownResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PutDownResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number that ErrNo has no constant for is stored as an unknown varint under tag 1
              // rather than aborting the decode. err_no keeps its SUCCESS default, but the
              // received number is still carried in the unknown bytes.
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
      // Attaches every tag that readUnknownField skipped, so build() can pass them into the
      // message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PutDownResponse redact(PutDownResponse value) {
      // Only unknown fields are removed; err_no and err_tips are not marked redacted and remain as
      // they were.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PutDownResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
    }

    /**
     * 	错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 	提示
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public PutDownResponse build() {
      return new PutDownResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }
}
