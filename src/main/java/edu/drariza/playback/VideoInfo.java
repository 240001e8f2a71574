/*
 * Holds one video's playback data as an immutable protobuf message and converts it to and from the
 * wire format. Builder collects field values, and build() hands them to the full constructor,
 * which freezes the tag list; newBuilder() goes the other way. ProtoAdapter_VideoInfo drives
 * encoding and decoding: decode fills a fresh Builder tag by tag and then builds it, and
 * encodedSize must add up exactly what encode writes. The same adapter backs CREATOR, so Android
 * parcels carry the encoded bytes.
 */
package edu.drariza.playback;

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

public final class VideoInfo extends AndroidMessage<VideoInfo, VideoInfo.Builder> {
  public static final ProtoAdapter<VideoInfo> ADAPTER = new ProtoAdapter_VideoInfo();

  public static final Parcelable.Creator<VideoInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts from these values, so a message built without setters holds empty strings and
   * zeros rather than nulls; only the public constructors let a null field through.
   */
  public static final String DEFAULT_USER_ID = "";
  public static final String DEFAULT_VID = "";
  public static final Long DEFAULT_START_TIME = 0L;
  public static final Integer DEFAULT_DURATION = 0;
  public static final String DEFAULT_PLAY_AUTH_TOKEN = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long start_time;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer duration;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String play_auth_token;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.playback.VidSourceTag#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<VidSourceTag> vid_source_tag;

  public VideoInfo(String user_id, String vid, Long start_time, Integer duration, String play_auth_token, List<VidSourceTag> vid_source_tag) {
    this(user_id, vid, start_time, duration, play_auth_token, vid_source_tag, ByteString.EMPTY);
  }

  public VideoInfo(String user_id, String vid, Long start_time, Integer duration, String play_auth_token, List<VidSourceTag> vid_source_tag, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.vid = vid;
    this.start_time = start_time;
    this.duration = duration;
    this.play_auth_token = play_auth_token;
    // Takes an immutable copy, so later changes to the caller's or the builder's list do not reach
    // this message.
    this.vid_source_tag = Internal.immutableCopyOf("vid_source_tag", vid_source_tag);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.vid = vid;
    builder.start_time = start_time;
    builder.duration = duration;
    builder.play_auth_token = play_auth_token;
    // Copies the list into a mutable one so the builder can add to it without touching this
    // immutable message.
    builder.vid_source_tag = Internal.copyOf(vid_source_tag);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VideoInfo)) return false;
    VideoInfo o = (VideoInfo) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different leftover bytes from decoding are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(vid, o.vid)
        && Internal.equals(start_time, o.start_time)
        && Internal.equals(duration, o.duration)
        && Internal.equals(play_auth_token, o.play_auth_token)
        && vid_source_tag.equals(o.vid_source_tag);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, and 0 means not yet computed, so a message whose hash
    // really comes out as 0 recomputes it on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, using 0 for null; if the
      // running value is 5 and user_id hashes to 2, the result becomes 187.
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (vid != null ? vid.hashCode() : 0);
      result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      result = result * 37 + (play_auth_token != null ? play_auth_token.hashCode() : 0);
      result = result * 37 + vid_source_tag.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each part starts with ", ", and null or empty fields are left out; the replace below swaps
    // the first two characters for the class prefix, so with only vid non-null the output is
    // VideoInfo{vid=...}.
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (vid != null) builder.append(", vid=").append(vid);
    if (start_time != null) builder.append(", start_time=").append(start_time);
    if (duration != null) builder.append(", duration=").append(duration);
    if (play_auth_token != null) builder.append(", play_auth_token=").append(play_auth_token);
    if (!vid_source_tag.isEmpty()) builder.append(", vid_source_tag=").append(vid_source_tag);
    return builder.replace(0, 2, "VideoInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VideoInfo, Builder> {
    public String user_id;
    public String vid;
    public Long start_time;
    public Integer duration;
    public String play_auth_token;
    public List<VidSourceTag> vid_source_tag;

    public Builder() {
      user_id = DEFAULT_USER_ID;
      vid = DEFAULT_VID;
      start_time = DEFAULT_START_TIME;
      duration = DEFAULT_DURATION;
      play_auth_token = DEFAULT_PLAY_AUTH_TOKEN;
      vid_source_tag = Internal.newMutableList();
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder vid(String vid) {
      this.vid = vid;
      return this;
    }

    public Builder start_time(Long start_time) {
      this.start_time = start_time;
      return this;
    }

    public Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    public Builder play_auth_token(String play_auth_token) {
      this.play_auth_token = play_auth_token;
      return this;
    }

    public Builder vid_source_tag(List<VidSourceTag> vid_source_tag) {
      // Throws if the list or any element is null, then keeps the caller's list by reference until
      // build() copies it.
      Internal.checkElementsNotNull(vid_source_tag);
      this.vid_source_tag = vid_source_tag;
      return this;
    }

    @Override
    public VideoInfo build() {
      // buildUnknownFields gathers what addUnknownField and addUnknownFields collected, such as
      // numbers decode could not map.
      return new VideoInfo(user_id, vid, start_time, duration, play_auth_token, vid_source_tag, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VideoInfo extends ProtoAdapter<VideoInfo> {

    public ProtoAdapter_VideoInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, VideoInfo.class);
    }

    @Override
    public int encodedSize(VideoInfo value) {
      // Null fields add 0 here and are skipped by encode, so this total must stay in step with
      // encode's writes, field by field; unknown bytes are counted as they are.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.vid)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.start_time)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.duration)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.play_auth_token)
          + VidSourceTag.ADAPTER.asRepeated().encodedSizeWithTag(6, value.vid_source_tag)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.vid);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.start_time);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.duration);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.play_auth_token);
      VidSourceTag.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.vid_source_tag);
      // Leftover bytes from decoding are written after the known fields, so tags this class does
      // not know survive a decode-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; when a tag appears twice, single
      // fields keep the last value and tag 6 appends.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.vid(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.start_time(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.duration(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.play_auth_token(ProtoAdapter.STRING.decode(reader)); break;
          case 6: {
            try {
              // A number VidSourceTag cannot map throws EnumConstantNotFoundException; it is kept
              // as an unknown varint under tag 6 instead of being dropped, so re-encoding writes
              // it back.
              builder.vid_source_tag.add(VidSourceTag.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skipped tags are buffered by the reader and collected by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must run after the loop, with the token from beginMessage, so the reader closes this
      // nested message and returns every skipped field.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public VideoInfo redact(VideoInfo value) {
      // No field here is marked for redaction, so only unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
