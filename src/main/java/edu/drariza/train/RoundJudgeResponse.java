/*
 * Immutable Wire protobuf reply to a round judgment, holding an ErrNo code and a tips string. It
 * uses the same pattern as the request: a Builder seeded with defaults, build() attaching unknown
 * fields, and a nested adapter that writes tags 1 and 2 and then the unknown bytes. When decoding,
 * an error number that ErrNo does not list is kept as an unknown field and is not stored in
 * err_no.
 */
package edu.drariza.train;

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

public final class RoundJudgeResponse extends AndroidMessage<RoundJudgeResponse, RoundJudgeResponse.Builder> {
  public static final ProtoAdapter<RoundJudgeResponse> ADAPTER = new ProtoAdapter_RoundJudgeResponse();

  public static final Parcelable.Creator<RoundJudgeResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * A fresh Builder starts at SUCCESS, so a reply whose tag 1 is missing decodes as SUCCESS.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * When a decoded error number is unknown to ErrNo, this field keeps the Builder default of
   * SUCCESS and the number survives only in unknownFields().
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

  public RoundJudgeResponse(ErrNo err_no, String err_tips) {
    // Use this form when there are no unknown fields to carry.
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public RoundJudgeResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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
    if (!(other instanceof RoundJudgeResponse)) return false;
    RoundJudgeResponse o = (RoundJudgeResponse) other;
    // Unknown fields are compared too, so replies that differ only in leftover bytes are not
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; 0 means not computed, so a true hash of 0 is
    // recomputed each time.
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
    // Swaps the leading ", " for the class name; with err_tips null and err_no SUCCESS this yields
    // RoundJudgeResponse{err_no=SUCCESS}.
    return builder.replace(0, 2, "RoundJudgeResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RoundJudgeResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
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
    public RoundJudgeResponse build() {
      return new RoundJudgeResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoundJudgeResponse extends ProtoAdapter<RoundJudgeResponse> {
    public ProtoAdapter_RoundJudgeResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, RoundJudgeResponse.class);
    }

    @Override
    public int encodedSize(RoundJudgeResponse value) {
      // Must equal what encode writes; null values add 0 and are not written.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoundJudgeResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoundJudgeResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag gives -1 once the message ends.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unlisted number is kept as a varint under tag 1, so re-encoding writes it back
              // unchanged.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Records the unrecognised field so endMessageAndGetUnknownFields returns it.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoundJudgeResponse redact(RoundJudgeResponse value) {
      // Known values stay as they are because no field is redacted; only the unknown fields are
      // cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
