/*
 * Wraps a single optional string at tag 1 as an immutable protobuf message and keeps any wire
 * bytes it did not recognise alongside it. The private adapter encodes and decodes the message,
 * and both decode and newBuilder go through the Builder to assemble instances. CREATOR reuses the
 * same adapter for Android Parcel transfer.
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

public final class EVGroupExtra extends AndroidMessage<EVGroupExtra, EVGroupExtra.Builder> {
    public static final ProtoAdapter<EVGroupExtra> ADAPTER = new ProtoAdapter_EVGroupExtra();
    public static final Parcelable.Creator<EVGroupExtra> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * The Builder starts from this empty string, so decoding input that lacks tag 1 yields ""
     * rather than null; the constructors pass null through untouched.
     */
    public static final String DEFAULT_BANKE_ID = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String banke_id;

    public EVGroupExtra(String banke_id) {
        this(banke_id, ByteString.EMPTY);
    }

    public EVGroupExtra(String banke_id, ByteString byteString) {
        super(ADAPTER, byteString);
        this.banke_id = banke_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.banke_id = this.banke_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EVGroupExtra)) {
            return false;
        }
        EVGroupExtra eVGroupExtra = (EVGroupExtra) obj;
        // Unknown bytes count toward equality, and two null banke_id values compare equal.
        if (unknownFields().equals(eVGroupExtra.unknownFields()) && Internal.equals(this.banke_id, eVGroupExtra.banke_id)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // The hash is the unknown-bytes hash times 37 plus the string's hash, or 0 for a null
        // string; it is cached unless the result is 0.
        int hashCode = (unknownFields().hashCode() * 37) + (this.banke_id != null ? this.banke_id.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.banke_id != null) {
            sb.append(", banke_id=");
            sb.append(this.banke_id);
        }
        // Replaces the leading ", " with the type prefix; when banke_id is null the builder is
        // empty and the result is "EVGroupExtra{}".
        StringBuilder replace = sb.replace(0, 2, "EVGroupExtra{");
        replace.append('}');
        return replace.toString();
    }

    private static final class ProtoAdapter_EVGroupExtra extends ProtoAdapter<EVGroupExtra> {
        ProtoAdapter_EVGroupExtra() {
            super(FieldEncoding.LENGTH_DELIMITED, EVGroupExtra.class);
        }

        public int encodedSize(EVGroupExtra eVGroupExtra) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, eVGroupExtra.banke_id) + eVGroupExtra.unknownFields().size();
        }

        public void encode(ProtoWriter protoWriter, EVGroupExtra eVGroupExtra) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, eVGroupExtra.banke_id);
            protoWriter.writeBytes(eVGroupExtra.unknownFields());
        }

        public EVGroupExtra decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // -1 marks the end of this message; any tag other than 1 goes into the
                // unknown-field buffer, and if tag 1 repeats, the last value wins.
                if (nextTag == -1) {
                    builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                    return builder.build();
                } else if (nextTag != 1) {
                    protoReader.readUnknownField(nextTag);
                } else {
                    builder.banke_id(ProtoAdapter.STRING.decode(protoReader));
                }
            }
        }

        /**
         * Only the unknown bytes are dropped; banke_id passes through redaction unchanged.
         */
        public EVGroupExtra redact(EVGroupExtra eVGroupExtra) {
            Builder newBuilder = eVGroupExtra.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<EVGroupExtra, Builder> {
        public String banke_id = EVGroupExtra.DEFAULT_BANKE_ID;

        public Builder banke_id(String banke_id) {
            this.banke_id = banke_id;
            return this;
        }

        @Override
        public EVGroupExtra build() {
            // buildUnknownFields turns the collected unknown fields into the ByteString stored by
            // the message.
            return new EVGroupExtra(this.banke_id, super.buildUnknownFields());
        }
    }
}
