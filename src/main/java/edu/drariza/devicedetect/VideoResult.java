/*
 * Defines a Wire message with no declared fields, so its only content is the unknown-field bytes
 * it was decoded from or built with. The decoder sends every tag to readUnknownField, and encode
 * writes those bytes back verbatim. equals and hashCode depend on those bytes alone, so two
 * instances are equal only when they carry identical unrecognised bytes. Redaction clears the
 * bytes, which leaves an empty instance. CREATOR reuses ADAPTER for Android parcels.
 */
package edu.drariza.devicedetect;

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

public final class VideoResult extends AndroidMessage<VideoResult, VideoResult.Builder> {
  public static final ProtoAdapter<VideoResult> ADAPTER = new ProtoAdapter_VideoResult();

  public static final Parcelable.Creator<VideoResult> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public VideoResult() {
    this(ByteString.EMPTY);
  }

  public VideoResult(ByteString unknownFields) {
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
    if (!(other instanceof VideoResult)) return false;
    VideoResult o = (VideoResult) other;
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
    // The buffer is empty, so replace(0, 2, ...) only inserts the name, and the result is always
    // "VideoResult{}".
    return builder.replace(0, 2, "VideoResult{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VideoResult, Builder> {

    public Builder() {
    }

    @Override
    public VideoResult build() {
      return new VideoResult(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VideoResult extends ProtoAdapter<VideoResult> {

    public ProtoAdapter_VideoResult() {
      super(FieldEncoding.LENGTH_DELIMITED, VideoResult.class);
    }

    @Override
    public int encodedSize(VideoResult value) {
      // The encoded size equals the unknown byte count, so an empty instance encodes to zero
      // bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoResult value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoResult decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // With no known tags, every field read lands in the unknown buffer, and the whole
          // payload is retained.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public VideoResult redact(VideoResult value) {
      Builder builder = value.newBuilder();
      // Clearing unknown fields removes all content, so the result always equals new
      // VideoResult().
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
