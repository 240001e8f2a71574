/*
 * Defines a protobuf message with no declared fields. Whatever it decodes is kept only as
 * unknown-field bytes and written back unchanged on encode. Equality and hashing therefore depend
 * entirely on those bytes, toString always yields VideoPageInfo{}, and redaction empties the
 * message completely.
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
import java.io.IOException;
import okio.ByteString;

public final class VideoPageInfo extends AndroidMessage<VideoPageInfo, VideoPageInfo.Builder> {
  public static final ProtoAdapter<VideoPageInfo> ADAPTER = new ProtoAdapter_VideoPageInfo();

  public static final Parcelable.Creator<VideoPageInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public VideoPageInfo() {
    this(ByteString.EMPTY);
  }

  public VideoPageInfo(ByteString unknownFields) {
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
    if (!(other instanceof VideoPageInfo)) return false;
    VideoPageInfo o = (VideoPageInfo) other;
    // Compares raw bytes, so the same unknown fields arriving in a different order make two
    // instances unequal.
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
    // Nothing is appended, so replace on the empty builder simply inserts the name, giving
    // VideoPageInfo{}.
    return builder.replace(0, 2, "VideoPageInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VideoPageInfo, Builder> {

    public Builder() {
    }

    @Override
    public VideoPageInfo build() {
      return new VideoPageInfo(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VideoPageInfo extends ProtoAdapter<VideoPageInfo> {

    public ProtoAdapter_VideoPageInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, VideoPageInfo.class);
    }

    @Override
    public int encodedSize(VideoPageInfo value) {
      // Size is exactly the retained bytes, so a freshly built instance encodes to nothing.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoPageInfo value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoPageInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        // Every tag falls to default, so each record is buffered as unknown and then reattached.
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Clearing the unknown fields leaves no content, so the result equals new VideoPageInfo().
     */
    @Override
    public VideoPageInfo redact(VideoPageInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
