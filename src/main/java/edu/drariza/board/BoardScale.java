/*
 * Holds a pair of float scale factors as a Wire protobuf message, width_scale as field 1 and
 * height_scale as field 2. ProtoAdapter_BoardScale does all encoding and decoding, and CREATOR
 * reuses it so Parcels carry the same bytes. A decode walks the tags into a Builder whose defaults
 * are 0.0, then calls build(); newBuilder() copies an existing message back into a Builder for
 * edits. Tags the adapter does not know are kept as unknownFields, re-emitted after the known
 * fields, and included in equals and hashCode.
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

import okio.ByteString;

public final class BoardScale extends AndroidMessage<BoardScale, BoardScale.Builder> {
  /**
   * Declared ahead of CREATOR since static fields initialise in order and CREATOR reads this one.
   */
  public static final ProtoAdapter<BoardScale> ADAPTER = new ProtoAdapter_BoardScale();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<BoardScale> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Float DEFAULT_WIDTH_SCALE = 0.0F;

  public static final Float DEFAULT_HEIGHT_SCALE = 0.0F;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float width_scale;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float height_scale;

  /**
   * No unknown bytes are attached; a null scale is simply left out of the encoding and of
   * toString.
   */
  public BoardScale(Float width_scale, Float height_scale) {
    this(width_scale, height_scale, ByteString.EMPTY);
  }

  public BoardScale(Float width_scale, Float height_scale, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.width_scale = width_scale;
    this.height_scale = height_scale;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.width_scale = width_scale;
    builder.height_scale = height_scale;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BoardScale)) return false;
    BoardScale o = (BoardScale) other;
    // Float.equals compares bit patterns, so NaN equals NaN here while 0.0 and -0.0 are different,
    // and any differing unknown bytes also make two scales unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(width_scale, o.width_scale)
        && Internal.equals(height_scale, o.height_scale);
  }

  @Override
  public int hashCode() {
    // Computed once and stored in the inherited hashCode field, except that a result of 0 is
    // recomputed on each call; the running value is multiplied by 37 before each field's hash is
    // added.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (width_scale != null ? width_scale.hashCode() : 0);
      result = result * 37 + (height_scale != null ? height_scale.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (width_scale != null) builder.append(", width_scale=").append(width_scale);
    if (height_scale != null) builder.append(", height_scale=").append(height_scale);
    // Fields append with a leading ", ", which replace turns into the class name, so (1.5, null)
    // gives BoardScale{width_scale=1.5} and no fields gives BoardScale{}.
    return builder.replace(0, 2, "BoardScale{").append('}').toString();
  }

  private static final class ProtoAdapter_BoardScale extends ProtoAdapter<BoardScale> {
    public ProtoAdapter_BoardScale() {
      super(FieldEncoding.LENGTH_DELIMITED, BoardScale.class);
    }

    @Override
    public int encodedSize(BoardScale value) {
      // FLOAT is a fixed 32-bit encoding, so every non-null scale costs exactly one tag byte plus
      // 4 value bytes; both set come to 10 bytes before the unknown bytes are added.
      return ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.width_scale)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.height_scale)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BoardScale value) throws IOException {
      ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.width_scale);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.height_scale);
      // The preserved unknown bytes follow the known fields unchanged, so a round trip keeps them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BoardScale decode(ProtoReader reader) throws IOException {
      // Starting from the 0.0 defaults means a scale missing from the bytes comes back as 0.0, not
      // null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, the later value replaces the earlier one.
          case 1: builder.width_scale(ProtoAdapter.FLOAT.decode(reader)); break;
          case 2: builder.height_scale(ProtoAdapter.FLOAT.decode(reader)); break;
          default: {
            // Any other tag is read past and buffered by the reader until
            // endMessageAndGetUnknownFields hands the bytes over.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Returns a copy with the same scales and no unknown bytes.
     */
    @Override
    public BoardScale redact(BoardScale value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BoardScale, Builder> {
    public Float width_scale;

    public Float height_scale;

    /**
     * Both scales default to 0.0 until set; passing null to a setter clears a field so build()
     * leaves it out.
     */
    public Builder() {
      width_scale = DEFAULT_WIDTH_SCALE;
      height_scale = DEFAULT_HEIGHT_SCALE;
    }

    public Builder width_scale(Float width_scale) {
      this.width_scale = width_scale;
      return this;
    }

    public Builder height_scale(Float height_scale) {
      this.height_scale = height_scale;
      return this;
    }

    @Override
    public BoardScale build() {
      return new BoardScale(width_scale, height_scale, super.buildUnknownFields());
    }
  }
}
