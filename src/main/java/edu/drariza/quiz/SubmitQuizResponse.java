/*
 * Holds the reply to a quiz submission as an immutable protobuf message: an ErrNo status, a text
 * tip and an optional UserQuizRecord, plus unrecognised fields kept as raw bytes. Instances come
 * from the constructors, from Builder, or from the nested adapter, which decodes into a Builder
 * and so takes on its defaults. The adapter's encodedSize and encode walk tags 1 to 3 in the same
 * order and must stay in step. equals and hashCode cover all three fields plus the unknown bytes.
 */
package edu.drariza.quiz;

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

public final class SubmitQuizResponse extends AndroidMessage<SubmitQuizResponse, SubmitQuizResponse.Builder> {
  /**
   * CREATOR below is built from this adapter, so it must be set first; the declaration order
   * ensures that during static initialisation.
   */
  public static final ProtoAdapter<SubmitQuizResponse> ADAPTER = new ProtoAdapter_SubmitQuizResponse();

  public static final Parcelable.Creator<SubmitQuizResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only Builder applies these defaults; the constructors store whatever they are passed, null
   * included.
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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.quiz.UserQuizRecord#ADAPTER"
  )
  public final UserQuizRecord user_quiz_record;

  /**
   * This form records no unknown fields. Any argument may be null, and a null field is left out
   * when encoding.
   */
  public SubmitQuizResponse(ErrNo err_no, String err_tips, UserQuizRecord user_quiz_record) {
    this(err_no, err_tips, user_quiz_record, ByteString.EMPTY);
  }

  public SubmitQuizResponse(ErrNo err_no, String err_tips, UserQuizRecord user_quiz_record, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.user_quiz_record = user_quiz_record;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.user_quiz_record = user_quiz_record;
    // Unknown fields are carried over so that a rebuilt copy encodes them again.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitQuizResponse)) return false;
    SubmitQuizResponse o = (SubmitQuizResponse) other;
    // Unknown bytes are part of equality, so two replies with equal fields but different
    // unrecognised data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(user_quiz_record, o.user_quiz_record);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class field, where 0 means not yet computed; a hash that
    // really works out to 0 is recomputed on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result * 37 + fieldHash, and a null field counts as 0.
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (user_quiz_record != null ? user_quiz_record.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (user_quiz_record != null) builder.append(", user_quiz_record=").append(user_quiz_record);
    // Each present field was appended with a leading ", ", so replacing the first two characters
    // swaps that separator for the class prefix. With every field null the buffer is empty and the
    // result is just SubmitQuizResponse{}.
    return builder.replace(0, 2, "SubmitQuizResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitQuizResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public UserQuizRecord user_quiz_record;

    /**
     * A decoded reply with tag 1 absent therefore reads as SUCCESS, while user_quiz_record stays
     * null.
     */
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

    public Builder user_quiz_record(UserQuizRecord user_quiz_record) {
      this.user_quiz_record = user_quiz_record;
      return this;
    }

    @Override
    public SubmitQuizResponse build() {
      return new SubmitQuizResponse(err_no, err_tips, user_quiz_record, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitQuizResponse extends ProtoAdapter<SubmitQuizResponse> {

    public ProtoAdapter_SubmitQuizResponse() {
      // LENGTH_DELIMITED means that an embedded copy of this message is written as a length prefix
      // followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, SubmitQuizResponse.class);
    }

    @Override
    public int encodedSize(SubmitQuizResponse value) {
      // This must add up exactly what encode writes. encodedSizeWithTag gives 0 for a null field,
      // and unknown bytes count at their raw length.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserQuizRecord.ADAPTER.encodedSizeWithTag(3, value.user_quiz_record)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitQuizResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserQuizRecord.ADAPTER.encodeWithTag(writer, 3, value.user_quiz_record);
      // Unrecognised fields are written back verbatim after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitQuizResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message ends and must be handed back to
      // endMessageAndGetUnknownFields once nextTag returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An ErrNo number with no constant throws EnumConstantNotFoundException. The number
              // is then kept as an unknown varint on tag 1, so err_no keeps its earlier value and
              // re-encoding still emits the number.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If a tag repeats, the later value overwrites the earlier one.
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.user_quiz_record(UserQuizRecord.ADAPTER.decode(reader)); break;
          default: {
            // Skipped tags are buffered by the reader and come back from
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitQuizResponse redact(SubmitQuizResponse value) {
      Builder builder = value.newBuilder();
      // No field is removed here; redaction only recurses into the nested record and drops the
      // unknown fields.
      if (builder.user_quiz_record != null) builder.user_quiz_record = UserQuizRecord.ADAPTER.redact(builder.user_quiz_record);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
