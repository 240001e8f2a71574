/*
 * Wraps a single optional string, color, as protobuf field 1 and moves it between bytes, Android
 * parcels and an immutable Java object. Decoding fills a Builder tag by tag and build() freezes
 * it, while newBuilder() copies an instance back into a Builder for edits. Tags this class does
 * not declare are kept as raw bytes, so decoding and then re-encoding passes them through
 * unchanged.
 */
package edu.drariza.common;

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

public final class AuthExtra extends AndroidMessage<AuthExtra, AuthExtra.Builder> {
  /**
   * Must stay above CREATOR, because static fields initialise in order and newCreator would
   * otherwise receive null.
   */
  public static final ProtoAdapter<AuthExtra> ADAPTER = new ProtoAdapter_AuthExtra();

  public static final Parcelable.Creator<AuthExtra> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The user's board paint colour, as hex digits without the '#'.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String color;

  public AuthExtra() {
    this(null, ByteString.EMPTY);
  }

  public AuthExtra(ByteString unknownFields) {
    this(null, unknownFields);
  }

  /**
   * A null color means field 1 is absent: encodedSize then counts 0 bytes for it and encode writes
   * nothing for it.
   */
  public AuthExtra(String color, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AuthExtra)) return false;
    AuthExtra o = (AuthExtra) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(color, o.color);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, with 0 meaning not yet computed. For unknown-byte hash U
    // and colour hash C the value is U * 37 + C, and a null colour adds 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    // Each present field adds a leading ", ", which replace swaps for the class name. Colour abc
    // gives AuthExtra{color=abc}, and no colour gives AuthExtra{}.
    return builder.replace(0, 2, "AuthExtra{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AuthExtra, Builder> {
    public String color;

    public Builder() {
    }

    public Builder color(String color) {
      this.color = color;
      return this;
    }

    @Override
    public AuthExtra build() {
      return new AuthExtra(color, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AuthExtra extends ProtoAdapter<AuthExtra> {

    public ProtoAdapter_AuthExtra() {
      super(FieldEncoding.LENGTH_DELIMITED, AuthExtra.class);
    }

    @Override
    public int encodedSize(AuthExtra value) {
      // Has to equal what encode writes, because an enclosing message writes this size as the
      // length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AuthExtra value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AuthExtra decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last one wins.
          case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AuthExtra redact(AuthExtra value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
