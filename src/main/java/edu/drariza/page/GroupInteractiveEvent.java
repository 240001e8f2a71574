/*
 * Carries one interactive-component sync event: the event payload string, the operator id, the
 * sync data type, the courseware id, a 64-bit page index, a page id and a 32-bit version. The
 * nested adapter turns it into protobuf bytes and back, and the Parcelable CREATOR reuses that
 * encoding. Decoding runs through a Builder that starts at the declared defaults, so a field
 * absent from the input gets its default rather than null. Tags the adapter does not handle, tag 4
 * among them, are kept as unknown fields. They count in equality and hashing and are written again
 * after the known fields on encode.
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

import java.io.IOException;

import okio.ByteString;

/**
 * 互动组件同步
 */
public final class GroupInteractiveEvent extends AndroidMessage<GroupInteractiveEvent, GroupInteractiveEvent.Builder> {
    /**
     * Shared by encode, decode, Parcel transport and the superclass, which receives it in the
     * constructor.
     */
    public static final ProtoAdapter<GroupInteractiveEvent> ADAPTER =
            new ProtoAdapter_GroupInteractiveEvent();

    /**
     * 创建parcelable创建类对象
     */
    public static final Parcelable.Creator<GroupInteractiveEvent> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are used only by the Builder constructor, and so by decode; the public
     * constructors keep null arguments as null.
     */
    public static final String DEFAULT_INTERACTIVE_EVENT = "";

    public static final String DEFAULT_OPERATOR_ID = "";

    public static final SyncDataType DEFAULT_SYNC_DATA_TYPE = SyncDataType.SyncDataTypeUnknown;

    public static final String DEFAULT_COURSEWARE_ID = "";

    public static final Long DEFAULT_PAGE_INDEX = 0L;

    public static final String DEFAULT_PAGE_ID = "";

    public static final Integer DEFAULT_GROUP_INTERACTIVE_VERSION = 0;

    /**
     * 互动组件事件消息
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String interactive_event;

    /**
     * 操作者id
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String operator_id;

    /**
     * 操作数据类型
     */
    @WireField(
            tag = 3,
            adapter = "edu.drariza.page.SyncDataType#ADAPTER"
    )
    public final SyncDataType sync_data_type;

    /**
     * Tags jump from 3 to 5 here, so data arriving under tag 4 takes the default branch in decode
     * and is kept as an unknown field instead of being set on any field.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String courseware_id;

    /**
     * Encoded as a plain varint, so a negative page index such as -1 takes ten value bytes, while
     * small non-negative indexes take one.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long page_index;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String page_id;

    /**
     * Also a plain varint; a negative version is sign-extended and costs ten value bytes like a
     * negative INT64.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer group_interactive_version;

    public GroupInteractiveEvent(String interactive_event, String operator_id,
                                 SyncDataType sync_data_type, String courseware_id, Long page_index, String page_id,
                                 Integer group_interactive_version) {
        // Starts with no unknown fields; every argument is stored as given, including null.
        this(interactive_event, operator_id, sync_data_type, courseware_id, page_index, page_id, group_interactive_version, ByteString.EMPTY);
    }

    public GroupInteractiveEvent(String interactive_event, String operator_id,
                                 SyncDataType sync_data_type, String courseware_id, Long page_index, String page_id,
                                 Integer group_interactive_version, ByteString unknownFields) {
        // The superclass receives ADAPTER and the unknown bytes, which later feed unknownFields(),
        // equals, hashCode and encode.
        super(ADAPTER, unknownFields);
        this.interactive_event = interactive_event;
        this.operator_id = operator_id;
        this.sync_data_type = sync_data_type;
        this.courseware_id = courseware_id;
        this.page_index = page_index;
        this.page_id = page_id;
        this.group_interactive_version = group_interactive_version;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.interactive_event = interactive_event;
        builder.operator_id = operator_id;
        builder.sync_data_type = sync_data_type;
        builder.courseware_id = courseware_id;
        builder.page_index = page_index;
        builder.page_id = page_id;
        builder.group_interactive_version = group_interactive_version;
        // Copying unknown fields means newBuilder().build() yields a message equal to this one,
        // unknown tags included.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GroupInteractiveEvent)) return false;
        GroupInteractiveEvent o = (GroupInteractiveEvent) other;
        // Unknown fields are compared before the seven values, so two events that agree on every
        // value still differ if only one carried extra tagged data.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(interactive_event, o.interactive_event)
                && Internal.equals(operator_id, o.operator_id)
                && Internal.equals(sync_data_type, o.sync_data_type)
                && Internal.equals(courseware_id, o.courseware_id)
                && Internal.equals(page_index, o.page_index)
                && Internal.equals(page_id, o.page_id)
                && Internal.equals(group_interactive_version, o.group_interactive_version);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not computed yet; a
        // true hash of 0 is recomputed each call. Caching is sound only because every field is
        // final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (interactive_event != null ? interactive_event.hashCode() : 0);
            result = result * 37 + (operator_id != null ? operator_id.hashCode() : 0);
            result = result * 37 + (sync_data_type != null ? sync_data_type.hashCode() : 0);
            result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
            result = result * 37 + (page_index != null ? page_index.hashCode() : 0);
            result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
            result = result * 37 + (group_interactive_version != null ? group_interactive_version.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (interactive_event != null) builder.append(", interactive_event=").append(interactive_event);
        if (operator_id != null) builder.append(", operator_id=").append(operator_id);
        if (sync_data_type != null) builder.append(", sync_data_type=").append(sync_data_type);
        if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
        if (page_index != null) builder.append(", page_index=").append(page_index);
        if (page_id != null) builder.append(", page_id=").append(page_id);
        if (group_interactive_version != null) builder.append(", group_interactive_version=").append(group_interactive_version);
        // Fields print in declaration order and nulls are left out; with only page_index 2 and
        // page_id "p1", the text ", page_index=2, page_id=p1" has its leading ", " replaced,
        // giving "GroupInteractiveEvent{page_index=2, page_id=p1}".
        return builder.replace(0, 2, "GroupInteractiveEvent{").append('}').toString();
    }

    private static final class ProtoAdapter_GroupInteractiveEvent extends ProtoAdapter<GroupInteractiveEvent> {
        public ProtoAdapter_GroupInteractiveEvent() {
            super(FieldEncoding.LENGTH_DELIMITED, GroupInteractiveEvent.class);
        }

        @Override
        public int encodedSize(GroupInteractiveEvent value) {
            // Each term is the key plus value size for its tag and is 0 when the field is null;
            // for example, page_index 3 under tag 6 adds 2 bytes, key byte 48 and varint 3, and an
            // empty page_id under tag 7 adds 2 bytes, key and zero length.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.interactive_event)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.operator_id)
                    + SyncDataType.ADAPTER.encodedSizeWithTag(3, value.sync_data_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.courseware_id)
                    + ProtoAdapter.INT64.encodedSizeWithTag(6, value.page_index)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.page_id)
                    + ProtoAdapter.INT32.encodedSizeWithTag(8, value.group_interactive_version)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupInteractiveEvent value) throws IOException {
            // Known fields are written in ascending tag order; a null field writes nothing, so the
            // bytes match the size computed above.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.interactive_event);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.operator_id);
            SyncDataType.ADAPTER.encodeWithTag(writer, 3, value.sync_data_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.courseware_id);
            ProtoAdapter.INT64.encodeWithTag(writer, 6, value.page_index);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.page_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 8, value.group_interactive_version);
            // Unknown fields always come after the known tags here, even when they were read
            // between them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GroupInteractiveEvent decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once this message ends; a repeated tag overwrites through its
            // setter, so the last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.interactive_event(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.operator_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: {
                        try {
                            builder.sync_data_type(SyncDataType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // A sync type number that SyncDataType cannot map leaves
                            // sync_data_type at its previous value, SyncDataTypeUnknown unless an
                            // earlier tag 3 set it, and keeps the raw number as a VARINT unknown
                            // field under tag 3 so encoding writes it back.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 5: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.page_index(ProtoAdapter.INT64.decode(reader)); break;
                    case 7: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.group_interactive_version(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        // The reader retains the skipped field, so it shows up in the bytes
                        // returned after the loop.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Must follow the loop, because the token closes the message opened by beginMessage
            // and yields the unknown fields gathered during it.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public GroupInteractiveEvent redact(GroupInteractiveEvent value) {
            // Redaction here only drops unknown fields; all seven values, including operator_id,
            // are kept as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GroupInteractiveEvent, Builder> {
        public String interactive_event;

        public String operator_id;

        public SyncDataType sync_data_type;

        public String courseware_id;

        public Long page_index;

        public String page_id;

        public Integer group_interactive_version;

        /**
         * Each field starts at its default so that decoding input that omits a tag still produces
         * a non-null value for it.
         */
        public Builder() {
            interactive_event = DEFAULT_INTERACTIVE_EVENT;
            operator_id = DEFAULT_OPERATOR_ID;
            sync_data_type = DEFAULT_SYNC_DATA_TYPE;
            courseware_id = DEFAULT_COURSEWARE_ID;
            page_index = DEFAULT_PAGE_INDEX;
            page_id = DEFAULT_PAGE_ID;
            group_interactive_version = DEFAULT_GROUP_INTERACTIVE_VERSION;
        }

        public Builder interactive_event(String interactive_event) {
            this.interactive_event = interactive_event;
            return this;
        }

        public Builder operator_id(String operator_id) {
            this.operator_id = operator_id;
            return this;
        }

        public Builder sync_data_type(SyncDataType sync_data_type) {
            this.sync_data_type = sync_data_type;
            return this;
        }

        public Builder courseware_id(String courseware_id) {
            this.courseware_id = courseware_id;
            return this;
        }

        public Builder page_index(Long page_index) {
            this.page_index = page_index;
            return this;
        }

        public Builder page_id(String page_id) {
            this.page_id = page_id;
            return this;
        }

        public Builder group_interactive_version(Integer group_interactive_version) {
            this.group_interactive_version = group_interactive_version;
            return this;
        }

        @Override
        public GroupInteractiveEvent build() {
            // build() performs no validation and does not require any field, so a caller that sets
            // a field to null gets a message with that field null.
            return new GroupInteractiveEvent(interactive_event, operator_id, sync_data_type, courseware_id, page_index, page_id, group_interactive_version, super.buildUnknownFields());
        }
    }
}
