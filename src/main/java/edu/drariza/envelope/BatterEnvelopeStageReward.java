/*
 * Defines an immutable Wire message describing one reward stage. It holds three int32 fields,
 * stage, least_batter_cnt and currency_count (tags 1 to 3), and a string honor_url (tag 4). The
 * Builder starts the ints at 0 and the string at "", while the constructors store whatever they
 * receive, including null. The adapter writes the tags in ascending order followed by unknown
 * bytes. On decode, a later record for a tag overwrites an earlier one. BatterEnvelopeConfig holds
 * these as list elements, and its redact calls this adapter's redact on each one.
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

public final class BatterEnvelopeStageReward extends AndroidMessage<BatterEnvelopeStageReward, BatterEnvelopeStageReward.Builder> {
  public static final ProtoAdapter<BatterEnvelopeStageReward> ADAPTER = new ProtoAdapter_BatterEnvelopeStageReward();

  public static final Parcelable.Creator<BatterEnvelopeStageReward> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are used only by the Builder; the constructors never replace a null with them.
   */
  public static final Integer DEFAULT_STAGE = 0;
  public static final Integer DEFAULT_LEAST_BATTER_CNT = 0;
  public static final Integer DEFAULT_CURRENCY_COUNT = 0;
  public static final String DEFAULT_HONOR_URL = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer stage;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer least_batter_cnt;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer currency_count;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String honor_url;

  public BatterEnvelopeStageReward(Integer stage, Integer least_batter_cnt, Integer currency_count, String honor_url) {
    this(stage, least_batter_cnt, currency_count, honor_url, ByteString.EMPTY);
  }

  public BatterEnvelopeStageReward(Integer stage, Integer least_batter_cnt, Integer currency_count, String honor_url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.stage = stage;
    this.least_batter_cnt = least_batter_cnt;
    this.currency_count = currency_count;
    // All four values are immutable types, so they are stored directly without copying.
    this.honor_url = honor_url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.stage = stage;
    builder.least_batter_cnt = least_batter_cnt;
    builder.currency_count = currency_count;
    builder.honor_url = honor_url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BatterEnvelopeStageReward)) return false;
    BatterEnvelopeStageReward o = (BatterEnvelopeStageReward) other;
    // Equality covers unknown fields too. Internal.equals makes two null values in the same field
    // count as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(stage, o.stage)
        && Internal.equals(least_batter_cnt, o.least_batter_cnt)
        && Internal.equals(currency_count, o.currency_count)
        && Internal.equals(honor_url, o.honor_url);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each null field contributes 0 at its step. For example, all-null fields with unknown hash
      // h give ((((h*37)*37)*37)*37).
      result = result * 37 + (stage != null ? stage.hashCode() : 0);
      result = result * 37 + (least_batter_cnt != null ? least_batter_cnt.hashCode() : 0);
      result = result * 37 + (currency_count != null ? currency_count.hashCode() : 0);
      result = result * 37 + (honor_url != null ? honor_url.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Example: stage 2, least_batter_cnt 10, currency_count 50 and honor_url "" print as
    // "BatterEnvelopeStageReward{stage=2, least_batter_cnt=10, currency_count=50, honor_url=}".
    if (stage != null) builder.append(", stage=").append(stage);
    if (least_batter_cnt != null) builder.append(", least_batter_cnt=").append(least_batter_cnt);
    if (currency_count != null) builder.append(", currency_count=").append(currency_count);
    if (honor_url != null) builder.append(", honor_url=").append(honor_url);
    return builder.replace(0, 2, "BatterEnvelopeStageReward{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BatterEnvelopeStageReward, Builder> {
    public Integer stage;
    public Integer least_batter_cnt;
    public Integer currency_count;
    public String honor_url;

    /**
     * A fresh builder builds a message with 0, 0, 0 and "", not nulls.
     */
    public Builder() {
      stage = DEFAULT_STAGE;
      least_batter_cnt = DEFAULT_LEAST_BATTER_CNT;
      currency_count = DEFAULT_CURRENCY_COUNT;
      honor_url = DEFAULT_HONOR_URL;
    }

    public Builder stage(Integer stage) {
      this.stage = stage;
      return this;
    }

    public Builder least_batter_cnt(Integer least_batter_cnt) {
      this.least_batter_cnt = least_batter_cnt;
      return this;
    }

    public Builder currency_count(Integer currency_count) {
      this.currency_count = currency_count;
      return this;
    }

    public Builder honor_url(String honor_url) {
      this.honor_url = honor_url;
      return this;
    }

    @Override
    public BatterEnvelopeStageReward build() {
      return new BatterEnvelopeStageReward(stage, least_batter_cnt, currency_count, honor_url, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BatterEnvelopeStageReward extends ProtoAdapter<BatterEnvelopeStageReward> {

    public ProtoAdapter_BatterEnvelopeStageReward() {
      super(FieldEncoding.LENGTH_DELIMITED, BatterEnvelopeStageReward.class);
    }

    @Override
    public int encodedSize(BatterEnvelopeStageReward value) {
      // Worked size: stage 2, least_batter_cnt 10 and currency_count 50 each take 2 bytes (tag
      // plus one varint byte). An empty honor_url takes 2 bytes (tag plus a zero length). That
      // totals 8 bytes plus the unknown fields; a null field adds 0.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.stage)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.least_batter_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.currency_count)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.honor_url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatterEnvelopeStageReward value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.stage);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.least_batter_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.currency_count);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.honor_url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatterEnvelopeStageReward decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears twice, the setter simply replaces the value, so the last record read
          // wins.
          case 1: builder.stage(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.least_batter_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.currency_count(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.honor_url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BatterEnvelopeStageReward redact(BatterEnvelopeStageReward value) {
      Builder builder = value.newBuilder();
      // All four declared fields survive redaction unchanged; only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
