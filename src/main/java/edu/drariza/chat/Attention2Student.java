/*
 * Defines an immutable protobuf message with an EmojiType at tag 1 and four strings at tags 2 to
 * 5, keeping any unrecognized wire fields alongside them. The Builder starts every field at its
 * default and build copies the current values into a new instance. The adapter decodes from a
 * ProtoReader into a Builder and encodes fields in tag order followed by the stored unknown bytes.
 * An emoji number with no matching constant does not fail the decode: it is stored as an unknown
 * field. CREATOR parcels through the same ADAPTER.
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
import java.io.IOException;
import okio.ByteString;

public final class Attention2Student extends AndroidMessage<Attention2Student, Attention2Student.Builder> {
  public static final ProtoAdapter<Attention2Student> ADAPTER = new ProtoAdapter_Attention2Student();

  public static final Parcelable.Creator<Attention2Student> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * This is the Builder's starting value, so a decoded message without tag 1, or with an unmatched
   * emoji number, ends up holding EmojiTypeUnknown rather than null.
   */
  public static final EmojiType DEFAULT_EMOJI_TYPE = EmojiType.EmojiTypeUnknown;
  public static final String DEFAULT_SENDER_AVATAR_URL = "";
  public static final String DEFAULT_ATTENTION_TYPE_TITLE = "";
  public static final String DEFAULT_ATTENTION_POINT_TITLE = "";
  public static final String DEFAULT_COPY = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.chat.EmojiType#ADAPTER"
  )
  public final EmojiType emoji_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sender_avatar_url;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String attention_type_title;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String attention_point_title;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String copy;

  public Attention2Student(EmojiType emoji_type, String sender_avatar_url, String attention_type_title, String attention_point_title, String copy) {
    // A direct construction starts with empty unknown fields.
    this(emoji_type, sender_avatar_url, attention_type_title, attention_point_title, copy, ByteString.EMPTY);
  }

  public Attention2Student(EmojiType emoji_type, String sender_avatar_url, String attention_type_title, String attention_point_title, String copy, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.emoji_type = emoji_type;
    this.sender_avatar_url = sender_avatar_url;
    this.attention_type_title = attention_type_title;
    this.attention_point_title = attention_point_title;
    this.copy = copy;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.emoji_type = emoji_type;
    builder.sender_avatar_url = sender_avatar_url;
    builder.attention_type_title = attention_type_title;
    builder.attention_point_title = attention_point_title;
    builder.copy = copy;
    // Unknown fields are copied too, so newBuilder().build() yields an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Attention2Student)) return false;
    Attention2Student o = (Attention2Student) other;
    // All five fields and the unknown bytes must match. A message carrying an extra unrecognized
    // field is therefore not equal to one that lacks it.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(emoji_type, o.emoji_type)
        && Internal.equals(sender_avatar_url, o.sender_avatar_url)
        && Internal.equals(attention_type_title, o.attention_type_title)
        && Internal.equals(attention_point_title, o.attention_point_title)
        && Internal.equals(copy, o.copy);
  }

  @Override
  public int hashCode() {
    // The superclass field caches the hash, with 0 meaning not computed yet.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The enum contributes its identity hash, so this value can differ between runs even for
      // equal messages.
      result = result * 37 + (emoji_type != null ? emoji_type.hashCode() : 0);
      result = result * 37 + (sender_avatar_url != null ? sender_avatar_url.hashCode() : 0);
      result = result * 37 + (attention_type_title != null ? attention_type_title.hashCode() : 0);
      result = result * 37 + (attention_point_title != null ? attention_point_title.hashCode() : 0);
      result = result * 37 + (copy != null ? copy.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (emoji_type != null) builder.append(", emoji_type=").append(emoji_type);
    if (sender_avatar_url != null) builder.append(", sender_avatar_url=").append(sender_avatar_url);
    if (attention_type_title != null) builder.append(", attention_type_title=").append(attention_type_title);
    if (attention_point_title != null) builder.append(", attention_point_title=").append(attention_point_title);
    if (copy != null) builder.append(", copy=").append(copy);
    // Replacing the first two characters turns the first ", " into "Attention2Student{". With
    // every field null the output is "Attention2Student{}".
    return builder.replace(0, 2, "Attention2Student{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Attention2Student, Builder> {
    public EmojiType emoji_type;
    public String sender_avatar_url;
    public String attention_type_title;
    public String attention_point_title;
    public String copy;

    /**
     * Every field starts non-null: EmojiTypeUnknown and four empty strings.
     */
    public Builder() {
      emoji_type = DEFAULT_EMOJI_TYPE;
      sender_avatar_url = DEFAULT_SENDER_AVATAR_URL;
      attention_type_title = DEFAULT_ATTENTION_TYPE_TITLE;
      attention_point_title = DEFAULT_ATTENTION_POINT_TITLE;
      copy = DEFAULT_COPY;
    }

    public Builder emoji_type(EmojiType emoji_type) {
      this.emoji_type = emoji_type;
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

    public Builder copy(String copy) {
      this.copy = copy;
      return this;
    }

    @Override
    public Attention2Student build() {
      // The unknown fields collected in the Builder are carried into the new instance.
      return new Attention2Student(emoji_type, sender_avatar_url, attention_type_title, attention_point_title, copy, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Attention2Student extends ProtoAdapter<Attention2Student> {

    public ProtoAdapter_Attention2Student() {
      super(FieldEncoding.LENGTH_DELIMITED, Attention2Student.class);
    }

    @Override
    public int encodedSize(Attention2Student value) {
      // The sum must match encode exactly: five tagged fields plus the raw unknown bytes.
      return EmojiType.ADAPTER.encodedSizeWithTag(1, value.emoji_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sender_avatar_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.attention_type_title)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.attention_point_title)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.copy)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Attention2Student value) throws IOException {
      // The writing order follows the tag numbers. The unknown bytes go last, unchanged.
      EmojiType.ADAPTER.encodeWithTag(writer, 1, value.emoji_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sender_avatar_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.attention_type_title);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.attention_point_title);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.copy);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Attention2Student decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1. A repeated tag keeps the last value read.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // For an emoji number that fromValue does not map, the enum adapter throws
              // EnumConstantNotFoundException instead of returning null.
              builder.emoji_type(EmojiType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is kept under tag 1 as a varint. For example, value 9 leaves
              // emoji_type at EmojiTypeUnknown and stores 9 in unknown fields. Re-encoding then
              // writes tag 1 as 0, followed by tag 1 as 9 among the unknown bytes.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.sender_avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.attention_type_title(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.attention_point_title(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.copy(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Other tags are buffered by the reader and reattached when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      // This must use the token from beginMessage so it closes this same message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Attention2Student redact(Attention2Student value) {
      // The emoji, avatar, titles and copy all stay. Only unknown fields are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
