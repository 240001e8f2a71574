/*
 * Carries a two-integer offset as a Wire protobuf message, with x_offset as field 1 and y_offset
 * as field 2, both int32. ProtoAdapter_BoardOffset turns instances into bytes and back, and
 * CREATOR reuses that adapter so the same encoding also carries the message across Android
 * Parcels. Decoding fills a Builder one field at a time and ends in build(), while newBuilder()
 * goes the other way so a copy can be edited. Bytes for tags this class does not know are kept in
 * unknownFields, written back on encode, and count toward equality.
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

public final class BoardOffset extends AndroidMessage<BoardOffset, BoardOffset.Builder> {
  /**
   * Must come before CREATOR, because static initialisers run in textual order and CREATOR
   * captures this value when it is built.
   */
  public static final ProtoAdapter<BoardOffset> ADAPTER = new ProtoAdapter_BoardOffset();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<BoardOffset> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Integer DEFAULT_X_OFFSET = 0;

  public static final Integer DEFAULT_Y_OFFSET = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer x_offset;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer y_offset;

  /**
   * Starts with no preserved unknown bytes; either value may be null, which leaves that field out
   * of encoding, size and toString.
   */
  public BoardOffset(Integer x_offset, Integer y_offset) {
    this(x_offset, y_offset, ByteString.EMPTY);
  }

  public BoardOffset(Integer x_offset, Integer y_offset, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.x_offset = x_offset;
    this.y_offset = y_offset;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.x_offset = x_offset;
    builder.y_offset = y_offset;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BoardOffset)) return false;
    BoardOffset o = (BoardOffset) other;
    // Preserved unknown bytes are compared too, so two offsets with equal coordinates but
    // different extra fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(x_offset, o.x_offset)
        && Internal.equals(y_offset, o.y_offset);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field; a result that works out to 0 is
    // recomputed on every call. For x_offset 3, y_offset 4 and unknown-bytes hash h the value is
    // (h*37+3)*37+4.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (x_offset != null ? x_offset.hashCode() : 0);
      result = result * 37 + (y_offset != null ? y_offset.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (x_offset != null) builder.append(", x_offset=").append(x_offset);
    if (y_offset != null) builder.append(", y_offset=").append(y_offset);
    // Each present field adds a leading ", " and replace swaps the first two characters for the
    // class name, so (5, null) prints BoardOffset{x_offset=5} and (null, null) prints
    // BoardOffset{}.
    return builder.replace(0, 2, "BoardOffset{").append('}').toString();
  }

  private static final class ProtoAdapter_BoardOffset extends ProtoAdapter<BoardOffset> {
    public ProtoAdapter_BoardOffset() {
      super(FieldEncoding.LENGTH_DELIMITED, BoardOffset.class);
    }

    @Override
    public int encodedSize(BoardOffset value) {
      // A null field adds nothing; a set int32 costs one tag byte plus its varint, so x_offset 5
      // takes 2 bytes and y_offset 300 takes 3, 5 in all, while a negative value needs a ten-byte
      // varint.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.x_offset)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.y_offset)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BoardOffset value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.x_offset);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.y_offset);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BoardOffset decode(ProtoReader reader) throws IOException {
      // The Builder starts at (0, 0), so a field absent from the bytes decodes as 0 rather than
      // null, and new BoardOffset(null, null) encodes to nothing and decodes back as (0, 0).
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag seen twice overwrites the earlier value, so the last occurrence wins.
          case 1: builder.x_offset(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.y_offset(ProtoAdapter.INT32.decode(reader)); break;
          // Unrecognised tags are skipped and recorded by the reader, which returns them from
          // endMessageAndGetUnknownFields below.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Both coordinates are kept; only the unknown bytes are dropped.
     */
    @Override
    public BoardOffset redact(BoardOffset value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BoardOffset, Builder> {
    public Integer x_offset;

    public Integer y_offset;

    /**
     * The public fields stay mutable until build() copies them into a new immutable message.
     */
    public Builder() {
      x_offset = DEFAULT_X_OFFSET;
      y_offset = DEFAULT_Y_OFFSET;
    }

    public Builder x_offset(Integer x_offset) {
      this.x_offset = x_offset;
      return this;
    }

    public Builder y_offset(Integer y_offset) {
      this.y_offset = y_offset;
      return this;
    }

    @Override
    public BoardOffset build() {
      return new BoardOffset(x_offset, y_offset, super.buildUnknownFields());
    }
  }
}
