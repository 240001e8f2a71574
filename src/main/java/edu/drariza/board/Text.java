/*
 * Holds a block of text as an immutable Wire protocol-buffer message: a list of TextLine entries
 * plus color, size, a top-left Point, width, height and a TextAlign. Instances come from the
 * constructors, from Builder, whose fields start at empty or zero values, or from
 * ProtoAdapter_Text, which fills a Builder tag by tag and then calls build(). The adapter sizes
 * and writes the same seven tags, and it appends any tag it does not recognise as raw
 * unknown-field bytes, so those bytes survive a decode and re-encode. CREATOR carries a Text
 * across Android parcels through the same adapter.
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
import java.util.List;

import okio.ByteString;

public final class Text extends AndroidMessage<Text, Text.Builder> {
  /**
   * ADAPTER must be declared before CREATOR: static fields initialise in source order, so
   * newCreator would otherwise receive null.
   */
  public static final ProtoAdapter<Text> ADAPTER = new ProtoAdapter_Text();

  public static final Parcelable.Creator<Text> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TEXT_COLOR = "";

  public static final Integer DEFAULT_TEXT_SIZE = 0;

  public static final Integer DEFAULT_WIDTH = 0;

  public static final Integer DEFAULT_HEIGHT = 0;

  public static final TextAlign DEFAULT_TEXTALIGN = TextAlign.TextAlign_Unknown;

  /**
   * Each occurrence of tag 1 on the wire adds one TextLine. The field is never null, because the
   * constructor always replaces it with an immutable copy.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.TextLine#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TextLine> text_lines;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text_color;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer text_size;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.board.Point#ADAPTER"
  )
  public final Point top_left;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer height;

  /**
   * If decoding meets an enum number that TextAlign does not define, this field keeps the Builder
   * default and the raw number is stored among the unknown fields.
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.board.TextAlign#ADAPTER"
  )
  public final TextAlign textAlign;

  public Text(List<TextLine> text_lines, String text_color, Integer text_size, Point top_left,
      Integer width, Integer height, TextAlign textAlign) {
    this(text_lines, text_color, text_size, top_left, width, height, textAlign, ByteString.EMPTY);
  }

  /**
   * The Builder and the decoder both construct through here. Only text_lines is copied, so later
   * edits to the caller's list do not reach the message. The other fields are stored as given and
   * may be null.
   */
  public Text(List<TextLine> text_lines, String text_color, Integer text_size, Point top_left,
      Integer width, Integer height, TextAlign textAlign, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.text_lines = Internal.immutableCopyOf("text_lines", text_lines);
    this.text_color = text_color;
    this.text_size = text_size;
    this.top_left = top_left;
    this.width = width;
    this.height = height;
    this.textAlign = textAlign;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The list is copied into a mutable list, so adding to the builder's list does not change this
    // message. Unknown fields are carried over so that a rebuilt message still writes them.
    builder.text_lines = Internal.copyOf(this.text_lines);
    builder.text_color = text_color;
    builder.text_size = text_size;
    builder.top_left = top_left;
    builder.width = width;
    builder.height = height;
    builder.textAlign = textAlign;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Text)) return false;
    Text o = (Text) other;
    // Unknown fields count toward equality. Two messages with the same known fields but different
    // preserved unknown bytes are therefore not equal.
    return unknownFields().equals(o.unknownFields())
        && text_lines.equals(o.text_lines)
        && Internal.equals(text_color, o.text_color)
        && Internal.equals(text_size, o.text_size)
        && Internal.equals(top_left, o.top_left)
        && Internal.equals(width, o.width)
        && Internal.equals(height, o.height)
        && Internal.equals(textAlign, o.textAlign);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed, so a hash that
    // really works out to 0 is recomputed on every call. Each field is folded in as result*37+h,
    // with null counting as 0. For example, if the steps before width give r and width is 5, this
    // gives r*37+5.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + text_lines.hashCode();
      result = result * 37 + (text_color != null ? text_color.hashCode() : 0);
      result = result * 37 + (text_size != null ? text_size.hashCode() : 0);
      result = result * 37 + (top_left != null ? top_left.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (height != null ? height.hashCode() : 0);
      result = result * 37 + (textAlign != null ? textAlign.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!text_lines.isEmpty()) builder.append(", text_lines=").append(text_lines);
    if (text_color != null) builder.append(", text_color=").append(text_color);
    if (text_size != null) builder.append(", text_size=").append(text_size);
    if (top_left != null) builder.append(", top_left=").append(top_left);
    if (width != null) builder.append(", width=").append(width);
    if (height != null) builder.append(", height=").append(height);
    if (textAlign != null) builder.append(", textAlign=").append(textAlign);
    // The leading ", " of the first entry is swapped for "Text{". For example, a message with only
    // width=3 set builds ", width=3", which becomes "Text{width=3}". With nothing appended,
    // replace clamps to the empty buffer and the result is "Text{}".
    return builder.replace(0, 2, "Text{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Text, Builder> {
    public List<TextLine> text_lines;

    public String text_color;

    public Integer text_size;

    public Point top_left;

    public Integer width;

    public Integer height;

    public TextAlign textAlign;

    public Builder() {
      // These start values let build() succeed with no setter called. top_left is the only field
      // left null.
      text_color = "";
      text_size = 0;
      width = 0;
      height = 0;
      textAlign = TextAlign.TextAlign_Unknown;
      text_lines = Internal.newMutableList();
    }

    public Builder text_lines(List<TextLine> text_lines) {
      // Null elements are rejected here. The list itself is kept by reference until build() copies
      // it.
      Internal.checkElementsNotNull(text_lines);
      this.text_lines = text_lines;
      return this;
    }

    public Builder text_color(String text_color) {
      this.text_color = text_color;
      return this;
    }

    public Builder text_size(Integer text_size) {
      this.text_size = text_size;
      return this;
    }

    public Builder top_left(Point top_left) {
      this.top_left = top_left;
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

    public Builder textAlign(TextAlign textAlign) {
      this.textAlign = textAlign;
      return this;
    }

    @Override
    public Text build() {
      // buildUnknownFields gathers whatever was added through addUnknownField or addUnknownFields,
      // including tags that decode kept.
      return new Text(text_lines, text_color, text_size, top_left, width, height, textAlign, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Text extends ProtoAdapter<Text> {
    public ProtoAdapter_Text() {
      super(FieldEncoding.LENGTH_DELIMITED, Text.class);
    }

    @Override
    public int encodedSize(Text value) {
      // The size must equal exactly what encode writes. It is the sum of every tagged field plus
      // the raw unknown bytes, so a new field has to be added both here and in encode.
      return TextLine.ADAPTER.asRepeated().encodedSizeWithTag(1, value.text_lines)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text_color)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.text_size)
          + Point.ADAPTER.encodedSizeWithTag(4, value.top_left)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.width)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.height)
          + TextAlign.ADAPTER.encodedSizeWithTag(7, value.textAlign)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Text value) throws IOException {
      TextLine.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.text_lines);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text_color);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.text_size);
      Point.ADAPTER.encodeWithTag(writer, 4, value.top_left);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.width);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.height);
      TextAlign.ADAPTER.encodeWithTag(writer, 7, value.textAlign);
      // Unknown bytes are written after the known fields, exactly as they were collected.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Text decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessageAndGetUnknownFields. nextTag
      // returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Elements are appended in wire order. For scalar tags that appear more than once, the
          // later value overwrites the earlier one.
          case 1: builder.text_lines.add(TextLine.ADAPTER.decode(reader)); break;
          case 2: builder.text_color(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.text_size(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.top_left(Point.ADAPTER.decode(reader)); break;
          case 5: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.height(ProtoAdapter.INT32.decode(reader)); break;
          case 7: {
            try {
              builder.textAlign(TextAlign.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unknown enum number is stored as a VARINT under tag 7, so re-encoding writes
              // it back while textAlign stays at its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // readUnknownField consumes the value and records it, so the end call below can return
            // it.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Text redact(Text value) {
      Builder builder = value.newBuilder();
      // Nested TextLine and Point values are redacted through their own adapters and unknown
      // fields are dropped. Scalar fields are kept as they are.
      Internal.redactElements(builder.text_lines, TextLine.ADAPTER);
      if (builder.top_left != null) builder.top_left = Point.ADAPTER.redact(builder.top_left);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
