/*
 * Carries the result of a permission-extra update as a Wire protobuf message holding an error code
 * and a tip string. The Builder starts from SUCCESS and an empty tip, build() creates the
 * immutable message, and newBuilder() copies it back for editing. The nested adapter writes tag 1
 * for the code and tag 2 for the tip, then any unknown bytes, and reads them back the same way.
 * CREATOR uses that adapter for Parcel transport.
 */
package edu.drariza.authorize;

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

public final class UpdateAuthExtraResponse extends AndroidMessage<UpdateAuthExtraResponse, UpdateAuthExtraResponse.Builder> {
  /**
   * Declared before CREATOR, which is built from it during static initialisation.
   */
  public static final ProtoAdapter<UpdateAuthExtraResponse> ADAPTER = new ProtoAdapter_UpdateAuthExtraResponse();

  public static final Parcelable.Creator<UpdateAuthExtraResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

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

  public UpdateAuthExtraResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UpdateAuthExtraResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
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

  /**
   * Unknown fields take part in equality, so a decoded response with an unrecognised tag differs
   * from one built with the same code and tip.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateAuthExtraResponse)) return false;
    UpdateAuthExtraResponse o = (UpdateAuthExtraResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  /**
   * Caches the hash in the inherited field with 0 meaning not yet computed; a real hash of 0 is
   * simply recomputed each time.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * The first ", " is replaced by the class name, so a tip of "x" alone gives
   * "UpdateAuthExtraResponse{err_tips=x}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    return builder.replace(0, 2, "UpdateAuthExtraResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateAuthExtraResponse extends ProtoAdapter<UpdateAuthExtraResponse> {
    public ProtoAdapter_UpdateAuthExtraResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateAuthExtraResponse.class);
    }

    @Override
    public int encodedSize(UpdateAuthExtraResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateAuthExtraResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Loops until nextTag returns -1; the beginMessage token must reach
     * endMessageAndGetUnknownFields so skipped tags end up as unknown fields.
     */
    @Override
    public UpdateAuthExtraResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // An error number this build cannot name is kept as an unknown varint under tag 1;
          // err_no then stays at the Builder's SUCCESS default, so a caller reading only err_no
          // sees success.
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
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
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Only unknown fields are dropped; both known fields are copied unchanged.
     */
    @Override
    public UpdateAuthExtraResponse redact(UpdateAuthExtraResponse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdateAuthExtraResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    /**
     * Starting values mirror DEFAULT_ERR_NO and DEFAULT_ERR_TIPS.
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

    /**
     * Attaches the unknown fields collected by decode or copied by newBuilder.
     */
    @Override
    public UpdateAuthExtraResponse build() {
      return new UpdateAuthExtraResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }
}
