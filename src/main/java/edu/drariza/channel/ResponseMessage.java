/*
 * Defines an immutable protobuf message with a string at tag 1 and raw bytes at tag 2, plus any
 * unrecognized wire fields kept in unknownFields. The Builder collects values, and the private
 * adapter reads bytes into a Builder and then builds an instance, or writes an instance back to
 * bytes. newBuilder copies an instance so it can be changed and rebuilt. CREATOR parcels through
 * the same ADAPTER, so parceling and wire encoding share one format.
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
import okio.ByteString;

public final class ResponseMessage extends AndroidMessage<ResponseMessage, ResponseMessage.Builder> {
  /**
   * ADAPTER is declared before CREATOR because the CREATOR initializer reads it, and static fields
   * initialize in order.
   */
  public static final ProtoAdapter<ResponseMessage> ADAPTER = new ProtoAdapter_ResponseMessage();

  public static final Parcelable.Creator<ResponseMessage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_METHOD = "";
  public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String method;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString payload;

  public ResponseMessage(String method, ByteString payload) {
    // Messages built directly start with no unknown fields.
    this(method, payload, ByteString.EMPTY);
  }

  public ResponseMessage(String method, ByteString payload, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.method = method;
    this.payload = payload;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.method = method;
    builder.payload = payload;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ResponseMessage)) return false;
    ResponseMessage o = (ResponseMessage) other;
    // Unknown fields count toward equality, so two messages with equal method and payload but
    // different unrecognized tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(method, o.method)
        && Internal.equals(payload, o.payload);
  }

  @Override
  public int hashCode() {
    // The superclass field caches the hash, and 0 means not yet computed, so a message whose hash
    // is exactly 0 recomputes it on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (method != null ? method.hashCode() : 0);
      result = result * 37 + (payload != null ? payload.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (method != null) builder.append(", method=").append(method);
    if (payload != null) builder.append(", payload=").append(payload);
    // Each present field is prefixed with ", ", and replacing the first two characters swaps that
    // leading separator for the class name. With only method "a" the result is
    // "ResponseMessage{method=a}". With both fields null the empty buffer becomes
    // "ResponseMessage{}".
    return builder.replace(0, 2, "ResponseMessage{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ResponseMessage, Builder> {
    public String method;
    public ByteString payload;

    public Builder() {
      // A fresh Builder holds an empty string and empty bytes rather than null. The setters still
      // accept null, and a null field is left out of the encoding.
      method = DEFAULT_METHOD;
      payload = DEFAULT_PAYLOAD;
    }

    public Builder method(String method) {
      this.method = method;
      return this;
    }

    public Builder payload(ByteString payload) {
      this.payload = payload;
      return this;
    }

    @Override
    public ResponseMessage build() {
      return new ResponseMessage(method, payload, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ResponseMessage extends ProtoAdapter<ResponseMessage> {

    public ProtoAdapter_ResponseMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, ResponseMessage.class);
    }

    @Override
    public int encodedSize(ResponseMessage value) {
      // The size must match what encode writes, byte for byte: the tagged method, the tagged
      // payload, then the unknown bytes exactly as stored.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.method)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.payload)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ResponseMessage value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.method);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.payload);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ResponseMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. When a tag repeats, the later value
      // replaces the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.method(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.payload(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // The reader keeps each skipped field and hands them back at
            // endMessageAndGetUnknownFields, so re-encoding preserves them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ResponseMessage redact(ResponseMessage value) {
      // Method and payload are kept. Only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
