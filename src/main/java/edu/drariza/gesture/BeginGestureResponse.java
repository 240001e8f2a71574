/*
 * Defines the immutable protobuf message returned when gesture collection starts: an ErrNo result
 * code under tag 1, an error text under tag 2 and the collection's gesture_id under tag 3. The
 * private adapter encodes the three fields in tag order, followed by any preserved unknown bytes.
 * Decoding starts from a Builder whose defaults are SUCCESS and empty strings, so a reply that
 * omits a field reads as that default. An err_no number with no matching ErrNo constant is not
 * rejected; it is stored among the unknown fields instead.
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
 * 手势开始时的处理结果
 */
public final class BeginGestureResponse extends AndroidMessage<BeginGestureResponse, BeginGestureResponse.Builder> {
  public static final ProtoAdapter<BeginGestureResponse> ADAPTER = new ProtoAdapter_BeginGestureResponse();

  public static final Parcelable.Creator<BeginGestureResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Because the Builder starts here, a decoded response with no tag 1 reports SUCCESS.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_GESTURE_ID = "";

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
   * 收集手势的 gesture_id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gesture_id;

  public BeginGestureResponse(ErrNo err_no, String err_tips, String gesture_id) {
    this(err_no, err_tips, gesture_id, ByteString.EMPTY);
  }

  /**
   * unknownFields holds raw bytes for tags outside 1 to 3, including an unrecognised err_no number
   * captured by decode.
   */
  public BeginGestureResponse(ErrNo err_no, String err_tips, String gesture_id,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.gesture_id = gesture_id;
  }

  /**
   * Copies the fields and unknown bytes, so a reply can be changed one field at a time and
   * rebuilt.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.gesture_id = gesture_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * All three fields and the unknown bytes must match; two replies with the same err_no but
   * different err_tips are unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BeginGestureResponse)) return false;
    BeginGestureResponse o = (BeginGestureResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(gesture_id, o.gesture_id);
  }

  @Override
  public int hashCode() {
    // The superclass cache is reused only when nonzero; the hash folds unknown bytes, err_no,
    // err_tips and gesture_id in that order, each step multiplying by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (gesture_id != null ? gesture_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (gesture_id != null) builder.append(", gesture_id=").append(gesture_id);
    // Strips the ", " that begins the first appended field; with every field null the output is
    // "BeginGestureResponse{}".
    return builder.replace(0, 2, "BeginGestureResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BeginGestureResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public String gesture_id;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      gesture_id = DEFAULT_GESTURE_ID;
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

    /**
     * 收集手势的 gesture_id
     */
    public Builder gesture_id(String gesture_id) {
      this.gesture_id = gesture_id;
      return this;
    }

    @Override
    public BeginGestureResponse build() {
      return new BeginGestureResponse(err_no, err_tips, gesture_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BeginGestureResponse extends ProtoAdapter<BeginGestureResponse> {
    public ProtoAdapter_BeginGestureResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, BeginGestureResponse.class);
    }

    @Override
    public int encodedSize(BeginGestureResponse value) {
      // ErrNo.ADAPTER sizes tag 1 as a varint of the enum's number; a null field contributes 0,
      // matching encode, which writes nothing for it.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.gesture_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BeginGestureResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.gesture_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BeginGestureResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If the number on the wire has no ErrNo constant, the adapter throws
          // EnumConstantNotFoundException. The raw number is then kept as a varint unknown field
          // under tag 1, and err_no keeps its prior value, SUCCESS by default. A reader therefore
          // sees SUCCESS while the real code sits in unknownFields().
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.gesture_id(ProtoAdapter.STRING.decode(reader)); break;
          // Tags other than 1, 2 and 3 are skipped by type and gathered by
          // endMessageAndGetUnknownFields below.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BeginGestureResponse redact(BeginGestureResponse value) {
      // Clearing unknown fields also discards any unrecognised err_no number captured during
      // decode.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
