/*
 * Represents one line of text with a width as an immutable Wire message, with string text under
 * tag 1 and int32 width under tag 2. Builder starts both at empty and zero. ProtoAdapter_TextLine
 * decodes tags into a Builder and keeps unrecognised tags as raw bytes, which it writes back after
 * the known fields. Text holds a list of these and hands each element's encoding and redaction to
 * ADAPTER.
 */
package edu.drariza.board;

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

public final class TextLine extends AndroidMessage<TextLine, TextLine.Builder> {
  /**
   * ADAPTER must come before CREATOR, because static fields initialise in source order and CREATOR
   * passes ADAPTER to newCreator.
   */
  public static final ProtoAdapter<TextLine> ADAPTER = new ProtoAdapter_TextLine();

  public static final Parcelable.Creator<TextLine> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TEXT = "";

  public static final Integer DEFAULT_WIDTH = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  public TextLine(String text, Integer width) {
    this(text, width, ByteString.EMPTY);
  }

  /**
   * Both fields are stored as given and may be null. The two-argument constructor passes empty
   * unknown fields.
   */
  public TextLine(String text, Integer width, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.text = text;
    this.width = width;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.text = text;
    builder.width = width;
    // Carrying the unknown fields over means a message rebuilt from this builder still writes the
    // bytes it was decoded with.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TextLine)) return false;
    TextLine o = (TextLine) other;
    // Unknown bytes take part in equality, so equal text and width are not enough on their own.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(text, o.text)
        && Internal.equals(width, o.width);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means not computed yet. For example, with unknown-field hash u, null
    // text and width 5, the result is (u*37+0)*37+5.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (text != null) builder.append(", text=").append(text);
    if (width != null) builder.append(", width=").append(width);
    // The first ", " becomes "TextLine{". If both fields are null, nothing is appended and the
    // result is "TextLine{}".
    return builder.replace(0, 2, "TextLine{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<TextLine, Builder> {
    public String text;

    public Integer width;

    public Builder() {
      // With these start values a fresh Builder builds a line with empty text and width 0.
      text = "";
      width = 0;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    @Override
    public TextLine build() {
      return new TextLine(text, width, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TextLine extends ProtoAdapter<TextLine> {
    public ProtoAdapter_TextLine() {
      super(FieldEncoding.LENGTH_DELIMITED, TextLine.class);
    }

    @Override
    public int encodedSize(TextLine value) {
      // This must match encode byte for byte: both tagged fields plus the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TextLine value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TextLine decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1. If a tag repeats, the later value replaces the
      // earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TextLine redact(TextLine value) {
      Builder builder = value.newBuilder();
      // There are no nested messages, so redaction only drops the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
