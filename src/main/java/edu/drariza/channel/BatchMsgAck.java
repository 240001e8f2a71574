/*
 * Immutable message holding one repeated list of MsgAck entries under protobuf tag 1, with a
 * Builder and a Wire adapter. The constructor stores an immutable copy of the list and newBuilder
 * hands out a mutable copy, so neither list lets a built instance change. Decoding appends one
 * element per tag-1 record in wire order, and unknown tags are preserved and written back after
 * the list.
 */
package edu.drariza.channel;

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

public final class BatchMsgAck extends AndroidMessage<BatchMsgAck, BatchMsgAck.Builder> {
  public static final ProtoAdapter<BatchMsgAck> ADAPTER = new ProtoAdapter_BatchMsgAck();

  public static final Parcelable.Creator<BatchMsgAck> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.channel.MsgAck#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MsgAck> copy_pending_acks;

  public BatchMsgAck(List<MsgAck> copy_pending_acks) {
    this(copy_pending_acks, ByteString.EMPTY);
  }

  public BatchMsgAck(List<MsgAck> copy_pending_acks, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Copying here means later changes to the caller's list do not reach this message.
    this.copy_pending_acks = Internal.immutableCopyOf("copy_pending_acks", copy_pending_acks);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The Builder gets its own mutable copy, so the decode and redact paths can add or replace
    // elements without touching this instance.
    builder.copy_pending_acks = Internal.copyOf("copy_pending_acks", copy_pending_acks);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BatchMsgAck)) return false;
    BatchMsgAck o = (BatchMsgAck) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(copy_pending_acks, o.copy_pending_acks);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A list hash depends on element order, so the same acks in another order hash and compare
      // differently.
      result = result * 37 + copy_pending_acks.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out, so an empty batch prints as BatchMsgAck{}.
    if (!copy_pending_acks.isEmpty()) builder.append(", copy_pending_acks=").append(copy_pending_acks);
    return builder.replace(0, 2, "BatchMsgAck{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BatchMsgAck, Builder> {
    public List<MsgAck> copy_pending_acks;

    public Builder() {
      copy_pending_acks = Internal.newMutableList();
    }

    public Builder copy_pending_acks(List<MsgAck> copy_pending_acks) {
      // Checks the elements for nulls before storing; the list object itself is kept as passed
      // until build copies it.
      Internal.checkElementsNotNull(copy_pending_acks);
      this.copy_pending_acks = copy_pending_acks;
      return this;
    }

    @Override
    public BatchMsgAck build() {
      return new BatchMsgAck(copy_pending_acks, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BatchMsgAck extends ProtoAdapter<BatchMsgAck> {

    public ProtoAdapter_BatchMsgAck() {
      super(FieldEncoding.LENGTH_DELIMITED, BatchMsgAck.class);
    }

    @Override
    public int encodedSize(BatchMsgAck value) {
      // Size covers every element under tag 1 plus the unknown bytes, matching what encode writes.
      return MsgAck.ADAPTER.asRepeated().encodedSizeWithTag(1, value.copy_pending_acks)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatchMsgAck value) throws IOException {
      MsgAck.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.copy_pending_acks);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatchMsgAck decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 holds one encoded MsgAck and is appended to the Builder's
          // list, keeping arrival order.
          case 1: builder.copy_pending_acks.add(MsgAck.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BatchMsgAck redact(BatchMsgAck value) {
      Builder builder = value.newBuilder();
      // Redacts each element in the Builder's copy of the list, leaving this instance's list
      // untouched, then drops the unknown bytes.
      Internal.redactElements(builder.copy_pending_acks, MsgAck.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
