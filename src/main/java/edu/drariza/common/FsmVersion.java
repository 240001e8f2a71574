/*
 * Wraps a single optional 64-bit sequence number as an immutable protobuf message with a Builder,
 * equality and hashing over the number plus preserved unknown fields, and an ADAPTER that encodes,
 * decodes and parcels it. decode starts from a Builder whose seq_id defaults to 0, so input
 * without tag 1 yields seq_id 0 rather than null.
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

public final class FsmVersion extends AndroidMessage<FsmVersion, FsmVersion.Builder> {
  public static final ProtoAdapter<FsmVersion> ADAPTER = new ProtoAdapter_FsmVersion();

  public static final Parcelable.Creator<FsmVersion> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_SEQ_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  public FsmVersion(Long seq_id) {
    this(seq_id, ByteString.EMPTY);
  }

  public FsmVersion(Long seq_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FsmVersion)) return false;
    FsmVersion o = (FsmVersion) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in super.hashCode, where 0 means not yet computed, so a hash that
    // works out to exactly 0 is recomputed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    // With seq_id null nothing is appended, the clamped replace leaves only the prefix, and the
    // result is "FsmVersion{}".
    return builder.replace(0, 2, "FsmVersion{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FsmVersion, Builder> {
    public Long seq_id;

    public Builder() {
      seq_id = DEFAULT_SEQ_ID;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    @Override
    public FsmVersion build() {
      return new FsmVersion(seq_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmVersion extends ProtoAdapter<FsmVersion> {

    public ProtoAdapter_FsmVersion() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmVersion.class);
    }

    @Override
    public int encodedSize(FsmVersion value) {
      // One key byte for tag 1 plus the varint of seq_id: 300 gives 1 + 2 = 3 bytes, while any
      // negative value takes the full 10-byte varint, 11 in all.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmVersion value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmVersion decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Unknown tags are kept for re-encoding; a repeated tag 1 leaves the last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmVersion redact(FsmVersion value) {
      // Drops unknown fields only; seq_id is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
