/*
 * Holds the reply to an upload-parameters request as an immutable protobuf message. It has an
 * error code, an error tip and a nested UploadParams message. Builder supplies SUCCESS and an
 * empty tip as defaults, and ProtoAdapter_CreateUploadParamsResponse encodes, decodes and redacts
 * replies. Unrecognised tags and unknown ErrNo numbers are kept as unknown fields and written back
 * on re-encode.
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

public final class CreateUploadParamsResponse extends AndroidMessage<CreateUploadParamsResponse, CreateUploadParamsResponse.Builder> {
  public static final ProtoAdapter<CreateUploadParamsResponse> ADAPTER = new ProtoAdapter_CreateUploadParamsResponse();

  public static final Parcelable.Creator<CreateUploadParamsResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Applied only in Builder's constructor; upload_params has no default, so a reply decoded
   * without tag 3 has a null upload_params.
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
      adapter = "edu.drariza.stage.UploadParams#ADAPTER"
  )
  public final UploadParams upload_params;

  public CreateUploadParamsResponse(ErrNo err_no, String err_tips, UploadParams upload_params) {
    this(err_no, err_tips, upload_params, ByteString.EMPTY);
  }

  public CreateUploadParamsResponse(ErrNo err_no, String err_tips, UploadParams upload_params, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.upload_params = upload_params;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.upload_params = upload_params;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CreateUploadParamsResponse)) return false;
    CreateUploadParamsResponse o = (CreateUploadParamsResponse) other;
    // Unknown fields take part in equality, and upload_params is compared with its own equals, so
    // nested differences make the replies unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(upload_params, o.upload_params);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the superclass field, with 0 meaning not yet computed, so a hash that
    // truly equals 0 is recomputed on each call. The nested hash of upload_params is folded in
    // with the same multiply-by-37 step as the other fields.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (upload_params != null ? upload_params.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (upload_params != null) builder.append(", upload_params=").append(upload_params);
    // Present fields each add a leading ", " that the replace turns into the type name; with all
    // three null the result is CreateUploadParamsResponse{}.
    return builder.replace(0, 2, "CreateUploadParamsResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CreateUploadParamsResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public UploadParams upload_params;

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

    public Builder upload_params(UploadParams upload_params) {
      this.upload_params = upload_params;
      return this;
    }

    @Override
    public CreateUploadParamsResponse build() {
      return new CreateUploadParamsResponse(err_no, err_tips, upload_params, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CreateUploadParamsResponse extends ProtoAdapter<CreateUploadParamsResponse> {

    public ProtoAdapter_CreateUploadParamsResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, CreateUploadParamsResponse.class);
    }

    @Override
    public int encodedSize(CreateUploadParamsResponse value) {
      // Must match encode tag for tag, because callers use this size as the length prefix of the
      // nested message; a null field adds 0, and upload_params is sized recursively by its own
      // adapter.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UploadParams.ADAPTER.encodedSizeWithTag(3, value.upload_params)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CreateUploadParamsResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UploadParams.ADAPTER.encodeWithTag(writer, 3, value.upload_params);
      // Unknown bytes go after the known fields, so anything kept by decode is written back.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CreateUploadParamsResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unknown code is stored as a varint under tag 1 and err_no stays at SUCCESS, so
              // check the unknown fields before treating such a reply as a success.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // A second tag 3 replaces the first upload_params rather than merging with it, because
          // the builder setter just assigns.
          case 3: builder.upload_params(UploadParams.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CreateUploadParamsResponse redact(CreateUploadParamsResponse value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into upload_params and drops unknown fields; err_no and err_tips are
      // kept as they are.
      if (builder.upload_params != null) builder.upload_params = UploadParams.ADAPTER.redact(builder.upload_params);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
