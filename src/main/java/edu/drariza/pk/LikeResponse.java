/*
 * Defines an immutable protobuf response message for the Wire runtime, with an ErrNo status, a
 * text field err_tips and an Integer count of likes. The nested adapter converts it to and from
 * protobuf bytes, and it also backs Android Parcel support through CREATOR. Decoding starts from a
 * Builder whose defaults are ErrNo.SUCCESS, "" and 0, so absent tags never come out as null. An
 * err_no number that ErrNo has no constant for is kept as an unknown varint instead of failing the
 * decode. Unknown fields are re-encoded, counted by equals and hashCode, and removed only by
 * redact.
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

public final class LikeResponse extends AndroidMessage<LikeResponse, LikeResponse.Builder> {
    /**
     * Codec shared by CREATOR and by all Wire encoding and decoding of this type.
     */
    public static final ProtoAdapter<LikeResponse> ADAPTER = new ProtoAdapter_LikeResponse();

    public static final Parcelable.Creator<LikeResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * A decoded response with no tag 1, or with an unrecognised status number, reports this
     * status.
     */
    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

    public static final String DEFAULT_ERR_TIPS = "";

    /**
     * Boxed so that the field can be null when set through a constructor; Builder() always starts
     * it at 0.
     */
    public static final Integer DEFAULT_LIKES = 0;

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
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer likes;

    public LikeResponse(ErrNo err_no, String err_tips, Integer likes) {
        this(err_no, err_tips, likes, ByteString.EMPTY);
    }

    /**
     * Values are stored exactly as given, with no null checks; a null field is left out when
     * encoding.
     */
    public LikeResponse(ErrNo err_no, String err_tips, Integer likes, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
        this.likes = likes;
    }

    @Override
    public Builder newBuilder() {
        // Carrying the unknown fields over lets a response be edited and re-encoded without losing
        // data this class cannot read.
        Builder builder = new Builder();
        builder.err_no = err_no;
        builder.err_tips = err_tips;
        builder.likes = likes;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LikeResponse)) return false;
        LikeResponse o = (LikeResponse) other;
        // Unknown bytes are compared as well as the three fields, so they also affect hashCode.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips)
                && Internal.equals(likes, o.likes);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Caches into the inherited field on first use, with 0 as the marker for not computed. For
        // example, a likes value of 5 adds 5 after the previous total has been multiplied by 37.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
            result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
            result = result * 37 + (likes != null ? likes.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (err_no != null) builder.append(", err_no=").append(err_no);
        if (err_tips != null) builder.append(", err_tips=").append(err_tips);
        if (likes != null) builder.append(", likes=").append(likes);
        // replace(0, 2) swaps the leading ", " for the class name. With all fields null it yields
        // "LikeResponse{}".
        return builder.replace(0, 2, "LikeResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_LikeResponse extends ProtoAdapter<LikeResponse> {
        public ProtoAdapter_LikeResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, LikeResponse.class);
        }

        @Override
        public int encodedSize(LikeResponse value) {
            // Has to match encode byte for byte. For example, likes 300 takes a 1-byte key plus a
            // 2-byte varint, so 3 bytes.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                    + ProtoAdapter.INT32.encodedSizeWithTag(3, value.likes)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LikeResponse value) throws IOException {
            // Writes in tag order 1, 2, 3, then appends the unknown bytes that were kept.
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.likes);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LikeResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The raw status number is saved under tag 1 as an unknown varint and
                            // err_no keeps its default. Re-encoding writes both the default status
                            // and that saved number.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: {
                        builder.err_tips(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 3: {
                        // Overwrites the default 0; if tag 3 appears more than once, the last
                        // value is kept.
                        builder.likes(ProtoAdapter.INT32.decode(reader));
                        break;
                    }
                    default: {
                        // Tags 4 and above are buffered by the reader and returned from
                        // endMessageAndGetUnknownFields below.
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
            // Only unknown fields are cleared, which includes any status number saved by the catch
            // above; err_no, err_tips and likes are kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<LikeResponse, Builder> {
        public ErrNo err_no;

        public String err_tips;

        public Integer likes;

        public Builder() {
            err_no = DEFAULT_ERR_NO;
            err_tips = DEFAULT_ERR_TIPS;
            likes = DEFAULT_LIKES;
        }

        public Builder err_no(ErrNo err_no) {
            this.err_no = err_no;
            return this;
        }

        public Builder err_tips(String err_tips) {
            this.err_tips = err_tips;
            return this;
        }

        public Builder likes(Integer likes) {
            this.likes = likes;
            return this;
        }

        @Override
        public LikeResponse build() {
            // Passing null to a setter gives a null field here, because build() does not
            // substitute the defaults.
            return new LikeResponse(err_no, err_tips, likes, super.buildUnknownFields());
        }
    }
}
