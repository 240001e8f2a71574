/*
 * Immutable reply carrying a repeated list of ResponseMessage entries plus a cursor string, two
 * INT64 values named fetch_interval and now, and an internal_ext string, under protobuf tags 1 to
 * 5. Decoding fills a Builder, which starts from an empty mutable list, empty strings and 0L, and
 * build then makes an immutable copy of the list. Unknown tags survive decoding and are appended
 * after the known fields on encode; redaction recurses into each ResponseMessage and drops those
 * unknown bytes.
 */
package edu.drariza.channel;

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

public final class Response extends AndroidMessage<Response, Response.Builder> {
  public static final ProtoAdapter<Response> ADAPTER = new ProtoAdapter_Response();

  public static final Parcelable.Creator<Response> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_CURSOR = "";
  public static final Long DEFAULT_FETCH_INTERVAL = 0L;
  public static final Long DEFAULT_NOW = 0L;
  public static final String DEFAULT_INTERNAL_EXT = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.channel.ResponseMessage#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ResponseMessage> messages;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cursor;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long fetch_interval;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long now;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String internal_ext;

  public Response(List<ResponseMessage> messages, String cursor, Long fetch_interval, Long now, String internal_ext) {
    this(messages, cursor, fetch_interval, now, internal_ext, ByteString.EMPTY);
  }

  /**
   * The list is copied into an immutable one so the caller's list can keep changing without
   * affecting the message; the scalars are stored as given, null included.
   */
  public Response(List<ResponseMessage> messages, String cursor, Long fetch_interval, Long now, String internal_ext, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.messages = Internal.immutableCopyOf("messages", messages);
    this.cursor = cursor;
    this.fetch_interval = fetch_interval;
    this.now = now;
    this.internal_ext = internal_ext;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the Builder a mutable copy of the list, so adding to it there leaves this instance
    // unchanged.
    builder.messages = Internal.copyOf(messages);
    builder.cursor = cursor;
    builder.fetch_interval = fetch_interval;
    builder.now = now;
    builder.internal_ext = internal_ext;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Response)) return false;
    Response o = (Response) other;
    // messages uses plain equals, so element order matters; the nullable scalars go through
    // Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && messages.equals(o.messages)
        && Internal.equals(cursor, o.cursor)
        && Internal.equals(fetch_interval, o.fetch_interval)
        && Internal.equals(now, o.now)
        && Internal.equals(internal_ext, o.internal_ext);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    // Folds the unknown bytes, the list and then each scalar into result*37+hash in declaration
    // order, with null counting 0, and caches the result unless it comes out 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + messages.hashCode();
      result = result * 37 + (cursor != null ? cursor.hashCode() : 0);
      result = result * 37 + (fetch_interval != null ? fetch_interval.hashCode() : 0);
      result = result * 37 + (now != null ? now.hashCode() : 0);
      result = result * 37 + (internal_ext != null ? internal_ext.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is omitted while the other fields print whenever non-null, e.g. a fresh
    // Builder's build gives Response{cursor=, fetch_interval=0, now=0, internal_ext=}.
    if (!messages.isEmpty()) builder.append(", messages=").append(messages);
    if (cursor != null) builder.append(", cursor=").append(cursor);
    if (fetch_interval != null) builder.append(", fetch_interval=").append(fetch_interval);
    if (now != null) builder.append(", now=").append(now);
    if (internal_ext != null) builder.append(", internal_ext=").append(internal_ext);
    return builder.replace(0, 2, "Response{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Response, Builder> {
    public List<ResponseMessage> messages;
    public String cursor;
    public Long fetch_interval;
    public Long now;
    public String internal_ext;

    /**
     * These defaults are what a decoded reply shows for any of tags 2 to 5 missing from the bytes.
     */
    public Builder() {
      messages = Internal.newMutableList();
      cursor = DEFAULT_CURSOR;
      fetch_interval = DEFAULT_FETCH_INTERVAL;
      now = DEFAULT_NOW;
      internal_ext = DEFAULT_INTERNAL_EXT;
    }

    public Builder messages(List<ResponseMessage> messages) {
      // Checks the given list for null elements and then keeps that same list object; decode adds
      // to builder.messages directly instead of going through this method.
      Internal.checkElementsNotNull(messages);
      this.messages = messages;
      return this;
    }

    public Builder cursor(String cursor) {
      this.cursor = cursor;
      return this;
    }

    public Builder fetch_interval(Long fetch_interval) {
      this.fetch_interval = fetch_interval;
      return this;
    }

    public Builder now(Long now) {
      this.now = now;
      return this;
    }

    public Builder internal_ext(String internal_ext) {
      this.internal_ext = internal_ext;
      return this;
    }

    @Override
    public Response build() {
      // The constructor copies the Builder's list, so reusing the Builder afterwards does not
      // alter the built Response.
      return new Response(messages, cursor, fetch_interval, now, internal_ext, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Response extends ProtoAdapter<Response> {

    public ProtoAdapter_Response() {
      super(FieldEncoding.LENGTH_DELIMITED, Response.class);
    }

    @Override
    public int encodedSize(Response value) {
      // Sums each tagged field's size with the unknown bytes; it has to cover the same fields as
      // encode, so the two must change together.
      return ResponseMessage.ADAPTER.asRepeated().encodedSizeWithTag(1, value.messages)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.cursor)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.fetch_interval)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.now)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.internal_ext)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Response value) throws IOException {
      // Fields are written in tag order, then the preserved unknown bytes.
      ResponseMessage.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.messages);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.cursor);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.fetch_interval);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.now);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.internal_ext);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Response decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record is one ResponseMessage appended in arrival order, while the scalar
          // tags keep the last value seen.
          case 1: builder.messages.add(ResponseMessage.ADAPTER.decode(reader)); break;
          case 2: builder.cursor(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.fetch_interval(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.now(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.internal_ext(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are skipped here and returned as unknown bytes by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Response redact(Response value) {
      Builder builder = value.newBuilder();
      // Redacts each ResponseMessage in the Builder's copy of the list; the scalar fields pass
      // through unchanged before the unknown bytes are cleared.
      Internal.redactElements(builder.messages, ResponseMessage.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
