/*
 * Describes one page as an immutable Wire protocol buffer message with ten fields. The id, board
 * id and tips are strings and the type is an enum. A file, video, quiz, follow, tag and widget
 * part are each a nested message. Values are gathered in the nested Builder, where the strings
 * start empty, the type starts at PageTypeUnknown and the nested parts start null; build freezes
 * them. The private adapter writes fields in tag order 1 to 10 and accepts them in any order on
 * read. It keeps unrecognised fields as raw bytes so they are written again on encode. Redaction
 * walks into each nested part through that part's own adapter.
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

public final class Page extends AndroidMessage<Page, Page.Builder> {
    public static final ProtoAdapter<Page> ADAPTER;

    public static final Parcelable.Creator<Page> CREATOR;

    /**
     * Assigned in the static block after ADAPTER and CREATOR; it matches the Builder's starting
     * page_type.
     */
    public static final PageType DEFAULT_PAGE_TYPE;

    /**
     * These string defaults equal the values the Builder starts with.
     */
    public static final String DEFAULT_PAGE_ID = "";

    public static final String DEFAULT_BOARD_ID = "";

    public static final String DEFAULT_TIPS = "";

    private static final long serialVersionUID = 0L;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String page_id;

    @WireField(
            adapter = "edu.drariza.page.PageType#ADAPTER",
            tag = 2
    )
    public final PageType page_type;

    /**
     * The nested message fields from here on have no default and stay null when absent from the
     * input; encoding writes nothing for a null field.
     */
    @WireField(
            adapter = "edu.drariza.page.File#ADAPTER",
            tag = 3
    )
    public final File file;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 4
    )
    public final String board_id;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 5
    )
    public final String tips;

    @WireField(
            adapter = "edu.drariza.page.VideoPageInfo#ADAPTER",
            tag = 6
    )
    public final VideoPageInfo video;

    @WireField(
            adapter = "edu.drariza.page.QuizPageInfo#ADAPTER",
            tag = 7
    )
    public final QuizPageInfo quiz;

    @WireField(
            adapter = "edu.drariza.page.FollowPageInfo#ADAPTER",
            tag = 8
    )
    public final FollowPageInfo follow;

    @WireField(
            adapter = "edu.drariza.page.TagInfo#ADAPTER",
            tag = 9
    )
    public final TagInfo tag_info;

    @WireField(
            adapter = "edu.drariza.page.PageWidget#ADAPTER",
            tag = 10
    )
    public final PageWidget widget;

    public Page(String page_id, PageType page_type, File file, String board_id, String tips, VideoPageInfo video, QuizPageInfo quiz, FollowPageInfo follow, TagInfo tag_info, PageWidget widget) {
        this(page_id, page_type, file, board_id, tips, video, quiz, follow, tag_info, widget, ByteString.EMPTY);
    }

    /**
     * Each field is stored as given, with no copy and no null check.
     */
    public Page(String page_id, PageType page_type, File file, String board_id, String tips, VideoPageInfo video, QuizPageInfo quiz, FollowPageInfo follow, TagInfo tag_info, PageWidget widget, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.page_id = page_id;
        this.page_type = page_type;
        this.file = file;
        this.board_id = board_id;
        this.tips = tips;
        this.video = video;
        this.quiz = quiz;
        this.follow = follow;
        this.tag_info = tag_info;
        this.widget = widget;
    }


    /**
     * Copies every field reference and the unknown bytes, so editing the returned builder leaves
     * this page unchanged.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.page_id = this.page_id;
        builder.page_type = this.page_type;
        builder.file = this.file;
        builder.board_id = this.board_id;
        builder.tips = this.tips;
        builder.video = this.video;
        builder.quiz = this.quiz;
        builder.follow = this.follow;
        builder.tag_info = this.tag_info;
        builder.widget = this.widget;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return true;
        } else if (!(other instanceof Page)) {
            return false;
        } else {
            Page page = (Page)other;
            // Unknown bytes are compared first, then each field in tag order with Internal.equals,
            // which accepts nulls; the nested parts use their own equals.
            if (!this.unknownFields().equals(page.unknownFields()) || !Internal.equals(this.page_id, page.page_id) || !Internal.equals(this.page_type, page.page_type) || !Internal.equals(this.file, page.file) || !Internal.equals(this.board_id, page.board_id) || !Internal.equals(this.tips, page.tips) || !Internal.equals(this.video, page.video) || !Internal.equals(this.quiz, page.quiz) || !Internal.equals(this.follow, page.follow) || !Internal.equals(this.tag_info, page.tag_info) || !Internal.equals(this.widget, page.widget)) {
                result = false;
            }
            return result;
        }
    }

    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means unset, so a hash that really
        // computes to 0 is redone on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0.
            // For example, unknown hash 1, page_id hash 2 and every later field null give 39*37^9,
            // wrapped to int range.
            result = result * 37 + (this.page_id != null ? this.page_id.hashCode() : 0);
            result = result * 37 + (this.page_type != null ? this.page_type.hashCode() : 0);
            result = result * 37 + (this.file != null ? this.file.hashCode() : 0);
            result = result * 37 + (this.board_id != null ? this.board_id.hashCode() : 0);
            result = result * 37 + (this.tips != null ? this.tips.hashCode() : 0);
            result = result * 37 + (this.video != null ? this.video.hashCode() : 0);
            result = result * 37 + (this.quiz != null ? this.quiz.hashCode() : 0);
            result = result * 37 + (this.follow != null ? this.follow.hashCode() : 0);
            result = result * 37 + (this.tag_info != null ? this.tag_info.hashCode() : 0);
            result = result * 37 + (this.widget != null ? this.widget.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.page_id != null) {
            builder.append(", page_id=");
            builder.append(this.page_id);
        }
        if (this.page_type != null) {
            builder.append(", page_type=");
            builder.append(this.page_type);
        }
        if (this.file != null) {
            builder.append(", file=");
            builder.append(this.file);
        }
        if (this.board_id != null) {
            builder.append(", board_id=");
            builder.append(this.board_id);
        }
        if (this.tips != null) {
            builder.append(", tips=");
            builder.append(this.tips);
        }
        if (this.video != null) {
            builder.append(", video=");
            builder.append(this.video);
        }
        if (this.quiz != null) {
            builder.append(", quiz=");
            builder.append(this.quiz);
        }
        if (this.follow != null) {
            builder.append(", follow=");
            builder.append(this.follow);
        }
        if (this.tag_info != null) {
            builder.append(", tag_info=");
            builder.append(this.tag_info);
        }
        if (this.widget != null) {
            builder.append(", widget=");
            builder.append(this.widget);
        }
        // Every part begins with ", ", so replacing the first two characters turns ", page_id=a,
        // tips=b" into "Page{page_id=a, tips=b}". With all fields null the buffer is empty and the
        // result is "Page{}".
        builder.replace(0, 2, "Page{");
        builder.append('}');
        return builder.toString();
    }

    static {
        // CREATOR is built from ADAPTER, so ADAPTER must be assigned first.
        ADAPTER = new ProtoAdapter_Page();
        CREATOR = AndroidMessage.newCreator(ADAPTER);
        DEFAULT_PAGE_TYPE = PageType.PageTypeUnknown;
    }

    private static final class ProtoAdapter_Page extends ProtoAdapter<Page> {
        public ProtoAdapter_Page() {
            super(FieldEncoding.LENGTH_DELIMITED, Page.class);
        }

        public int encodedSize(Page page) {
            // The sum of each field's tagged size plus the raw unknown bytes, with null fields
            // counting 0. It must match what encode writes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, page.page_id) + PageType.ADAPTER.encodedSizeWithTag(2, page.page_type) + File.ADAPTER.encodedSizeWithTag(3, page.file) + ProtoAdapter.STRING.encodedSizeWithTag(4, page.board_id) + ProtoAdapter.STRING.encodedSizeWithTag(5, page.tips) + VideoPageInfo.ADAPTER.encodedSizeWithTag(6, page.video) + QuizPageInfo.ADAPTER.encodedSizeWithTag(7, page.quiz) + FollowPageInfo.ADAPTER.encodedSizeWithTag(8, page.follow) + TagInfo.ADAPTER.encodedSizeWithTag(9, page.tag_info) + PageWidget.ADAPTER.encodedSizeWithTag(10, page.widget) + page.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Page page) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, page.page_id);
            PageType.ADAPTER.encodeWithTag(writer, 2, page.page_type);
            File.ADAPTER.encodeWithTag(writer, 3, page.file);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, page.board_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, page.tips);
            VideoPageInfo.ADAPTER.encodeWithTag(writer, 6, page.video);
            QuizPageInfo.ADAPTER.encodeWithTag(writer, 7, page.quiz);
            FollowPageInfo.ADAPTER.encodeWithTag(writer, 8, page.follow);
            TagInfo.ADAPTER.encodeWithTag(writer, 9, page.tag_info);
            PageWidget.ADAPTER.encodeWithTag(writer, 10, page.widget);
            // Unknown bytes follow the known fields, so a decode-then-encode round trip keeps
            // them.
            writer.writeBytes(page.unknownFields());
        }

        public Page decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // A tag of -1 marks the end of this message; the bytes of skipped fields are
                // attached before building.
                if (tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                // Fields may arrive in any order. A repeated tag replaces the earlier value, since
                // every setter overwrites and none merges.
                switch(tag) {
                    case 1:
                        builder.page_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        try {
                            builder.page_type(PageType.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                        }
                        break;
                    case 3:
                        builder.file(File.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.board_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.tips(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.video(VideoPageInfo.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.quiz(QuizPageInfo.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.follow(FollowPageInfo.ADAPTER.decode(reader));
                        break;
                    case 9:
                        builder.tag_info(TagInfo.ADAPTER.decode(reader));
                        break;
                    case 10:
                        builder.widget(PageWidget.ADAPTER.decode(reader));
                        break;
                    default:
                        // Skips an unrecognised field; the reader records its bytes for
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                }
            }
        }

        /**
         * Returns a copy in which each non-null nested part is replaced by its adapter's redacted
         * form and the unknown bytes are dropped. The string fields and page_type pass through
         * unchanged.
         */
        public Page redact(Page page) {
            Builder builder = page.newBuilder();
            if (builder.file != null) {
                builder.file = File.ADAPTER.redact(builder.file);
            }
            if (builder.video != null) {
                builder.video = VideoPageInfo.ADAPTER.redact(builder.video);
            }
            if (builder.quiz != null) {
                builder.quiz = QuizPageInfo.ADAPTER.redact(builder.quiz);
            }
            if (builder.follow != null) {
                builder.follow = FollowPageInfo.ADAPTER.redact(builder.follow);
            }
            if (builder.tag_info != null) {
                builder.tag_info = TagInfo.ADAPTER.redact(builder.tag_info);
            }
            if (builder.widget != null) {
                builder.widget = PageWidget.ADAPTER.redact(builder.widget);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public, so code can assign them directly, as newBuilder and redact do; no
     * setter checks its argument.
     */
    public static final class Builder extends Message.Builder<Page, Builder> {
        public String page_id;
        public PageType page_type;
        public File file;
        public String board_id;
        public String tips;
        public VideoPageInfo video;
        public QuizPageInfo quiz;
        public FollowPageInfo follow;
        public TagInfo tag_info;
        public PageWidget widget;

        /**
         * The scalar fields start at the message defaults, so a built Page has non-null strings
         * and type unless a caller sets them to null; the nested parts start null.
         */
        public Builder() {
            this.page_id = "";
            this.page_type = PageType.PageTypeUnknown;
            this.board_id = "";
            this.tips = "";
        }

        public Builder page_id(String page_id) {
            this.page_id = page_id;
            return this;
        }

        public Builder page_type(PageType page_type) {
            this.page_type = page_type;
            return this;
        }

        public Builder file(File file) {
            this.file = file;
            return this;
        }

        public Builder board_id(String board_id) {
            this.board_id = board_id;
            return this;
        }

        public Builder tips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder video(VideoPageInfo video) {
            this.video = video;
            return this;
        }

        public Builder quiz(QuizPageInfo quiz) {
            this.quiz = quiz;
            return this;
        }

        public Builder follow(FollowPageInfo follow) {
            this.follow = follow;
            return this;
        }

        public Builder tag_info(TagInfo tag_info) {
            this.tag_info = tag_info;
            return this;
        }

        public Builder widget(PageWidget widget) {
            this.widget = widget;
            return this;
        }

        /**
         * Passes every field plus the unknown bytes gathered from decoding or from newBuilder to
         * the full constructor.
         */
        public Page build() {
            return new Page(this.page_id, this.page_type, this.file, this.board_id, this.tips, this.video, this.quiz, this.follow, this.tag_info, this.widget, super.buildUnknownFields());
        }
    }
}
