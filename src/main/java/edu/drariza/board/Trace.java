/*
 * Describes a trace as an immutable Wire message: a TraceType (tag 1), a color string (tag 2), an
 * ordered repeated list of Points (tag 3) and an int32 sampling interval (tag 4). Builder starts
 * every field at a non-null default, and the points list starts empty. ProtoAdapter_Trace decodes
 * each tag into that Builder and keeps unrecognised tags, and trace-type numbers that TraceType
 * does not define, as unknown-field bytes. Those bytes are written back after the known fields on
 * encode.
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

public final class Trace extends AndroidMessage<Trace, Trace.Builder> {
  /**
   * ADAPTER must be declared before CREATOR, because static initialisation runs in source order
   * and newCreator needs a non-null adapter.
   */
  public static final ProtoAdapter<Trace> ADAPTER = new ProtoAdapter_Trace();

  public static final Parcelable.Creator<Trace> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final TraceType DEFAULT_TRACE_TYPE = TraceType.Unknown;

  public static final String DEFAULT_COLOR = "";

  public static final Integer DEFAULT_SAMPLING_INTERVAL = 0;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.TraceType#ADAPTER"
  )
  public final TraceType trace_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String color;

  /**
   * Each tag-3 entry on the wire adds one Point in order. The field is never null, because the
   * constructor always stores an immutable copy.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> points;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer sampling_interval;

  public Trace(TraceType trace_type, String color, List<Point> points, Integer sampling_interval) {
    this(trace_type, color, points, sampling_interval, ByteString.EMPTY);
  }

  public Trace(TraceType trace_type, String color, List<Point> points, Integer sampling_interval,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.trace_type = trace_type;
    this.color = color;
    // Copying here means later changes to the caller's or the builder's list do not reach this
    // message.
    this.points = Internal.immutableCopyOf("points", points);
    this.sampling_interval = sampling_interval;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.trace_type = trace_type;
    builder.color = color;
    // A mutable copy, so points added through the builder leave this message unchanged.
    builder.points = Internal.copyOf(this.points);
    builder.sampling_interval = sampling_interval;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Trace)) return false;
    Trace o = (Trace) other;
    // points is compared directly because it is never null, while the nullable fields go through
    // the null-safe Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(trace_type, o.trace_type)
        && Internal.equals(color, o.color)
        && points.equals(o.points)
        && Internal.equals(sampling_interval, o.sampling_interval);
  }

  @Override
  public int hashCode() {
    // A cached 0 means not computed. Each step is result*37+h with null as 0. For example, an
    // empty points list contributes its list hash, and sampling_interval 10 adds 10 at the last
    // step.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (trace_type != null ? trace_type.hashCode() : 0);
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + points.hashCode();
      result = result * 37 + (sampling_interval != null ? sampling_interval.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (trace_type != null) builder.append(", trace_type=").append(trace_type);
    if (color != null) builder.append(", color=").append(color);
    if (!points.isEmpty()) builder.append(", points=").append(points);
    if (sampling_interval != null) builder.append(", sampling_interval=").append(sampling_interval);
    // The first ", " is replaced by "Trace{". If no fields are set, the result is "Trace{}".
    return builder.replace(0, 2, "Trace{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Trace, Builder> {
    public TraceType trace_type;

    public String color;

    public List<Point> points;

    public Integer sampling_interval;

    public Builder() {
      // Defaults let build() succeed with no setter calls and produce a trace of type Unknown with
      // no points.
      trace_type = TraceType.Unknown;
      color = "";
      sampling_interval = 0;
      points = Internal.newMutableList();
    }

    public Builder trace_type(TraceType trace_type) {
      this.trace_type = trace_type;
      return this;
    }

    public Builder color(String color) {
      this.color = color;
      return this;
    }

    public Builder points(List<Point> points) {
      // Null elements are refused now. The list is stored by reference and copied only when
      // build() runs.
      Internal.checkElementsNotNull(points);
      this.points = points;
      return this;
    }

    public Builder sampling_interval(Integer sampling_interval) {
      this.sampling_interval = sampling_interval;
      return this;
    }

    @Override
    public Trace build() {
      return new Trace(trace_type, color, points, sampling_interval, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Trace extends ProtoAdapter<Trace> {
    public ProtoAdapter_Trace() {
      super(FieldEncoding.LENGTH_DELIMITED, Trace.class);
    }

    @Override
    public int encodedSize(Trace value) {
      // Must equal exactly what encode writes, field by field, plus the unknown bytes. A new tag
      // needs matching lines in both methods.
      return TraceType.ADAPTER.encodedSizeWithTag(1, value.trace_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.color)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(3, value.points)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.sampling_interval)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Trace value) throws IOException {
      TraceType.ADAPTER.encodeWithTag(writer, 1, value.trace_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.color);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.points);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.sampling_interval);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Trace decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Runs until nextTag returns -1 at the end of this message. The token ties beginMessage to
      // the end call.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.trace_type(TraceType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An undefined trace-type number is kept as a VARINT under tag 1, so re-encoding
              // writes it back, while trace_type stays at its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          // Points are appended in wire order, so a trace read back keeps the sequence it was
          // written with.
          case 3: builder.points.add(Point.ADAPTER.decode(reader)); break;
          case 4: builder.sampling_interval(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Trace redact(Trace value) {
      Builder builder = value.newBuilder();
      // Each Point is redacted through its own adapter and unknown fields are dropped. The other
      // fields are kept unchanged.
      Internal.redactElements(builder.points, Point.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
