/*
 * Carries the result of a playback preload call as an immutable Wire message: an error code and
 * tip text, plus optional room info and teacher video info as nested messages. The Builder seeds
 * the code with SUCCESS and the tip with an empty string while leaving the two nested messages
 * null; decode fills whichever of tags 1 to 4 arrive, and build yields the message. Encode writes
 * the four tags in order and then the unknown fields, and redact recurses into the nested messages
 * through their own adapters.
 */
package edu.drariza.core;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import edu.drariza.common.ErrNo;
import edu.drariza.common.RoomInfo;
import edu.drariza.playback.VideoInfo;
import java.io.IOException;
import okio.ByteString;

public final class PreloadPlaybackResponse extends AndroidMessage<PreloadPlaybackResponse, PreloadPlaybackResponse.Builder> {
  public static final ProtoAdapter<PreloadPlaybackResponse> ADAPTER = new ProtoAdapter_PreloadPlaybackResponse();

  public static final Parcelable.Creator<PreloadPlaybackResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder default, so a response decoded without tag 1 reads as SUCCESS rather than null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.RoomInfo#ADAPTER"
  )
  public final RoomInfo room_info;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.playback.VideoInfo#ADAPTER"
  )
  public final VideoInfo teacher_video_info;

  /**
   * Form with no unknown fields; all four values are stored as given, nulls included.
   */
  public PreloadPlaybackResponse(ErrNo err_no, String err_tips, RoomInfo room_info, VideoInfo teacher_video_info) {
    this(err_no, err_tips, room_info, teacher_video_info, ByteString.EMPTY);
  }

  public PreloadPlaybackResponse(ErrNo err_no, String err_tips, RoomInfo room_info, VideoInfo teacher_video_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.room_info = room_info;
    this.teacher_video_info = teacher_video_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.room_info = room_info;
    builder.teacher_video_info = teacher_video_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PreloadPlaybackResponse)) return false;
    PreloadPlaybackResponse o = (PreloadPlaybackResponse) other;
    // Unknown fields are compared first, then each field with null-safe Internal.equals, so a null
    // room_info equals only another null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(room_info, o.room_info)
        && Internal.equals(teacher_video_info, o.teacher_video_info);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      // Folds the fields in declaration order with multiplier 37 and null as 0; the result is
      // cached in the base class, and a total of 0 is recomputed on each call.
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (room_info != null ? room_info.hashCode() : 0);
      result = result * 37 + (teacher_video_info != null ? teacher_video_info.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (room_info != null) builder.append(", room_info=").append(room_info);
    if (teacher_video_info != null) builder.append(", teacher_video_info=").append(teacher_video_info);
    // Null fields are skipped, and the first field's leading ", " is replaced by the type name,
    // e.g. PreloadPlaybackResponse{err_no=SUCCESS, err_tips=} for a fresh Builder's output.
    return builder.replace(0, 2, "PreloadPlaybackResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PreloadPlaybackResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public RoomInfo room_info;
    public VideoInfo teacher_video_info;

    /**
     * room_info and teacher_video_info get no default and stay null until set, so they are absent
     * from encoding unless assigned.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder room_info(RoomInfo room_info) {
      this.room_info = room_info;
      return this;
    }

    public Builder teacher_video_info(VideoInfo teacher_video_info) {
      this.teacher_video_info = teacher_video_info;
      return this;
    }

    @Override
    public PreloadPlaybackResponse build() {
      return new PreloadPlaybackResponse(err_no, err_tips, room_info, teacher_video_info, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PreloadPlaybackResponse extends ProtoAdapter<PreloadPlaybackResponse> {

    public ProtoAdapter_PreloadPlaybackResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PreloadPlaybackResponse.class);
    }

    @Override
    public int encodedSize(PreloadPlaybackResponse value) {
      // A null nested message adds 0 bytes; a set one adds its tag, its length varint and its own
      // encoded size.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + RoomInfo.ADAPTER.encodedSizeWithTag(3, value.room_info)
          + VideoInfo.ADAPTER.encodedSizeWithTag(4, value.teacher_video_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PreloadPlaybackResponse value) throws IOException {
      // Fields go out in tag order 1 to 4 and the unknown bytes last, matching the order in which
      // encodedSize sums them.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      RoomInfo.ADAPTER.encodeWithTag(writer, 3, value.room_info);
      VideoInfo.ADAPTER.encodeWithTag(writer, 4, value.teacher_video_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PreloadPlaybackResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error number with no ErrNo constant keeps err_no at its previous value, SUCCESS
              // unless an earlier tag 1 set it, and saves the raw number as a varint under tag 1
              // so it is re-emitted on encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Nested messages are decoded whole by their own adapters; a repeated tag replaces the
          // earlier value rather than merging with it.
          case 3: builder.room_info(RoomInfo.ADAPTER.decode(reader)); break;
          case 4: builder.teacher_video_info(VideoInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PreloadPlaybackResponse redact(PreloadPlaybackResponse value) {
      Builder builder = value.newBuilder();
      // Only non-null nested messages are passed to their adapters for redaction; err_no and
      // err_tips are copied unchanged.
      if (builder.room_info != null) builder.room_info = RoomInfo.ADAPTER.redact(builder.room_info);
      if (builder.teacher_video_info != null) builder.teacher_video_info = VideoInfo.ADAPTER.redact(builder.teacher_video_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
