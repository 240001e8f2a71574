/*
 * Holds one user's entry for a quiz question as an immutable Wire protobuf message that can also
 * be passed through Android Parcels: user id and name, an answer state, answer text, a
 * string-keyed map of option records and a remark name. Instances come from the constructors, from
 * Builder.build, or from ProtoAdapter_UserQuestionItem.decode, which fills a Builder tag by tag.
 * newBuilder goes the other way, so a copy can be edited and rebuilt. encodedSize and encode walk
 * the same six tags in the same order and then append the preserved unknown fields, so the two
 * must always change together.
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

public final class UserQuestionItem extends AndroidMessage<UserQuestionItem, UserQuestionItem.Builder> {
    public static final ProtoAdapter<UserQuestionItem> ADAPTER = new ProtoAdapter_UserQuestionItem();

    /**
     * ADAPTER must stay declared above this line: static fields initialize in text order, so a
     * CREATOR placed first would pass null to newCreator.
     */
    public static final Parcelable.Creator<UserQuestionItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_USER_ID = "";

    public static final String DEFAULT_USER_NAME = "";

    /**
     * The Builder constructor uses this constant. The string defaults above are mirrored there as
     * literal "" values rather than referenced.
     */
    public static final AnswerState DEFAULT_ANSWER_STATE = AnswerState.AnswerStateUnknown;

    public static final String DEFAULT_USER_ANSWERS = "";

    public static final String DEFAULT_REMARK_NAME = "";

    /**
     * Each tag number here is the field's identity on the wire. encodedSize, encode and decode
     * repeat the same numbers by hand, so a change must be made in all four places.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_name;

    @WireField(
            tag = 3,
            adapter = "edu.drariza.quiz.AnswerState#ADAPTER"
    )
    public final AnswerState answer_state;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_answers;

    /**
     * Unlike the other fields, equals, hashCode and toString use this map without a null check, so
     * they depend on it being non-null.
     */
    @WireField(
            tag = 5,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "edu.drariza.quiz.UserOptionRecord#ADAPTER"
    )
    public final Map<String, UserOptionRecord> user_option_record_map;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String remark_name;

    /**
     * Builds an item with no unknown fields. Values are stored exactly as passed; the Builder's
     * empty-string and enum defaults are not applied here, so null strings are possible.
     */
    public UserQuestionItem(String user_id, String user_name, AnswerState answer_state,
                            String user_answers, Map<String, UserOptionRecord> user_option_record_map,
                            String remark_name) {
        this(user_id, user_name, answer_state, user_answers, user_option_record_map, remark_name, ByteString.EMPTY);
    }

    public UserQuestionItem(String user_id, String user_name, AnswerState answer_state,
                            String user_answers, Map<String, UserOptionRecord> user_option_record_map,
                            String remark_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_id = user_id;
        this.user_name = user_name;
        this.answer_state = answer_state;
        this.user_answers = user_answers;
        this.user_option_record_map = Internal.immutableCopyOf("user_option_record_map", user_option_record_map);
        this.remark_name = remark_name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.user_name = user_name;
        builder.answer_state = answer_state;
        builder.user_answers = user_answers;
        builder.user_option_record_map = Internal.copyOf(user_option_record_map);
        builder.remark_name = remark_name;
        // Carrying unknown fields into the builder lets a decode, edit and encode round trip keep
        // fields this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserQuestionItem)) return false;
        UserQuestionItem o = (UserQuestionItem) other;
        // Unknown fields take part in equality, so two items with identical visible fields but
        // different preserved extra bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(user_id, o.user_id)
                && Internal.equals(user_name, o.user_name)
                && Internal.equals(answer_state, o.answer_state)
                && Internal.equals(user_answers, o.user_answers)
                && user_option_record_map.equals(o.user_option_record_map)
                && Internal.equals(remark_name, o.remark_name);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning "not computed yet". A
        // combined value that happens to be 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
            result = result * 37 + (answer_state != null ? answer_state.hashCode() : 0);
            result = result * 37 + (user_answers != null ? user_answers.hashCode() : 0);
            result = result * 37 + user_option_record_map.hashCode();
            result = result * 37 + (remark_name != null ? remark_name.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ", and replace(0, 2, ...) turns the
        // first separator into the class prefix. With only user_id "u1" set, ", user_id=u1"
        // becomes "UserQuestionItem{user_id=u1}".
        StringBuilder builder = new StringBuilder();
        if (user_id != null) builder.append(", user_id=").append(user_id);
        if (user_name != null) builder.append(", user_name=").append(user_name);
        if (answer_state != null) builder.append(", answer_state=").append(answer_state);
        if (user_answers != null) builder.append(", user_answers=").append(user_answers);
        // An empty map is left out, while the other fields are left out only when null.
        if (!user_option_record_map.isEmpty()) builder.append(", user_option_record_map=").append(user_option_record_map);
        if (remark_name != null) builder.append(", remark_name=").append(remark_name);
        return builder.replace(0, 2, "UserQuestionItem{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<UserQuestionItem, Builder> {
        public String user_id;

        public String user_name;

        public AnswerState answer_state;

        public String user_answers;

        public Map<String, UserOptionRecord> user_option_record_map;

        public String remark_name;

        /**
         * These defaults mean that build() with no setters gives empty strings,
         * DEFAULT_ANSWER_STATE and an empty map, never nulls.
         */
        public Builder() {
            user_id = "";
            user_name = "";
            answer_state = DEFAULT_ANSWER_STATE;
            user_answers = "";
            user_option_record_map = Internal.newMutableMap();
            remark_name = "";
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder user_name(String user_name) {
            this.user_name = user_name;
            return this;
        }

        public Builder answer_state(AnswerState answer_state) {
            this.answer_state = answer_state;
            return this;
        }

        public Builder user_answers(String user_answers) {
            this.user_answers = user_answers;
            return this;
        }

        /**
         * The map's entries are checked with Internal.checkElementsNotNull before they are stored.
         * Assigning the public field directly skips this check.
         */
        public Builder user_option_record_map(Map<String, UserOptionRecord> user_option_record_map) {
            Internal.checkElementsNotNull(user_option_record_map);
            this.user_option_record_map = user_option_record_map;
            return this;
        }

        public Builder remark_name(String remark_name) {
            this.remark_name = remark_name;
            return this;
        }

        @Override
        public UserQuestionItem build() {
            // buildUnknownFields gathers everything added through addUnknownField and
            // addUnknownFields, including enum values that decode could not map.
            return new UserQuestionItem(user_id, user_name, answer_state, user_answers, user_option_record_map, remark_name, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UserQuestionItem extends ProtoAdapter<UserQuestionItem> {
        /**
         * A single map adapter with string keys and UserOptionRecord values serves tag 5 for
         * sizing, encoding and decoding alike.
         */
        private final ProtoAdapter<Map<String, UserOptionRecord>> user_option_record_map = ProtoAdapter.newMapAdapter(STRING, UserOptionRecord.ADAPTER);

        public ProtoAdapter_UserQuestionItem() {
            super(FieldEncoding.LENGTH_DELIMITED, UserQuestionItem.class);
        }

        @Override
        public int encodedSize(UserQuestionItem value) {
            // The total must match exactly the bytes that encode writes, including the raw length
            // of the unknown fields, which are written unchanged.
            return STRING.encodedSizeWithTag(1, value.user_id)
                    + STRING.encodedSizeWithTag(2, value.user_name)
                    + AnswerState.ADAPTER.encodedSizeWithTag(3, value.answer_state)
                    + STRING.encodedSizeWithTag(4, value.user_answers)
                    + user_option_record_map.encodedSizeWithTag(5, value.user_option_record_map)
                    + STRING.encodedSizeWithTag(6, value.remark_name)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserQuestionItem value) throws IOException {
            STRING.encodeWithTag(writer, 1, value.user_id);
            STRING.encodeWithTag(writer, 2, value.user_name);
            AnswerState.ADAPTER.encodeWithTag(writer, 3, value.answer_state);
            STRING.encodeWithTag(writer, 4, value.user_answers);
            user_option_record_map.encodeWithTag(writer, 5, value.user_option_record_map);
            STRING.encodeWithTag(writer, 6, value.remark_name);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserQuestionItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessageAndGetUnknownFields
            // below to close this message and collect the unknown fields the reader kept.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.user_id(STRING.decode(reader)); break;
                    case 2: builder.user_name(STRING.decode(reader)); break;
                    case 3: {
                        try {
                            builder.answer_state(AnswerState.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number with no AnswerState constant is kept as a VARINT
                            // unknown field under tag 3, so re-encoding still emits it.
                            // answer_state keeps the builder default.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 4: builder.user_answers(STRING.decode(reader)); break;
                    // Each tag-5 occurrence decodes to a map that is merged with putAll. If a key
                    // appears again, its later value replaces the earlier one.
                    case 5: builder.user_option_record_map.putAll(user_option_record_map.decode(reader)); break;
                    case 6: builder.remark_name(STRING.decode(reader)); break;
                    default: {
                        // Unrecognized tags are consumed and kept by the reader, and they come
                        // back through the token at the end of the message.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public UserQuestionItem redact(UserQuestionItem value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.user_option_record_map, UserOptionRecord.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
