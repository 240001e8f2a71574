/*
 * Reports the outcome of a player-status update as a Wire protobuf message with an ErrNo code
 * under tag 1 and a text under tag 2. Values flow from the Builder, or the constructors, into an
 * immutable message whose fields and unknown bytes drive equals, hashCode and toString. The
 * private adapter writes those fields in tag order followed by the stored unknown bytes, and
 * decodes by populating a Builder preset to SUCCESS and an empty string. Because CREATOR is built
 * from the adapter, Android parceling uses this same encoding.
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

public final class UpdatePlayerStatusResponse extends AndroidMessage<UpdatePlayerStatusResponse, UpdatePlayerStatusResponse.Builder> {
    /**
     * Must stay declared above CREATOR; otherwise newCreator would run during class initialisation
     * while ADAPTER is still null.
     */
    public static final ProtoAdapter<UpdatePlayerStatusResponse> ADAPTER = new ProtoAdapter_UpdatePlayerStatusResponse();

    public static final Parcelable.Creator<UpdatePlayerStatusResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Mirrors the Builder constructor, which is what gives decoded messages these values when a
     * tag is absent; the two public constructors do not substitute them for null.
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

    public UpdatePlayerStatusResponse(ErrNo err_no, String err_tips) {
        this(err_no, err_tips, ByteString.EMPTY);
    }

    /**
     * Unknown bytes are kept exactly as supplied so that encode can replay them after the two
     * known fields.
     */
    public UpdatePlayerStatusResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_no = err_no;
        builder.err_tips = err_tips;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdatePlayerStatusResponse)) return false;
        UpdatePlayerStatusResponse o = (UpdatePlayerStatusResponse) other;
        // Comparing unknown bytes first means a response holding an unrecognised error number
        // never equals one without it, even when err_no matches.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips);
    }

    @Override
    public int hashCode() {
        // Relies on the base class's cached hashCode field, where 0 stands for not computed; the
        // fields are final, so recomputing always gives the same value.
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
        // Fields are appended with a ", " prefix and the first two characters are then replaced by
        // the class name, e.g. ", err_tips=busy" becomes
        // "UpdatePlayerStatusResponse{err_tips=busy}".
        return builder.replace(0, 2, "UpdatePlayerStatusResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<UpdatePlayerStatusResponse, Builder> {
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
        public UpdatePlayerStatusResponse build() {
            return new UpdatePlayerStatusResponse(err_no, err_tips, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdatePlayerStatusResponse extends ProtoAdapter<UpdatePlayerStatusResponse> {
        public ProtoAdapter_UpdatePlayerStatusResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdatePlayerStatusResponse.class);
        }

        @Override
        public int encodedSize(UpdatePlayerStatusResponse value) {
            // The sum has to match what encode emits: tag plus value for each known field, and the
            // unknown bytes at their stored length.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdatePlayerStatusResponse value) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdatePlayerStatusResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage limits reading to this message; the token is consumed by
            // endMessageAndGetUnknownFields once nextTag returns -1.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // When the number has no ErrNo constant, err_no keeps its prior
                            // builder value and the raw number is stored as a varint unknown field
                            // under tag 1, so it is not silently lost.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: {
                        builder.err_tips(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    default: {
                        // The skipped field is buffered by the reader and attached to the builder
                        // after the loop.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public UpdatePlayerStatusResponse redact(UpdatePlayerStatusResponse value) {
            Builder builder = value.newBuilder();
            // No field is marked redacted, so the redacted copy differs from the original only by
            // having no unknown bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
