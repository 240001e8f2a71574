/*
 * Immutable message with two 64-bit values, poll_start_time and last_alive_time, encoded as
 * protobuf INT64 fields 1 and 2, with a Builder and a Wire adapter. The Builder defaults both to
 * 0L, so a decoded message missing either tag reports 0 rather than null, while the constructors
 * let null through. Unknown tags are preserved on decode and written back after the known fields
 * on encode.
 */
package edu.drariza.channel;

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

public final class FsmExtra extends AndroidMessage<FsmExtra, FsmExtra.Builder> {
  public static final ProtoAdapter<FsmExtra> ADAPTER = new ProtoAdapter_FsmExtra();

  public static final Parcelable.Creator<FsmExtra> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Boxed defaults copied into every new Builder.
   */
  public static final Long DEFAULT_POLL_START_TIME = 0L;
  public static final Long DEFAULT_LAST_ALIVE_TIME = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long poll_start_time;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long last_alive_time;

  public FsmExtra(Long poll_start_time, Long last_alive_time) {
    this(poll_start_time, last_alive_time, ByteString.EMPTY);
  }

  /**
   * Main constructor; stores both values as given, null included, and keeps the unknown bytes for
   * equals, hashCode and encode.
   */
  public FsmExtra(Long poll_start_time, Long last_alive_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.poll_start_time = poll_start_time;
    this.last_alive_time = last_alive_time;
  }

  @Override
  public Builder newBuilder() {
    // The Builder starts with this instance's values and unknown bytes, so changing it leaves this
    // instance as it is.
    Builder builder = new Builder();
    builder.poll_start_time = poll_start_time;
    builder.last_alive_time = last_alive_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FsmExtra)) return false;
    FsmExtra o = (FsmExtra) other;
    // Internal.equals is used for both Longs because the constructors accept null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(poll_start_time, o.poll_start_time)
        && Internal.equals(last_alive_time, o.last_alive_time);
  }

  @Override
  public int hashCode() {
    // Starts from the unknown bytes' hash and folds in each Long as result*37+hash, with null
    // counting 0; the value is cached unless it is 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (poll_start_time != null ? poll_start_time.hashCode() : 0);
      result = result * 37 + (last_alive_time != null ? last_alive_time.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null fields are skipped, e.g. poll_start_time 0 and last_alive_time null print as
    // FsmExtra{poll_start_time=0}.
    if (poll_start_time != null) builder.append(", poll_start_time=").append(poll_start_time);
    if (last_alive_time != null) builder.append(", last_alive_time=").append(last_alive_time);
    return builder.replace(0, 2, "FsmExtra{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FsmExtra, Builder> {
    public Long poll_start_time;
    public Long last_alive_time;

    public Builder() {
      poll_start_time = DEFAULT_POLL_START_TIME;
      last_alive_time = DEFAULT_LAST_ALIVE_TIME;
    }

    public Builder poll_start_time(Long poll_start_time) {
      this.poll_start_time = poll_start_time;
      return this;
    }

    public Builder last_alive_time(Long last_alive_time) {
      this.last_alive_time = last_alive_time;
      return this;
    }

    @Override
    public FsmExtra build() {
      return new FsmExtra(poll_start_time, last_alive_time, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmExtra extends ProtoAdapter<FsmExtra> {

    public ProtoAdapter_FsmExtra() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmExtra.class);
    }

    @Override
    public int encodedSize(FsmExtra value) {
      // Each field's tag and value size plus the unknown bytes, matching what encode writes.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.poll_start_time)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.last_alive_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmExtra value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.poll_start_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.last_alive_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmExtra decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag gives -1; a repeated tag keeps the last value read.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.poll_start_time(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.last_alive_time(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Tags other than 1 and 2 are read here and returned as unknown bytes when the message
            // ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmExtra redact(FsmExtra value) {
      // Both fields are plain numbers, so redaction only clears the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
