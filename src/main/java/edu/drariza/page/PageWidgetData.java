/*
 * Holds three repeated lists of page records (follow, video and survey) as an immutable Wire
 * protocol-buffer message, which CREATOR can also pass through an Android Parcel. Instances come
 * from the constructors, from Builder.build, or from the nested adapter's decode, which fills a
 * fresh Builder one element at a time. newBuilder goes the other way and copies the lists into
 * mutable ones for editing. The adapter writes every element under tags 1 to 3 in that order, then
 * any unknown bytes kept from decoding, and its encodedSize must add up to exactly what encode
 * writes.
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

public final class PageWidgetData extends AndroidMessage<PageWidgetData, PageWidgetData.Builder> {
  /**
   * The codec shared by this message: CREATOR and every encode, decode and redact go through it.
   * It is declared before CREATOR because CREATOR reads it during static initialisation and would
   * otherwise get null.
   */
  public static final ProtoAdapter<PageWidgetData> ADAPTER = new ProtoAdapter_PageWidgetData();

  public static final Parcelable.Creator<PageWidgetData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.page.FollowPageInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<FollowPageInfo> follow;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.VideoPageInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<VideoPageInfo> video;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.SurveyPageInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<SurveyPageInfo> survey;

  public PageWidgetData(List<FollowPageInfo> follow, List<VideoPageInfo> video,
      List<SurveyPageInfo> survey) {
    this(follow, video, survey, ByteString.EMPTY);
  }

  public PageWidgetData(List<FollowPageInfo> follow, List<VideoPageInfo> video,
      List<SurveyPageInfo> survey, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Each list is copied into an immutable list, so later edits to a builder's or a caller's list
    // never reach this message.
    this.follow = Internal.immutableCopyOf("follow", follow);
    this.video = Internal.immutableCopyOf("video", video);
    this.survey = Internal.immutableCopyOf("survey", survey);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // These are mutable copies, so adding to builder.follow, or the redaction done in the adapter,
    // changes only the builder and never this message.
    builder.follow = Internal.copyOf(this.follow);
    builder.video = Internal.copyOf(this.video);
    builder.survey = Internal.copyOf(this.survey);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PageWidgetData)) return false;
    PageWidgetData o = (PageWidgetData) other;
    return unknownFields().equals(o.unknownFields())
        && follow.equals(o.follow)
        && video.equals(o.video)
        && survey.equals(o.survey);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
    // message whose real hash is 0 recomputes it on every call, which costs time but not
    // correctness, because the fields never change.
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
    if (!follow.isEmpty()) builder.append(", follow=").append(follow);
    if (!video.isEmpty()) builder.append(", video=").append(video);
    if (!survey.isEmpty()) builder.append(", survey=").append(survey);
    // Each present part starts with a comma and a space, and replace swaps those first two
    // characters for the prefix. For example, follow alone gives PageWidgetData{follow=[...]}.
    // When all three lists are empty the builder is empty, replace clamps its end to length 0, and
    // the result is PageWidgetData{}.
    return builder.replace(0, 2, "PageWidgetData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PageWidgetData, Builder> {
    public List<FollowPageInfo> follow;

    public List<VideoPageInfo> video;

    public List<SurveyPageInfo> survey;

    public Builder() {
      follow = Internal.newMutableList();
      video = Internal.newMutableList();
      survey = Internal.newMutableList();
    }

    public Builder follow(List<FollowPageInfo> follow) {
      // Throws if the list or any of its elements is null. The list is kept by reference until
      // build copies it. The same holds for video and survey below.
      Internal.checkElementsNotNull(follow);
      this.follow = follow;
      return this;
    }

    public Builder video(List<VideoPageInfo> video) {
      Internal.checkElementsNotNull(video);
      this.video = video;
      return this;
    }

    public Builder survey(List<SurveyPageInfo> survey) {
      Internal.checkElementsNotNull(survey);
      this.survey = survey;
      return this;
    }

    @Override
    public PageWidgetData build() {
      return new PageWidgetData(follow, video, survey, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PageWidgetData extends ProtoAdapter<PageWidgetData> {
    public ProtoAdapter_PageWidgetData() {
      super(FieldEncoding.LENGTH_DELIMITED, PageWidgetData.class);
    }

    @Override
    public int encodedSize(PageWidgetData value) {
      // Sums the tagged size of every element in each list, with an empty list adding nothing,
      // plus the raw unknown bytes. The total must match encode byte for byte, because callers
      // size the output from it before writing.
      return FollowPageInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.follow)
          + VideoPageInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.video)
          + SurveyPageInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.survey)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PageWidgetData value) throws IOException {
      FollowPageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.follow);
      VideoPageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.video);
      SurveyPageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.survey);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PageWidgetData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. Each occurrence of tag 1, 2 or 3
      // appends one element, so repeated entries keep their wire order. Other tags are consumed by
      // readUnknownField and handed back as bytes by endMessageAndGetUnknownFields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.follow.add(FollowPageInfo.ADAPTER.decode(reader)); break;
          case 2: builder.video.add(VideoPageInfo.ADAPTER.decode(reader)); break;
          case 3: builder.survey.add(SurveyPageInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PageWidgetData redact(PageWidgetData value) {
      Builder builder = value.newBuilder();
      // Replaces each element with the redacted copy produced by its own adapter, working on the
      // mutable copies that newBuilder made.
      Internal.redactElements(builder.follow, FollowPageInfo.ADAPTER);
      Internal.redactElements(builder.video, VideoPageInfo.ADAPTER);
      Internal.redactElements(builder.survey, SurveyPageInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
