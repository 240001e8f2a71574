/*
 * Holds the outcome of a hand-up call as an immutable protobuf message with an error code (tag 1)
 * and a tip string (tag 2). The nested Builder assembles it, and the private adapter converts it
 * to and from wire bytes. ADAPTER also backs CREATOR, so Android parcels carry the same encoding.
 * Decoding starts from a Builder preset to SUCCESS and "", so absent fields come back as those
 * defaults. Tags it does not recognise are kept as unknown bytes and written again after the two
 * known fields.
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

public final class HandupResponse extends AndroidMessage<HandupResponse, HandupResponse.Builder> {
  public static final ProtoAdapter<HandupResponse> ADAPTER = new ProtoAdapter_HandupResponse();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<HandupResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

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

  public HandupResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public HandupResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Copying the unknown bytes as well means newBuilder().build() gives a message equal to this
    // one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HandupResponse)) return false;
    HandupResponse o = (HandupResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The value is cached in the inherited hashCode field. It is computed as (h*37 + errNoHash)*37
    // + tipsHash, where h is the hash of the unknown bytes and a null field adds 0. A computed
    // hash of exactly 0 looks the same as "not yet cached", so that case is recomputed on every
    // call.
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
    // Each present field is prefixed with ", ", and replace(0, 2, ...) swaps the first separator
    // for the type name, e.g. "HandupResponse{err_no=SUCCESS, err_tips=}". With both fields null
    // the empty builder simply becomes "HandupResponse{}".
    return builder.replace(0, 2, "HandupResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_HandupResponse extends ProtoAdapter<HandupResponse> {
    public ProtoAdapter_HandupResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, HandupResponse.class);
    }

    @Override
    public int encodedSize(HandupResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HandupResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HandupResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error-code number with no matching ErrNo constant is kept as an unknown varint
              // under tag 1 instead of failing. err_no stays at its SUCCESS default, and the
              // original number still travels with the message when it is encoded again.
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
      // Tags passed to readUnknownField above are gathered by the reader and attached here, before
      // build() copies them into the message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public HandupResponse redact(HandupResponse value) {
      Builder builder = value.newBuilder();
      // Only the unknown bytes are dropped; neither field is marked redacted, so err_no and
      // err_tips pass through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<HandupResponse, Builder> {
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
    public HandupResponse build() {
      return new HandupResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }
}
