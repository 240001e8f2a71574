/*
 * Immutable protobuf message pairing an AwardCurrency with an integer cap, sent as tags 1 and 2.
 * The nested adapter converts between this class and wire bytes. Builder collects field values and
 * unknown fields until build() passes them to the constructor, and newBuilder() goes the other way
 * so a copy can be edited. Bytes the decoder does not recognise, including currency numbers that
 * have no AwardCurrency constant, are kept as unknown fields and written back after the known
 * tags, so they survive a decode and re-encode.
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

public final class AwardLimit extends AndroidMessage<AwardLimit, AwardLimit.Builder> {
  public static final ProtoAdapter<AwardLimit> ADAPTER = new ProtoAdapter_AwardLimit();

  /**
   * Parcelling goes through ADAPTER, so a parcel carries the same bytes that encode and decode
   * use.
   */
  public static final Parcelable.Creator<AwardLimit> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final AwardCurrency DEFAULT_CURRENCY = AwardCurrency.AwardCurrencyUnknown;

  public static final Integer DEFAULT_LIMIT = 0;

  /**
   * 货币类型
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.AwardCurrency#ADAPTER"
  )
  public final AwardCurrency currency;

  /**
   * 限制上限
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer limit;

  public AwardLimit(AwardCurrency currency, Integer limit) {
    this(currency, limit, ByteString.EMPTY);
  }

  public AwardLimit(AwardCurrency currency, Integer limit, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.currency = currency;
    this.limit = limit;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.currency = currency;
    builder.limit = limit;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AwardLimit)) return false;
    AwardLimit o = (AwardLimit) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(currency, o.currency)
        && Internal.equals(limit, o.limit);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose real hash is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (currency != null ? currency.hashCode() : 0);
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (currency != null) builder.append(", currency=").append(currency);
    if (limit != null) builder.append(", limit=").append(limit);
    // Every present field was appended with a leading ", ", and replacing the first two characters
    // swaps that for the prefix: currency X with limit 5 gives "AwardLimit{currency=X, limit=5}",
    // and with neither field the empty buffer becomes "AwardLimit{}".
    return builder.replace(0, 2, "AwardLimit{").append('}').toString();
  }

  private static final class ProtoAdapter_AwardLimit extends ProtoAdapter<AwardLimit> {
    ProtoAdapter_AwardLimit() {
      super(FieldEncoding.LENGTH_DELIMITED, AwardLimit.class);
    }

    @Override
    public int encodedSize(AwardLimit value) {
      // This must count exactly the bytes encode writes, because the size serves as the length
      // prefix when this message is nested inside another.
      return AwardCurrency.ADAPTER.encodedSizeWithTag(1, value.currency)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.limit)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AwardLimit value) throws IOException {
      AwardCurrency.ADAPTER.encodeWithTag(writer, 1, value.currency);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.limit);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AwardLimit decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed to endMessageAndGetUnknownFields so this message is closed and
      // the unknown fields read inside it are returned.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.currency(AwardCurrency.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A currency number with no AwardCurrency constant throws, and storing it as a
              // varint unknown field under tag 1 keeps it: a raw value of 99 is re-encoded as tag
              // 1 varint 99 rather than dropped.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.limit(ProtoAdapter.INT32.decode(reader));
            break;
          }
          default: {
            // Reading the unknown tag advances the reader past it, and its bytes come back from
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AwardLimit redact(AwardLimit value) {
      Builder builder = value.newBuilder();
      // Redaction only drops unknown fields, so currency and limit are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AwardLimit, Builder> {
    public AwardCurrency currency;

    public Integer limit;

    public Builder() {
      // Decoding starts from these values, so a missing tag 1 or 2 gives AwardCurrencyUnknown or 0
      // instead of null, even though the constructors themselves accept null.
      currency = AwardCurrency.AwardCurrencyUnknown;
      limit = 0;
    }

    /**
     * 货币类型
     */
    public Builder currency(AwardCurrency currency) {
      this.currency = currency;
      return this;
    }

    /**
     * 限制上限
     */
    public Builder limit(Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public AwardLimit build() {
      return new AwardLimit(currency, limit, super.buildUnknownFields());
    }
  }
}
