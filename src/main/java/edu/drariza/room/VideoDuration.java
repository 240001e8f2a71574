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
  public static final String DEFAULT_STATE = "";
  public static final String DEFAULT_FIELD3 = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long video_start_time;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String state;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String field3;

  public VideoDuration(Long video_start_time, String state, String field3) {
    this(video_start_time, state, field3, ByteString.EMPTY);
  }

  public VideoDuration(Long video_start_time, String state, String field3, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.video_start_time = video_start_time;
    this.state = state;
    this.field3 = field3;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.video_start_time = video_start_time;
    builder.state = state;
    builder.field3 = field3;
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
        && Internal.equals(field3, o.field3);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (video_start_time != null ? video_start_time.hashCode() : 0);
      result = result * 37 + (state != null ? state.hashCode() : 0);
      result = result * 37 + (field3 != null ? field3.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (video_start_time != null) builder.append(", video_start_time=").append(video_start_time);
    if (state != null) builder.append(", state=").append(state);
    if (field3 != null) builder.append(", field3=").append(field3);
    return builder.replace(0, 2, "VideoDuration{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VideoDuration, Builder> {
    public Long video_start_time;
    public String state;
    public String field3;

    public Builder() {
      video_start_time = DEFAULT_VIDEO_START_TIME;
      state = DEFAULT_STATE;
      field3 = DEFAULT_FIELD3;
    }

    public Builder video_start_time(Long video_start_time) {
      this.video_start_time = video_start_time;
      return this;
    }

    public Builder state(String state) {
      this.state = state;
      return this;
    }

    public Builder field3(String field3) {
      this.field3 = field3;
      return this;
    }

    @Override
    public VideoDuration build() {
      return new VideoDuration(video_start_time, state, field3, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VideoDuration extends ProtoAdapter<VideoDuration> {

    public ProtoAdapter_VideoDuration() {
      super(FieldEncoding.LENGTH_DELIMITED, VideoDuration.class);
    }

    @Override
    public int encodedSize(VideoDuration value) {
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.video_start_time)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.state)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.field3)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoDuration value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.video_start_time);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.state);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.field3);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoDuration decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.video_start_time(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.state(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.field3(ProtoAdapter.STRING.decode(reader)); break;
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
