/*
 * Represents an immutable protobuf request with one field, a TokenType in tag 1, plus any unknown
 * fields read from the wire. ADAPTER encodes the enum as a varint, decodes it into a Builder that
 * starts at TokenType.TokenTypeUnknown, and backs CREATOR for Android parceling. newBuilder copies
 * the field and unknown bytes back into a Builder; redact keeps the field and drops the unknown
 * bytes.
 */
package edu.drariza.common;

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

public final class GetImageXUploadTokenRequest extends AndroidMessage<GetImageXUploadTokenRequest, GetImageXUploadTokenRequest.Builder> {
  public static final ProtoAdapter<GetImageXUploadTokenRequest> ADAPTER = new ProtoAdapter_GetImageXUploadTokenRequest();

  public static final Parcelable.Creator<GetImageXUploadTokenRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final TokenType DEFAULT_TOKEN_TYPE = TokenType.TokenTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.TokenType#ADAPTER"
  )
  public final TokenType token_type;

  public GetImageXUploadTokenRequest(TokenType token_type) {
    this(token_type, ByteString.EMPTY);
  }

  /**
   * token_type may be null here; encode then writes no tag 1 and toString prints
   * "GetImageXUploadTokenRequest{}".
   */
  public GetImageXUploadTokenRequest(TokenType token_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.token_type = token_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.token_type = token_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetImageXUploadTokenRequest)) return false;
    GetImageXUploadTokenRequest o = (GetImageXUploadTokenRequest) other;
    // Unknown fields count for equality, so a request that carried an unrecognized token number
    // differs from one that did not, even though both hold TokenTypeUnknown.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(token_type, o.token_type);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode once computed as nonzero.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (token_type != null ? token_type.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (token_type != null) builder.append(", token_type=").append(token_type);
    return builder.replace(0, 2, "GetImageXUploadTokenRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetImageXUploadTokenRequest, Builder> {
    public TokenType token_type;

    public Builder() {
      // Set so a decoded request with no tag 1 reads as TokenTypeUnknown instead of null.
      token_type = DEFAULT_TOKEN_TYPE;
    }

    public Builder token_type(TokenType token_type) {
      this.token_type = token_type;
      return this;
    }

    @Override
    public GetImageXUploadTokenRequest build() {
      return new GetImageXUploadTokenRequest(token_type, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetImageXUploadTokenRequest extends ProtoAdapter<GetImageXUploadTokenRequest> {

    public ProtoAdapter_GetImageXUploadTokenRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetImageXUploadTokenRequest.class);
    }

    @Override
    public int encodedSize(GetImageXUploadTokenRequest value) {
      // Key byte for tag 1 plus the varint of the enum's number via TokenType.ADAPTER, then the
      // raw unknown bytes.
      return TokenType.ADAPTER.encodedSizeWithTag(1, value.token_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetImageXUploadTokenRequest value) throws IOException {
      TokenType.ADAPTER.encodeWithTag(writer, 1, value.token_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetImageXUploadTokenRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An unlisted number throws EnumConstantNotFoundException; the catch keeps it as a
              // varint unknown field so encode writes it back, and token_type keeps its default.
              builder.token_type(TokenType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetImageXUploadTokenRequest redact(GetImageXUploadTokenRequest value) {
      // Copies token_type and removes only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
