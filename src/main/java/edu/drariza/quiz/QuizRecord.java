/*
 * Holds one optional quiz state as a protobuf message, with value equality, a cached hash, parcel
 * support and binary encoding through ADAPTER. Data comes in through Builder, whose quiz_state
 * starts at DEFAULT_QUIZ_STATE, or through ADAPTER.decode, which fills a Builder tag by tag and
 * then calls build. Fields the reader does not recognise, including enum numbers QuizState cannot
 * map, are kept as unknownFields so that encode writes them back unchanged. newBuilder copies the
 * state and unknown fields into a Builder, and redact uses it to produce a changed copy.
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
import java.io.IOException;
import okio.ByteString;

public final class QuizRecord extends AndroidMessage<QuizRecord, QuizRecord.Builder> {
  public static final ProtoAdapter<QuizRecord> ADAPTER = new ProtoAdapter_QuizRecord();

  /**
   * Lets Android parcel and unparcel a record through ADAPTER's binary form rather than field by
   * field.
   */
  public static final Parcelable.Creator<QuizRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts from this value, so a decoded payload without tag 1 yields QuizStateUnknown,
   * while the constructors accept null and keep it.
   */
  public static final QuizState DEFAULT_QUIZ_STATE = QuizState.QuizStateUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.quiz.QuizState#ADAPTER"
  )
  public final QuizState quiz_state;

  public QuizRecord(QuizState quiz_state) {
    this(quiz_state, ByteString.EMPTY);
  }

  public QuizRecord(QuizState quiz_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.quiz_state = quiz_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.quiz_state = quiz_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QuizRecord)) return false;
    QuizRecord o = (QuizRecord) other;
    // Unknown fields take part in equality, so two records with the same quiz_state but different
    // unrecognised bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quiz_state, o.quiz_state);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the superclass field, with 0 meaning not yet computed, so a result
    // that happens to be 0 is recomputed on each call. With unknown-fields hash u and state hash q
    // the result is u * 37 + q, and a null state adds 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (quiz_state != null ? quiz_state.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (quiz_state != null) builder.append(", quiz_state=").append(quiz_state);
    // Each present field is appended after a comma and space. replace swaps those first two
    // characters for the class prefix, and on an empty builder it only inserts the prefix, giving
    // QuizRecord{quiz_state=QuizStateBegun} or QuizRecord{}.
    return builder.replace(0, 2, "QuizRecord{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<QuizRecord, Builder> {
    public QuizState quiz_state;

    public Builder() {
      quiz_state = DEFAULT_QUIZ_STATE;
    }

    public Builder quiz_state(QuizState quiz_state) {
      this.quiz_state = quiz_state;
      return this;
    }

    @Override
    public QuizRecord build() {
      return new QuizRecord(quiz_state, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_QuizRecord extends ProtoAdapter<QuizRecord> {

    public ProtoAdapter_QuizRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, QuizRecord.class);
    }

    @Override
    public int encodedSize(QuizRecord value) {
      // Must agree byte for byte with encode: a null quiz_state adds nothing, and unknown fields
      // count at their stored byte length.
      return QuizState.ADAPTER.encodedSizeWithTag(1, value.quiz_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QuizRecord value) throws IOException {
      // Writes the state whenever it is non-null, including the default QuizStateUnknown, then
      // appends the preserved unknown bytes.
      QuizState.ADAPTER.encodeWithTag(writer, 1, value.quiz_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QuizRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields to close this
      // message and collect what readUnknownField buffered.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.quiz_state(QuizState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number QuizState does not know is kept as a varint unknown field under tag
              // 1. The builder keeps its default, but the number survives re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public QuizRecord redact(QuizRecord value) {
      Builder builder = value.newBuilder();
      // Redacting only drops unknown fields; quiz_state is copied as it is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
