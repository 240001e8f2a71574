/*
 * Holds one receive record as an immutable protobuf message: a string at tag 1, an int32 at tag 2
 * and an int64 at tag 3, with unrecognized input kept as unknown bytes. The constructors store
 * whatever they are given, null included, while Builder starts each field at its DEFAULT_ value.
 * ADAPTER is the single codec. encode and encodedSize walk the three tags and then the unknown
 * bytes, decode fills a Builder tag by tag, and CREATOR round-trips parcels through ADAPTER.
 */
package edu.drariza.envelope;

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

public final class EnvelopeReceiveRecord extends AndroidMessage<EnvelopeReceiveRecord, EnvelopeReceiveRecord.Builder> {
  /**
   * Declared before CREATOR because static fields initialize in order, and newCreator would
   * otherwise receive null.
   */
  public static final ProtoAdapter<EnvelopeReceiveRecord> ADAPTER = new ProtoAdapter_EnvelopeReceiveRecord();

  public static final Parcelable.Creator<EnvelopeReceiveRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USERNAME = "";
  public static final Integer DEFAULT_BATTER_CNT = 0;
  public static final Long DEFAULT_RECEIVE_AMOUNT = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String username;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer batter_cnt;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long receive_amount;

  /**
   * Convenience form with no unknown bytes; a null passed here stays null, unlike a value from
   * Builder.
   */
  public EnvelopeReceiveRecord(String username, Integer batter_cnt, Long receive_amount) {
    this(username, batter_cnt, receive_amount, ByteString.EMPTY);
  }

  public EnvelopeReceiveRecord(String username, Integer batter_cnt, Long receive_amount, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.username = username;
    this.batter_cnt = batter_cnt;
    this.receive_amount = receive_amount;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.username = username;
    builder.batter_cnt = batter_cnt;
    builder.receive_amount = receive_amount;
    // The unknown bytes are copied as well, so build() yields a record equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeReceiveRecord)) return false;
    EnvelopeReceiveRecord o = (EnvelopeReceiveRecord) other;
    // Unknown bytes take part in equality, so two records with the same three fields but different
    // unrecognized data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(username, o.username)
        && Internal.equals(batter_cnt, o.batter_cnt)
        && Internal.equals(receive_amount, o.receive_amount);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the superclass field, with 0 meaning not yet computed, so a hash that
    // is exactly 0 is recomputed on every call; caching is sound because every field is final.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (username != null ? username.hashCode() : 0);
      result = result * 37 + (batter_cnt != null ? batter_cnt.hashCode() : 0);
      result = result * 37 + (receive_amount != null ? receive_amount.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (username != null) builder.append(", username=").append(username);
    if (batter_cnt != null) builder.append(", batter_cnt=").append(batter_cnt);
    if (receive_amount != null) builder.append(", receive_amount=").append(receive_amount);
    // Each present field adds a leading ", " and replace(0, 2, ...) swaps the first one for the
    // prefix: username "a" alone gives ", username=a" and then EnvelopeReceiveRecord{username=a};
    // with no fields the empty buffer becomes EnvelopeReceiveRecord{}.
    return builder.replace(0, 2, "EnvelopeReceiveRecord{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnvelopeReceiveRecord, Builder> {
    public String username;
    public Integer batter_cnt;
    public Long receive_amount;

    /**
     * A built or decoded record therefore reports "", 0 and 0 rather than null for any field never
     * set.
     */
    public Builder() {
      username = DEFAULT_USERNAME;
      batter_cnt = DEFAULT_BATTER_CNT;
      receive_amount = DEFAULT_RECEIVE_AMOUNT;
    }

    public Builder username(String username) {
      this.username = username;
      return this;
    }

    public Builder batter_cnt(Integer batter_cnt) {
      this.batter_cnt = batter_cnt;
      return this;
    }

    public Builder receive_amount(Long receive_amount) {
      this.receive_amount = receive_amount;
      return this;
    }

    @Override
    public EnvelopeReceiveRecord build() {
      return new EnvelopeReceiveRecord(username, batter_cnt, receive_amount, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnvelopeReceiveRecord extends ProtoAdapter<EnvelopeReceiveRecord> {

    public ProtoAdapter_EnvelopeReceiveRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeReceiveRecord.class);
    }

    @Override
    public int encodedSize(EnvelopeReceiveRecord value) {
      // Must cover exactly the tags encode writes; a null field contributes 0 bytes here and is
      // skipped by encode.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.username)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.batter_cnt)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.receive_amount)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeReceiveRecord value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.username);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.batter_cnt);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.receive_amount);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeReceiveRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice keeps the later value
      // because the setter overwrites.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.username(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.batter_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.receive_amount(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Skips and buffers the field so it is returned by endMessageAndGetUnknownFields and
            // re-emitted on encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeReceiveRecord redact(EnvelopeReceiveRecord value) {
      // Keeps the three declared fields unchanged and drops only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
