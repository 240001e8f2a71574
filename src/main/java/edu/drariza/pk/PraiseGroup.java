/*
 * Models a group (group_id, group_name) with a repeated list of PraiseUser messages and an int32
 * total, as an immutable Wire message. The Builder holds a mutable list, and decode appends one
 * PraiseUser to it for each tag-3 entry. build() turns that list into the message's immutable
 * list, and newBuilder copies it back into a mutable one. ADAPTER handles encoding, decoding and
 * redaction, passing each list element to PraiseUser.ADAPTER, and CREATOR reuses it for Android
 * Parcels.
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
import java.util.List;

import okio.ByteString;

public final class PraiseGroup extends AndroidMessage<PraiseGroup, PraiseGroup.Builder> {

    public static final ProtoAdapter<PraiseGroup> ADAPTER = new ProtoAdapter_PraiseGroup();

    public static final Parcelable.Creator<PraiseGroup> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_GROUP_ID = "";

    public static final String DEFAULT_GROUP_NAME = "";

    /**
     * Boxed Integer matching the Builder's starting total of 0. Nothing in this class ties total
     * to the size of the list.
     */
    public static final Integer DEFAULT_TOTAL = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String group_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String group_name;

    /**
     * REPEATED means the field can appear many times on the wire, each occurrence holding one
     * PraiseUser.
     */
    @WireField(
            tag = 3,
            adapter = "edu.drariza.pk.PraiseUser#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PraiseUser> praise_user_list;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer total;

    public PraiseGroup(String group_id, String group_name, List<PraiseUser> praise_user_list, Integer total) {
        this(group_id, group_name, praise_user_list, total, ByteString.EMPTY);
    }

    public PraiseGroup(String group_id, String group_name, List<PraiseUser> praise_user_list, Integer total, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_id = group_id;
        this.group_name = group_name;
        // Internal.immutableCopyOf keeps an immutable copy, so later changes to the caller's list
        // do not reach this message.
        this.praise_user_list = Internal.immutableCopyOf("praise_user_list", praise_user_list);
        this.total = total;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.group_id = group_id;
        builder.group_name = group_name;
        // Internal.copyOf gives the builder its own mutable list, so adding users to the builder
        // leaves this message unchanged.
        builder.praise_user_list = Internal.copyOf(praise_user_list);
        builder.total = total;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PraiseGroup)) return false;
        PraiseGroup o = (PraiseGroup) other;
        // Lists are compared element by element in order, so the same users in a different order
        // make two groups unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(group_id, o.group_id)
                && Internal.equals(group_name, o.group_name)
                && praise_user_list.equals(o.praise_user_list)
                && Internal.equals(total, o.total);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed.
        // The list adds its own hash, which depends on element order, with no null check.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
            result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
            result = result * 37 + praise_user_list.hashCode();
            result = result * 37 + (total != null ? total.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // An empty praise_user_list is left out of the text, as are null scalar fields. For
        // example, group_id="g", group_name null, an empty list and total=0 give
        // "PraiseGroup{group_id=g, total=0}".
        StringBuilder builder = new StringBuilder();
        if (group_id != null) builder.append(", group_id=").append(group_id);
        if (group_name != null) builder.append(", group_name=").append(group_name);
        if (!praise_user_list.isEmpty()) builder.append(", praise_user_list=").append(praise_user_list);
        if (total != null) builder.append(", total=").append(total);
        return builder.replace(0, 2, "PraiseGroup{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PraiseGroup, Builder> {
        public String group_id;

        public String group_name;

        /**
         * Mutable list that decode appends to directly. After the setter below is called, this is
         * the caller's own list object.
         */
        public List<PraiseUser> praise_user_list;

        public Integer total;

        /**
         * The strings and total start at their DEFAULT_ values and the list starts empty, so a
         * group with no tag-3 entries decodes to an empty list.
         */
        public Builder() {
            group_id = "";
            group_name = "";
            total = 0;
            praise_user_list = Internal.newMutableList();
        }

        public Builder group_id(String group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder group_name(String group_name) {
            this.group_name = group_name;
            return this;
        }

        /**
         * Rejects a list that contains null elements, then keeps the caller's list itself rather
         * than a copy, so edits made to it before build() show up in the message.
         */
        public Builder praise_user_list(List<PraiseUser> praise_user_list) {
            Internal.checkElementsNotNull(praise_user_list);
            this.praise_user_list = praise_user_list;
            return this;
        }

        public Builder total(Integer total) {
            this.total = total;
            return this;
        }

        @Override
        public PraiseGroup build() {
            return new PraiseGroup(group_id, group_name, praise_user_list, total, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PraiseGroup extends ProtoAdapter<PraiseGroup> {
        public ProtoAdapter_PraiseGroup() {
            super(FieldEncoding.LENGTH_DELIMITED, PraiseGroup.class);
        }

        @Override
        public int encodedSize(PraiseGroup value) {
            // The repeated adapter sizes every element with its own tag 3 and length prefix; an
            // empty list adds 0.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_name)
                    + PraiseUser.ADAPTER.asRepeated().encodedSizeWithTag(3, value.praise_user_list)
                    + ProtoAdapter.INT32.encodedSizeWithTag(4, value.total)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PraiseGroup value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_name);
            // Writes one tag-3 record per user in list order, which case 3 in decode rebuilds by
            // appending, so the order is kept.
            PraiseUser.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.praise_user_list);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.total);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PraiseGroup decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
                    // Appends rather than replaces, so three users arrive as three tag-3 records
                    // and end up as three elements. This relies on the builder's list being
                    // mutable.
                    case 3: builder.praise_user_list.add(PraiseUser.ADAPTER.decode(reader)); break;
                    // If tag 4 appears more than once, the last value read is kept because the
                    // setter overwrites.
                    case 4: builder.total(ProtoAdapter.INT32.decode(reader)); break;
                    default: reader.readUnknownField(tag); break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PraiseGroup redact(PraiseGroup value) {
            Builder builder = value.newBuilder();
            // Each PraiseUser in the builder's list is replaced by its redacted form through
            // PraiseUser.ADAPTER, and then the group's own unknown bytes are dropped. The group's
            // scalar fields are kept.
            Internal.redactElements(builder.praise_user_list, PraiseUser.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
