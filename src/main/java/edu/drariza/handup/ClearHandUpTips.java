/*
 * Defines an immutable protobuf message that holds a list of target user IDs (tag 1, repeated
 * string) and a tip string (tag 2), using Wire's Android message support. Callers fill a Builder
 * and call build() to get a message. ADAPTER encodes the known tags in tag order and then appends
 * any unrecognized bytes. Its decode fills a fresh Builder tag by tag and keeps unknown tags, so
 * they are written back out on re-encoding. CREATOR makes parcels through the same ADAPTER, and
 * newBuilder followed by build() produces an edited copy.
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
import java.util.List;

import okio.ByteString;

/**
 * 清除举手的提示
 */

public final class ClearHandUpTips extends AndroidMessage<ClearHandUpTips, ClearHandUpTips.Builder> {
    /**
     * Must stay above CREATOR, because static fields are initialized in source order and CREATOR
     * is built from ADAPTER. The constructor also passes it to the superclass.
     */
    public static final ProtoAdapter<ClearHandUpTips> ADAPTER = new ProtoAdapter_ClearHandUpTips();

    /**
     * Derived from ADAPTER, so a parcel carries the same proto encoding as the wire form.
     */
    public static final Parcelable.Creator<ClearHandUpTips> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The Builder does not read this constant; it assigns its own "" literal, so changing
     * DEFAULT_TIPS alone changes neither the builder nor the decode defaults.
     */
    public static final String DEFAULT_TIPS = "";

    /**
     * 目标用户 ID 列表
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> target_uid_list;

    /**
     * 提示语
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String tips;

    public ClearHandUpTips(List<String> target_uid_list, String tips) {
        this(target_uid_list, tips, ByteString.EMPTY);
    }

    public ClearHandUpTips(List<String> target_uid_list, String tips, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The list goes through Internal.immutableCopyOf instead of being kept as the caller's
        // reference. tips is stored as given, so this constructor accepts a null tips.
        this.target_uid_list = Internal.immutableCopyOf("target_uid_list", target_uid_list);
        this.tips = tips;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.target_uid_list = Internal.copyOf(target_uid_list);
        builder.tips = tips;
        // Unknown fields are carried into the builder, so a message rebuilt from it still
        // re-encodes tags this class does not recognize.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ClearHandUpTips)) return false;
        ClearHandUpTips o = (ClearHandUpTips) other;
        // Unrecognized bytes take part in equality, so two messages with equal lists and tips but
        // different unknown fields are not equal. The lists must match element by element in
        // order.
        return unknownFields().equals(o.unknownFields())
                && target_uid_list.equals(o.target_uid_list)
                && Internal.equals(tips, o.tips);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where zero means not yet computed. A
        // hash that works out to zero is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + target_uid_list.hashCode();
            result = result * 37 + (tips != null ? tips.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Trace: with an empty list and tips "hi" the buffer is ", tips=hi", and replace(0, 2,
        // ...) swaps the leading ", " for the name, giving "ClearHandUpTips{tips=hi}". If both
        // parts are skipped, the buffer is empty and the result is "ClearHandUpTips{}".
        if (!target_uid_list.isEmpty()) builder.append(", target_uid_list=").append(target_uid_list);
        if (tips != null) builder.append(", tips=").append(tips);
        return builder.replace(0, 2, "ClearHandUpTips{").append('}').toString();
    }

    private static final class ProtoAdapter_ClearHandUpTips extends ProtoAdapter<ClearHandUpTips> {
        public ProtoAdapter_ClearHandUpTips() {
            super(FieldEncoding.LENGTH_DELIMITED, ClearHandUpTips.class);
        }

        @Override
        public int encodedSize(ClearHandUpTips value) {
            // Must count exactly what encode writes, field for field, plus the raw unknown-field
            // bytes. A field added to encode but not here yields a wrong size.
            return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.target_uid_list)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.tips)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ClearHandUpTips value) throws IOException {
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.target_uid_list);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tips);
            // Unknown fields are written after the known tags, wherever they sat in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ClearHandUpTips decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. Each tag 1 appends one element, so
            // list order follows wire order, while a repeated tag 2 overwrites and the last one
            // wins. Absent tags leave the Builder defaults, so a decoded message has tips ""
            // rather than null and possibly an empty list.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Appends straight to the builder's list, which relies on the Builder
                    // constructor having made that list mutable.
                    case 1: builder.target_uid_list.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.tips(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Keeps the skipped field so that endMessageAndGetUnknownFields, given the
                        // token from beginMessage, can return it.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public ClearHandUpTips redact(ClearHandUpTips value) {
            // Copies the message and drops only the unknown fields. Neither field is marked for
            // redaction, so the list and tips pass through unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ClearHandUpTips, Builder> {
        public List<String> target_uid_list;

        public String tips;

        public Builder() {
            // These are the values decode leaves in place for tags missing from the input.
            tips = "";
            target_uid_list = Internal.newMutableList();
        }

        /**
         * 目标用户 ID 列表
         */
        public Builder target_uid_list(List<String> target_uid_list) {
            // Rejects a list that holds null elements, then keeps the caller's list itself. Edits
            // the caller makes to that list before build() therefore reach the message.
            Internal.checkElementsNotNull(target_uid_list);
            this.target_uid_list = target_uid_list;
            return this;
        }

        /**
         * 提示语
         */
        public Builder tips(String tips) {
            this.tips = tips;
            return this;
        }

        @Override
        public ClearHandUpTips build() {
            // buildUnknownFields supplies the bytes gathered through addUnknownFields, whether
            // they came from newBuilder or from decode.
            return new ClearHandUpTips(target_uid_list, tips, super.buildUnknownFields());
        }
    }
}
