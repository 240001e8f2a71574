/*
 * Defines a protobuf message with a string prefix and a repeated list of PlaybackMessageBlock
 * entries. Builder gathers values in a mutable list, and build hands that list to the constructor,
 * which stores an immutable copy. newBuilder gives back a fresh mutable copy, so changes made
 * through a builder never reach a built instance. ADAPTER writes each block as its own tag-2
 * record and, on decode, appends one block per tag-2 record in the order read. Unknown tags are
 * kept and written back, and CREATOR sends Parcels through the same adapter.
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

public final class PlaybackMessageBlocksDetail extends AndroidMessage<PlaybackMessageBlocksDetail, PlaybackMessageBlocksDetail.Builder> {
  public static final ProtoAdapter<PlaybackMessageBlocksDetail> ADAPTER = new ProtoAdapter_PlaybackMessageBlocksDetail();

  public static final Parcelable.Creator<PlaybackMessageBlocksDetail> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_LINK_PREFIX = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String link_prefix;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.playback.PlaybackMessageBlock#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PlaybackMessageBlock> blocks;

  public PlaybackMessageBlocksDetail(String link_prefix, List<PlaybackMessageBlock> blocks) {
    this(link_prefix, blocks, ByteString.EMPTY);
  }

  public PlaybackMessageBlocksDetail(String link_prefix, List<PlaybackMessageBlock> blocks, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.link_prefix = link_prefix;
    // Internal.immutableCopyOf rejects a null list or a list containing null, naming "blocks" in
    // the error, and stores a copy. Later changes to the caller's list therefore do not affect
    // this message.
    this.blocks = Internal.immutableCopyOf("blocks", blocks);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.link_prefix = link_prefix;
    // Internal.copyOf gives the builder its own mutable list, so adding to builder.blocks cannot
    // alter this instance.
    builder.blocks = Internal.copyOf(blocks);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PlaybackMessageBlocksDetail)) return false;
    PlaybackMessageBlocksDetail o = (PlaybackMessageBlocksDetail) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(link_prefix, o.link_prefix)
        && blocks.equals(o.blocks);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (link_prefix != null ? link_prefix.hashCode() : 0);
      result = result * 37 + blocks.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (link_prefix != null) builder.append(", link_prefix=").append(link_prefix);
    // An empty list is left out of the string, just as a null scalar is. With link_prefix null and
    // no blocks, the result is "PlaybackMessageBlocksDetail{}".
    if (!blocks.isEmpty()) builder.append(", blocks=").append(blocks);
    return builder.replace(0, 2, "PlaybackMessageBlocksDetail{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PlaybackMessageBlocksDetail, Builder> {
    public String link_prefix;
    public List<PlaybackMessageBlock> blocks;

    public Builder() {
      link_prefix = DEFAULT_LINK_PREFIX;
      // Starts with an empty mutable list because decode appends to builder.blocks directly rather
      // than going through the blocks setter.
      blocks = Internal.newMutableList();
    }

    public Builder link_prefix(String link_prefix) {
      this.link_prefix = link_prefix;
      return this;
    }

    public Builder blocks(List<PlaybackMessageBlock> blocks) {
      // Null elements are rejected here. The list itself is stored rather than copied, so later
      // edits by the caller show up until build copies it.
      Internal.checkElementsNotNull(blocks);
      this.blocks = blocks;
      return this;
    }

    @Override
    public PlaybackMessageBlocksDetail build() {
      return new PlaybackMessageBlocksDetail(link_prefix, blocks, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PlaybackMessageBlocksDetail extends ProtoAdapter<PlaybackMessageBlocksDetail> {

    public ProtoAdapter_PlaybackMessageBlocksDetail() {
      super(FieldEncoding.LENGTH_DELIMITED, PlaybackMessageBlocksDetail.class);
    }

    @Override
    public int encodedSize(PlaybackMessageBlocksDetail value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.link_prefix)
          + PlaybackMessageBlock.ADAPTER.asRepeated().encodedSizeWithTag(2, value.blocks)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlaybackMessageBlocksDetail value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.link_prefix);
      PlaybackMessageBlock.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.blocks);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlaybackMessageBlocksDetail decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.link_prefix(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 record decodes one block and appends it, so three tag-2 records yield a
          // three-element list in wire order.
          case 2: builder.blocks.add(PlaybackMessageBlock.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PlaybackMessageBlocksDetail redact(PlaybackMessageBlocksDetail value) {
      Builder builder = value.newBuilder();
      // Each block is replaced in place by its redacted form through PlaybackMessageBlock's
      // adapter. link_prefix is kept unchanged, and the unknown fields are cleared next.
      Internal.redactElements(builder.blocks, PlaybackMessageBlock.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
