/*
 * Holds a four-field protobuf message (room_id, round_type, biz_id, switch_) and converts it to
 * and from the Wire binary format. Instances are immutable. The nested Builder starts from the
 * DEFAULT_ values, and decode uses it too: it sets one field per tag read, then calls build().
 * ADAPTER does the encoding, decoding and redacting, and CREATOR reuses it so the message can
 * travel in Android Parcels. Bytes for tags the adapter cannot map are carried in unknownFields
 * and written back on encode.
 */
package edu.drariza.pk;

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

public final class PraiseConfirmRequest extends AndroidMessage<PraiseConfirmRequest, PraiseConfirmRequest.Builder> {

    public static final ProtoAdapter<PraiseConfirmRequest> ADAPTER = new ProtoAdapter_PraiseConfirmRequest();

    /**
     * Parcel support goes through the same ADAPTER, so a parcelled message carries the bytes
     * encode writes.
     */
    public static final Parcelable.Creator<PraiseConfirmRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants equal the values a new Builder starts with. The constructors apply no
     * defaults, so passing null leaves a field null.
     */
    public static final String DEFAULT_ROOM_ID = "";

    public static final RoundType DEFAULT_ROUND_TYPE = RoundType.RoundTypeUnknown;

    public static final String DEFAULT_BIZ_ID = "";

    public static final PraiseSwitch DEFAULT_SWITCH_ = PraiseSwitch.PraiseSwitchUnknown;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String room_id;

    @WireField(
            tag = 2,
            adapter = "edu.drariza.pk.RoundType#ADAPTER"
    )
    public final RoundType round_type;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String biz_id;

    @WireField(
            tag = 4,
            adapter = "edu.drariza.pk.PraiseSwitch#ADAPTER"
    )
    public final PraiseSwitch switch_;

    /**
     * Passes no unknown bytes, so re-encoding writes only the four known tags.
     */
    public PraiseConfirmRequest(String room_id, RoundType round_type, String biz_id, PraiseSwitch switch_) {
        this(room_id, round_type, biz_id, switch_, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of fields decode could not map, so a decode and re-encode
     * round trip keeps them.
     */
    public PraiseConfirmRequest(String room_id, RoundType round_type, String biz_id, PraiseSwitch switch_, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.round_type = round_type;
        this.biz_id = biz_id;
        this.switch_ = switch_;
    }

    @Override
    public Builder newBuilder() {
        // The builder gets the current values and the unknown bytes, so build() on an unchanged
        // builder yields an equal message.
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.round_type = round_type;
        builder.biz_id = biz_id;
        builder.switch_ = switch_;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PraiseConfirmRequest)) return false;
        PraiseConfirmRequest o = (PraiseConfirmRequest) other;
        // Unknown bytes take part in equality, so two messages with identical fields but different
        // unmapped data are not equal. Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(round_type, o.round_type)
                && Internal.equals(biz_id, o.biz_id)
                && Internal.equals(switch_, o.switch_);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed, so
        // a message whose hash really is 0 recomputes it on each call. Each step multiplies by 37
        // and adds the next field's hash, with null counting as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (round_type != null ? round_type.hashCode() : 0);
            result = result * 37 + (biz_id != null ? biz_id.hashCode() : 0);
            result = result * 37 + (switch_ != null ? switch_.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ", and the first two characters are
        // then replaced by the class name and brace. With only room_id="r1" set, the text goes
        // from ", room_id=r1" to "PraiseConfirmRequest{room_id=r1}". With all fields null, the
        // result is "PraiseConfirmRequest{}".
        StringBuilder builder = new StringBuilder();
        if (room_id != null) builder.append(", room_id=").append(room_id);
        if (round_type != null) builder.append(", round_type=").append(round_type);
        if (biz_id != null) builder.append(", biz_id=").append(biz_id);
        // The label is "switch", without the trailing underscore of the field name.
        if (switch_ != null) builder.append(", switch=").append(switch_);
        return builder.replace(0, 2, "PraiseConfirmRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PraiseConfirmRequest, Builder> {
        public String room_id;

        public RoundType round_type;

        public String biz_id;

        public PraiseSwitch switch_;

        /**
         * A fresh builder holds the DEFAULT_ values, so a field absent from the input decodes to
         * "" or the Unknown enum constant, not to null.
         */
        public Builder() {
            room_id = "";
            round_type = RoundType.RoundTypeUnknown;
            biz_id = "";
            switch_ = PraiseSwitch.PraiseSwitchUnknown;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder round_type(RoundType round_type) {
            this.round_type = round_type;
            return this;
        }

        public Builder biz_id(String biz_id) {
            this.biz_id = biz_id;
            return this;
        }

        public Builder switch_(PraiseSwitch switch_) {
            this.switch_ = switch_;
            return this;
        }

        @Override
        public PraiseConfirmRequest build() {
            // buildUnknownFields gathers the bytes added through addUnknownField and
            // addUnknownFields during decode or newBuilder.
            return new PraiseConfirmRequest(room_id, round_type, biz_id, switch_, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PraiseConfirmRequest extends ProtoAdapter<PraiseConfirmRequest> {
        public ProtoAdapter_PraiseConfirmRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PraiseConfirmRequest.class);
        }

        @Override
        public int encodedSize(PraiseConfirmRequest value) {
            // This must add up the same pieces encode writes, because the size is used for length
            // prefixes and buffers. A field added to encode but not here makes the size wrong.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
                    + RoundType.ADAPTER.encodedSizeWithTag(2, value.round_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.biz_id)
                    + PraiseSwitch.ADAPTER.encodedSizeWithTag(4, value.switch_)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PraiseConfirmRequest value) throws IOException {
            // Fields are written in tag order 1 to 4, followed by the raw unknown bytes.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            RoundType.ADAPTER.encodeWithTag(writer, 2, value.round_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.biz_id);
            PraiseSwitch.ADAPTER.encodeWithTag(writer, 4, value.switch_);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PraiseConfirmRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessageAndGetUnknownFields
            // after the loop. nextTag returns -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: {
                        try {
                            builder.round_type(RoundType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Take a number that RoundType.ADAPTER cannot map, say 9: it is kept
                            // as a varint unknown field under tag 2, and round_type keeps its
                            // default RoundTypeUnknown. The 9 is written back among the unknown
                            // bytes on re-encode.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 3: builder.biz_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: {
                        try {
                            builder.switch_(PraiseSwitch.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // switch_ is handled the same way. A value of 5, which
                            // PraiseSwitch.fromValue maps to null, goes into the unknown fields,
                            // and switch_ stays PraiseSwitchUnknown.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // readUnknownField stores the skipped field inside the reader; those bytes
                    // come back from endMessageAndGetUnknownFields.
                    default: reader.readUnknownField(tag); break;
                }
            }
            // These bytes are added after any enum numbers saved in the loop, so those numbers
            // come first in the unknown bytes.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PraiseConfirmRequest redact(PraiseConfirmRequest value) {
            // No field here is marked redacted, so redaction only drops the unknown bytes and
            // keeps all four values.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
