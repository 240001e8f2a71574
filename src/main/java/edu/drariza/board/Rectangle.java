/*
 * Defines an immutable Wire protobuf message with a string color (tag 1), an int32 width (tag 2)
 * and a repeated list of Point messages (tag 3), plus unknown wire bytes. Messages are made
 * through the constructors or the Builder, which starts color and width at the DEFAULT_ constants
 * and points at an empty list. The constructor stores an immutable copy of the points. The private
 * adapter encodes and decodes the two scalars directly and each Point through Point.ADAPTER, while
 * CREATOR moves the same encoding through Android Parcels.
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
import java.util.List;

import okio.ByteString;

public final class Rectangle extends AndroidMessage<Rectangle, Rectangle.Builder> {
  public static final ProtoAdapter<Rectangle> ADAPTER = new ProtoAdapter_Rectangle();

  public static final Parcelable.Creator<Rectangle> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the Builder applies these defaults. A directly constructed Rectangle may hold null color
   * or width, which toString then omits.
   */
  public static final String DEFAULT_COLOR = "";

  public static final Integer DEFAULT_WIDTH = 0;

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

  /**
   * A repeated field: decoding appends one Point per tag-3 record, and the stored list is
   * unmodifiable.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> points;

  public Rectangle(String color, Integer width, List<Point> points) {
    this(color, width, points, ByteString.EMPTY);
  }

  public Rectangle(String color, Integer width, List<Point> points, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.width = width;
    // Copying here isolates the message from later edits to the builder's or caller's list.
    this.points = Internal.immutableCopyOf("points", points);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.width = width;
    builder.points = Internal.copyOf(this.points);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof Rectangle)) return false;
    Rectangle other = (Rectangle) o;
    // Points are compared in order, color and width null-safely, and the unknown bytes must match
    // too.
    return unknownFields().equals(other.unknownFields())
        && Internal.equals(color, other.color)
        && Internal.equals(width, other.width)
        && points.equals(other.points);
  }

  @Override
  public int hashCode() {
    // The hash is cached with 0 meaning not yet computed, then color, width and points are folded
    // in as r*37 + hash, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + points.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    if (width != null) builder.append(", width=").append(width);
    // For example, color "red", width 2 and no points print as "Rectangle{color=red, width=2}";
    // empty points are left out.
    if (!points.isEmpty()) builder.append(", points=").append(points);
    return builder.replace(0, 2, "Rectangle{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Rectangle, Builder> {
    public String color;

    public Integer width;

    public List<Point> points;

    public Builder() {
      // These starting values mean a decoded Rectangle has the default color and 0 width, not
      // null, when tags 1 or 2 are absent.
      color = DEFAULT_COLOR;
      width = DEFAULT_WIDTH;
      points = Internal.newMutableList();
    }

    public Builder color(String color) {
      this.color = color;
      return this;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    public Builder points(List<Point> points) {
      // A list containing a null element is rejected, and the list is kept by reference until
      // build() copies it.
      Internal.checkElementsNotNull(points);
      this.points = points;
      return this;
    }

    @Override
    public Rectangle build() {
      return new Rectangle(color, width, points, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Rectangle extends ProtoAdapter<Rectangle> {
    public ProtoAdapter_Rectangle() {
      super(FieldEncoding.LENGTH_DELIMITED, Rectangle.class);
    }

    @Override
    public int encodedSize(Rectangle value) {
      // The color, the width, each Point as a tag-3 length-prefixed record, and the unknown bytes
      // must add up to exactly what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(3, value.points)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Rectangle value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      // Points are written in list order, after the two scalar fields and before the unknown
      // bytes.
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.points);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Rectangle decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated color or width tag overwrites the earlier value, while each tag-3 record
          // adds another Point.
          case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.points.add(Point.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Rectangle redact(Rectangle value) {
      Builder builder = value.newBuilder();
      // Every nested Point is redacted first, dropping its unknown bytes, and then this message's
      // own unknown bytes are cleared; color and width are kept.
      Internal.redactElements(builder.points, Point.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
