/*
 * Holds the scored result of a quiz as an immutable protobuf message: a string-keyed map of
 * UserQuestionRecord messages, a correct-answer count, a time cost and an extra string. Builder
 * starts the count and cost at 0 and the string empty. The adapter decodes into a Builder, so
 * absent scalar tags come back as those defaults and the map starts empty. encodedSize and encode
 * walk tags 1 to 4 in order through the same private map adapter and must stay in step.
 * newBuilder, equals and hashCode cover every field plus the unknown bytes.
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

public final class UserQuizRecord extends AndroidMessage<UserQuizRecord, UserQuizRecord.Builder> {
  public static final ProtoAdapter<UserQuizRecord> ADAPTER = new ProtoAdapter_UserQuizRecord();

  public static final Parcelable.Creator<UserQuizRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only Builder applies these boxed defaults. The constructors accept null for them, and a null
   * count or cost is not encoded.
   */
  public static final Integer DEFAULT_RIGHT_CNT = 0;
  public static final Long DEFAULT_TIME_COST = 0L;
  public static final String DEFAULT_IMPORT_QUIZ_EXTRA = "";

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.quiz.UserQuestionRecord#ADAPTER"
  )
  public final Map<String, UserQuestionRecord> user_question_record_map;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer right_cnt;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long time_cost;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String import_quiz_extra;

  public UserQuizRecord(Map<String, UserQuestionRecord> user_question_record_map, Integer right_cnt, Long time_cost, String import_quiz_extra) {
    this(user_question_record_map, right_cnt, time_cost, import_quiz_extra, ByteString.EMPTY);
  }

  public UserQuizRecord(Map<String, UserQuestionRecord> user_question_record_map, Integer right_cnt, Long time_cost, String import_quiz_extra, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // A null map, null key or null value is rejected, and an unmodifiable copy is kept, so this
    // field is never null.
    this.user_question_record_map = Internal.immutableCopyOf("user_question_record_map", user_question_record_map);
    this.right_cnt = right_cnt;
    this.time_cost = time_cost;
    this.import_quiz_extra = import_quiz_extra;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // This is a mutable copy, so Builder edits do not touch this instance.
    builder.user_question_record_map = Internal.copyOf(user_question_record_map);
    builder.right_cnt = right_cnt;
    builder.time_cost = time_cost;
    builder.import_quiz_extra = import_quiz_extra;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserQuizRecord)) return false;
    UserQuizRecord o = (UserQuizRecord) other;
    return unknownFields().equals(o.unknownFields())
        && user_question_record_map.equals(o.user_question_record_map)
        && Internal.equals(right_cnt, o.right_cnt)
        && Internal.equals(time_cost, o.time_cost)
        && Internal.equals(import_quiz_extra, o.import_quiz_extra);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + user_question_record_map.hashCode();
      // Integer and Long hash by value, so a count of 0 and a null count both add 0 at this step.
      result = result * 37 + (right_cnt != null ? right_cnt.hashCode() : 0);
      result = result * 37 + (time_cost != null ? time_cost.hashCode() : 0);
      result = result * 37 + (import_quiz_extra != null ? import_quiz_extra.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!user_question_record_map.isEmpty()) builder.append(", user_question_record_map=").append(user_question_record_map);
    if (right_cnt != null) builder.append(", right_cnt=").append(right_cnt);
    if (time_cost != null) builder.append(", time_cost=").append(time_cost);
    if (import_quiz_extra != null) builder.append(", import_quiz_extra=").append(import_quiz_extra);
    return builder.replace(0, 2, "UserQuizRecord{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserQuizRecord, Builder> {
    public Map<String, UserQuestionRecord> user_question_record_map;
    public Integer right_cnt;
    public Long time_cost;
    public String import_quiz_extra;

    public Builder() {
      // The map starts empty and mutable so that decode can merge entries into it.
      user_question_record_map = Internal.newMutableMap();
      right_cnt = DEFAULT_RIGHT_CNT;
      time_cost = DEFAULT_TIME_COST;
      import_quiz_extra = DEFAULT_IMPORT_QUIZ_EXTRA;
    }

    public Builder user_question_record_map(Map<String, UserQuestionRecord> user_question_record_map) {
      // This throws if the map or any key or value is null. The map is held by reference until
      // build copies it.
      Internal.checkElementsNotNull(user_question_record_map);
      this.user_question_record_map = user_question_record_map;
      return this;
    }

    public Builder right_cnt(Integer right_cnt) {
      this.right_cnt = right_cnt;
      return this;
    }

    public Builder time_cost(Long time_cost) {
      this.time_cost = time_cost;
      return this;
    }

    public Builder import_quiz_extra(String import_quiz_extra) {
      this.import_quiz_extra = import_quiz_extra;
      return this;
    }

    @Override
    public UserQuizRecord build() {
      return new UserQuizRecord(user_question_record_map, right_cnt, time_cost, import_quiz_extra, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserQuizRecord extends ProtoAdapter<UserQuizRecord> {
    /**
     * One adapter instance serves size, encode and decode. Each entry is a nested record with the
     * key as field 1 and the UserQuestionRecord as field 2.
     */
    private final ProtoAdapter<Map<String, UserQuestionRecord>> user_question_record_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserQuestionRecord.ADAPTER);

    public ProtoAdapter_UserQuizRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, UserQuizRecord.class);
    }

    @Override
    public int encodedSize(UserQuizRecord value) {
      // With right_cnt 3 the count costs 2 bytes, one tag byte and one varint byte. A negative
      // INT32 takes 10 varint bytes because it is sign-extended to 64 bits.
      return user_question_record_map.encodedSizeWithTag(1, value.user_question_record_map)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.right_cnt)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.time_cost)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.import_quiz_extra)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserQuizRecord value) throws IOException {
      user_question_record_map.encodeWithTag(writer, 1, value.user_question_record_map);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.right_cnt);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.time_cost);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.import_quiz_extra);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserQuizRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record holds one entry. putAll merges it, and a repeated key keeps the
          // later value.
          case 1: builder.user_question_record_map.putAll(user_question_record_map.decode(reader)); break;
          // Scalars are overwritten on repeat, so the last tag-2, tag-3 or tag-4 value wins.
          case 2: builder.right_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.time_cost(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.import_quiz_extra(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This closes the message opened by beginMessage and hands any skipped fields to the Builder
      // before build.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserQuizRecord redact(UserQuizRecord value) {
      Builder builder = value.newBuilder();
      // Each UserQuestionRecord value is redacted in place in the Builder's copied map. right_cnt,
      // time_cost and import_quiz_extra pass through unchanged.
      Internal.redactElements(builder.user_question_record_map, UserQuestionRecord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
