/*
 * Bundles the results of four device checks (network, video capture, audio and video playback)
 * into one immutable Wire protobuf message. Each result is nested as its own message, and the
 * whole can be passed in an Android Parcel. Sizing, encoding, decoding and redaction each delegate
 * field by field to the nested types' ADAPTERs in tag order 1 to 4, with unknown bytes appended
 * last. Unlike the leaf messages it has no defaults, so any check left unset or absent from the
 * input stays null.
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
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class DetectResult extends AndroidMessage<DetectResult, DetectResult.Builder> {
  public static final ProtoAdapter<DetectResult> ADAPTER = new ProtoAdapter_DetectResult();

  private static final long serialVersionUID = 0L;

  /**
   * Must follow ADAPTER, because static initialisers run in source order.
   */
  public static final Parcelable.Creator<DetectResult> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
      tag = 1,
      adapter = "edu.drariza.devicedetect.NetworkResult#ADAPTER"
  )
  public final NetworkResult net_result;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.devicedetect.VideoResult#ADAPTER"
  )
  public final VideoResult video_result;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.devicedetect.AudioResult#ADAPTER"
  )
  public final AudioResult audio_result;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.devicedetect.PlayVideoResult#ADAPTER"
  )
  public final PlayVideoResult play_video_result;

  public DetectResult(NetworkResult net_result, VideoResult video_result, AudioResult audio_result,
      PlayVideoResult play_video_result) {
    this(net_result, video_result, audio_result, play_video_result, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of unrecognised tags; they are re-emitted on encode and
   * count in equals.
   */
  public DetectResult(NetworkResult net_result, VideoResult video_result, AudioResult audio_result,
      PlayVideoResult play_video_result, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.net_result = net_result;
    this.video_result = video_result;
    this.audio_result = audio_result;
    this.play_video_result = play_video_result;
  }

  /**
   * The nested messages are shared by reference, not copied.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.net_result = net_result;
    builder.video_result = video_result;
    builder.audio_result = audio_result;
    builder.play_video_result = play_video_result;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DetectResult)) return false;
    DetectResult o = (DetectResult) other;
    // After comparing unknown bytes, equality recurses into each nested message's own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(net_result, o.net_result)
        && Internal.equals(video_result, o.video_result)
        && Internal.equals(audio_result, o.audio_result)
        && Internal.equals(play_video_result, o.play_video_result);
  }

  @Override
  public int hashCode() {
    // Folds in each nested hash with multiplier 37. The total is cached in the inherited hashCode
    // field, except that a result of 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (net_result != null ? net_result.hashCode() : 0);
      result = result * 37 + (video_result != null ? video_result.hashCode() : 0);
      result = result * 37 + (audio_result != null ? audio_result.hashCode() : 0);
      result = result * 37 + (play_video_result != null ? play_video_result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (net_result != null) builder.append(", net_result=").append(net_result);
    if (video_result != null) builder.append(", video_result=").append(video_result);
    if (audio_result != null) builder.append(", audio_result=").append(audio_result);
    if (play_video_result != null) builder.append(", play_video_result=").append(play_video_result);
    // Nested messages print through their own toString; for example, setting only audio_result
    // gives "DetectResult{audio_result=AudioResult{result=true}}".
    return builder.replace(0, 2, "DetectResult{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DetectResult, Builder> {
    public NetworkResult net_result;

    public VideoResult video_result;

    public AudioResult audio_result;

    public PlayVideoResult play_video_result;

    /**
     * Leaves every field null, so build with no setters gives a message that encodes to nothing
     * but its unknown bytes.
     */
    public Builder() {
    }

    public Builder net_result(NetworkResult net_result) {
      this.net_result = net_result;
      return this;
    }

    public Builder video_result(VideoResult video_result) {
      this.video_result = video_result;
      return this;
    }

    public Builder audio_result(AudioResult audio_result) {
      this.audio_result = audio_result;
      return this;
    }

    public Builder play_video_result(PlayVideoResult play_video_result) {
      this.play_video_result = play_video_result;
      return this;
    }

    @Override
    public DetectResult build() {
      return new DetectResult(net_result, video_result, audio_result, play_video_result, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DetectResult extends ProtoAdapter<DetectResult> {
    public ProtoAdapter_DetectResult() {
      super(FieldEncoding.LENGTH_DELIMITED, DetectResult.class);
    }

    @Override
    public int encodedSize(DetectResult value) {
      // Each non-null nested message costs its key, a varint length prefix and its own encoded
      // size. For example, a 5-byte AudioResult at tag 3 adds 1 + 1 + 5 = 7 bytes, and null
      // entries add nothing. Keep this in step with encode.
      return NetworkResult.ADAPTER.encodedSizeWithTag(1, value.net_result)
          + VideoResult.ADAPTER.encodedSizeWithTag(2, value.video_result)
          + AudioResult.ADAPTER.encodedSizeWithTag(3, value.audio_result)
          + PlayVideoResult.ADAPTER.encodedSizeWithTag(4, value.play_video_result)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DetectResult value) throws IOException {
      NetworkResult.ADAPTER.encodeWithTag(writer, 1, value.net_result);
      VideoResult.ADAPTER.encodeWithTag(writer, 2, value.video_result);
      AudioResult.ADAPTER.encodeWithTag(writer, 3, value.audio_result);
      PlayVideoResult.ADAPTER.encodeWithTag(writer, 4, value.play_video_result);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DetectResult decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // If a tag repeats, the setter replaces the earlier nested message with the later one
      // instead of merging the two.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.net_result(NetworkResult.ADAPTER.decode(reader)); break;
          case 2: builder.video_result(VideoResult.ADAPTER.decode(reader)); break;
          case 3: builder.audio_result(AudioResult.ADAPTER.decode(reader)); break;
          case 4: builder.play_video_result(PlayVideoResult.ADAPTER.decode(reader)); break;
          // Unrecognised tags are skipped here and collected by the reader for addUnknownFields
          // after the loop.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DetectResult redact(DetectResult value) {
      Builder builder = value.newBuilder();
      // Each present nested message is redacted by its own adapter before this level's unknown
      // bytes are cleared, so redaction reaches every level. The null checks keep redact from
      // being called on absent results.
      if (builder.net_result != null) builder.net_result = NetworkResult.ADAPTER.redact(builder.net_result);
      if (builder.video_result != null) builder.video_result = VideoResult.ADAPTER.redact(builder.video_result);
      if (builder.audio_result != null) builder.audio_result = AudioResult.ADAPTER.redact(builder.audio_result);
      if (builder.play_video_result != null) builder.play_video_result = PlayVideoResult.ADAPTER.redact(builder.play_video_result);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
