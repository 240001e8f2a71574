/*
 * Holds a reply as an immutable Wire protobuf message with an ErrNo enum under tag 1 and a string
 * under tag 2, plus any unrecognized bytes. A Builder starts from ErrNo.SUCCESS and an empty
 * string, and build() freezes its current values. The private adapter sizes, encodes, decodes and
 * redacts the message. When decoding, it keeps a tag 1 number with no matching ErrNo constant as
 * raw unknown data instead of failing. CREATOR uses the same adapter for Android Parcels.
 */
package edu.drariza.wall;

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

public final class LikeResponse extends AndroidMessage<LikeResponse, LikeResponse.Builder> {
    public static final ProtoAdapter<LikeResponse> ADAPTER = new ProtoAdapter_LikeResponse();

    public static final Parcelable.Creator<LikeResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Matches the Builder's starting value, so a decoded response without tag 1 reports SUCCESS.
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

    public LikeResponse(ErrNo err_no, String err_tips) {
        this(err_no, err_tips, ByteString.EMPTY);
    }

    /**
     * Accepts null for either field; only the Builder supplies the defaults.
     */
    public LikeResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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
        if (!(other instanceof LikeResponse)) return false;
        LikeResponse o = (LikeResponse) other;
        // Unknown bytes count toward equality, so an unmatched enum number kept there makes two
        // otherwise equal responses differ.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed;
        // null fields count as 0. Each field folds in as result * 37 + fieldHash; for example, 3
        // and then 10 give 121.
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
        // For example, err_no SUCCESS and err_tips "x" give "LikeResponse{err_no=SUCCESS,
        // err_tips=x}"; a null field is omitted.
        StringBuilder builder = new StringBuilder();
        if (err_no != null) builder.append(", err_no=").append(err_no);
        if (err_tips != null) builder.append(", err_tips=").append(err_tips);
        return builder.replace(0, 2, "LikeResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_LikeResponse extends ProtoAdapter<LikeResponse> {
        public ProtoAdapter_LikeResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, LikeResponse.class);
        }

        @Override
        public int encodedSize(LikeResponse value) {
            // Must stay in step with encode: the enum and string sizes plus the unknown bytes that
            // encode appends.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LikeResponse value) throws IOException {
            // Writes the enum through ErrNo's adapter, then the string, then any retained unknown
            // bytes, including an unmatched tag 1 number.
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LikeResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // A number with no ErrNo constant is kept as a varint unknown field
                            // under tag 1. err_no then keeps its previous value (SUCCESS unless an
                            // earlier tag 1 set it), and the raw number is re-encoded later.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Other unrecognized tags are skipped here, and their bytes are gathered
                        // when the message ends.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public LikeResponse redact(LikeResponse value) {
            Builder builder = value.newBuilder();
            // Only the unknown bytes, including any unmatched enum number, are removed; err_no and
            // err_tips stay as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<LikeResponse, Builder> {
        public ErrNo err_no;

        public String err_tips;

        public Builder() {
            // Gives decoded input without tags 1 or 2 the values SUCCESS and "" rather than null.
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
        public LikeResponse build() {
            // Creates a new immutable response on each call and attaches any unknown bytes added
            // during decoding.
            return new LikeResponse(err_no, err_tips, buildUnknownFields());
        }
    }
}
