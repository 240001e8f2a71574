/*
 * Carries two 64-bit sequence numbers, seq_id and yc_seq_id, as an immutable Wire protocol-buffer
 * message, with CREATOR for Android Parcels. The Builder starts both at 0, and the nested
 * adapter's decode overwrites whichever ones appear on the wire. encode writes tag 1, then tag 2,
 * then any unknown bytes kept from decoding.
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

public final class SeqInfo extends AndroidMessage<SeqInfo, SeqInfo.Builder> {
  public static final ProtoAdapter<SeqInfo> ADAPTER = new ProtoAdapter_SeqInfo();

  public static final Parcelable.Creator<SeqInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Boxed Long defaults that the Builder copies. The constructors still accept null, which every
   * method below treats as an absent field.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;

  public static final Long DEFAULT_YC_SEQ_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long yc_seq_id;

  public SeqInfo(Long seq_id, Long yc_seq_id) {
    this(seq_id, yc_seq_id, ByteString.EMPTY);
  }

  public SeqInfo(Long seq_id, Long yc_seq_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
    this.yc_seq_id = yc_seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.yc_seq_id = yc_seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SeqInfo)) return false;
    SeqInfo o = (SeqInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(yc_seq_id, o.yc_seq_id);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field, with 0 meaning not yet computed. A null id contributes 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (yc_seq_id != null ? yc_seq_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Both ids from a fresh builder are 0, not null, so this prints SeqInfo{seq_id=0, yc_seq_id=0}
    // rather than SeqInfo{}.
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (yc_seq_id != null) builder.append(", yc_seq_id=").append(yc_seq_id);
    return builder.replace(0, 2, "SeqInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SeqInfo, Builder> {
    public Long seq_id;

    public Long yc_seq_id;

    public Builder() {
      seq_id = DEFAULT_SEQ_ID;
      yc_seq_id = DEFAULT_YC_SEQ_ID;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder yc_seq_id(Long yc_seq_id) {
      this.yc_seq_id = yc_seq_id;
      return this;
    }

    @Override
    public SeqInfo build() {
      return new SeqInfo(seq_id, yc_seq_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SeqInfo extends ProtoAdapter<SeqInfo> {
    public ProtoAdapter_SeqInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, SeqInfo.class);
    }

    @Override
    public int encodedSize(SeqInfo value) {
      // INT64 is written as a varint. A seq_id of 300 costs one tag byte plus two value bytes, 3
      // in all, and a yc_seq_id of 0 costs 2, giving 5 before any unknown bytes. A negative id
      // takes ten value bytes, and a null id adds nothing.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.yc_seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SeqInfo value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.yc_seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SeqInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // If a tag repeats, the last value read wins. Tags other than 1 and 2 are skipped by
      // readUnknownField and returned at the end as unknown bytes.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.yc_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SeqInfo redact(SeqInfo value) {
      // Neither id is marked as redacted, so redaction only clears the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
