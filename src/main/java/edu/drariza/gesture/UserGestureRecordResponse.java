/*
 * Immutable protobuf reply carrying an ErrNo status (tag 1), an error text (tag 2), a submitted
 * flag (tag 3) and a nested GestureBannerInfo (tag 4), built through its Builder and serialized by
 * a private Wire adapter. Decoding reads tags in any order into a Builder seeded with defaults and
 * then builds the message. Encoding writes the fields in tag order and then appends any retained
 * unknown bytes. An ErrNo number with no matching constant is kept as an unknown varint instead of
 * failing the decode. Redaction hands the nested banner to its own adapter and drops unknown
 * bytes.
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

public final class UserGestureRecordResponse extends AndroidMessage<UserGestureRecordResponse, UserGestureRecordResponse.Builder> {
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

  /**
   * Is submitted.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_submitted;

  /**
   * Gesture banner info
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.gesture.GestureBannerInfo#ADAPTER"
  )
  public final GestureBannerInfo gesture_banner_info;

  public UserGestureRecordResponse(ErrNo err_no, String err_tips, Boolean has_submitted, GestureBannerInfo gesture_banner_info) {
    this(err_no, err_tips, has_submitted, gesture_banner_info, ByteString.EMPTY);
  }

  /**
   * unknownFields carries bytes of unmodelled tags so they can be re-emitted by encode;
   * ByteString.EMPTY means there are none.
   */
  public UserGestureRecordResponse(ErrNo err_no, String err_tips, Boolean has_submitted, GestureBannerInfo gesture_banner_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.has_submitted = has_submitted;
    this.gesture_banner_info = gesture_banner_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.has_submitted = has_submitted;
    builder.gesture_banner_info = gesture_banner_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserGestureRecordResponse)) return false;
    UserGestureRecordResponse o = (UserGestureRecordResponse) other;
    // Unknown bytes count toward equality, and the nested banner is compared through its own
    // equals via Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(has_submitted, o.has_submitted)
        && Internal.equals(gesture_banner_info, o.gesture_banner_info);
  }

  @Override
  public int hashCode() {
    // Same lazy cache as the request: each field folds in as result * 37 + fieldHash, with null
    // adding 0. For example, a running 5 followed by a field hash of 2 gives 187.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (has_submitted != null ? has_submitted.hashCode() : 0);
      result = result * 37 + (gesture_banner_info != null ? gesture_banner_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (has_submitted != null) builder.append(", has_submitted=").append(has_submitted);
    if (gesture_banner_info != null) builder.append(", gesture_banner_info=").append(gesture_banner_info);
    // Strips the leading ", " of the first present field; with every field null this yields
    // "UserGestureRecordResponse{}".
    return builder.replace(0, 2, "UserGestureRecordResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserGestureRecordResponse, Builder> {
    /**
     * The defaults match the DEFAULT_* constants below (SUCCESS, empty text, false), so a decoded
     * reply lacking those tags reads as a successful, unsubmitted one.
     */
    public ErrNo err_no = ErrNo.SUCCESS;

    public String err_tips = "";

    public Boolean has_submitted = false;

    /**
     * No default: this stays null unless tag 4 is decoded or the setter is called.
     */
    public GestureBannerInfo gesture_banner_info;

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

    public Builder gesture_banner_info(GestureBannerInfo gesture_banner_info) {
      this.gesture_banner_info = gesture_banner_info;
      return this;
    }

    @Override
    public UserGestureRecordResponse build() {
      return new UserGestureRecordResponse(err_no, err_tips, has_submitted, gesture_banner_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserGestureRecordResponse extends ProtoAdapter<UserGestureRecordResponse> {
    public ProtoAdapter_UserGestureRecordResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UserGestureRecordResponse.class);
    }

    @Override
    public int encodedSize(UserGestureRecordResponse value) {
      // This sum must equal the bytes encode writes; each term covers one field's tag key plus its
      // payload, and the nested banner's size comes from its own adapter.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_submitted)
          + GestureBannerInfo.ADAPTER.encodedSizeWithTag(4, value.gesture_banner_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserGestureRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_submitted);
      GestureBannerInfo.ADAPTER.encodeWithTag(writer, 4, value.gesture_banner_info);
      // Unknown bytes go after all modelled fields, so their original position among the known
      // tags is not preserved.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserGestureRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // When the number read has no ErrNo constant, the adapter throws. The catch stores the
            // raw number under tag 1 as an unknown varint so re-encoding emits it again, while
            // err_no keeps the Builder default SUCCESS.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.has_submitted(ProtoAdapter.BOOL.decode(reader)); break;
          // A repeated tag 4 replaces the earlier banner instead of combining with it.
          case 4: builder.gesture_banner_info(GestureBannerInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserGestureRecordResponse redact(UserGestureRecordResponse value) {
      Builder builder = value.newBuilder();
      // Only the nested banner passes through its adapter's redact, guarded against null; the
      // status, text and flag are kept unchanged.
      if (builder.gesture_banner_info != null) builder.gesture_banner_info = GestureBannerInfo.ADAPTER.redact(builder.gesture_banner_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final ProtoAdapter<UserGestureRecordResponse> ADAPTER = new ProtoAdapter_UserGestureRecordResponse();

  /**
   * Declared after ADAPTER because static initializers run in textual order, and newCreator needs
   * a non-null adapter.
   */
  public static final Parcelable.Creator<UserGestureRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Boolean DEFAULT_HAS_SUBMITTED = false;
}
