/*
 * Models a protobuf message with a link prefix string and an ordered list of ChatBlock messages
 * under tag 2. Each block is sized, written and read through ChatBlock.ADAPTER. The list is copied
 * into an immutable form at construction and into a mutable copy by newBuilder, so editing a
 * Builder never changes the message it came from. Unknown tags are kept through decode, newBuilder
 * and encode and count toward equality.
 */
package edu.drariza.playback;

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

public final class ChatPlayback extends AndroidMessage<ChatPlayback, ChatPlayback.Builder> {
  public static final ProtoAdapter<ChatPlayback> ADAPTER = new ProtoAdapter_ChatPlayback();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<ChatPlayback> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_LINK_PREFIX = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String link_prefix;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.playback.ChatBlock#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ChatBlock> blocks;

  public ChatPlayback(String link_prefix, List<ChatBlock> blocks) {
    this(link_prefix, blocks, ByteString.EMPTY);
  }

  public ChatPlayback(String link_prefix, List<ChatBlock> blocks, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.link_prefix = link_prefix;
    // Copying here detaches the message from later changes to the list passed in, including the
    // Builder's own list after build.
    this.blocks = Internal.immutableCopyOf("blocks", blocks);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.link_prefix = link_prefix;
    builder.blocks = Internal.copyOf(blocks);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChatPlayback)) return false;
    ChatPlayback o = (ChatPlayback) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(link_prefix, o.link_prefix)
        && blocks.equals(o.blocks);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (link_prefix != null ? link_prefix.hashCode() : 0);
      result = result * 37 + blocks.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (link_prefix != null) builder.append(", link_prefix=").append(link_prefix);
    // An empty list is left out of the text, so a message with prefix "p" and no blocks prints as
    // "ChatPlayback{link_prefix=p}".
    if (!blocks.isEmpty()) builder.append(", blocks=").append(blocks);
    return builder.replace(0, 2, "ChatPlayback{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChatPlayback, Builder> {
    public String link_prefix;

    public List<ChatBlock> blocks;

    public Builder() {
      link_prefix = DEFAULT_LINK_PREFIX;
      blocks = Internal.newMutableList();
    }

    public Builder link_prefix(String link_prefix) {
      this.link_prefix = link_prefix;
      return this;
    }

    public Builder blocks(List<ChatBlock> blocks) {
      // A null element is rejected here rather than at build. The list is then kept by reference,
      // so edits the caller makes before build still show up in the built message.
      Internal.checkElementsNotNull(blocks);
      this.blocks = blocks;
      return this;
    }

    @Override
    public ChatPlayback build() {
      return new ChatPlayback(link_prefix, blocks, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ChatPlayback extends ProtoAdapter<ChatPlayback> {
    public ProtoAdapter_ChatPlayback() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatPlayback.class);
    }

    @Override
    public int encodedSize(ChatPlayback value) {
      // Each block is its own length-delimited entry under tag 2, so the size sums, per block, the
      // tag byte, the length prefix and ChatBlock.ADAPTER's size for it. An empty list adds
      // nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.link_prefix)
          + ChatBlock.ADAPTER.asRepeated().encodedSizeWithTag(2, value.blocks)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChatPlayback value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.link_prefix);
      ChatBlock.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.blocks);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChatPlayback decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.link_prefix(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 occurrence decodes one nested block and appends it, so blocks keep their
          // input order. This appends to the Builder's list directly instead of calling blocks(),
          // and the value always comes from ChatBlock's builder.build().
          case 2: builder.blocks.add(ChatBlock.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ChatPlayback redact(ChatPlayback value) {
      Builder builder = value.newBuilder();
      // Every block is replaced by ChatBlock.ADAPTER's redacted form, which clears that block's
      // unknown fields, before this message's own unknown fields are cleared.
      Internal.redactElements(builder.blocks, ChatBlock.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
