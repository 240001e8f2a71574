/*
 * Holds an immutable protobuf message of a color string, an integer width and an ordered list of
 * Point values, and converts it to and from wire bytes. The nested adapter does the encoding and
 * decoding, the Builder collects values for build(), and newBuilder() turns a message back into an
 * editable Builder. CREATOR parcels through the same adapter, and tags the decoder does not know
 * survive as unknown fields.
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

public final class Ellipse extends AndroidMessage<Ellipse, Ellipse.Builder> {
  public static final ProtoAdapter<Ellipse> ADAPTER = new ProtoAdapter_Ellipse();

  public static final Parcelable.Creator<Ellipse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_COLOR = "";

  /**
   * The Builder also starts width at 0, so a decoded message without tag 2 reports 0, not null.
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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> points;

  public Ellipse(String color, Integer width, List<Point> points) {
    this(color, width, points, ByteString.EMPTY);
  }

  public Ellipse(String color, Integer width, List<Point> points, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.width = width;
    // Stored as an immutable copy, so the caller's list or a Builder's list can change later
    // without affecting this message.
    this.points = Internal.immutableCopyOf("points", points);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.width = width;
    // A mutable copy, so edits to the Builder never reach this message's list.
    builder.points = Internal.copyOf(points);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Ellipse)) return false;
    Ellipse o = (Ellipse) other;
    // Unknown bytes count toward equality, so messages that differ only in unrecognised tags
    // compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(width, o.width)
        && points.equals(o.points);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Computed once and cached in the inherited hashCode field, 0 meaning not yet computed; with
    // an unknown-field hash of 1, color hash 3 and width 2 the value before points is
    // (1*37+3)*37+2 = 1482.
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
    if (!points.isEmpty()) builder.append(", points=").append(points);
    // The first ", " is replaced by "Ellipse{", so a message with every part absent prints as
    // "Ellipse{}".
    return builder.replace(0, 2, "Ellipse{").append('}').toString();
  }

  private static final class ProtoAdapter_Ellipse extends ProtoAdapter<Ellipse> {
    public ProtoAdapter_Ellipse() {
      super(FieldEncoding.LENGTH_DELIMITED, Ellipse.class);
    }

    @Override
    public int encodedSize(Ellipse value) {
      // Has to match encode() part for part, since the size is used as the length prefix when this
      // message is embedded in another.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(3, value.points)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Ellipse value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.points);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Ellipse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag 3 adds one Point in stream order; tags 1 and 2 keep only their last
          // occurrence.
          case 3: builder.points.add(Point.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the message opened by beginMessage and attaches the bytes of every skipped tag.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Ellipse redact(Ellipse value) {
      Builder builder = value.newBuilder();
      // Points are redacted through Point.ADAPTER and unknown fields removed; color and width stay
      // as they are.
      Internal.redactElements(builder.points, Point.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Ellipse, Builder> {
    public String color;

    public Integer width;

    public List<Point> points;

    public Builder() {
      // Decoding starts from these values, which is why absent fields come out as "" and 0.
      color = "";
      width = 0;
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
      // Null elements are rejected, but the list itself is kept as given until build() copies it.
      Internal.checkElementsNotNull(points);
      this.points = points;
      return this;
    }

    @Override
    public Ellipse build() {
      return new Ellipse(color, width, points, super.buildUnknownFields());
    }
  }
}
