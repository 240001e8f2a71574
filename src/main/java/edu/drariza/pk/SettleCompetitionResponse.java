/*
 * Carries an ErrNo result code at tag 1 and a text tip at tag 2 as a Wire protobuf message.
 * Messages come from the nested Builder, whose defaults are SUCCESS and an empty tip, or directly
 * from the constructors. The private adapter encodes both fields followed by preserved unknown
 * bytes, and it decodes by filling a Builder. An error number ErrNo does not define is kept as an
 * unknown varint field rather than discarded. The adapter also serves the Parcelable CREATOR.
 */
package edu.drariza.pk;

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

public final class SettleCompetitionResponse extends AndroidMessage<SettleCompetitionResponse, SettleCompetitionResponse.Builder> {
  /**
   * Must stay ahead of CREATOR, since static initialisers run in order and newCreator reads this
   * adapter.
   */
  public static final ProtoAdapter<SettleCompetitionResponse> ADAPTER = new ProtoAdapter_SettleCompetitionResponse();

  public static final Parcelable.Creator<SettleCompetitionResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the Builder default, so a decoded response missing tag 1 reads as SUCCESS.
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

  public SettleCompetitionResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  /**
   * Stores both values unchanged, null included; unknownFields holds the bytes to write back after
   * the declared fields.
   */
  public SettleCompetitionResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SettleCompetitionResponse)) return false;
    SettleCompetitionResponse o = (SettleCompetitionResponse) other;
    // Two responses are equal only when their unknown-field bytes, err_no and err_tips all match,
    // with two nulls counting as a match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in the inherited hashCode field (0 means not yet computed), folding
    // both fields in with a factor of 37 and treating null as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // Only null fields are skipped, so an empty err_tips still appears as "err_tips=". The first
    // ", " is replaced by the class prefix.
    return builder.replace(0, 2, "SettleCompetitionResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SettleCompetitionResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    /**
     * Same values as DEFAULT_ERR_NO and DEFAULT_ERR_TIPS, which decode keeps for any field absent
     * from the input.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public SettleCompetitionResponse build() {
      return new SettleCompetitionResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SettleCompetitionResponse extends ProtoAdapter<SettleCompetitionResponse> {
    public ProtoAdapter_SettleCompetitionResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SettleCompetitionResponse.class);
    }

    @Override
    public int encodedSize(SettleCompetitionResponse value) {
      // Must match the bytes encode produces: tag 1, tag 2 and the raw unknown fields, in that
      // order.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SettleCompetitionResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SettleCompetitionResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An unknown error number, say 99, leaves err_no at its previous value (SUCCESS
              // unless an earlier tag 1 set it). It also stores 99 as a varint unknown field under
              // tag 1, so re-encoding still sends 99 while err_no does not show it.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(STRING.decode(reader)); break;
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SettleCompetitionResponse redact(SettleCompetitionResponse value) {
      // Strips only the unknown fields; err_no and err_tips are copied over unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
