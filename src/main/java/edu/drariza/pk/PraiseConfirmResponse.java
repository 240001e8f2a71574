/*
 * Carries an ErrNo result code and an err_tips text as an immutable Wire message. A Builder
 * handles construction, ADAPTER handles binary encoding, decoding and redaction, and CREATOR lets
 * the message pass through Android Parcels using the same adapter. Decoding starts from a Builder
 * preset to ErrNo.SUCCESS and "", then fills fields tag by tag. Bytes it cannot map are kept as
 * unknown fields, which encode writes back after the two known fields.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;

import okio.ByteString;

public final class PraiseConfirmResponse extends AndroidMessage<PraiseConfirmResponse, PraiseConfirmResponse.Builder> {

    public static final ProtoAdapter<PraiseConfirmResponse> ADAPTER = new ProtoAdapter_PraiseConfirmResponse();

    public static final Parcelable.Creator<PraiseConfirmResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * This matches the Builder default, so a response with no err_no on the wire, or one built
     * without setting it, reads as SUCCESS.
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

    /**
     * Builds the message with no unknown bytes.
     */
    public PraiseConfirmResponse(ErrNo err_no, String err_tips) {
        this(err_no, err_tips, ByteString.EMPTY);
    }

    public PraiseConfirmResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
    }

    @Override
    public Builder newBuilder() {
        // Copies both values and the unknown bytes, so editing the builder never touches this
        // instance.
        Builder builder = new Builder();
        builder.err_no = err_no;
        builder.err_tips = err_tips;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PraiseConfirmResponse)) return false;
        PraiseConfirmResponse o = (PraiseConfirmResponse) other;
        // Unknown bytes count toward equality alongside err_no and err_tips; Internal.equals
        // treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed. It
        // starts from the unknown bytes' hash, and each field then gives result*37 plus its own
        // hash, with null adding 0.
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
        // Fields are appended with a leading ", " that replace(0, 2, ...) swaps for
        // "PraiseConfirmResponse{". With err_no null and err_tips "busy", the result is
        // "PraiseConfirmResponse{err_tips=busy}".
        StringBuilder builder = new StringBuilder();
        if (err_no != null) builder.append(", err_no=").append(err_no);
        if (err_tips != null) builder.append(", err_tips=").append(err_tips);
        return builder.replace(0, 2, "PraiseConfirmResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PraiseConfirmResponse, Builder> {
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
        public PraiseConfirmResponse build() {
            return new PraiseConfirmResponse(err_no, err_tips, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PraiseConfirmResponse extends ProtoAdapter<PraiseConfirmResponse> {
        public ProtoAdapter_PraiseConfirmResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PraiseConfirmResponse.class);
        }

        @Override
        public int encodedSize(PraiseConfirmResponse value) {
            // This must total the same parts encode writes, because it sizes the length prefix
            // when this message is written length-delimited.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PraiseConfirmResponse value) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PraiseConfirmResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is handed back after the loop; nextTag gives -1 at the
            // end of this message.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An err_no number that ErrNo.ADAPTER cannot map is saved as a varint
                            // unknown field under tag 1, and err_no stays SUCCESS. Read through
                            // err_no, such a code therefore looks like success, while the raw
                            // number survives re-encoding.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
                    // Other tags are skipped into the reader's unknown-field buffer and returned
                    // by endMessageAndGetUnknownFields.
                    default: reader.readUnknownField(tag); break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PraiseConfirmResponse redact(PraiseConfirmResponse value) {
            // No fields are marked redacted, so this only removes the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
