/*
 * Immutable Wire message that records a finished round: its index, a RoundType and a nested
 * RoundScoreInfo. Decoding fills a Builder tag by tag and then builds it. Encoding writes tags 1
 * to 3 followed by the unknown bytes, and encodedSize sums the same parts. Unlike the other two
 * fields, round_score_info has no default, so it stays null unless tag 3 is present or a caller
 * sets it. Redaction recurses into the nested message through its own adapter.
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

import java.io.IOException;

import okio.ByteString;

public final class DoneRound extends AndroidMessage<DoneRound, DoneRound.Builder> {
    /**
     * Declared before CREATOR because CREATOR reads it during class initialisation and would
     * otherwise capture null.
     */
    public static final ProtoAdapter<DoneRound> ADAPTER = new ProtoAdapter_DoneRound();

    public static final Parcelable.Creator<DoneRound> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These match the Builder's starting values. No default exists for round_score_info.
     */
    public static final Integer DEFAULT_ROUND_INDEX = 0;

    public static final RoundType DEFAULT_ROUND_TYPE = RoundType.RoundTypeUnknown;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer round_index;

    @WireField(
            tag = 2,
            adapter = "edu.drariza.pk.RoundType#ADAPTER"
    )
    public final RoundType round_type;

    @WireField(
            tag = 3,
            adapter = "edu.drariza.pk.RoundScoreInfo#ADAPTER"
    )
    public final RoundScoreInfo round_score_info;

    /**
     * Stores no unknown fields. Arguments are kept as given, null included.
     */
    public DoneRound(Integer round_index, RoundType round_type, RoundScoreInfo round_score_info) {
        this(round_index, round_type, round_score_info, ByteString.EMPTY);
    }

    public DoneRound(Integer round_index, RoundType round_type, RoundScoreInfo round_score_info, ByteString unknownFields) {
        // The superclass keeps the adapter and the unknown bytes, which encoding, equality and
        // newBuilder read later.
        super(ADAPTER, unknownFields);
        this.round_index = round_index;
        this.round_type = round_type;
        this.round_score_info = round_score_info;
    }

    /**
     * The copy shares the same RoundScoreInfo reference rather than a separate copy of it.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.round_index = round_index;
        builder.round_type = round_type;
        builder.round_score_info = round_score_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DoneRound)) return false;
        DoneRound o = (DoneRound) other;
        // Unknown bytes are compared first. The nested message is compared through its own equals,
        // and two nulls count as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(round_index, o.round_index)
                && Internal.equals(round_type, o.round_type)
                && Internal.equals(round_score_info, o.round_score_info);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where zero means not yet computed. Each field's
        // hash, with null counting as 0, is folded in by multiplying by 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (round_index != null ? round_index.hashCode() : 0);
            result = result * 37 + (round_type != null ? round_type.hashCode() : 0);
            result = result * 37 + (round_score_info != null ? round_score_info.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (round_index != null) builder.append(", round_index=").append(round_index);
        if (round_type != null) builder.append(", round_type=").append(round_type);
        if (round_score_info != null) builder.append(", round_score_info=").append(round_score_info);
        // Drops the first ", " separator. With no fields set the result is "DoneRound{}", because
        // replace clamps its end to the empty buffer.
        return builder.replace(0, 2, "DoneRound{").append('}').toString();
    }

    private static final class ProtoAdapter_DoneRound extends ProtoAdapter<DoneRound> {
        public ProtoAdapter_DoneRound() {
            super(FieldEncoding.LENGTH_DELIMITED, DoneRound.class);
        }

        @Override
        public int encodedSize(DoneRound value) {
            // Must match encode term for term. round_index 200 under tag 1 costs one tag byte plus
            // two varint bytes, 3 in all; a null field adds 0.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.round_index)
                    + RoundType.ADAPTER.encodedSizeWithTag(2, value.round_type)
                    + RoundScoreInfo.ADAPTER.encodedSizeWithTag(3, value.round_score_info)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DoneRound value) throws IOException {
            // Null fields are skipped. round_index and round_type are non-null when built through
            // the Builder, so they are normally written even when they hold defaults.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.round_index);
            RoundType.ADAPTER.encodeWithTag(writer, 2, value.round_type);
            RoundScoreInfo.ADAPTER.encodeWithTag(writer, 3, value.round_score_info);
            // Unknown bytes go last, so unrecognised tags survive a decode followed by a
            // re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DoneRound decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. A repeated tag overwrites the
            // earlier value, and an absent tag leaves the Builder default in place.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.round_index(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: {
                        try {
                            // An unmatched enum number makes the adapter throw. The raw number is
                            // then kept as a VARINT unknown field under tag 2, and round_type
                            // stays RoundTypeUnknown.
                            builder.round_type(RoundType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // Decodes the nested message with its own adapter. A second tag 3 replaces the
                    // first rather than merging with it.
                    case 3: builder.round_score_info(RoundScoreInfo.ADAPTER.decode(reader)); break;
                    // Unrecognised tags are consumed and buffered, then collected by
                    // endMessageAndGetUnknownFields.
                    default: reader.readUnknownField(tag); break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public DoneRound redact(DoneRound value) {
            Builder builder = value.newBuilder();
            // The null check is needed because round_score_info has no default. Any redaction
            // rules of the nested type are applied through its adapter.
            if (builder.round_score_info != null) builder.round_score_info = RoundScoreInfo.ADAPTER.redact(builder.round_score_info);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<DoneRound, Builder> {
        public Integer round_index;

        public RoundType round_type;

        public RoundScoreInfo round_score_info;

        /**
         * round_score_info is left null because it has no default, unlike the two scalar fields.
         */
        public Builder() {
            round_index = 0;
            round_type = RoundType.RoundTypeUnknown;
        }

        /**
         * Each setter stores its argument unchecked, null included, and returns this for chaining.
         */
        public Builder round_index(Integer round_index) {
            this.round_index = round_index;
            return this;
        }

        public Builder round_type(RoundType round_type) {
            this.round_type = round_type;
            return this;
        }

        public Builder round_score_info(RoundScoreInfo round_score_info) {
            this.round_score_info = round_score_info;
            return this;
        }

        @Override
        public DoneRound build() {
            // Merges unknown fields added through addUnknownField or addUnknownFields into one
            // ByteString for the full constructor.
            return new DoneRound(round_index, round_type, round_score_info, super.buildUnknownFields());
        }
    }
}
