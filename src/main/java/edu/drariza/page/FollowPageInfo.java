/*
 * Holds a single optional string, content_id, as a protobuf message for the Wire runtime, together
 * with a Builder and a binary adapter. An instance cannot be changed once built: newBuilder seeds
 * a Builder with the current value and unknown fields, and build makes a fresh instance from it.
 * ADAPTER reads and writes the wire form, and CREATOR reuses it so an instance can go into an
 * Android Parcel. Bytes for tags the adapter does not know are kept in unknownFields, so
 * re-encoding still carries them.
 */
package edu.drariza.page;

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

public final class FollowPageInfo extends AndroidMessage<FollowPageInfo, FollowPageInfo.Builder> {
  /**
   * Must be declared before CREATOR: static fields initialize in textual order, so CREATOR
   * receives an adapter that is already built.
   */
  public static final ProtoAdapter<FollowPageInfo> ADAPTER = new ProtoAdapter_FollowPageInfo();

  public static final Parcelable.Creator<FollowPageInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Default given to a new Builder, so a decoded message with no tag 1 gets this value rather than
   * null; the constructors, by contrast, store whatever they are given, null included.
   */
  public static final String DEFAULT_CONTENT_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content_id;

  public FollowPageInfo(String content_id) {
    this(content_id, ByteString.EMPTY);
  }

  public FollowPageInfo(String content_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.content_id = content_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.content_id = content_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowPageInfo)) return false;
    FollowPageInfo o = (FollowPageInfo) other;
    // Unknown fields take part, so two messages with the same content_id but different
    // carried-over bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(content_id, o.content_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    // Zero marks a hash that has not been computed yet; the result is cached in the base-class
    // field after the first call, and a hash that really is zero is simply recomputed on each
    // call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (content_id != null ? content_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (content_id != null) builder.append(", content_id=").append(content_id);
    // Each present field adds a leading ", ", and replacing the first two characters swaps that
    // for the class prefix. Example: content_id "abc" gives ", content_id=abc", then
    // "FollowPageInfo{content_id=abc}". With content_id null the builder is empty, replace clamps
    // its end to the length, and the result is "FollowPageInfo{}".
    return builder.replace(0, 2, "FollowPageInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowPageInfo, Builder> {
    public String content_id;

    public Builder() {
      content_id = DEFAULT_CONTENT_ID;
    }

    public Builder content_id(String content_id) {
      this.content_id = content_id;
      return this;
    }

    @Override
    public FollowPageInfo build() {
      return new FollowPageInfo(content_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowPageInfo extends ProtoAdapter<FollowPageInfo> {

    public ProtoAdapter_FollowPageInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowPageInfo.class);
    }

    @Override
    public int encodedSize(FollowPageInfo value) {
      // A null content_id contributes zero bytes. Example: "abc" costs one key byte (tag 1,
      // length-delimited), one length byte and three data bytes, so 5 plus the size of the unknown
      // fields.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.content_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowPageInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content_id);
      // Unknown fields are appended after the known one, in the form in which they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowPageInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; a repeated tag 1 overwrites the
      // earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.content_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unknown tags must still be read so the reader moves past their bytes; the reader
            // keeps them for endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage closes this message; the collected unknown bytes are attached
      // before build.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowPageInfo redact(FollowPageInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
