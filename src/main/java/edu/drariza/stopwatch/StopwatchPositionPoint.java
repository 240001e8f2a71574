/*
 * Holds three 32-bit integer coordinates x, y and z as protobuf tags 1 to 3, the innermost message
 * under StopwatchPosition. ADAPTER encodes each coordinate as a varint followed by the raw unknown
 * bytes. Decode fills a Builder whose coordinates start at 0. Redact only discards unknown bytes
 * because nothing is nested. Direct constructor calls may pass null coordinates, which encode and
 * toString then leave out.
 */
package edu.drariza.stopwatch;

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

public final class StopwatchPositionPoint extends AndroidMessage<StopwatchPositionPoint, StopwatchPositionPoint.Builder> {
  public static final ProtoAdapter<StopwatchPositionPoint> ADAPTER = new ProtoAdapter_StopwatchPositionPoint();

  public static final Parcelable.Creator<StopwatchPositionPoint> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Boxed zeros applied by the Builder, so a decoded point missing a tag reads 0 rather than null.
   */
  public static final Integer DEFAULT_X = 0;
  public static final Integer DEFAULT_Y = 0;
  public static final Integer DEFAULT_Z = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer x;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer y;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer z;

  public StopwatchPositionPoint(Integer x, Integer y, Integer z) {
    this(x, y, z, ByteString.EMPTY);
  }

  public StopwatchPositionPoint(Integer x, Integer y, Integer z, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.x = x;
    this.y = y;
    this.z = z;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.x = x;
    builder.y = y;
    builder.z = z;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StopwatchPositionPoint)) return false;
    StopwatchPositionPoint o = (StopwatchPositionPoint) other;
    // Unknown bytes count toward equality, so two points with equal coordinates can still differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(x, o.x)
        && Internal.equals(y, o.y)
        && Internal.equals(z, o.z);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Integer.hashCode is the value itself, so with unknown-field hash u and coordinates 1, 2, 3
      // the cached result is ((u*37+1)*37+2)*37+3.
      result = result * 37 + (x != null ? x.hashCode() : 0);
      result = result * 37 + (y != null ? y.hashCode() : 0);
      result = result * 37 + (z != null ? z.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (x != null) builder.append(", x=").append(x);
    if (y != null) builder.append(", y=").append(y);
    if (z != null) builder.append(", z=").append(z);
    // A point with x=1, y=2 and z null prints as StopwatchPositionPoint{x=1, y=2}.
    return builder.replace(0, 2, "StopwatchPositionPoint{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StopwatchPositionPoint, Builder> {
    public Integer x;
    public Integer y;
    public Integer z;

    public Builder() {
      x = DEFAULT_X;
      y = DEFAULT_Y;
      z = DEFAULT_Z;
    }

    public Builder x(Integer x) {
      this.x = x;
      return this;
    }

    public Builder y(Integer y) {
      this.y = y;
      return this;
    }

    public Builder z(Integer z) {
      this.z = z;
      return this;
    }

    @Override
    public StopwatchPositionPoint build() {
      return new StopwatchPositionPoint(x, y, z, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StopwatchPositionPoint extends ProtoAdapter<StopwatchPositionPoint> {

    public ProtoAdapter_StopwatchPositionPoint() {
      super(FieldEncoding.LENGTH_DELIMITED, StopwatchPositionPoint.class);
    }

    @Override
    public int encodedSize(StopwatchPositionPoint value) {
      // INT32 sizes follow varint rules: with its key byte, x=1 costs 2 and x=300 costs 3, while a
      // negative value is sign-extended to 10 value bytes, so x=-1 costs 11.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.x)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.y)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.z)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StopwatchPositionPoint value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.x);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.y);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.z);
      // Unknown bytes follow the three coordinates unchanged, so fields this class does not know
      // survive a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StopwatchPositionPoint decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Missing tags keep the Builder's 0, so empty input decodes to 0, 0, 0, and a repeated
          // tag keeps the last value.
          case 1: builder.x(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.y(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.z(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StopwatchPositionPoint redact(StopwatchPositionPoint value) {
      Builder builder = value.newBuilder();
      // All three coordinates are kept; only the unknown bytes are cleared.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
