package edu.drariza.room;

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

public final class VideoDuration extends AndroidMessage<VideoDuration, VideoDuration.Builder> {
  public static final ProtoAdapter<VideoDuration> ADAPTER = new ProtoAdapter_VideoDuration();

  public static final Parcelable.Creator<VideoDuration> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_VIDEO_START_TIME = 0L;
  public static final Long DEFAULT_STATE = 0L;
  public static final Long DEFAULT_DURATION = 0L;
  public static final Integer DEFAULT_NTP_DURATION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long video_start_time;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long state;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long duration;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer ntp_duration;

  public VideoDuration(Long video_start_time, Long state, Long duration, Integer ntp_duration) {
    this(video_start_time, state, duration, ntp_duration, ByteString.EMPTY);
  }

  public VideoDuration(Long video_start_time, Long state, Long duration, Integer ntp_duration, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.video_start_time = video_start_time;
    this.state = state;
    this.duration = duration;
    this.ntp_duration = ntp_duration;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.video_start_time = video_start_time;
    builder.state = state;
    builder.duration = duration;
    builder.ntp_duration = ntp_duration;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VideoDuration)) return false;
    VideoDuration o = (VideoDuration) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(video_start_time, o.video_start_time)
        && Internal.equals(state, o.state)
        && Internal.equals(duration, o.duration)
        && Internal.equals(ntp_duration, o.ntp_duration);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (video_start_time != null ? video_start_time.hashCode() : 0);
      result = result * 37 + (state != null ? state.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      result = result * 37 + (ntp_duration != null ? ntp_duration.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (video_start_time != null) builder.append(", video_start_time=").append(video_start_time);
    if (state != null) builder.append(", state=").append(state);
    if (duration != null) builder.append(", duration=").append(duration);
    if (ntp_duration != null) builder.append(", ntp_duration=").append(ntp_duration);
    return builder.replace(0, 2, "VideoDuration{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VideoDuration, Builder> {
    public Long video_start_time;
    public Long state;
    public Long duration;
    public Integer ntp_duration;

    public Builder() {
      video_start_time = DEFAULT_VIDEO_START_TIME;
      state = DEFAULT_STATE;
      duration = DEFAULT_DURATION;
      ntp_duration = DEFAULT_NTP_DURATION;
    }

    public Builder video_start_time(Long video_start_time) {
      this.video_start_time = video_start_time;
      return this;
    }

    public Builder state(Long state) {
      this.state = state;
      return this;
    }

    public Builder duration(Long duration) {
      this.duration = duration;
      return this;
    }

    public Builder ntp_duration(Integer ntp_duration) {
      this.ntp_duration = ntp_duration;
      return this;
    }

    @Override
    public VideoDuration build() {
      return new VideoDuration(video_start_time, state, duration, ntp_duration, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VideoDuration extends ProtoAdapter<VideoDuration> {

    public ProtoAdapter_VideoDuration() {
      super(FieldEncoding.LENGTH_DELIMITED, VideoDuration.class);
    }

    @Override
    public int encodedSize(VideoDuration value) {
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.video_start_time)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.state)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.duration)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.ntp_duration)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoDuration value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.video_start_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.state);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.duration);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.ntp_duration);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoDuration decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.video_start_time(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.state(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.duration(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.ntp_duration(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public VideoDuration redact(VideoDuration value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
