/*
 * Holds an immutable protobuf message made of a color string, an integer width, a list of integer
 * segments and a list of Point values, and converts it to and from wire bytes. The nested adapter
 * encodes and decodes, the Builder gathers values that build() passes to the constructor, and
 * newBuilder() goes the other way. CREATOR reuses the same adapter, so parceling and protobuf
 * share one byte layout. Tags the decoder does not recognise are kept as unknown fields and
 * written back on encode.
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

public final class DashLine extends AndroidMessage<DashLine, DashLine.Builder> {
  public static final ProtoAdapter<DashLine> ADAPTER = new ProtoAdapter_DashLine();

  public static final Parcelable.Creator<DashLine> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_COLOR = "";

  /**
   * Matches the Builder's starting width, so a decoded message whose bytes carry no tag 2 reports
   * 0 rather than null.
   */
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
   * 虚线段
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> segments;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> lines;

  public DashLine(String color, Integer width, List<Integer> segments, List<Point> lines) {
    this(color, width, segments, lines, ByteString.EMPTY);
  }

  public DashLine(String color, Integer width, List<Integer> segments, List<Point> lines, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.width = width;
    // Both lists are stored as immutable copies, so later edits to the list passed in, or to a
    // Builder's list, cannot change this message.
    this.segments = Internal.immutableCopyOf("segments", segments);
    this.lines = Internal.immutableCopyOf("lines", lines);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.width = width;
    builder.segments = Internal.copyOf(segments);
    builder.lines = Internal.copyOf(lines);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DashLine)) return false;
    DashLine o = (DashLine) other;
    // Unknown fields take part in equality: two messages with the same color, width, segments and
    // lines but different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(width, o.width)
        && segments.equals(o.segments)
        && lines.equals(o.lines);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. Each
    // part is folded in as result*37+h, so an unknown-field hash of 1, a color hash of 2 and width
    // 5 give (1*37+2)*37+5 = 1448 before the lists are added. A result that is itself 0 is
    // recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + segments.hashCode();
      result = result * 37 + lines.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    if (width != null) builder.append(", width=").append(width);
    if (!segments.isEmpty()) builder.append(", segments=").append(segments);
    if (!lines.isEmpty()) builder.append(", lines=").append(lines);
    // Every appended part begins with ", ", so replacing the first two characters turns that
    // separator into "DashLine{"; with every part absent the buffer is empty and the result is
    // "DashLine{}".
    return builder.replace(0, 2, "DashLine{").append('}').toString();
  }

  private static final class ProtoAdapter_DashLine extends ProtoAdapter<DashLine> {
    public ProtoAdapter_DashLine() {
      super(FieldEncoding.LENGTH_DELIMITED, DashLine.class);
    }

    @Override
    public int encodedSize(DashLine value) {
      // Must add up exactly what encode() writes, field by field plus the raw unknown bytes,
      // because this size becomes the length prefix when the message is nested; changing one
      // method without the other breaks the stream.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.segments)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(4, value.lines)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DashLine value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.segments);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.lines);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DashLine decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          // Tags 3 and 4 append, so each occurrence adds one element in stream order, while a
          // repeated tag 1 or 2 simply overwrites the earlier value.
          case 3: builder.segments.add(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.lines.add(Point.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must come back here to close this message and collect the
      // bytes of every tag skipped in the default branch.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DashLine redact(DashLine value) {
      Builder builder = value.newBuilder();
      // Each Point in lines goes through Point.ADAPTER's redaction and unknown fields are dropped;
      // color, width and segments are kept unchanged.
      Internal.redactElements(builder.lines, Point.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<DashLine, Builder> {
    public String color;

    public Integer width;

    public List<Integer> segments;

    public List<Point> lines;

    public Builder() {
      color = "";
      width = 0;
      segments = Internal.newMutableList();
      lines = Internal.newMutableList();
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
     * Rejects null elements but keeps the caller's list itself; the copy is made only when build()
     * calls the constructor, so edits to that list before build() still take effect.
     */
    public Builder segments(List<Integer> segments) {
      Internal.checkElementsNotNull(segments);
      this.segments = segments;
      return this;
    }

    public Builder lines(List<Point> lines) {
      Internal.checkElementsNotNull(lines);
      this.lines = lines;
      return this;
    }

    @Override
    public DashLine build() {
      return new DashLine(color, width, segments, lines, super.buildUnknownFields());
    }
  }
}
