/*
 * Bundles a stopwatch_id string, the 64-bit values begin_ts_ms and duration_second, and a nested
 * StopwatchPosition into one protobuf message. Encoding writes tags 1 to 4 in order and delegates
 * the position to StopwatchPosition.ADAPTER, which in turn delegates its two points to
 * StopwatchPositionPoint.ADAPTER. Decode and redact walk the same chain. The Builder gives the id
 * and both numbers defaults but leaves position null, so a decoded message without tag 4 has no
 * position.
 */
package edu.drariza.stopwatch;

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

public final class StopwatchFsmData extends AndroidMessage<StopwatchFsmData, StopwatchFsmData.Builder> {
  public static final ProtoAdapter<StopwatchFsmData> ADAPTER = new ProtoAdapter_StopwatchFsmData();

  public static final Parcelable.Creator<StopwatchFsmData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_STOPWATCH_ID = "";
  /**
   * Boxed so a constructor caller can pass null; the Builder starts both numeric fields at 0.
   */
  public static final Long DEFAULT_BEGIN_TS_MS = 0L;
  public static final Long DEFAULT_DURATION_SECOND = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stopwatch_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long begin_ts_ms;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long duration_second;

  /**
   * Carried as a length-delimited sub-message whose bytes StopwatchPosition.ADAPTER measures and
   * writes.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.stopwatch.StopwatchPosition#ADAPTER"
  )
  public final StopwatchPosition position;

  public StopwatchFsmData(String stopwatch_id, Long begin_ts_ms, Long duration_second, StopwatchPosition position) {
    this(stopwatch_id, begin_ts_ms, duration_second, position, ByteString.EMPTY);
  }

  public StopwatchFsmData(String stopwatch_id, Long begin_ts_ms, Long duration_second, StopwatchPosition position, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.stopwatch_id = stopwatch_id;
    this.begin_ts_ms = begin_ts_ms;
    this.duration_second = duration_second;
    this.position = position;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.stopwatch_id = stopwatch_id;
    builder.begin_ts_ms = begin_ts_ms;
    builder.duration_second = duration_second;
    builder.position = position;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StopwatchFsmData)) return false;
    StopwatchFsmData o = (StopwatchFsmData) other;
    // Internal.equals on position defers to StopwatchPosition.equals, so equality reaches down
    // through both points and their unknown bytes.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(stopwatch_id, o.stopwatch_id)
        && Internal.equals(begin_ts_ms, o.begin_ts_ms)
        && Internal.equals(duration_second, o.duration_second)
        && Internal.equals(position, o.position);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (stopwatch_id != null ? stopwatch_id.hashCode() : 0);
      result = result * 37 + (begin_ts_ms != null ? begin_ts_ms.hashCode() : 0);
      // Long.hashCode is (int)(v ^ (v >>> 32)), so a duration of 5 contributes 5 while 2^32
      // contributes 1.
      result = result * 37 + (duration_second != null ? duration_second.hashCode() : 0);
      result = result * 37 + (position != null ? position.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (stopwatch_id != null) builder.append(", stopwatch_id=").append(stopwatch_id);
    if (begin_ts_ms != null) builder.append(", begin_ts_ms=").append(begin_ts_ms);
    if (duration_second != null) builder.append(", duration_second=").append(duration_second);
    if (position != null) builder.append(", position=").append(position);
    return builder.replace(0, 2, "StopwatchFsmData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StopwatchFsmData, Builder> {
    public String stopwatch_id;
    public Long begin_ts_ms;
    public Long duration_second;
    public StopwatchPosition position;

    /**
     * position has no default and stays null unless set or copied in by newBuilder.
     */
    public Builder() {
      stopwatch_id = DEFAULT_STOPWATCH_ID;
      begin_ts_ms = DEFAULT_BEGIN_TS_MS;
      duration_second = DEFAULT_DURATION_SECOND;
    }

    public Builder stopwatch_id(String stopwatch_id) {
      this.stopwatch_id = stopwatch_id;
      return this;
    }

    public Builder begin_ts_ms(Long begin_ts_ms) {
      this.begin_ts_ms = begin_ts_ms;
      return this;
    }

    public Builder duration_second(Long duration_second) {
      this.duration_second = duration_second;
      return this;
    }

    public Builder position(StopwatchPosition position) {
      this.position = position;
      return this;
    }

    @Override
    public StopwatchFsmData build() {
      return new StopwatchFsmData(stopwatch_id, begin_ts_ms, duration_second, position, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StopwatchFsmData extends ProtoAdapter<StopwatchFsmData> {

    public ProtoAdapter_StopwatchFsmData() {
      super(FieldEncoding.LENGTH_DELIMITED, StopwatchFsmData.class);
    }

    @Override
    public int encodedSize(StopwatchFsmData value) {
      // INT64 values are varints: begin_ts_ms 300 costs a key byte plus 2 value bytes, and a
      // negative value takes 10 value bytes. A null position adds nothing; otherwise it adds a key
      // byte, a varint length and the nested encodedSize.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.stopwatch_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.begin_ts_ms)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.duration_second)
          + StopwatchPosition.ADAPTER.encodedSizeWithTag(4, value.position)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StopwatchFsmData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.stopwatch_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.begin_ts_ms);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.duration_second);
      StopwatchPosition.ADAPTER.encodeWithTag(writer, 4, value.position);
      // Unknown bytes are written last, after every known tag, exactly as they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StopwatchFsmData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.stopwatch_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.begin_ts_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.duration_second(ProtoAdapter.INT64.decode(reader)); break;
          // The nested adapter reads the position in full; a second tag 4 replaces the first
          // position instead of merging with it.
          case 4: builder.position(StopwatchPosition.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StopwatchFsmData redact(StopwatchFsmData value) {
      Builder builder = value.newBuilder();
      // Redaction recurses so the position's points and their unknown bytes are stripped too; the
      // null check skips the call when no position was set.
      if (builder.position != null) builder.position = StopwatchPosition.ADAPTER.redact(builder.position);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
