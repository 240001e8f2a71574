/*
 * Holds a reply with an error code, an error text, a beauty mode, microphone and camera state, and
 * a room-to-push value, as an immutable protobuf message for the Wire runtime. The Builder
 * collects field values, build() freezes them into an instance, and newBuilder() copies an
 * instance back for edits. The nested adapter turns instances into tagged protobuf bytes and back.
 * It keeps unrecognised tags and unknown enum numbers as unknown fields, so they are written out
 * again. The same adapter backs Parcelable support through CREATOR, and redact() yields a copy
 * with unknown bytes removed and nested values redacted.
 */
package edu.drariza.user;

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
import edu.drariza.common.RtcRoomToPush;
import edu.drariza.common.UserBeautyMode;
import edu.drariza.common.UserCameraState;
import edu.drariza.common.UserMicrophoneState;
import java.io.IOException;
import okio.ByteString;

public final class GetUserEquipmentResponse extends AndroidMessage<GetUserEquipmentResponse, GetUserEquipmentResponse.Builder> {
  /**
   * Shared codec for this message. It must stay declared before CREATOR, because static fields
   * initialise in text order and CREATOR reads it.
   */
  public static final ProtoAdapter<GetUserEquipmentResponse> ADAPTER = new ProtoAdapter_GetUserEquipmentResponse();

  /**
   * Parcels carry the protobuf bytes produced by ADAPTER, so parcelling and wire encoding use one
   * format.
   */
  public static final Parcelable.Creator<GetUserEquipmentResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the values a fresh Builder starts with, so a decoded message that lacks tag 1, 2 or
   * 3 gets them instead of null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  public static final UserBeautyMode DEFAULT_USER_BEAUTY_MODE = UserBeautyMode.UserBeautyModeUnknown;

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
      adapter = "edu.drariza.common.UserBeautyMode#ADAPTER"
  )
  public final UserBeautyMode user_beauty_mode;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
  )
  public final UserMicrophoneState user_microphone_state;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.UserCameraState#ADAPTER"
  )
  public final UserCameraState user_camera_state;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.RtcRoomToPush#ADAPTER"
  )
  public final RtcRoomToPush rtc_room_to_push;

  public GetUserEquipmentResponse(ErrNo err_no, String err_tips, UserBeautyMode user_beauty_mode, UserMicrophoneState user_microphone_state, UserCameraState user_camera_state, RtcRoomToPush rtc_room_to_push) {
    // Starts with no unknown fields, so the message re-encodes to only its tagged fields.
    this(err_no, err_tips, user_beauty_mode, user_microphone_state, user_camera_state, rtc_room_to_push, ByteString.EMPTY);
  }

  public GetUserEquipmentResponse(ErrNo err_no, String err_tips, UserBeautyMode user_beauty_mode, UserMicrophoneState user_microphone_state, UserCameraState user_camera_state, RtcRoomToPush rtc_room_to_push, ByteString unknownFields) {
    // The base class keeps the adapter and the raw unknown-field bytes that encode() later appends
    // after the known fields.
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.user_beauty_mode = user_beauty_mode;
    this.user_microphone_state = user_microphone_state;
    this.user_camera_state = user_camera_state;
    this.rtc_room_to_push = rtc_room_to_push;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.user_beauty_mode = user_beauty_mode;
    builder.user_microphone_state = user_microphone_state;
    builder.user_camera_state = user_camera_state;
    builder.rtc_room_to_push = rtc_room_to_push;
    // Carries the unknown bytes across, so a copy that is edited and rebuilt keeps fields this
    // class does not model.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserEquipmentResponse)) return false;
    GetUserEquipmentResponse o = (GetUserEquipmentResponse) other;
    // Unknown bytes are compared too, so two messages with equal fields differ if one was decoded
    // with extra tags. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(user_beauty_mode, o.user_beauty_mode)
        && Internal.equals(user_microphone_state, o.user_microphone_state)
        && Internal.equals(user_camera_state, o.user_camera_state)
        && Internal.equals(rtc_room_to_push, o.rtc_room_to_push);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class field, and 0 means not yet computed, so a message whose
    // hash really is 0 recomputes it on every call. Each field folds in as result * 37 + field
    // hash, with null adding 0. With unknown-bytes hash u and all six fields null, the result is u
    // * 37^6, wrapping on int overflow.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (user_beauty_mode != null ? user_beauty_mode.hashCode() : 0);
      result = result * 37 + (user_microphone_state != null ? user_microphone_state.hashCode() : 0);
      result = result * 37 + (user_camera_state != null ? user_camera_state.hashCode() : 0);
      result = result * 37 + (rtc_room_to_push != null ? rtc_room_to_push.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (user_beauty_mode != null) builder.append(", user_beauty_mode=").append(user_beauty_mode);
    if (user_microphone_state != null) builder.append(", user_microphone_state=").append(user_microphone_state);
    if (user_camera_state != null) builder.append(", user_camera_state=").append(user_camera_state);
    if (rtc_room_to_push != null) builder.append(", rtc_room_to_push=").append(rtc_room_to_push);
    // Each present field is prefixed with ", ", and replacing the first two characters swaps that
    // leading separator for the class name. When only err_tips is set to x, the result is
    // GetUserEquipmentResponse{err_tips=x}. With every field null the buffer is empty, replace
    // clamps its end to 0, and the result is GetUserEquipmentResponse{}.
    return builder.replace(0, 2, "GetUserEquipmentResponse{").append('}').toString();
  }

  /**
   * Mutable holder whose public fields may be set directly or through the chained setters. The
   * setters store values as given, including null, and return this.
   */
  public static final class Builder extends Message.Builder<GetUserEquipmentResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public UserBeautyMode user_beauty_mode;
    public UserMicrophoneState user_microphone_state;
    public UserCameraState user_camera_state;
    public RtcRoomToPush rtc_room_to_push;

    /**
     * Only err_no, err_tips and user_beauty_mode get defaults, so tags 4 to 6 start null. A
     * message decoded without them leaves them null.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      user_beauty_mode = DEFAULT_USER_BEAUTY_MODE;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder user_beauty_mode(UserBeautyMode user_beauty_mode) {
      this.user_beauty_mode = user_beauty_mode;
      return this;
    }

    public Builder user_microphone_state(UserMicrophoneState user_microphone_state) {
      this.user_microphone_state = user_microphone_state;
      return this;
    }

    public Builder user_camera_state(UserCameraState user_camera_state) {
      this.user_camera_state = user_camera_state;
      return this;
    }

    public Builder rtc_room_to_push(RtcRoomToPush rtc_room_to_push) {
      this.rtc_room_to_push = rtc_room_to_push;
      return this;
    }

    @Override
    public GetUserEquipmentResponse build() {
      // No field is checked for null here, so a message can be built with any field missing.
      return new GetUserEquipmentResponse(err_no, err_tips, user_beauty_mode, user_microphone_state, user_camera_state, rtc_room_to_push, buildUnknownFields());
    }
  }

  /**
   * Encodes the message as a length-delimited protobuf value. encodedSize() and encode() must list
   * the same tags with the same adapters, or the length prefix written before a nested copy of
   * this message would not match its bytes.
   */
  private static final class ProtoAdapter_GetUserEquipmentResponse extends ProtoAdapter<GetUserEquipmentResponse> {

    public ProtoAdapter_GetUserEquipmentResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserEquipmentResponse.class);
    }

    @Override
    public int encodedSize(GetUserEquipmentResponse value) {
      // Null fields add 0 bytes, since Wire's encodedSizeWithTag skips null. Unknown bytes count
      // at their raw length.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserBeautyMode.ADAPTER.encodedSizeWithTag(3, value.user_beauty_mode)
          + UserMicrophoneState.ADAPTER.encodedSizeWithTag(4, value.user_microphone_state)
          + UserCameraState.ADAPTER.encodedSizeWithTag(5, value.user_camera_state)
          + RtcRoomToPush.ADAPTER.encodedSizeWithTag(6, value.rtc_room_to_push)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserEquipmentResponse value) throws IOException {
      // Fields go out in tag order, followed by the unknown bytes verbatim. Null fields are
      // skipped, so a Builder default such as SUCCESS is written but an unset tag 4 is not.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserBeautyMode.ADAPTER.encodeWithTag(writer, 3, value.user_beauty_mode);
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 4, value.user_microphone_state);
      UserCameraState.ADAPTER.encodeWithTag(writer, 5, value.user_camera_state);
      RtcRoomToPush.ADAPTER.encodeWithTag(writer, 6, value.rtc_room_to_push);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserEquipmentResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage() and endMessageAndGetUnknownFields() bracket the loop. nextTag() returns -1
      // at the end of this message's bytes, not at the end of the whole stream.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        // A repeated tag overwrites the earlier value, so the last occurrence wins.
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number the ErrNo adapter does not know is kept as an unknown varint under
              // the same tag. err_no then keeps its previous value, SUCCESS if this was the first
              // occurrence, and the number is written out again on re-encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.user_beauty_mode(UserBeautyMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Tags 4 to 6 have no enum fallback, so any exception from these adapters propagates out
          // of decode().
          case 4: builder.user_microphone_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          case 5: builder.user_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          case 6: builder.rtc_room_to_push(RtcRoomToPush.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are recorded by the reader and returned as bytes by
            // endMessageAndGetUnknownFields().
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserEquipmentResponse redact(GetUserEquipmentResponse value) {
      Builder builder = value.newBuilder();
      // Only the three nested fields pass through their own redact(). The error fields and beauty
      // mode are copied unchanged.
      if (builder.user_microphone_state != null) builder.user_microphone_state = UserMicrophoneState.ADAPTER.redact(builder.user_microphone_state);
      if (builder.user_camera_state != null) builder.user_camera_state = UserCameraState.ADAPTER.redact(builder.user_camera_state);
      if (builder.rtc_room_to_push != null) builder.rtc_room_to_push = RtcRoomToPush.ADAPTER.redact(builder.rtc_room_to_push);
      // With its unknown bytes dropped, a redacted copy no longer round-trips fields this class
      // does not model.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
