/*
 * Defines an immutable protocol-buffer message for a page. It holds two identifiers, a page type,
 * optional file, board and widget payloads, a version, a parent page identifier, two attribute
 * enums, and any unknown fields read from the wire. Instances come from the Builder, which starts
 * every scalar field at its default, or from the constructors, which take values exactly as given.
 * ProtoAdapter_PageData turns instances into bytes and back, and the same ADAPTER backs the
 * Parcelable CREATOR. The adapter's size, encode and decode methods must list the same tags with
 * the same adapters for a round trip to keep every value.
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

import edu.drariza.board.BoardData;

import java.io.IOException;

import okio.ByteString;

/**
 * The Class PageData.
 */
public final class PageData extends AndroidMessage<PageData, PageData.Builder> {
    
    /** The Constant ADAPTER. */
    public static final ProtoAdapter<PageData> ADAPTER = new ProtoAdapter_PageData();

    /** The Constant CREATOR. */
    public static final Parcelable.Creator<PageData> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 0L;

    /** The Constant DEFAULT_COURSEWARE_ID. */
    public static final String DEFAULT_COURSEWARE_ID = "";

    /** The Constant DEFAULT_PAGE_ID. */
    public static final String DEFAULT_PAGE_ID = "";

    /** The Constant DEFAULT_PAGE_TYPE. */
    public static final PageType DEFAULT_PAGE_TYPE = PageType.PageTypeUnknown;

    /** The Constant DEFAULT_VERSION. */
    public static final Integer DEFAULT_VERSION = 0;

    /** The Constant DEFAULT_PARENT_PAGE_ID. */
    public static final String DEFAULT_PARENT_PAGE_ID = "";

    /** The Constant DEFAULT_PAGE_ATTR. */
    public static final PageSaveAttr DEFAULT_PAGE_ATTR = PageSaveAttr.PageAttrDefault;

    /** The Constant DEFAULT_DISPLAY_ATTR. */
    public static final PageDisplayAttr DEFAULT_DISPLAY_ATTR = PageDisplayAttr.PageDisplayAttrDefault;

    /** The courseware_id. */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String courseware_id;

    /** The page_id. */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String page_id;

    /** The page_type. */
    @WireField(
            tag = 3,
            adapter = "edu.drariza.page.PageType#ADAPTER"
    )
    public final PageType page_type;

    /** The file_data. */
    @WireField(
            tag = 4,
            adapter = "edu.drariza.page.FileData#ADAPTER"
    )
    public final FileData file_data;

    /** The board_data. */
    @WireField(
            tag = 5,
            adapter = "edu.drariza.board.BoardData#ADAPTER"
    )
    public final BoardData board_data;

    /** The version. */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer version;

    /** The widget_data. */
    @WireField(
            tag = 7,
            adapter = "edu.drariza.page.PageWidgetData#ADAPTER"
    )
    public final PageWidgetData widget_data;

    /** The parent_page_id. */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String parent_page_id;

    /** The page_attr. */
    @WireField(
            tag = 9,
            adapter = "edu.drariza.page.PageSaveAttr#ADAPTER"
    )
    public final PageSaveAttr page_attr;

    /** The display_attr. */
    @WireField(
            tag = 10,
            adapter = "edu.drariza.page.PageDisplayAttr#ADAPTER"
    )
    public final PageDisplayAttr display_attr;

    /**
     * Instantiates a new page data.
     *
     * @param courseware_id the courseware_id
     * @param page_id the page_id
     * @param page_type the page_type
     * @param file_data the file_data
     * @param board_data the board_data
     * @param version the version
     * @param widget_data the widget_data
     * @param parent_page_id the parent_page_id
     * @param page_attr the page_attr
     * @param display_attr the display_attr
     */
    public PageData(String courseware_id, String page_id, PageType page_type, FileData file_data, BoardData board_data, Integer version, PageWidgetData widget_data, String parent_page_id, PageSaveAttr page_attr, PageDisplayAttr display_attr) {
        // Passes ByteString.EMPTY, so an instance built directly carries no unknown fields; null
        // arguments stay null rather than being replaced by the DEFAULT_ constants.
        this(courseware_id, page_id, page_type, file_data, board_data, version, widget_data, parent_page_id, page_attr, display_attr, ByteString.EMPTY);
    }

    /**
     * Instantiates a new page data.
     *
     * @param courseware_id the courseware_id
     * @param page_id the page_id
     * @param page_type the page_type
     * @param file_data the file_data
     * @param board_data the board_data
     * @param version the version
     * @param widget_data the widget_data
     * @param parent_page_id the parent_page_id
     * @param page_attr the page_attr
     * @param display_attr the display_attr
     * @param unknownFields the unknown fields
     */
    public PageData(String courseware_id, String page_id, PageType page_type, FileData file_data, BoardData board_data, Integer version, PageWidgetData widget_data, String parent_page_id, PageSaveAttr page_attr, PageDisplayAttr display_attr, ByteString unknownFields) {
        // The Wire base class keeps the unknown bytes for unknownFields(), re-encoding and
        // parceling; the fields below are stored as given with no null checks, so any of them may
        // be null even though the Builder fills in defaults.
        super(ADAPTER, unknownFields);
        this.courseware_id = courseware_id;
        this.page_id = page_id;
        this.page_type = page_type;
        this.file_data = file_data;
        this.board_data = board_data;
        this.version = version;
        this.widget_data = widget_data;
        this.parent_page_id = parent_page_id;
        this.page_attr = page_attr;
        this.display_attr = display_attr;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes into a fresh Builder, so a caller can change
        // one field and call build() to get a modified copy while this instance stays unchanged.
        Builder builder = new Builder();
        builder.courseware_id = courseware_id;
        builder.page_id = page_id;
        builder.page_type = page_type;
        builder.file_data = file_data;
        builder.board_data = board_data;
        builder.version = version;
        builder.widget_data = widget_data;
        builder.parent_page_id = parent_page_id;
        builder.page_attr = page_attr;
        builder.display_attr = display_attr;
        // Without this step, data kept from decoding, such as enum numbers this code did not
        // recognize, would be lost on the next build().
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this){
        	return true;
        }
        // The instanceof test also returns false when other is null.
        if (!(other instanceof PageData)){
        	return false;
        }
        PageData o = (PageData) other;
        // Unknown fields are compared first, so two pages whose known fields match but that kept
        // different unrecognized values, such as a page_type number outside PageType, are not
        // equal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(courseware_id, o.courseware_id)
                && Internal.equals(page_id, o.page_id)
                && Internal.equals(page_type, o.page_type)
                && Internal.equals(file_data, o.file_data)
                && Internal.equals(board_data, o.board_data)
                && Internal.equals(version, o.version)
                && Internal.equals(widget_data, o.widget_data)
                && Internal.equals(parent_page_id, o.parent_page_id)
                && Internal.equals(page_attr, o.page_attr)
                && Internal.equals(display_attr, o.display_attr);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and zero means not yet computed; a mix
        // that itself comes out as 0 is recomputed on each call with the same value.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, using 0 for null, so
            // fields a then b after unknown-field hash u give (u*37+a)*37+b; a field added to
            // equals must also be added here.
            result = unknownFields().hashCode();
            result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
            result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
            result = result * 37 + (page_type != null ? page_type.hashCode() : 0);
            result = result * 37 + (file_data != null ? file_data.hashCode() : 0);
            result = result * 37 + (board_data != null ? board_data.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (widget_data != null ? widget_data.hashCode() : 0);
            result = result * 37 + (parent_page_id != null ? parent_page_id.hashCode() : 0);
            result = result * 37 + (page_attr != null ? page_attr.hashCode() : 0);
            result = result * 37 + (display_attr != null ? display_attr.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ", and null fields are left out.
        StringBuilder builder = new StringBuilder();
        if (courseware_id != null){
        	builder.append(", courseware_id=").append(courseware_id);
        }
        if (page_id != null){
        	builder.append(", page_id=").append(page_id);
        }
        if (page_type != null){
        	builder.append(", page_type=").append(page_type);
        }
        if (file_data != null){
        	builder.append(", file_data=").append(file_data);
        }
        if (board_data != null){
        	builder.append(", board_data=").append(board_data);
        }
        if (version != null){
        	builder.append(", version=").append(version);
        }
        if (widget_data != null){
        	builder.append(", widget_data=").append(widget_data);
        }
        if (parent_page_id != null){
        	builder.append(", parent_page_id=").append(parent_page_id);
        }
        if (page_attr != null){
        	builder.append(", page_attr=").append(page_attr);
        }
        if (display_attr != null){
        	builder.append(", display_attr=").append(display_attr);
        }
        // Replacing the first two characters swaps the leading ", " for the class name, so a page
        // with only page_id "p1" set turns ", page_id=p1" into "PageData{page_id=p1}"; with every
        // field null the buffer is empty, replace clamps its end, and the result is "PageData{}".
        return builder.replace(0, 2, "PageData{").append('}').toString();
    }

    /**
     * The Class Builder.
     */
    public static final class Builder extends Message.Builder<PageData, Builder> {

        /** The courseware_id. */
        public String courseware_id;

        /** The page_id. */
        public String page_id;

        /** The page_type. */
        public PageType page_type;

        /** The file_data. */
        public FileData file_data;

        /** The board_data. */
        public BoardData board_data;

        /** The version. */
        public Integer version;

        /** The widget_data. */
        public PageWidgetData widget_data;

        /** The parent_page_id. */
        public String parent_page_id;

        /** The page_attr. */
        public PageSaveAttr page_attr;

        /** The display_attr. */
        public PageDisplayAttr display_attr;

        /**
         * Instantiates a new builder.
         */
        public Builder() {
            // The three nested messages get no default and stay null until set, while scalars
            // start from the DEFAULT_ constants; a decoded message that lacks tag 6 therefore
            // still gets version 0 rather than null.
            courseware_id = DEFAULT_COURSEWARE_ID;
            page_id = DEFAULT_PAGE_ID;
            page_type = DEFAULT_PAGE_TYPE;
            version = DEFAULT_VERSION;
            parent_page_id = DEFAULT_PARENT_PAGE_ID;
            page_attr = DEFAULT_PAGE_ATTR;
            display_attr = DEFAULT_DISPLAY_ATTR;
        }

        /**
         * Courseware_id.
         *
         * @param courseware_id the courseware_id
         * @return the builder
         */
        public Builder courseware_id(String courseware_id) {
            // Setters accept null and return this for chaining; a null passed here reaches the
            // built message unchanged.
            this.courseware_id = courseware_id;
            return this;
        }

        /**
         * Page_id.
         *
         * @param page_id the page_id
         * @return the builder
         */
        public Builder page_id(String page_id) {
            this.page_id = page_id;
            return this;
        }

        /**
         * Page_type.
         *
         * @param page_type the page_type
         * @return the builder
         */
        public Builder page_type(PageType page_type) {
            this.page_type = page_type;
            return this;
        }

        /**
         * File_data.
         *
         * @param file_data the file_data
         * @return the builder
         */
        public Builder file_data(FileData file_data) {
            this.file_data = file_data;
            return this;
        }

        /**
         * Board_data.
         *
         * @param board_data the board_data
         * @return the builder
         */
        public Builder board_data(BoardData board_data) {
            this.board_data = board_data;
            return this;
        }

        /**
         * Version.
         *
         * @param version the version
         * @return the builder
         */
        public Builder version(Integer version) {
            this.version = version;
            return this;
        }

        /**
         * Widget_data.
         *
         * @param widget_data the widget_data
         * @return the builder
         */
        public Builder widget_data(PageWidgetData widget_data) {
            this.widget_data = widget_data;
            return this;
        }

        /**
         * Parent_page_id.
         *
         * @param parent_page_id the parent_page_id
         * @return the builder
         */
        public Builder parent_page_id(String parent_page_id) {
            this.parent_page_id = parent_page_id;
            return this;
        }

        /**
         * Page_attr.
         *
         * @param page_attr the page_attr
         * @return the builder
         */
        public Builder page_attr(PageSaveAttr page_attr) {
            this.page_attr = page_attr;
            return this;
        }

        /**
         * Display_attr.
         *
         * @param display_attr the display_attr
         * @return the builder
         */
        public Builder display_attr(PageDisplayAttr display_attr) {
            this.display_attr = display_attr;
            return this;
        }

        @Override
        public PageData build() {
            // buildUnknownFields returns the bytes gathered through addUnknownField and
            // addUnknownFields, or an empty ByteString when none were added.
            return new PageData(courseware_id, page_id, page_type, file_data, board_data, version, widget_data, parent_page_id, page_attr, display_attr, super.buildUnknownFields());
        }
    }

    /**
     * The Class ProtoAdapter_PageData.
     */
    private static final class ProtoAdapter_PageData extends ProtoAdapter<PageData> {

        /**
         * Instantiates a new proto adapter_ page data.
         */
        public ProtoAdapter_PageData() {
            // LENGTH_DELIMITED makes a PageData nested inside another message be written as a
            // length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, PageData.class);
        }

        @Override
        public int encodedSize(PageData value) {
            // Sums each field's tagged size plus the raw unknown bytes, and a null field adds
            // nothing. The terms must match encode field for field, because the writer uses this
            // size as the length prefix when the message is nested, and a mismatch would corrupt
            // the output.
            return  ProtoAdapter.STRING.encodedSizeWithTag(1, value.courseware_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.page_id)
                    + PageType.ADAPTER.encodedSizeWithTag(3, value.page_type)
                    + FileData.ADAPTER.encodedSizeWithTag(4, value.file_data)
                    + BoardData.ADAPTER.encodedSizeWithTag(5, value.board_data)
                    + INT32.encodedSizeWithTag(6, value.version)
                    + PageWidgetData.ADAPTER.encodedSizeWithTag(7, value.widget_data)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.parent_page_id)
                    + PageSaveAttr.ADAPTER.encodedSizeWithTag(9, value.page_attr)
                    + PageDisplayAttr.ADAPTER.encodedSizeWithTag(10, value.display_attr)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PageData value) throws IOException {
            // Fields are written in tag order and null ones are skipped; the unknown bytes go
            // last, so values that were decoded but not understood survive a round trip.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.courseware_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.page_id);
            PageType.ADAPTER.encodeWithTag(writer, 3, value.page_type);
            FileData.ADAPTER.encodeWithTag(writer, 4, value.file_data);
            BoardData.ADAPTER.encodeWithTag(writer, 5, value.board_data);
            INT32.encodeWithTag(writer, 6, value.version);
            PageWidgetData.ADAPTER.encodeWithTag(writer, 7, value.widget_data);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.parent_page_id);
            PageSaveAttr.ADAPTER.encodeWithTag(writer, 9, value.page_attr);
            PageDisplayAttr.ADAPTER.encodeWithTag(writer, 10, value.display_attr);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PageData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessageAndGetUnknownFields must pair with the same token;
            // between them, nextTag returns -1 at the end of this message's bytes, which ends the
            // loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // If a tag appears more than once, the later value overwrites the earlier one,
                    // because each setter simply assigns.
                    case 1: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: {
                        // An enum number that PageType does not define throws instead of
                        // returning. It is stored as an unknown varint under tag 3, so page_type
                        // keeps its default PageTypeUnknown while the number is still written back
                        // on re-encoding.
                        try {
                            builder.page_type(PageType.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 4: builder.file_data(FileData.ADAPTER.decode(reader)); break;
                    case 5: builder.board_data(BoardData.ADAPTER.decode(reader)); break;
                    case 6: builder.version(INT32.decode(reader)); break;
                    case 7: builder.widget_data(PageWidgetData.ADAPTER.decode(reader)); break;
                    case 8: builder.parent_page_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 9: {
                        try {
                            // Handled as for tag 3: an unrecognized PageSaveAttr number leaves
                            // page_attr at PageAttrDefault and is kept as unknown tag 9.
                            builder.page_attr(PageSaveAttr.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 10: {
                        try {
                            // An unrecognized PageDisplayAttr number leaves display_attr at
                            // PageDisplayAttrDefault and is kept as unknown tag 10.
                            builder.display_attr(PageDisplayAttr.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    default: {
                        // Tags this class does not handle are buffered by the reader and returned
                        // by endMessageAndGetUnknownFields below.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Appends those buffered bytes after any enum numbers already stored through
            // addUnknownField, so on re-encoding the kept enum values come before other unknown
            // tags.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PageData redact(PageData value) {
            // Starts from a full copy and replaces only the three nested messages with their
            // redacted forms; strings, version and enums are kept, and null payloads are skipped
            // rather than passed to redact.
            Builder builder = value.newBuilder();
            if (builder.file_data != null) builder.file_data = FileData.ADAPTER.redact(builder.file_data);
            if (builder.board_data != null) builder.board_data = BoardData.ADAPTER.redact(builder.board_data);
            if (builder.widget_data != null) builder.widget_data = PageWidgetData.ADAPTER.redact(builder.widget_data);
            // Clearing the unknown fields also discards any unrecognized enum numbers that were
            // kept during decoding.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
