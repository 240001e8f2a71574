/*
 * Immutable protobuf message for an arrow drawing: a color string, an integer width, a list of
 * Point values under tag 3 and a list of PointList values under tag 4. Instances come from the
 * constructors, from Builder.build, or from the nested adapter's decode, which fills a Builder tag
 * by tag; newBuilder goes the other way when a message must be edited. encodedSize and encode walk
 * the same four tags in order, then append any unknown fields kept from decoding, and CREATOR
 * reuses the adapter for Android parcels.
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

public final class Arrow extends AndroidMessage<Arrow, Arrow.Builder> {
  public static final ProtoAdapter<Arrow> ADAPTER = new ProtoAdapter_Arrow();

  public static final Parcelable.Creator<Arrow> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts from these defaults, so a built message holds "" and 0 rather than null, and
   * those values are then written. A message made with the constructor and a null color or width
   * omits that field when encoded.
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
  public final List<Point> lines;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.board.PointList#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PointList> arrow_points;

  public Arrow(String color, Integer width, List<Point> lines, List<PointList> arrow_points) {
    this(color, width, lines, arrow_points, ByteString.EMPTY);
  }

  public Arrow(String color, Integer width, List<Point> lines, List<PointList> arrow_points,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.width = width;
    // Internal.immutableCopyOf rejects a null list and stores an unmodifiable one, so equals,
    // hashCode and toString use both lists without null checks.
    this.lines = Internal.immutableCopyOf("lines", lines);
    this.arrow_points = Internal.immutableCopyOf("arrow_points", arrow_points);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.width = width;
    // These are mutable copies, so adding to the builder's lists leaves this message unchanged.
    builder.lines = Internal.copyOf(this.lines);
    builder.arrow_points = Internal.copyOf(this.arrow_points);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Arrow)) return false;
    Arrow o = (Arrow) other;
    // Unknown fields count too. Two arrows with the same color, width and lists but different
    // unread bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(width, o.width)
        && lines.equals(o.lines)
        && arrow_points.equals(o.arrow_points);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache inherited from the message base, and 0 means not yet computed. A message
    // whose hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + lines.hashCode();
      result = result * 37 + arrow_points.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field adds a ", name=value" piece, and replace then swaps the first two
    // characters for the prefix. For example, ", color=red, width=3" becomes "Arrow{color=red,
    // width=3}"; with nothing appended, the result is "Arrow{}".
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    if (width != null) builder.append(", width=").append(width);
    if (!lines.isEmpty()) builder.append(", lines=").append(lines);
    if (!arrow_points.isEmpty()) builder.append(", arrow_points=").append(arrow_points);
    return builder.replace(0, 2, "Arrow{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Arrow, Builder> {
    public String color;

    public Integer width;

    public List<Point> lines;

    public List<PointList> arrow_points;

    public Builder() {
      color = DEFAULT_COLOR;
      width = DEFAULT_WIDTH;
      lines = Internal.newMutableList();
      arrow_points = Internal.newMutableList();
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
     * The given list is stored as is, not copied, after null elements are rejected; build makes
     * the message's own copy.
     */
    public Builder lines(List<Point> lines) {
      Internal.checkElementsNotNull(lines);
      this.lines = lines;
      return this;
    }

    public Builder arrow_points(List<PointList> arrow_points) {
      Internal.checkElementsNotNull(arrow_points);
      this.arrow_points = arrow_points;
      return this;
    }

    @Override
    public Arrow build() {
      return new Arrow(color, width, lines, arrow_points, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Arrow extends ProtoAdapter<Arrow> {
    public ProtoAdapter_Arrow() {
      super(FieldEncoding.LENGTH_DELIMITED, Arrow.class);
    }

    @Override
    public int encodedSize(Arrow value) {
      // Must sum exactly the fields encode writes, since this size becomes the length prefix when
      // the message is nested in another.
      return STRING.encodedSizeWithTag(1, value.color)
          + INT32.encodedSizeWithTag(2, value.width)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(3, value.lines)
          + PointList.ADAPTER.asRepeated().encodedSizeWithTag(4, value.arrow_points)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Arrow value) throws IOException {
      STRING.encodeWithTag(writer, 1, value.color);
      INT32.encodeWithTag(writer, 2, value.width);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.lines);
      PointList.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.arrow_points);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Arrow decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. Each tag 3 or 4 adds one element, so
      // repeated entries accumulate in arrival order, while a color or width sent twice keeps the
      // last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.color(STRING.decode(reader)); break;
          case 2: builder.width(INT32.decode(reader)); break;
          case 3: builder.lines.add(Point.ADAPTER.decode(reader)); break;
          case 4: builder.arrow_points.add(PointList.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unrecognized tags skipped above are gathered here and kept on the message, so encode
      // writes them back after the known fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Arrow redact(Arrow value) {
      Builder builder = value.newBuilder();
      // Replaces each nested element with its adapter's redacted form and drops unknown fields,
      // while color and width are kept as they are.
      Internal.redactElements(builder.lines, Point.ADAPTER);
      Internal.redactElements(builder.arrow_points, PointList.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
