/*
 * Records a user's answer to one quiz question as an immutable Wire protobuf message that Android
 * can also pass through Parcels: question id, answer text, answer state and an optional nested
 * UrlInfo. It is built through the constructors, through Builder, or by
 * ProtoAdapter_UserQuestionRecord.decode, which fills a Builder from wire tags. newBuilder copies
 * an instance back into a Builder for editing. encodedSize and encode list the four tags in the
 * same order and finish with the preserved unknown fields.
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

public final class UserQuestionRecord extends AndroidMessage<UserQuestionRecord, UserQuestionRecord.Builder> {
    public static final ProtoAdapter<UserQuestionRecord> ADAPTER = new ProtoAdapter_UserQuestionRecord();

    /**
     * This line depends on ADAPTER being initialized first, because static fields initialize in
     * declaration order.
     */
    public static final Parcelable.Creator<UserQuestionRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final AnswerState DEFAULT_ANSWER_STATE = AnswerState.AnswerStateUnknown;

    public static final String DEFAULT_QUESTION_ID = "";

    public static final String DEFAULT_USER_ANSWERS = "";

    /**
     * The tag numbering differs from UserQuestionItem: here user_answers is tag 2 and answer_state
     * is tag 3. Code that moves data between the two classes cannot rely on matching tags.
     */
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
    public final AnswerState answer_state;

    /**
     * The Builder gives this nested message no default, so it stays null unless it is set or
     * decoded.
     */
    @WireField(
            tag = 4,
            adapter = "edu.drariza.quiz.UrlInfo#ADAPTER"
    )
    public final UrlInfo user_answer_url;

    /**
     * Stores the given values with no unknown fields. No defaults are substituted, so any field
     * may be null.
     */
    public UserQuestionRecord(String question_id, String user_answers, AnswerState answer_state,
                              UrlInfo user_answer_url) {
        this(question_id, user_answers, answer_state, user_answer_url, ByteString.EMPTY);
    }

    public UserQuestionRecord(String question_id, String user_answers, AnswerState answer_state,
                              UrlInfo user_answer_url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.question_id = question_id;
        this.user_answers = user_answers;
        this.answer_state = answer_state;
        this.user_answer_url = user_answer_url;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.question_id = question_id;
        builder.user_answers = user_answers;
        builder.answer_state = answer_state;
        builder.user_answer_url = user_answer_url;
        // Copying the unknown fields lets an edited copy still re-encode fields that this class
        // does not model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserQuestionRecord)) return false;
        UserQuestionRecord o = (UserQuestionRecord) other;
        // The unknown bytes are compared first, so records that differ only in preserved
        // unrecognized fields are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(question_id, o.question_id)
                && Internal.equals(user_answers, o.user_answers)
                && Internal.equals(answer_state, o.answer_state)
                && Internal.equals(user_answer_url, o.user_answer_url);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, and 0 means not yet computed. Each
        // field shifts the running value by multiplying by 37, and a null field adds 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (question_id != null ? question_id.hashCode() : 0);
            result = result * 37 + (user_answers != null ? user_answers.hashCode() : 0);
            result = result * 37 + (answer_state != null ? answer_state.hashCode() : 0);
            result = result * 37 + (user_answer_url != null ? user_answer_url.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every non-null field adds ", name=value", and the first two characters are then replaced
        // by the class prefix. For example, only question_id "q7" gives
        // "UserQuestionRecord{question_id=q7}".
        StringBuilder builder = new StringBuilder();
        if (question_id != null) builder.append(", question_id=").append(question_id);
        if (user_answers != null) builder.append(", user_answers=").append(user_answers);
        if (answer_state != null) builder.append(", answer_state=").append(answer_state);
        if (user_answer_url != null) builder.append(", user_answer_url=").append(user_answer_url);
        return builder.replace(0, 2, "UserQuestionRecord{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<UserQuestionRecord, Builder> {
        public String question_id;

        public String user_answers;

        public AnswerState answer_state;

        public UrlInfo user_answer_url;

        /**
         * user_answer_url is not initialized here and stays null, unlike the two strings and the
         * enum.
         */
        public Builder() {
            question_id = "";
            user_answers = "";
            answer_state = DEFAULT_ANSWER_STATE;
        }

        public Builder question_id(String question_id) {
            this.question_id = question_id;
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

        public Builder user_answer_url(UrlInfo user_answer_url) {
            this.user_answer_url = user_answer_url;
            return this;
        }

        @Override
        public UserQuestionRecord build() {
            return new UserQuestionRecord(question_id, user_answers, answer_state, user_answer_url, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UserQuestionRecord extends ProtoAdapter<UserQuestionRecord> {
        public ProtoAdapter_UserQuestionRecord() {
            super(FieldEncoding.LENGTH_DELIMITED, UserQuestionRecord.class);
        }

        @Override
        public int encodedSize(UserQuestionRecord value) {
            // This must agree with encode byte for byte, because the length prefix of an enclosing
            // message is computed from it.
            return STRING.encodedSizeWithTag(1, value.question_id)
                    + STRING.encodedSizeWithTag(2, value.user_answers)
                    + AnswerState.ADAPTER.encodedSizeWithTag(3, value.answer_state)
                    + UrlInfo.ADAPTER.encodedSizeWithTag(4, value.user_answer_url)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserQuestionRecord value) throws IOException {
            STRING.encodeWithTag(writer, 1, value.question_id);
            STRING.encodeWithTag(writer, 2, value.user_answers);
            AnswerState.ADAPTER.encodeWithTag(writer, 3, value.answer_state);
            UrlInfo.ADAPTER.encodeWithTag(writer, 4, value.user_answer_url);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserQuestionRecord decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Pairs with endMessageAndGetUnknownFields below, which ends this message and returns
            // the skipped tags.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.question_id(STRING.decode(reader)); break;
                    case 2: builder.user_answers(STRING.decode(reader)); break;
                    case 3: {
                        try {
                            builder.answer_state(AnswerState.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An unrecognized AnswerState number is stored as a VARINT unknown
                            // field under tag 3 rather than lost. answer_state stays at its
                            // default.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // The setter overwrites any earlier value, so if tag 4 appears more than once,
                    // the last decoded UrlInfo is kept.
                    case 4: builder.user_answer_url(UrlInfo.ADAPTER.decode(reader)); break;
                    default: {
                        // Unknown tags are read and retained by the reader, so decoding continues
                        // past fields from a newer schema.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public UserQuestionRecord redact(UserQuestionRecord value) {
            // The nested UrlInfo is redacted with its own adapter, but only when present, because
            // it can be null. The strings and state are kept, and unknown fields are cleared.
            Builder builder = value.newBuilder();
            if (builder.user_answer_url != null) builder.user_answer_url = UrlInfo.ADAPTER.redact(builder.user_answer_url);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
