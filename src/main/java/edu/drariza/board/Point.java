/*
 * Defines an immutable Wire protobuf message with nine optional numeric fields (tags 1–9: one
 * int64 and eight int32) plus any wire bytes whose tags it does not know. A Point is made either
 * by a constructor, which keeps values as given including null, or by the nested Builder, whose
 * fields start at the DEFAULT_ constants. newBuilder copies a message back into a builder so it
 * can be edited. The private adapter converts messages to protobuf bytes and back. CREATOR reuses
 * that adapter so the same encoding carries a Point through Android Parcels, and PointList and
 * Rectangle nest Points through ADAPTER.
 */
package edu.drariza.board;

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

public final class Point extends AndroidMessage<Point, Point.Builder> {
  /**
   * Static fields initialise in textual order, so ADAPTER must stay above CREATOR; if it moved
   * below, CREATOR would be built from a null adapter.
   */
  public static final ProtoAdapter<Point> ADAPTER = new ProtoAdapter_Point();

  /**
   * Parcels are written and read through ADAPTER, so their content follows the same tag layout as
   * the protobuf encoding.
   */
  public static final Parcelable.Creator<Point> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the Builder applies these defaults, not the constructors. A directly constructed Point
   * can therefore hold null where a built or decoded one holds 0.
   */
  public static final Integer DEFAULT_X = 0;

  public static final Integer DEFAULT_Y = 0;

  public static final Long DEFAULT_TS = 0L;

  public static final Integer DEFAULT_PRESSURE = 0;

  public static final Integer DEFAULT_WIDTH = 0;

  public static final Integer DEFAULT_PC_WIDTH = 0;

  public static final Integer DEFAULT_POSITION = 0;

  public static final Integer DEFAULT_RADIUS_X = 0;

  public static final Integer DEFAULT_RADIUS_Y = 0;

  /**
   * The tag numbers are each field's identity on the wire. Renumbering one means bytes written
   * earlier no longer decode into the same field.
   */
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

  /**
   * ts is the only 64-bit field, so it is read and written with INT64 and kept as a Long
   * everywhere, including the builder.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long ts;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer pressure;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer pc_width;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer position;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer radius_x;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer radius_y;

  public Point(Integer x, Integer y, Long ts, Integer pressure, Integer width, Integer pc_width,
      Integer position, Integer radius_x, Integer radius_y) {
    this(x, y, ts, pressure, width, pc_width, position, radius_x, radius_y, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags outside 1–9, so they survive a decode then encode
   * round trip.
   */
  public Point(Integer x, Integer y, Long ts, Integer pressure, Integer width, Integer pc_width,
      Integer position, Integer radius_x, Integer radius_y, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.x = x;
    this.y = y;
    this.ts = ts;
    this.pressure = pressure;
    this.width = width;
    this.pc_width = pc_width;
    this.position = position;
    this.radius_x = radius_x;
    this.radius_y = radius_y;
  }

  /**
   * Every field and the unknown bytes overwrite the zero defaults set by the Builder constructor.
   * Calling build() on the unchanged builder therefore yields a Point equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.x = x;
    builder.y = y;
    builder.ts = ts;
    builder.pressure = pressure;
    builder.width = width;
    builder.pc_width = pc_width;
    builder.position = position;
    builder.radius_x = radius_x;
    builder.radius_y = radius_y;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof Point)) return false;
    Point other = (Point) o;
    // Null equals only null here, so a Point with x null is not equal to one with x 0. Differing
    // unknown bytes also make two Points unequal.
    return unknownFields().equals(other.unknownFields())
        && Internal.equals(x, other.x)
        && Internal.equals(y, other.y)
        && Internal.equals(ts, other.ts)
        && Internal.equals(pressure, other.pressure)
        && Internal.equals(width, other.width)
        && Internal.equals(pc_width, other.pc_width)
        && Internal.equals(position, other.position)
        && Internal.equals(radius_x, other.radius_x)
        && Internal.equals(radius_y, other.radius_y);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed; a hash
    // that really comes out as 0 is recomputed on every call. Each step multiplies by 37 and adds
    // the next field's hash, with null counting as 0. Starting from r, x=5 gives r*37+5, and y=2
    // then gives (r*37+5)*37+2.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (x != null ? x.hashCode() : 0);
      result = result * 37 + (y != null ? y.hashCode() : 0);
      result = result * 37 + (ts != null ? ts.hashCode() : 0);
      result = result * 37 + (pressure != null ? pressure.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (pc_width != null ? pc_width.hashCode() : 0);
      result = result * 37 + (position != null ? position.hashCode() : 0);
      result = result * 37 + (radius_x != null ? radius_x.hashCode() : 0);
      result = result * 37 + (radius_y != null ? radius_y.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is prefixed with ", ". Replacing the first two characters turns ", x=3,
    // y=4" into "Point{x=3, y=4}". If every field is null, the empty buffer just receives the
    // prefix, giving "Point{}".
    StringBuilder builder = new StringBuilder();
    if (x != null) builder.append(", x=").append(x);
    if (y != null) builder.append(", y=").append(y);
    if (ts != null) builder.append(", ts=").append(ts);
    if (pressure != null) builder.append(", pressure=").append(pressure);
    if (width != null) builder.append(", width=").append(width);
    if (pc_width != null) builder.append(", pc_width=").append(pc_width);
    if (position != null) builder.append(", position=").append(position);
    if (radius_x != null) builder.append(", radius_x=").append(radius_x);
    if (radius_y != null) builder.append(", radius_y=").append(radius_y);
    return builder.replace(0, 2, "Point{").append('}').toString();
  }

  /**
   * A mutable accumulator with public fields whose setters return the builder for chaining.
   * Setters accept null, and build() passes it through unchanged.
   */
  public static final class Builder extends Message.Builder<Point, Builder> {
    public Integer x;

    public Integer y;

    public Long ts;

    public Integer pressure;

    public Integer width;

    public Integer pc_width;

    public Integer position;

    public Integer radius_x;

    public Integer radius_y;

    /**
     * Because every field starts at 0, a decoded message holds 0 rather than null for any tag
     * absent from the input.
     */
    public Builder() {
      x = DEFAULT_X;
      y = DEFAULT_Y;
      ts = DEFAULT_TS;
      pressure = DEFAULT_PRESSURE;
      width = DEFAULT_WIDTH;
      pc_width = DEFAULT_PC_WIDTH;
      position = DEFAULT_POSITION;
      radius_x = DEFAULT_RADIUS_X;
      radius_y = DEFAULT_RADIUS_Y;
    }

    public Builder x(Integer x) {
      this.x = x;
      return this;
    }

    public Builder y(Integer y) {
      this.y = y;
      return this;
    }

    public Builder ts(Long ts) {
      this.ts = ts;
      return this;
    }

    public Builder pressure(Integer pressure) {
      this.pressure = pressure;
      return this;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    public Builder pc_width(Integer pc_width) {
      this.pc_width = pc_width;
      return this;
    }

    public Builder position(Integer position) {
      this.position = position;
      return this;
    }

    public Builder radius_x(Integer radius_x) {
      this.radius_x = radius_x;
      return this;
    }

    public Builder radius_y(Integer radius_y) {
      this.radius_y = radius_y;
      return this;
    }

    @Override
    public Point build() {
      return new Point(x, y, ts, pressure, width, pc_width, position, radius_x, radius_y, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED lets a Point be written as a nested, length-prefixed message inside PointList
   * and Rectangle.
   */
  private static final class ProtoAdapter_Point extends ProtoAdapter<Point> {
    public ProtoAdapter_Point() {
      super(FieldEncoding.LENGTH_DELIMITED, Point.class);
    }

    @Override
    public int encodedSize(Point value) {
      // This must sum to exactly the bytes encode writes, field by field plus the raw unknown
      // bytes. A containing message writes this length before the Point's content.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.x)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.y)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.ts)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.pressure)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.width)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.pc_width)
          + ProtoAdapter.INT32.encodedSizeWithTag(7, value.position)
          + ProtoAdapter.INT32.encodedSizeWithTag(8, value.radius_x)
          + ProtoAdapter.INT32.encodedSizeWithTag(9, value.radius_y)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Point value) throws IOException {
      // Known fields go out in tag order, then the saved unknown bytes are appended unchanged.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.x);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.y);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.ts);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.pressure);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.width);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.pc_width);
      ProtoAdapter.INT32.encodeWithTag(writer, 7, value.position);
      ProtoAdapter.INT32.encodeWithTag(writer, 8, value.radius_x);
      ProtoAdapter.INT32.encodeWithTag(writer, 9, value.radius_y);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Point decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is what endMessageAndGetUnknownFields needs to close this same
      // message. nextTag returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears more than once in the input, the setter runs again and the last value
          // wins. Tags that never appear keep the builder's 0.
          case 1: builder.x(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.y(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.ts(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.pressure(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.pc_width(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.position(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.radius_x(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.radius_y(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are collected by the reader rather than dropped, and come back
            // from endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Point redact(Point value) {
      // No Point field is marked redacted, so redaction keeps all nine values and only discards
      // the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
