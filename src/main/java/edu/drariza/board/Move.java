/*
 * Move is an immutable Wire protobuf message holding an ordered list of Seq messages under tag 1.
 * Its nested adapter encodes, decodes and redacts it, and its Builder assembles it. Decoding fills
 * a fresh Builder tag by tag and calls build, while newBuilder copies a message back into a
 * mutable Builder; both routes end in the two-argument constructor. Unknown tags seen on the wire
 * are kept as raw bytes, written back on encode and counted in equals and hashCode.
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

public final class Move extends AndroidMessage<Move, Move.Builder> {
  /**
   * Shared adapter used by the Parcelable creator, by the Wire base class and by any message that
   * nests a Move.
   */
  public static final ProtoAdapter<Move> ADAPTER = new ProtoAdapter_Move();

  public static final Parcelable.Creator<Move> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.Seq#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Seq> seq_list;

  public Move(List<Seq> seq_list) {
    this(seq_list, ByteString.EMPTY);
  }

  public Move(List<Seq> seq_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_list = Internal.immutableCopyOf("seq_list", seq_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_list = Internal.copyOf(this.seq_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Move)) return false;
    Move o = (Move) other;
    return unknownFields().equals(o.unknownFields())
        && seq_list.equals(o.seq_list);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, but a value that computes to 0 is never treated
    // as cached, so it is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + seq_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!seq_list.isEmpty()) builder.append(", seq_list=").append(seq_list);
    // Each present field appends with a leading ", ", and replace(0, 2, ...) swaps that first
    // separator for the prefix. With an empty list the builder is empty, so the result is just
    // Move{}.
    return builder.replace(0, 2, "Move{").append('}').toString();
  }

  private static final class ProtoAdapter_Move extends ProtoAdapter<Move> {
    ProtoAdapter_Move() {
      super(FieldEncoding.LENGTH_DELIMITED, Move.class);
    }

    @Override
    public int encodedSize(Move value) {
      return Seq.ADAPTER.asRepeated().encodedSizeWithTag(1, value.seq_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Move value) throws IOException {
      Seq.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.seq_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Move decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 occurrence decodes one Seq and appends it, so the list keeps wire order.
          case 1: builder.seq_list.add(Seq.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Move redact(Move value) {
      // newBuilder returns a mutable copy of the list, which redactElements edits in place,
      // replacing each Seq with the result of Seq.ADAPTER's redaction.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.seq_list, Seq.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Move, Builder> {
    public List<Seq> seq_list;

    public Builder() {
      seq_list = Internal.newMutableList();
    }

    /**
     * Stores the caller's list itself after checking it has no null elements, so changes the
     * caller makes before build still reach the message.
     */
    public Builder seq_list(List<Seq> seq_list) {
      Internal.checkElementsNotNull(seq_list);
      this.seq_list = seq_list;
      return this;
    }

    @Override
    public Move build() {
      return new Move(seq_list, super.buildUnknownFields());
    }
  }
}
