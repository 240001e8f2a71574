/*
 * Defines the immutable protobuf message returned when gesture collection is closed, holding only
 * an ErrNo result code under tag 1 and an error text under tag 2. The private adapter writes the
 * two fields and then any unknown bytes, and decode rebuilds a message through a Builder that
 * starts at SUCCESS and an empty string. An err_no number that ErrNo cannot map is turned into a
 * varint unknown field under tag 1 rather than stopping the decode.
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

/**
 * 手势结束时的处理结果
 */
public final class CloseGestureResponse extends AndroidMessage<CloseGestureResponse, CloseGestureResponse.Builder> {
  public static final ProtoAdapter<CloseGestureResponse> ADAPTER = new ProtoAdapter_CloseGestureResponse();

  public static final Parcelable.Creator<CloseGestureResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * A decoded reply that omits tag 1 reads as SUCCESS through this Builder default.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * No unknown bytes are attached, so encoding writes at most tags 1 and 2.
   */
  public CloseGestureResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public CloseGestureResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  /**
   * The copy carries the unknown bytes along, so an unmapped err_no number survives a round trip
   * through the Builder.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two replies that decode to the same err_no but carried different unmapped numbers still
   * differ, because the unknown bytes are compared.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CloseGestureResponse)) return false;
    CloseGestureResponse o = (CloseGestureResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The hash combines the unknown bytes, err_no and err_tips, multiplying by 37 before each
    // addition; null fields add 0.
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
    // With err_no SUCCESS and err_tips empty, the output is "CloseGestureResponse{err_no=SUCCESS,
    // err_tips=}".
    return builder.replace(0, 2, "CloseGestureResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CloseGestureResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误信息
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public CloseGestureResponse build() {
      return new CloseGestureResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CloseGestureResponse extends ProtoAdapter<CloseGestureResponse> {
    public ProtoAdapter_CloseGestureResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, CloseGestureResponse.class);
    }

    @Override
    public int encodedSize(CloseGestureResponse value) {
      // The unknown byte count is added last, matching encode, which writes those bytes after the
      // named fields.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CloseGestureResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CloseGestureResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A number with no ErrNo constant raises EnumConstantNotFoundException; the catch stores
          // e.value as a varint unknown field under the same tag, so err_no stays at its previous
          // value, SUCCESS unless an earlier tag 1 set it.
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Other tags are skipped by wire type, and the reader keeps their bytes for
          // endMessageAndGetUnknownFields.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CloseGestureResponse redact(CloseGestureResponse value) {
      // Drops every unknown tag, including a captured unmapped err_no number; err_no and err_tips
      // are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
