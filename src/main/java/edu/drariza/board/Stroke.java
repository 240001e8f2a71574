/*
 * Describes one drawn stroke as an immutable Wire protobuf message that is parcelable on Android:
 * a color string, an integer width, two ordered lists of Point and a stroke id. The Builder
 * collects the values in mutable lists, which decode appends to one element at a time. build hands
 * them to the constructor, which stores immutable copies, so later changes to the builder's lists
 * do not reach the message; newBuilder makes mutable copies the other way. ProtoAdapter_Stroke
 * writes each list element as its own tagged entry and keeps unrecognised tags as unknown bytes.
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

public final class Stroke extends AndroidMessage<Stroke, Stroke.Builder> {
  public static final ProtoAdapter<Stroke> ADAPTER = new ProtoAdapter_Stroke();

  public static final Parcelable.Creator<Stroke> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_COLOR = "";
  /**
   * Width is a boxed Integer, so a direct constructor call can still pass null. A null width is
   * skipped by toString and hashes as 0.
   */
  public static final Integer DEFAULT_WIDTH = 0;
  public static final String DEFAULT_STROKE_ID = "";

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

  /**
   * Tag 4 holds a second list of points, separate from tag 3. Decode routes each entry by its tag,
   * so the two lists never mix.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> pre_points;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stroke_id;

  public Stroke(String color, Integer width, List<Point> points, List<Point> pre_points, String stroke_id) {
    this(color, width, points, pre_points, stroke_id, ByteString.EMPTY);
  }

  public Stroke(String color, Integer width, List<Point> points, List<Point> pre_points, String stroke_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.width = width;
    // equals, hashCode and toString call list methods with no null check, so both lists must be
    // non-null when they reach the constructor.
    this.points = Internal.immutableCopyOf("points", points);
    this.pre_points = Internal.immutableCopyOf("pre_points", pre_points);
    this.stroke_id = stroke_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.width = width;
    builder.points = Internal.copyOf(points);
    builder.pre_points = Internal.copyOf(pre_points);
    builder.stroke_id = stroke_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Stroke)) return false;
    Stroke o = (Stroke) other;
    // List equality is element by element in order, so the same points in a different order make a
    // different stroke.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(width, o.width)
        && points.equals(o.points)
        && pre_points.equals(o.pre_points)
        && Internal.equals(stroke_id, o.stroke_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + points.hashCode();
      result = result * 37 + pre_points.hashCode();
      result = result * 37 + (stroke_id != null ? stroke_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    if (width != null) builder.append(", width=").append(width);
    // Empty lists are skipped, so a stroke with no points prints no points entry at all.
    if (!points.isEmpty()) builder.append(", points=").append(points);
    if (!pre_points.isEmpty()) builder.append(", pre_points=").append(pre_points);
    if (stroke_id != null) builder.append(", stroke_id=").append(stroke_id);
    return builder.replace(0, 2, "Stroke{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Stroke, Builder> {
    public String color;
    public Integer width;
    public List<Point> points;
    public List<Point> pre_points;
    public String stroke_id;

    public Builder() {
      color = DEFAULT_COLOR;
      width = DEFAULT_WIDTH;
      // Fresh mutable lists let decode append entries directly through builder.points.add rather
      // than through a setter.
      points = Internal.newMutableList();
      pre_points = Internal.newMutableList();
      stroke_id = DEFAULT_STROKE_ID;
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
      // Rejects null elements up front. The caller's list object is kept by reference until build,
      // so editing it before build changes the result.
      Internal.checkElementsNotNull(points);
      this.points = points;
      return this;
    }

    public Builder pre_points(List<Point> pre_points) {
      Internal.checkElementsNotNull(pre_points);
      this.pre_points = pre_points;
      return this;
    }

    public Builder stroke_id(String stroke_id) {
      this.stroke_id = stroke_id;
      return this;
    }

    @Override
    public Stroke build() {
      return new Stroke(color, width, points, pre_points, stroke_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Stroke extends ProtoAdapter<Stroke> {

    public ProtoAdapter_Stroke() {
      super(FieldEncoding.LENGTH_DELIMITED, Stroke.class);
    }

    @Override
    public int encodedSize(Stroke value) {
      // asRepeated sizes each element as a separate tagged, length-prefixed entry. The sum must
      // match what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(3, value.points)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(4, value.pre_points)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.stroke_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Stroke value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.points);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.pre_points);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.stroke_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Stroke decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag 3 entry carries one Point, appended in arrival order. A three-point list
          // arrives as three separate tag 3 entries.
          case 3: builder.points.add(Point.ADAPTER.decode(reader)); break;
          case 4: builder.pre_points.add(Point.ADAPTER.decode(reader)); break;
          case 5: builder.stroke_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Stroke redact(Stroke value) {
      Builder builder = value.newBuilder();
      // Points are redacted through Point's adapter inside the builder's copied lists, so the
      // original message is left untouched.
      Internal.redactElements(builder.points, Point.ADAPTER);
      Internal.redactElements(builder.pre_points, Point.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
