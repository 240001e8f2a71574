/*
 * Holds an immutable response made of an ErrNo status, an error text and a list of
 * EnvelopeReceiveRecord entries, and converts it to and from protobuf bytes under tags 1 to 3.
 * Decoding fills a Builder, appending one record for each tag-3 entry in the order they arrive,
 * then builds the message; newBuilder goes the other way for changes. Sizing, writing, reading and
 * redacting the records is left to EnvelopeReceiveRecord.ADAPTER. A status number the ErrNo
 * adapter cannot map is kept as an unknown field instead of failing the decode.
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
import java.util.List;
import okio.ByteString;

public final class EnvelopeBarrageListResponse extends AndroidMessage<EnvelopeBarrageListResponse, EnvelopeBarrageListResponse.Builder> {
  public static final ProtoAdapter<EnvelopeBarrageListResponse> ADAPTER = new ProtoAdapter_EnvelopeBarrageListResponse();

  public static final Parcelable.Creator<EnvelopeBarrageListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder defaults: a new Builder, and so a decode that sees no tag 1 or 2, reports SUCCESS with
   * empty tips.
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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.envelope.EnvelopeReceiveRecord#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<EnvelopeReceiveRecord> envelope_receive_record;

  public EnvelopeBarrageListResponse(ErrNo err_no, String err_tips, List<EnvelopeReceiveRecord> envelope_receive_record) {
    this(err_no, err_tips, envelope_receive_record, ByteString.EMPTY);
  }

  public EnvelopeBarrageListResponse(ErrNo err_no, String err_tips, List<EnvelopeReceiveRecord> envelope_receive_record, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Keeps an unmodifiable copy, so later changes to the list passed in do not reach the message;
    // equals, hashCode and toString call this list without a null check.
    this.envelope_receive_record = Internal.immutableCopyOf("envelope_receive_record", envelope_receive_record);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // copyOf gives the builder its own mutable list, so adding to it leaves this message
    // untouched.
    builder.envelope_receive_record = Internal.copyOf(envelope_receive_record);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeBarrageListResponse)) return false;
    EnvelopeBarrageListResponse o = (EnvelopeBarrageListResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && envelope_receive_record.equals(o.envelope_receive_record);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + envelope_receive_record.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // An empty list is left out of the text, just as a null scalar is.
    if (!envelope_receive_record.isEmpty()) builder.append(", envelope_receive_record=").append(envelope_receive_record);
    return builder.replace(0, 2, "EnvelopeBarrageListResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnvelopeBarrageListResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public List<EnvelopeReceiveRecord> envelope_receive_record;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      // decode appends to this list directly, so it has to start as a mutable, empty list.
      envelope_receive_record = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder envelope_receive_record(List<EnvelopeReceiveRecord> envelope_receive_record) {
      // Fails at once on a list with a null element, before build copies it into a message.
      Internal.checkElementsNotNull(envelope_receive_record);
      this.envelope_receive_record = envelope_receive_record;
      return this;
    }

    @Override
    public EnvelopeBarrageListResponse build() {
      return new EnvelopeBarrageListResponse(err_no, err_tips, envelope_receive_record, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnvelopeBarrageListResponse extends ProtoAdapter<EnvelopeBarrageListResponse> {

    public ProtoAdapter_EnvelopeBarrageListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeBarrageListResponse.class);
    }

    @Override
    public int encodedSize(EnvelopeBarrageListResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + EnvelopeReceiveRecord.ADAPTER.asRepeated().encodedSizeWithTag(3, value.envelope_receive_record)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeBarrageListResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      EnvelopeReceiveRecord.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.envelope_receive_record);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeBarrageListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // ErrNo.ADAPTER throws for a number it has no constant for; the catch saves that raw
              // number as a varint unknown field under tag 1 and err_no keeps its SUCCESS default,
              // so a later encode still writes the original number.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 entry is one nested record, decoded by its own adapter and added at the end
          // of the list.
          case 3: builder.envelope_receive_record.add(EnvelopeReceiveRecord.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeBarrageListResponse redact(EnvelopeBarrageListResponse value) {
      Builder builder = value.newBuilder();
      // Replaces each nested record in the builder's list with the result of its own adapter's
      // redact.
      Internal.redactElements(builder.envelope_receive_record, EnvelopeReceiveRecord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
