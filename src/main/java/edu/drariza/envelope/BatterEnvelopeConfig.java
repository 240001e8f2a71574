/*
 * Defines an immutable Wire message with two int32 counts, start_second_cnt (tag 1) and
 * batter_second_cnt (tag 2), plus an ordered list of BatterEnvelopeStageReward messages (tag 3).
 * The Builder starts both counts at 0 and the list empty. Decoding sets the counts and appends
 * each tag-3 record to the list in wire order, keeping unrecognised tags as unknown fields. encode
 * writes the counts, then the list, then the unknown bytes, and encodedSize sums the same parts.
 * Redaction passes each list element through BatterEnvelopeStageReward.ADAPTER and drops unknown
 * fields, leaving the counts intact.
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
import java.util.List;
import okio.ByteString;

public final class BatterEnvelopeConfig extends AndroidMessage<BatterEnvelopeConfig, BatterEnvelopeConfig.Builder> {
  public static final ProtoAdapter<BatterEnvelopeConfig> ADAPTER = new ProtoAdapter_BatterEnvelopeConfig();

  public static final Parcelable.Creator<BatterEnvelopeConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults apply only through the Builder. The constructors accept null counts, which
   * toString then omits and hashCode treats as 0.
   */
  public static final Integer DEFAULT_START_SECOND_CNT = 0;
  public static final Integer DEFAULT_BATTER_SECOND_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer start_second_cnt;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer batter_second_cnt;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.envelope.BatterEnvelopeStageReward#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<BatterEnvelopeStageReward> stage_reward;

  public BatterEnvelopeConfig(Integer start_second_cnt, Integer batter_second_cnt, List<BatterEnvelopeStageReward> stage_reward) {
    this(start_second_cnt, batter_second_cnt, stage_reward, ByteString.EMPTY);
  }

  public BatterEnvelopeConfig(Integer start_second_cnt, Integer batter_second_cnt, List<BatterEnvelopeStageReward> stage_reward, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.start_second_cnt = start_second_cnt;
    this.batter_second_cnt = batter_second_cnt;
    // Only the list is copied into an immutable form; the Integer counts are stored as given.
    this.stage_reward = Internal.immutableCopyOf("stage_reward", stage_reward);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.start_second_cnt = start_second_cnt;
    builder.batter_second_cnt = batter_second_cnt;
    builder.stage_reward = Internal.copyOf(stage_reward);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BatterEnvelopeConfig)) return false;
    BatterEnvelopeConfig o = (BatterEnvelopeConfig) other;
    // List equality is order-sensitive, so the same stage rewards in a different order make two
    // configs unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(start_second_cnt, o.start_second_cnt)
        && Internal.equals(batter_second_cnt, o.batter_second_cnt)
        && stage_reward.equals(o.stage_reward);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Worked case: with unknown-field hash h, counts 3 and 5, and an empty list (List hash 1),
      // the result is ((h*37+3)*37+5)*37+1.
      result = result * 37 + (start_second_cnt != null ? start_second_cnt.hashCode() : 0);
      result = result * 37 + (batter_second_cnt != null ? batter_second_cnt.hashCode() : 0);
      result = result * 37 + stage_reward.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (start_second_cnt != null) builder.append(", start_second_cnt=").append(start_second_cnt);
    if (batter_second_cnt != null) builder.append(", batter_second_cnt=").append(batter_second_cnt);
    // Example: counts 3 and 5 with an empty list print as
    // "BatterEnvelopeConfig{start_second_cnt=3, batter_second_cnt=5}".
    if (!stage_reward.isEmpty()) builder.append(", stage_reward=").append(stage_reward);
    return builder.replace(0, 2, "BatterEnvelopeConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BatterEnvelopeConfig, Builder> {
    public Integer start_second_cnt;
    public Integer batter_second_cnt;
    public List<BatterEnvelopeStageReward> stage_reward;

    public Builder() {
      start_second_cnt = DEFAULT_START_SECOND_CNT;
      batter_second_cnt = DEFAULT_BATTER_SECOND_CNT;
      // The list starts empty and mutable because decode appends to it directly, without going
      // through the setter.
      stage_reward = Internal.newMutableList();
    }

    public Builder start_second_cnt(Integer start_second_cnt) {
      this.start_second_cnt = start_second_cnt;
      return this;
    }

    public Builder batter_second_cnt(Integer batter_second_cnt) {
      this.batter_second_cnt = batter_second_cnt;
      return this;
    }

    public Builder stage_reward(List<BatterEnvelopeStageReward> stage_reward) {
      // Null elements are rejected; the list is held by reference until build() makes its
      // immutable copy.
      Internal.checkElementsNotNull(stage_reward);
      this.stage_reward = stage_reward;
      return this;
    }

    @Override
    public BatterEnvelopeConfig build() {
      return new BatterEnvelopeConfig(start_second_cnt, batter_second_cnt, stage_reward, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BatterEnvelopeConfig extends ProtoAdapter<BatterEnvelopeConfig> {

    public ProtoAdapter_BatterEnvelopeConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, BatterEnvelopeConfig.class);
    }

    @Override
    public int encodedSize(BatterEnvelopeConfig value) {
      // A null count adds nothing to the size. A count of 5 under tag 1 takes 2 bytes: one tag
      // byte and one varint byte. A negative int32 takes a 10-byte varint.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.start_second_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.batter_second_cnt)
          + BatterEnvelopeStageReward.ADAPTER.asRepeated().encodedSizeWithTag(3, value.stage_reward)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatterEnvelopeConfig value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.start_second_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.batter_second_cnt);
      BatterEnvelopeStageReward.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.stage_reward);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatterEnvelopeConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.start_second_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.batter_second_cnt(ProtoAdapter.INT32.decode(reader)); break;
          // Every stage reward is its own length-delimited tag-3 record, so the element order on
          // the wire becomes the list order.
          case 3: builder.stage_reward.add(BatterEnvelopeStageReward.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BatterEnvelopeConfig redact(BatterEnvelopeConfig value) {
      Builder builder = value.newBuilder();
      // Each stage entry is replaced by its redacted form before unknown fields are cleared.
      Internal.redactElements(builder.stage_reward, BatterEnvelopeStageReward.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
