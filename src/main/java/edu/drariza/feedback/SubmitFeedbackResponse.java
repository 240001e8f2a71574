/*
 * Holds the reply to a feedback submission as an immutable Wire protobuf message with an error
 * code, error tips text and a message text. The nested adapter writes and reads these under tags 1
 * to 3, plus any bytes it does not recognise. The Android parcel creator goes through that same
 * adapter. Decoding fills a Builder and calls build(), and newBuilder() copies a message back into
 * a Builder, so changing a field always means building a new instance.
 */
package edu.drariza.feedback;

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

public final class SubmitFeedbackResponse extends AndroidMessage<SubmitFeedbackResponse, SubmitFeedbackResponse.Builder> {
  public static final ProtoAdapter<SubmitFeedbackResponse> ADAPTER = new ProtoAdapter_SubmitFeedbackResponse();

  public static final Parcelable.Creator<SubmitFeedbackResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants match what Builder() assigns; the constructors apply no defaults, so a direct
   * constructor call can leave fields null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_MESSAGE = "";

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
  public final String message;

  public SubmitFeedbackResponse(ErrNo err_no, String err_tips, String message) {
    this(err_no, err_tips, message, ByteString.EMPTY);
  }

  public SubmitFeedbackResponse(ErrNo err_no, String err_tips, String message, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.message = message;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.message = message;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitFeedbackResponse)) return false;
    SubmitFeedbackResponse o = (SubmitFeedbackResponse) other;
    // Retained unknown bytes take part, so messages with equal named fields but different unknown
    // bytes are unequal; an instance of another class with the same values fails the instanceof
    // check.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(message, o.message);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really is 0 recomputes it on each call, getting the same value because
    // every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (message != null ? message.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (message != null) builder.append(", message=").append(message);
    // Each present field adds a piece starting with ", ", and replace(0, 2, ...) swaps the first
    // such prefix for the class name and brace; err_no=SUCCESS, err_tips="x", message="" gives
    // SubmitFeedbackResponse{err_no=SUCCESS, err_tips=x, message=}, and with all fields null the
    // result is SubmitFeedbackResponse{}.
    return builder.replace(0, 2, "SubmitFeedbackResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_SubmitFeedbackResponse extends ProtoAdapter<SubmitFeedbackResponse> {
    public ProtoAdapter_SubmitFeedbackResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitFeedbackResponse.class);
    }

    @Override
    public int encodedSize(SubmitFeedbackResponse value) {
      // Must agree tag by tag with encode(), because this size is what a length prefix around the
      // encoded message would declare; unknown bytes count at their raw length.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.message)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitFeedbackResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.message);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitFeedbackResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed to endMessageAndGetUnknownFields() once nextTag() reports -1 at
      // the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number with no ErrNo constant is stored as a varint unknown field under tag 1,
              // so err_no keeps the Builder default SUCCESS while the raw number survives
              // re-encoding.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag overwrites the earlier value, so the last one wins; absent tags keep
          // the Builder defaults.
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.message(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitFeedbackResponse redact(SubmitFeedbackResponse value) {
      // No field is marked redacted, so all three fields stay and only the unknown bytes are
      // dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SubmitFeedbackResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public String message;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      message = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder message(String message) {
      this.message = message;
      return this;
    }

    @Override
    public SubmitFeedbackResponse build() {
      return new SubmitFeedbackResponse(err_no, err_tips, message, super.buildUnknownFields());
    }
  }
}
