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

  public static final Integer DEFAULT_FIELD1 = 0;
  public static final Integer DEFAULT_FIELD2 = 0;
  public static final Integer DEFAULT_FIELD3 = 0;
  public static final String DEFAULT_FIELD4 = "";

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
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer field3;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String field4;

  public BatterEnvelopeStageReward(Integer field1, Integer field2, Integer field3, String field4) {
    this(field1, field2, field3, field4, ByteString.EMPTY);
  }

  public BatterEnvelopeStageReward(Integer field1, Integer field2, Integer field3, String field4, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.field1 = field1;
    this.field2 = field2;
    this.field3 = field3;
    this.field4 = field4;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.field1 = field1;
    builder.field2 = field2;
    builder.field3 = field3;
    builder.field4 = field4;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BatterEnvelopeStageReward)) return false;
    BatterEnvelopeStageReward o = (BatterEnvelopeStageReward) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(field1, o.field1)
        && Internal.equals(field2, o.field2)
        && Internal.equals(field3, o.field3)
        && Internal.equals(field4, o.field4);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (field1 != null ? field1.hashCode() : 0);
      result = result * 37 + (field2 != null ? field2.hashCode() : 0);
      result = result * 37 + (field3 != null ? field3.hashCode() : 0);
      result = result * 37 + (field4 != null ? field4.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (field1 != null) builder.append(", field1=").append(field1);
    if (field2 != null) builder.append(", field2=").append(field2);
    if (field3 != null) builder.append(", field3=").append(field3);
    if (field4 != null) builder.append(", field4=").append(field4);
    return builder.replace(0, 2, "BatterEnvelopeStageReward{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BatterEnvelopeStageReward, Builder> {
    public Integer field1;
    public Integer field2;
    public Integer field3;
    public String field4;

    public Builder() {
      field1 = DEFAULT_FIELD1;
      field2 = DEFAULT_FIELD2;
      field3 = DEFAULT_FIELD3;
      field4 = DEFAULT_FIELD4;
    }

    public Builder field1(Integer field1) {
      this.field1 = field1;
      return this;
    }

    public Builder field2(Integer field2) {
      this.field2 = field2;
      return this;
    }

    public Builder field3(Integer field3) {
      this.field3 = field3;
      return this;
    }

    public Builder field4(String field4) {
      this.field4 = field4;
      return this;
    }

    @Override
    public BatterEnvelopeStageReward build() {
      return new BatterEnvelopeStageReward(field1, field2, field3, field4, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BatterEnvelopeStageReward extends ProtoAdapter<BatterEnvelopeStageReward> {

    public ProtoAdapter_BatterEnvelopeStageReward() {
      super(FieldEncoding.LENGTH_DELIMITED, BatterEnvelopeStageReward.class);
    }

    @Override
    public int encodedSize(BatterEnvelopeStageReward value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.field1)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.field2)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.field3)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.field4)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatterEnvelopeStageReward value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.field1);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.field2);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.field3);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.field4);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatterEnvelopeStageReward decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.field1(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.field2(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.field3(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.field4(ProtoAdapter.STRING.decode(reader)); break;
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
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
