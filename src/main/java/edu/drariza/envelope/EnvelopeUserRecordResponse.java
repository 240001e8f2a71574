/*
 * Answers a user-record query with four fields: an ErrNo status at tag 1, a string at tag 2, a
 * boolean at tag 3 and a nested UserEnvelopeReceiveInfo at tag 4. Builder presets the first three
 * to SUCCESS, "" and false but leaves the nested message null, so a reply without tag 4 decodes
 * with it null. ADAPTER writes the fields in tag order and then the unknown bytes, and decode
 * mirrors that through a Builder. Unknown ErrNo numbers survive as unknown data, and redact
 * recurses into the nested message.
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

public final class EnvelopeUserRecordResponse extends AndroidMessage<EnvelopeUserRecordResponse, EnvelopeUserRecordResponse.Builder> {
  /**
   * Declared first so CREATOR and every constructor call see it initialized.
   */
  public static final ProtoAdapter<EnvelopeUserRecordResponse> ADAPTER = new ProtoAdapter_EnvelopeUserRecordResponse();

  public static final Parcelable.Creator<EnvelopeUserRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  public static final Boolean DEFAULT_HAS_RECEIVED = false;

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
   * Read and written as a protobuf bool; the Builder default is false.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_received;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.envelope.UserEnvelopeReceiveInfo#ADAPTER"
  )
  public final UserEnvelopeReceiveInfo envelope_receive_info;

  public EnvelopeUserRecordResponse(ErrNo err_no, String err_tips, Boolean has_received, UserEnvelopeReceiveInfo envelope_receive_info) {
    this(err_no, err_tips, has_received, envelope_receive_info, ByteString.EMPTY);
  }

  /**
   * Stores all four values as given, nulls included.
   */
  public EnvelopeUserRecordResponse(ErrNo err_no, String err_tips, Boolean has_received, UserEnvelopeReceiveInfo envelope_receive_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.has_received = has_received;
    this.envelope_receive_info = envelope_receive_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.has_received = has_received;
    // Shares the immutable nested message rather than copying it.
    builder.envelope_receive_info = envelope_receive_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeUserRecordResponse)) return false;
    EnvelopeUserRecordResponse o = (EnvelopeUserRecordResponse) other;
    // Equality needs all four fields and the unknown bytes to match, the nested message through
    // its own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(has_received, o.has_received)
        && Internal.equals(envelope_receive_info, o.envelope_receive_info);
  }

  @Override
  public int hashCode() {
    // Combines unknown bytes and the four fields in declaration order with factor 37, caching any
    // non-zero result.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (has_received != null ? has_received.hashCode() : 0);
      result = result * 37 + (envelope_receive_info != null ? envelope_receive_info.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (has_received != null) builder.append(", has_received=").append(has_received);
    if (envelope_receive_info != null) builder.append(", envelope_receive_info=").append(envelope_receive_info);
    // The leading ", " of the first present field becomes the prefix, so has_received true alone
    // prints EnvelopeUserRecordResponse{has_received=true}.
    return builder.replace(0, 2, "EnvelopeUserRecordResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnvelopeUserRecordResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public Boolean has_received;
    public UserEnvelopeReceiveInfo envelope_receive_info;

    /**
     * envelope_receive_info gets no preset and stays null until set.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      has_received = DEFAULT_HAS_RECEIVED;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder has_received(Boolean has_received) {
      this.has_received = has_received;
      return this;
    }

    public Builder envelope_receive_info(UserEnvelopeReceiveInfo envelope_receive_info) {
      this.envelope_receive_info = envelope_receive_info;
      return this;
    }

    @Override
    public EnvelopeUserRecordResponse build() {
      return new EnvelopeUserRecordResponse(err_no, err_tips, has_received, envelope_receive_info, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnvelopeUserRecordResponse extends ProtoAdapter<EnvelopeUserRecordResponse> {

    public ProtoAdapter_EnvelopeUserRecordResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeUserRecordResponse.class);
    }

    @Override
    public int encodedSize(EnvelopeUserRecordResponse value) {
      // The nested size includes its length prefix; a null field adds 0 bytes and is left out by
      // encode.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_received)
          + UserEnvelopeReceiveInfo.ADAPTER.encodedSizeWithTag(4, value.envelope_receive_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeUserRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_received);
      UserEnvelopeReceiveInfo.ADAPTER.encodeWithTag(writer, 4, value.envelope_receive_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeUserRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // Throws when the number matches no ErrNo constant.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keeps the unrecognized number as an unknown varint under tag 1 so it is written
              // back on encode, while err_no stays at the Builder default SUCCESS.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag 3 overwrites the earlier value, as with every field here.
          case 3: builder.has_received(ProtoAdapter.BOOL.decode(reader)); break;
          // The nested adapter reads exactly the length-prefixed bytes of tag 4.
          case 4: builder.envelope_receive_info(UserEnvelopeReceiveInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Appends the unknown bytes the reader gathered for skipped tags, after any ErrNo value
      // added in the loop.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeUserRecordResponse redact(EnvelopeUserRecordResponse value) {
      Builder builder = value.newBuilder();
      // Redacts the nested message first, which drops its own unknown bytes, then clears this
      // message's unknown bytes.
      if (builder.envelope_receive_info != null) builder.envelope_receive_info = UserEnvelopeReceiveInfo.ADAPTER.redact(builder.envelope_receive_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
