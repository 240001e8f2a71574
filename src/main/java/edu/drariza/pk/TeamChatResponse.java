/*
 * Holds an immutable protobuf message with an ErrNo at tag 1 and a string at tag 2, and converts
 * it to and from wire bytes through ADAPTER, which also backs CREATOR for Android parcels. A fresh
 * Builder starts at ErrNo.SUCCESS and an empty string, the same values as the DEFAULT_ constants,
 * and newBuilder copies a message back into a Builder. When a number at tag 1 has no ErrNo
 * constant, decoding keeps the number as an unknown field instead of failing.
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

public final class TeamChatResponse extends AndroidMessage<TeamChatResponse, TeamChatResponse.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<TeamChatResponse> ADAPTER = new ProtoAdapter_TeamChatResponse();

  public static final Parcelable.Creator<TeamChatResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 错误码
   */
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

  public TeamChatResponse(ErrNo err_no, String err_tips) {
    // A message made this way carries no unknown fields.
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public TeamChatResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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
    if (!(other instanceof TeamChatResponse)) return false;
    TeamChatResponse o = (TeamChatResponse) other;
    // Leftover unknown bytes take part in equality as well as both known fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning "not yet computed".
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
    // The first ", " is replaced by the header, so err_no null and err_tips "x" give
    // "TeamChatResponse{err_tips=x}".
    return builder.replace(0, 2, "TeamChatResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_TeamChatResponse extends ProtoAdapter<TeamChatResponse> {
    public ProtoAdapter_TeamChatResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, TeamChatResponse.class);
    }

    @Override
    public int encodedSize(TeamChatResponse value) {
      // The total has to match the bytes encode writes, since an enclosing message uses it as the
      // length prefix.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TeamChatResponse value) throws IOException {
      // Fields are written in tag order, and the preserved unknown bytes follow them.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TeamChatResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // The ErrNo adapter throws when the number matches no constant; the catch turns that
              // number into a VARINT unknown field under tag 1. err_no then keeps the Builder's
              // SUCCESS default, while the original number still rides along in unknownFields.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Other tags are buffered by the reader and come back through
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TeamChatResponse redact(TeamChatResponse value) {
      // Neither field is redacted, so redaction only clears the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<TeamChatResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // These starting values mirror DEFAULT_ERR_NO and DEFAULT_ERR_TIPS.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public TeamChatResponse build() {
      // Fields set to null are passed straight through, since build performs no checks.
      return new TeamChatResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }
}
