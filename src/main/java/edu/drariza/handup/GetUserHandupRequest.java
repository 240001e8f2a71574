/*
 * Defines an immutable protobuf message with two string fields, room_id (tag 1) and user_id (tag
 * 2), on top of Wire's Android message support. A Builder collects the values, starting from ""
 * defaults, and build() creates the message. ADAPTER writes tag 1, then tag 2, then any
 * unrecognized bytes. Its decode reads tags back into a fresh Builder and keeps unknown tags so
 * they survive re-encoding. CREATOR makes parcels through the same ADAPTER.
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

public final class GetUserHandupRequest extends AndroidMessage<GetUserHandupRequest, GetUserHandupRequest.Builder> {
    /**
     * Must stay above CREATOR: static initializers run in source order and CREATOR reads ADAPTER.
     */
    public static final ProtoAdapter<GetUserHandupRequest> ADAPTER = new ProtoAdapter_GetUserHandupRequest();

    public static final Parcelable.Creator<GetUserHandupRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Neither DEFAULT_ constant is read by the Builder, which assigns its own "" literals.
     * Changing these constants alone therefore changes no default.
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

    public GetUserHandupRequest(String room_id, String user_id) {
        this(room_id, user_id, ByteString.EMPTY);
    }

    /**
     * Both strings are stored as given, so with this constructor either can be null, unlike the
     * Builder, which starts them at "". equals, hashCode and toString each handle null.
     */
    public GetUserHandupRequest(String room_id, String user_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.user_id = user_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.user_id = user_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetUserHandupRequest)) return false;
        GetUserHandupRequest o = (GetUserHandupRequest) other;
        // Unknown-field bytes must match as well. Internal.equals compares each string, including
        // the case where both are null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(user_id, o.user_id);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with zero meaning not yet computed.
        // The order is the unknown-fields hash, then times 37 plus the room_id hash, then times 37
        // plus the user_id hash; a null string adds 0.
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
        // Trace: room_id "r1" with user_id null builds ", room_id=r1", and replace(0, 2, ...)
        // turns it into "GetUserHandupRequest{room_id=r1}". A decoded request keeps "" for absent
        // tags, so it prints "room_id=" with nothing after it.
        if (room_id != null) builder.append(", room_id=").append(room_id);
        if (user_id != null) builder.append(", user_id=").append(user_id);
        return builder.replace(0, 2, "GetUserHandupRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_GetUserHandupRequest extends ProtoAdapter<GetUserHandupRequest> {
        public ProtoAdapter_GetUserHandupRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserHandupRequest.class);
        }

        @Override
        public int encodedSize(GetUserHandupRequest value) {
            // Must add up to exactly the bytes encode writes, including the raw unknown fields.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUserHandupRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_id);
            // Unrecognized bytes are appended after both known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUserHandupRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 when the message ends. If a tag occurs twice, the later value
            // overwrites the earlier one, and a tag that never occurs leaves the Builder's "".
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Preserves the field so that endMessageAndGetUnknownFields can hand it
                        // back to the builder.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public GetUserHandupRequest redact(GetUserHandupRequest value) {
            // Copies the message and removes only the unknown fields; both strings are kept as
            // they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetUserHandupRequest, Builder> {
        public String room_id;

        public String user_id;

        /**
         * These defaults are what decode leaves for a missing room_id or user_id.
         */
        public Builder() {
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
        public GetUserHandupRequest build() {
            // The unknown fields come from addUnknownFields calls made by newBuilder or decode.
            return new GetUserHandupRequest(room_id, user_id, super.buildUnknownFields());
        }
    }
}
