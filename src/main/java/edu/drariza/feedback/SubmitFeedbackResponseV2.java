/*
 * Carries an error code, error tips text and a message text as an immutable Wire protobuf message,
 * with the same tags and layout as SubmitFeedbackResponse but as a separate type. Its private
 * adapter turns instances into protobuf bytes and back, keeping any unrecognised tags as raw bytes
 * so they are written out again. Android parcels use the same adapter through CREATOR. Instances
 * come from the constructors, from decoding through a Builder, or from newBuilder() followed by
 * build().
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

public final class SubmitFeedbackResponseV2 extends AndroidMessage<SubmitFeedbackResponseV2, SubmitFeedbackResponseV2.Builder> {
  public static final ProtoAdapter<SubmitFeedbackResponseV2> ADAPTER = new ProtoAdapter_SubmitFeedbackResponseV2();

  /**
   * Parceling writes and reads the adapter's encoding, so unknown bytes are kept across a parcel
   * as well.
   */
  public static final Parcelable.Creator<SubmitFeedbackResponseV2> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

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

  public SubmitFeedbackResponseV2(ErrNo err_no, String err_tips, String message) {
    this(err_no, err_tips, message, ByteString.EMPTY);
  }

  /**
   * unknownFields holds already-encoded bytes for tags this class does not model, handed to the
   * base class for encode() and equals().
   */
  public SubmitFeedbackResponseV2(ErrNo err_no, String err_tips, String message, ByteString unknownFields) {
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
    // The instanceof check means a SubmitFeedbackResponse holding identical values is never equal
    // to this message.
    if (!(other instanceof SubmitFeedbackResponseV2)) return false;
    SubmitFeedbackResponseV2 o = (SubmitFeedbackResponseV2) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(message, o.message);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // With 37 as multiplier, each field's hash is folded in after the unknown-bytes hash; null
    // contributes 0. The result is cached unless it comes out as 0.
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
    // The replace swaps the leading ", " of the first present field for the class name, e.g. only
    // message="ok" set gives SubmitFeedbackResponseV2{message=ok}.
    return builder.replace(0, 2, "SubmitFeedbackResponseV2{").append('}').toString();
  }

  private static final class ProtoAdapter_SubmitFeedbackResponseV2 extends ProtoAdapter<SubmitFeedbackResponseV2> {
    public ProtoAdapter_SubmitFeedbackResponseV2() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitFeedbackResponseV2.class);
    }

    @Override
    public int encodedSize(SubmitFeedbackResponseV2 value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.message)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitFeedbackResponseV2 value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.message);
      // Unknown bytes go last, already carrying their own tags, so they need no extra framing.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitFeedbackResponseV2 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unrecognised enum number is kept as a varint under tag 1 rather than
              // discarded, while err_no remains SUCCESS from the Builder.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // If a tag occurs more than once, each read replaces the earlier value, so only the last
          // occurrence remains.
          case 3: builder.message(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader keeps the skipped field so endMessageAndGetUnknownFields() can return it
            // after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitFeedbackResponseV2 redact(SubmitFeedbackResponseV2 value) {
      // The named fields are copied as is; only the unknown bytes are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SubmitFeedbackResponseV2, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public String message;

    /**
     * An empty input therefore decodes to SUCCESS and two empty strings, not nulls.
     */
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
    public SubmitFeedbackResponseV2 build() {
      // Setters accept null and pass it through unchanged; a null field is left out of encoding
      // and of toString().
      return new SubmitFeedbackResponseV2(err_no, err_tips, message, super.buildUnknownFields());
    }
  }
}
