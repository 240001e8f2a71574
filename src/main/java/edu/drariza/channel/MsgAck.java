/*
 * Holds one channel acknowledgement as an immutable protobuf message. It carries channel, data and
 * push enums, message type and id strings, a send time, an NTP receive time, an NTP error flag and
 * two nested extra messages. Instances come from the nested Builder, which starts every scalar
 * field at a default, or from the nested adapter in ADAPTER, which encodes, decodes, sizes and
 * redacts them. CREATOR wraps the same adapter so a message can travel in an Android Parcel. Tags
 * the decoder does not recognise are kept as unknownFields and written back out on encode.
 */
package edu.drariza.channel;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class MsgAck extends AndroidMessage<MsgAck, MsgAck.Builder> {
    /**
     * Assigned in the static block; every size, encode, decode and redact call goes through it,
     * and the constructor hands it to the base class.
     */
    public static final ProtoAdapter<MsgAck> ADAPTER;

    /**
     * Built from ADAPTER, so parceling an instance goes through the same protobuf encoding as the
     * adapter.
     */
    public static final Parcelable.Creator<MsgAck> CREATOR;

    private static final long serialVersionUID = 0;

    /**
     * These defaults match what the Builder constructor assigns, but the Builder writes the values
     * out literally instead of reading these constants, so a changed default must be edited in
     * both places.
     */
    public static final ChannelType DEFAULT_CHANNEL_TYPE = ChannelType.ChannelTypeUnknown;

    public static final String DEFAULT_MSG_TYPE = "";

    public static final String DEFAULT_MSG_ID = "";

    public static final ChannelDataType DEFAULT_DATA_TYPE = ChannelDataType.ChannelDataTypeUnknown;

    public static final Long DEFAULT_SEND_TIME_MS = 0L;

    public static final ChannelPushType DEFAULT_PUSH_TYPE = ChannelPushType.ChannelPushTypeUnknown;

    public static final Boolean DEFAULT_NTP_ERROR = false;

    public static final Long DEFAULT_RECEIVE_NTP_TIME_MS = 0L;

    /**
     * Every field is nullable: the public constructors store whatever they are given, null
     * included, and a null field is left out of the encoded bytes, the encoded size and toString.
     */
    @WireField(
            tag = 1,
            adapter = "edu.drariza.channel.ChannelType#ADAPTER"
    )
    public final ChannelType channel_type;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String msg_type;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String msg_id;

    @WireField(
            tag = 4,
            adapter = "edu.drariza.channel.ChannelDataType#ADAPTER"
    )
    public final ChannelDataType data_type;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long send_time_ms;

    /**
     * Tag 10 is declared between tags 5 and 6, and encode writes fields in declaration order, so
     * tag 10 appears mid-stream. Protobuf parsing accepts any field order, and decode dispatches
     * on the tag number.
     */
    @WireField(
            tag = 10,
            adapter = "edu.drariza.channel.ChannelPushType#ADAPTER"
    )
    public final ChannelPushType push_type;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean ntp_error;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long receive_ntp_time_ms;

    /**
     * Unlike the scalar fields, the two nested messages have no default, so they stay null
     * whenever tags 8 or 9 are absent from the input or never set on the Builder.
     */
    @WireField(
            tag = 8,
            adapter = "edu.drariza.channel.FsmExtra#ADAPTER"
    )
    public final FsmExtra fsm_extra;

    @WireField(
            tag = 9,
            adapter = "edu.drariza.channel.UserStateExtra#ADAPTER"
    )
    public final UserStateExtra user_state_extra;

    static {
        // ADAPTER must be assigned before CREATOR, because newCreator keeps the adapter it is
        // given; swapping the two lines would hand it null.
        ADAPTER = new ProtoAdapter_MsgAck();
        CREATOR = AndroidMessage.newCreator(ADAPTER);
    }

    /**
     * Starts with ByteString.EMPTY, so a message built this way carries and encodes only its
     * declared fields.
     */
    public MsgAck(ChannelType channel_type, String msg_type, String msg_id, ChannelDataType data_type, Long send_time_ms, ChannelPushType push_type, Boolean ntp_error, Long receive_ntp_time_ms, FsmExtra fsm_extra, UserStateExtra user_state_extra) {
        this(channel_type, msg_type, msg_id, data_type, send_time_ms, push_type, ntp_error, receive_ntp_time_ms, fsm_extra, user_state_extra, ByteString.EMPTY);
    }

    /**
     * Applies no defaults and no checks; the defaults come only from the Builder constructor.
     */
    public MsgAck(ChannelType channel_type, String msg_type, String msg_id, ChannelDataType data_type, Long send_time_ms, ChannelPushType push_type, Boolean ntp_error, Long receive_ntp_time_ms, FsmExtra fsm_extra, UserStateExtra user_state_extra, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.channel_type = channel_type;
        this.msg_type = msg_type;
        this.msg_id = msg_id;
        this.data_type = data_type;
        this.send_time_ms = send_time_ms;
        this.push_type = push_type;
        this.ntp_error = ntp_error;
        this.receive_ntp_time_ms = receive_ntp_time_ms;
        this.fsm_extra = fsm_extra;
        this.user_state_extra = user_state_extra;
    }

    /**
     * Copies every field and the unknown field bytes, so building an unchanged builder gives a
     * message equal to this one; redact relies on this copy.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.channel_type = channel_type;
        builder.msg_type = msg_type;
        builder.msg_id = msg_id;
        builder.data_type = data_type;
        builder.send_time_ms = send_time_ms;
        builder.push_type = push_type;
        builder.ntp_error = ntp_error;
        builder.receive_ntp_time_ms = receive_ntp_time_ms;
        builder.fsm_extra = fsm_extra;
        builder.user_state_extra = user_state_extra;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown field bytes take part in equality, so a message decoded from input with extra tags
     * differs from one built with the same declared values. Internal.equals treats two nulls as
     * equal.
     */
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MsgAck)) return false;
        MsgAck o = (MsgAck) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(channel_type, o.channel_type)
                && Internal.equals(msg_type, o.msg_type)
                && Internal.equals(msg_id, o.msg_id)
                && Internal.equals(data_type, o.data_type)
                && Internal.equals(send_time_ms, o.send_time_ms)
                && Internal.equals(push_type, o.push_type)
                && Internal.equals(ntp_error, o.ntp_error)
                && Internal
                .equals(receive_ntp_time_ms, o.receive_ntp_time_ms)
                && Internal.equals(fsm_extra, o.fsm_extra)
                && Internal.equals(user_state_extra, o.user_state_extra);
    }

    /**
     * Computed once and cached in the inherited hashCode field, where 0 means not yet computed; a
     * message whose hash really is 0 therefore recomputes on every call. The fold starts from the
     * unknown fields' hash and, for each field in declaration order, multiplies the running value
     * by 37 and adds that field's hash, or 0 when it is null.
     */
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            int hashCode = unknownFields().hashCode();
            int i = hashCode * 37;
            ChannelType channel_type = this.channel_type;
            hashCode = (i + (channel_type != null ? channel_type
                    .hashCode() : 0)) * 37;
            String msg_type = this.msg_type;
            hashCode = (hashCode + (msg_type != null ? msg_type.hashCode() : 0))
                    * 37;
            // The msg_type local is reused here to hold msg_id.
            msg_type = this.msg_id;
            hashCode = (hashCode + (msg_type != null ? msg_type.hashCode() : 0))
                    * 37;
            ChannelDataType data_type = this.data_type;
            hashCode = (hashCode + (data_type != null ? data_type.hashCode()
                    : 0)) * 37;
            Long send_time_ms = this.send_time_ms;
            hashCode = (hashCode + (send_time_ms != null ? send_time_ms
                    .hashCode() : 0)) * 37;
            ChannelPushType push_type = this.push_type;
            hashCode = (hashCode + (push_type != null ? push_type.hashCode()
                    : 0)) * 37;
            Boolean ntp_error = this.ntp_error;
            hashCode = (hashCode + (ntp_error != null ? ntp_error.hashCode()
                    : 0)) * 37;
            Long receive_ntp_time_ms = this.receive_ntp_time_ms;
            hashCode = (hashCode + (receive_ntp_time_ms != null ? receive_ntp_time_ms
                    .hashCode() : 0)) * 37;
            FsmExtra fsm_extra = this.fsm_extra;
            hashCode = (hashCode + (fsm_extra != null ? fsm_extra.hashCode() : 0)) * 37;
            UserStateExtra user_state_extra = this.user_state_extra;
            // The last field is added without a trailing multiply by 37, so n fields give n
            // multiplications.
            result = hashCode + (user_state_extra != null ? user_state_extra
                    .hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Each present field is appended with a leading ", ", and the final replace overwrites the
     * first separator with the prefix. For example, only msg_id="a" gives ", msg_id=a" and then
     * "MsgAck{msg_id=a}". With every field null the buffer is empty, replace clamps its end to 0,
     * and the result is "MsgAck{}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (channel_type != null) builder.append(", channel_type=").append(
                channel_type);
        if (msg_type != null) builder.append(", msg_type=").append(msg_type);
        if (msg_id != null) builder.append(", msg_id=").append(msg_id);
        if (data_type != null) builder.append(", data_type=").append(
                data_type);
        if (send_time_ms != null) builder.append(", send_time_ms=").append(
                send_time_ms);
        if (push_type != null) builder.append(", push_type=").append(push_type);
        if (ntp_error != null) builder.append(", ntp_error=").append(ntp_error);
        if (receive_ntp_time_ms != null) builder.append(
                ", receive_ntp_time_ms=").append(receive_ntp_time_ms);
        if (fsm_extra != null) builder.append(", fsm_extra=").append(fsm_extra);
        if (user_state_extra != null) builder.append(", user_state_extra=")
                .append(user_state_extra);
        return builder.replace(0, 2, "MsgAck{").append('}').toString();
    }

    /**
     * Length-delimited because a message embedded in another is written as a length-prefixed byte
     * string.
     */
    private static final class ProtoAdapter_MsgAck extends ProtoAdapter<MsgAck> {
        ProtoAdapter_MsgAck() {
            super(FieldEncoding.LENGTH_DELIMITED, MsgAck.class);
        }

        /**
         * Must agree byte for byte with encode, because writers size nested messages from this
         * value. It is the sum of each field's tagged size, where a null field adds 0, plus the
         * raw unknown field bytes. A new field needs matching changes here, in encode, in decode
         * and in the Builder.
         */
        public int encodedSize(MsgAck value) {
            return ChannelType.ADAPTER.encodedSizeWithTag(1,
                    value.channel_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.msg_id)
                    + ChannelDataType.ADAPTER.encodedSizeWithTag(4,
                    value.data_type)
                    + ProtoAdapter.INT64.encodedSizeWithTag(5,
                    value.send_time_ms)
                    + ChannelPushType.ADAPTER.encodedSizeWithTag(10,
                    value.push_type)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.ntp_error)
                    + ProtoAdapter.INT64.encodedSizeWithTag(7,
                    value.receive_ntp_time_ms)
                    + FsmExtra.ADAPTER.encodedSizeWithTag(8, value.fsm_extra)
                    + UserStateExtra.ADAPTER.encodedSizeWithTag(9,
                    value.user_state_extra) + value.unknownFields().size();
        }

        /**
         * Writes fields in declaration order, skipping null ones, then appends the raw unknown
         * field bytes, so tags this class does not know survive a decode-then-encode round trip.
         */
        public void encode(ProtoWriter writer, MsgAck value) throws IOException {
            ChannelType.ADAPTER.encodeWithTag(writer, 1, value.channel_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.msg_id);
            ChannelDataType.ADAPTER.encodeWithTag(writer, 4, value.data_type);
            ProtoAdapter.INT64.encodeWithTag(writer, 5, value.send_time_ms);
            ChannelPushType.ADAPTER.encodeWithTag(writer, 10, value.push_type);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.ntp_error);
            ProtoAdapter.INT64.encodeWithTag(writer, 7,
                    value.receive_ntp_time_ms);
            FsmExtra.ADAPTER.encodeWithTag(writer, 8, value.fsm_extra);
            UserStateExtra.ADAPTER.encodeWithTag(writer, 9,
                    value.user_state_extra);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Starts from a fresh Builder, so a scalar tag absent from the input keeps its Builder
         * default rather than becoming null. The token from beginMessage must be passed to
         * endMessageAndGetUnknownFields once nextTag returns -1 at the end of this message's
         * bytes.
         */
        public MsgAck decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // If the number on the wire has no ChannelType constant, the enum adapter
                        // throws EnumConstantNotFoundException. The raw number is then kept as an
                        // unknown varint under tag 1, so it is written back on encode, while
                        // channel_type keeps its default. Tags 4 and 10 follow the same pattern.
                        try {
                            builder.channel_type(ChannelType.ADAPTER
                                    .decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT,
                                    (long) e.value);
                        }
                        break;
                    case 2:
                        builder.msg_type(ProtoAdapter.STRING
                                .decode(reader));
                        break;
                    case 3:
                        builder.msg_id(ProtoAdapter.STRING
                                .decode(reader));
                        break;
                    case 4:
                        try {
                            builder.data_type(ChannelDataType.ADAPTER
                                    .decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT,
                                    (long) e.value);
                        }
                        break;
                    case 5:
                        builder.send_time_ms(ProtoAdapter.INT64
                                .decode(reader));
                        break;
                    case 6:
                        builder.ntp_error(ProtoAdapter.BOOL
                                .decode(reader));
                        break;
                    case 7:
                        builder.receive_ntp_time_ms(ProtoAdapter.INT64
                                .decode(reader));
                        break;
                    case 8:
                        builder.fsm_extra(FsmExtra.ADAPTER
                                .decode(reader));
                        break;
                    case 9:
                        builder.user_state_extra(UserStateExtra.ADAPTER
                                .decode(reader));
                        break;
                    case 10:
                        try {
                            builder.push_type(ChannelPushType.ADAPTER
                                    .decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT,
                                    (long) e.value);
                        }
                        break;
                    default:
                        reader.readUnknownField(tag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * Works on a copy, so the passed message is left unchanged. The nested messages are
         * redacted by their own adapters. The scalar fields pass through unchanged, since none of
         * their WireField annotations is marked redacted, and all unknown field bytes are dropped.
         */
        public MsgAck redact(MsgAck value) {
            Builder builder = value.newBuilder();
            if (builder.fsm_extra != null) {
                builder.fsm_extra = FsmExtra.ADAPTER
                        .redact(builder.fsm_extra);
            }
            if (builder.user_state_extra != null) {
                builder.user_state_extra = UserStateExtra.ADAPTER
                        .redact(builder.user_state_extra);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable counterpart of the message. Its fields are public and can be set directly or
     * through setters that each return the same builder, so calls chain.
     */
    public static final class Builder extends
            com.squareup.wire.Message.Builder<MsgAck, Builder> {
        public ChannelType channel_type;

        public String msg_type;

        public String msg_id;

        public ChannelDataType data_type;

        public Long send_time_ms;

        public ChannelPushType push_type;

        public Boolean ntp_error;

        public Long receive_ntp_time_ms;

        public FsmExtra fsm_extra;

        public UserStateExtra user_state_extra;

        /**
         * Scalar fields start at the same values as the DEFAULT_ constants; fsm_extra and
         * user_state_extra start null.
         */
        public Builder() {
            this.channel_type = ChannelType.ChannelTypeUnknown;
            this.msg_type = "";
            this.msg_id = "";
            this.data_type = ChannelDataType.ChannelDataTypeUnknown;
            this.send_time_ms = Long.valueOf(0);
            this.push_type = ChannelPushType.ChannelPushTypeUnknown;
            this.ntp_error = false;
            this.receive_ntp_time_ms = Long.valueOf(0);
        }

        public Builder channel_type(ChannelType channel_type) {
            this.channel_type = channel_type;
            return this;
        }

        public Builder msg_type(String msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder msg_id(String msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public Builder data_type(ChannelDataType data_type) {
            this.data_type = data_type;
            return this;
        }

        public Builder send_time_ms(Long send_time_ms) {
            this.send_time_ms = send_time_ms;
            return this;
        }

        public Builder push_type(ChannelPushType push_type) {
            this.push_type = push_type;
            return this;
        }

        public Builder ntp_error(Boolean ntp_error) {
            this.ntp_error = ntp_error;
            return this;
        }

        public Builder receive_ntp_time_ms(Long receive_ntp_time_ms) {
            this.receive_ntp_time_ms = receive_ntp_time_ms;
            return this;
        }

        public Builder fsm_extra(FsmExtra fsm_extra) {
            this.fsm_extra = fsm_extra;
            return this;
        }

        public Builder user_state_extra(UserStateExtra user_state_extra) {
            this.user_state_extra = user_state_extra;
            return this;
        }

        /**
         * Passes the fields through unchecked, so a null given to a setter becomes a null field;
         * buildUnknownFields returns whatever addUnknownField and addUnknownFields collected.
         */
        public MsgAck build() {
            return new MsgAck(this.channel_type, this.msg_type, this.msg_id,
                    this.data_type, this.send_time_ms, this.push_type,
                    this.ntp_error, this.receive_ntp_time_ms, this.fsm_extra,
                    this.user_state_extra, super.buildUnknownFields());
        }
    }
}
