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
import java.io.IOException;
import java.util.List;
import okio.ByteString;

public final class Attention2Student extends AndroidMessage<Attention2Student, Attention2Student.Builder> {
  public static final ProtoAdapter<Attention2Student> ADAPTER = new ProtoAdapter_Attention2Student();

  public static final Parcelable.Creator<Attention2Student> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final EmojiType DEFAULT_EMOJI_TYPE = EmojiType.EmojiTypeUnknown;
  public static final String DEFAULT_TYPE = "";
  public static final String DEFAULT_COPY = "";
  public static final String DEFAULT_SENDER_AVATAR_URL = "";
  public static final String DEFAULT_ATTENTION_TYPE_TITLE = "";
  public static final String DEFAULT_ATTENTION_POINT_TITLE = "";
  public static final String DEFAULT_CONTENT = "";
  public static final String DEFAULT_URL = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.chat.EmojiType#ADAPTER"
  )
  public final EmojiType emoji_type;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.chat.ChatItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ChatItem> chat_items;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.chat.ChatItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ChatItem> chat_data;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String type;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String copy;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sender_avatar_url;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String attention_type_title;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String attention_point_title;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  public Attention2Student(EmojiType emoji_type, List<ChatItem> chat_items, List<ChatItem> chat_data, String type, String copy, String sender_avatar_url, String attention_type_title, String attention_point_title, String content, String url) {
    this(emoji_type, chat_items, chat_data, type, copy, sender_avatar_url, attention_type_title, attention_point_title, content, url, ByteString.EMPTY);
  }

  public Attention2Student(EmojiType emoji_type, List<ChatItem> chat_items, List<ChatItem> chat_data, String type, String copy, String sender_avatar_url, String attention_type_title, String attention_point_title, String content, String url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.emoji_type = emoji_type;
    this.chat_items = Internal.immutableCopyOf("chat_items", chat_items);
    this.chat_data = Internal.immutableCopyOf("chat_data", chat_data);
    this.type = type;
    this.copy = copy;
    this.sender_avatar_url = sender_avatar_url;
    this.attention_type_title = attention_type_title;
    this.attention_point_title = attention_point_title;
    this.content = content;
    this.url = url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.emoji_type = emoji_type;
    builder.chat_items = Internal.copyOf(chat_items);
    builder.chat_data = Internal.copyOf(chat_data);
    builder.type = type;
    builder.copy = copy;
    builder.sender_avatar_url = sender_avatar_url;
    builder.attention_type_title = attention_type_title;
    builder.attention_point_title = attention_point_title;
    builder.content = content;
    builder.url = url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Attention2Student)) return false;
    Attention2Student o = (Attention2Student) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(emoji_type, o.emoji_type)
        && chat_items.equals(o.chat_items)
        && chat_data.equals(o.chat_data)
        && Internal.equals(type, o.type)
        && Internal.equals(copy, o.copy)
        && Internal.equals(sender_avatar_url, o.sender_avatar_url)
        && Internal.equals(attention_type_title, o.attention_type_title)
        && Internal.equals(attention_point_title, o.attention_point_title)
        && Internal.equals(content, o.content)
        && Internal.equals(url, o.url);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (emoji_type != null ? emoji_type.hashCode() : 0);
      result = result * 37 + chat_items.hashCode();
      result = result * 37 + chat_data.hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (copy != null ? copy.hashCode() : 0);
      result = result * 37 + (sender_avatar_url != null ? sender_avatar_url.hashCode() : 0);
      result = result * 37 + (attention_type_title != null ? attention_type_title.hashCode() : 0);
      result = result * 37 + (attention_point_title != null ? attention_point_title.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (emoji_type != null) builder.append(", emoji_type=").append(emoji_type);
    if (!chat_items.isEmpty()) builder.append(", chat_items=").append(chat_items);
    if (!chat_data.isEmpty()) builder.append(", chat_data=").append(chat_data);
    if (type != null) builder.append(", type=").append(type);
    if (copy != null) builder.append(", copy=").append(copy);
    if (sender_avatar_url != null) builder.append(", sender_avatar_url=").append(sender_avatar_url);
    if (attention_type_title != null) builder.append(", attention_type_title=").append(attention_type_title);
    if (attention_point_title != null) builder.append(", attention_point_title=").append(attention_point_title);
    if (content != null) builder.append(", content=").append(content);
    if (url != null) builder.append(", url=").append(url);
    return builder.replace(0, 2, "Attention2Student{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Attention2Student, Builder> {
    public EmojiType emoji_type;
    public List<ChatItem> chat_items;
    public List<ChatItem> chat_data;
    public String type;
    public String copy;
    public String sender_avatar_url;
    public String attention_type_title;
    public String attention_point_title;
    public String content;
    public String url;

    public Builder() {
      emoji_type = DEFAULT_EMOJI_TYPE;
      chat_items = Internal.newMutableList();
      chat_data = Internal.newMutableList();
      type = DEFAULT_TYPE;
      copy = DEFAULT_COPY;
      sender_avatar_url = DEFAULT_SENDER_AVATAR_URL;
      attention_type_title = DEFAULT_ATTENTION_TYPE_TITLE;
      attention_point_title = DEFAULT_ATTENTION_POINT_TITLE;
      content = DEFAULT_CONTENT;
      url = DEFAULT_URL;
    }

    public Builder emoji_type(EmojiType emoji_type) {
      this.emoji_type = emoji_type;
      return this;
    }

    public Builder chat_items(List<ChatItem> chat_items) {
      Internal.checkElementsNotNull(chat_items);
      this.chat_items = chat_items;
      return this;
    }

    public Builder chat_data(List<ChatItem> chat_data) {
      Internal.checkElementsNotNull(chat_data);
      this.chat_data = chat_data;
      return this;
    }

    public Builder type(String type) {
      this.type = type;
      return this;
    }

    public Builder copy(String copy) {
      this.copy = copy;
      return this;
    }

    public Builder sender_avatar_url(String sender_avatar_url) {
      this.sender_avatar_url = sender_avatar_url;
      return this;
    }

    public Builder attention_type_title(String attention_type_title) {
      this.attention_type_title = attention_type_title;
      return this;
    }

    public Builder attention_point_title(String attention_point_title) {
      this.attention_point_title = attention_point_title;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    @Override
    public Attention2Student build() {
      return new Attention2Student(emoji_type, chat_items, chat_data, type, copy, sender_avatar_url, attention_type_title, attention_point_title, content, url, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Attention2Student extends ProtoAdapter<Attention2Student> {

    public ProtoAdapter_Attention2Student() {
      super(FieldEncoding.LENGTH_DELIMITED, Attention2Student.class);
    }

    @Override
    public int encodedSize(Attention2Student value) {
      return EmojiType.ADAPTER.encodedSizeWithTag(1, value.emoji_type)
          + ChatItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.chat_items)
          + ChatItem.ADAPTER.asRepeated().encodedSizeWithTag(3, value.chat_data)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.copy)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.sender_avatar_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.attention_type_title)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.attention_point_title)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.content)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Attention2Student value) throws IOException {
      EmojiType.ADAPTER.encodeWithTag(writer, 1, value.emoji_type);
      ChatItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.chat_items);
      ChatItem.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.chat_data);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.copy);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.sender_avatar_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.attention_type_title);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.attention_point_title);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.content);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Attention2Student decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.emoji_type(EmojiType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.chat_items.add(ChatItem.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.chat_data.add(ChatItem.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.type(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.copy(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.sender_avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.attention_type_title(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.attention_point_title(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Attention2Student redact(Attention2Student value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
