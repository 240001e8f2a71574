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
import edu.drariza.stage.Stage;
import java.io.IOException;
import okio.ByteString;

public final class BatterEnvelopeConfig extends AndroidMessage<BatterEnvelopeConfig, BatterEnvelopeConfig.Builder> {
  public static final ProtoAdapter<BatterEnvelopeConfig> ADAPTER = new ProtoAdapter_BatterEnvelopeConfig();

  public static final Parcelable.Creator<BatterEnvelopeConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_FIELD1 = 0;
  public static final Integer DEFAULT_FIELD2 = 0;
  public static final Integer DEFAULT_START_RECEIVE_COUNT = 0;
  public static final Integer DEFAULT_CURRENCY_COUNT = 0;
  public static final String DEFAULT_STAGE_REWARD = "";
  public static final Integer DEFAULT_BATTER_SECOND_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer field1;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer field2;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.Stage#ADAPTER"
  )
  public final Stage stage;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer start_receive_count;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer currency_count;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.envelope.BatterEnvelopeStageReward#ADAPTER"
  )
  public final BatterEnvelopeStageReward batter_envelope_stage_reward;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stage_reward;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer batter_second_cnt;

  public BatterEnvelopeConfig(Integer field1, Integer field2, Stage stage, Integer start_receive_count, Integer currency_count, BatterEnvelopeStageReward batter_envelope_stage_reward, String stage_reward, Integer batter_second_cnt) {
    this(field1, field2, stage, start_receive_count, currency_count, batter_envelope_stage_reward, stage_reward, batter_second_cnt, ByteString.EMPTY);
  }

  public BatterEnvelopeConfig(Integer field1, Integer field2, Stage stage, Integer start_receive_count, Integer currency_count, BatterEnvelopeStageReward batter_envelope_stage_reward, String stage_reward, Integer batter_second_cnt, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.field1 = field1;
    this.field2 = field2;
    this.stage = stage;
    this.start_receive_count = start_receive_count;
    this.currency_count = currency_count;
    this.batter_envelope_stage_reward = batter_envelope_stage_reward;
    this.stage_reward = stage_reward;
    this.batter_second_cnt = batter_second_cnt;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.field1 = field1;
    builder.field2 = field2;
    builder.stage = stage;
    builder.start_receive_count = start_receive_count;
    builder.currency_count = currency_count;
    builder.batter_envelope_stage_reward = batter_envelope_stage_reward;
    builder.stage_reward = stage_reward;
    builder.batter_second_cnt = batter_second_cnt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BatterEnvelopeConfig)) return false;
    BatterEnvelopeConfig o = (BatterEnvelopeConfig) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(field1, o.field1)
        && Internal.equals(field2, o.field2)
        && Internal.equals(stage, o.stage)
        && Internal.equals(start_receive_count, o.start_receive_count)
        && Internal.equals(currency_count, o.currency_count)
        && Internal.equals(batter_envelope_stage_reward, o.batter_envelope_stage_reward)
        && Internal.equals(stage_reward, o.stage_reward)
        && Internal.equals(batter_second_cnt, o.batter_second_cnt);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (field1 != null ? field1.hashCode() : 0);
      result = result * 37 + (field2 != null ? field2.hashCode() : 0);
      result = result * 37 + (stage != null ? stage.hashCode() : 0);
      result = result * 37 + (start_receive_count != null ? start_receive_count.hashCode() : 0);
      result = result * 37 + (currency_count != null ? currency_count.hashCode() : 0);
      result = result * 37 + (batter_envelope_stage_reward != null ? batter_envelope_stage_reward.hashCode() : 0);
      result = result * 37 + (stage_reward != null ? stage_reward.hashCode() : 0);
      result = result * 37 + (batter_second_cnt != null ? batter_second_cnt.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (field1 != null) builder.append(", field1=").append(field1);
    if (field2 != null) builder.append(", field2=").append(field2);
    if (stage != null) builder.append(", stage=").append(stage);
    if (start_receive_count != null) builder.append(", start_receive_count=").append(start_receive_count);
    if (currency_count != null) builder.append(", currency_count=").append(currency_count);
    if (batter_envelope_stage_reward != null) builder.append(", batter_envelope_stage_reward=").append(batter_envelope_stage_reward);
    if (stage_reward != null) builder.append(", stage_reward=").append(stage_reward);
    if (batter_second_cnt != null) builder.append(", batter_second_cnt=").append(batter_second_cnt);
    return builder.replace(0, 2, "BatterEnvelopeConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BatterEnvelopeConfig, Builder> {
    public Integer field1;
    public Integer field2;
    public Stage stage;
    public Integer start_receive_count;
    public Integer currency_count;
    public BatterEnvelopeStageReward batter_envelope_stage_reward;
    public String stage_reward;
    public Integer batter_second_cnt;

    public Builder() {
      field1 = DEFAULT_FIELD1;
      field2 = DEFAULT_FIELD2;
      start_receive_count = DEFAULT_START_RECEIVE_COUNT;
      currency_count = DEFAULT_CURRENCY_COUNT;
      stage_reward = DEFAULT_STAGE_REWARD;
      batter_second_cnt = DEFAULT_BATTER_SECOND_CNT;
    }

    public Builder field1(Integer field1) {
      this.field1 = field1;
      return this;
    }

    public Builder field2(Integer field2) {
      this.field2 = field2;
      return this;
    }

    public Builder stage(Stage stage) {
      this.stage = stage;
      return this;
    }

    public Builder start_receive_count(Integer start_receive_count) {
      this.start_receive_count = start_receive_count;
      return this;
    }

    public Builder currency_count(Integer currency_count) {
      this.currency_count = currency_count;
      return this;
    }

    public Builder batter_envelope_stage_reward(BatterEnvelopeStageReward batter_envelope_stage_reward) {
      this.batter_envelope_stage_reward = batter_envelope_stage_reward;
      return this;
    }

    public Builder stage_reward(String stage_reward) {
      this.stage_reward = stage_reward;
      return this;
    }

    public Builder batter_second_cnt(Integer batter_second_cnt) {
      this.batter_second_cnt = batter_second_cnt;
      return this;
    }

    @Override
    public BatterEnvelopeConfig build() {
      return new BatterEnvelopeConfig(field1, field2, stage, start_receive_count, currency_count, batter_envelope_stage_reward, stage_reward, batter_second_cnt, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BatterEnvelopeConfig extends ProtoAdapter<BatterEnvelopeConfig> {

    public ProtoAdapter_BatterEnvelopeConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, BatterEnvelopeConfig.class);
    }

    @Override
    public int encodedSize(BatterEnvelopeConfig value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.field1)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.field2)
          + Stage.ADAPTER.encodedSizeWithTag(3, value.stage)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.start_receive_count)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.currency_count)
          + BatterEnvelopeStageReward.ADAPTER.encodedSizeWithTag(6, value.batter_envelope_stage_reward)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.stage_reward)
          + ProtoAdapter.INT32.encodedSizeWithTag(8, value.batter_second_cnt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatterEnvelopeConfig value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.field1);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.field2);
      Stage.ADAPTER.encodeWithTag(writer, 3, value.stage);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.start_receive_count);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.currency_count);
      BatterEnvelopeStageReward.ADAPTER.encodeWithTag(writer, 6, value.batter_envelope_stage_reward);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.stage_reward);
      ProtoAdapter.INT32.encodeWithTag(writer, 8, value.batter_second_cnt);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatterEnvelopeConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.field1(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.field2(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.stage(Stage.ADAPTER.decode(reader)); break;
          case 4: builder.start_receive_count(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.currency_count(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.batter_envelope_stage_reward(BatterEnvelopeStageReward.ADAPTER.decode(reader)); break;
          case 7: builder.stage_reward(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.batter_second_cnt(ProtoAdapter.INT32.decode(reader)); break;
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
      if (builder.stage != null) builder.stage = Stage.ADAPTER.redact(builder.stage);
      if (builder.batter_envelope_stage_reward != null) builder.batter_envelope_stage_reward = BatterEnvelopeStageReward.ADAPTER.redact(builder.batter_envelope_stage_reward);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
