/*
 * Holds one triangle as an immutable protobuf message: a color string, an integer width, an
 * ordered list of Point values, and any unrecognized bytes. Builder collects values and build
 * freezes them. newBuilder copies a message back into a Builder for editing. ADAPTER sizes, writes
 * and reads the wire form, and CREATOR reuses ADAPTER so Android parcels carry the same bytes.
 * Equality and hashing include the unknown bytes, so two triangles with equal fields but different
 * unrecognized data are not equal.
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

public final class Triangle extends AndroidMessage<Triangle, Triangle.Builder> {
  public static final ProtoAdapter<Triangle> ADAPTER = new ProtoAdapter_Triangle();

  public static final Parcelable.Creator<Triangle> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are read only by Builder, so a decoded triangle without tag 1 or 2 gets these
   * values instead of null; the public constructors accept null.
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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> points;

  public Triangle(String color, Integer width, List<Point> points) {
    this(color, width, points, ByteString.EMPTY);
  }

  public Triangle(String color, Integer width, List<Point> points, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.width = width;
    // Storing points through immutableCopyOf means the message's list cannot be edited; callers
    // change points by going through newBuilder.
    this.points = Internal.immutableCopyOf("points", points);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.width = width;
    // copyOf gives the builder a list that accepts add and other edits without reaching this
    // message's list.
    builder.points = Internal.copyOf(points);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Triangle)) return false;
    Triangle o = (Triangle) other;
    // points can use plain List.equals because it is never null after construction, while color
    // and width go through the null-safe Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(width, o.width)
        && points.equals(o.points);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, and 0 means not yet computed. Each field is folded in as
    // result * 37 + hash, with null contributing 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + points.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    if (width != null) builder.append(", width=").append(width);
    if (!points.isEmpty()) builder.append(", points=").append(points);
    // Every appended part starts with ", ", so replacing the first two characters drops that
    // separator. For example, color red and width 3 give "Triangle{color=red, width=3}", and
    // nothing set gives "Triangle{}".
    return builder.replace(0, 2, "Triangle{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Triangle, Builder> {
    public String color;
    public Integer width;
    public List<Point> points;

    public Builder() {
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
      // This rejects lists that contain nulls, then keeps the caller's list object itself rather
      // than a copy.
      Internal.checkElementsNotNull(points);
      this.points = points;
      return this;
    }

    @Override
    public Triangle build() {
      return new Triangle(color, width, points, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Triangle extends ProtoAdapter<Triangle> {

    public ProtoAdapter_Triangle() {
      super(FieldEncoding.LENGTH_DELIMITED, Triangle.class);
    }

    @Override
    public int encodedSize(Triangle value) {
      // This must total exactly what encode writes: tags 1 to 3 plus the raw unknown bytes. A
      // field added to encode needs a matching term here.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(3, value.points)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Triangle value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.points);
      // Unknown bytes are appended after the known fields, so data this class does not understand
      // survives a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Triangle decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. A repeated tag 1 or 2 overwrites the earlier
      // value, while each tag 3 appends one point in wire order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.points.add(Point.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognized tags are read past and kept, then collected by
            // endMessageAndGetUnknownFields using the token from beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Triangle redact(Triangle value) {
      Builder builder = value.newBuilder();
      // Each point is redacted by Point's adapter, color and width pass through unchanged, and the
      // unknown bytes are dropped.
      Internal.redactElements(builder.points, Point.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
