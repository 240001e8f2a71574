/*
 * An immutable Wire protobuf message that replies with an error code (tag 1), an error tip (tag 2)
 * and a gesture type (tag 3). It can be passed between Android components as a Parcelable.
 * Decoding fills a Builder that starts at SUCCESS, "" and GestureTypeUnknown, so a reply lacking
 * any tag falls back to those values. The two enum tags share the same recovery step: a number
 * with no matching constant is kept as a raw varint instead of failing the decode. Encoding writes
 * the three tags in order, followed by any unrecognised bytes.
 */
package edu.drariza.gesture;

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
import edu.drariza.common.GestureType;

import java.io.IOException;

import okio.ByteString;

public final class GetCurrentGestureTypeResponse extends AndroidMessage<GetCurrentGestureTypeResponse, GetCurrentGestureTypeResponse.Builder> {
  /**
   * CREATOR is built from this adapter, so the adapter has to be declared first for static
   * initialisation to hand it a non-null value.
   */
  public static final ProtoAdapter<GetCurrentGestureTypeResponse> ADAPTER = new ProtoAdapter_GetCurrentGestureTypeResponse();

  public static final Parcelable.Creator<GetCurrentGestureTypeResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * The Builder constructor sets GestureTypeUnknown directly instead of reading this constant, so
   * a change of default must be made in both places.
   */
  public static final GestureType DEFAULT_GESTURE_TYPE = GestureType.GestureTypeUnknown;

  /**
   * 错误没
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
   * 手势类型
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.GestureType#ADAPTER"
  )
  public final GestureType gesture_type;

  public GetCurrentGestureTypeResponse(ErrNo err_no, String err_tips, GestureType gesture_type) {
    this(err_no, err_tips, gesture_type, ByteString.EMPTY);
  }

  /**
   * No argument is checked, so any of the three fields may be null when this constructor is called
   * directly.
   */
  public GetCurrentGestureTypeResponse(ErrNo err_no, String err_tips, GestureType gesture_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.gesture_type = gesture_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.gesture_type = gesture_type;
    // Carrying the unknown bytes into the builder preserves them across an edit-and-rebuild round
    // trip.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetCurrentGestureTypeResponse)) return false;
    GetCurrentGestureTypeResponse o = (GetCurrentGestureTypeResponse) other;
    // Unknown bytes are compared along with the three fields, so an unrecognised enum number held
    // there makes two otherwise identical replies unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(gesture_type, o.gesture_type);
  }

  @Override
  public int hashCode() {
    // The result is cached in the superclass field, with 0 read as "not computed", and the final
    // fields keep the cache valid. Each field folds in as result * 37 plus its hash, with null
    // counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (gesture_type != null ? gesture_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (gesture_type != null) builder.append(", gesture_type=").append(gesture_type);
    // The leading ", " of the first present field is replaced by the class prefix. If all three
    // fields are null, the output is "GetCurrentGestureTypeResponse{}".
    return builder.replace(0, 2, "GetCurrentGestureTypeResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetCurrentGestureTypeResponse extends ProtoAdapter<GetCurrentGestureTypeResponse> {
    public ProtoAdapter_GetCurrentGestureTypeResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetCurrentGestureTypeResponse.class);
    }

    @Override
    public int encodedSize(GetCurrentGestureTypeResponse value) {
      // This has to equal the bytes encode produces. Any new field must be added here, in encode,
      // decode, newBuilder, equals, hashCode and toString.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + GestureType.ADAPTER.encodedSizeWithTag(3, value.gesture_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetCurrentGestureTypeResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      GestureType.ADAPTER.encodeWithTag(writer, 3, value.gesture_type);
      // The unknown bytes come last, so an enum number kept from decoding follows the default
      // value written for the same tag.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetCurrentGestureTypeResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be given back to endMessageAndGetUnknownFields to close
      // this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is stored as a varint under tag 1, so err_no keeps its default
              // SUCCESS while the original number is still written out after the known fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              // Same recovery as tag 1: an unmatched gesture number leaves gesture_type at
              // GestureTypeUnknown and keeps the raw value as an unknown varint under tag 3.
              builder.gesture_type(GestureType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Tags other than 1 to 3 are recorded by the reader and returned as unknown bytes when
            // the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetCurrentGestureTypeResponse redact(GetCurrentGestureTypeResponse value) {
      Builder builder = value.newBuilder();
      // The redacted copy keeps all three fields and drops only the unknown bytes, including any
      // unmatched enum numbers stored there.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetCurrentGestureTypeResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public GestureType gesture_type;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      // These starting values are what a decoded reply reports for any tag it does not contain.
      gesture_type = GestureType.GestureTypeUnknown;
    }

    /**
     * 错误没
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
     * 手势类型
     */
    public Builder gesture_type(GestureType gesture_type) {
      this.gesture_type = gesture_type;
      return this;
    }

    @Override
    public GetCurrentGestureTypeResponse build() {
      // The setters do not check for null, so build can pass a null field into the message.
      return new GetCurrentGestureTypeResponse(err_no, err_tips, gesture_type, super.buildUnknownFields());
    }
  }
}
