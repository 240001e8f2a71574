/*
 * Wraps a single Question as an immutable Wire protobuf message under tag 1, with Android Parcel
 * support. Builder starts with no question. The adapter writes the nested Question, when present,
 * followed by any unknown bytes, and decodes by delegating tag 1 to Question.ADAPTER. Redaction
 * passes the inner question through Question's own redaction.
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

public final class QuizQuestion extends AndroidMessage<QuizQuestion, QuizQuestion.Builder> {
  /**
   * ADAPTER must be initialised before CREATOR, which is built from it; the textual order here
   * ensures that.
   */
  public static final ProtoAdapter<QuizQuestion> ADAPTER = new ProtoAdapter_QuizQuestion();

  public static final Parcelable.Creator<QuizQuestion> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Sent under tag 1 as a nested length-delimited Question; null means the tag is left out.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.quiz.Question#ADAPTER"
  )
  public final Question question;

  public QuizQuestion(Question question) {
    this(question, ByteString.EMPTY);
  }

  /**
   * unknownFields holds bytes from tags other than 1, written back after the question by encode.
   */
  public QuizQuestion(Question question, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.question = question;
  }

  /**
   * Passes the same Question object and the unknown bytes to a fresh builder.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.question = question;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QuizQuestion)) return false;
    QuizQuestion o = (QuizQuestion) other;
    // Unknown bytes take part in equality, and the inner question is compared with
    // Question.equals, with null equal only to null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(question, o.question);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode, where 0 means "not computed"; a null question contributes 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (question != null ? question.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (question != null) builder.append(", question=").append(question);
    // With no question the buffer is empty, and the result is QuizQuestion{}.
    return builder.replace(0, 2, "QuizQuestion{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<QuizQuestion, Builder> {

    public Question question;

    /**
     * Unlike the other builders, nothing is defaulted, so question stays null until set.
     */
    public Builder() {
    }

    public Builder question(Question question) {
      this.question = question;
      return this;
    }

    @Override
    public QuizQuestion build() {
      return new QuizQuestion(question, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_QuizQuestion extends ProtoAdapter<QuizQuestion> {

    public ProtoAdapter_QuizQuestion() {
      super(FieldEncoding.LENGTH_DELIMITED, QuizQuestion.class);
    }

    @Override
    public int encodedSize(QuizQuestion value) {
      // A null question adds 0 bytes. Otherwise Question.ADAPTER counts the tag key, the length
      // prefix and the inner message's size.
      return Question.ADAPTER.encodedSizeWithTag(1, value.question)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QuizQuestion value) throws IOException {
      Question.ADAPTER.encodeWithTag(writer, 1, value.question);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QuizQuestion decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears twice, the later Question replaces the earlier one.
          case 1: builder.question(Question.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag is skipped, and its bytes are gathered as unknown fields via the
            // token.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public QuizQuestion redact(QuizQuestion value) {
      Builder builder = value.newBuilder();
      // The null check matters because Question.ADAPTER.redact reads the question's fields and
      // list.
      if (builder.question != null) builder.question = Question.ADAPTER.redact(builder.question);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
