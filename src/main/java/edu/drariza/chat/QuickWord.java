/*
 * Represents an immutable record of three strings and two 32-bit integers and serializes it as a
 * protocol buffer message with tags 1 through 5. Builder supplies empty-string and zero defaults
 * before build, while the message constructors keep exactly what they receive. The nested adapter
 * computes sizes, writes the fields in tag order followed by any retained unknown bytes, and reads
 * them back into a new Builder. Android Parcel support and redaction both go through that same
 * adapter.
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

public final class QuickWord extends AndroidMessage<QuickWord, QuickWord.Builder> {
  public static final ProtoAdapter<QuickWord> ADAPTER = new ProtoAdapter_QuickWord();

  public static final Parcelable.Creator<QuickWord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_WORD_KEY = "";
  public static final String DEFAULT_URL = "";
  public static final String DEFAULT_CONTENT = "";
  public static final Integer DEFAULT_WIDTH = 0;
  public static final Integer DEFAULT_HEIGHT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String word_key;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  /**
   * Encoded as an int32 varint, so a negative width takes ten bytes on the wire.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer height;

  public QuickWord(String word_key, String url, String content, Integer width, Integer height) {
    // Creates a value with no unknown fields.
    this(word_key, url, content, width, height, ByteString.EMPTY);
  }

  public QuickWord(String word_key, String url, String content, Integer width, Integer height, ByteString unknownFields) {
    // Nothing is defaulted or checked here; a null argument stays null and that field is then
    // skipped by encode and toString.
    super(ADAPTER, unknownFields);
    this.word_key = word_key;
    this.url = url;
    this.content = content;
    this.width = width;
    this.height = height;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.word_key = word_key;
    builder.url = url;
    builder.content = content;
    builder.width = width;
    builder.height = height;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QuickWord)) return false;
    QuickWord o = (QuickWord) other;
    // The Integer fields compare by value through Internal.equals, so two separately boxed 300s
    // are equal; null matches only null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(word_key, o.word_key)
        && Internal.equals(url, o.url)
        && Internal.equals(content, o.content)
        && Internal.equals(width, o.width)
        && Internal.equals(height, o.height);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      // Unknown bytes seed the hash, then each field folds in by multiplying by 37; a null field
      // contributes 0.
      result = unknownFields().hashCode();
      result = result * 37 + (word_key != null ? word_key.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (height != null ? height.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (word_key != null) builder.append(", word_key=").append(word_key);
    if (url != null) builder.append(", url=").append(url);
    if (content != null) builder.append(", content=").append(content);
    if (width != null) builder.append(", width=").append(width);
    if (height != null) builder.append(", height=").append(height);
    // With only width=3 set and the rest null, the buffer ", width=3" becomes
    // "QuickWord{width=3}".
    return builder.replace(0, 2, "QuickWord{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<QuickWord, Builder> {
    public String word_key;
    public String url;
    public String content;
    public Integer width;
    public Integer height;

    public Builder() {
      // Every field starts non-null, so build yields null fields only if a setter is passed null.
      word_key = DEFAULT_WORD_KEY;
      url = DEFAULT_URL;
      content = DEFAULT_CONTENT;
      width = DEFAULT_WIDTH;
      height = DEFAULT_HEIGHT;
    }

    public Builder word_key(String word_key) {
      this.word_key = word_key;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    public Builder height(Integer height) {
      this.height = height;
      return this;
    }

    @Override
    public QuickWord build() {
      return new QuickWord(word_key, url, content, width, height, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_QuickWord extends ProtoAdapter<QuickWord> {

    public ProtoAdapter_QuickWord() {
      super(FieldEncoding.LENGTH_DELIMITED, QuickWord.class);
    }

    @Override
    public int encodedSize(QuickWord value) {
      // Each term counts a key plus its value. A word_key of "ab" costs 4 bytes: 1 key byte, 1
      // length byte and 2 data bytes. A width of 3 costs 2 bytes: 1 key and 1 varint. The total
      // must equal what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.word_key)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.content)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.width)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.height)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QuickWord value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.word_key);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.content);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.width);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.height);
      // Unknown bytes are written last, after tag 5.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QuickWord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order. A tag seen twice overwrites its earlier value, since each
      // case simply calls the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.word_key(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.height(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped but buffered, and handed back by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must be paired with the beginMessage token above; it closes this message's scope.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public QuickWord redact(QuickWord value) {
      Builder builder = value.newBuilder();
      // Only unknown bytes are removed; all five known values are copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
