/*
 * Defines an immutable protobuf message, built on the Wire library, that holds one classroom
 * participant's state under tags 1 to 21: enum statuses, nested attribute values, two integer
 * counters, several strings and an online flag. Instances come from Builder, which presets the
 * scalar and enum fields and leaves the five nested-value fields null; build() passes the builder
 * and its collected unknown bytes to the constructor. ProtoAdapter_UserAttr, shared as ADAPTER,
 * turns instances into wire bytes and back, and CREATOR reuses it so an instance can be placed in
 * an Android Parcel. Unrecognized tags and unrecognized enum numbers are kept as unknown fields
 * through a decode/encode round trip, and they count in equals and hashCode.
 */
package edu.drariza.student.list;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.UserAwardAttr;
import edu.drariza.common.UserBeautyMode;
import edu.drariza.common.UserCameraState;
import edu.drariza.common.UserChatStatus;
import edu.drariza.common.UserDarkStatus;
import edu.drariza.common.UserDevicePlatform;
import edu.drariza.common.UserDeviceSdkType;
import edu.drariza.common.UserHandUpAttr;
import edu.drariza.common.UserMicrophoneState;
import edu.drariza.common.UserRoomRole;
import edu.drariza.common.UserStageStatus;
import edu.drariza.common.UserStreamMode;

import java.io.IOException;

import okio.ByteString;

/**
 * All data fields are public and final with no setters, so to change a value take newBuilder(),
 * set the field, and call build() to get a new instance; the original is left as it was.
 */
public final class UserAttr extends AndroidMessage<UserAttr, UserAttr.Builder> {
  /**
   * Declared before CREATOR because static fields initialize in source order and CREATOR reads
   * ADAPTER; with the order reversed, CREATOR would be built from a null adapter.
   */
  public static final ProtoAdapter<UserAttr> ADAPTER = new ProtoAdapter_UserAttr();

  /**
   * Wire messages support Java serialization, and this fixes the stream version so it does not
   * change when members are added.
   */
  private static final long serialVersionUID = 0L;

  /**
   * Parceling goes through ADAPTER, so the parcel carries the same protobuf bytes that encode()
   * writes, unknown fields included.
   */
  public static final Parcelable.Creator<UserAttr> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * The Builder constructor assigns these same defaults as literals and does not read these
   * constants, so changing a constant here does not change what a new Builder starts with.
   */
  public static final UserChatStatus DEFAULT_CHAT_STATUS = UserChatStatus.UserChatStatusUnknown;

  public static final Integer DEFAULT_COIN_CNT = 0;

  public static final Integer DEFAULT_DIAMOND_CNT = 0;

  public static final UserStageStatus DEFAULT_STAGE_STATUS = UserStageStatus.UserStageStatusUnknown;

  public static final String DEFAULT_ENTER_TS_MS = "";

  public static final UserDevicePlatform DEFAULT_DEVICE_PLATFORM = UserDevicePlatform.UserDevicePlatformUnknown;

  public static final UserBeautyMode DEFAULT_BEAUTY_MODE = UserBeautyMode.UserBeautyModeUnknown;

  public static final UserStreamMode DEFAULT_STREAM_MODE = UserStreamMode.UserStreamModeUnknown;

  public static final String DEFAULT_NICKNAME = "";

  public static final String DEFAULT_AVATAR_URL = "";

  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  /**
   * A new Builder starts with online as false, so a message built without calling online() still
   * sends an explicit false on the wire rather than leaving the field out.
   */
  public static final Boolean DEFAULT_ONLINE = false;

  public static final UserRoomRole DEFAULT_ROLE = UserRoomRole.UserRoomRoleUnknown;

  public static final String DEFAULT_USER_ID = "";

  public static final UserDeviceSdkType DEFAULT_DEVICE_SDK_TYPE = UserDeviceSdkType.UserDeviceSdkTypeUnknown;

  /**
   * An enum field; decode() catches unknown numbers for this tag and keeps them as unknown data,
   * leaving chat_status at the Builder default.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserChatStatus#ADAPTER"
  )
  public final UserChatStatus chat_status;

  /**
   * 举手状态：是否举手
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.UserHandUpAttr#ADAPTER"
  )
  public final UserHandUpAttr hand_up_attr;

  /**
   * 麦克风状态
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
  )
  public final UserMicrophoneState microphone_state;

  /**
   * 摄像头状态
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.UserCameraState#ADAPTER"
  )
  public final UserCameraState camera_state;

  /**
   * Sent as protobuf int32 varint. Example: 5 costs 2 bytes, one key byte ((5 << 3) | 0 = 40) and
   * one value byte. A negative count is sign-extended and takes 10 value bytes.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer coin_cnt;

  /**
   * Also int32 under tag 6. Example: 300 takes key byte 48 plus the two-byte varint for 300, 3
   * bytes in all.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer diamond_cnt;

  /**
   * 用户舞台状态
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.common.UserStageStatus#ADAPTER"
  )
  public final UserStageStatus stage_status;

  /**
   * 进入时刻，单位毫秒
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String enter_ts_ms;

  /**
   * 设备平台
   */
  @WireField(
      tag = 9,
      adapter = "edu.drariza.common.UserDevicePlatform#ADAPTER"
  )
  public final UserDevicePlatform device_platform;

  /**
   * 是否在黑屏
   */
  @WireField(
      tag = 10,
      adapter = "edu.drariza.common.UserDarkStatus#ADAPTER"
  )
  public final UserDarkStatus dark_status;

  /**
   * 用户美颜状态
   */
  @WireField(
      tag = 11,
      adapter = "edu.drariza.common.UserBeautyMode#ADAPTER"
  )
  public final UserBeautyMode beauty_mode;

  /**
   * 用户流状态
   */
  @WireField(
      tag = 12,
      adapter = "edu.drariza.common.UserStreamMode#ADAPTER"
  )
  public final UserStreamMode stream_mode;

  /**
   * 用户昵称
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickname;

  /**
   * 用户头像
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  /**
   * 用户的小组ID
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  /**
   * 学生组名
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  /**
   * true 在线，false 掉线
   */
  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean online;

  /**
   * 用户的classroom 中的角色
   */
  @WireField(
      tag = 18,
      adapter = "edu.drariza.common.UserRoomRole#ADAPTER"
  )
  public final UserRoomRole role;

  /**
   * 用户id
   */
  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  /**
   * sdk类型
   */
  @WireField(
      tag = 20,
      adapter = "edu.drariza.common.UserDeviceSdkType#ADAPTER"
  )
  public final UserDeviceSdkType device_sdk_type;

  /**
   * 学生的奖励信息
   */
  @WireField(
      tag = 21,
      adapter = "edu.drariza.common.UserAwardAttr#ADAPTER"
  )
  public final UserAwardAttr award_attr;

  /**
   * Copies every builder reference as it is, with no checks, so any field may be null; null means
   * the field is left out of the encoding. Normally reached only through Builder.build(), which
   * supplies the unknown bytes gathered during building or decoding.
   */
  public UserAttr(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.chat_status = builder.chat_status;
    this.hand_up_attr = builder.hand_up_attr;
    this.microphone_state = builder.microphone_state;
    this.camera_state = builder.camera_state;
    this.coin_cnt = builder.coin_cnt;
    this.diamond_cnt = builder.diamond_cnt;
    this.stage_status = builder.stage_status;
    this.enter_ts_ms = builder.enter_ts_ms;
    this.device_platform = builder.device_platform;
    this.dark_status = builder.dark_status;
    this.beauty_mode = builder.beauty_mode;
    this.stream_mode = builder.stream_mode;
    this.nickname = builder.nickname;
    this.avatar_url = builder.avatar_url;
    this.group_id = builder.group_id;
    this.group_name = builder.group_name;
    this.online = builder.online;
    this.role = builder.role;
    this.user_id = builder.user_id;
    this.device_sdk_type = builder.device_sdk_type;
    this.award_attr = builder.award_attr;
  }

  /**
   * Copies references, not contents, so nested values such as award_attr are shared between this
   * instance and the new builder. Passing on the unknown fields is what lets a value rebuilt from
   * the builder re-encode the data this code did not recognize.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.chat_status = chat_status;
    builder.hand_up_attr = hand_up_attr;
    builder.microphone_state = microphone_state;
    builder.camera_state = camera_state;
    builder.coin_cnt = coin_cnt;
    builder.diamond_cnt = diamond_cnt;
    builder.stage_status = stage_status;
    builder.enter_ts_ms = enter_ts_ms;
    builder.device_platform = device_platform;
    builder.dark_status = dark_status;
    builder.beauty_mode = beauty_mode;
    builder.stream_mode = stream_mode;
    builder.nickname = nickname;
    builder.avatar_url = avatar_url;
    builder.group_id = group_id;
    builder.group_name = group_name;
    builder.online = online;
    builder.role = role;
    builder.user_id = user_id;
    builder.device_sdk_type = device_sdk_type;
    builder.award_attr = award_attr;
    // Leaving this out would lose unrecognized tags and enum numbers whenever a message is edited
    // and rebuilt.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Value equality over all 21 fields plus the unknown bytes. Internal.equals treats two nulls as
   * equal, so an unset field matches only another unset field.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAttr)) return false;
    UserAttr o = (UserAttr) other;
    // Unknown fields are compared first, so two messages with equal known fields but different
    // unrecognized data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(chat_status, o.chat_status)
        && Internal.equals(hand_up_attr, o.hand_up_attr)
        && Internal.equals(microphone_state, o.microphone_state)
        && Internal.equals(camera_state, o.camera_state)
        && Internal.equals(coin_cnt, o.coin_cnt)
        && Internal.equals(diamond_cnt, o.diamond_cnt)
        && Internal.equals(stage_status, o.stage_status)
        && Internal.equals(enter_ts_ms, o.enter_ts_ms)
        && Internal.equals(device_platform, o.device_platform)
        && Internal.equals(dark_status, o.dark_status)
        && Internal.equals(beauty_mode, o.beauty_mode)
        && Internal.equals(stream_mode, o.stream_mode)
        && Internal.equals(nickname, o.nickname)
        && Internal.equals(avatar_url, o.avatar_url)
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(online, o.online)
        && Internal.equals(role, o.role)
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(device_sdk_type, o.device_sdk_type)
        && Internal.equals(award_attr, o.award_attr);
  }

  /**
   * Computes the hash once and caches it in the inherited hashCode field, which is safe because
   * every field is final. A cached 0 reads as not yet computed, so a message whose hash works out
   * to 0 recomputes it on each call.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0, so the
      // same value in a different field gives a different result. Overflow wraps silently as int
      // arithmetic.
      result = result * 37 + (chat_status != null ? chat_status.hashCode() : 0);
      result = result * 37 + (hand_up_attr != null ? hand_up_attr.hashCode() : 0);
      result = result * 37 + (microphone_state != null ? microphone_state.hashCode() : 0);
      result = result * 37 + (camera_state != null ? camera_state.hashCode() : 0);
      result = result * 37 + (coin_cnt != null ? coin_cnt.hashCode() : 0);
      result = result * 37 + (diamond_cnt != null ? diamond_cnt.hashCode() : 0);
      result = result * 37 + (stage_status != null ? stage_status.hashCode() : 0);
      result = result * 37 + (enter_ts_ms != null ? enter_ts_ms.hashCode() : 0);
      result = result * 37 + (device_platform != null ? device_platform.hashCode() : 0);
      result = result * 37 + (dark_status != null ? dark_status.hashCode() : 0);
      result = result * 37 + (beauty_mode != null ? beauty_mode.hashCode() : 0);
      result = result * 37 + (stream_mode != null ? stream_mode.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (online != null ? online.hashCode() : 0);
      result = result * 37 + (role != null ? role.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (device_sdk_type != null ? device_sdk_type.hashCode() : 0);
      result = result * 37 + (award_attr != null ? award_attr.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  /**
   * Lists only non-null fields, each with a leading ", ", in tag order.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (chat_status != null) builder.append(", chat_status=").append(chat_status);
    if (hand_up_attr != null) builder.append(", hand_up_attr=").append(hand_up_attr);
    if (microphone_state != null) builder.append(", microphone_state=").append(microphone_state);
    if (camera_state != null) builder.append(", camera_state=").append(camera_state);
    if (coin_cnt != null) builder.append(", coin_cnt=").append(coin_cnt);
    if (diamond_cnt != null) builder.append(", diamond_cnt=").append(diamond_cnt);
    if (stage_status != null) builder.append(", stage_status=").append(stage_status);
    if (enter_ts_ms != null) builder.append(", enter_ts_ms=").append(enter_ts_ms);
    if (device_platform != null) builder.append(", device_platform=").append(device_platform);
    if (dark_status != null) builder.append(", dark_status=").append(dark_status);
    if (beauty_mode != null) builder.append(", beauty_mode=").append(beauty_mode);
    if (stream_mode != null) builder.append(", stream_mode=").append(stream_mode);
    if (nickname != null) builder.append(", nickname=").append(nickname);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (online != null) builder.append(", online=").append(online);
    if (role != null) builder.append(", role=").append(role);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (device_sdk_type != null) builder.append(", device_sdk_type=").append(device_sdk_type);
    if (award_attr != null) builder.append(", award_attr=").append(award_attr);
    // Replaces the first two characters, the ", " before the first field, with the class prefix.
    // Example: chat_status X and coin_cnt 5 give ", chat_status=X, coin_cnt=5", which becomes
    // "UserAttr{chat_status=X, coin_cnt=5}". With no fields set the buffer is empty, replace trims
    // its end index to 0, and the result is "UserAttr{}".
    return builder.replace(0, 2, "UserAttr{").append('}').toString();
  }

  /**
   * LENGTH_DELIMITED means that when a UserAttr is nested in another message it is written as a
   * length prefix followed by its bytes.
   */
  private static final class ProtoAdapter_UserAttr extends ProtoAdapter<UserAttr> {
    public ProtoAdapter_UserAttr() {
      super(FieldEncoding.LENGTH_DELIMITED, UserAttr.class);
    }

    /**
     * Must agree byte for byte with encode(), which is why it lists the same tags with the same
     * adapters. A null field adds 0, and the raw unknown bytes are added at the end. Example: if
     * coin_cnt is 5 it contributes 2 bytes, as worked out at the field. Any field added to
     * encode() needs a matching term here, or the length prefix will be wrong when this message is
     * nested.
     */
    @Override
    public int encodedSize(UserAttr value) {
      return UserChatStatus.ADAPTER.encodedSizeWithTag(1, value.chat_status)
          + UserHandUpAttr.ADAPTER.encodedSizeWithTag(2, value.hand_up_attr)
          + UserMicrophoneState.ADAPTER.encodedSizeWithTag(3, value.microphone_state)
          + UserCameraState.ADAPTER.encodedSizeWithTag(4, value.camera_state)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.coin_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.diamond_cnt)
          + UserStageStatus.ADAPTER.encodedSizeWithTag(7, value.stage_status)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.enter_ts_ms)
          + UserDevicePlatform.ADAPTER.encodedSizeWithTag(9, value.device_platform)
          + UserDarkStatus.ADAPTER.encodedSizeWithTag(10, value.dark_status)
          + UserBeautyMode.ADAPTER.encodedSizeWithTag(11, value.beauty_mode)
          + UserStreamMode.ADAPTER.encodedSizeWithTag(12, value.stream_mode)
          + ProtoAdapter.STRING.encodedSizeWithTag(13, value.nickname)
          + ProtoAdapter.STRING.encodedSizeWithTag(14, value.avatar_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(15, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(16, value.group_name)
          + ProtoAdapter.BOOL.encodedSizeWithTag(17, value.online)
          + UserRoomRole.ADAPTER.encodedSizeWithTag(18, value.role)
          + ProtoAdapter.STRING.encodedSizeWithTag(19, value.user_id)
          + UserDeviceSdkType.ADAPTER.encodedSizeWithTag(20, value.device_sdk_type)
          + UserAwardAttr.ADAPTER.encodedSizeWithTag(21, value.award_attr)
          + value.unknownFields().size();
    }

    /**
     * Writes fields in ascending tag order and skips nulls, then appends the unknown bytes after
     * them. An unknown field that arrived between known tags therefore moves to the end on
     * re-encoding, which changes the byte order but not what the message means.
     */
    @Override
    public void encode(ProtoWriter writer, UserAttr value) throws IOException {
      UserChatStatus.ADAPTER.encodeWithTag(writer, 1, value.chat_status);
      UserHandUpAttr.ADAPTER.encodeWithTag(writer, 2, value.hand_up_attr);
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 3, value.microphone_state);
      UserCameraState.ADAPTER.encodeWithTag(writer, 4, value.camera_state);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.coin_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.diamond_cnt);
      UserStageStatus.ADAPTER.encodeWithTag(writer, 7, value.stage_status);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.enter_ts_ms);
      UserDevicePlatform.ADAPTER.encodeWithTag(writer, 9, value.device_platform);
      UserDarkStatus.ADAPTER.encodeWithTag(writer, 10, value.dark_status);
      UserBeautyMode.ADAPTER.encodeWithTag(writer, 11, value.beauty_mode);
      UserStreamMode.ADAPTER.encodeWithTag(writer, 12, value.stream_mode);
      ProtoAdapter.STRING.encodeWithTag(writer, 13, value.nickname);
      ProtoAdapter.STRING.encodeWithTag(writer, 14, value.avatar_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 15, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 16, value.group_name);
      ProtoAdapter.BOOL.encodeWithTag(writer, 17, value.online);
      UserRoomRole.ADAPTER.encodeWithTag(writer, 18, value.role);
      ProtoAdapter.STRING.encodeWithTag(writer, 19, value.user_id);
      UserDeviceSdkType.ADAPTER.encodeWithTag(writer, 20, value.device_sdk_type);
      UserAwardAttr.ADAPTER.encodeWithTag(writer, 21, value.award_attr);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Starts from a fresh Builder, so any tag missing from the input keeps its Builder default.
     * Example: with no tag 13, nickname stays at the preset literal, not null. Nested-value fields
     * that are missing stay null.
     */
    @Override
    public UserAttr decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message's bytes begin; it must be handed back to
      // endMessageAndGetUnknownFields so the reader stops at this message's end and returns the
      // unknown bytes it buffered.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop. If a tag
      // appears more than once, the later value overwrites the earlier one through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Enum tags (1, 7, 9, 11, 12, 18, 20) are wrapped so that an unrecognized number does
          // not abort the whole decode. Example: tag 7 holding 99, where 99 is not a
          // UserStageStatus constant, leaves stage_status at UserStageStatusUnknown and records
          // (7, VARINT, 99) among the unknown fields, so encode() writes the 99 back out.
          case 1: {
            try {
              builder.chat_status(UserChatStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Nested values under tags 2, 3, 4, 10 and 21 are read by their own adapters from this
          // reader, and each read covers only that field's bytes.
          case 2: builder.hand_up_attr(UserHandUpAttr.ADAPTER.decode(reader)); break;
          case 3: builder.microphone_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          case 4: builder.camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          case 5: builder.coin_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.diamond_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 7: {
            try {
              builder.stage_status(UserStageStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 8: builder.enter_ts_ms(ProtoAdapter.STRING.decode(reader)); break;
          case 9: {
            try {
              builder.device_platform(UserDevicePlatform.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 10: builder.dark_status(UserDarkStatus.ADAPTER.decode(reader)); break;
          case 11: {
            try {
              builder.beauty_mode(UserBeautyMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 12: {
            try {
              builder.stream_mode(UserStreamMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 13: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
          case 14: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          case 15: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 16: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          case 17: builder.online(ProtoAdapter.BOOL.decode(reader)); break;
          case 18: {
            try {
              builder.role(UserRoomRole.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 19: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 20: {
            try {
              builder.device_sdk_type(UserDeviceSdkType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 21: builder.award_attr(UserAwardAttr.ADAPTER.decode(reader)); break;
          // Skips an unrecognized tag and keeps its bytes in the reader's unknown-field buffer,
          // which the line after the loop collects.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Merges the bytes from unknown tags with any unknown enum numbers already added by the
      // catch blocks, and closes this message's scope in the reader.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Builds a copy in which the five fields with their own adapters (tags 2, 3, 4, 10, 21) are
     * passed to those adapters' redact, and null ones are skipped. The other fields are copied
     * unchanged because none is marked for removal in this message.
     */
    @Override
    public UserAttr redact(UserAttr value) {
      Builder builder = value.newBuilder();
      if (builder.hand_up_attr != null) builder.hand_up_attr = UserHandUpAttr.ADAPTER.redact(builder.hand_up_attr);
      if (builder.microphone_state != null) builder.microphone_state = UserMicrophoneState.ADAPTER.redact(builder.microphone_state);
      if (builder.camera_state != null) builder.camera_state = UserCameraState.ADAPTER.redact(builder.camera_state);
      if (builder.dark_status != null) builder.dark_status = UserDarkStatus.ADAPTER.redact(builder.dark_status);
      if (builder.award_attr != null) builder.award_attr = UserAwardAttr.ADAPTER.redact(builder.award_attr);
      // Unknown bytes are dropped because nothing shows what they contain, so a redacted copy
      // cannot pass along data that was never inspected.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable builder with public fields and setters that return this, so calls can be chained.
   * Fields may also be assigned directly, as newBuilder() and redact() do. A builder is not tied
   * to an instance, and calling build() again gives another independent message.
   */
  public static final class Builder extends Message.Builder<UserAttr, Builder> {
    public UserChatStatus chat_status;

    public UserHandUpAttr hand_up_attr;

    public UserMicrophoneState microphone_state;

    public UserCameraState camera_state;

    public Integer coin_cnt;

    public Integer diamond_cnt;

    public UserStageStatus stage_status;

    public String enter_ts_ms;

    public UserDevicePlatform device_platform;

    public UserDarkStatus dark_status;

    public UserBeautyMode beauty_mode;

    public UserStreamMode stream_mode;

    public String nickname;

    public String avatar_url;

    public String group_id;

    public String group_name;

    public Boolean online;

    public UserRoomRole role;

    public String user_id;

    public UserDeviceSdkType device_sdk_type;

    public UserAwardAttr award_attr;

    /**
     * Presets every enum and scalar field to a default so that a message built with only a few
     * setters still encodes those fields. hand_up_attr, microphone_state, camera_state,
     * dark_status and award_attr have no preset and stay null until set.
     */
    public Builder() {
      chat_status = UserChatStatus.UserChatStatusUnknown;
      coin_cnt = 0;
      diamond_cnt = 0;
      stage_status = UserStageStatus.UserStageStatusUnknown;
      enter_ts_ms = "";
      device_platform = UserDevicePlatform.UserDevicePlatformUnknown;
      beauty_mode = UserBeautyMode.UserBeautyModeUnknown;
      stream_mode = UserStreamMode.UserStreamModeUnknown;
      nickname = "";
      avatar_url = "";
      group_id = "";
      group_name = "";
      online = false;
      role = UserRoomRole.UserRoomRoleUnknown;
      user_id = "";
      device_sdk_type = UserDeviceSdkType.UserDeviceSdkTypeUnknown;
    }

    /**
     * Accepts null, which makes encode() leave tag 1 out, unlike the Builder's preset value, which
     * is written.
     */
    public Builder chat_status(UserChatStatus chat_status) {
      this.chat_status = chat_status;
      return this;
    }

    /**
     * 举手状态：是否举手
     */
    public Builder hand_up_attr(UserHandUpAttr hand_up_attr) {
      this.hand_up_attr = hand_up_attr;
      return this;
    }

    /**
     * 麦克风状态
     */
    public Builder microphone_state(UserMicrophoneState microphone_state) {
      this.microphone_state = microphone_state;
      return this;
    }

    /**
     * 摄像头状态
     */
    public Builder camera_state(UserCameraState camera_state) {
      this.camera_state = camera_state;
      return this;
    }

    /**
     * Accepts null, which leaves tag 5 out of the encoding; the preset 0 is written as two bytes.
     */
    public Builder coin_cnt(Integer coin_cnt) {
      this.coin_cnt = coin_cnt;
      return this;
    }

    public Builder diamond_cnt(Integer diamond_cnt) {
      this.diamond_cnt = diamond_cnt;
      return this;
    }

    /**
     * 用户舞台状态
     */
    public Builder stage_status(UserStageStatus stage_status) {
      this.stage_status = stage_status;
      return this;
    }

    /**
     * 进入时刻，单位毫秒
     */
    public Builder enter_ts_ms(String enter_ts_ms) {
      this.enter_ts_ms = enter_ts_ms;
      return this;
    }

    /**
     * 设备平台
     */
    public Builder device_platform(UserDevicePlatform device_platform) {
      this.device_platform = device_platform;
      return this;
    }

    /**
     * 是否在黑屏
     */
    public Builder dark_status(UserDarkStatus dark_status) {
      this.dark_status = dark_status;
      return this;
    }

    /**
     * 用户美颜状态
     */
    public Builder beauty_mode(UserBeautyMode beauty_mode) {
      this.beauty_mode = beauty_mode;
      return this;
    }

    /**
     * 用户流状态
     */
    public Builder stream_mode(UserStreamMode stream_mode) {
      this.stream_mode = stream_mode;
      return this;
    }

    /**
     * 用户昵称
     */
    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    /**
     * 用户头像
     */
    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    /**
     * 用户的小组ID
     */
    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    /**
     * 学生组名
     */
    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    /**
     * true 在线，false 掉线
     */
    public Builder online(Boolean online) {
      this.online = online;
      return this;
    }

    /**
     * 用户的classroom 中的角色
     */
    public Builder role(UserRoomRole role) {
      this.role = role;
      return this;
    }

    /**
     * 用户id
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    /**
     * sdk类型
     */
    public Builder device_sdk_type(UserDeviceSdkType device_sdk_type) {
      this.device_sdk_type = device_sdk_type;
      return this;
    }

    /**
     * 学生的奖励信息
     */
    public Builder award_attr(UserAwardAttr award_attr) {
      this.award_attr = award_attr;
      return this;
    }

    /**
     * buildUnknownFields gathers whatever addUnknownField and addUnknownFields collected, whether
     * from decode() or newBuilder(), into the bytes stored with the new message.
     */
    @Override
    public UserAttr build() {
      return new UserAttr(this, super.buildUnknownFields());
    }
  }
}
