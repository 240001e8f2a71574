/*
 * Defines an immutable Wire protobuf message holding an ordered, repeated list of Point messages
 * under tag 1, plus unknown wire bytes. The Builder starts with an empty mutable list, and the
 * constructor freezes whatever list it receives into an immutable copy. The private adapter writes
 * each element through Point.ADAPTER and, when decoding, appends one Point per tag-1 record.
 * CREATOR carries the same encoding through Android Parcels.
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

public final class PointList extends AndroidMessage<PointList, PointList.Builder> {
  public static final ProtoAdapter<PointList> ADAPTER = new ProtoAdapter_PointList();

  public static final Parcelable.Creator<PointList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> points;

  public PointList(List<Point> points) {
    this(points, ByteString.EMPTY);
  }

  public PointList(List<Point> points, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Copying here means later changes to the builder's or caller's list never reach this message;
    // the order of Points is preserved.
    this.points = Internal.immutableCopyOf("points", points);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The stored list cannot be changed, so the builder gets its own mutable copy.
    builder.points = Internal.copyOf(this.points);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PointList)) return false;
    PointList other = (PointList) o;
    // List equality compares Points position by position, so the same Points in another order are
    // unequal.
    return unknownFields().equals(other.unknownFields())
        && points.equals(other.points);
  }

  @Override
  public int hashCode() {
    // The hash is cached as in Point, where 0 marks not yet computed, and combined as
    // unknown-bytes hash times 37 plus the list's hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + points.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list prints as "PointList{}". A single point prints as
    // "PointList{points=[Point{x=1}]}".
    if (!points.isEmpty()) builder.append(", points=").append(points);
    return builder.replace(0, 2, "PointList{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PointList, Builder> {
    public List<Point> points;

    public Builder() {
      points = Internal.newMutableList();
    }

    /**
     * A list containing a null element is rejected. The list itself is stored rather than copied,
     * so the caller and builder share it until build() copies it.
     */
    public Builder points(List<Point> points) {
      Internal.checkElementsNotNull(points);
      this.points = points;
      return this;
    }

    @Override
    public PointList build() {
      return new PointList(points, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PointList extends ProtoAdapter<PointList> {
    public ProtoAdapter_PointList() {
      super(FieldEncoding.LENGTH_DELIMITED, PointList.class);
    }

    @Override
    public int encodedSize(PointList value) {
      // Each Point is written as its own tag-1 record with its own length prefix.
      return Point.ADAPTER.asRepeated().encodedSizeWithTag(1, value.points)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PointList value) throws IOException {
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.points);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PointList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record appends one Point in input order, so records interleaved with other
          // tags still collect into one list.
          case 1: builder.points.add(Point.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PointList redact(PointList value) {
      Builder builder = value.newBuilder();
      // Each element is also redacted through Point.ADAPTER, which strips its unknown bytes,
      // before this list's own unknown bytes are cleared.
      Internal.redactElements(builder.points, Point.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
