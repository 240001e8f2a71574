/*
 * Defines an immutable protobuf message with a HonorType at tag 1, a 32-bit count at tag 2 and an
 * AccumulativeHonorLevel value at tag 3, plus unrecognized wire fields. The Builder gives the
 * first two fields defaults but leaves tag 3 null, so that field appears in the encoding only when
 * set. The adapter decodes into a Builder, treats an unmatched HonorType number as an unknown
 * field, and encodes fields in tag order. Redaction passes the tag 3 value through its own
 * adapter's redact. CREATOR parcels through ADAPTER.
 */
package edu.drariza.chat;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import edu.drariza.common.AccumulativeHonorLevel;
import edu.drariza.common.HonorType;
import java.io.IOException;
import okio.ByteString;

public final class ChatHonor extends AndroidMessage<ChatHonor, ChatHonor.Builder> {
  public static final ProtoAdapter<ChatHonor> ADAPTER = new ProtoAdapter_ChatHonor();

  public static final Parcelable.Creator<ChatHonor> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the Builder's starting values. There is none for accumulative_honor_level, which
   * stays null until set.
   */
  public static final HonorType DEFAULT_HONOR_TYPE = HonorType.HonorTypeUnknown;
  public static final Integer DEFAULT_CONTINUOUS_RIGHT_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.HonorType#ADAPTER"
  )
  public final HonorType honor_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer continuous_right_cnt;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.AccumulativeHonorLevel#ADAPTER"
  )
  public final AccumulativeHonorLevel accumulative_honor_level;

  public ChatHonor(HonorType honor_type, Integer continuous_right_cnt, AccumulativeHonorLevel accumulative_honor_level) {
    // A message made this way starts without unknown fields.
    this(honor_type, continuous_right_cnt, accumulative_honor_level, ByteString.EMPTY);
  }

  public ChatHonor(HonorType honor_type, Integer continuous_right_cnt, AccumulativeHonorLevel accumulative_honor_level, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.honor_type = honor_type;
    this.continuous_right_cnt = continuous_right_cnt;
    this.accumulative_honor_level = accumulative_honor_level;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.honor_type = honor_type;
    builder.continuous_right_cnt = continuous_right_cnt;
    builder.accumulative_honor_level = accumulative_honor_level;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChatHonor)) return false;
    ChatHonor o = (ChatHonor) other;
    // Unknown bytes and all three fields must match. Nested levels are compared with their own
    // equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(honor_type, o.honor_type)
        && Internal.equals(continuous_right_cnt, o.continuous_right_cnt)
        && Internal.equals(accumulative_honor_level, o.accumulative_honor_level);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the superclass field, and a computed value of exactly 0 is recomputed
    // on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (honor_type != null ? honor_type.hashCode() : 0);
      result = result * 37 + (continuous_right_cnt != null ? continuous_right_cnt.hashCode() : 0);
      result = result * 37 + (accumulative_honor_level != null ? accumulative_honor_level.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (honor_type != null) builder.append(", honor_type=").append(honor_type);
    if (continuous_right_cnt != null) builder.append(", continuous_right_cnt=").append(continuous_right_cnt);
    if (accumulative_honor_level != null) builder.append(", accumulative_honor_level=").append(accumulative_honor_level);
    // The first ", " is replaced by "ChatHonor{". For example, a Builder left at its defaults
    // gives "ChatHonor{honor_type=HonorTypeUnknown, continuous_right_cnt=0}".
    return builder.replace(0, 2, "ChatHonor{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChatHonor, Builder> {
    public HonorType honor_type;
    public Integer continuous_right_cnt;
    public AccumulativeHonorLevel accumulative_honor_level;

    public Builder() {
      honor_type = DEFAULT_HONOR_TYPE;
      // accumulative_honor_level is deliberately not assigned, so it remains null.
      continuous_right_cnt = DEFAULT_CONTINUOUS_RIGHT_CNT;
    }

    public Builder honor_type(HonorType honor_type) {
      this.honor_type = honor_type;
      return this;
    }

    public Builder continuous_right_cnt(Integer continuous_right_cnt) {
      this.continuous_right_cnt = continuous_right_cnt;
      return this;
    }

    public Builder accumulative_honor_level(AccumulativeHonorLevel accumulative_honor_level) {
      this.accumulative_honor_level = accumulative_honor_level;
      return this;
    }

    @Override
    public ChatHonor build() {
      return new ChatHonor(honor_type, continuous_right_cnt, accumulative_honor_level, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ChatHonor extends ProtoAdapter<ChatHonor> {

    public ProtoAdapter_ChatHonor() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatHonor.class);
    }

    @Override
    public int encodedSize(ChatHonor value) {
      // The total must equal what encode writes. A null tag 3 contributes 0 bytes.
      return HonorType.ADAPTER.encodedSizeWithTag(1, value.honor_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.continuous_right_cnt)
          + AccumulativeHonorLevel.ADAPTER.encodedSizeWithTag(3, value.accumulative_honor_level)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChatHonor value) throws IOException {
      HonorType.ADAPTER.encodeWithTag(writer, 1, value.honor_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.continuous_right_cnt);
      AccumulativeHonorLevel.ADAPTER.encodeWithTag(writer, 3, value.accumulative_honor_level);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChatHonor decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends at -1 from nextTag, and a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An unmapped HonorType number makes the enum adapter throw instead of returning
              // null.
              builder.honor_type(HonorType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The number is kept as a tag 1 varint in unknown fields, so it survives
              // re-encoding. honor_type stays at HonorTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.continuous_right_cnt(ProtoAdapter.INT32.decode(reader)); break;
          // This value is decoded by its own adapter with no enum fallback, so an error inside it
          // propagates out of this decode.
          case 3: builder.accumulative_honor_level(AccumulativeHonorLevel.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token pairs with beginMessage above to close this message and collect the skipped
      // fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ChatHonor redact(ChatHonor value) {
      Builder builder = value.newBuilder();
      // The nested value is redacted only when present. Its redacted copy replaces the original in
      // the builder.
      if (builder.accumulative_honor_level != null) builder.accumulative_honor_level = AccumulativeHonorLevel.ADAPTER.redact(builder.accumulative_honor_level);
      // honor_type and continuous_right_cnt are left as they were.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
