/*
 * Models a Wire protobuf message with no declared fields, so the only state an instance holds is
 * the bytes of whatever tags it met. ProtoAdapter_Clear treats every tag as unknown when decoding
 * and writes those same bytes back when encoding, and CREATOR reuses the adapter for Parcels.
 * Equality and hashing depend only on those preserved bytes.
 */
package edu.drariza.board;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class Clear extends AndroidMessage<Clear, Clear.Builder> {
  public static final ProtoAdapter<Clear> ADAPTER = new ProtoAdapter_Clear();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<Clear> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public Clear() {
    this(ByteString.EMPTY);
  }

  public Clear(ByteString unknownFields) {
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
    if (!(other instanceof Clear)) return false;
    Clear o = (Clear) other;
    // Two instances are equal exactly when their preserved unknown bytes match; empty ones are all
    // equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Unlike messages with fields, nothing is cached; the unknown bytes are hashed on every call.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The buffer is empty, so replace simply inserts the prefix and every instance prints Clear{}.
    return builder.replace(0, 2, "Clear{").append('}').toString();
  }

  private static final class ProtoAdapter_Clear extends ProtoAdapter<Clear> {
    public ProtoAdapter_Clear() {
      super(FieldEncoding.LENGTH_DELIMITED, Clear.class);
    }

    @Override
    public int encodedSize(Clear value) {
      // The encoded size is just the length of the kept unknown bytes, 0 for an empty instance.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Clear value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Clear decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Since no tag has a case of its own, each one falls to default and is kept as unknown.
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
    public Clear redact(Clear value) {
      // Removing the unknown bytes removes all content, so redaction always yields an empty
      // instance.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Clear, Builder> {
    @Override
    public Clear build() {
      return new Clear(super.buildUnknownFields());
    }
  }
}
