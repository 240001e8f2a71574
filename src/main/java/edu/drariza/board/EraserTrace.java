/*
 * Holds an immutable protobuf message made of two ordered lists of Point values, pre_points under
 * tag 1 and points under tag 2, and converts it to and from wire bytes. The nested adapter encodes
 * and decodes, the Builder collects both lists for build(), and newBuilder() copies a message back
 * into a Builder. CREATOR parcels through the same adapter, and unrecognised tags are kept as
 * unknown fields.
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

public final class EraserTrace extends AndroidMessage<EraserTrace, EraserTrace.Builder> {
  public static final ProtoAdapter<EraserTrace> ADAPTER = new ProtoAdapter_EraserTrace();

  public static final Parcelable.Creator<EraserTrace> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * 前一个橡皮线段
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> pre_points;

  /**
   * 橡皮线段
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> points;

  public EraserTrace(List<Point> pre_points, List<Point> points) {
    this(pre_points, points, ByteString.EMPTY);
  }

  public EraserTrace(List<Point> pre_points, List<Point> points, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Both lists are kept as immutable copies, so neither the caller's lists nor a Builder's lists
    // can alter this message afterwards.
    this.pre_points = Internal.immutableCopyOf("pre_points", pre_points);
    this.points = Internal.immutableCopyOf("points", points);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Mutable copies let the Builder add or remove points without changing this message.
    builder.pre_points = Internal.copyOf(pre_points);
    builder.points = Internal.copyOf(points);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EraserTrace)) return false;
    EraserTrace o = (EraserTrace) other;
    // Equality compares both lists in order plus the unknown bytes, so the same points in a
    // different order make the messages unequal.
    return unknownFields().equals(o.unknownFields())
        && pre_points.equals(o.pre_points)
        && points.equals(o.points);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed; with an
    // unknown-field hash of 1, pre_points hash 4 and points hash 6 the result is (1*37+4)*37+6 =
    // 1523.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + pre_points.hashCode();
      result = result * 37 + points.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!pre_points.isEmpty()) builder.append(", pre_points=").append(pre_points);
    if (!points.isEmpty()) builder.append(", points=").append(points);
    // With both lists empty nothing is appended, so the replace runs on an empty buffer and yields
    // "EraserTrace{}"; this is what a default Builder produces.
    return builder.replace(0, 2, "EraserTrace{").append('}').toString();
  }

  private static final class ProtoAdapter_EraserTrace extends ProtoAdapter<EraserTrace> {
    public ProtoAdapter_EraserTrace() {
      super(FieldEncoding.LENGTH_DELIMITED, EraserTrace.class);
    }

    @Override
    public int encodedSize(EraserTrace value) {
      // Must agree with encode() exactly, since the size becomes the length prefix when this
      // message is embedded.
      return Point.ADAPTER.asRepeated().encodedSizeWithTag(1, value.pre_points)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(2, value.points)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EraserTrace value) throws IOException {
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.pre_points);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.points);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EraserTrace decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags 1 and 2 may arrive interleaved; each Point is appended to its own list, so each list
      // keeps its own stream order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.pre_points.add(Point.ADAPTER.decode(reader)); break;
          case 2: builder.points.add(Point.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the message begun by beginMessage and stores the bytes of every skipped tag.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EraserTrace redact(EraserTrace value) {
      Builder builder = value.newBuilder();
      // Both lists are redacted element by element through Point.ADAPTER, then unknown fields are
      // dropped.
      Internal.redactElements(builder.pre_points, Point.ADAPTER);
      Internal.redactElements(builder.points, Point.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<EraserTrace, Builder> {
    public List<Point> pre_points;

    public List<Point> points;

    public Builder() {
      pre_points = Internal.newMutableList();
      points = Internal.newMutableList();
    }

    public Builder pre_points(List<Point> pre_points) {
      // Null elements are rejected, but the list is stored as given and only copied when build()
      // runs.
      Internal.checkElementsNotNull(pre_points);
      this.pre_points = pre_points;
      return this;
    }

    public Builder points(List<Point> points) {
      Internal.checkElementsNotNull(points);
      this.points = points;
      return this;
    }

    @Override
    public EraserTrace build() {
      return new EraserTrace(pre_points, points, super.buildUnknownFields());
    }
  }
}
