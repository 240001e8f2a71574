/*
 * Describes a circle as a Wire protobuf message: a color string, an int32 width, a nested Point
 * center and an int32 radius, as fields 1 to 4. ProtoAdapter_Circle encodes and decodes it and
 * hands the center to Point.ADAPTER, so the Point bytes sit inside the circle's bytes as a
 * length-prefixed field. CREATOR uses the same adapter to pass circles through Parcels. Decoding
 * fills a Builder and ends in build(); newBuilder() copies a circle back into a Builder, and
 * unknown tags are carried along as unknownFields in both directions.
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

public final class Circle extends AndroidMessage<Circle, Circle.Builder> {
  /**
   * Declared before CREATOR, because CREATOR is built from this value during static initialisation
   * in order.
   */
  public static final ProtoAdapter<Circle> ADAPTER = new ProtoAdapter_Circle();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<Circle> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_COLOR = "";

  public static final Integer DEFAULT_WIDTH = 0;

  public static final Integer DEFAULT_RADIUS = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String color;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.board.Point#ADAPTER"
  )
  public final Point center;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer radius;

  /**
   * No unknown bytes are attached; any argument may be null, in which case that field is omitted
   * from encoding and from toString.
   */
  public Circle(String color, Integer width, Point center, Integer radius) {
    this(color, width, center, radius, ByteString.EMPTY);
  }

  public Circle(String color, Integer width, Point center, Integer radius, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.width = width;
    this.center = center;
    this.radius = radius;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.width = width;
    builder.center = center;
    builder.radius = radius;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Circle)) return false;
    Circle o = (Circle) other;
    // center is compared through Point's own equals, and differing preserved unknown bytes alone
    // make two circles unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(width, o.width)
        && Internal.equals(center, o.center)
        && Internal.equals(radius, o.radius);
  }

  @Override
  public int hashCode() {
    // A nonzero result is cached in the inherited hashCode field, and one that comes out as 0 is
    // recomputed each time; center adds the hash of the Point, or 0 when there is none.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (center != null ? center.hashCode() : 0);
      result = result * 37 + (radius != null ? radius.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    if (width != null) builder.append(", width=").append(width);
    if (center != null) builder.append(", center=").append(center);
    if (radius != null) builder.append(", radius=").append(radius);
    // Every field present adds ", name=value", and replace swaps the first two characters for the
    // class name, so a circle with only radius 10 prints Circle{radius=10}; center prints through
    // Point's toString.
    return builder.replace(0, 2, "Circle{").append('}').toString();
  }

  private static final class ProtoAdapter_Circle extends ProtoAdapter<Circle> {
    public ProtoAdapter_Circle() {
      super(FieldEncoding.LENGTH_DELIMITED, Circle.class);
    }

    @Override
    public int encodedSize(Circle value) {
      // Null fields add 0. The STRING field costs a tag, a length varint and its UTF-8 bytes, so
      // color "red" takes 5 bytes; center costs a tag, a length varint and the Point's own encoded
      // size; width 2 and radius 10 each take 2.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
          + Point.ADAPTER.encodedSizeWithTag(3, value.center)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.radius)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Circle value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      // The nested Point is written as a length-delimited field, so its size must come from the
      // same Point.ADAPTER used in encodedSize.
      Point.ADAPTER.encodeWithTag(writer, 3, value.center);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.radius);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Circle decode(ProtoReader reader) throws IOException {
      // The Builder sets color, width and radius to their defaults but not center, so bytes
      // without tag 3 decode to a circle whose center is null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          // Point.ADAPTER reads the whole nested message; if tag 3 appears twice the later Point
          // replaces the earlier one.
          case 3: builder.center(Point.ADAPTER.decode(reader)); break;
          case 4: builder.radius(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unknown tags are buffered by the reader and attached to the circle below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Circle redact(Circle value) {
      Builder builder = value.newBuilder();
      // The nested Point is redacted through its own adapter, and is skipped when absent so a null
      // center stays null.
      if (builder.center != null) builder.center = Point.ADAPTER.redact(builder.center);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Circle, Builder> {
    public String color;

    public Integer width;

    public Point center;

    public Integer radius;

    /**
     * center is left null here, unlike the three other fields, so a Builder that never calls
     * center() builds a circle without one.
     */
    public Builder() {
      color = DEFAULT_COLOR;
      width = DEFAULT_WIDTH;
      radius = DEFAULT_RADIUS;
    }

    public Builder color(String color) {
      this.color = color;
      return this;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    public Builder center(Point center) {
      this.center = center;
      return this;
    }

    public Builder radius(Integer radius) {
      this.radius = radius;
      return this;
    }

    @Override
    public Circle build() {
      return new Circle(color, width, center, radius, super.buildUnknownFields());
    }
  }
}
