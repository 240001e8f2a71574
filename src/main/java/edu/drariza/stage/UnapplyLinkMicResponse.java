/*
 * Immutable protobuf reply holding an ErrNo code as field 1 and a tips string as field 2, with a
 * Builder and a nested adapter that sizes, encodes, decodes and redacts it. Decoding starts from
 * the Builder defaults and overwrites them tag by tag. Unrecognised tags, and ErrNo numbers
 * without a constant, are kept as unknown-field bytes. Those bytes take part in equality and
 * hashing and are written back on encode.
 */
package edu.drariza.stage;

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

public final class UnapplyLinkMicResponse extends AndroidMessage<UnapplyLinkMicResponse, UnapplyLinkMicResponse.Builder> {
  public static final ProtoAdapter<UnapplyLinkMicResponse> ADAPTER = new ProtoAdapter_UnapplyLinkMicResponse();

  /**
   * Parcelling reuses ADAPTER, so a parcel holds the protobuf encoding of the reply.
   */
  public static final Parcelable.Creator<UnapplyLinkMicResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder defaults: a decoded reply missing field 1 gets ErrNo.SUCCESS and one missing field 2
   * gets an empty err_tips, while the constructors keep null as given.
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

  public UnapplyLinkMicResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UnapplyLinkMicResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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
    if (!(other instanceof UnapplyLinkMicResponse)) return false;
    UnapplyLinkMicResponse o = (UnapplyLinkMicResponse) other;
    // Preserved unknown bytes are compared too, so equal codes and tips alone do not make two
    // replies equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode, with 0 read as not computed; every input is final, so recomputing
    // after a true 0 gives the same value.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // With err_no null and err_tips "busy", only ", err_tips=busy" is appended, and replacing its
    // first two characters gives "UnapplyLinkMicResponse{err_tips=busy}".
    return builder.replace(0, 2, "UnapplyLinkMicResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UnapplyLinkMicResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;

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

    @Override
    public UnapplyLinkMicResponse build() {
      return new UnapplyLinkMicResponse(err_no, err_tips, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UnapplyLinkMicResponse extends ProtoAdapter<UnapplyLinkMicResponse> {

    public ProtoAdapter_UnapplyLinkMicResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UnapplyLinkMicResponse.class);
    }

    @Override
    public int encodedSize(UnapplyLinkMicResponse value) {
      // Has to agree with encode, including the unknown bytes appended at the end; null fields add
      // nothing.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UnapplyLinkMicResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UnapplyLinkMicResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // ErrNo's ADAPTER throws when the number has no constant. The raw number is then
              // kept as a varint unknown field under tag 1, so re-encoding writes it back. err_no
              // keeps its previous value, which is the builder default unless an earlier tag 1 set
              // it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Fields the reader skipped are appended here, after any added for an unrecognised err_no,
      // so unknown bytes may come out in a different order than they came in.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UnapplyLinkMicResponse redact(UnapplyLinkMicResponse value) {
      // Drops only unknown bytes; err_no and err_tips are copied unchanged because neither is
      // marked redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
