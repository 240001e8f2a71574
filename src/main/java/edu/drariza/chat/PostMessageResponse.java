/*
 * Holds an immutable reply made of an error code, an error text and one chat item, and converts it
 * to and from protocol buffer bytes through the nested adapter. Callers fill a Builder, which
 * supplies defaults, then call build; newBuilder goes the other way so a copy can be edited. The
 * adapter's decode reads tags into a fresh Builder and keeps any bytes it cannot map as unknown
 * fields. Encode writes the three fields followed by those same bytes, so they survive a round
 * trip. Parcelable support through CREATOR uses the same adapter.
 */
package edu.drariza.chat;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import edu.drariza.common.ErrNo;
import java.io.IOException;
import okio.ByteString;

public final class PostMessageResponse extends AndroidMessage<PostMessageResponse, PostMessageResponse.Builder> {
  /**
   * The shared codec, passed to the superclass constructor and to CREATOR, so parcelling and wire
   * encoding produce the same bytes.
   */
  public static final ProtoAdapter<PostMessageResponse> ADAPTER = new ProtoAdapter_PostMessageResponse();

  public static final Parcelable.Creator<PostMessageResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only Builder applies these defaults; the public constructors store whatever they are given,
   * including null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.chat.ChatItem#ADAPTER"
  )
  public final ChatItem chat_item;

  public PostMessageResponse(ErrNo err_no, String err_tips, ChatItem chat_item) {
    // Starts with no retained unknown bytes.
    this(err_no, err_tips, chat_item, ByteString.EMPTY);
  }

  public PostMessageResponse(ErrNo err_no, String err_tips, ChatItem chat_item, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.chat_item = chat_item;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.chat_item = chat_item;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PostMessageResponse)) return false;
    PostMessageResponse o = (PostMessageResponse) other;
    // Unknown fields take part in equality, so two responses with identical known fields but
    // different retained bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(chat_item, o.chat_item);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    // Zero marks the cached hash as not yet computed; a hash that really comes out as 0 is
    // recomputed on each call. The fields are final, so a cached value never goes stale.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (chat_item != null ? chat_item.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (chat_item != null) builder.append(", chat_item=").append(chat_item);
    // Each present field is prefixed with ", ", so the first two characters are swapped for the
    // type name. With only err_no=SUCCESS this yields "PostMessageResponse{err_no=SUCCESS}". With
    // every field null, the empty buffer becomes "PostMessageResponse{}".
    return builder.replace(0, 2, "PostMessageResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PostMessageResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public ChatItem chat_item;

    public Builder() {
      // chat_item has no default and stays null until set, so a null item is left out of the
      // encoding.
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder chat_item(ChatItem chat_item) {
      this.chat_item = chat_item;
      return this;
    }

    @Override
    public PostMessageResponse build() {
      return new PostMessageResponse(err_no, err_tips, chat_item, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PostMessageResponse extends ProtoAdapter<PostMessageResponse> {

    public ProtoAdapter_PostMessageResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PostMessageResponse.class);
    }

    @Override
    public int encodedSize(PostMessageResponse value) {
      // Must add up exactly what encode writes, field by field. Otherwise the length prefix
      // written when this message is nested will not match its body.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ChatItem.ADAPTER.encodedSizeWithTag(3, value.chat_item)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PostMessageResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ChatItem.ADAPTER.encodeWithTag(writer, 3, value.chat_item);
      // Retained unknown bytes go after the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PostMessageResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds that beginMessage opened for this message.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // If the number has no ErrNo constant, err_no keeps its builder default SUCCESS. The
              // raw number is stored as a varint unknown field under tag 1, so re-encoding still
              // emits it.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.chat_item(ChatItem.ADAPTER.decode(reader)); break;
          default: {
            // Skips a field this schema does not know and buffers it, so
            // endMessageAndGetUnknownFields can return it.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PostMessageResponse redact(PostMessageResponse value) {
      Builder builder = value.newBuilder();
      // The nested item is redacted by its own adapter; err_no and err_tips are copied unchanged.
      if (builder.chat_item != null) builder.chat_item = ChatItem.ADAPTER.redact(builder.chat_item);
      // The redacted copy carries no unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
