/*
 * Wraps the reply to a receive request: an ErrNo status at tag 1, a string at tag 2 and a nested
 * UserEnvelopeReceiveInfo message at tag 3. Builder presets the status to ErrNo.SUCCESS and the
 * string to "" but leaves the nested message null. ADAPTER delegates the nested field to
 * UserEnvelopeReceiveInfo.ADAPTER for sizing, writing, reading and redaction. An ErrNo number that
 * the enum does not know is kept as unknown data rather than rejected.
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

public final class EnvelopeReceiveResponse extends AndroidMessage<EnvelopeReceiveResponse, EnvelopeReceiveResponse.Builder> {
  /**
   * Initialized ahead of CREATOR, which depends on it.
   */
  public static final ProtoAdapter<EnvelopeReceiveResponse> ADAPTER = new ProtoAdapter_EnvelopeReceiveResponse();

  public static final Parcelable.Creator<EnvelopeReceiveResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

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
   * A nested message, so it is null whenever the reply did not include it; there is no default for
   * this field.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.envelope.UserEnvelopeReceiveInfo#ADAPTER"
  )
  public final UserEnvelopeReceiveInfo user_envelope_receive_info;

  public EnvelopeReceiveResponse(ErrNo err_no, String err_tips, UserEnvelopeReceiveInfo user_envelope_receive_info) {
    this(err_no, err_tips, user_envelope_receive_info, ByteString.EMPTY);
  }

  /**
   * The unknown bytes passed here are re-emitted after the known fields when the message is
   * encoded.
   */
  public EnvelopeReceiveResponse(ErrNo err_no, String err_tips, UserEnvelopeReceiveInfo user_envelope_receive_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.user_envelope_receive_info = user_envelope_receive_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.user_envelope_receive_info = user_envelope_receive_info;
    // Copies the nested message by reference; it is itself immutable.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeReceiveResponse)) return false;
    EnvelopeReceiveResponse o = (EnvelopeReceiveResponse) other;
    // Recurses into the nested message's own equals, which in turn compares its own unknown bytes.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(user_envelope_receive_info, o.user_envelope_receive_info);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Hashes the nested message through its own cached hashCode.
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (user_envelope_receive_info != null ? user_envelope_receive_info.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (user_envelope_receive_info != null) builder.append(", user_envelope_receive_info=").append(user_envelope_receive_info);
    // The nested message is printed through its own toString.
    return builder.replace(0, 2, "EnvelopeReceiveResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnvelopeReceiveResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public UserEnvelopeReceiveInfo user_envelope_receive_info;

    /**
     * user_envelope_receive_info has no preset, so a reply decoded without tag 3 keeps it null.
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

    public Builder user_envelope_receive_info(UserEnvelopeReceiveInfo user_envelope_receive_info) {
      this.user_envelope_receive_info = user_envelope_receive_info;
      return this;
    }

    @Override
    public EnvelopeReceiveResponse build() {
      return new EnvelopeReceiveResponse(err_no, err_tips, user_envelope_receive_info, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnvelopeReceiveResponse extends ProtoAdapter<EnvelopeReceiveResponse> {

    public ProtoAdapter_EnvelopeReceiveResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeReceiveResponse.class);
    }

    @Override
    public int encodedSize(EnvelopeReceiveResponse value) {
      // UserEnvelopeReceiveInfo.ADAPTER sizes the nested message including its length prefix; a
      // null nested value adds nothing.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserEnvelopeReceiveInfo.ADAPTER.encodedSizeWithTag(3, value.user_envelope_receive_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeReceiveResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserEnvelopeReceiveInfo.ADAPTER.encodeWithTag(writer, 3, value.user_envelope_receive_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeReceiveResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // ErrNo.ADAPTER throws when the number matches no constant.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is stored as an unknown varint under tag 1, so re-encoding writes
              // it back; err_no meanwhile keeps the Builder default SUCCESS, so callers can see
              // SUCCESS even when the wire held another number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Reads the nested message within its length prefix and keeps the last occurrence if tag
          // 3 repeats.
          case 3: builder.user_envelope_receive_info(UserEnvelopeReceiveInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the unknown bytes buffered since beginMessage, including skipped tags but not the
      // ErrNo value already added above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeReceiveResponse redact(EnvelopeReceiveResponse value) {
      Builder builder = value.newBuilder();
      // The nested message is redacted too, which strips its unknown bytes before this message's
      // own are cleared.
      if (builder.user_envelope_receive_info != null) builder.user_envelope_receive_info = UserEnvelopeReceiveInfo.ADAPTER.redact(builder.user_envelope_receive_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
