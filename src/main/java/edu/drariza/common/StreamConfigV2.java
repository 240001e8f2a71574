/*
 * Immutable protobuf message of six int32 values under tags 1 to 6: a display width and height, a
 * separate rtc width and height, a frame rate and a bit rate. Builder starts every field at 0; the
 * nested adapter writes non-null fields in tag order followed by retained unknown bytes, and
 * decodes through a Builder. Nothing ties the two size pairs together or checks any range, so each
 * value passes through exactly as set.
 */
package edu.drariza.common;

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

public final class StreamConfigV2 extends AndroidMessage<StreamConfigV2, StreamConfigV2.Builder> {
  public static final ProtoAdapter<StreamConfigV2> ADAPTER = new ProtoAdapter_StreamConfigV2();

  public static final Parcelable.Creator<StreamConfigV2> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Boxed zeros used by Builder, so a decoded message lacking any of tags 1 to 6 holds 0 there,
   * not null.
   */
  public static final Integer DEFAULT_DISPLAY_WIDTH = 0;
  public static final Integer DEFAULT_DISPLAY_HEIGHT = 0;
  public static final Integer DEFAULT_RTC_WIDTH = 0;
  public static final Integer DEFAULT_RTC_HEIGHT = 0;
  public static final Integer DEFAULT_FRAME_RATE = 0;
  public static final Integer DEFAULT_BIT_RATE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer display_width;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer display_height;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer rtc_width;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer rtc_height;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer frame_rate;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer bit_rate;

  public StreamConfigV2(Integer display_width, Integer display_height, Integer rtc_width, Integer rtc_height, Integer frame_rate, Integer bit_rate) {
    // Attaches no unknown bytes; null arguments stay null and are omitted from the encoding.
    this(display_width, display_height, rtc_width, rtc_height, frame_rate, bit_rate, ByteString.EMPTY);
  }

  public StreamConfigV2(Integer display_width, Integer display_height, Integer rtc_width, Integer rtc_height, Integer frame_rate, Integer bit_rate, ByteString unknownFields) {
    // Unknown bytes go to the base class, which exposes them through unknownFields() and uses
    // ADAPTER to encode.
    super(ADAPTER, unknownFields);
    this.display_width = display_width;
    this.display_height = display_height;
    this.rtc_width = rtc_width;
    this.rtc_height = rtc_height;
    this.frame_rate = frame_rate;
    this.bit_rate = bit_rate;
  }

  @Override
  public Builder newBuilder() {
    // All six values and the unknown bytes are copied, so build() on an unchanged builder returns
    // an equal message.
    Builder builder = new Builder();
    builder.display_width = display_width;
    builder.display_height = display_height;
    builder.rtc_width = rtc_width;
    builder.rtc_height = rtc_height;
    builder.frame_rate = frame_rate;
    builder.bit_rate = bit_rate;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StreamConfigV2)) return false;
    StreamConfigV2 o = (StreamConfigV2) other;
    // Unknown bytes are compared first; Internal.equals then compares each boxed value with
    // equals, with two nulls counting as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(display_width, o.display_width)
        && Internal.equals(display_height, o.display_height)
        && Internal.equals(rtc_width, o.rtc_width)
        && Internal.equals(rtc_height, o.rtc_height)
        && Internal.equals(frame_rate, o.frame_rate)
        && Internal.equals(bit_rate, o.bit_rate);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode, where 0 means not yet computed; each of the six values is folded
    // in as result * 37 plus its Integer hash, which is the value itself, null counting as 0, and
    // overflow simply wraps.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (display_width != null ? display_width.hashCode() : 0);
      result = result * 37 + (display_height != null ? display_height.hashCode() : 0);
      result = result * 37 + (rtc_width != null ? rtc_width.hashCode() : 0);
      result = result * 37 + (rtc_height != null ? rtc_height.hashCode() : 0);
      result = result * 37 + (frame_rate != null ? frame_rate.hashCode() : 0);
      result = result * 37 + (bit_rate != null ? bit_rate.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null fields are skipped; display_width 1280 and rtc_width 640 alone give
    // "StreamConfigV2{display_width=1280, rtc_width=640}", and all nulls give "StreamConfigV2{}".
    if (display_width != null) builder.append(", display_width=").append(display_width);
    if (display_height != null) builder.append(", display_height=").append(display_height);
    if (rtc_width != null) builder.append(", rtc_width=").append(rtc_width);
    if (rtc_height != null) builder.append(", rtc_height=").append(rtc_height);
    if (frame_rate != null) builder.append(", frame_rate=").append(frame_rate);
    if (bit_rate != null) builder.append(", bit_rate=").append(bit_rate);
    return builder.replace(0, 2, "StreamConfigV2{").append('}').toString();
  }

  /**
   * Mutable holder with public fields; setters return this for chaining and accept null without
   * checks.
   */
  public static final class Builder extends Message.Builder<StreamConfigV2, Builder> {
    public Integer display_width;
    public Integer display_height;
    public Integer rtc_width;
    public Integer rtc_height;
    public Integer frame_rate;
    public Integer bit_rate;

    /**
     * Starting every value at 0 instead of null means a fresh builder's build() yields six fields
     * that are all written explicitly.
     */
    public Builder() {
      display_width = DEFAULT_DISPLAY_WIDTH;
      display_height = DEFAULT_DISPLAY_HEIGHT;
      rtc_width = DEFAULT_RTC_WIDTH;
      rtc_height = DEFAULT_RTC_HEIGHT;
      frame_rate = DEFAULT_FRAME_RATE;
      bit_rate = DEFAULT_BIT_RATE;
    }

    public Builder display_width(Integer display_width) {
      this.display_width = display_width;
      return this;
    }

    public Builder display_height(Integer display_height) {
      this.display_height = display_height;
      return this;
    }

    public Builder rtc_width(Integer rtc_width) {
      this.rtc_width = rtc_width;
      return this;
    }

    public Builder rtc_height(Integer rtc_height) {
      this.rtc_height = rtc_height;
      return this;
    }

    public Builder frame_rate(Integer frame_rate) {
      this.frame_rate = frame_rate;
      return this;
    }

    public Builder bit_rate(Integer bit_rate) {
      this.bit_rate = bit_rate;
      return this;
    }

    @Override
    public StreamConfigV2 build() {
      // Each call makes a new message from the current values and the unknown bytes gathered so
      // far.
      return new StreamConfigV2(display_width, display_height, rtc_width, rtc_height, frame_rate, bit_rate, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StreamConfigV2 extends ProtoAdapter<StreamConfigV2> {

    public ProtoAdapter_StreamConfigV2() {
      // LENGTH_DELIMITED means an enclosing message writes this one as a length prefix followed by
      // encodedSize bytes.
      super(FieldEncoding.LENGTH_DELIMITED, StreamConfigV2.class);
    }

    @Override
    public int encodedSize(StreamConfigV2 value) {
      // Has to agree with encode; each non-null field costs one key byte plus its varint, e.g.
      // display_width 1280 adds 1 + 2 = 3 bytes, 0 adds 2, and a negative value adds 11 because
      // int32 is sign-extended to a 10-byte varint. All six at 0 come to 12 bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.display_width)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.display_height)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.rtc_width)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.rtc_height)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.frame_rate)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.bit_rate)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StreamConfigV2 value) throws IOException {
      // A null field writes nothing; unknown bytes are appended after tag 6 unchanged.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.display_width);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.display_height);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.rtc_width);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.rtc_height);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.frame_rate);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.bit_rate);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StreamConfigV2 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds; nextTag returns -1 once they are used up, and the
      // same token must be passed to endMessageAndGetUnknownFields.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag replaces the earlier value; tags may arrive in any order.
          case 1: builder.display_width(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.display_height(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.rtc_width(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.rtc_height(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.frame_rate(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.bit_rate(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are buffered by the reader and attached after the loop, so
            // re-encoding keeps them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StreamConfigV2 redact(StreamConfigV2 value) {
      // No field is treated as sensitive, so redaction keeps all six values and only drops the
      // unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
