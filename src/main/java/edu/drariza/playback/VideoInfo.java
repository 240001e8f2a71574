package edu.drariza.playback;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import java.io.IOException;
import okio.ByteString;

public final class VideoInfo extends AndroidMessage<VideoInfo, VideoInfo.Builder> {
  public static final ProtoAdapter<VideoInfo> ADAPTER = new ProtoAdapter_VideoInfo();

  public static final Parcelable.Creator<VideoInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public VideoInfo() {
    this(ByteString.EMPTY);
  }

  public VideoInfo(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VideoInfo)) return false;
    VideoInfo o = (VideoInfo) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    return builder.replace(0, 2, "VideoInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VideoInfo, Builder> {

    public Builder() {
    }

    @Override
    public VideoInfo build() {
      return new VideoInfo(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VideoInfo extends ProtoAdapter<VideoInfo> {

    public ProtoAdapter_VideoInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, VideoInfo.class);
    }

    @Override
    public int encodedSize(VideoInfo value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoInfo value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public VideoInfo redact(VideoInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
