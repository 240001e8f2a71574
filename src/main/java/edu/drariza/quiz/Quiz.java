/*
 * Holds one quiz as an immutable Wire protocol buffer message: an identifier, a repeated list of
 * questions, nested page settings, several enum settings and two flags. Instances come either from
 * the Builder, whose build passes its fields and collected unknown fields to the full constructor,
 * or from ProtoAdapter_Quiz, which reads tags into a fresh Builder. The same adapter also sizes
 * and writes messages, strips them in redact, and backs CREATOR for Android parceling. Tags not
 * known here, and enum numbers that match no constant, are kept as unknown fields, so a decode
 * followed by an encode writes them back.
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

import edu.drariza.page.CocosInfo;
import edu.drariza.page.CooperationConfig;
import edu.drariza.page.InteractiveInfo;
import edu.drariza.page.QuizScene;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class Quiz extends AndroidMessage<Quiz, Quiz.Builder> {
  /**
   * Must be declared before CREATOR, because CREATOR reads it during static initialization and
   * would otherwise get null.
   */
  public static final ProtoAdapter<Quiz> ADAPTER = new ProtoAdapter_Quiz();

  /**
   * Parceling goes through ADAPTER, so a parcel carries the same encoded bytes that encode
   * produces.
   */
  public static final Parcelable.Creator<Quiz> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants repeat the values the Builder constructor sets with its own literals
   * rather than reading these constants, so a change to one must be made to the other as well.
   */
  public static final String DEFAULT_QUIZ_ID = "";

  public static final QuestionMode DEFAULT_QUESTION_MODE = QuestionMode.Unknown;

  public static final Ratio DEFAULT_QUIZ_RATIO = Ratio.DefaultRatio;

  public static final Boolean DEFAULT_ALLOW_BEGIN_AFTER_TEA_SUBMIT = false;

  public static final Boolean DEFAULT_SYNC_TEA_STATUS_WHEN_BEGIN = false;

  public static final JudgeRule DEFAULT_JUDGE_RULE = JudgeRule.JudgeRuleSelf;

  public static final QuizScene DEFAULT_QUIZ_SCENE = QuizScene.QuizSceneDefault;

  /**
   * 课件的唯一识别码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String quiz_id;

  /**
   * 课件内问题
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.quiz.QuizQuestion#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<QuizQuestion> question_list;

  /**
   * Nested message that is null when absent; redact swaps it for its own redacted form.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.InteractiveInfo#ADAPTER"
  )
  public final InteractiveInfo interactive_info;

  /**
   * 题目模式
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.quiz.QuestionMode#ADAPTER"
  )
  public final QuestionMode question_mode;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.page.CocosInfo#ADAPTER"
  )
  public final CocosInfo cocos_info;

  /**
   * 比例
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.quiz.Ratio#ADAPTER"
  )
  public final Ratio quiz_ratio;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.page.CooperationConfig#ADAPTER"
  )
  public final CooperationConfig interactive_mode;

  /**
   * 是否允许老师提交后进行作答
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean allow_begin_after_tea_submit;

  /**
   * 是否需要老师提交后 同步老师的提交状态。
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean sync_tea_status_when_begin;

  /**
   * 判分规则
   */
  @WireField(
      tag = 10,
      adapter = "edu.drariza.quiz.JudgeRule#ADAPTER"
  )
  public final JudgeRule judge_rule;

  /**
   * 场景值
   */
  @WireField(
      tag = 11,
      adapter = "edu.drariza.page.QuizScene#ADAPTER"
  )
  public final QuizScene quiz_scene;

  /**
   * Messages from this constructor carry no unknown fields. Unlike the Builder it applies no
   * defaults, so any argument passed as null stays null and is then left out of encoding and
   * toString.
   */
  public Quiz(String quiz_id, List<QuizQuestion> question_list, InteractiveInfo interactive_info,
      QuestionMode question_mode, CocosInfo cocos_info, Ratio quiz_ratio,
      CooperationConfig interactive_mode, Boolean allow_begin_after_tea_submit,
      Boolean sync_tea_status_when_begin, JudgeRule judge_rule, QuizScene quiz_scene) {
    this(quiz_id, question_list, interactive_info, question_mode, cocos_info, quiz_ratio, interactive_mode, allow_begin_after_tea_submit, sync_tea_status_when_begin, judge_rule, quiz_scene, ByteString.EMPTY);
  }

  public Quiz(String quiz_id, List<QuizQuestion> question_list, InteractiveInfo interactive_info,
      QuestionMode question_mode, CocosInfo cocos_info, Ratio quiz_ratio,
      CooperationConfig interactive_mode, Boolean allow_begin_after_tea_submit,
      Boolean sync_tea_status_when_begin, JudgeRule judge_rule, QuizScene quiz_scene,
      okio.ByteString unknownFields) {
    // The base class keeps the adapter and the unknown bytes that unknownFields, encode and equals
    // read later.
    super(ADAPTER, unknownFields);
    this.quiz_id = quiz_id;
    // The list goes through Internal.immutableCopyOf rather than being stored by reference.
    // equals, hashCode and toString below call it without a null check, so they rely on it being
    // set here.
    this.question_list = Internal.immutableCopyOf("question_list", question_list);
    this.interactive_info = interactive_info;
    this.question_mode = question_mode;
    this.cocos_info = cocos_info;
    this.quiz_ratio = quiz_ratio;
    this.interactive_mode = interactive_mode;
    this.allow_begin_after_tea_submit = allow_begin_after_tea_submit;
    this.sync_tea_status_when_begin = sync_tea_status_when_begin;
    this.judge_rule = judge_rule;
    this.quiz_scene = quiz_scene;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.quiz_id = quiz_id;
    builder.question_list = Internal.copyOf(question_list);
    builder.interactive_info = interactive_info;
    builder.question_mode = question_mode;
    builder.cocos_info = cocos_info;
    builder.quiz_ratio = quiz_ratio;
    builder.interactive_mode = interactive_mode;
    builder.allow_begin_after_tea_submit = allow_begin_after_tea_submit;
    builder.sync_tea_status_when_begin = sync_tea_status_when_begin;
    builder.judge_rule = judge_rule;
    builder.quiz_scene = quiz_scene;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Quiz)) return false;
    Quiz o = (Quiz) other;
    // Unknown bytes are part of equality: two quizzes with identical known fields but different
    // unknown fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quiz_id, o.quiz_id)
        && question_list.equals(o.question_list)
        && Internal.equals(interactive_info, o.interactive_info)
        && Internal.equals(question_mode, o.question_mode)
        && Internal.equals(cocos_info, o.cocos_info)
        && Internal.equals(quiz_ratio, o.quiz_ratio)
        && Internal.equals(interactive_mode, o.interactive_mode)
        && Internal.equals(allow_begin_after_tea_submit, o.allow_begin_after_tea_submit)
        && Internal.equals(sync_tea_status_when_begin, o.sync_tea_status_when_begin)
        && Internal.equals(judge_rule, o.judge_rule)
        && Internal.equals(quiz_scene, o.quiz_scene);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the field inherited from Message, where zero means not yet computed.
    // It is safe to cache because every field is final. If the combined value itself comes out as
    // zero, it is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with null
      // adding 0. For two fields a and b this gives (u*37 + a)*37 + b, where u is the
      // unknown-fields hash.
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      result = result * 37 + question_list.hashCode();
      result = result * 37 + (interactive_info != null ? interactive_info.hashCode() : 0);
      result = result * 37 + (question_mode != null ? question_mode.hashCode() : 0);
      result = result * 37 + (cocos_info != null ? cocos_info.hashCode() : 0);
      result = result * 37 + (quiz_ratio != null ? quiz_ratio.hashCode() : 0);
      result = result * 37 + (interactive_mode != null ? interactive_mode.hashCode() : 0);
      result = result * 37 + (allow_begin_after_tea_submit != null ? allow_begin_after_tea_submit.hashCode() : 0);
      result = result * 37 + (sync_tea_status_when_begin != null ? sync_tea_status_when_begin.hashCode() : 0);
      result = result * 37 + (judge_rule != null ? judge_rule.hashCode() : 0);
      result = result * 37 + (quiz_scene != null ? quiz_scene.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds ", name=value"; the leading separator of the first one is replaced
    // below.
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    if (!question_list.isEmpty()) builder.append(", question_list=").append(question_list);
    if (interactive_info != null) builder.append(", interactive_info=").append(interactive_info);
    if (question_mode != null) builder.append(", question_mode=").append(question_mode);
    if (cocos_info != null) builder.append(", cocos_info=").append(cocos_info);
    if (quiz_ratio != null) builder.append(", quiz_ratio=").append(quiz_ratio);
    if (interactive_mode != null) builder.append(", interactive_mode=").append(interactive_mode);
    if (allow_begin_after_tea_submit != null) builder.append(", allow_begin_after_tea_submit=").append(allow_begin_after_tea_submit);
    if (sync_tea_status_when_begin != null) builder.append(", sync_tea_status_when_begin=").append(sync_tea_status_when_begin);
    if (judge_rule != null) builder.append(", judge_rule=").append(judge_rule);
    if (quiz_scene != null) builder.append(", quiz_scene=").append(quiz_scene);
    // The first two characters are swapped for the prefix. For example, with only quiz_id "q1"
    // set, ", quiz_id=q1" becomes "Quiz{quiz_id=q1}". If nothing was appended, replace on the
    // empty buffer yields "Quiz{}".
    return builder.replace(0, 2, "Quiz{").append('}').toString();
  }

  private static final class ProtoAdapter_Quiz extends ProtoAdapter<Quiz> {
    public ProtoAdapter_Quiz() {
      // LENGTH_DELIMITED means that, when nested inside another message, a Quiz is written as a
      // length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, Quiz.class);
    }

    @Override
    public int encodedSize(Quiz value) {
      // The total must equal exactly what encode writes, tag for tag. A null field or an empty
      // question list adds nothing, and the unknown bytes are counted at their raw length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.quiz_id)
          + QuizQuestion.ADAPTER.asRepeated().encodedSizeWithTag(2, value.question_list)
          + InteractiveInfo.ADAPTER.encodedSizeWithTag(3, value.interactive_info)
          + QuestionMode.ADAPTER.encodedSizeWithTag(4, value.question_mode)
          + CocosInfo.ADAPTER.encodedSizeWithTag(5, value.cocos_info)
          + Ratio.ADAPTER.encodedSizeWithTag(6, value.quiz_ratio)
          + CooperationConfig.ADAPTER.encodedSizeWithTag(7, value.interactive_mode)
          + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.allow_begin_after_tea_submit)
          + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.sync_tea_status_when_begin)
          + JudgeRule.ADAPTER.encodedSizeWithTag(10, value.judge_rule)
          + QuizScene.ADAPTER.encodedSizeWithTag(11, value.quiz_scene)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Quiz value) throws IOException {
      // Fields are written in tag order 1 to 11, and null fields are skipped by encodeWithTag.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.quiz_id);
      // The repeated adapter writes one tag-2 record per question, in list order.
      QuizQuestion.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.question_list);
      InteractiveInfo.ADAPTER.encodeWithTag(writer, 3, value.interactive_info);
      QuestionMode.ADAPTER.encodeWithTag(writer, 4, value.question_mode);
      CocosInfo.ADAPTER.encodeWithTag(writer, 5, value.cocos_info);
      Ratio.ADAPTER.encodeWithTag(writer, 6, value.quiz_ratio);
      CooperationConfig.ADAPTER.encodeWithTag(writer, 7, value.interactive_mode);
      ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.allow_begin_after_tea_submit);
      ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.sync_tea_status_when_begin);
      JudgeRule.ADAPTER.encodeWithTag(writer, 10, value.judge_rule);
      QuizScene.ADAPTER.encodeWithTag(writer, 11, value.quiz_scene);
      // Unknown fields are appended as already-encoded bytes after the known ones, so data this
      // class does not understand is preserved.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Quiz decode(ProtoReader reader) throws IOException {
      // Starting from a fresh Builder means any tag absent from the input keeps the builder
      // default. For example, a message without tag 4 decodes with question_mode Unknown, not
      // null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bytes opened by beginMessage. A singular tag that
      // appears twice ends up holding its later value, because the setter overwrites.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 record appends one question to the builder's mutable list, so repeated
          // records accumulate in arrival order.
          case 2: builder.question_list.add(QuizQuestion.ADAPTER.decode(reader)); break;
          case 3: builder.interactive_info(InteractiveInfo.ADAPTER.decode(reader)); break;
          case 4: {
            try {
              builder.question_mode(QuestionMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant leaves question_mode at its builder
              // default. For example, tag 4 carrying 99 keeps Unknown and records (4, varint 99)
              // among the unknown fields, so encoding writes 99 back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.cocos_info(CocosInfo.ADAPTER.decode(reader)); break;
          case 6: {
            try {
              builder.quiz_ratio(Ratio.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 7: builder.interactive_mode(CooperationConfig.ADAPTER.decode(reader)); break;
          case 8: builder.allow_begin_after_tea_submit(ProtoAdapter.BOOL.decode(reader)); break;
          case 9: builder.sync_tea_status_when_begin(ProtoAdapter.BOOL.decode(reader)); break;
          case 10: {
            try {
              builder.judge_rule(JudgeRule.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 11: {
            try {
              builder.quiz_scene(QuizScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other tags are read and buffered by the reader, then collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // This must run after the loop and use the token from beginMessage. It adds the buffered
      // unknown fields to the builder before build, so they end up in the message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Quiz redact(Quiz value) {
      // Redaction starts from a builder copy, leaving the original message untouched. Strings,
      // flags and enums are kept as they are.
      Builder builder = value.newBuilder();
      // Each question is replaced in place by its redacted form; the list belongs to the builder
      // copy made by newBuilder.
      Internal.redactElements(builder.question_list, QuizQuestion.ADAPTER);
      if (builder.interactive_info != null) builder.interactive_info = InteractiveInfo.ADAPTER.redact(builder.interactive_info);
      if (builder.cocos_info != null) builder.cocos_info = CocosInfo.ADAPTER.redact(builder.cocos_info);
      if (builder.interactive_mode != null) builder.interactive_mode = CooperationConfig.ADAPTER.redact(builder.interactive_mode);
      // Unknown bytes cannot be inspected field by field, so they are dropped from the redacted
      // message.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields can be set directly or through the chained setters. build performs no validation beyond
   * what the Quiz constructor does.
   */
  public static final class Builder extends Message.Builder<Quiz, Builder> {
    public String quiz_id;

    public List<QuizQuestion> question_list;

    public InteractiveInfo interactive_info;

    public QuestionMode question_mode;

    public CocosInfo cocos_info;

    public Ratio quiz_ratio;

    public CooperationConfig interactive_mode;

    public Boolean allow_begin_after_tea_submit;

    public Boolean sync_tea_status_when_begin;

    public JudgeRule judge_rule;

    public QuizScene quiz_scene;

    /**
     * interactive_info, cocos_info and interactive_mode start as null. question_list starts as an
     * empty mutable list, so decode can append to it directly.
     */
    public Builder() {
      quiz_id = "";
      question_mode = QuestionMode.Unknown;
      quiz_ratio = Ratio.DefaultRatio;
      // This chained assignment sets both flags to false.
      sync_tea_status_when_begin = allow_begin_after_tea_submit = false;
      judge_rule = JudgeRule.JudgeRuleSelf;
      quiz_scene = QuizScene.QuizSceneDefault;
      question_list = Internal.newMutableList();
    }

    /**
     * 课件的唯一识别码
     */
    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    /**
     * 课件内问题
     */
    public Builder question_list(List<QuizQuestion> question_list) {
      // Rejects a list that holds null elements. The list is then kept by reference, so later
      // changes by the caller before build are picked up; build copies it.
      Internal.checkElementsNotNull(question_list);
      this.question_list = question_list;
      return this;
    }

    public Builder interactive_info(InteractiveInfo interactive_info) {
      this.interactive_info = interactive_info;
      return this;
    }

    /**
     * 题目模式
     */
    public Builder question_mode(QuestionMode question_mode) {
      this.question_mode = question_mode;
      return this;
    }

    public Builder cocos_info(CocosInfo cocos_info) {
      this.cocos_info = cocos_info;
      return this;
    }

    /**
     * 比例
     */
    public Builder quiz_ratio(Ratio quiz_ratio) {
      this.quiz_ratio = quiz_ratio;
      return this;
    }

    public Builder interactive_mode(CooperationConfig interactive_mode) {
      this.interactive_mode = interactive_mode;
      return this;
    }

    /**
     * 是否允许老师提交后进行作答
     */
    public Builder allow_begin_after_tea_submit(Boolean allow_begin_after_tea_submit) {
      this.allow_begin_after_tea_submit = allow_begin_after_tea_submit;
      return this;
    }

    /**
     * 是否需要老师提交后 同步老师的提交状态。
     */
    public Builder sync_tea_status_when_begin(Boolean sync_tea_status_when_begin) {
      this.sync_tea_status_when_begin = sync_tea_status_when_begin;
      return this;
    }

    /**
     * 判分规则
     */
    public Builder judge_rule(JudgeRule judge_rule) {
      this.judge_rule = judge_rule;
      return this;
    }

    /**
     * 场景值
     */
    public Builder quiz_scene(QuizScene quiz_scene) {
      this.quiz_scene = quiz_scene;
      return this;
    }

    @Override
    public Quiz build() {
      // buildUnknownFields gathers whatever was added through addUnknownField or addUnknownFields,
      // including the enum numbers that decode could not match.
      return new Quiz(quiz_id, question_list, interactive_info, question_mode, cocos_info, quiz_ratio, interactive_mode, allow_begin_after_tea_submit, sync_tea_status_when_begin, judge_rule, quiz_scene, super.buildUnknownFields());
    }
  }
}
