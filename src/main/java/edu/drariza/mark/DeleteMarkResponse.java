/*
 * Reports the outcome of a delete-mark call as an immutable Wire protobuf message with an ErrNo in
 * field 1 and a tip string in field 2. Messages are built either directly or through Builder,
 * whose defaults are ErrNo.SUCCESS and an empty string. ADAPTER encodes the two fields in tag
 * order followed by any preserved unknown bytes. On decode, it starts from those defaults and
 * overwrites them with whatever fields arrive. An error number that ErrNo cannot represent is kept
 * as an unknown varint field rather than lost, and CREATOR parcels instances through ADAPTER.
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

public final class DeleteMarkResponse extends AndroidMessage<DeleteMarkResponse, DeleteMarkResponse.Builder> {
  public static final ProtoAdapter<DeleteMarkResponse> ADAPTER = new ProtoAdapter_DeleteMarkResponse();

  public static final Parcelable.Creator<DeleteMarkResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder applies this default, so a decoded response without field 1 reads as SUCCESS.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * This field is encoded with ErrNo's own adapter rather than a plain integer adapter. Decode
   * falls back to the unknown fields when that adapter rejects a number.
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

  /**
   * Calls made this way carry an empty set of unknown fields.
   */
  public DeleteMarkResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public DeleteMarkResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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
    if (!(other instanceof DeleteMarkResponse)) return false;
    DeleteMarkResponse o = (DeleteMarkResponse) other;
    // Responses that differ only in preserved unknown bytes compare as unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The computation starts from the unknown fields' hash and folds in each known field with
    // multiplier 37, treating null as 0.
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
    // err_no SUCCESS with err_tips "done" gives "DeleteMarkResponse{err_no=SUCCESS,
    // err_tips=done}".
    return builder.replace(0, 2, "DeleteMarkResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_DeleteMarkResponse extends ProtoAdapter<DeleteMarkResponse> {
    public ProtoAdapter_DeleteMarkResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, DeleteMarkResponse.class);;
    }

    @Override
    public int encodedSize(DeleteMarkResponse value) {
      // This must stay in step with encode: the same adapters, the same tags and the same
      // unknown-field bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DeleteMarkResponse value) throws IOException {
      // A null err_no or err_tips writes nothing for that tag.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DeleteMarkResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // If field 1 appears more than once, the last value that ErrNo can map is the one
              // kept.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unmapped number is re-recorded under tag 1, so encoding this message writes it
              // back out after the known fields.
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
      // This pairs with beginMessage above, and the same token must be used so the unknown fields
      // of this message are the ones returned.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DeleteMarkResponse redact(DeleteMarkResponse value) {
      // Redaction drops only the unknown fields, including any unmapped error numbers stored
      // there.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<DeleteMarkResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // Decode relies on these starting values to fill fields that are missing from the input.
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
    public DeleteMarkResponse build() {
      // buildUnknownFields collects whatever was added through addUnknownField or
      // addUnknownFields, such as an unmapped error number from decode.
      return new DeleteMarkResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }
}
