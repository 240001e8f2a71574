/*
 * Holds an immutable response made of an ErrNo code, a tip string and a 64-bit sequence id, and
 * converts it to and from protobuf bytes through the nested adapter. The same adapter backs the
 * Parcelable CREATOR. Decoding fills a Builder that starts at the declared defaults, so fields
 * missing from the input come out as SUCCESS, an empty string and 0 rather than null. build() then
 * hands the values to the full constructor. Bytes under tags the adapter does not handle are kept
 * as unknown fields. They count in equals and hashCode and are written back after the known fields
 * on encode.
 */
package edu.drariza.page;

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

public final class GetSeqIdResponse extends AndroidMessage<GetSeqIdResponse, GetSeqIdResponse.Builder> {
    public static final ProtoAdapter<GetSeqIdResponse> ADAPTER =
            new ProtoAdapter_GetSeqIdResponse();

    /**
     * Parcels carry the message as the bytes ADAPTER produces, so a parceled copy keeps its
     * unknown fields as well as the three values.
     */
    public static final Parcelable.Creator<GetSeqIdResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);


    private static final long serialVersionUID = 0L;

    /**
     * These defaults are applied only by the Builder constructor; the public constructors store
     * whatever they are given, so a message built directly can hold null fields.
     */
    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

    public static final String DEFAULT_ERR_TIPS = "";

    public static final Long DEFAULT_SEQ_ID = 0L;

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

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long seq_id;

    public GetSeqIdResponse(ErrNo err_no, String err_tips, Long seq_id) {
        // Starts with no unknown fields; null arguments stay null, and a null field is skipped
        // both when encoding and when printing.
        this(err_no, err_tips, seq_id, ByteString.EMPTY);
    }

    public GetSeqIdResponse(ErrNo err_no, String err_tips, Long seq_id,
                            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
        this.seq_id = seq_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_no = err_no;
        builder.err_tips = err_tips;
        builder.seq_id = seq_id;
        // Unknown fields are copied too, so newBuilder().build() is equal to the message it came
        // from.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetSeqIdResponse)) return false;
        GetSeqIdResponse o = (GetSeqIdResponse) other;
        // Unknown fields are compared first, so two responses with the same three values still
        // differ if only one carried extra tagged data.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips)
                && Internal.equals(seq_id, o.seq_id);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose hash really is 0 recomputes it on every call, which stays correct because
        // all fields are final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
            result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
            result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (err_no != null) builder.append(", err_no=").append(err_no);
        if (err_tips != null) builder.append(", err_tips=").append(err_tips);
        if (seq_id != null) builder.append(", seq_id=").append(seq_id);
        // The first field appended starts with ", ", and replace swaps those two characters for
        // the prefix; with only seq_id 5 set, ", seq_id=5" becomes "GetSeqIdResponse{seq_id=5}",
        // and with every field null the empty builder yields "GetSeqIdResponse{}".
        return builder.replace(0, 2, "GetSeqIdResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_GetSeqIdResponse extends ProtoAdapter<GetSeqIdResponse> {
        public ProtoAdapter_GetSeqIdResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetSeqIdResponse.class);
        }

        @Override
        public int encodedSize(GetSeqIdResponse value) {
            // Each term covers key plus value and is 0 for a null field; for example, seq_id 5
            // under tag 3 costs 2 bytes, one for the key byte 24 and one for the varint 5.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                    + ProtoAdapter.INT64.encodedSizeWithTag(3, value.seq_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetSeqIdResponse value) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            ProtoAdapter.INT64.encodeWithTag(writer, 3, value.seq_id);
            // Unknown fields are appended after tags 1 to 3, so re-encoding can order tags
            // differently from the bytes that were decoded.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetSeqIdResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; if a tag appears twice, the setter
            // overwrites and the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number ErrNo cannot map leaves err_no at its previous value
                            // and is stored as a VARINT unknown field under tag 1, so the number
                            // is written back unchanged on encode.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
                    default: {
                        // The reader keeps the skipped field so that it is returned by
                        // endMessageAndGetUnknownFields below.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // The token pairs this call with beginMessage, so it must come after the tag loop has
            // run out.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public GetSeqIdResponse redact(GetSeqIdResponse value) {
            // Only the unknown fields are removed; none of the three fields is treated as
            // redacted, so all their values survive.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetSeqIdResponse, Builder> {
        public ErrNo err_no;

        public String err_tips;

        public Long seq_id;

        public Builder() {
            err_no = DEFAULT_ERR_NO;
            err_tips = DEFAULT_ERR_TIPS;
            seq_id = DEFAULT_SEQ_ID;
        }

        public Builder err_no(ErrNo err_no) {
            this.err_no = err_no;
            return this;
        }

        public Builder err_tips(String err_tips) {
            this.err_tips = err_tips;
            return this;
        }

        public Builder seq_id(Long seq_id) {
            this.seq_id = seq_id;
            return this;
        }

        @Override
        public GetSeqIdResponse build() {
            // No checks are done here; any field set to null through a setter or the public fields
            // is passed on as null.
            return new GetSeqIdResponse(err_no, err_tips, seq_id, super.buildUnknownFields());
        }
    }
}
