/*
 * Holds a notice as an immutable protobuf message pairing a NoticeType with its text. Messages are
 * created through the Builder, which defaults to NoticeType.Unknown and an empty string, or
 * decoded by the adapter in ADAPTER, which also sizes, encodes and redacts them. An enum number
 * with no matching constant is kept in unknownFields instead of failing the decode. CREATOR reuses
 * the adapter for Parcel transport.
 */
package edu.drariza.channel;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Notice extends AndroidMessage<Notice, Notice.Builder> {
    public static final ProtoAdapter<Notice> ADAPTER;

    public static final Parcelable.Creator<Notice> CREATOR;

    private static final long serialVersionUID = 0;

    /**
     * The same values are written literally in the Builder constructor, so the two must be changed
     * together.
     */
    public static final NoticeType DEFAULT_CLASSROOM_CHANNEL_NOTICETYPE = NoticeType.Unknown;

    public static final String DEFAULT_NOTICECONTENT = "";

    /**
     * Both fields may be null when built through the constructors, and a null field is skipped by
     * encode, encodedSize and toString.
     */
    @WireField(
            tag = 1,
            adapter = "edu.drariza.channel.NoticeType#ADAPTER"
    )
    public final NoticeType classroom_channel_NoticeType;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String NoticeContent;

    static {
        // Order matters: newCreator keeps the adapter passed to it, so ADAPTER has to be set
        // first.
        ADAPTER = new ProtoAdapter_Notice();
        CREATOR = AndroidMessage.newCreator(ADAPTER);
    }

    public Notice(NoticeType classroom_channel_NoticeType, String NoticeContent) {
        this(classroom_channel_NoticeType, NoticeContent, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, without applying defaults.
     */
    public Notice(NoticeType classroom_channel_NoticeType, String NoticeContent, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.classroom_channel_NoticeType = classroom_channel_NoticeType;
        this.NoticeContent = NoticeContent;
    }

    /**
     * Copies both fields and the unknown field bytes; redact builds its result from this copy.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.classroom_channel_NoticeType = classroom_channel_NoticeType;
        builder.NoticeContent = NoticeContent;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown field bytes count toward equality alongside the two declared fields.
     */
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Notice)) return false;
        Notice o = (Notice) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(classroom_channel_NoticeType,
                o.classroom_channel_NoticeType)
                && Internal.equals(NoticeContent, o.NoticeContent);
    }

    /**
     * Cached in the inherited hashCode field, where 0 means not yet computed. With u, t and c the
     * hash codes of unknownFields, the type and the content (0 for a null field), the result is
     * (u*37 + t)*37 + c.
     */
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            int hashCode = unknownFields().hashCode();
            int i = hashCode * 37;
            NoticeType classroom_channel_NoticeType = this.classroom_channel_NoticeType;
            hashCode = (i + (classroom_channel_NoticeType != null ? classroom_channel_NoticeType
                    .hashCode() : 0)) * 37;
            String NoticeContent = this.NoticeContent;
            result = hashCode + (NoticeContent != null ? NoticeContent.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * The type is printed under the label "NoticeType=" rather than the field name. For example,
     * StudentCloseCameraTips with "hi" prints "Notice{NoticeType=StudentCloseCameraTips,
     * NoticeContent=hi}"; the replace swaps the leading ", " for the prefix.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (classroom_channel_NoticeType != null) builder.append(", NoticeType=").append(
                classroom_channel_NoticeType);
        if (NoticeContent != null) builder.append(", NoticeContent=").append(
                NoticeContent);
        return builder.replace(0, 2, "Notice{").append('}').toString();
    }

    private static final class ProtoAdapter_Notice extends ProtoAdapter<Notice> {
        ProtoAdapter_Notice() {
            super(FieldEncoding.LENGTH_DELIMITED, Notice.class);
        }

        /**
         * Must match the bytes encode writes, including the raw unknown field bytes appended at
         * the end.
         */
        public int encodedSize(Notice value) {
            return NoticeType.ADAPTER.encodedSizeWithTag(1,
                    value.classroom_channel_NoticeType)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.NoticeContent)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Notice value) throws IOException {
            NoticeType.ADAPTER.encodeWithTag(writer, 1,
                    value.classroom_channel_NoticeType);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.NoticeContent);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Absent tags keep the Builder defaults. If tag 1 carries a number that
         * NoticeType.fromValue does not map, the number is stored as an unknown varint under tag 1
         * and the type stays Unknown. Other tags go to the reader's unknown buffer, which is
         * collected after the loop.
         */
        public Notice decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        try {
                            builder.classroom_channel_NoticeType(NoticeType.ADAPTER
                                    .decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT,
                                    (long) e.value);
                        }
                        break;
                    case 2:
                        builder.NoticeContent(ProtoAdapter.STRING
                                .decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * There are no nested messages to redact, so only the unknown field bytes are dropped and
         * both declared fields are kept.
         */
        public Notice redact(Notice value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends
            com.squareup.wire.Message.Builder<Notice, Builder> {
        public NoticeType classroom_channel_NoticeType;

        public String NoticeContent;

        /**
         * Gives both fields non-null defaults, so a built Notice has nulls only if a setter was
         * given null.
         */
        public Builder() {
            this.classroom_channel_NoticeType = NoticeType.Unknown;
            this.NoticeContent = "";
        }

        public Builder classroom_channel_NoticeType(NoticeType classroom_channel_NoticeType) {
            this.classroom_channel_NoticeType = classroom_channel_NoticeType;
            return this;
        }

        public Builder NoticeContent(String NoticeContent) {
            this.NoticeContent = NoticeContent;
            return this;
        }

        /**
         * buildUnknownFields supplies the bytes gathered by the decoder's addUnknownField and
         * addUnknownFields calls.
         */
        public Notice build() {
            return new Notice(classroom_channel_NoticeType,
                    NoticeContent, super.buildUnknownFields());
        }
    }
}
