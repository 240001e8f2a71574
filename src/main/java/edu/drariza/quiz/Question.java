/*
 * Describes one quiz question as an immutable Wire protobuf message: ten tagged fields holding
 * text, enum kinds, an interactive page index and a repeated list of UrlInfo entries. Builder
 * supplies defaults and collects values. The nested adapter measures and writes fields in tag
 * order 1 to 10 followed by unknown bytes, and decode rebuilds the message through a Builder. Enum
 * numbers it cannot map, and tags it does not know, go into unknown fields, so a read-then-write
 * cycle keeps them. The message can also be parceled on Android through CREATOR.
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
import java.util.List;
import okio.ByteString;

public final class Question extends AndroidMessage<Question, Question.Builder> {
  /**
   * ADAPTER must stay above CREATOR, because CREATOR is built from it during static
   * initialisation.
   */
  public static final ProtoAdapter<Question> ADAPTER = new ProtoAdapter_Question();

  public static final Parcelable.Creator<Question> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder's starting values. The public constructors ignore these, so a message built directly
   * may hold nulls in any field except the list.
   */
  public static final String DEFAULT_QUESTION_ID = "";
  public static final QuestionType DEFAULT_QUESTION_TYPE = QuestionType.QuestionTypeUnknown;
  public static final String DEFAULT_CONTENT = "";
  public static final String DEFAULT_OPTIONS = "";
  public static final String DEFAULT_ANSWERS = "";
  /**
   * The builder starts question_source at EMQuestion (wire number 1), not at the zero constant
   * QuestionSourceUnknown.
   */
  public static final QuestionSource DEFAULT_QUESTION_SOURCE = QuestionSource.EMQuestion;
  public static final InteractiveQuestionType DEFAULT_INTERACTIVE_QUESTION_TYPE = InteractiveQuestionType.InteractiveQuestionTypeUnknown;
  public static final Integer DEFAULT_INTERACTIVE_INDEX = 0;
  public static final InteractiveStrategy DEFAULT_STRATEGY = InteractiveStrategy.InteractiveStrategyUnknown;

  /**
   * Sent under tag 1 as a length-delimited string. For example, "abc" takes one key byte, one
   * length byte and three data bytes, which is 5 bytes.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String question_id;

  /**
   * Sent under tag 2. On decode, a number outside QuestionType's 0 to 4 goes to the unknown
   * fields.
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.quiz.QuestionType#ADAPTER"
  )
  public final QuestionType question_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  /**
   * options and answers are opaque strings here: this class neither parses nor checks them.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String options;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String answers;

  /**
   * Sent under tag 6. Any number outside QuestionSource's 0 to 2 is kept as an unknown field on
   * decode.
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.quiz.QuestionSource#ADAPTER"
  )
  public final QuestionSource question_source;

  /** How an interactive question is answered on its page (click, line, drag, fill). */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.quiz.InteractiveQuestionType#ADAPTER"
  )
  public final InteractiveQuestionType interactive_question_type;

  /** The question's page in the quiz's interactive courseware. */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer interactive_index;

  /**
   * Sent under tag 9. Any number other than 0 or 1 is kept as an unknown field on decode.
   */
  @WireField(
      tag = 9,
      adapter = "edu.drariza.quiz.InteractiveStrategy#ADAPTER"
  )
  public final InteractiveStrategy strategy;

  /** The question's pages: each one's image and PDF addresses. */
  @WireField(
      tag = 10,
      adapter = "edu.drariza.quiz.UrlInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UrlInfo> content_url_infos;

  /**
   * Convenience form for a question with no unknown fields.
   */
  public Question(String question_id, QuestionType question_type, String content, String options, String answers, QuestionSource question_source, InteractiveQuestionType interactive_question_type, Integer interactive_index, InteractiveStrategy strategy, List<UrlInfo> content_url_infos) {
    this(question_id, question_type, content, options, answers, question_source, interactive_question_type, interactive_index, strategy, content_url_infos, ByteString.EMPTY);
  }

  public Question(String question_id, QuestionType question_type, String content, String options, String answers, QuestionSource question_source, InteractiveQuestionType interactive_question_type, Integer interactive_index, InteractiveStrategy strategy, List<UrlInfo> content_url_infos, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.question_id = question_id;
    this.question_type = question_type;
    this.content = content;
    this.options = options;
    this.answers = answers;
    this.question_source = question_source;
    this.interactive_question_type = interactive_question_type;
    this.interactive_index = interactive_index;
    this.strategy = strategy;
    // The stored list goes through Internal.immutableCopyOf. equals, hashCode and toString then
    // use it without a null check.
    this.content_url_infos = Internal.immutableCopyOf("content_url_infos", content_url_infos);
  }

  /**
   * Moves every field and the unknown bytes into a fresh builder, with the list passed through
   * Internal.copyOf, so a changed copy can be built from an existing question.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.question_id = question_id;
    builder.question_type = question_type;
    builder.content = content;
    builder.options = options;
    builder.answers = answers;
    builder.question_source = question_source;
    builder.interactive_question_type = interactive_question_type;
    builder.interactive_index = interactive_index;
    builder.strategy = strategy;
    builder.content_url_infos = Internal.copyOf(content_url_infos);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Question)) return false;
    Question o = (Question) other;
    // All ten fields and the unknown bytes must match. The list comparison is order-sensitive, so
    // the same UrlInfo entries in a different order give unequal questions.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(question_id, o.question_id)
        && Internal.equals(question_type, o.question_type)
        && Internal.equals(content, o.content)
        && Internal.equals(options, o.options)
        && Internal.equals(answers, o.answers)
        && Internal.equals(question_source, o.question_source)
        && Internal.equals(interactive_question_type, o.interactive_question_type)
        && Internal.equals(interactive_index, o.interactive_index)
        && Internal.equals(strategy, o.strategy)
        && content_url_infos.equals(o.content_url_infos);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the value; 0 means "not computed", so a question whose hash works out
    // to 0 is rehashed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (question_id != null ? question_id.hashCode() : 0);
      result = result * 37 + (question_type != null ? question_type.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (options != null ? options.hashCode() : 0);
      result = result * 37 + (answers != null ? answers.hashCode() : 0);
      result = result * 37 + (question_source != null ? question_source.hashCode() : 0);
      result = result * 37 + (interactive_question_type != null ? interactive_question_type.hashCode() : 0);
      result = result * 37 + (interactive_index != null ? interactive_index.hashCode() : 0);
      result = result * 37 + (strategy != null ? strategy.hashCode() : 0);
      // The list is hashed without a null guard, unlike the nullable fields above, which
      // contribute 0 when null.
      result = result * 37 + content_url_infos.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Nullable fields print only when non-null, and the list prints only when non-empty, each as
    // ", name=value".
    StringBuilder builder = new StringBuilder();
    if (question_id != null) builder.append(", question_id=").append(question_id);
    if (question_type != null) builder.append(", question_type=").append(question_type);
    if (content != null) builder.append(", content=").append(content);
    if (options != null) builder.append(", options=").append(options);
    if (answers != null) builder.append(", answers=").append(answers);
    if (question_source != null) builder.append(", question_source=").append(question_source);
    if (interactive_question_type != null) builder.append(", interactive_question_type=").append(interactive_question_type);
    if (interactive_index != null) builder.append(", interactive_index=").append(interactive_index);
    if (strategy != null) builder.append(", strategy=").append(strategy);
    if (!content_url_infos.isEmpty()) builder.append(", content_url_infos=").append(content_url_infos);
    // Swapping the first two characters replaces the leading ", " with the class prefix. A
    // question with only question_id "q1" prints Question{question_id=q1}.
    return builder.replace(0, 2, "Question{").append('}').toString();
  }

  /**
   * Mutable builder whose public fields can be set directly or through chaining setters; build()
   * may be called more than once.
   */
  public static final class Builder extends Message.Builder<Question, Builder> {
    public String question_id;
    public QuestionType question_type;
    public String content;
    public String options;
    public String answers;
    public QuestionSource question_source;
    public InteractiveQuestionType interactive_question_type;
    public Integer interactive_index;
    public InteractiveStrategy strategy;
    public List<UrlInfo> content_url_infos;

    public Builder() {
      question_id = DEFAULT_QUESTION_ID;
      question_type = DEFAULT_QUESTION_TYPE;
      content = DEFAULT_CONTENT;
      options = DEFAULT_OPTIONS;
      answers = DEFAULT_ANSWERS;
      question_source = DEFAULT_QUESTION_SOURCE;
      interactive_question_type = DEFAULT_INTERACTIVE_QUESTION_TYPE;
      interactive_index = DEFAULT_INTERACTIVE_INDEX;
      strategy = DEFAULT_STRATEGY;
      // The list starts empty and mutable, so decode can append UrlInfo entries one at a time.
      content_url_infos = Internal.newMutableList();
    }

    public Builder question_id(String question_id) {
      this.question_id = question_id;
      return this;
    }

    public Builder question_type(QuestionType question_type) {
      this.question_type = question_type;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder options(String options) {
      this.options = options;
      return this;
    }

    public Builder answers(String answers) {
      this.answers = answers;
      return this;
    }

    public Builder question_source(QuestionSource question_source) {
      this.question_source = question_source;
      return this;
    }

    public Builder interactive_question_type(InteractiveQuestionType interactive_question_type) {
      this.interactive_question_type = interactive_question_type;
      return this;
    }

    public Builder interactive_index(Integer interactive_index) {
      this.interactive_index = interactive_index;
      return this;
    }

    public Builder strategy(InteractiveStrategy strategy) {
      this.strategy = strategy;
      return this;
    }

    /**
     * The given list is checked with Internal.checkElementsNotNull and then kept as the same
     * object. Changes the caller makes to it before build() are therefore picked up.
     */
    public Builder content_url_infos(List<UrlInfo> content_url_infos) {
      Internal.checkElementsNotNull(content_url_infos);
      this.content_url_infos = content_url_infos;
      return this;
    }

    @Override
    public Question build() {
      // buildUnknownFields collects bytes added through addUnknownField(s), including enum
      // fallbacks from decode.
      return new Question(question_id, question_type, content, options, answers, question_source, interactive_question_type, interactive_index, strategy, content_url_infos, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Question extends ProtoAdapter<Question> {

    public ProtoAdapter_Question() {
      // LENGTH_DELIMITED is the framing used when a Question is nested, as in QuizQuestion's tag
      // 1.
      super(FieldEncoding.LENGTH_DELIMITED, Question.class);
    }

    @Override
    public int encodedSize(Question value) {
      // Must equal the bytes encode writes. Null fields add 0. As a worked case, interactive_index
      // 3 under tag 8 costs one key byte plus one value byte, which is 2, while a negative int32
      // takes a 10-byte varint plus its key.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.question_id)
          + QuestionType.ADAPTER.encodedSizeWithTag(2, value.question_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.content)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.options)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.answers)
          + QuestionSource.ADAPTER.encodedSizeWithTag(6, value.question_source)
          + InteractiveQuestionType.ADAPTER.encodedSizeWithTag(7, value.interactive_question_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(8, value.interactive_index)
          + InteractiveStrategy.ADAPTER.encodedSizeWithTag(9, value.strategy)
          + UrlInfo.ADAPTER.asRepeated().encodedSizeWithTag(10, value.content_url_infos)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Question value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.question_id);
      QuestionType.ADAPTER.encodeWithTag(writer, 2, value.question_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.content);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.options);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.answers);
      QuestionSource.ADAPTER.encodeWithTag(writer, 6, value.question_source);
      InteractiveQuestionType.ADAPTER.encodeWithTag(writer, 7, value.interactive_question_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 8, value.interactive_index);
      InteractiveStrategy.ADAPTER.encodeWithTag(writer, 9, value.strategy);
      // Each UrlInfo is written as its own tag-10 record in list order; an empty list writes
      // nothing.
      UrlInfo.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.content_url_infos);
      // Unknown bytes go last, after all known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Question decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields after the
      // loop, to close this message and collect skipped bytes.
      long token = reader.beginMessage();
      // nextTag yields -1 at the end of the message. Tags may arrive in any order, and a repeated
      // scalar tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.question_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.question_type(QuestionType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unmapped question_type number is saved as a varint unknown field under tag 2,
              // and question_type keeps QuestionTypeUnknown. For example, a 7 on the wire survives
              // re-encoding as tag 2 value 7.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.options(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.answers(ProtoAdapter.STRING.decode(reader)); break;
          case 6: {
            try {
              builder.question_source(QuestionSource.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Same fallback for tag 6. Here the default left in place is EMQuestion, not the
              // zero constant.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 7: {
            try {
              builder.interactive_question_type(InteractiveQuestionType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An interactive_question_type number outside 0 to 4 is kept under tag 7, and the
              // field stays at InteractiveQuestionTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 8: builder.interactive_index(ProtoAdapter.INT32.decode(reader)); break;
          case 9: {
            try {
              builder.strategy(InteractiveStrategy.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A strategy number other than 0 or 1 is kept under tag 9, and the field stays at
              // InteractiveStrategyUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-10 record appends one UrlInfo, so the list order follows the order on the
          // wire.
          case 10: builder.content_url_infos.add(UrlInfo.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag is skipped, and its bytes are gathered into the reader's unknown
            // fields.
            reader.readUnknownField(tag);
          }
        }
      }
      // The reader's unknown bytes are appended after any enum fallbacks added inside the loop.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Question redact(Question value) {
      Builder builder = value.newBuilder();
      // Each UrlInfo in the list is replaced by UrlInfo.ADAPTER's redacted form. None of
      // Question's own fields is marked redacted, so they stay as they are, and only the unknown
      // bytes are cleared.
      Internal.redactElements(builder.content_url_infos, UrlInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
