/*
 * Offset is an immutable Wire protobuf message carrying two optional int32 coordinates, x under
 * tag 1 and y under tag 2, plus any unknown fields read from the wire. Its nested adapter sizes,
 * writes, reads and redacts it, and decode builds every instance through the Builder. The Builder
 * starts both coordinates at 0, so a decoded message with a missing tag has 0 there, while the
 * public constructors accept and keep null.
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

public final class Offset extends AndroidMessage<Offset, Offset.Builder> {
  public static final ProtoAdapter<Offset> ADAPTER = new ProtoAdapter_Offset();

  public static final Parcelable.Creator<Offset> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the start values the Builder gives x and y; neither constructor applies them.
   */
  public static final Integer DEFAULT_X = 0;

  public static final Integer DEFAULT_Y = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer x;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer y;

  public Offset(Integer x, Integer y) {
    this(x, y, ByteString.EMPTY);
  }

  public Offset(Integer x, Integer y, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.x = x;
    this.y = y;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.x = x;
    builder.y = y;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Offset)) return false;
    Offset o = (Offset) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(x, o.x)
        && Internal.equals(y, o.y);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null coordinate contributes 0. Example: x=1 and y=2 with unknown-field hash u give (u*37
      // + 1)*37 + 2.
      result = result * 37 + (x != null ? x.hashCode() : 0);
      result = result * 37 + (y != null ? y.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (x != null) builder.append(", x=").append(x);
    if (y != null) builder.append(", y=").append(y);
    // Example: x=1 and y=2 build ", x=1, y=2", and replacing its first two characters with the
    // prefix gives Offset{x=1, y=2}. With both coordinates null the result is Offset{}.
    return builder.replace(0, 2, "Offset{").append('}').toString();
  }

  private static final class ProtoAdapter_Offset extends ProtoAdapter<Offset> {
    ProtoAdapter_Offset() {
      super(FieldEncoding.LENGTH_DELIMITED, Offset.class);
    }

    @Override
    public int encodedSize(Offset value) {
      // Wire sizes a null field as 0 bytes, so a coordinate left null adds nothing. This sum must
      // match the bytes that encode writes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.x)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.y)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Offset value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.x);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.y);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Offset decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. readUnknownField skips any unmatched tag,
      // and endMessageAndGetUnknownFields hands those bytes back afterwards.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.x(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.y(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Offset redact(Offset value) {
      // Neither coordinate is marked for redaction, so only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Offset, Builder> {
    public Integer x;

    public Integer y;

    public Builder() {
      x = DEFAULT_X;
      y = DEFAULT_Y;
    }

    public Builder x(Integer x) {
      this.x = x;
      return this;
    }

    public Builder y(Integer y) {
      this.y = y;
      return this;
    }

    @Override
    public Offset build() {
      return new Offset(x, y, super.buildUnknownFields());
    }
  }
}
