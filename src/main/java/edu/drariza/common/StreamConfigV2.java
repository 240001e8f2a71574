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

  public static final Integer DEFAULT_FIELD1 = 0;
  public static final Integer DEFAULT_FIELD2 = 0;
  public static final Integer DEFAULT_WIDTH = 0;
  public static final Integer DEFAULT_HEIGHT = 0;
  public static final Integer DEFAULT_FRAME_RATE = 0;
  public static final Integer DEFAULT_BIT_RATE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer field1;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer field2;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer height;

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

  public StreamConfigV2(Integer field1, Integer field2, Integer width, Integer height, Integer frame_rate, Integer bit_rate) {
    this(field1, field2, width, height, frame_rate, bit_rate, ByteString.EMPTY);
  }

  public StreamConfigV2(Integer field1, Integer field2, Integer width, Integer height, Integer frame_rate, Integer bit_rate, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.field1 = field1;
    this.field2 = field2;
    this.width = width;
    this.height = height;
    this.frame_rate = frame_rate;
    this.bit_rate = bit_rate;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.field1 = field1;
    builder.field2 = field2;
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
    if (!(other instanceof StreamConfigV2)) return false;
    StreamConfigV2 o = (StreamConfigV2) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(field1, o.field1)
        && Internal.equals(field2, o.field2)
        && Internal.equals(width, o.width)
        && Internal.equals(height, o.height)
        && Internal.equals(frame_rate, o.frame_rate)
        && Internal.equals(bit_rate, o.bit_rate);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (field1 != null ? field1.hashCode() : 0);
      result = result * 37 + (field2 != null ? field2.hashCode() : 0);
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
    if (field1 != null) builder.append(", field1=").append(field1);
    if (field2 != null) builder.append(", field2=").append(field2);
    if (width != null) builder.append(", width=").append(width);
    if (height != null) builder.append(", height=").append(height);
    if (frame_rate != null) builder.append(", frame_rate=").append(frame_rate);
    if (bit_rate != null) builder.append(", bit_rate=").append(bit_rate);
    return builder.replace(0, 2, "StreamConfigV2{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StreamConfigV2, Builder> {
    public Integer field1;
    public Integer field2;
    public Integer width;
    public Integer height;
    public Integer frame_rate;
    public Integer bit_rate;

    public Builder() {
      field1 = DEFAULT_FIELD1;
      field2 = DEFAULT_FIELD2;
      width = DEFAULT_WIDTH;
      height = DEFAULT_HEIGHT;
      frame_rate = DEFAULT_FRAME_RATE;
      bit_rate = DEFAULT_BIT_RATE;
    }

    public Builder field1(Integer field1) {
      this.field1 = field1;
      return this;
    }

    public Builder field2(Integer field2) {
      this.field2 = field2;
      return this;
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
    public StreamConfigV2 build() {
      return new StreamConfigV2(field1, field2, width, height, frame_rate, bit_rate, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StreamConfigV2 extends ProtoAdapter<StreamConfigV2> {

    public ProtoAdapter_StreamConfigV2() {
      super(FieldEncoding.LENGTH_DELIMITED, StreamConfigV2.class);
    }

    @Override
    public int encodedSize(StreamConfigV2 value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.field1)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.field2)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.width)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.height)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.frame_rate)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.bit_rate)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StreamConfigV2 value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.field1);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.field2);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.width);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.height);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.frame_rate);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.bit_rate);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StreamConfigV2 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.field1(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.field2(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.height(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.frame_rate(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.bit_rate(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StreamConfigV2 redact(StreamConfigV2 value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
