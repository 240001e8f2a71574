/*
 * Immutable protobuf message describing a board: a board id, a copy board id, two string-to-int
 * maps under tags 2 and 4, and raw layout bytes under tag 5. Builder collects values, build hands
 * them to the constructor, and newBuilder copies a message back into a Builder. The nested adapter
 * computes sizes, encodes tags 1 to 5 in order followed by kept unknown fields, and decodes by
 * merging entries into a fresh Builder. CREATOR reuses that adapter for Android parcels.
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
import java.util.Map;

import okio.ByteString;

public final class BoardData extends AndroidMessage<BoardData, BoardData.Builder> {
  public static final ProtoAdapter<BoardData> ADAPTER = new ProtoAdapter_BoardData();

  public static final Parcelable.Creator<BoardData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are Builder defaults. Unlike null, these non-null values are still written when the
   * message is encoded.
   */
  public static final String DEFAULT_BOARD_ID = "";

  public static final String DEFAULT_COPY_BOARD_ID = "";

  public static final ByteString DEFAULT_LAYOUT = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String board_id;

  @WireField(
      tag = 2,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Map<String, Integer> packet_range;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String copy_board_id;

  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Map<String, Integer> copy_range;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString layout;

  public BoardData(String board_id, Map<String, Integer> packet_range, String copy_board_id,
      Map<String, Integer> copy_range, ByteString layout) {
    this(board_id, packet_range, copy_board_id, copy_range, layout, ByteString.EMPTY);
  }

  public BoardData(String board_id, Map<String, Integer> packet_range, String copy_board_id,
      Map<String, Integer> copy_range, ByteString layout, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.board_id = board_id;
    // Both maps become unmodifiable and a null map is rejected, so later code calls equals,
    // hashCode and isEmpty on them directly.
    this.packet_range = Internal.immutableCopyOf("packet_range", packet_range);
    this.copy_board_id = copy_board_id;
    this.copy_range = Internal.immutableCopyOf("copy_range", copy_range);
    this.layout = layout;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.board_id = board_id;
    // These are copies, so putting entries through the builder never alters this message.
    builder.packet_range = Internal.copyOf(packet_range);
    builder.copy_board_id = copy_board_id;
    builder.copy_range = Internal.copyOf(copy_range);
    builder.layout = layout;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BoardData)) return false;
    BoardData o = (BoardData) other;
    // Maps compare by entries, regardless of insertion order, and the unknown bytes must match as
    // well.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(board_id, o.board_id)
        && packet_range.equals(o.packet_range)
        && Internal.equals(copy_board_id, o.copy_board_id)
        && copy_range.equals(o.copy_range)
        && Internal.equals(layout, o.layout);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base message's hashCode field, where 0 means not yet computed, so
    // a true hash of 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (board_id != null ? board_id.hashCode() : 0);
      result = result * 37 + packet_range.hashCode();
      result = result * 37 + (copy_board_id != null ? copy_board_id.hashCode() : 0);
      result = result * 37 + copy_range.hashCode();
      result = result * 37 + (layout != null ? layout.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Empty maps and null strings or bytes are left out, and the leading ", " of the first piece
    // is replaced by the prefix. For example, with only board_id "b1" set and the rest null or
    // empty, this prints "BoardData{board_id=b1}".
    StringBuilder builder = new StringBuilder();
    if (board_id != null) builder.append(", board_id=").append(board_id);
    if (!packet_range.isEmpty()) builder.append(", packet_range=").append(packet_range);
    if (copy_board_id != null) builder.append(", copy_board_id=").append(copy_board_id);
    if (!copy_range.isEmpty()) builder.append(", copy_range=").append(copy_range);
    if (layout != null) builder.append(", layout=").append(layout);
    return builder.replace(0, 2, "BoardData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BoardData, Builder> {
    public String board_id;

    public Map<String, Integer> packet_range;

    public String copy_board_id;

    public Map<String, Integer> copy_range;

    public ByteString layout;

    public Builder() {
      board_id = DEFAULT_BOARD_ID;
      packet_range = Internal.newMutableMap();
      copy_board_id = DEFAULT_COPY_BOARD_ID;
      copy_range = Internal.newMutableMap();
      layout = DEFAULT_LAYOUT;
    }

    public Builder board_id(String board_id) {
      this.board_id = board_id;
      return this;
    }

    /**
     * Stores the caller's map itself after rejecting null keys and values; build takes the copy.
     */
    public Builder packet_range(Map<String, Integer> packet_range) {
      Internal.checkElementsNotNull(packet_range);
      this.packet_range = packet_range;
      return this;
    }

    public Builder copy_board_id(String copy_board_id) {
      this.copy_board_id = copy_board_id;
      return this;
    }

    public Builder copy_range(Map<String, Integer> copy_range) {
      Internal.checkElementsNotNull(copy_range);
      this.copy_range = copy_range;
      return this;
    }

    public Builder layout(ByteString layout) {
      this.layout = layout;
      return this;
    }

    @Override
    public BoardData build() {
      return new BoardData(board_id, packet_range, copy_board_id, copy_range, layout, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BoardData extends ProtoAdapter<BoardData> {
    /**
     * Each map adapter is built once per adapter instance and reused by encodedSize, encode and
     * decode. Each map is written as one tag 2 or tag 4 record per entry.
     */
    private final ProtoAdapter<Map<String, Integer>> packet_range = ProtoAdapter.newMapAdapter(STRING, INT32);

    private final ProtoAdapter<Map<String, Integer>> copy_range = ProtoAdapter.newMapAdapter(STRING, INT32);

    public ProtoAdapter_BoardData() {
      super(FieldEncoding.LENGTH_DELIMITED, BoardData.class);
    }

    @Override
    public int encodedSize(BoardData value) {
      // Must match encode field for field, since the sum is used as the length prefix when this
      // message is nested.
      return STRING.encodedSizeWithTag(1, value.board_id)
          + packet_range.encodedSizeWithTag(2, value.packet_range)
          + STRING.encodedSizeWithTag(3, value.copy_board_id)
          + copy_range.encodedSizeWithTag(4, value.copy_range)
          + BYTES.encodedSizeWithTag(5, value.layout)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BoardData value) throws IOException {
      STRING.encodeWithTag(writer, 1, value.board_id);
      packet_range.encodeWithTag(writer, 2, value.packet_range);
      STRING.encodeWithTag(writer, 3, value.copy_board_id);
      copy_range.encodeWithTag(writer, 4, value.copy_range);
      BYTES.encodeWithTag(writer, 5, value.layout);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BoardData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.board_id(STRING.decode(reader)); break;
          // Each tag 2 or 4 record decodes to a single entry merged in with putAll, so a key seen
          // twice keeps its later value. A repeated string or bytes tag likewise keeps the last
          // value read.
          case 2: builder.packet_range.putAll(packet_range.decode(reader)); break;
          case 3: builder.copy_board_id(STRING.decode(reader)); break;
          case 4: builder.copy_range.putAll(copy_range.decode(reader)); break;
          case 5: builder.layout(BYTES.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unrecognized tags skipped in the loop are collected here and stored on the message, so a
      // later encode writes them back unchanged.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BoardData redact(BoardData value) {
      // None of these fields is a nested message, so redaction keeps every known field and only
      // drops the unknown ones.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
