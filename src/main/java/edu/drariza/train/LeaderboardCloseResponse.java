/*
 * Carries an ErrNo status code (tag 1) and a tips string (tag 2) as a protobuf message, encoded
 * and decoded by ADAPTER and carried through parcels by CREATOR. The Builder defaults are
 * ErrNo.SUCCESS and an empty string, so a decoded message missing either field gets those values.
 * Decoding runs each tag through a fresh Builder. An err_no number with no ErrNo constant is not
 * dropped but stored as an unknown varint field, which encode writes back after the known fields.
 */
package edu.drariza.train;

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

public final class LeaderboardCloseResponse extends AndroidMessage<LeaderboardCloseResponse, LeaderboardCloseResponse.Builder> {
  public static final ProtoAdapter<LeaderboardCloseResponse> ADAPTER = new ProtoAdapter_LeaderboardCloseResponse();

  public static final Parcelable.Creator<LeaderboardCloseResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match the Builder's starting values, so a message built without setting err_no
   * reports SUCCESS.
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

  public LeaderboardCloseResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  /**
   * Null values are stored as given; equals, hashCode and toString each check for null fields.
   */
  public LeaderboardCloseResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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
    if (!(other instanceof LeaderboardCloseResponse)) return false;
    LeaderboardCloseResponse o = (LeaderboardCloseResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Enum constants hash by identity, so this value can differ between runs while staying
      // consistent with equals within one run.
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
    return builder.replace(0, 2, "LeaderboardCloseResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LeaderboardCloseResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // Starting at SUCCESS means a response decoded without tag 1 reads as success.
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
    public LeaderboardCloseResponse build() {
      return new LeaderboardCloseResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LeaderboardCloseResponse extends ProtoAdapter<LeaderboardCloseResponse> {
    public ProtoAdapter_LeaderboardCloseResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, LeaderboardCloseResponse.class);
    }

    @Override
    public int encodedSize(LeaderboardCloseResponse value) {
      // Must match encode() byte for byte: the tagged code, the tagged tips and the raw unknown
      // fields.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LeaderboardCloseResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LeaderboardCloseResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An unrecognised code makes the adapter throw, and err_no keeps its previous value,
              // which is SUCCESS unless an earlier tag 1 set it. For example, an input number n
              // with no constant leaves err_no unchanged and records tag 1 with varint n among the
              // unknown fields.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // e.value is the raw number that was read; widening it to long fits the varint
              // field, so encode re-emits the same number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // As with err_no, a later tag 2 overwrites an earlier one.
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LeaderboardCloseResponse redact(LeaderboardCloseResponse value) {
      Builder builder = value.newBuilder();
      // Redaction removes unknown fields, including any unrecognised err_no kept there, and leaves
      // err_no and err_tips as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
