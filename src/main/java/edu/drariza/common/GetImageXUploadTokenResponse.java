/*
 * An immutable protobuf message, built on the Wire library, that carries an ErrNo result, an error
 * tips string and a token string on tags 1 to 3. Instances come from the constructors, from
 * Builder.build() or from ADAPTER.decode, and newBuilder() turns one back into a builder for
 * edited copies. ADAPTER is the one codec: encodedSize and encode walk the same three tags, and
 * decode fills a fresh Builder tag by tag. CREATOR reuses ADAPTER, so parcels carry the same bytes
 * as the wire form.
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

public final class GetImageXUploadTokenResponse extends AndroidMessage<GetImageXUploadTokenResponse, GetImageXUploadTokenResponse.Builder> {
  public static final ProtoAdapter<GetImageXUploadTokenResponse> ADAPTER = new ProtoAdapter_GetImageXUploadTokenResponse();

  public static final Parcelable.Creator<GetImageXUploadTokenResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the no-argument Builder applies these defaults; the constructors store whatever they are
   * given, null included.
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
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String token;

  public GetImageXUploadTokenResponse(ErrNo err_no, String err_tips, String token) {
    this(err_no, err_tips, token, ByteString.EMPTY);
  }

  public GetImageXUploadTokenResponse(ErrNo err_no, String err_tips, String token, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.token = token;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.token = token;
    // Unknown fields are carried over, so a decode, edit and encode round trip keeps data from
    // tags this class does not read.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetImageXUploadTokenResponse)) return false;
    GetImageXUploadTokenResponse o = (GetImageXUploadTokenResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(token, o.token);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, and 0 means not yet computed, so a hash that really comes
    // out as 0 is recomputed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (token != null) builder.append(", token=").append(token);
    return builder.replace(0, 2, "GetImageXUploadTokenResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetImageXUploadTokenResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public String token;

    /**
     * token gets no default, so a builder that never sets it builds a message whose token is null
     * and left out on encode.
     */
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

    public Builder token(String token) {
      this.token = token;
      return this;
    }

    @Override
    public GetImageXUploadTokenResponse build() {
      return new GetImageXUploadTokenResponse(err_no, err_tips, token, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetImageXUploadTokenResponse extends ProtoAdapter<GetImageXUploadTokenResponse> {

    public ProtoAdapter_GetImageXUploadTokenResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetImageXUploadTokenResponse.class);
    }

    @Override
    public int encodedSize(GetImageXUploadTokenResponse value) {
      // This must count exactly what encode writes; a null field adds 0 here and writes nothing
      // there.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.token)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetImageXUploadTokenResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.token);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetImageXUploadTokenResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The returned value marks this message's bounds and must be handed back to
      // endMessageAndGetUnknownFields after the loop; it has nothing to do with the token field.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that ErrNo does not define is kept as a raw tag-1 varint unknown
              // field, so re-encoding still writes it, while err_no keeps its earlier value,
              // SUCCESS if no valid tag 1 came first.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.token(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetImageXUploadTokenResponse redact(GetImageXUploadTokenResponse value) {
      // No field is marked for redaction, so only unknown fields are dropped and token and
      // err_tips stay as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
