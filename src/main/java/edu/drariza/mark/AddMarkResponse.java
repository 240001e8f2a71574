/*
 * Carries the result of an add-mark call as an immutable Wire protobuf message: an ErrNo code in
 * field 1, a tip string in field 2 and the new mark's ID in field 3. ADAPTER turns it into
 * protobuf bytes and back. Decoding starts from a Builder whose defaults are ErrNo.SUCCESS and
 * empty strings, so absent fields read back as those values rather than null. An error number with
 * no matching ErrNo constant is not dropped: it is kept among the unknown fields and re-emitted on
 * encode, while err_no stays at its default. CREATOR parcels instances through ADAPTER.
 */
package edu.drariza.mark;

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

public final class AddMarkResponse extends AndroidMessage<AddMarkResponse, AddMarkResponse.Builder> {
  public static final ProtoAdapter<AddMarkResponse> ADAPTER = new ProtoAdapter_AddMarkResponse();

  /**
   * This needs ADAPTER to be initialised already, which holds because ADAPTER is declared first.
   */
  public static final Parcelable.Creator<AddMarkResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * A decoded response whose field 1 is missing, or holds a number ErrNo cannot map, therefore
   * reports err_no as SUCCESS.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_MARK_ID = "";

  /**
   * 错误代码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 标注ID
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mark_id;

  public AddMarkResponse(ErrNo err_no, String err_tips, String mark_id) {
    this(err_no, err_tips, mark_id, ByteString.EMPTY);
  }

  public AddMarkResponse(ErrNo err_no, String err_tips, String mark_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.mark_id = mark_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.mark_id = mark_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AddMarkResponse)) return false;
    AddMarkResponse o = (AddMarkResponse) other;
    // All three known fields and the preserved unknown bytes must match; a null field equals only
    // another null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(mark_id, o.mark_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The fields are folded in declaration order with multiplier 37, and null fields contribute
      // 0. The result is cached until it comes out as 0.
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (mark_id != null ? mark_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (mark_id != null) builder.append(", mark_id=").append(mark_id);
    // With err_no SUCCESS, err_tips "" and mark_id "m1", the result is
    // "AddMarkResponse{err_no=SUCCESS, err_tips=, mark_id=m1}".
    return builder.replace(0, 2, "AddMarkResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_AddMarkResponse extends ProtoAdapter<AddMarkResponse> {
    public ProtoAdapter_AddMarkResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, AddMarkResponse.class);;
    }

    @Override
    public int encodedSize(AddMarkResponse value) {
      // The terms and tags mirror encode one for one. A null field adds 0 here and is skipped
      // there, so the size stays in step with the bytes written.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.mark_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AddMarkResponse value) throws IOException {
      // Known fields are written in tag order 1, 2, 3, followed by the raw unknown bytes.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.mark_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AddMarkResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw enum number is stored under tag 1 as a varint unknown field, so
              // re-encoding reproduces the original value even though err_no was left unset.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.mark_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This must run after the loop so that it collects every unknown field read in it, including
      // the enum values added above through addUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AddMarkResponse redact(AddMarkResponse value) {
      // Only the unknown fields are removed; err_no, err_tips and mark_id pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AddMarkResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public String mark_id;

    public Builder() {
      // Starting from these values is what gives missing fields a non-null result after decoding.
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      mark_id = DEFAULT_MARK_ID;
    }

    /**
     * 错误代码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误提示
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 标注ID
     */
    public Builder mark_id(String mark_id) {
      this.mark_id = mark_id;
      return this;
    }

    @Override
    public AddMarkResponse build() {
      // The setters do not check for null, so a null passed in reaches the message as null.
      return new AddMarkResponse(err_no, err_tips, mark_id, super.buildUnknownFields());
    }
  }
}
