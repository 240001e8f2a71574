/*
 * Holds two StopwatchPositionPoint values, top_left at tag 1 and bottom_right at tag 2, each as a
 * nested protobuf message. ADAPTER sizes, writes, reads and redacts both through
 * StopwatchPositionPoint.ADAPTER, making this type the link between StopwatchFsmData and the point
 * type. It declares no defaults, so either point may be null. A null point is left out of the
 * encoding and of toString, and equality treats it as a plain value.
 */
package edu.drariza.stopwatch;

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
import okio.ByteString;

public final class StopwatchPosition extends AndroidMessage<StopwatchPosition, StopwatchPosition.Builder> {
  public static final ProtoAdapter<StopwatchPosition> ADAPTER = new ProtoAdapter_StopwatchPosition();

  public static final Parcelable.Creator<StopwatchPosition> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.stopwatch.StopwatchPositionPoint#ADAPTER"
  )
  public final StopwatchPositionPoint top_left;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stopwatch.StopwatchPositionPoint#ADAPTER"
  )
  public final StopwatchPositionPoint bottom_right;

  public StopwatchPosition(StopwatchPositionPoint top_left, StopwatchPositionPoint bottom_right) {
    this(top_left, bottom_right, ByteString.EMPTY);
  }

  public StopwatchPosition(StopwatchPositionPoint top_left, StopwatchPositionPoint bottom_right, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.top_left = top_left;
    this.bottom_right = bottom_right;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.top_left = top_left;
    builder.bottom_right = bottom_right;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StopwatchPosition)) return false;
    StopwatchPosition o = (StopwatchPosition) other;
    // Points compare by StopwatchPositionPoint.equals, so two positions with the same coordinates
    // but different unknown bytes inside a point are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(top_left, o.top_left)
        && Internal.equals(bottom_right, o.bottom_right);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // super.hashCode caches the result, with zero meaning not yet computed, so a hash that
      // really is zero is computed again on each call.
      result = result * 37 + (top_left != null ? top_left.hashCode() : 0);
      result = result * 37 + (bottom_right != null ? bottom_right.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (top_left != null) builder.append(", top_left=").append(top_left);
    if (bottom_right != null) builder.append(", bottom_right=").append(bottom_right);
    return builder.replace(0, 2, "StopwatchPosition{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StopwatchPosition, Builder> {
    public StopwatchPositionPoint top_left;
    public StopwatchPositionPoint bottom_right;

    /**
     * Both points start null because no DEFAULT constants exist for them.
     */
    public Builder() {
    }

    public Builder top_left(StopwatchPositionPoint top_left) {
      this.top_left = top_left;
      return this;
    }

    public Builder bottom_right(StopwatchPositionPoint bottom_right) {
      this.bottom_right = bottom_right;
      return this;
    }

    @Override
    public StopwatchPosition build() {
      return new StopwatchPosition(top_left, bottom_right, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StopwatchPosition extends ProtoAdapter<StopwatchPosition> {

    public ProtoAdapter_StopwatchPosition() {
      super(FieldEncoding.LENGTH_DELIMITED, StopwatchPosition.class);
    }

    @Override
    public int encodedSize(StopwatchPosition value) {
      // Each present point costs a key byte, a varint length and the point's own encodedSize; a
      // point 1, 2, 3 with no unknown bytes is 6 bytes, so it adds 8 here.
      return StopwatchPositionPoint.ADAPTER.encodedSizeWithTag(1, value.top_left)
          + StopwatchPositionPoint.ADAPTER.encodedSizeWithTag(2, value.bottom_right)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StopwatchPosition value) throws IOException {
      StopwatchPositionPoint.ADAPTER.encodeWithTag(writer, 1, value.top_left);
      StopwatchPositionPoint.ADAPTER.encodeWithTag(writer, 2, value.bottom_right);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StopwatchPosition decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The point adapter reads only within the nested length and returns here at the next
          // outer tag; a repeated tag replaces the earlier point.
          case 1: builder.top_left(StopwatchPositionPoint.ADAPTER.decode(reader)); break;
          case 2: builder.bottom_right(StopwatchPositionPoint.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StopwatchPosition redact(StopwatchPosition value) {
      Builder builder = value.newBuilder();
      // Each point is redacted on its own, removing its unknown bytes; a missing point stays null.
      if (builder.top_left != null) builder.top_left = StopwatchPositionPoint.ADAPTER.redact(builder.top_left);
      if (builder.bottom_right != null) builder.bottom_right = StopwatchPositionPoint.ADAPTER.redact(builder.bottom_right);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
