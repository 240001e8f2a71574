/*
 * Represents a protobuf message with no declared fields, so every byte it reads is kept as unknown
 * fields and written back unchanged. decode records each tag through readUnknownField, encode and
 * encodedSize deal only in those stored bytes, and equality and hashing depend on them alone.
 * redact drops them, leaving an empty message.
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
import java.io.IOException;
import okio.ByteString;

public final class FollowContentType extends AndroidMessage<FollowContentType, FollowContentType.Builder> {
  public static final ProtoAdapter<FollowContentType> ADAPTER = new ProtoAdapter_FollowContentType();

  public static final Parcelable.Creator<FollowContentType> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * An instance made this way has no unknown bytes and encodes to zero bytes.
   */
  public FollowContentType() {
    this(ByteString.EMPTY);
  }

  public FollowContentType(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowContentType)) return false;
    FollowContentType o = (FollowContentType) other;
    // Two instances are equal only when their raw unknown bytes match exactly, including the order
    // of the tags.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The buffer is always empty here, so replace only inserts the prefix and the result is always
    // "FollowContentType{}".
    return builder.replace(0, 2, "FollowContentType{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowContentType, Builder> {

    public Builder() {
    }

    @Override
    public FollowContentType build() {
      return new FollowContentType(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowContentType extends ProtoAdapter<FollowContentType> {

    public ProtoAdapter_FollowContentType() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowContentType.class);
    }

    @Override
    public int encodedSize(FollowContentType value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowContentType value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowContentType decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag falls to default, so the reader keeps all of them for
      // endMessageAndGetUnknownFields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowContentType redact(FollowContentType value) {
      // Clearing the unknown bytes removes all content, so the redacted result carries no bytes at
      // all.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
