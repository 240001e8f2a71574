/*
 * An immutable Wire protobuf message that carries one user's state in a room: sequence id, room
 * and user ids, camera, microphone, dark, hand-up and feedback sub-states, stream and window
 * modes, an update time and an RTC push target. Instances are built through the nested Builder,
 * which fills scalar defaults first. The private ProtoAdapter writes fields in tag order 1 to 12,
 * reads them back through a Builder, and keeps unrecognised tags as unknown-field bytes so they
 * survive a decode and re-encode round trip. The Parcelable CREATOR reuses the same ADAPTER, so
 * Android parcelling goes through the protobuf encoding.
 */
package edu.drariza.common;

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

public final class UserState extends AndroidMessage<UserState, UserState.Builder> {
    /**
     * Single adapter shared by encoding, decoding, redaction and the superclass; it must be
     * created before CREATOR, which is built from it.
     */
    public static final ProtoAdapter<UserState> ADAPTER = new ProtoAdapter_UserState();
    public static final Parcelable.Creator<UserState> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    /**
     * Default constants mirror what the Builder constructor assigns, so a decoded message lacking
     * these tags reports these values rather than null.
     */
    public static final Long DEFAULT_SEQ_ID = 0L;
    public static final String DEFAULT_ROOM_ID = "";
    public static final String DEFAULT_USER_ID = "";
    public static final UserStreamMode DEFAULT_USER_STREAM_MODE = UserStreamMode.UserStreamModeUnknown;
    public static final UserWindowMode DEFAULT_USER_WINDOW_MODE = UserWindowMode.UserWindowModeUnknown;
    public static final Long DEFAULT_UPDATE_TIME_MS = 0L;
    /**
     * Declared first but carries the highest tag; wire order comes from the tag numbers, not from
     * where the field is declared.
     */
    @WireField(
        tag = 12,
        adapter = "edu.drariza.common.RtcRoomToPush#ADAPTER"
    )
    public final RtcRoomToPush rtc_room_to_push;
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long seq_id;
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String room_id;
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_id;
    @WireField(
        tag = 4,
        adapter = "edu.drariza.common.UserCameraState#ADAPTER"
    )
    public final UserCameraState user_camera_state;
    @WireField(
        tag = 5,
        adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
    )
    public final UserMicrophoneState user_micro_state;
    @WireField(
        tag = 6,
        adapter = "edu.drariza.common.UserDarkStatus#ADAPTER"
    )
    public final UserDarkStatus user_dark_status;
    @WireField(
        tag = 7,
        adapter = "edu.drariza.common.UserHandUpAttr#ADAPTER"
    )
    public final UserHandUpAttr user_hand_up_attr;
    /**
     * Enum-valued field; the decoder keeps numbers it does not recognise as unknown fields instead
     * of failing.
     */
    @WireField(
        tag = 8,
        adapter = "edu.drariza.common.UserStreamMode#ADAPTER"
    )
    public final UserStreamMode user_stream_mode;
    @WireField(
        tag = 9,
        adapter = "edu.drariza.common.UserWindowMode#ADAPTER"
    )
    public final UserWindowMode user_window_mode;
    @WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long update_time_ms;
    @WireField(
        tag = 11,
        adapter = "edu.drariza.common.UserFeedbackStatus#ADAPTER"
    )
    public final UserFeedbackStatus user_feedback_status;

    /**
     * Convenience constructor for code that has no unknown fields to preserve; it passes an empty
     * byte string.
     */
    public UserState(Long seq_id, String room_id, String user_id, UserCameraState user_camera_state, UserMicrophoneState user_micro_state, UserDarkStatus user_dark_status, UserHandUpAttr user_hand_up_attr, UserStreamMode user_stream_mode, UserWindowMode user_window_mode, Long update_time_ms, UserFeedbackStatus user_feedback_status, RtcRoomToPush rtc_room_to_push) {
        this(seq_id, room_id, user_id, user_camera_state, user_micro_state, user_dark_status, user_hand_up_attr, user_stream_mode, user_window_mode, update_time_ms, user_feedback_status, rtc_room_to_push, ByteString.EMPTY);
    }

    /**
     * Stores references as given with no null checks; message-typed fields (camera, microphone,
     * dark, hand-up, feedback, RTC push) may therefore be null when never set.
     */
    public UserState(Long seq_id, String room_id, String user_id, UserCameraState user_camera_state, UserMicrophoneState user_micro_state, UserDarkStatus user_dark_status, UserHandUpAttr user_hand_up_attr, UserStreamMode user_stream_mode, UserWindowMode user_window_mode, Long update_time_ms, UserFeedbackStatus user_feedback_status, RtcRoomToPush rtc_room_to_push, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.seq_id = seq_id;
        this.room_id = room_id;
        this.user_id = user_id;
        this.user_camera_state = user_camera_state;
        this.user_micro_state = user_micro_state;
        this.user_dark_status = user_dark_status;
        this.user_hand_up_attr = user_hand_up_attr;
        this.user_stream_mode = user_stream_mode;
        this.user_window_mode = user_window_mode;
        this.update_time_ms = update_time_ms;
        this.user_feedback_status = user_feedback_status;
        this.rtc_room_to_push = rtc_room_to_push;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.seq_id = this.seq_id;
        builder.room_id = this.room_id;
        builder.user_id = this.user_id;
        builder.user_camera_state = this.user_camera_state;
        builder.user_micro_state = this.user_micro_state;
        builder.user_dark_status = this.user_dark_status;
        builder.user_hand_up_attr = this.user_hand_up_attr;
        builder.user_stream_mode = this.user_stream_mode;
        builder.user_window_mode = this.user_window_mode;
        builder.update_time_ms = this.update_time_ms;
        builder.user_feedback_status = this.user_feedback_status;
        builder.rtc_room_to_push = this.rtc_room_to_push;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof UserState)) {
            return false;
        } else {
            UserState o = (UserState)other;
            // Unknown fields are compared first; if they or any field from seq_id through
            // user_feedback_status differ the result is false, otherwise the outcome is the
            // rtc_room_to_push comparison. Internal.equals treats two nulls as equal.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.seq_id, o.seq_id) || !Internal.equals(this.room_id, o.room_id) || !Internal.equals(this.user_id, o.user_id) || !Internal.equals(this.user_camera_state, o.user_camera_state) || !Internal.equals(this.user_micro_state, o.user_micro_state) || !Internal.equals(this.user_dark_status, o.user_dark_status) || !Internal.equals(this.user_hand_up_attr, o.user_hand_up_attr) || !Internal.equals(this.user_stream_mode, o.user_stream_mode) || !Internal.equals(this.user_window_mode, o.user_window_mode) || !Internal.equals(this.update_time_ms, o.update_time_ms) || !Internal.equals(this.user_feedback_status, o.user_feedback_status) ? false : Internal.equals(this.rtc_room_to_push, o.rtc_room_to_push);
        }
    }

    @Override
    public int hashCode() {
        // Uses the hashCode field inherited from Message as a cache, where 0 means not yet
        // computed; a hash that really is 0 is simply recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, or 0 for null; with empty
            // unknown fields (hash h) and seq_id 5, the running value is h*37+5 before room_id is
            // folded in.
            result = result * 37 + (this.seq_id != null ? this.seq_id.hashCode() : 0);
            result = result * 37 + (this.room_id != null ? this.room_id.hashCode() : 0);
            result = result * 37 + (this.user_id != null ? this.user_id.hashCode() : 0);
            result = result * 37 + (this.user_camera_state != null ? this.user_camera_state.hashCode() : 0);
            result = result * 37 + (this.user_micro_state != null ? this.user_micro_state.hashCode() : 0);
            result = result * 37 + (this.user_dark_status != null ? this.user_dark_status.hashCode() : 0);
            result = result * 37 + (this.user_hand_up_attr != null ? this.user_hand_up_attr.hashCode() : 0);
            result = result * 37 + (this.user_stream_mode != null ? this.user_stream_mode.hashCode() : 0);
            result = result * 37 + (this.user_window_mode != null ? this.user_window_mode.hashCode() : 0);
            result = result * 37 + (this.update_time_ms != null ? this.update_time_ms.hashCode() : 0);
            result = result * 37 + (this.user_feedback_status != null ? this.user_feedback_status.hashCode() : 0);
            result = result * 37 + (this.rtc_room_to_push != null ? this.rtc_room_to_push.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", " separator, and null fields are left
        // out entirely.
        StringBuilder builder = new StringBuilder();
        if (this.seq_id != null) {
            builder.append(", seq_id=").append(this.seq_id);
        }

        if (this.room_id != null) {
            builder.append(", room_id=").append(this.room_id);
        }

        if (this.user_id != null) {
            builder.append(", user_id=").append(this.user_id);
        }

        if (this.user_camera_state != null) {
            builder.append(", user_camera_state=").append(this.user_camera_state);
        }

        if (this.user_micro_state != null) {
            builder.append(", user_micro_state=").append(this.user_micro_state);
        }

        if (this.user_dark_status != null) {
            builder.append(", user_dark_status=").append(this.user_dark_status);
        }

        if (this.user_hand_up_attr != null) {
            builder.append(", user_hand_up_attr=").append(this.user_hand_up_attr);
        }

        if (this.user_stream_mode != null) {
            builder.append(", user_stream_mode=").append(this.user_stream_mode);
        }

        if (this.user_window_mode != null) {
            builder.append(", user_window_mode=").append(this.user_window_mode);
        }

        if (this.update_time_ms != null) {
            builder.append(", update_time_ms=").append(this.update_time_ms);
        }

        if (this.user_feedback_status != null) {
            builder.append(", user_feedback_status=").append(this.user_feedback_status);
        }

        if (this.rtc_room_to_push != null) {
            builder.append(", rtc_room_to_push=").append(this.rtc_room_to_push);
        }

        // Replaces the first two characters, the leading ", ", with the class prefix; with every
        // field null the builder is empty and the result is just "UserState{}".
        return builder.replace(0, 2, "UserState{").append('}').toString();
    }

    /**
     * Length-delimited adapter: nested UserState values are written as a length prefix followed by
     * these bytes.
     */
    private static final class ProtoAdapter_UserState extends ProtoAdapter<UserState> {
        public ProtoAdapter_UserState() {
            super(FieldEncoding.LENGTH_DELIMITED, UserState.class);
        }

        @Override
        public int encodedSize(UserState value) {
            // Must stay consistent with encode: the same twelve tags and adapters plus the raw
            // unknown-field byte count; a field left null adds 0 under Wire's encodedSizeWithTag.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.user_id) + UserCameraState.ADAPTER.encodedSizeWithTag(4, value.user_camera_state) + UserMicrophoneState.ADAPTER.encodedSizeWithTag(5, value.user_micro_state) + UserDarkStatus.ADAPTER.encodedSizeWithTag(6, value.user_dark_status) + UserHandUpAttr.ADAPTER.encodedSizeWithTag(7, value.user_hand_up_attr) + UserStreamMode.ADAPTER.encodedSizeWithTag(8, value.user_stream_mode) + UserWindowMode.ADAPTER.encodedSizeWithTag(9, value.user_window_mode) + ProtoAdapter.INT64.encodedSizeWithTag(10, value.update_time_ms) + UserFeedbackStatus.ADAPTER.encodedSizeWithTag(11, value.user_feedback_status) + RtcRoomToPush.ADAPTER.encodedSizeWithTag(12, value.rtc_room_to_push) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserState value) throws IOException {
            // Fields are written in ascending tag order and unknown fields last, so decoding and
            // re-encoding gives back the same known fields with the unknown ones appended.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.user_id);
            UserCameraState.ADAPTER.encodeWithTag(writer, 4, value.user_camera_state);
            UserMicrophoneState.ADAPTER.encodeWithTag(writer, 5, value.user_micro_state);
            UserDarkStatus.ADAPTER.encodeWithTag(writer, 6, value.user_dark_status);
            UserHandUpAttr.ADAPTER.encodeWithTag(writer, 7, value.user_hand_up_attr);
            UserStreamMode.ADAPTER.encodeWithTag(writer, 8, value.user_stream_mode);
            UserWindowMode.ADAPTER.encodeWithTag(writer, 9, value.user_window_mode);
            ProtoAdapter.INT64.encodeWithTag(writer, 10, value.update_time_ms);
            UserFeedbackStatus.ADAPTER.encodeWithTag(writer, 11, value.user_feedback_status);
            RtcRoomToPush.ADAPTER.encodeWithTag(writer, 12, value.rtc_room_to_push);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserState decode(ProtoReader reader) throws IOException {
            long token;
            UserState.Builder values;
            int tag;
            // Starts from a Builder rather than nulls, so tags missing from the input leave the
            // Builder defaults in place (0 for seq_id and update_time_ms, the default strings and
            // the Unknown modes).
            values = new UserState.Builder();
            // The token returned here must be handed to endMessageAndGetUnknownFields so the
            // reader can close this message and return the unknown bytes it buffered.
            token = reader.beginMessage();

            // nextTag yields -1 once the message's bytes are used up; a tag that appears more than
            // once simply overwrites the earlier value in the Builder.
            while((tag = reader.nextTag()) != -1) {
                switch(tag) {
                    case 1:
                        values.seq_id(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        values.room_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        values.user_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        values.user_camera_state(UserCameraState.ADAPTER.decode(reader));
                        break;
                    case 5:
                        values.user_micro_state(UserMicrophoneState.ADAPTER.decode(reader));
                        break;
                    case 6:
                        values.user_dark_status(UserDarkStatus.ADAPTER.decode(reader));
                        break;
                    case 7:
                        values.user_hand_up_attr(UserHandUpAttr.ADAPTER.decode(reader));
                        break;
                    case 8:
                        try {
                            values.user_stream_mode(UserStreamMode.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            values.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                        }
                        break;
                    case 9:
                        try {
                            values.user_window_mode(UserWindowMode.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            values.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                        }
                        break;
                    case 10:
                        values.update_time_ms(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 11:
                        values.user_feedback_status(UserFeedbackStatus.ADAPTER.decode(reader));
                        break;
                    case 12:
                        values.rtc_room_to_push(RtcRoomToPush.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read and buffered by the reader; they come back
                        // through endMessageAndGetUnknownFields below.
                        reader.readUnknownField(tag);
                }
            }

            values.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return values.build();
        }

        @Override
        public UserState redact(UserState value) {
            Builder builder = value.newBuilder();
            if (builder.user_camera_state != null) {
                builder.user_camera_state = UserCameraState.ADAPTER.redact(builder.user_camera_state);
            }

            if (builder.user_micro_state != null) {
                builder.user_micro_state = UserMicrophoneState.ADAPTER.redact(builder.user_micro_state);
            }

            if (builder.user_dark_status != null) {
                builder.user_dark_status = UserDarkStatus.ADAPTER.redact(builder.user_dark_status);
            }

            if (builder.user_hand_up_attr != null) {
                builder.user_hand_up_attr = UserHandUpAttr.ADAPTER.redact(builder.user_hand_up_attr);
            }

            if (builder.user_feedback_status != null) {
                builder.user_feedback_status = UserFeedbackStatus.ADAPTER.redact(builder.user_feedback_status);
            }

            if (builder.rtc_room_to_push != null) {
                builder.rtc_room_to_push = RtcRoomToPush.ADAPTER.redact(builder.rtc_room_to_push);
            }

            // Unknown fields are cleared because their contents cannot be checked for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder of field values; its public fields can be set directly or through the chained
     * setters, and build() turns them into an immutable UserState.
     */
    public static final class Builder extends Message.Builder<UserState, Builder> {
        public Long seq_id;
        public String room_id;
        public String user_id;
        public UserCameraState user_camera_state;
        public UserMicrophoneState user_micro_state;
        public UserDarkStatus user_dark_status;
        public UserHandUpAttr user_hand_up_attr;
        public UserStreamMode user_stream_mode;
        public UserWindowMode user_window_mode;
        public Long update_time_ms;
        public UserFeedbackStatus user_feedback_status;
        public RtcRoomToPush rtc_room_to_push;

        /**
         * Sets the scalar and enum defaults; message-typed fields stay null until set.
         * update_time_ms is seeded from DEFAULT_SEQ_ID, which holds the same 0 as
         * DEFAULT_UPDATE_TIME_MS.
         */
        public Builder() {
            this.seq_id = UserState.DEFAULT_SEQ_ID;
            this.room_id = "";
            this.user_id = "";
            this.user_stream_mode = UserStreamMode.UserStreamModeUnknown;
            this.user_window_mode = UserWindowMode.UserWindowModeUnknown;
            this.update_time_ms = UserState.DEFAULT_SEQ_ID;
        }

        /**
         * Each setter stores its argument without validation, null included, and returns this so
         * calls can be chained.
         */
        public Builder seq_id(Long seq_id) {
            this.seq_id = seq_id;
            return this;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder user_camera_state(UserCameraState user_camera_state) {
            this.user_camera_state = user_camera_state;
            return this;
        }

        public Builder user_micro_state(UserMicrophoneState user_micro_state) {
            this.user_micro_state = user_micro_state;
            return this;
        }

        public Builder user_dark_status(UserDarkStatus user_dark_status) {
            this.user_dark_status = user_dark_status;
            return this;
        }

        public Builder user_hand_up_attr(UserHandUpAttr user_hand_up_attr) {
            this.user_hand_up_attr = user_hand_up_attr;
            return this;
        }

        public Builder user_stream_mode(UserStreamMode user_stream_mode) {
            this.user_stream_mode = user_stream_mode;
            return this;
        }

        public Builder user_window_mode(UserWindowMode user_window_mode) {
            this.user_window_mode = user_window_mode;
            return this;
        }

        public Builder update_time_ms(Long update_time_ms) {
            this.update_time_ms = update_time_ms;
            return this;
        }

        public Builder user_feedback_status(UserFeedbackStatus user_feedback_status) {
            this.user_feedback_status = user_feedback_status;
            return this;
        }

        public Builder rtc_room_to_push(RtcRoomToPush rtc_room_to_push) {
            this.rtc_room_to_push = rtc_room_to_push;
            return this;
        }

        @Override
        public UserState build() {
            return new UserState(this.seq_id, this.room_id, this.user_id, this.user_camera_state, this.user_micro_state, this.user_dark_status, this.user_hand_up_attr, this.user_stream_mode, this.user_window_mode, this.update_time_ms, this.user_feedback_status, this.rtc_room_to_push, this.buildUnknownFields());
        }
    }
}
