/*
 * Holds an immutable record of an envelope id, an EnvelopeType, a send_copy text, a CurrencyType
 * and a long send_ts_ms value, and converts it to and from protobuf bytes under tags 1 to 5.
 * Decoding runs through a Builder seeded with defaults, so absent tags come back as empty text,
 * the two Unknown enum constants and 0. The two enum tags go through their own adapters, and a
 * number either adapter cannot map is kept among the unknown fields instead of ending the decode.
 * The same ADAPTER serves Parcel transport through CREATOR as well as sizing, encoding and
 * redaction.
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

public final class EnvelopeFsmData extends AndroidMessage<EnvelopeFsmData, EnvelopeFsmData.Builder> {
  /**
   * Declared before CREATOR because static fields initialize in order and newCreator needs this
   * adapter to be set.
   */
  public static final ProtoAdapter<EnvelopeFsmData> ADAPTER = new ProtoAdapter_EnvelopeFsmData();

  public static final Parcelable.Creator<EnvelopeFsmData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are used only by the Builder constructor; the constructors take whatever is
   * passed, including null.
   */
  public static final String DEFAULT_ENVELOP_ID = "";
  public static final EnvelopeType DEFAULT_ENVELOPE_TYPE = EnvelopeType.EnvelopUnknown;
  public static final String DEFAULT_SEND_COPY = "";
  /**
   * CurrencyTypeUnknown is the only CurrencyType constant, so a decoded message always holds it
   * here, and any other number on the wire ends up in the unknown fields.
   */
  public static final CurrencyType DEFAULT_CURRENCY_TYPE = CurrencyType.CurrencyTypeUnknown;
  public static final Long DEFAULT_SEND_TS_MS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String envelop_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.envelope.EnvelopeType#ADAPTER"
  )
  public final EnvelopeType envelope_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String send_copy;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.envelope.CurrencyType#ADAPTER"
  )
  public final CurrencyType currency_type;

  /**
   * A null send_ts_ms is skipped by encode, while 0 is written.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long send_ts_ms;

  public EnvelopeFsmData(String envelop_id, EnvelopeType envelope_type, String send_copy, CurrencyType currency_type, Long send_ts_ms) {
    this(envelop_id, envelope_type, send_copy, currency_type, send_ts_ms, ByteString.EMPTY);
  }

  /**
   * Stores the arguments as given, with no defaults filled in and no checks.
   */
  public EnvelopeFsmData(String envelop_id, EnvelopeType envelope_type, String send_copy, CurrencyType currency_type, Long send_ts_ms, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.envelop_id = envelop_id;
    this.envelope_type = envelope_type;
    this.send_copy = send_copy;
    this.currency_type = currency_type;
    this.send_ts_ms = send_ts_ms;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.envelop_id = envelop_id;
    builder.envelope_type = envelope_type;
    builder.send_copy = send_copy;
    builder.currency_type = currency_type;
    builder.send_ts_ms = send_ts_ms;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeFsmData)) return false;
    EnvelopeFsmData o = (EnvelopeFsmData) other;
    // Internal.equals tolerates null on either side; the enum fields compare by identity, since
    // each constant is a single instance.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(envelop_id, o.envelop_id)
        && Internal.equals(envelope_type, o.envelope_type)
        && Internal.equals(send_copy, o.send_copy)
        && Internal.equals(currency_type, o.currency_type)
        && Internal.equals(send_ts_ms, o.send_ts_ms);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    // Enum hashCode is the identity hash, so this value can differ between runs for equal content;
    // it is only cached per instance, not meant to be stored.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (envelop_id != null ? envelop_id.hashCode() : 0);
      result = result * 37 + (envelope_type != null ? envelope_type.hashCode() : 0);
      result = result * 37 + (send_copy != null ? send_copy.hashCode() : 0);
      result = result * 37 + (currency_type != null ? currency_type.hashCode() : 0);
      result = result * 37 + (send_ts_ms != null ? send_ts_ms.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (envelop_id != null) builder.append(", envelop_id=").append(envelop_id);
    if (envelope_type != null) builder.append(", envelope_type=").append(envelope_type);
    if (send_copy != null) builder.append(", send_copy=").append(send_copy);
    if (currency_type != null) builder.append(", currency_type=").append(currency_type);
    if (send_ts_ms != null) builder.append(", send_ts_ms=").append(send_ts_ms);
    // For example, with only envelop_id set to "e1" the buffer is ", envelop_id=e1" and the result
    // is EnvelopeFsmData{envelop_id=e1}.
    return builder.replace(0, 2, "EnvelopeFsmData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnvelopeFsmData, Builder> {
    public String envelop_id;
    public EnvelopeType envelope_type;
    public String send_copy;
    public CurrencyType currency_type;
    public Long send_ts_ms;

    /**
     * Decode starts from these values, so a message read from bytes never has null fields for tags
     * that were absent.
     */
    public Builder() {
      envelop_id = DEFAULT_ENVELOP_ID;
      envelope_type = DEFAULT_ENVELOPE_TYPE;
      send_copy = DEFAULT_SEND_COPY;
      currency_type = DEFAULT_CURRENCY_TYPE;
      send_ts_ms = DEFAULT_SEND_TS_MS;
    }

    public Builder envelop_id(String envelop_id) {
      this.envelop_id = envelop_id;
      return this;
    }

    public Builder envelope_type(EnvelopeType envelope_type) {
      this.envelope_type = envelope_type;
      return this;
    }

    public Builder send_copy(String send_copy) {
      this.send_copy = send_copy;
      return this;
    }

    public Builder currency_type(CurrencyType currency_type) {
      this.currency_type = currency_type;
      return this;
    }

    public Builder send_ts_ms(Long send_ts_ms) {
      this.send_ts_ms = send_ts_ms;
      return this;
    }

    @Override
    public EnvelopeFsmData build() {
      return new EnvelopeFsmData(envelop_id, envelope_type, send_copy, currency_type, send_ts_ms, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnvelopeFsmData extends ProtoAdapter<EnvelopeFsmData> {

    public ProtoAdapter_EnvelopeFsmData() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeFsmData.class);
    }

    @Override
    public int encodedSize(EnvelopeFsmData value) {
      // Each enum adds its tag plus the varint of getValue; this list must match encode field for
      // field, since enclosing messages write this size as the length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.envelop_id)
          + EnvelopeType.ADAPTER.encodedSizeWithTag(2, value.envelope_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.send_copy)
          + CurrencyType.ADAPTER.encodedSizeWithTag(4, value.currency_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.send_ts_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeFsmData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.envelop_id);
      EnvelopeType.ADAPTER.encodeWithTag(writer, 2, value.envelope_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.send_copy);
      CurrencyType.ADAPTER.encodeWithTag(writer, 4, value.currency_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.send_ts_ms);
      // Unknown bytes, including enum numbers kept from decoding, go out after the five known
      // tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeFsmData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1; a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.envelop_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              // If tag 2 carries a number EnvelopeType has no constant for, the catch saves it as
              // a varint unknown field under tag 2 while envelope_type stays EnvelopUnknown;
              // encode then writes tag 2 twice, the default constant first and the saved number
              // after it.
              builder.envelope_type(EnvelopeType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.send_copy(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              // For example, a tag-4 value of 3 has no CurrencyType constant, so 3 is saved as a
              // varint unknown field under tag 4 and currency_type stays CurrencyTypeUnknown.
              builder.currency_type(CurrencyType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // INT64 is read as a plain varint.
          case 5: builder.send_ts_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeFsmData redact(EnvelopeFsmData value) {
      // No field is marked for redaction, so all five values stay and only unknown fields are
      // removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
