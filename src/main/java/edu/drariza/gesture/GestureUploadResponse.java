/*
 * An immutable protobuf message that carries an error code and an error tip string as the reply to
 * a gesture upload. It is encoded and decoded with the Wire library and can be passed between
 * Android components as a Parcelable. To read bytes, the nested adapter's decode fills a Builder
 * that starts at SUCCESS and "" and then calls build. To write, encode emits tag 1, tag 2 and then
 * any unrecognised bytes kept from decoding. A message is never changed in place: newBuilder,
 * setter calls and build produce a new object.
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

import java.io.IOException;

import okio.ByteString;

public final class GestureUploadResponse extends AndroidMessage<GestureUploadResponse, GestureUploadResponse.Builder> {
  /**
   * The adapter is declared before CREATOR, so it is already set when newCreator receives it
   * during static initialisation. The superclass constructor is also handed this same instance.
   */
  public static final ProtoAdapter<GestureUploadResponse> ADAPTER = new ProtoAdapter_GestureUploadResponse();

  public static final Parcelable.Creator<GestureUploadResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder constructor assigns SUCCESS directly rather than reading this constant, so a
   * change of default has to be made in both places.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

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

  public GestureUploadResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags this class does not recognise, so re-encoding writes
   * them back out. Neither field is checked here, so either one may be null.
   */
  public GestureUploadResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Copying the unknown bytes means an edit-and-rebuild round trip keeps data this class could
    // not interpret.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GestureUploadResponse)) return false;
    GestureUploadResponse o = (GestureUploadResponse) other;
    // Unknown bytes take part in equality, so two replies with the same err_no and err_tips but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, which is sound because every field is
    // final. Because 0 means "not computed yet", a message whose hash really is 0 recomputes it on
    // each call.
    int result = hashCode;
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
    // Each present field is prefixed with ", ", and replace(0, 2, ...) overwrites the first
    // separator with the class name. With both fields null the buffer is empty, replace clamps its
    // end to 0, and the result is "GestureUploadResponse{}".
    return builder.replace(0, 2, "GestureUploadResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GestureUploadResponse extends ProtoAdapter<GestureUploadResponse> {
    public ProtoAdapter_GestureUploadResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GestureUploadResponse.class);
    }

    @Override
    public int encodedSize(GestureUploadResponse value) {
      // This must count exactly the bytes encode writes. A new field therefore has to be added
      // here, in encode and decode, and in newBuilder, equals, hashCode and toString together.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GestureUploadResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Unrecognised bytes go after the known fields, so they survive re-encoding, though their
      // original position does not.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GestureUploadResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is needed to close the message through
      // endMessageAndGetUnknownFields, and nextTag returns -1 once this message's bytes are used
      // up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number with no ErrNo constant throws here. The catch keeps that raw number as a
              // varint unknown field under tag 1, so err_no stays SUCCESS while the number is
              // still written back out after the known fields.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped tags are recorded by the reader and handed back by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GestureUploadResponse redact(GestureUploadResponse value) {
      Builder builder = value.newBuilder();
      // Redaction keeps err_no and err_tips and drops only the unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GestureUploadResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // These starting values mean a decoded reply that lacks tag 1 or tag 2 reports SUCCESS or ""
      // rather than null.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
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

    @Override
    public GestureUploadResponse build() {
      // A null passed to a setter reaches the message unchanged, because build passes the public
      // fields as they are.
      return new GestureUploadResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }
}
