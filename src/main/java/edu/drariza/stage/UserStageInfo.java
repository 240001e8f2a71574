/*
 * Holds one user's stage state as a Wire protocol-buffer message, with a mutable Builder to
 * assemble it and a nested ProtoAdapter that converts it to and from bytes. On input, decode fills
 * a Builder tag by tag and calls build, which hands the values to the constructor. On output,
 * encode and encodedSize walk the same tags in ascending order and must stay in step. newBuilder
 * copies an instance back into a Builder, and redact uses that copy to produce a stripped version.
 * Tags this class does not name are carried as unknown fields through decoding, equality, hashing,
 * parceling and re-encoding.
 */
package edu.drariza.stage;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.UserAuditState;
import edu.drariza.common.UserAwardAttr;
import edu.drariza.common.UserCameraState;
import edu.drariza.common.UserCurStatus;
import edu.drariza.common.UserDevicePlatform;
import edu.drariza.common.UserHandUpAttr;
import edu.drariza.common.UserMicrophoneState;
import edu.drariza.common.UserStageStatus;

import java.io.IOException;

import okio.ByteString;

/**
 * Each field maps to the fixed protobuf tag in its WireField annotation. Changing a tag number
 * makes bytes written with the old number decode into unknown fields instead of that field.
 */
public final class UserStageInfo extends AndroidMessage<UserStageInfo, UserStageInfo.Builder> {
  /**
   * This is the single adapter used by the constructor, CREATOR and all encoding and decoding. It
   * is declared before CREATOR because CREATOR reads it during static initialization and would
   * otherwise receive null.
   */
  public static final ProtoAdapter<UserStageInfo> ADAPTER = new ProtoAdapter_UserStageInfo();

  /**
   * Parcels an instance as its ADAPTER-encoded bytes and rebuilds it by decoding them, so
   * parceling follows the same tag rules as the wire format, unknown fields included.
   */
  public static final Parcelable.Creator<UserStageInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants repeat the values that the Builder constructor assigns as literals.
   * Neither set reads the other, so both have to be changed together.
   */
  public static final String DEFAULT_USER_ID = "";

  /**
   * decode also leaves status at this value when tag 2 carries a number that the enum does not
   * recognize.
   */
  public static final UserStageStatus DEFAULT_STATUS = UserStageStatus.UserStageStatusUnknown;

  public static final Integer DEFAULT_SERIAL_NUMBER = 0;

  public static final String DEFAULT_USER_NAME = "";

  public static final UserDevicePlatform DEFAULT_DEVICE_PLATFORM = UserDevicePlatform.UserDevicePlatformUnknown;

  public static final Boolean DEFAULT_IS_ONLINE = false;

  public static final Integer DEFAULT_INTERACTION_CNT = 0;

  public static final Boolean DEFAULT_ENTERED_ROOM = false;

  public static final UserCurStatus DEFAULT_USER_IN_CLASS_STATUS = UserCurStatus.Unknown;

  public static final Integer DEFAULT_ON_BOTTOM_CNT = 0;

  public static final Boolean DEFAULT_TEACHER_PULL_VIDEO = false;

  public static final Boolean DEFAULT_TEACHER_PULL_AUDIO = false;

  public static final Boolean DEFAULT_STUDENT_PULL_VIDEO = false;

  public static final Boolean DEFAULT_STUDENT_PULL_AUDIO = false;

  public static final String DEFAULT_REMARK_NAME = "";

  /**
   * 用户id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  /**
   * 用户的舞台状态
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.UserStageStatus#ADAPTER"
  )
  public UserStageStatus status;

  /**
   * 序列号
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public Integer serial_number;

  /**
   * 舞台位置
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.stage.StagePosition#ADAPTER"
  )
  public final StagePosition position;

  /**
   * 用户名
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  /**
   * 麦克风状态
   */
  @WireField(
      tag = 8,
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
  )
  public UserMicrophoneState audio_state;

  /**
   * 摄像头状态
   */
  @WireField(
      tag = 9,
      adapter = "edu.drariza.common.UserCameraState#ADAPTER"
  )
  public UserCameraState video_state;

  /**
   * 举手属性
   */
  @WireField(
      tag = 10,
      adapter = "edu.drariza.common.UserHandUpAttr#ADAPTER"
  )
  public UserHandUpAttr hand_up_attr;

  /**
   * 奖励属性
   */
  @WireField(
      tag = 11,
      adapter = "edu.drariza.common.UserAwardAttr#ADAPTER"
  )
  public final UserAwardAttr award_attr;

  /**
   * 设备平台
   */
  @WireField(
      tag = 12,
      adapter = "edu.drariza.common.UserDevicePlatform#ADAPTER"
  )
  public final UserDevicePlatform device_platform;

  /**
   * 是否在线
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_online;

  /**
   * 互动次数
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer interaction_cnt;

  /**
   * 是否进入过课堂
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean entered_room;

  /**
   * 用户在课堂中的状态
   */
  @WireField(
      tag = 16,
      adapter = "edu.drariza.common.UserCurStatus#ADAPTER"
  )
  public final UserCurStatus user_in_class_status;

  /**
   * 用户审核状态
   */
  @WireField(
      tag = 17,
      adapter = "edu.drariza.common.UserAuditState#ADAPTER"
  )
  public final UserAuditState user_audit_state;

  /**
   * Tag 18 holds a 32-bit integer that the Builder starts at 0. Like several fields here it is not
   * final, so it can be reassigned on a built instance.
   */
  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public Integer on_bottom_cnt;

  /**
   * 是否拉取老师视频
   */
  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public Boolean teacher_pull_video;

  /**
   * 是否拉取老师音频
   */
  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public Boolean teacher_pull_audio;

  /**
   * 是否拉取学生视频
   */
  @WireField(
      tag = 22,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public Boolean student_pull_video;

  /**
   * 是否拉取学生音频
   */
  @WireField(
      tag = 23,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public Boolean student_pull_audio;

  /**
   * 备注名字
   */
  @WireField(
      tag = 30,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String remark_name;

  /**
   * Copies each Builder value by reference, without null or range checks, so any field may be null
   * if a setter was given null. build() is the usual caller and passes in the unknown fields
   * collected by the Builder.
   */
  public UserStageInfo(Builder builder, ByteString unknownFields) {
    // Giving the base class ADAPTER is what lets it encode and parcel this instance. The unknown
    // fields are kept so they can be written back out.
    super(ADAPTER, unknownFields);
    this.user_id = builder.user_id;
    this.status = builder.status;
    this.serial_number = builder.serial_number;
    this.position = builder.position;
    this.user_name = builder.user_name;
    this.audio_state = builder.audio_state;
    this.video_state = builder.video_state;
    this.hand_up_attr = builder.hand_up_attr;
    this.award_attr = builder.award_attr;
    this.device_platform = builder.device_platform;
    this.is_online = builder.is_online;
    this.interaction_cnt = builder.interaction_cnt;
    this.entered_room = builder.entered_room;
    this.user_in_class_status = builder.user_in_class_status;
    this.user_audit_state = builder.user_audit_state;
    this.on_bottom_cnt = builder.on_bottom_cnt;
    this.teacher_pull_video = builder.teacher_pull_video;
    this.teacher_pull_audio = builder.teacher_pull_audio;
    this.student_pull_video = builder.student_pull_video;
    this.student_pull_audio = builder.student_pull_audio;
    this.remark_name = builder.remark_name;
  }

  /**
   * Returns a Builder holding the same field references and unknown fields, so calling build() on
   * an unmodified copy yields an instance equal to this one. Nested values are shared with this
   * instance, not duplicated.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.status = status;
    builder.serial_number = serial_number;
    builder.position = position;
    builder.user_name = user_name;
    builder.audio_state = audio_state;
    builder.video_state = video_state;
    builder.hand_up_attr = hand_up_attr;
    builder.award_attr = award_attr;
    builder.device_platform = device_platform;
    builder.is_online = is_online;
    builder.interaction_cnt = interaction_cnt;
    builder.entered_room = entered_room;
    builder.user_in_class_status = user_in_class_status;
    builder.user_audit_state = user_audit_state;
    builder.on_bottom_cnt = on_bottom_cnt;
    builder.teacher_pull_video = teacher_pull_video;
    builder.teacher_pull_audio = teacher_pull_audio;
    builder.student_pull_video = student_pull_video;
    builder.student_pull_audio = student_pull_audio;
    builder.remark_name = remark_name;
    // Without this line, a copy made here and re-encoded would lose every tag the switch in decode
    // does not name.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown fields are compared first, so two messages with identical known fields but different
    // unparsed tags are unequal. Internal.equals treats two nulls as equal.
    if (other == this) return true;
    if (!(other instanceof UserStageInfo)) return false;
    UserStageInfo o = (UserStageInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(status, o.status)
        && Internal.equals(serial_number, o.serial_number)
        && Internal.equals(position, o.position)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(audio_state, o.audio_state)
        && Internal.equals(video_state, o.video_state)
        && Internal.equals(hand_up_attr, o.hand_up_attr)
        && Internal.equals(award_attr, o.award_attr)
        && Internal.equals(device_platform, o.device_platform)
        && Internal.equals(is_online, o.is_online)
        && Internal.equals(interaction_cnt, o.interaction_cnt)
        && Internal.equals(entered_room, o.entered_room)
        && Internal.equals(user_in_class_status, o.user_in_class_status)
        && Internal.equals(user_audit_state, o.user_audit_state)
        && Internal.equals(on_bottom_cnt, o.on_bottom_cnt)
        && Internal.equals(teacher_pull_video, o.teacher_pull_video)
        && Internal.equals(teacher_pull_audio, o.teacher_pull_audio)
        && Internal.equals(student_pull_video, o.student_pull_video)
        && Internal.equals(student_pull_audio, o.student_pull_audio)
        && Internal.equals(remark_name, o.remark_name);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from the base class, and 0 means "not yet computed". A
    // message whose hash genuinely comes out as 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      // Starting from the unknown fields keeps hashing consistent with equals, which also compares
      // them. Each field then folds in as result * 37 + h, with null contributing 0. For example,
      // an unknown-field hash u and a user_id hash a give u * 37 + a after the first step; int
      // overflow wraps silently.
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (serial_number != null ? serial_number.hashCode() : 0);
      result = result * 37 + (position != null ? position.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (audio_state != null ? audio_state.hashCode() : 0);
      result = result * 37 + (video_state != null ? video_state.hashCode() : 0);
      result = result * 37 + (hand_up_attr != null ? hand_up_attr.hashCode() : 0);
      result = result * 37 + (award_attr != null ? award_attr.hashCode() : 0);
      result = result * 37 + (device_platform != null ? device_platform.hashCode() : 0);
      result = result * 37 + (is_online != null ? is_online.hashCode() : 0);
      result = result * 37 + (interaction_cnt != null ? interaction_cnt.hashCode() : 0);
      result = result * 37 + (entered_room != null ? entered_room.hashCode() : 0);
      result = result * 37 + (user_in_class_status != null ? user_in_class_status.hashCode() : 0);
      result = result * 37 + (user_audit_state != null ? user_audit_state.hashCode() : 0);
      result = result * 37 + (on_bottom_cnt != null ? on_bottom_cnt.hashCode() : 0);
      result = result * 37 + (teacher_pull_video != null ? teacher_pull_video.hashCode() : 0);
      result = result * 37 + (teacher_pull_audio != null ? teacher_pull_audio.hashCode() : 0);
      result = result * 37 + (student_pull_video != null ? student_pull_video.hashCode() : 0);
      result = result * 37 + (student_pull_audio != null ? student_pull_audio.hashCode() : 0);
      result = result * 37 + (remark_name != null ? remark_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each non-null field appends a leading ", " so that no field needs to know whether it comes
    // first.
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (status != null) builder.append(", status=").append(status);
    if (serial_number != null) builder.append(", serial_number=").append(serial_number);
    if (position != null) builder.append(", position=").append(position);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (audio_state != null) builder.append(", audio_state=").append(audio_state);
    if (video_state != null) builder.append(", video_state=").append(video_state);
    if (hand_up_attr != null) builder.append(", hand_up_attr=").append(hand_up_attr);
    if (award_attr != null) builder.append(", award_attr=").append(award_attr);
    if (device_platform != null) builder.append(", device_platform=").append(device_platform);
    if (is_online != null) builder.append(", is_online=").append(is_online);
    if (interaction_cnt != null) builder.append(", interaction_cnt=").append(interaction_cnt);
    if (entered_room != null) builder.append(", entered_room=").append(entered_room);
    if (user_in_class_status != null) builder.append(", user_in_class_status=").append(user_in_class_status);
    if (user_audit_state != null) builder.append(", user_audit_state=").append(user_audit_state);
    if (on_bottom_cnt != null) builder.append(", on_bottom_cnt=").append(on_bottom_cnt);
    if (teacher_pull_video != null) builder.append(", teacher_pull_video=").append(teacher_pull_video);
    if (teacher_pull_audio != null) builder.append(", teacher_pull_audio=").append(teacher_pull_audio);
    if (student_pull_video != null) builder.append(", student_pull_video=").append(student_pull_video);
    if (student_pull_audio != null) builder.append(", student_pull_audio=").append(student_pull_audio);
    if (remark_name != null) builder.append(", remark_name=").append(remark_name);
    // replace(0, 2, ...) swaps the first separator for the class name. For example, user_id "u1"
    // and status S give ", user_id=u1, status=S", which becomes "UserStageInfo{user_id=u1,
    // status=S}". If every field is null the buffer is empty, replace clamps its end to 0, and the
    // result is "UserStageInfo{}".
    return builder.replace(0, 2, "UserStageInfo{").append('}').toString();
  }

  /**
   * LENGTH_DELIMITED is needed because a nested message is written as a length-prefixed block of
   * bytes.
   */
  private static final class ProtoAdapter_UserStageInfo extends ProtoAdapter<UserStageInfo> {
    public ProtoAdapter_UserStageInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserStageInfo.class);
    }

    @Override
    public int encodedSize(UserStageInfo value) {
      // Must list the same tags and adapters as encode, because this size becomes the length
      // prefix when the message is nested, and a mismatch corrupts the surrounding bytes.
      // encodedSizeWithTag returns 0 for a null value, matching encode writing nothing for it.
      // Unknown fields add their raw byte count.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + UserStageStatus.ADAPTER.encodedSizeWithTag(2, value.status)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.serial_number)
          + StagePosition.ADAPTER.encodedSizeWithTag(4, value.position)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.user_name)
          + UserMicrophoneState.ADAPTER.encodedSizeWithTag(8, value.audio_state)
          + UserCameraState.ADAPTER.encodedSizeWithTag(9, value.video_state)
          + UserHandUpAttr.ADAPTER.encodedSizeWithTag(10, value.hand_up_attr)
          + UserAwardAttr.ADAPTER.encodedSizeWithTag(11, value.award_attr)
          + UserDevicePlatform.ADAPTER.encodedSizeWithTag(12, value.device_platform)
          + ProtoAdapter.BOOL.encodedSizeWithTag(13, value.is_online)
          + ProtoAdapter.INT32.encodedSizeWithTag(14, value.interaction_cnt)
          + ProtoAdapter.BOOL.encodedSizeWithTag(15, value.entered_room)
          + UserCurStatus.ADAPTER.encodedSizeWithTag(16, value.user_in_class_status)
          + UserAuditState.ADAPTER.encodedSizeWithTag(17, value.user_audit_state)
          + ProtoAdapter.INT32.encodedSizeWithTag(18, value.on_bottom_cnt)
          + ProtoAdapter.BOOL.encodedSizeWithTag(20, value.teacher_pull_video)
          + ProtoAdapter.BOOL.encodedSizeWithTag(21, value.teacher_pull_audio)
          + ProtoAdapter.BOOL.encodedSizeWithTag(22, value.student_pull_video)
          + ProtoAdapter.BOOL.encodedSizeWithTag(23, value.student_pull_audio)
          + ProtoAdapter.STRING.encodedSizeWithTag(30, value.remark_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserStageInfo value) throws IOException {
      // Fields are written in ascending tag order, and a null field is skipped entirely. A
      // non-null default, such as an empty user_id or a false flag, is still written, because no
      // equality check against the default is made here.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      UserStageStatus.ADAPTER.encodeWithTag(writer, 2, value.status);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.serial_number);
      StagePosition.ADAPTER.encodeWithTag(writer, 4, value.position);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.user_name);
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 8, value.audio_state);
      UserCameraState.ADAPTER.encodeWithTag(writer, 9, value.video_state);
      UserHandUpAttr.ADAPTER.encodeWithTag(writer, 10, value.hand_up_attr);
      UserAwardAttr.ADAPTER.encodeWithTag(writer, 11, value.award_attr);
      UserDevicePlatform.ADAPTER.encodeWithTag(writer, 12, value.device_platform);
      ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.is_online);
      ProtoAdapter.INT32.encodeWithTag(writer, 14, value.interaction_cnt);
      ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.entered_room);
      UserCurStatus.ADAPTER.encodeWithTag(writer, 16, value.user_in_class_status);
      UserAuditState.ADAPTER.encodeWithTag(writer, 17, value.user_audit_state);
      ProtoAdapter.INT32.encodeWithTag(writer, 18, value.on_bottom_cnt);
      ProtoAdapter.BOOL.encodeWithTag(writer, 20, value.teacher_pull_video);
      ProtoAdapter.BOOL.encodeWithTag(writer, 21, value.teacher_pull_audio);
      ProtoAdapter.BOOL.encodeWithTag(writer, 22, value.student_pull_video);
      ProtoAdapter.BOOL.encodeWithTag(writer, 23, value.student_pull_audio);
      ProtoAdapter.STRING.encodeWithTag(writer, 30, value.remark_name);
      // Unknown fields are appended raw after the known ones, so tags that were read but not
      // understood leave in the same form they arrived.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserStageInfo decode(ProtoReader reader) throws IOException {
      // The Builder starts with its defaults, so a tag absent from the input keeps that default
      // rather than becoming null. The six fields with no Builder default stay null.
      Builder builder = new Builder();
      // The token pairs with endMessageAndGetUnknownFields below. Between the two calls, nextTag
      // yields only the tags of this message and returns -1 at its end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag simply calls the setter again, so the last occurrence wins. For tag 4,
          // a later position replaces the earlier one rather than merging with it.
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            // An unrecognized number throws EnumConstantNotFoundException. In that case status
            // keeps its Builder default, and the raw number is stored as a varint unknown field
            // under tag 2 so that re-encoding writes it back. Tags 12 and 16 are handled the same
            // way.
            try {
              builder.status(UserStageStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.serial_number(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.position(StagePosition.ADAPTER.decode(reader)); break;
          case 6: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.audio_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          case 9: builder.video_state(UserCameraState.ADAPTER.decode(reader)); break;
          case 10: builder.hand_up_attr(UserHandUpAttr.ADAPTER.decode(reader)); break;
          case 11: builder.award_attr(UserAwardAttr.ADAPTER.decode(reader)); break;
          case 12: {
            try {
              builder.device_platform(UserDevicePlatform.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 13: builder.is_online(ProtoAdapter.BOOL.decode(reader)); break;
          case 14: builder.interaction_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 15: builder.entered_room(ProtoAdapter.BOOL.decode(reader)); break;
          case 16: {
            try {
              builder.user_in_class_status(UserCurStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Tags 8, 9, 10, 11 and 17 have no catch around decode, so any exception their adapters
          // throw leaves this method and no message is built.
          case 17: builder.user_audit_state(UserAuditState.ADAPTER.decode(reader)); break;
          case 18: builder.on_bottom_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 20: builder.teacher_pull_video(ProtoAdapter.BOOL.decode(reader)); break;
          case 21: builder.teacher_pull_audio(ProtoAdapter.BOOL.decode(reader)); break;
          case 22: builder.student_pull_video(ProtoAdapter.BOOL.decode(reader)); break;
          case 23: builder.student_pull_audio(ProtoAdapter.BOOL.decode(reader)); break;
          case 30: builder.remark_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags the switch does not name, such as 5, 7, 19 or 24 through 29, are read and held
            // by the reader instead of being discarded.
            reader.readUnknownField(tag);
          }
        }
      }
      // The unknown fields gathered by the reader are added after any enum fallbacks already
      // placed in the Builder, and build() then stores all of them in the message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserStageInfo redact(UserStageInfo value) {
      // Works on a copy from newBuilder, so the input instance is left untouched.
      Builder builder = value.newBuilder();
      // Fields that have no Builder default are replaced, when non-null, by their own adapter's
      // redacted form. The scalar and enum fields are copied unchanged.
      if (builder.position != null) builder.position = StagePosition.ADAPTER.redact(builder.position);
      if (builder.audio_state != null) builder.audio_state = UserMicrophoneState.ADAPTER.redact(builder.audio_state);
      if (builder.video_state != null) builder.video_state = UserCameraState.ADAPTER.redact(builder.video_state);
      if (builder.hand_up_attr != null) builder.hand_up_attr = UserHandUpAttr.ADAPTER.redact(builder.hand_up_attr);
      if (builder.award_attr != null) builder.award_attr = UserAwardAttr.ADAPTER.redact(builder.award_attr);
      if (builder.user_audit_state != null) builder.user_audit_state = UserAuditState.ADAPTER.redact(builder.user_audit_state);
      // Unknown fields are dropped because their content cannot be inspected field by field.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public, so they can be set directly or through the chained setters, and no value is
   * validated before build(). Each build() call creates a new instance from the current values.
   */
  public static final class Builder extends Message.Builder<UserStageInfo, Builder> {
    public String user_id;

    public UserStageStatus status;

    public Integer serial_number;

    public StagePosition position;

    public String user_name;

    public UserMicrophoneState audio_state;

    public UserCameraState video_state;

    public UserHandUpAttr hand_up_attr;

    public UserAwardAttr award_attr;

    public UserDevicePlatform device_platform;

    public Boolean is_online;

    public Integer interaction_cnt;

    public Boolean entered_room;

    public UserCurStatus user_in_class_status;

    public UserAuditState user_audit_state;

    public Integer on_bottom_cnt;

    public Boolean teacher_pull_video;

    public Boolean teacher_pull_audio;

    public Boolean student_pull_video;

    public Boolean student_pull_audio;

    public String remark_name;

    /**
     * Sets the same values as the outer DEFAULT_ constants. The six fields not listed here start
     * null and are omitted from the encoded output unless set.
     */
    public Builder() {
      user_id = "";
      status = UserStageStatus.UserStageStatusUnknown;
      serial_number = 0;
      user_name = "";
      device_platform = UserDevicePlatform.UserDevicePlatformUnknown;
      is_online = false;
      interaction_cnt = 0;
      entered_room = false;
      user_in_class_status = UserCurStatus.Unknown;
      on_bottom_cnt = 0;
      teacher_pull_video = false;
      teacher_pull_audio = false;
      student_pull_video = false;
      student_pull_audio = false;
      remark_name = "";
    }

    /**
     * 用户id
     */
    public Builder user_id(String user_id) {
      // Accepts null, which replaces the empty default and makes encode skip tag 1.
      this.user_id = user_id;
      return this;
    }

    /**
     * 用户的舞台状态
     */
    public Builder status(UserStageStatus status) {
      // decode calls this only for a recognized enum value. Unrecognized numbers go to the unknown
      // fields instead.
      this.status = status;
      return this;
    }

    /**
     * 序列号
     */
    public Builder serial_number(Integer serial_number) {
      this.serial_number = serial_number;
      return this;
    }

    /**
     * 舞台位置
     */
    public Builder position(StagePosition position) {
      // Replaces any earlier position outright; decode relies on this when tag 4 appears more than
      // once.
      this.position = position;
      return this;
    }

    /**
     * 用户名
     */
    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    /**
     * 麦克风状态
     */
    public Builder audio_state(UserMicrophoneState audio_state) {
      this.audio_state = audio_state;
      return this;
    }

    /**
     * 摄像头状态
     */
    public Builder video_state(UserCameraState video_state) {
      this.video_state = video_state;
      return this;
    }

    /**
     * 举手属性
     */
    public Builder hand_up_attr(UserHandUpAttr hand_up_attr) {
      this.hand_up_attr = hand_up_attr;
      return this;
    }

    /**
     * 奖励属性
     */
    public Builder award_attr(UserAwardAttr award_attr) {
      this.award_attr = award_attr;
      return this;
    }

    /**
     * 设备平台
     */
    public Builder device_platform(UserDevicePlatform device_platform) {
      // Like status, decode reaches this only with a recognized constant for tag 12.
      this.device_platform = device_platform;
      return this;
    }

    /**
     * 是否在线
     */
    public Builder is_online(Boolean is_online) {
      this.is_online = is_online;
      return this;
    }

    /**
     * 互动次数
     */
    public Builder interaction_cnt(Integer interaction_cnt) {
      this.interaction_cnt = interaction_cnt;
      return this;
    }

    /**
     * 是否进入过课堂
     */
    public Builder entered_room(Boolean entered_room) {
      this.entered_room = entered_room;
      return this;
    }

    /**
     * 用户在课堂中的状态
     */
    public Builder user_in_class_status(UserCurStatus user_in_class_status) {
      // Tag 16 follows the same fallback as status, so an unrecognized number never reaches this
      // setter from decode.
      this.user_in_class_status = user_in_class_status;
      return this;
    }

    /**
     * 用户审核状态
     */
    public Builder user_audit_state(UserAuditState user_audit_state) {
      this.user_audit_state = user_audit_state;
      return this;
    }

    public Builder on_bottom_cnt(Integer on_bottom_cnt) {
      // Sets tag 18; passing null removes the field from the encoded output.
      this.on_bottom_cnt = on_bottom_cnt;
      return this;
    }

    /**
     * 是否拉取老师视频
     */
    public Builder teacher_pull_video(Boolean teacher_pull_video) {
      this.teacher_pull_video = teacher_pull_video;
      return this;
    }

    /**
     * 是否拉取老师音频
     */
    public Builder teacher_pull_audio(Boolean teacher_pull_audio) {
      this.teacher_pull_audio = teacher_pull_audio;
      return this;
    }

    /**
     * 是否拉取学生视频
     */
    public Builder student_pull_video(Boolean student_pull_video) {
      this.student_pull_video = student_pull_video;
      return this;
    }

    /**
     * 是否拉取学生音频
     */
    public Builder student_pull_audio(Boolean student_pull_audio) {
      this.student_pull_audio = student_pull_audio;
      return this;
    }

    /**
     * 备注名字
     */
    public Builder remark_name(String remark_name) {
      // Tag 30 is the highest tag, so it is the last known field written before the unknown
      // fields.
      this.remark_name = remark_name;
      return this;
    }

    @Override
    public UserStageInfo build() {
      // buildUnknownFields returns the fields added through addUnknownField or addUnknownFields.
      // The constructor stores them for re-encoding, equality and hashing.
      return new UserStageInfo(this, super.buildUnknownFields());
    }
  }
}
