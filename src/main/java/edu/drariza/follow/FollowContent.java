/*
 * Holds a string content_id, an int32 content_type and a string text as an immutable Wire protobuf
 * message that can also be passed as an Android Parcelable. A Builder collects the fields, ADAPTER
 * writes tags 1 to 3 and then any unknown bytes, and decode reads them into a fresh Builder. The
 * Builder presets content_id and content_type but leaves text null, so a message built without a
 * text value leaves out tag 3.
 */
package edu.drariza.follow;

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

public final class FollowContent extends AndroidMessage<FollowContent, FollowContent.Builder> {
  /**
   * Declared above CREATOR because CREATOR is built from it during static initialization.
   */
  public static final ProtoAdapter<FollowContent> ADAPTER = new ProtoAdapter_FollowContent();

  public static final Parcelable.Creator<FollowContent> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder presets only; text has none.
   */
  public static final String DEFAULT_CONTENT_ID = "";
  public static final Integer DEFAULT_CONTENT_TYPE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer content_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  public FollowContent(String content_id, Integer content_type, String text) {
    this(content_id, content_type, text, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, null included, and ADAPTER skips null ones when encoding.
   */
  public FollowContent(String content_id, Integer content_type, String text, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.content_id = content_id;
    this.content_type = content_type;
    this.text = text;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes, so build() on the unchanged result equals this
    // message.
    Builder builder = new Builder();
    builder.content_id = content_id;
    builder.content_type = content_type;
    builder.text = text;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowContent)) return false;
    FollowContent o = (FollowContent) other;
    // text and unknown fields take part here, although toString shows neither.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(content_id, o.content_id)
        && Internal.equals(content_type, o.content_type)
        && Internal.equals(text, o.text);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode, with 0 meaning not computed; each step is result*37 plus the field
    // hash, null counting as 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (content_id != null ? content_id.hashCode() : 0);
      result = result * 37 + (content_type != null ? content_type.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only content_id and content_type are printed, so messages that differ only in text print
    // alike.
    if (content_id != null) builder.append(", content_id=").append(content_id);
    if (content_type != null) builder.append(", content_type=").append(content_type);
    return builder.replace(0, 2, "FollowContent{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowContent, Builder> {
    public String content_id;
    public Integer content_type;

    public String text;

    /**
     * text stays null here and is encoded only after text(String) sets a non-null value.
     */
    public Builder() {
      content_id = DEFAULT_CONTENT_ID;
      content_type = DEFAULT_CONTENT_TYPE;
    }

    public Builder content_id(String content_id) {
      this.content_id = content_id;
      return this;
    }

    public Builder content_type(Integer content_type) {
      this.content_type = content_type;
      return this;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    @Override
    public FollowContent build() {
      return new FollowContent(content_id, content_type, text, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowContent extends ProtoAdapter<FollowContent> {

    public ProtoAdapter_FollowContent() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowContent.class);
    }

    @Override
    public int encodedSize(FollowContent value) {
      // Must match encode(); the preset empty content_id still costs 2 bytes (key and zero
      // length), content_type 2 costs 2, and a null text costs 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.content_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.content_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.text)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowContent value) throws IOException {
      // Tag order, nulls skipped, unknown bytes last so they survive a round trip.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.content_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.text);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowContent decode(ProtoReader reader) throws IOException {
      // Absent tags 1 and 2 come out as "" and 0 from the Builder presets, while an absent tag 3
      // leaves text null.
      Builder builder = new Builder();
      // Pairs with endMessageAndGetUnknownFields below to close the message and collect the
      // buffered unknown tags.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end; a tag seen twice keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.content_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.content_type(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unmatched tags are buffered by the reader and not dropped.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowContent redact(FollowContent value) {
      // There is no nested message, so the only change is dropping the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
