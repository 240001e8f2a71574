/*
 * Holds an immutable response made of an ErrNo status, an error text and one nested
 * BatterEnvelopeConfig, and converts it to and from protobuf bytes under tags 1 to 3. Decoding
 * fills a Builder and builds the message, and the nested config is read, sized, written and
 * redacted by BatterEnvelopeConfig.ADAPTER. Unlike the two scalar fields, the config has no
 * Builder default, so it is null whenever tag 3 is absent and callers must check it. Status
 * numbers the ErrNo adapter cannot map are saved as unknown fields.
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
import edu.drariza.common.ErrNo;
import java.io.IOException;
import okio.ByteString;

public final class EnvelopeGetConfigResponse extends AndroidMessage<EnvelopeGetConfigResponse, EnvelopeGetConfigResponse.Builder> {
  /**
   * Declared before CREATOR because newCreator reads this field while static fields initialize in
   * order.
   */
  public static final ProtoAdapter<EnvelopeGetConfigResponse> ADAPTER = new ProtoAdapter_EnvelopeGetConfigResponse();

  public static final Parcelable.Creator<EnvelopeGetConfigResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder defaults for tags 1 and 2; there is none for the config.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * A message-typed field, written as a length-delimited nested message, and may be null.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.envelope.BatterEnvelopeConfig#ADAPTER"
  )
  public final BatterEnvelopeConfig batter_envelopeConfig;

  public EnvelopeGetConfigResponse(ErrNo err_no, String err_tips, BatterEnvelopeConfig batter_envelopeConfig) {
    this(err_no, err_tips, batter_envelopeConfig, ByteString.EMPTY);
  }

  public EnvelopeGetConfigResponse(ErrNo err_no, String err_tips, BatterEnvelopeConfig batter_envelopeConfig, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The config is kept by reference, not copied.
    this.batter_envelopeConfig = batter_envelopeConfig;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The builder shares the same config object with this message.
    builder.batter_envelopeConfig = batter_envelopeConfig;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeGetConfigResponse)) return false;
    EnvelopeGetConfigResponse o = (EnvelopeGetConfigResponse) other;
    // Unknown bytes, status, tips and the nested config must all match; the config is compared
    // through its own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(batter_envelopeConfig, o.batter_envelopeConfig);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      // The nested config adds its own hash, so the result depends on that class's hashCode.
      result = result * 37 + (batter_envelopeConfig != null ? batter_envelopeConfig.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // The nested config prints through its own toString inside this one.
    if (batter_envelopeConfig != null) builder.append(", batter_envelopeConfig=").append(batter_envelopeConfig);
    return builder.replace(0, 2, "EnvelopeGetConfigResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnvelopeGetConfigResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public BatterEnvelopeConfig batter_envelopeConfig;

    /**
     * batter_envelopeConfig is left null, so a decode without tag 3 yields a message whose config
     * is null.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder batter_envelopeConfig(BatterEnvelopeConfig batter_envelopeConfig) {
      this.batter_envelopeConfig = batter_envelopeConfig;
      return this;
    }

    @Override
    public EnvelopeGetConfigResponse build() {
      return new EnvelopeGetConfigResponse(err_no, err_tips, batter_envelopeConfig, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnvelopeGetConfigResponse extends ProtoAdapter<EnvelopeGetConfigResponse> {

    public ProtoAdapter_EnvelopeGetConfigResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeGetConfigResponse.class);
    }

    @Override
    public int encodedSize(EnvelopeGetConfigResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + BatterEnvelopeConfig.ADAPTER.encodedSizeWithTag(3, value.batter_envelopeConfig)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeGetConfigResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      BatterEnvelopeConfig.ADAPTER.encodeWithTag(writer, 3, value.batter_envelopeConfig);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeGetConfigResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An unmapped status number is caught and saved as a varint unknown field under tag
              // 1, while err_no stays SUCCESS; encode later writes both.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // If tag 3 appears more than once, the last config read replaces the earlier one; the
          // two are not merged.
          case 3: builder.batter_envelopeConfig(BatterEnvelopeConfig.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeGetConfigResponse redact(EnvelopeGetConfigResponse value) {
      Builder builder = value.newBuilder();
      // The nested config is redacted only when present, so a null config stays null and the
      // adapter is never given null.
      if (builder.batter_envelopeConfig != null) builder.batter_envelopeConfig = BatterEnvelopeConfig.ADAPTER.redact(builder.batter_envelopeConfig);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
