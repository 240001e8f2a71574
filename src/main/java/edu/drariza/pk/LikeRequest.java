/*
 * Defines an immutable protobuf message with three string fields, room_id, target_user_id and
 * group_id, built on the Wire runtime. The nested adapter turns the message into protobuf bytes
 * and back, and it is also the adapter behind the Android Parcelable support. Decoding fills a
 * Builder and then calls build(), so any field absent from the bytes takes the Builder's
 * empty-string default. Tags the adapter does not know are kept as unknown fields. They are
 * written back out on encode, counted by equals and hashCode, and dropped only by redact.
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

public final class LikeRequest extends AndroidMessage<LikeRequest, LikeRequest.Builder> {
    /**
     * Single shared codec for this type; both the CREATOR below and Wire's encode/decode calls go
     * through it.
     */
    public static final ProtoAdapter<LikeRequest> ADAPTER = new ProtoAdapter_LikeRequest();

    /**
     * Parcels carry this message in the form produced by ADAPTER, so changing the adapter also
     * changes what is read back from a Parcel.
     */
    public static final Parcelable.Creator<LikeRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These empty strings are assigned by Builder(), so decoded messages hold "" rather than null
     * for tags that were absent.
     */
    public static final String DEFAULT_ROOM_ID = "";

    public static final String DEFAULT_TARGET_USER_ID = "";

    public static final String DEFAULT_GROUP_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String room_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String target_user_id;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String group_id;

    /**
     * Same as the four-argument form with no unknown fields.
     */
    public LikeRequest(String room_id, String target_user_id, String group_id) {
        this(room_id, target_user_id, group_id, ByteString.EMPTY);
    }

    /**
     * No null checks are made here, so a field passed as null stays null; the encoder then writes
     * nothing for it.
     */
    public LikeRequest(String room_id, String target_user_id, String group_id,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.target_user_id = target_user_id;
        this.group_id = group_id;
    }

    /**
     * Copies the fields and unknown bytes back into a fresh Builder, so calling build() on it
     * unchanged gives an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.target_user_id = target_user_id;
        builder.group_id = group_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields take part in the comparison, so two messages with identical known fields but
     * different unknown bytes are not equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LikeRequest)) return false;
        LikeRequest o = (LikeRequest) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(target_user_id, o.target_user_id)
                && Internal.equals(group_id, o.group_id);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // hash that really is 0 is therefore recomputed on every call; the value stays the same
        // because the fields are final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (target_user_id != null ? target_user_id.hashCode() : 0);
            result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (room_id != null) builder.append(", room_id=").append(room_id);
        if (target_user_id != null) builder.append(", target_user_id=").append(target_user_id);
        if (group_id != null) builder.append(", group_id=").append(group_id);
        // Each part starts with ", ", and replace(0, 2) turns the first separator into the class
        // prefix. With every field null the builder is empty, replace clamps its end index, and
        // the result is "LikeRequest{}".
        return builder.replace(0, 2, "LikeRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_LikeRequest extends ProtoAdapter<LikeRequest> {
        public ProtoAdapter_LikeRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, LikeRequest.class);
        }

        @Override
        public int encodedSize(LikeRequest value) {
            // Must add up to exactly what encode writes. For example, room_id "abc" costs 1 key
            // byte, 1 length byte and 3 data bytes, so 5, while a null field adds 0.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_user_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.group_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LikeRequest value) throws IOException {
            // Fields are written in ascending tag order, followed by the preserved unknown bytes.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_user_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.group_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LikeRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. A tag that repeats overwrites
            // the earlier value, so the last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        builder.room_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 2: {
                        builder.target_user_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 3: {
                        builder.group_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    default: {
                        // Skipped fields are buffered by the reader, and
                        // endMessageAndGetUnknownFields hands them back after the loop.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public LikeRequest redact(LikeRequest value) {
            // Only unknown fields are removed; all three string fields are kept as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<LikeRequest, Builder> {
        public String room_id;

        public String target_user_id;

        public String group_id;

        public Builder() {
            room_id = DEFAULT_ROOM_ID;
            target_user_id = DEFAULT_TARGET_USER_ID;
            group_id = DEFAULT_GROUP_ID;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder target_user_id(String target_user_id) {
            this.target_user_id = target_user_id;
            return this;
        }

        public Builder group_id(String group_id) {
            this.group_id = group_id;
            return this;
        }

        @Override
        public LikeRequest build() {
            // buildUnknownFields collects whatever was added through addUnknownFields or
            // addUnknownField.
            return new LikeRequest(room_id, target_user_id, group_id, super.buildUnknownFields());
        }
    }
}
