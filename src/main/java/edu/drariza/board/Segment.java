/*
 * Holds a color string, an int32 width, a list of Point entries and a list of PointList entries as
 * a Wire protobuf message that can also travel in an Android Parcel. The Builder gathers the
 * values, and build() freezes both lists into immutable copies. The nested adapter encodes the
 * fields under tags 1 to 4, decodes them back by appending list entries in wire order, and keeps
 * unrecognized tags as unknown fields for re-encoding.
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

public final class Segment extends AndroidMessage<Segment, Segment.Builder> {
  public static final ProtoAdapter<Segment> ADAPTER = new ProtoAdapter_Segment();

  public static final Parcelable.Creator<Segment> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_COLOR = "";
  /**
   * Only the Builder constructor uses this boxed 0; the public constructors accept a null width,
   * which is then left off the wire.
   */
  public static final Integer DEFAULT_WIDTH = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String color;

  /**
   * INT32 is a plain varint, so a negative width costs ten bytes on the wire.
   */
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
  public final List<Point> lines;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.board.PointList#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PointList> vertical_points;

  public Segment(String color, Integer width, List<Point> lines, List<PointList> vertical_points) {
    this(color, width, lines, vertical_points, ByteString.EMPTY);
  }

  /**
   * Both lists are copied into immutable lists, so the caller can reuse or change its lists
   * afterwards without affecting this message.
   */
  public Segment(String color, Integer width, List<Point> lines, List<PointList> vertical_points, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.width = width;
    this.lines = Internal.immutableCopyOf("lines", lines);
    this.vertical_points = Internal.immutableCopyOf("vertical_points", vertical_points);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.width = width;
    // The builder gets mutable copies of both lists, so adding to them does not change this
    // message.
    builder.lines = Internal.copyOf(lines);
    builder.vertical_points = Internal.copyOf(vertical_points);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Segment)) return false;
    Segment o = (Segment) other;
    // Internal.equals compares the boxed width by value rather than by reference, so two Integer
    // objects holding 5 match; unknown fields must also be equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(width, o.width)
        && lines.equals(o.lines)
        && vertical_points.equals(o.vertical_points);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode, with 0 meaning not computed; the lists can be hashed without null
    // checks because the constructor always sets them.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + lines.hashCode();
      result = result * 37 + vertical_points.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    if (width != null) builder.append(", width=").append(width);
    if (!lines.isEmpty()) builder.append(", lines=").append(lines);
    if (!vertical_points.isEmpty()) builder.append(", vertical_points=").append(vertical_points);
    // The first ", " is replaced by the type name; for example, color "red", width 2 and two empty
    // lists give "Segment{color=red, width=2}".
    return builder.replace(0, 2, "Segment{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Segment, Builder> {
    public String color;
    public Integer width;
    public List<Point> lines;
    public List<PointList> vertical_points;

    /**
     * Defaults start color empty and width 0, and both lists start empty and mutable so decode()
     * can append to them directly.
     */
    public Builder() {
      color = DEFAULT_COLOR;
      width = DEFAULT_WIDTH;
      lines = Internal.newMutableList();
      vertical_points = Internal.newMutableList();
    }

    public Builder color(String color) {
      this.color = color;
      return this;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    /**
     * Both list setters reject null elements but keep the given list by reference until build()
     * copies it.
     */
    public Builder lines(List<Point> lines) {
      Internal.checkElementsNotNull(lines);
      this.lines = lines;
      return this;
    }

    public Builder vertical_points(List<PointList> vertical_points) {
      Internal.checkElementsNotNull(vertical_points);
      this.vertical_points = vertical_points;
      return this;
    }

    @Override
    public Segment build() {
      return new Segment(color, width, lines, vertical_points, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Segment extends ProtoAdapter<Segment> {

    public ProtoAdapter_Segment() {
      super(FieldEncoding.LENGTH_DELIMITED, Segment.class);
    }

    @Override
    public int encodedSize(Segment value) {
      // Must mirror encode(); for example, color "red" takes 1 tag byte + 1 length byte + 3 = 5
      // bytes and width 2 takes 1 + 1 = 2 bytes, while width -1 takes 1 + 10 = 11 because negative
      // int32 values are written as sign-extended 64-bit varints.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(3, value.lines)
          + PointList.ADAPTER.asRepeated().encodedSizeWithTag(4, value.vertical_points)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Segment value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.lines);
      PointList.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.vertical_points);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Segment decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this loop to its message scope and must be returned to
      // endMessageAndGetUnknownFields.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          // If tag 2 appears more than once, the later value overwrites the earlier one.
          case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          // Both list tags append, so every entry is kept in the order it appears on the wire.
          case 3: builder.lines.add(Point.ADAPTER.decode(reader)); break;
          case 4: builder.vertical_points.add(PointList.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Segment redact(Segment value) {
      // Each Point and each PointList is redacted by its own adapter, color and width stay as they
      // are, and unknown fields are dropped.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.lines, Point.ADAPTER);
      Internal.redactElements(builder.vertical_points, PointList.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
