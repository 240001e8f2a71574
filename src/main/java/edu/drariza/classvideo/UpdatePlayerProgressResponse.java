/*
 * Carries the outcome of a player-progress update as a Wire protobuf message with an error code
 * under tag 1 and an error text under tag 2. The nested Builder holds the field values and any
 * unknown-field bytes, and build() freezes them into the immutable message. The private adapter
 * encodes the fields straight from the message and decodes by filling a fresh Builder. CREATOR
 * reuses that adapter, so Android parceling also goes through the protobuf encoding. Unrecognised
 * tags and error-code numbers are kept as raw bytes rather than lost.
 */
package edu.drariza.classvideo;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ErrNo;

import java.io.IOException;

import okio.ByteString;

public final class UpdatePlayerProgressResponse extends AndroidMessage<UpdatePlayerProgressResponse, UpdatePlayerProgressResponse.Builder> {
    /**
     * ADAPTER has to be assigned before CREATOR, because static fields initialise in textual order
     * and newCreator receives ADAPTER at that moment.
     */
    public static final ProtoAdapter<UpdatePlayerProgressResponse> ADAPTER = new ProtoAdapter_UpdatePlayerProgressResponse();

    public static final Parcelable.Creator<UpdatePlayerProgressResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These match what the Builder constructor assigns, so a decoded message that lacks tag 1 or 2
     * reports SUCCESS and an empty string; the public constructors apply no defaults and keep
     * nulls as passed.
     */
    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

    public static final String DEFAULT_ERR_TIPS = "";

    @WireField(
            tag = 1,
            adapter = "edu.drariza.common.ErrNo#ADAPTER"
    )
    public final ErrNo err_no;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String err_tips;

    public UpdatePlayerProgressResponse(ErrNo err_no, String err_tips) {
        this(err_no, err_tips, ByteString.EMPTY);
    }

    public UpdatePlayerProgressResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_no = err_no;
        builder.err_tips = err_tips;
        // Copying the unknown bytes too makes newBuilder().build() equal to this message, since
        // equals compares them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdatePlayerProgressResponse)) return false;
        UpdatePlayerProgressResponse o = (UpdatePlayerProgressResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // hash that truly comes out 0 is simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
            result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (err_no != null) builder.append(", err_no=").append(err_no);
        if (err_tips != null) builder.append(", err_tips=").append(err_tips);
        // Each present field is written with a leading ", " and replace(0, 2, ...) swaps the first
        // separator for the class name, e.g. ", err_no=SUCCESS" becomes
        // "UpdatePlayerProgressResponse{err_no=SUCCESS}"; with both fields null the buffer is
        // empty, the end index is clamped to 0, and the result is
        // "UpdatePlayerProgressResponse{}".
        return builder.replace(0, 2, "UpdatePlayerProgressResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<UpdatePlayerProgressResponse, Builder> {
        public ErrNo err_no;

        public String err_tips;

        public Builder() {
            err_no = ErrNo.SUCCESS;
            err_tips = "";
        }

        public Builder err_no(ErrNo err_no) {
            this.err_no = err_no;
            return this;
        }

        public Builder err_tips(String err_tips) {
            this.err_tips = err_tips;
            return this;
        }

        @Override
        public UpdatePlayerProgressResponse build() {
            return new UpdatePlayerProgressResponse(err_no, err_tips, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdatePlayerProgressResponse extends ProtoAdapter<UpdatePlayerProgressResponse> {
        public ProtoAdapter_UpdatePlayerProgressResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdatePlayerProgressResponse.class);
        }

        @Override
        public int encodedSize(UpdatePlayerProgressResponse value) {
            // Must total exactly the bytes encode writes: each known field with its tag, plus the
            // stored unknown bytes at their raw size.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdatePlayerProgressResponse value) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdatePlayerProgressResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be passed to endMessageAndGetUnknownFields after the loop; that call
            // closes this message's length-limited region and returns what readUnknownField
            // buffered.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // A number with no ErrNo constant leaves err_no at its builder value,
                            // SUCCESS unless an earlier tag 1 set it, and keeps the raw number as
                            // a varint unknown field under tag 1 so encode writes it back.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: {
                        builder.err_tips(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public UpdatePlayerProgressResponse redact(UpdatePlayerProgressResponse value) {
            Builder builder = value.newBuilder();
            // Neither field is marked redacted, so redaction only drops the unknown bytes and
            // keeps the code and text.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
