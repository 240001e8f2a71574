/*
 * Immutable protobuf message pairing a BoardScale under tag 1 with a BoardOffset under tag 2, each
 * a nested message encoded through its own ADAPTER. Builder leaves both null until they are set.
 * build, newBuilder and the nested adapter move values between Builder and message, and encoding
 * writes the two fields in tag order, followed by any unknown fields kept from decoding.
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

public final class BoardLayout extends AndroidMessage<BoardLayout, BoardLayout.Builder> {
  public static final ProtoAdapter<BoardLayout> ADAPTER = new ProtoAdapter_BoardLayout();

  public static final Parcelable.Creator<BoardLayout> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.BoardScale#ADAPTER"
  )
  public final BoardScale scale;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.board.BoardOffset#ADAPTER"
  )
  public final BoardOffset offset;

  /**
   * Either part may be null; the adapter then omits it when encoding, and equals and hashCode
   * treat it as absent.
   */
  public BoardLayout(BoardScale scale, BoardOffset offset) {
    this(scale, offset, ByteString.EMPTY);
  }

  public BoardLayout(BoardScale scale, BoardOffset offset, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.scale = scale;
    this.offset = offset;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.scale = scale;
    builder.offset = offset;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BoardLayout)) return false;
    BoardLayout o = (BoardLayout) other;
    // A null part equals only a null part, and the unknown fields must match as well.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(scale, o.scale)
        && Internal.equals(offset, o.offset);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base message's field, and a null part contributes 0. For example,
    // with both parts null the result is unknownFields().hashCode() * 37 * 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (scale != null ? scale.hashCode() : 0);
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Null parts are skipped; with both null, the empty buffer still becomes "BoardLayout{}".
    StringBuilder builder = new StringBuilder();
    if (scale != null) builder.append(", scale=").append(scale);
    if (offset != null) builder.append(", offset=").append(offset);
    return builder.replace(0, 2, "BoardLayout{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BoardLayout, Builder> {
    public BoardScale scale;

    public BoardOffset offset;

    /**
     * No defaults are set: scale and offset stay null unless set, unlike builders whose fields are
     * strings or numbers.
     */
    public Builder() {
    }

    public Builder scale(BoardScale scale) {
      this.scale = scale;
      return this;
    }

    public Builder offset(BoardOffset offset) {
      this.offset = offset;
      return this;
    }

    @Override
    public BoardLayout build() {
      return new BoardLayout(scale, offset, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BoardLayout extends ProtoAdapter<BoardLayout> {
    public ProtoAdapter_BoardLayout() {
      super(FieldEncoding.LENGTH_DELIMITED, BoardLayout.class);
    }

    @Override
    public int encodedSize(BoardLayout value) {
      // Each nested adapter sizes its own part including tag and length; the sum must match what
      // encode writes.
      return BoardScale.ADAPTER.encodedSizeWithTag(1, value.scale)
          + BoardOffset.ADAPTER.encodedSizeWithTag(2, value.offset)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BoardLayout value) throws IOException {
      BoardScale.ADAPTER.encodeWithTag(writer, 1, value.scale);
      BoardOffset.ADAPTER.encodeWithTag(writer, 2, value.offset);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BoardLayout decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A part sent twice keeps the later decoded value, because each case simply replaces the
      // builder's field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.scale(BoardScale.ADAPTER.decode(reader)); break;
          case 2: builder.offset(BoardOffset.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unrecognized tags skipped in the loop are collected here and kept, so encode writes them
      // back after both parts.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BoardLayout redact(BoardLayout value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into each present part through its own adapter, and the null checks
      // leave missing parts null.
      if (builder.scale != null) builder.scale = BoardScale.ADAPTER.redact(builder.scale);
      if (builder.offset != null) builder.offset = BoardOffset.ADAPTER.redact(builder.offset);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
