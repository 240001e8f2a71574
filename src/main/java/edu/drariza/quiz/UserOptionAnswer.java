/*
 * Records one chosen option as an immutable protobuf message: a string key and an AnswerState,
 * plus unrecognised fields kept as raw bytes. Builder fills both fields with defaults, an empty
 * key and AnswerStateUnknown. The adapter decodes into a Builder, so a decoded answer missing
 * either tag gets those defaults, while the constructors keep nulls as given. An AnswerState
 * number this code does not define is kept in the unknown bytes, so decoding and then re-encoding
 * still carries it.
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

public final class UserOptionAnswer extends AndroidMessage<UserOptionAnswer, UserOptionAnswer.Builder> {
  public static final ProtoAdapter<UserOptionAnswer> ADAPTER = new ProtoAdapter_UserOptionAnswer();

  public static final Parcelable.Creator<UserOptionAnswer> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_OPTION_KEY = "";
  /**
   * Because this is an ordinary constant, a decoded message with tag 2 absent holds the same value
   * as one that sent AnswerStateUnknown explicitly.
   */
  public static final AnswerState DEFAULT_IMPORT_ANSWER_STATE = AnswerState.AnswerStateUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String option_key;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.quiz.AnswerState#ADAPTER"
  )
  public final AnswerState import_answer_state;

  public UserOptionAnswer(String option_key, AnswerState import_answer_state) {
    this(option_key, import_answer_state, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, null included, and a null field is simply not encoded.
   */
  public UserOptionAnswer(String option_key, AnswerState import_answer_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.option_key = option_key;
    this.import_answer_state = import_answer_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.option_key = option_key;
    builder.import_answer_state = import_answer_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserOptionAnswer)) return false;
    UserOptionAnswer o = (UserOptionAnswer) other;
    // A message holding an unrecognised AnswerState number in its unknown bytes differs from the
    // same message without it.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(option_key, o.option_key)
        && Internal.equals(import_answer_state, o.import_answer_state);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The hash is (u * 37 + keyHash) * 37 + stateHash, where u is the unknown bytes' hash and
      // null counts as 0. It is cached unless it comes out as 0.
      result = result * 37 + (option_key != null ? option_key.hashCode() : 0);
      result = result * 37 + (import_answer_state != null ? import_answer_state.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (option_key != null) builder.append(", option_key=").append(option_key);
    // Only the two fields are printed, never the unknown bytes.
    if (import_answer_state != null) builder.append(", import_answer_state=").append(import_answer_state);
    return builder.replace(0, 2, "UserOptionAnswer{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserOptionAnswer, Builder> {
    public String option_key;
    public AnswerState import_answer_state;

    public Builder() {
      option_key = DEFAULT_OPTION_KEY;
      import_answer_state = DEFAULT_IMPORT_ANSWER_STATE;
    }

    public Builder option_key(String option_key) {
      this.option_key = option_key;
      return this;
    }

    public Builder import_answer_state(AnswerState import_answer_state) {
      this.import_answer_state = import_answer_state;
      return this;
    }

    @Override
    public UserOptionAnswer build() {
      return new UserOptionAnswer(option_key, import_answer_state, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserOptionAnswer extends ProtoAdapter<UserOptionAnswer> {

    public ProtoAdapter_UserOptionAnswer() {
      super(FieldEncoding.LENGTH_DELIMITED, UserOptionAnswer.class);
    }

    @Override
    public int encodedSize(UserOptionAnswer value) {
      // This must match encode byte for byte, and a null field adds 0. A key of "ab" on tag 1
      // costs 1 tag byte + 1 length byte + 2 = 4 bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.option_key)
          + AnswerState.ADAPTER.encodedSizeWithTag(2, value.import_answer_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserOptionAnswer value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.option_key);
      AnswerState.ADAPTER.encodeWithTag(writer, 2, value.import_answer_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserOptionAnswer decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.option_key(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              // An undefined number throws EnumConstantNotFoundException and is re-added as an
              // unknown tag-2 varint. import_answer_state then keeps what it held before, either
              // the default or an earlier tag-2 value.
              builder.import_answer_state(AnswerState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skipped fields are buffered by the reader and returned by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // This runs after the loop so that the token closes this message before build collects the
      // unknown bytes.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserOptionAnswer redact(UserOptionAnswer value) {
      Builder builder = value.newBuilder();
      // Both fields survive. Clearing the unknown fields also drops any preserved unrecognised
      // AnswerState number.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
