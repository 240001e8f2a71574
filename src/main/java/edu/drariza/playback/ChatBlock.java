/*
 * Models a protobuf message holding a string key and two 64-bit times. Instances are built through
 * the nested Builder and turned to and from wire bytes by the private adapter exposed as ADAPTER,
 * and CREATOR parcels them through that same adapter. Decoding fills a fresh Builder, so a tag
 * absent from the input leaves the Builder default of "" or 0. The public constructors keep a null
 * as given, and encoding then writes nothing for it. Bytes under unrecognised tags ride along in
 * unknownFields through decode, newBuilder and encode.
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

import okio.ByteString;

public final class ChatBlock extends AndroidMessage<ChatBlock, ChatBlock.Builder> {
  public static final ProtoAdapter<ChatBlock> ADAPTER = new ProtoAdapter_ChatBlock();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<ChatBlock> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Long DEFAULT_START_TIME = 0L;

  public static final Long DEFAULT_END_TIME = 0L;

  public static final String DEFAULT_BLOCK_KEY = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String block_key;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long start_time;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long end_time;

  public ChatBlock(String block_key, Long start_time, Long end_time) {
    this(block_key, start_time, end_time, ByteString.EMPTY);
  }

  public ChatBlock(String block_key, Long start_time, Long end_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.block_key = block_key;
    this.start_time = start_time;
    this.end_time = end_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.block_key = block_key;
    builder.start_time = start_time;
    builder.end_time = end_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChatBlock)) return false;
    ChatBlock o = (ChatBlock) other;
    // Unknown fields take part in equality, so two blocks with the same key and times but
    // different preserved unknown bytes compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(block_key, o.block_key)
        && Internal.equals(start_time, o.start_time)
        && Internal.equals(end_time, o.end_time);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache inherited from the message base where zero means not yet computed, so a
    // hash that really comes out as zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (block_key != null ? block_key.hashCode() : 0);
      result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
      result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (block_key != null) builder.append(", block_key=").append(block_key);
    if (start_time != null) builder.append(", start_time=").append(start_time);
    if (end_time != null) builder.append(", end_time=").append(end_time);
    // Each present field adds a leading ", " and replace(0, 2, ...) swaps the first one for the
    // class prefix. With only key "a" set this gives "ChatBlock{block_key=a}", and with every
    // field null the empty builder becomes "ChatBlock{}".
    return builder.replace(0, 2, "ChatBlock{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChatBlock, Builder> {
    public String block_key;

    public Long start_time;

    public Long end_time;

    public Builder() {
      block_key = DEFAULT_BLOCK_KEY;

      start_time = DEFAULT_START_TIME;

      end_time = DEFAULT_END_TIME;
    }

    public Builder block_key(String block_key) {
      this.block_key = block_key;
      return this;
    }

    public Builder start_time(Long start_time) {
      this.start_time = start_time;
      return this;
    }

    public Builder end_time(Long end_time) {
      this.end_time = end_time;
      return this;
    }

    @Override
    public ChatBlock build() {
      return new ChatBlock(block_key, start_time, end_time, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ChatBlock extends ProtoAdapter<ChatBlock> {
    public ProtoAdapter_ChatBlock() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatBlock.class);
    }

    @Override
    public int encodedSize(ChatBlock value) {
      // Must count exactly what encode writes, and a null field adds zero. For key "ab",
      // start_time 5 and a null end_time this is 1 tag byte + 1 length byte + 2 bytes, plus 1 tag
      // byte + 1 varint byte, giving 6.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.block_key)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.start_time)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.end_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChatBlock value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.block_key);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.start_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.end_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChatBlock decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessageAndGetUnknownFields after the loop,
      // which ends when nextTag returns -1 at the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.block_key(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.start_time(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.end_time(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unrecognised tags are read past and kept by the reader, so they survive a decode and
            // re-encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ChatBlock redact(ChatBlock value) {
      // Redaction keeps the key and both times as they are and only clears unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
