/*
 * Carries an on/off flag, a start time and a timeout, the last two held as longs, as an immutable
 * message that can be written to and read from protobuf bytes and Android parcels. Instances come
 * from the constructors, from Builder, or from ADAPTER.decode, and newBuilder copies one back into
 * a Builder for edits. ADAPTER writes tags 1 to 3 in order and then any unknown-field bytes kept
 * from decoding, so fields this class does not know survive a decode-and-encode round trip.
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

public final class Ticker extends AndroidMessage<Ticker, Ticker.Builder> {
  public static final ProtoAdapter<Ticker> ADAPTER = new ProtoAdapter_Ticker();

  /**
   * Rebuilds instances from a Parcel through ADAPTER, so parcelling uses the same encoding as the
   * byte form.
   */
  public static final Parcelable.Creator<Ticker> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the values a fresh Builder starts from. The constructors apply none of them, so a
   * message built directly may hold nulls.
   */
  public static final Boolean DEFAULT_SWITCH_ = false;
  public static final Long DEFAULT_BEGIN_TIME_MS = 0L;
  public static final Long DEFAULT_TIMEOUT_MS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean switch_;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long begin_time_ms;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timeout_ms;

  /**
   * Builds a message with no unknown fields. Null arguments are kept as null and are skipped when
   * encoding.
   */
  public Ticker(Boolean switch_, Long begin_time_ms, Long timeout_ms) {
    this(switch_, begin_time_ms, timeout_ms, ByteString.EMPTY);
  }

  public Ticker(Boolean switch_, Long begin_time_ms, Long timeout_ms, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.switch_ = switch_;
    this.begin_time_ms = begin_time_ms;
    this.timeout_ms = timeout_ms;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.switch_ = switch_;
    builder.begin_time_ms = begin_time_ms;
    builder.timeout_ms = timeout_ms;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Ticker)) return false;
    Ticker o = (Ticker) other;
    // Unknown-field bytes take part in equality, so two messages with equal known fields but
    // different retained unknown data are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(switch_, o.switch_)
        && Internal.equals(begin_time_ms, o.begin_time_ms)
        && Internal.equals(timeout_ms, o.timeout_ms);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class field, where 0 means not yet computed. A hash that
    // really comes out as 0 is recomputed on each call and gives the same result.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (switch_ != null ? switch_.hashCode() : 0);
      result = result * 37 + (begin_time_ms != null ? begin_time_ms.hashCode() : 0);
      result = result * 37 + (timeout_ms != null ? timeout_ms.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (switch_ != null) builder.append(", switch_=").append(switch_);
    if (begin_time_ms != null) builder.append(", begin_time_ms=").append(begin_time_ms);
    if (timeout_ms != null) builder.append(", timeout_ms=").append(timeout_ms);
    // Each present field adds a leading ", ", and replace(0, 2, ...) turns the first of these into
    // the class prefix. For example, switch_=true, begin_time_ms=5 and a null timeout_ms give
    // "Ticker{switch_=true, begin_time_ms=5}". With every field null, the empty buffer becomes
    // "Ticker{}".
    return builder.replace(0, 2, "Ticker{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Ticker, Builder> {
    public Boolean switch_;
    public Long begin_time_ms;
    public Long timeout_ms;

    /**
     * Unlike the constructors, a Builder starts from false, 0 and 0, so a decode that sees none of
     * the tags yields those values rather than nulls.
     */
    public Builder() {
      switch_ = DEFAULT_SWITCH_;
      begin_time_ms = DEFAULT_BEGIN_TIME_MS;
      timeout_ms = DEFAULT_TIMEOUT_MS;
    }

    public Builder switch_(Boolean switch_) {
      this.switch_ = switch_;
      return this;
    }

    public Builder begin_time_ms(Long begin_time_ms) {
      this.begin_time_ms = begin_time_ms;
      return this;
    }

    public Builder timeout_ms(Long timeout_ms) {
      this.timeout_ms = timeout_ms;
      return this;
    }

    @Override
    public Ticker build() {
      return new Ticker(switch_, begin_time_ms, timeout_ms, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Ticker extends ProtoAdapter<Ticker> {

    public ProtoAdapter_Ticker() {
      super(FieldEncoding.LENGTH_DELIMITED, Ticker.class);
    }

    @Override
    public int encodedSize(Ticker value) {
      // Must stay in step with encode: the same three fields plus the unknown bytes, with each
      // null field adding nothing.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.switch_)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.begin_time_ms)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.timeout_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Ticker value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.switch_);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.begin_time_ms);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.timeout_ms);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Ticker decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields once
      // nextTag returns -1, which marks the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.switch_(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          case 2: builder.begin_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.timeout_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are kept by the reader rather than dropped, and are attached
            // to the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Ticker redact(Ticker value) {
      // No field here is marked for redaction, so the copy keeps every known value and loses only
      // the unknown-field bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
