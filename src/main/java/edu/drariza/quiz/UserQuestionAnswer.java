/*
 * An immutable protobuf message describing a user's answer to one question. It holds four
 * string-or-enum fields (question id, answer text, an AnswerState, an answer URI) plus a repeated
 * list of detail strings. A Wire adapter sizes, encodes and decodes it. A Builder gathers values
 * and build() runs the full constructor, which freezes the list into an immutable copy;
 * newBuilder() turns it back into a mutable copy. Unknown fields are kept in the same way through
 * every step so they can be written back out.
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

public final class UserQuestionAnswer extends AndroidMessage<UserQuestionAnswer, UserQuestionAnswer.Builder> {
  /**
   * The constructor registers this adapter with the superclass, and CREATOR is built from it, so
   * parcelling goes through the protobuf encoding.
   */
  public static final ProtoAdapter<UserQuestionAnswer> ADAPTER = new ProtoAdapter_UserQuestionAnswer();

  public static final Parcelable.Creator<UserQuestionAnswer> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults seed each new Builder, so decoded messages missing a tag get "" or
   * AnswerStateUnknown rather than null; the list default is a fresh empty mutable list set in the
   * Builder constructor.
   */
  public static final String DEFAULT_QUESTION_ID = "";

  public static final String DEFAULT_USER_ANSWERS = "";

  public static final AnswerState DEFAULT_IMPORT_ANSWER_STATE = AnswerState.AnswerStateUnknown;

  public static final String DEFAULT_USER_ANSWER_URI = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String question_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_answers;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.quiz.AnswerState#ADAPTER"
  )
  public final AnswerState import_answer_state;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> import_answer_detail;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_answer_uri;

  public UserQuestionAnswer(String question_id, String user_answers,
      AnswerState import_answer_state, List<String> import_answer_detail, String user_answer_uri) {
    // Passes empty unknown fields, so only the five declared tags are encoded.
    this(question_id, user_answers, import_answer_state, import_answer_detail, user_answer_uri, ByteString.EMPTY);
  }

  public UserQuestionAnswer(String question_id, String user_answers,
      AnswerState import_answer_state, List<String> import_answer_detail, String user_answer_uri,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.question_id = question_id;
    this.user_answers = user_answers;
    this.import_answer_state = import_answer_state;
    // Stores an immutable copy, so later changes to the caller's list or the builder's list do not
    // reach this message.
    this.import_answer_detail = Internal.immutableCopyOf("import_answer_detail", import_answer_detail);
    this.user_answer_uri = user_answer_uri;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.question_id = question_id;
    builder.user_answers = user_answers;
    builder.import_answer_state = import_answer_state;
    // Hands the builder a mutable copy, because the message's own list is immutable and
    // decode-style add() calls on it would fail.
    builder.import_answer_detail = Internal.copyOf(import_answer_detail);
    builder.user_answer_uri = user_answer_uri;
    // Keeps unrecognised tags across an edit-and-rebuild cycle.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserQuestionAnswer)) return false;
    UserQuestionAnswer o = (UserQuestionAnswer) other;
    // Unknown bytes count toward equality; the list is compared with its own equals, so element
    // order matters.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(question_id, o.question_id)
        && Internal.equals(user_answers, o.user_answers)
        && Internal.equals(import_answer_state, o.import_answer_state)
        && import_answer_detail.equals(o.import_answer_detail)
        && Internal.equals(user_answer_uri, o.user_answer_uri);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field with 0 as "not computed"; a message whose true
    // hash is 0 is recomputed each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (question_id != null ? question_id.hashCode() : 0);
      result = result * 37 + (user_answers != null ? user_answers.hashCode() : 0);
      result = result * 37 + (import_answer_state != null ? import_answer_state.hashCode() : 0);
      result = result * 37 + import_answer_detail.hashCode();
      result = result * 37 + (user_answer_uri != null ? user_answer_uri.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (question_id != null) builder.append(", question_id=").append(question_id);
    if (user_answers != null) builder.append(", user_answers=").append(user_answers);
    if (import_answer_state != null) builder.append(", import_answer_state=").append(import_answer_state);
    // An empty list is omitted just like a null scalar; for example question_id="q" with an empty
    // list prints "UserQuestionAnswer{question_id=q}" after the leading ", " is replaced.
    if (!import_answer_detail.isEmpty()) builder.append(", import_answer_detail=").append(import_answer_detail);
    if (user_answer_uri != null) builder.append(", user_answer_uri=").append(user_answer_uri);
    return builder.replace(0, 2, "UserQuestionAnswer{").append('}').toString();
  }

  private static final class ProtoAdapter_UserQuestionAnswer extends ProtoAdapter<UserQuestionAnswer> {
    public ProtoAdapter_UserQuestionAnswer() {
      super(FieldEncoding.LENGTH_DELIMITED, UserQuestionAnswer.class);
    }

    @Override
    public int encodedSize(UserQuestionAnswer value) {
      // Must match encode tag for tag, including every list element under tag 4 and the raw
      // unknown bytes, or length prefixes built from it will disagree with the written bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.question_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_answers)
          + AnswerState.ADAPTER.encodedSizeWithTag(3, value.import_answer_state)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.import_answer_detail)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.user_answer_uri)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserQuestionAnswer value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.question_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_answers);
      AnswerState.ADAPTER.encodeWithTag(writer, 3, value.import_answer_state);
      // Each list element is written as its own tag 4 string field, in list order.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.import_answer_detail);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.user_answer_uri);
      // Unknown fields are appended verbatim after all known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserQuestionAnswer decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the end of this message; a repeated scalar tag
      // overwrites the earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.question_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_answers(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.import_answer_state(AnswerState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Unrecognized enum values are kept as unknown fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag 4 occurrence appends one element, so two entries "x" then "y" decode to [x,
          // y]; this relies on the builder's list being mutable, which the fresh Builder
          // guarantees.
          case 4: builder.import_answer_detail.add(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.user_answer_uri(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped tags are buffered by the reader and returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserQuestionAnswer redact(UserQuestionAnswer value) {
      Builder builder = value.newBuilder();
      // Redaction removes only the unknown fields; all five declared fields, including the list,
      // are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserQuestionAnswer, Builder> {
    public String question_id;

    public String user_answers;

    public AnswerState import_answer_state;

    public List<String> import_answer_detail;

    public String user_answer_uri;

    public Builder() {
      question_id = DEFAULT_QUESTION_ID;
      user_answers = DEFAULT_USER_ANSWERS;
      import_answer_state = DEFAULT_IMPORT_ANSWER_STATE;
      import_answer_detail = Internal.newMutableList();
      user_answer_uri = DEFAULT_USER_ANSWER_URI;
    }

    public Builder question_id(String question_id) {
      this.question_id = question_id;
      return this;
    }

    public Builder user_answers(String user_answers) {
      this.user_answers = user_answers;
      return this;
    }

    public Builder import_answer_state(AnswerState import_answer_state) {
      this.import_answer_state = import_answer_state;
      return this;
    }

    public Builder import_answer_detail(List<String> import_answer_detail) {
      // Rejects lists containing null elements, then keeps the caller's list by reference; the
      // copy is taken only when build() runs the constructor, so changes made before build() are
      // included.
      Internal.checkElementsNotNull(import_answer_detail);
      this.import_answer_detail = import_answer_detail;
      return this;
    }

    public Builder user_answer_uri(String user_answer_uri) {
      this.user_answer_uri = user_answer_uri;
      return this;
    }

    @Override
    public UserQuestionAnswer build() {
      // Attaches the unknown fields gathered via addUnknownField and addUnknownFields; the
      // constructor then copies the list, so the builder can keep being reused.
      return new UserQuestionAnswer(question_id, user_answers, import_answer_state, import_answer_detail, user_answer_uri, super.buildUnknownFields());
    }
  }
}
