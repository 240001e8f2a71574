/*
 * Describes a rectangle given by two StagePoint corners, plus a full-screen flag and an order
 * number, as a protocol buffer message that nests StagePoint messages under tags 1 and 2. Sizing,
 * encoding, decoding and redaction pass the corners to StagePoint.ADAPTER, so each point's own
 * unknown fields travel inside its corner. Builder gives full_screen and order defaults but leaves
 * both corners null, so a decoded position with no corner tag has a null corner. Unknown tags are
 * kept and written after the known fields.
 */
package edu.drariza.stage;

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

public final class StagePosition extends AndroidMessage<StagePosition, StagePosition.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<StagePosition> ADAPTER = new ProtoAdapter_StagePosition();

  public static final Parcelable.Creator<StagePosition> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Boolean DEFAULT_FULL_SCREEN = false;

  public static final Integer DEFAULT_ORDER = 0;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.stage.StagePoint#ADAPTER"
  )
  public final StagePoint top_left;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stage.StagePoint#ADAPTER"
  )
  public final StagePoint bottom_right;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean full_screen;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer order;

  public StagePosition(StagePoint top_left, StagePoint bottom_right, Boolean full_screen,
      Integer order) {
    this(top_left, bottom_right, full_screen, order, ByteString.EMPTY);
  }

  public StagePosition(StagePoint top_left, StagePoint bottom_right, Boolean full_screen,
      Integer order, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.top_left = top_left;
    this.bottom_right = bottom_right;
    this.full_screen = full_screen;
    this.order = order;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.top_left = top_left;
    builder.bottom_right = bottom_right;
    builder.full_screen = full_screen;
    builder.order = order;
    // Corners are shared with the builder as they are; this works because StagePoint instances are
    // immutable.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StagePosition)) return false;
    StagePosition o = (StagePosition) other;
    // Corners are compared with StagePoint.equals, so unknown bytes inside either corner also make
    // two positions unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(top_left, o.top_left)
        && Internal.equals(bottom_right, o.bottom_right)
        && Internal.equals(full_screen, o.full_screen)
        && Internal.equals(order, o.order);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (top_left != null ? top_left.hashCode() : 0);
      result = result * 37 + (bottom_right != null ? bottom_right.hashCode() : 0);
      result = result * 37 + (full_screen != null ? full_screen.hashCode() : 0);
      result = result * 37 + (order != null ? order.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (top_left != null) builder.append(", top_left=").append(top_left);
    if (bottom_right != null) builder.append(", bottom_right=").append(bottom_right);
    if (full_screen != null) builder.append(", full_screen=").append(full_screen);
    if (order != null) builder.append(", order=").append(order);
    // Corners print through StagePoint.toString, so a position with a zero top_left and order 2,
    // and the other fields null, reads "StagePosition{top_left=StagePoint{x=0, y=0, z=0},
    // order=2}".
    return builder.replace(0, 2, "StagePosition{").append('}').toString();
  }

  private static final class ProtoAdapter_StagePosition extends ProtoAdapter<StagePosition> {
    public ProtoAdapter_StagePosition() {
      super(FieldEncoding.LENGTH_DELIMITED, StagePosition.class);
    }

    @Override
    public int encodedSize(StagePosition value) {
      // Each nested corner counts its tag, a length prefix and StagePoint's encodedSize; a null
      // field adds nothing, matching encode, which writes nothing for it.
      return StagePoint.ADAPTER.encodedSizeWithTag(1, value.top_left)
          + StagePoint.ADAPTER.encodedSizeWithTag(2, value.bottom_right)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.full_screen)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.order)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StagePosition value) throws IOException {
      // Writes the same fields that encodedSize counts, in tag order, then the unknown bytes
      // unchanged.
      StagePoint.ADAPTER.encodeWithTag(writer, 1, value.top_left);
      StagePoint.ADAPTER.encodeWithTag(writer, 2, value.bottom_right);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.full_screen);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.order);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StagePosition decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // StagePoint.ADAPTER.decode reads only the corner's bytes, as bounded by its length
          // prefix, and returns a point whose missing coordinates are 0 from StagePoint.Builder.
          case 1: builder.top_left(StagePoint.ADAPTER.decode(reader)); break;
          case 2: builder.bottom_right(StagePoint.ADAPTER.decode(reader)); break;
          case 3: builder.full_screen(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.order(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StagePosition redact(StagePosition value) {
      Builder builder = value.newBuilder();
      // Each corner is redacted through StagePoint.ADAPTER, which strips that corner's unknown
      // fields; the null checks keep an absent corner from being passed to redact.
      if (builder.top_left != null) builder.top_left = StagePoint.ADAPTER.redact(builder.top_left);
      if (builder.bottom_right != null) builder.bottom_right = StagePoint.ADAPTER.redact(builder.bottom_right);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<StagePosition, Builder> {
    public StagePoint top_left;

    public StagePoint bottom_right;

    public Boolean full_screen;

    public Integer order;

    public Builder() {
      // The corners get no default, so build can give a position with null corners, and encoding
      // then leaves out tags 1 and 2.
      full_screen = DEFAULT_FULL_SCREEN;
      order = DEFAULT_ORDER;
    }

    public Builder top_left(StagePoint top_left) {
      this.top_left = top_left;
      return this;
    }

    public Builder bottom_right(StagePoint bottom_right) {
      this.bottom_right = bottom_right;
      return this;
    }

    public Builder full_screen(Boolean full_screen) {
      this.full_screen = full_screen;
      return this;
    }

    public Builder order(Integer order) {
      this.order = order;
      return this;
    }

    @Override
    public StagePosition build() {
      // buildUnknownFields returns the bytes gathered through addUnknownFields, whether they came
      // from newBuilder or from decode.
      return new StagePosition(top_left, bottom_right, full_screen, order, super.buildUnknownFields());
    }
  }
}
