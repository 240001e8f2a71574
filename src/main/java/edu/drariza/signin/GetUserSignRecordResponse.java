/*
 * Represents a reply with an ErrNo status, a tips string, a has_submitted flag and a SignType
 * value, as an immutable protobuf message with a Builder and a nested adapter. Data enters through
 * the Builder, either from code or from decode(), which starts at SUCCESS, "", false and
 * SignTypeUnknown, so absent tags read as those values. Both enum fields follow one rule: an
 * unrecognised number is kept as unknown bytes under its own tag, and the field keeps its prior
 * value. encode() writes the four tags in order and then the unknown bytes, and encodedSize() must
 * mirror it.
 */
package edu.drariza.signin;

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

public final class GetUserSignRecordResponse extends AndroidMessage<GetUserSignRecordResponse, GetUserSignRecordResponse.Builder> {
  public static final ProtoAdapter<GetUserSignRecordResponse> ADAPTER = new ProtoAdapter_GetUserSignRecordResponse();

  public static final Parcelable.Creator<GetUserSignRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults reach only Builder-made and decoded messages; the constructors accept null, and
   * a null field is skipped when encoding.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  /**
   * Because absent means false after decoding, a reply that omits tag 3 cannot be told from one
   * that sends false.
   */
  public static final Boolean DEFAULT_HAS_SUBMITTED = false;
  public static final SignType DEFAULT_SIGN_TYPE = SignType.SignTypeUnknown;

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
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_submitted;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.signin.SignType#ADAPTER"
  )
  public final SignType sign_type;

  public GetUserSignRecordResponse(ErrNo err_no, String err_tips, Boolean has_submitted, SignType sign_type) {
    this(err_no, err_tips, has_submitted, sign_type, ByteString.EMPTY);
  }

  public GetUserSignRecordResponse(ErrNo err_no, String err_tips, Boolean has_submitted, SignType sign_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.has_submitted = has_submitted;
    this.sign_type = sign_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.has_submitted = has_submitted;
    builder.sign_type = sign_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserSignRecordResponse)) return false;
    GetUserSignRecordResponse o = (GetUserSignRecordResponse) other;
    // Unknown bytes are compared first, then each field null-safely; a decoded reply carrying an
    // unrecognised enum number is unequal to one without it.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(has_submitted, o.has_submitted)
        && Internal.equals(sign_type, o.sign_type);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode; a result of 0 is recomputed on each call because 0 marks an empty
    // cache.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (has_submitted != null ? has_submitted.hashCode() : 0);
      result = result * 37 + (sign_type != null ? sign_type.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (has_submitted != null) builder.append(", has_submitted=").append(has_submitted);
    if (sign_type != null) builder.append(", sign_type=").append(sign_type);
    // Only non-null fields appear, e.g. err_tips "x" and has_submitted true with the rest null
    // gives "GetUserSignRecordResponse{err_tips=x, has_submitted=true}".
    return builder.replace(0, 2, "GetUserSignRecordResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserSignRecordResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public Boolean has_submitted;
    public SignType sign_type;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      has_submitted = DEFAULT_HAS_SUBMITTED;
      sign_type = DEFAULT_SIGN_TYPE;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder has_submitted(Boolean has_submitted) {
      this.has_submitted = has_submitted;
      return this;
    }

    public Builder sign_type(SignType sign_type) {
      this.sign_type = sign_type;
      return this;
    }

    @Override
    public GetUserSignRecordResponse build() {
      return new GetUserSignRecordResponse(err_no, err_tips, has_submitted, sign_type, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserSignRecordResponse extends ProtoAdapter<GetUserSignRecordResponse> {

    public ProtoAdapter_GetUserSignRecordResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserSignRecordResponse.class);
    }

    @Override
    public int encodedSize(GetUserSignRecordResponse value) {
      // A non-null has_submitted costs 2 bytes, key plus one varint byte, whether true or false;
      // each enum costs a key byte plus its number as a varint.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_submitted)
          + SignType.ADAPTER.encodedSizeWithTag(4, value.sign_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserSignRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_submitted);
      SignType.ADAPTER.encodeWithTag(writer, 4, value.sign_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserSignRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keeps the unrecognised err_no number as a tag-1 varint; err_no itself stays
              // SUCCESS unless an earlier tag 1 in the same input set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag overwrites, so the last has_submitted in the input wins.
          case 3: builder.has_submitted(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: {
            try {
              builder.sign_type(SignType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Same treatment for tag 4: the raw number is preserved, and sign_type keeps its
              // prior value, SignTypeUnknown by default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is skipped here but buffered by the reader and attached below, after
            // any enum numbers recorded by the catches.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserSignRecordResponse redact(GetUserSignRecordResponse value) {
      Builder builder = value.newBuilder();
      // Removes unknown bytes, and with them any unrecognised enum numbers; the four known fields
      // stay.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
