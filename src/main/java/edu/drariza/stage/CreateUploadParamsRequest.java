/*
 * Holds a request with one optional field, a SecretVersion enum under tag 1, that Builder defaults
 * to SecretVersionUnknown. ProtoAdapter_CreateUploadParamsRequest writes that field followed by
 * any kept unknown bytes, and decode reads it back through the same Builder. A version number with
 * no SecretVersion constant is kept as an unknown field and so survives a decode and encode round
 * trip.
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
import java.io.IOException;
import okio.ByteString;

public final class CreateUploadParamsRequest extends AndroidMessage<CreateUploadParamsRequest, CreateUploadParamsRequest.Builder> {
  public static final ProtoAdapter<CreateUploadParamsRequest> ADAPTER = new ProtoAdapter_CreateUploadParamsRequest();

  public static final Parcelable.Creator<CreateUploadParamsRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Applied only by Builder; new CreateUploadParamsRequest(null) keeps a null secret_version,
   * which encodedSize and encode then skip.
   */
  public static final SecretVersion DEFAULT_SECRET_VERSION = SecretVersion.SecretVersionUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.stage.SecretVersion#ADAPTER"
  )
  public final SecretVersion secret_version;

  public CreateUploadParamsRequest(SecretVersion secret_version) {
    this(secret_version, ByteString.EMPTY);
  }

  public CreateUploadParamsRequest(SecretVersion secret_version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.secret_version = secret_version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.secret_version = secret_version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CreateUploadParamsRequest)) return false;
    CreateUploadParamsRequest o = (CreateUploadParamsRequest) other;
    // Unknown bytes count toward equality, so a request holding an unrecognised version number
    // differs from one holding just the default.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(secret_version, o.secret_version);
  }

  @Override
  public int hashCode() {
    // Cached in the superclass field, with 0 meaning not yet computed; this works because
    // secret_version and the unknown bytes are final.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (secret_version != null ? secret_version.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (secret_version != null) builder.append(", secret_version=").append(secret_version);
    // When secret_version is null the buffer is empty and the result is
    // CreateUploadParamsRequest{}.
    return builder.replace(0, 2, "CreateUploadParamsRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CreateUploadParamsRequest, Builder> {
    public SecretVersion secret_version;

    public Builder() {
      secret_version = DEFAULT_SECRET_VERSION;
    }

    public Builder secret_version(SecretVersion secret_version) {
      this.secret_version = secret_version;
      return this;
    }

    @Override
    public CreateUploadParamsRequest build() {
      return new CreateUploadParamsRequest(secret_version, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CreateUploadParamsRequest extends ProtoAdapter<CreateUploadParamsRequest> {

    public ProtoAdapter_CreateUploadParamsRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, CreateUploadParamsRequest.class);
    }

    @Override
    public int encodedSize(CreateUploadParamsRequest value) {
      // Must stay in step with encode: tag 1 plus any kept unknown bytes, with a null version
      // adding 0.
      return SecretVersion.ADAPTER.encodedSizeWithTag(1, value.secret_version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CreateUploadParamsRequest value) throws IOException {
      SecretVersion.ADAPTER.encodeWithTag(writer, 1, value.secret_version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CreateUploadParamsRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.secret_version(SecretVersion.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // secret_version then keeps its SecretVersionUnknown default, and the raw number is
              // stored under tag 1 as a varint so that encode writes it back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is buffered by the reader and attached below through the token from
            // beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CreateUploadParamsRequest redact(CreateUploadParamsRequest value) {
      Builder builder = value.newBuilder();
      // With no nested message to recurse into, redaction only removes unknown fields, including
      // any unrecognised version number that decode kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
