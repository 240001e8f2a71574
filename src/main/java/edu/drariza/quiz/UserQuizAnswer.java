/*
 * Holds a user's answers for one quiz as an immutable protobuf message: the quiz id, a
 * string-keyed map of UserQuestionAnswer messages, and an extra string. The constructor freezes a
 * copy of the map, and newBuilder returns a mutable copy. The adapter builds the map by merging
 * decoded entries one at a time into the Builder's map. A private map adapter pairs string keys
 * with UserQuestionAnswer values, and encodedSize, encode and decode all share it, so they agree
 * on the entry layout.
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
import java.util.Map;
import okio.ByteString;

public final class UserQuizAnswer extends AndroidMessage<UserQuizAnswer, UserQuizAnswer.Builder> {
  public static final ProtoAdapter<UserQuizAnswer> ADAPTER = new ProtoAdapter_UserQuizAnswer();

  public static final Parcelable.Creator<UserQuizAnswer> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_QUIZ_ID = "";
  public static final String DEFAULT_IMPORT_QUIZ_EXTRA = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String quiz_id;

  @WireField(
      tag = 2,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.quiz.UserQuestionAnswer#ADAPTER"
  )
  public final Map<String, UserQuestionAnswer> user_question_answer_map;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String import_quiz_extra;

  public UserQuizAnswer(String quiz_id, Map<String, UserQuestionAnswer> user_question_answer_map, String import_quiz_extra) {
    this(quiz_id, user_question_answer_map, import_quiz_extra, ByteString.EMPTY);
  }

  public UserQuizAnswer(String quiz_id, Map<String, UserQuestionAnswer> user_question_answer_map, String import_quiz_extra, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.quiz_id = quiz_id;
    // A null map, null key or null value is rejected, and an unmodifiable copy is kept. The map
    // field is therefore never null, which equals, hashCode and toString rely on.
    this.user_question_answer_map = Internal.immutableCopyOf("user_question_answer_map", user_question_answer_map);
    this.import_quiz_extra = import_quiz_extra;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.quiz_id = quiz_id;
    // This is a mutable copy, so Builder edits leave this instance unchanged.
    builder.user_question_answer_map = Internal.copyOf(user_question_answer_map);
    builder.import_quiz_extra = import_quiz_extra;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserQuizAnswer)) return false;
    UserQuizAnswer o = (UserQuizAnswer) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quiz_id, o.quiz_id)
        && user_question_answer_map.equals(o.user_question_answer_map)
        && Internal.equals(import_quiz_extra, o.import_quiz_extra);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      // A map's hash is the sum of its entry hashes, so it does not depend on insertion order.
      result = result * 37 + user_question_answer_map.hashCode();
      result = result * 37 + (import_quiz_extra != null ? import_quiz_extra.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    // An empty map is left out, while the id and extra are printed whenever they are non-null,
    // even as empty strings.
    if (!user_question_answer_map.isEmpty()) builder.append(", user_question_answer_map=").append(user_question_answer_map);
    if (import_quiz_extra != null) builder.append(", import_quiz_extra=").append(import_quiz_extra);
    return builder.replace(0, 2, "UserQuizAnswer{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserQuizAnswer, Builder> {
    public String quiz_id;
    public Map<String, UserQuestionAnswer> user_question_answer_map;
    public String import_quiz_extra;

    public Builder() {
      quiz_id = DEFAULT_QUIZ_ID;
      // The map starts empty and mutable so that decode can merge entries into it.
      user_question_answer_map = Internal.newMutableMap();
      import_quiz_extra = DEFAULT_IMPORT_QUIZ_EXTRA;
    }

    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    public Builder user_question_answer_map(Map<String, UserQuestionAnswer> user_question_answer_map) {
      // This throws if the map or any key or value is null. The map is held by reference until
      // build copies it.
      Internal.checkElementsNotNull(user_question_answer_map);
      this.user_question_answer_map = user_question_answer_map;
      return this;
    }

    public Builder import_quiz_extra(String import_quiz_extra) {
      this.import_quiz_extra = import_quiz_extra;
      return this;
    }

    @Override
    public UserQuizAnswer build() {
      return new UserQuizAnswer(quiz_id, user_question_answer_map, import_quiz_extra, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserQuizAnswer extends ProtoAdapter<UserQuizAnswer> {
    /**
     * Each entry is written as its own nested record, with the key as field 1 and the value as
     * field 2, in the standard protobuf map-entry layout.
     */
    private final ProtoAdapter<Map<String, UserQuestionAnswer>> user_question_answer_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserQuestionAnswer.ADAPTER);

    public ProtoAdapter_UserQuizAnswer() {
      super(FieldEncoding.LENGTH_DELIMITED, UserQuizAnswer.class);
    }

    @Override
    public int encodedSize(UserQuizAnswer value) {
      // A map with two entries adds two separate tag-2 records, each costing its tag byte, its
      // length prefix and its entry bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.quiz_id)
          + user_question_answer_map.encodedSizeWithTag(2, value.user_question_answer_map)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.import_quiz_extra)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserQuizAnswer value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.quiz_id);
      user_question_answer_map.encodeWithTag(writer, 2, value.user_question_answer_map);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.import_quiz_extra);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserQuizAnswer decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 record decodes to a single entry. putAll merges it, so a key seen twice
          // keeps the later value.
          case 2: builder.user_question_answer_map.putAll(user_question_answer_map.decode(reader)); break;
          case 3: builder.import_quiz_extra(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserQuizAnswer redact(UserQuizAnswer value) {
      Builder builder = value.newBuilder();
      // Each UserQuestionAnswer value in the Builder's copied map is redacted in place, and the
      // keys are kept.
      Internal.redactElements(builder.user_question_answer_map, UserQuestionAnswer.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
