/*
 * Immutable protobuf message of four int32 values, width, height, frame rate and bit rate, under
 * tags 1 to 4. Builder starts every field at 0; the nested adapter writes non-null fields in tag
 * order followed by retained unknown bytes, and reads them back through a Builder. No range checks
 * are made anywhere, so zero and negative values pass through unchanged. CREATOR carries instances
 * across Android parcels using the same adapter.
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

public final class StreamConfig extends AndroidMessage<StreamConfig, StreamConfig.Builder> {
  public static final ProtoAdapter<StreamConfig> ADAPTER = new ProtoAdapter_StreamConfig();

  public static final Parcelable.Creator<StreamConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Boxed zeros used by Builder, so a message decoded from an empty buffer holds 0 in each field,
   * not null.
   */
  public static final Integer DEFAULT_WIDTH = 0;
  public static final Integer DEFAULT_HEIGHT = 0;
  public static final Integer DEFAULT_FRAME_RATE = 0;
  public static final Integer DEFAULT_BIT_RATE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer height;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer frame_rate;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer bit_rate;

  public StreamConfig(Integer width, Integer height, Integer frame_rate, Integer bit_rate) {
    // Nulls passed here stay null and are left out of the encoding, whereas fields left at the
    // Builder's 0 are written.
    this(width, height, frame_rate, bit_rate, ByteString.EMPTY);
  }

  public StreamConfig(Integer width, Integer height, Integer frame_rate, Integer bit_rate, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.width = width;
    this.height = height;
    this.frame_rate = frame_rate;
    this.bit_rate = bit_rate;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copies the four values and the unknown bytes, so an unchanged builder rebuilds an equal
    // message.
    builder.width = width;
    builder.height = height;
    builder.frame_rate = frame_rate;
    builder.bit_rate = bit_rate;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StreamConfig)) return false;
    StreamConfig o = (StreamConfig) other;
    // Internal.equals compares the boxed values with equals, so separately boxed equal numbers
    // match and two nulls match; the unknown bytes must also be equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(width, o.width)
        && Internal.equals(height, o.height)
        && Internal.equals(frame_rate, o.frame_rate)
        && Internal.equals(bit_rate, o.bit_rate);
  }

  @Override
  public int hashCode() {
    // Integer.hashCode is the value itself, so with unknown-fields hash u and fields 1, 2, 3, 4
    // the result is (((u*37+1)*37+2)*37+3)*37+4 in wrapping int arithmetic. It is cached in
    // super.hashCode unless it comes out 0, in which case it is recomputed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (height != null ? height.hashCode() : 0);
      result = result * 37 + (frame_rate != null ? frame_rate.hashCode() : 0);
      result = result * 37 + (bit_rate != null ? bit_rate.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null fields are skipped; width 640 and height 480 alone give "StreamConfig{width=640,
    // height=480}", and all nulls give "StreamConfig{}" because replace clamps its end to the
    // empty length.
    if (width != null) builder.append(", width=").append(width);
    if (height != null) builder.append(", height=").append(height);
    if (frame_rate != null) builder.append(", frame_rate=").append(frame_rate);
    if (bit_rate != null) builder.append(", bit_rate=").append(bit_rate);
    return builder.replace(0, 2, "StreamConfig{").append('}').toString();
  }

  /**
   * Mutable holder with public fields; setters return this and accept null.
   */
  public static final class Builder extends Message.Builder<StreamConfig, Builder> {
    public Integer width;
    public Integer height;
    public Integer frame_rate;
    public Integer bit_rate;

    public Builder() {
      // Starting at 0 rather than null means a fresh builder's build() yields fields that are
      // written explicitly.
      width = DEFAULT_WIDTH;
      height = DEFAULT_HEIGHT;
      frame_rate = DEFAULT_FRAME_RATE;
      bit_rate = DEFAULT_BIT_RATE;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    public Builder height(Integer height) {
      this.height = height;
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
    public StreamConfig build() {
      return new StreamConfig(width, height, frame_rate, bit_rate, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StreamConfig extends ProtoAdapter<StreamConfig> {

    public ProtoAdapter_StreamConfig() {
      // LENGTH_DELIMITED means an enclosing message writes this one as a length prefix and
      // encodedSize bytes.
      super(FieldEncoding.LENGTH_DELIMITED, StreamConfig.class);
    }

    @Override
    public int encodedSize(StreamConfig value) {
      // Each non-null field costs one key byte plus its varint: 0 takes 1 byte, 640 takes 2, and a
      // negative value takes 10 because int32 is sign-extended, so width -1 adds 11. All four
      // fields at 0 add up to 8 bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.width)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.height)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.frame_rate)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.bit_rate)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StreamConfig value) throws IOException {
      // Writes follow the same fields as the size sum above; unknown bytes go last.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.width);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.height);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.frame_rate);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.bit_rate);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StreamConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds; nextTag returns -1 once they are used up, and the
      // same token must go to endMessageAndGetUnknownFields.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag replaces the earlier value.
          case 1: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.height(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.frame_rate(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.bit_rate(ProtoAdapter.INT32.decode(reader)); break;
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
    public StreamConfig redact(StreamConfig value) {
      // No field is treated as sensitive, so redaction only drops the unknown bytes and keeps all
      // four numbers.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
