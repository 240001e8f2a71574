/*
 * Holds an ordered list of Seq entries as a Wire protobuf message that can also be parcelled on
 * Android. Entries are collected in the Builder and frozen into an immutable list by build(). The
 * nested adapter writes one tag-1 field per entry, rebuilds the list in wire order when decoding,
 * and keeps any unrecognized tag as an unknown field so it is written back out.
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

public final class Scale extends AndroidMessage<Scale, Scale.Builder> {
  /**
   * Must be initialized before CREATOR, which reads it in its own static initializer.
   */
  public static final ProtoAdapter<Scale> ADAPTER = new ProtoAdapter_Scale();

  public static final Parcelable.Creator<Scale> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Repeated field: one tag-1 entry on the wire for each Seq.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.Seq#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Seq> seq_list;

  public Scale(List<Seq> seq_list) {
    this(seq_list, ByteString.EMPTY);
  }

  /**
   * Takes an immutable copy, so changes to the caller's list afterwards are not seen by this
   * message.
   */
  public Scale(List<Seq> seq_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_list = Internal.immutableCopyOf("seq_list", seq_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy for the builder, which leaves this message's immutable list untouched.
    builder.seq_list = Internal.copyOf(seq_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Scale)) return false;
    Scale o = (Scale) other;
    // Also compares unknown fields, so two messages with equal Seq lists can still differ.
    return unknownFields().equals(o.unknownFields())
        && seq_list.equals(o.seq_list);
  }

  @Override
  public int hashCode() {
    // Caches in super.hashCode, using 0 as not computed; the hash is result * 37 + the list's
    // hash, seeded with the unknown fields' hash.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + seq_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!seq_list.isEmpty()) builder.append(", seq_list=").append(seq_list);
    // With an empty list the output is "Scale{}"; otherwise the leading ", " is overwritten by
    // "Scale{".
    return builder.replace(0, 2, "Scale{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Scale, Builder> {
    public List<Seq> seq_list;

    public Builder() {
      seq_list = Internal.newMutableList();
    }

    /**
     * Throws on a null element but keeps the given list, not a copy, until build() copies it.
     */
    public Builder seq_list(List<Seq> seq_list) {
      Internal.checkElementsNotNull(seq_list);
      this.seq_list = seq_list;
      return this;
    }

    @Override
    public Scale build() {
      return new Scale(seq_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Scale extends ProtoAdapter<Scale> {

    public ProtoAdapter_Scale() {
      super(FieldEncoding.LENGTH_DELIMITED, Scale.class);
    }

    @Override
    public int encodedSize(Scale value) {
      // Kept in step with encode(), because this size must equal the bytes that encode() writes.
      return Seq.ADAPTER.asRepeated().encodedSizeWithTag(1, value.seq_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Scale value) throws IOException {
      Seq.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.seq_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Scale decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1, which marks the end of this message's bytes.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Appends rather than replaces, so every tag-1 entry is kept in wire order.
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
    public Scale redact(Scale value) {
      Builder builder = value.newBuilder();
      // Redacts each Seq through Seq.ADAPTER and clears unknown fields before rebuilding.
      Internal.redactElements(builder.seq_list, Seq.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
