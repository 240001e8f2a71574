/*
 * An immutable protobuf message with three fields: an option key string, an answer string and an
 * AnswerState. It also has a Wire adapter that encodes, sizes and decodes it, and a Builder.
 * Decoding fills a Builder and calls build(), which runs the full constructor. newBuilder() copies
 * the fields back out for editing. Unknown fields travel alongside the known ones from decode
 * through newBuilder and build to encode, so data this class does not model is written back out.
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

public final class UserOptionRecord extends AndroidMessage<UserOptionRecord, UserOptionRecord.Builder> {
  /**
   * The constructor registers this adapter with the superclass, and CREATOR is built from it, so
   * Parcelable support uses the same protobuf encoding as byte streams.
   */
  public static final ProtoAdapter<UserOptionRecord> ADAPTER = new ProtoAdapter_UserOptionRecord();

  public static final Parcelable.Creator<UserOptionRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults seed every new Builder, so a decoded record that lacks a tag gets "" or
   * AnswerStateUnknown instead of null; direct construction can still pass null.
   */
  public static final String DEFAULT_OPTION_KEY = "";

  public static final String DEFAULT_USER_ANSWERS = "";

  public static final AnswerState DEFAULT_ANSWER_STATE = AnswerState.AnswerStateUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String option_key;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_answers;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.quiz.AnswerState#ADAPTER"
  )
  public final AnswerState answer_state;

  public UserOptionRecord(String option_key, String user_answers, AnswerState answer_state) {
    // Uses empty unknown fields, so a record built this way encodes only its three declared tags.
    this(option_key, user_answers, answer_state, ByteString.EMPTY);
  }

  public UserOptionRecord(String option_key, String user_answers, AnswerState answer_state,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.option_key = option_key;
    this.user_answers = user_answers;
    this.answer_state = answer_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.option_key = option_key;
    builder.user_answers = user_answers;
    builder.answer_state = answer_state;
    // Carrying the unknown fields over lets an edit-and-rebuild cycle keep tags that decode did
    // not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserOptionRecord)) return false;
    UserOptionRecord o = (UserOptionRecord) other;
    // Unknown bytes take part in equality, so two records with the same three fields but different
    // unknown data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(option_key, o.option_key)
        && Internal.equals(user_answers, o.user_answers)
        && Internal.equals(answer_state, o.answer_state);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited field, with 0 meaning not yet computed; a record whose real
    // hash is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (option_key != null ? option_key.hashCode() : 0);
      result = result * 37 + (user_answers != null ? user_answers.hashCode() : 0);
      result = result * 37 + (answer_state != null ? answer_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (option_key != null) builder.append(", option_key=").append(option_key);
    if (user_answers != null) builder.append(", user_answers=").append(user_answers);
    if (answer_state != null) builder.append(", answer_state=").append(answer_state);
    // Swaps the leading ", " for the class prefix: option_key="a" alone gives ", option_key=a",
    // which becomes "UserOptionRecord{option_key=a}"; if every field is null the result is
    // "UserOptionRecord{}".
    return builder.replace(0, 2, "UserOptionRecord{").append('}').toString();
  }

  private static final class ProtoAdapter_UserOptionRecord extends ProtoAdapter<UserOptionRecord> {
    public ProtoAdapter_UserOptionRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, UserOptionRecord.class);
    }

    @Override
    public int encodedSize(UserOptionRecord value) {
      // Must sum exactly what encode writes, tag by tag plus the raw unknown bytes, because this
      // size is used wherever the message is length-prefixed.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.option_key)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_answers)
          + AnswerState.ADAPTER.encodedSizeWithTag(3, value.answer_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserOptionRecord value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.option_key);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_answers);
      AnswerState.ADAPTER.encodeWithTag(writer, 3, value.answer_state);
      // Unknown fields are appended verbatim after the known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserOptionRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag that repeats is handled again, and
      // the setters overwrite, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.option_key(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_answers(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.answer_state(AnswerState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Unrecognized enum values are kept as unknown fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skipped tags are buffered by the reader and attached on the next line.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserOptionRecord redact(UserOptionRecord value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; all three declared fields survive redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserOptionRecord, Builder> {
    public String option_key;

    public String user_answers;

    public AnswerState answer_state;

    public Builder() {
      option_key = DEFAULT_OPTION_KEY;
      user_answers = DEFAULT_USER_ANSWERS;
      answer_state = DEFAULT_ANSWER_STATE;
    }

    public Builder option_key(String option_key) {
      this.option_key = option_key;
      return this;
    }

    public Builder user_answers(String user_answers) {
      this.user_answers = user_answers;
      return this;
    }

    public Builder answer_state(AnswerState answer_state) {
      this.answer_state = answer_state;
      return this;
    }

    @Override
    public UserOptionRecord build() {
      return new UserOptionRecord(option_key, user_answers, answer_state, super.buildUnknownFields());
    }
  }
}
