/*
 * Wraps a batch of ChannelMessage values as one protocol buffer message whose only field, tag 1,
 * repeats once per message. The Builder collects the list and the constructor freezes it. The
 * private adapter encodes each element through ChannelMessage.ADAPTER and decodes the elements
 * back one by one. Unknown fields pass through encode, decode and newBuilder the same way as in
 * ChannelMessage.
 */
package edu.drariza.channel;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class ChannelMessageList extends AndroidMessage<ChannelMessageList, ChannelMessageList.Builder> {
  /**
   * Declared before CREATOR, which is built from it during static initialization.
   */
  public static final ProtoAdapter<ChannelMessageList> ADAPTER = new ProtoAdapter_ChannelMessageList();

  public static final Parcelable.Creator<ChannelMessageList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.channel.ChannelMessage#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ChannelMessage> MsgList;

  public ChannelMessageList(List<ChannelMessage> MsgList) {
    this(MsgList, ByteString.EMPTY);
  }

  public ChannelMessageList(List<ChannelMessage> MsgList, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Unmodifiable copy. equals, hashCode and toString use MsgList without a null check and depend
    // on it being set here.
    this.MsgList = Internal.immutableCopyOf("MsgList", MsgList);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Mutable copy for the builder; the elements are the same ChannelMessage objects.
    builder.MsgList = Internal.copyOf(MsgList);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChannelMessageList)) return false;
    ChannelMessageList o = (ChannelMessageList) other;
    return unknownFields().equals(o.unknownFields())
        && MsgList.equals(o.MsgList);
  }

  @Override
  public int hashCode() {
    // Cached as in ChannelMessage, with the element hashes folded in through the list's own
    // hashCode.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + MsgList.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!MsgList.isEmpty()) builder.append(", MsgList=").append(MsgList);
    // With an empty list nothing is appended, and the result is ChannelMessageList{}.
    return builder.replace(0, 2, "ChannelMessageList{").append('}').toString();
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<ChannelMessageList, Builder> {
    public List<ChannelMessage> MsgList;

    public Builder() {
      MsgList = Internal.newMutableList();
    }

    public Builder MsgList(List<ChannelMessage> MsgList) {
      // Rejects null elements, then keeps the caller's list itself; the list is copied only when
      // build calls the constructor.
      Internal.checkElementsNotNull(MsgList);
      this.MsgList = MsgList;
      return this;
    }

    @Override
    public ChannelMessageList build() {
      return new ChannelMessageList(MsgList, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ChannelMessageList extends ProtoAdapter<ChannelMessageList> {
    public ProtoAdapter_ChannelMessageList() {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelMessageList.class);
    }

    @Override
    public int encodedSize(ChannelMessageList value) {
      return ChannelMessage.ADAPTER.asRepeated().encodedSizeWithTag(1, value.MsgList)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChannelMessageList value) throws IOException {
      ChannelMessage.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.MsgList);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChannelMessageList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 entry is one nested message, decoded by ChannelMessage.ADAPTER and
          // appended, so wire order becomes list order.
          case 1: builder.MsgList.add(ChannelMessage.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ChannelMessageList redact(ChannelMessageList value) {
      Builder builder = value.newBuilder();
      // Redacts each element through ChannelMessage.ADAPTER, which drops that element's unknown
      // fields, and then drops this list's own unknown fields.
      Internal.redactElements(builder.MsgList, ChannelMessage.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
