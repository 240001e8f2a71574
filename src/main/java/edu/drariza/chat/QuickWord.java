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

  public static final String DEFAULT_FIELD1 = "";
  public static final String DEFAULT_FIELD2 = "";
  public static final String DEFAULT_FIELD3 = "";
  public static final Integer DEFAULT_FIELD4 = 0;
  public static final Integer DEFAULT_FIELD5 = 0;
  public static final String DEFAULT_WORD_KEY = "";
  public static final String DEFAULT_URL = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String field1;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String field2;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String field3;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer field4;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer field5;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String word_key;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  public QuickWord(String field1, String field2, String field3, Integer field4, Integer field5, String word_key, String url) {
    this(field1, field2, field3, field4, field5, word_key, url, ByteString.EMPTY);
  }

  public QuickWord(String field1, String field2, String field3, Integer field4, Integer field5, String word_key, String url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.field1 = field1;
    this.field2 = field2;
    this.field3 = field3;
    this.field4 = field4;
    this.field5 = field5;
    this.word_key = word_key;
    this.url = url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.field1 = field1;
    builder.field2 = field2;
    builder.field3 = field3;
    builder.field4 = field4;
    builder.field5 = field5;
    builder.word_key = word_key;
    builder.url = url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QuickWord)) return false;
    QuickWord o = (QuickWord) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(field1, o.field1)
        && Internal.equals(field2, o.field2)
        && Internal.equals(field3, o.field3)
        && Internal.equals(field4, o.field4)
        && Internal.equals(field5, o.field5)
        && Internal.equals(word_key, o.word_key)
        && Internal.equals(url, o.url);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (field1 != null ? field1.hashCode() : 0);
      result = result * 37 + (field2 != null ? field2.hashCode() : 0);
      result = result * 37 + (field3 != null ? field3.hashCode() : 0);
      result = result * 37 + (field4 != null ? field4.hashCode() : 0);
      result = result * 37 + (field5 != null ? field5.hashCode() : 0);
      result = result * 37 + (word_key != null ? word_key.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (field1 != null) builder.append(", field1=").append(field1);
    if (field2 != null) builder.append(", field2=").append(field2);
    if (field3 != null) builder.append(", field3=").append(field3);
    if (field4 != null) builder.append(", field4=").append(field4);
    if (field5 != null) builder.append(", field5=").append(field5);
    if (word_key != null) builder.append(", word_key=").append(word_key);
    if (url != null) builder.append(", url=").append(url);
    return builder.replace(0, 2, "QuickWord{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<QuickWord, Builder> {
    public String field1;
    public String field2;
    public String field3;
    public Integer field4;
    public Integer field5;
    public String word_key;
    public String url;

    public Builder() {
      field1 = DEFAULT_FIELD1;
      field2 = DEFAULT_FIELD2;
      field3 = DEFAULT_FIELD3;
      field4 = DEFAULT_FIELD4;
      field5 = DEFAULT_FIELD5;
      word_key = DEFAULT_WORD_KEY;
      url = DEFAULT_URL;
    }

    public Builder field1(String field1) {
      this.field1 = field1;
      return this;
    }

    public Builder field2(String field2) {
      this.field2 = field2;
      return this;
    }

    public Builder field3(String field3) {
      this.field3 = field3;
      return this;
    }

    public Builder field4(Integer field4) {
      this.field4 = field4;
      return this;
    }

    public Builder field5(Integer field5) {
      this.field5 = field5;
      return this;
    }

    public Builder word_key(String word_key) {
      this.word_key = word_key;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    @Override
    public QuickWord build() {
      return new QuickWord(field1, field2, field3, field4, field5, word_key, url, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_QuickWord extends ProtoAdapter<QuickWord> {

    public ProtoAdapter_QuickWord() {
      super(FieldEncoding.LENGTH_DELIMITED, QuickWord.class);
    }

    @Override
    public int encodedSize(QuickWord value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.field1)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.field2)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.field3)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.field4)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.field5)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.word_key)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QuickWord value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.field1);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.field2);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.field3);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.field4);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.field5);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.word_key);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QuickWord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.field1(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.field2(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.field3(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.field4(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.field5(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.word_key(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public QuickWord redact(QuickWord value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
