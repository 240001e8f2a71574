/*
 * Defines an immutable message that holds three repeated lists of follow, video and survey
 * entries, plus unknown fields from the wire. The constructor stores immutable copies of the
 * lists, and newBuilder hands back mutable copies, so every edit goes through the Builder and ends
 * in a new instance from build(). ProtoAdapter_PageWidget writes each list element under its own
 * tag and, when decoding, appends one element per tag; the same adapter also backs the Parcelable
 * CREATOR.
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
import java.util.List;

import okio.ByteString;

/**
 * The Class PageWidget.
 */
public final class PageWidget extends AndroidMessage<PageWidget, PageWidget.Builder> {
    
    /** The Constant ADAPTER. */
    public static final ProtoAdapter<PageWidget> ADAPTER = new ProtoAdapter_PageWidget();

    /** The Constant CREATOR. */
    public static final Parcelable.Creator<PageWidget> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 0L;

    /** The follow. */
    @WireField(
            tag = 1,
            adapter = "edu.drariza.page.FollowPageInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<FollowPageInfo> follow;

    /** The video. */
    @WireField(
            tag = 2,
            adapter = "edu.drariza.page.VideoPageInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<VideoPageInfo> video;

    /** The survey. */
    @WireField(
            tag = 3,
            adapter = "edu.drariza.page.SurveyPageInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<SurveyPageInfo> survey;

    /**
     * Instantiates a new page widget.
     *
     * @param follow the follow
     * @param video the video
     * @param survey the survey
     */
    public PageWidget(List<FollowPageInfo> follow, List<VideoPageInfo> video, List<SurveyPageInfo> survey) {
        // Starts with no unknown fields; the lists passed in must not be null or contain nulls,
        // because the copying constructor rejects them.
        this(follow, video, survey, ByteString.EMPTY);
    }

    /**
     * Instantiates a new page widget.
     *
     * @param follow the follow
     * @param video the video
     * @param survey the survey
     * @param unknownFields the unknown fields
     */
    public PageWidget(List<FollowPageInfo> follow, List<VideoPageInfo> video, List<SurveyPageInfo> survey, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // immutableCopyOf throws if the list or any element is null, naming the field in the
        // message; the copy keeps later changes to the caller's list from reaching this instance.
        this.follow = Internal.immutableCopyOf("follow", follow);
        this.video = Internal.immutableCopyOf("video", video);
        this.survey = Internal.immutableCopyOf("survey", survey);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Mutable copies let the Builder add or remove elements without touching this message's
        // immutable lists.
        builder.follow = Internal.copyOf(follow);
        builder.video = Internal.copyOf(video);
        builder.survey = Internal.copyOf(survey);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this){
        	return true;
        }
        if (!(other instanceof PageWidget)){
        	return false;
        }
        PageWidget o = (PageWidget) other;
        // No null checks are needed here because the constructor guarantees non-null lists; list
        // equality compares element by element in order, so the same entries in another order are
        // not equal.
        return unknownFields().equals(o.unknownFields())
                && follow.equals(o.follow)
                && video.equals(o.video)
                && survey.equals(o.survey);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field and recomputed while that field is
        // 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + follow.hashCode();
            result = result * 37 + video.hashCode();
            result = result * 37 + survey.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Empty lists are left out, so with all three lists empty the result is "PageWidget{}".
        if (!follow.isEmpty()){
        	builder.append(", follow=").append(follow);
        }
        if (!video.isEmpty()){
        	builder.append(", video=").append(video);
        }
        if (!survey.isEmpty()){
        	builder.append(", survey=").append(survey);
        }
        // Drops the leading ", " of the first present list; a single video entry v gives
        // "PageWidget{video=[v]}".
        return builder.replace(0, 2, "PageWidget{").append('}').toString();
    }

    /**
     * The Class Builder.
     */
    public static final class Builder extends Message.Builder<PageWidget, Builder> {

        /** The follow. */
        public List<FollowPageInfo> follow;

        /** The video. */
        public List<VideoPageInfo> video;

        /** The survey. */
        public List<SurveyPageInfo> survey;

        /**
         * Instantiates a new builder.
         */
        public Builder() {
            // Starting from empty mutable lists lets decode append elements straight into them.
            follow = Internal.newMutableList();
            video = Internal.newMutableList();
            survey = Internal.newMutableList();
        }

        /**
         * Follow.
         *
         * @param follow the follow
         * @return the builder
         */
        public Builder follow(List<FollowPageInfo> follow) {
            // Rejects a list that contains a null element; the caller's list itself is stored, not
            // copied, until build() copies it.
            Internal.checkElementsNotNull(follow);
            this.follow = follow;
            return this;
        }

        /**
         * Video.
         *
         * @param video the video
         * @return the builder
         */
        public Builder video(List<VideoPageInfo> video) {
            Internal.checkElementsNotNull(video);
            this.video = video;
            return this;
        }

        /**
         * Survey.
         *
         * @param survey the survey
         * @return the builder
         */
        public Builder survey(List<SurveyPageInfo> survey) {
            Internal.checkElementsNotNull(survey);
            this.survey = survey;
            return this;
        }

        @Override
        public PageWidget build() {
            // build() copies each list, so the Builder can be reused or changed afterwards without
            // altering the built message.
            return new PageWidget(follow, video, survey, super.buildUnknownFields());
        }
    }

    /**
     * The Class ProtoAdapter_PageWidget.
     */
    private static final class ProtoAdapter_PageWidget extends ProtoAdapter<PageWidget> {

        /**
         * Instantiates a new proto adapter_ page widget.
         */
        public ProtoAdapter_PageWidget() {
            super(FieldEncoding.LENGTH_DELIMITED, PageWidget.class);
        }

        @Override
        public int encodedSize(PageWidget value) {
            // asRepeated sizes each element as its own tagged entry, and an empty list adds
            // nothing; the terms must stay in step with encode.
            return FollowPageInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.follow)
                    + VideoPageInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.video)
                    + SurveyPageInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.survey)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PageWidget value) throws IOException {
            // Each element is written as a separate entry under its tag, in list order, with the
            // unknown bytes last.
            FollowPageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.follow);
            VideoPageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.video);
            SurveyPageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.survey);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PageWidget decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // Each occurrence of a tag decodes one element and appends it, so element
                    // order follows the bytes, and entries of different lists may be interleaved
                    // in the input.
                    case 1: builder.follow.add(FollowPageInfo.ADAPTER.decode(reader)); break;
                    case 2: builder.video.add(VideoPageInfo.ADAPTER.decode(reader)); break;
                    case 3: builder.survey.add(SurveyPageInfo.ADAPTER.decode(reader)); break;
                    default: {
                        // Unrecognized tags are buffered by the reader and returned by
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PageWidget redact(PageWidget value) {
            Builder builder = value.newBuilder();
            // redactElements replaces each element of the builder's mutable copy with its redacted
            // form, so the original message's lists are untouched; the unknown fields are then
            // dropped.
            Internal.redactElements(builder.follow, FollowPageInfo.ADAPTER);
            Internal.redactElements(builder.video, VideoPageInfo.ADAPTER);
            Internal.redactElements(builder.survey, SurveyPageInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
