/*
 * Defines an immutable protobuf message made of an ErrNo value (tag 1), an error-tip string (tag
 * 2) and a nested UserHandUpAttr message (tag 3). A Builder collects the fields and build()
 * creates the message. ADAPTER encodes the fields in tag order and hands tags 1 and 3 to the ErrNo
 * and UserHandUpAttr adapters. Its decode keeps both unknown tags and enum numbers that have no
 * ErrNo constant as unknown fields, so re-encoding writes them back. redact also passes the nested
 * message through UserHandUpAttr's own redact.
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

import edu.drariza.common.ErrNo;
import edu.drariza.common.UserHandUpAttr;

import java.io.IOException;

import okio.ByteString;

public final class GetUserHandupResponse extends AndroidMessage<GetUserHandupResponse, GetUserHandupResponse.Builder> {
    /**
     * Must stay above CREATOR, since static fields are initialized in source order and CREATOR
     * reads ADAPTER.
     */
    public static final ProtoAdapter<GetUserHandupResponse> ADAPTER = new ProtoAdapter_GetUserHandupResponse();

    public static final Parcelable.Creator<GetUserHandupResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The Builder sets its own values rather than reading these constants. There is no default for
     * tag 3, so user_handup_attr starts as null.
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

    @WireField(
            tag = 3,
            adapter = "edu.drariza.common.UserHandUpAttr#ADAPTER"
    )
    public final UserHandUpAttr user_handup_attr;

    public GetUserHandupResponse(ErrNo err_no, String err_tips, UserHandUpAttr user_handup_attr) {
        this(err_no, err_tips, user_handup_attr, ByteString.EMPTY);
    }

    /**
     * All three fields are stored as given, so any of them can be null when this constructor is
     * called directly.
     */
    public GetUserHandupResponse(ErrNo err_no, String err_tips, UserHandUpAttr user_handup_attr, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
        this.user_handup_attr = user_handup_attr;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_no = err_no;
        builder.err_tips = err_tips;
        builder.user_handup_attr = user_handup_attr;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetUserHandupResponse)) return false;
        GetUserHandupResponse o = (GetUserHandupResponse) other;
        // Unknown fields take part in equality, and the nested message is compared through
        // UserHandUpAttr's equals, with Internal.equals covering the null cases.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_no, o.err_no)
                && Internal.equals(err_tips, o.err_tips)
                && Internal.equals(user_handup_attr, o.user_handup_attr);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where zero means not yet computed.
        // Each field is folded in as result * 37 plus its hash, in tag order, and a null field
        // adds 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
            result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
            result = result * 37 + (user_handup_attr != null ? user_handup_attr.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Trace: a decoded response with no tags 2 or 3 holds err_tips "" and a null attribute. It
        // prints "GetUserHandupResponse{err_no=...}" plus ", err_tips=" with nothing after it, and
        // the nested part is omitted.
        if (err_no != null) builder.append(", err_no=").append(err_no);
        if (err_tips != null) builder.append(", err_tips=").append(err_tips);
        if (user_handup_attr != null) builder.append(", user_handup_attr=").append(user_handup_attr);
        return builder.replace(0, 2, "GetUserHandupResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_GetUserHandupResponse extends ProtoAdapter<GetUserHandupResponse> {
        public ProtoAdapter_GetUserHandupResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserHandupResponse.class);
        }

        @Override
        public int encodedSize(GetUserHandupResponse value) {
            // Must equal what encode writes. The nested size comes from UserHandUpAttr.ADAPTER,
            // which also counts its length prefix.
            return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
                    + UserHandUpAttr.ADAPTER.encodedSizeWithTag(3, value.user_handup_attr)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUserHandupResponse value) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
            // The nested message is written as one length-delimited field under tag 3.
            UserHandUpAttr.ADAPTER.encodeWithTag(writer, 3, value.user_handup_attr);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUserHandupResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. Tags never seen leave the Builder
            // defaults in place.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            // A varint with no matching ErrNo constant throws
                            // EnumConstantNotFoundException. The raw number is kept as an unknown
                            // varint field under tag 1, so re-encoding preserves it. err_no itself
                            // keeps its previous value: on a fresh builder that is the default
                            // SUCCESS, so callers reading err_no see SUCCESS while the real number
                            // sits in unknownFields().
                            builder.err_no(ErrNo.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
                    // A second tag 3 replaces the first nested message rather than merging with
                    // it.
                    case 3: builder.user_handup_attr(UserHandUpAttr.ADAPTER.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public GetUserHandupResponse redact(GetUserHandupResponse value) {
            Builder builder = value.newBuilder();
            // The null check skips responses without tag 3. Otherwise the nested message goes
            // through UserHandUpAttr's redact, so its own redaction applies. Then the unknown
            // fields are dropped.
            if (builder.user_handup_attr != null) builder.user_handup_attr = UserHandUpAttr.ADAPTER.redact(builder.user_handup_attr);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetUserHandupResponse, Builder> {
        public ErrNo err_no;

        public String err_tips;

        public UserHandUpAttr user_handup_attr;

        public Builder() {
            // These are the values decode leaves when tag 1 or tag 2 is absent; user_handup_attr
            // has no default and stays null.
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

        public Builder user_handup_attr(UserHandUpAttr user_handup_attr) {
            this.user_handup_attr = user_handup_attr;
            return this;
        }

        @Override
        public GetUserHandupResponse build() {
            // The unknown fields include enum numbers that decode stored under tag 1.
            return new GetUserHandupResponse(err_no, err_tips, user_handup_attr, super.buildUnknownFields());
        }
    }
}
