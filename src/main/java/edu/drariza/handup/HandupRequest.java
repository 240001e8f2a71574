/*
 * Defines an immutable protobuf message with two strings, room_id (tag 1) and user_id (tag 2),
 * built on Wire's Android message support. A Builder collects the values from "" defaults and
 * build() creates the message. ADAPTER writes the known tags in order and then the unrecognized
 * bytes. Its decode rebuilds a message through a fresh Builder while keeping unknown tags for
 * re-encoding. CREATOR makes parcels through ADAPTER, and newBuilder gives an editable copy.
 */
package edu.drariza.handup;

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

public final class HandupRequest extends AndroidMessage<HandupRequest, HandupRequest.Builder> {
    /**
     * Declared before CREATOR because static fields initialize in source order and CREATOR depends
     * on ADAPTER.
     */
    public static final ProtoAdapter<HandupRequest> ADAPTER = new ProtoAdapter_HandupRequest();

    public static final Parcelable.Creator<HandupRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These constants are not consulted by the Builder, which writes its own "" literals; editing
     * them alone leaves every default unchanged.
     */
    public static final String DEFAULT_ROOM_ID = "";

    public static final String DEFAULT_USER_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String room_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_id;

    public HandupRequest(String room_id, String user_id) {
        this(room_id, user_id, ByteString.EMPTY);
    }

    /**
     * Either string may be null here, since nothing checks them. The Builder is the path that
     * starts them at "".
     */
    public HandupRequest(String room_id, String user_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.user_id = user_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.user_id = user_id;
        // Carrying the unknown fields over lets a copy edited through the builder still re-encode
        // tags this class does not recognize.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HandupRequest)) return false;
        HandupRequest o = (HandupRequest) other;
        // Unknown bytes count toward equality, so messages that agree on both strings can still
        // differ.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(user_id, o.user_id);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where zero means not yet computed,
        // so a real hash of zero is recomputed on each call. Null strings contribute 0 to the
        // result * 37 chain.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Trace: room_id null and user_id "u1" give ", user_id=u1", and dropping the first two
        // characters yields "HandupRequest{user_id=u1}".
        if (room_id != null) builder.append(", room_id=").append(room_id);
        if (user_id != null) builder.append(", user_id=").append(user_id);
        return builder.replace(0, 2, "HandupRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_HandupRequest extends ProtoAdapter<HandupRequest> {
        public ProtoAdapter_HandupRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, HandupRequest.class);
        }

        @Override
        public int encodedSize(HandupRequest value) {
            // Has to match encode field for field, plus the length of the unknown-field bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HandupRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_id);
            // Unrecognized bytes go after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HandupRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reading stops when nextTag returns -1. A repeated tag keeps its last value, and a
            // missing tag leaves "".
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // The skipped field is retained so that endMessageAndGetUnknownFields
                        // returns it with the token from beginMessage.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public HandupRequest redact(HandupRequest value) {
            // Only the unknown fields are cleared; room_id and user_id are copied through
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<HandupRequest, Builder> {
        public String room_id;

        public String user_id;

        public Builder() {
            // decode relies on these for any tag absent from the input, so a decoded request never
            // has null strings.
            room_id = "";
            user_id = "";
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        @Override
        public HandupRequest build() {
            // The unknown fields come from newBuilder or decode, via addUnknownFields.
            return new HandupRequest(room_id, user_id, super.buildUnknownFields());
        }
    }
}
