/*
 * Immutable protobuf message, built on Wire, that holds one block of a device state machine: audio
 * and video setting status, video and stream modes, and several teacher-side states. Instances
 * come from Builder, whose constructor seeds six fields with their unknown or false values;
 * build() then passes every field and the buffered unknown bytes to the full constructor. The
 * nested adapter writes and reads the fields by tags 1 to 10. It keeps unrecognised tags, and
 * unrecognised numbers in the first five fields, as unknown fields so they survive a re-encode.
 * CREATOR carries the same encoding over an Android Parcel, and equals and hashCode cover all ten
 * fields plus the unknown bytes.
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

/**
 * 代表设备状态机一个块的数据
 */
public final class EquipmentFsmField extends AndroidMessage<EquipmentFsmField, EquipmentFsmField.Builder> {
  /**
   * Java serialization checks this value, so changing it makes bytes written with the old value
   * unreadable.
   */
  private static final long serialVersionUID = 0L;

  /**
   * Shared by encoding, decoding, Parcel transport and the superclass. It must stay above CREATOR,
   * because Java runs static initialisers in order and CREATOR would otherwise be built from a
   * null adapter.
   */
  public static final ProtoAdapter<EquipmentFsmField> ADAPTER = new ProtoAdapter_EquipmentFsmField();

  /**
   * Writes this message to an Android Parcel, and reads it back, through ADAPTER's protobuf bytes.
   */
  public static final Parcelable.Creator<EquipmentFsmField> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These constants match what the Builder constructor assigns, but Builder uses literals, so
   * editing a constant here does not change what a new Builder starts with.
   */
  public static final SettingStatus DEFAULT_AUDIO_STATUS = SettingStatus.SettingStatusUnknown;

  public static final SettingStatus DEFAULT_VIDEO_STATUS = SettingStatus.SettingStatusUnknown;

  public static final UserVideoMode DEFAULT_VIDEO_MODE = UserVideoMode.UserVideoModeUnknown;

  public static final UserStreamMode DEFAULT_STREAM_MODE = UserStreamMode.UserStreamModeUnknown;

  public static final TeacherState DEFAULT_TEACHER_STATE = TeacherState.TeacherStateUnknown;

  /**
   * Only Builder applies this false; the public constructors keep whatever is passed, including
   * null.
   */
  public static final Boolean DEFAULT_GLOBAL_ENABLE_PUSH_AUDIO = false;

  /**
   * 音频之前的seting and requresting status
   */
  @WireField(
      adapter = "edu.drariza.common.SettingStatus#ADAPTER",
      tag = 1
  )
  public final SettingStatus audio_status;

  /**
   * 视频之前的seting and requresting status
   */
  @WireField(
      adapter = "edu.drariza.common.SettingStatus#ADAPTER",
      tag = 2
  )
  public final SettingStatus video_status;

  /**
   * 视频模式
   */
  @WireField(
      adapter = "edu.drariza.common.UserVideoMode#ADAPTER",
      tag = 3
  )
  public final UserVideoMode video_mode;

  /**
   * 推流模式
   */
  @WireField(
      adapter = "edu.drariza.common.UserStreamMode#ADAPTER",
      tag = 4
  )
  public final UserStreamMode stream_mode;

  /**
   *   老师状态
   */
  @WireField(
      adapter = "edu.drariza.common.TeacherState#ADAPTER",
      tag = 5
  )
  public final TeacherState teacher_state;

  /**
   *   老师摄像头状态
   */
  @WireField(
      adapter = "edu.drariza.common.UserCameraState#ADAPTER",
      tag = 6
  )
  public final UserCameraState teacher_camera_state;

  /**
   *   老师整体静音
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 7
  )
  public final Boolean global_enable_push_audio;

  /**
   *   老师高清状态
   */
  @WireField(
      adapter = "edu.drariza.common.HighCameraState#ADAPTER",
      tag = 8
  )
  public final HighCameraState high_camera_state;

  /**
   *   老师投屏状态
   */
  @WireField(
      adapter = "edu.drariza.common.ScreenShareState#ADAPTER",
      tag = 9
  )
  public final ScreenShareState screen_share_state;

  /**
   *   老师麦克风状态
   */
  @WireField(
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER",
      tag = 10
  )
  public final UserMicrophoneState teacher_microphone_state;

  /**
   * Constructor for messages that carry no extra wire data; it passes ByteString.EMPTY as the
   * unknown fields. Any argument may be null, which leaves that field unset so it is skipped on
   * encode.
   */
  public EquipmentFsmField(SettingStatus audio_status, SettingStatus video_status,
      UserVideoMode video_mode, UserStreamMode stream_mode, TeacherState teacher_state,
      UserCameraState teacher_camera_state, Boolean global_enable_push_audio,
      HighCameraState high_camera_state, ScreenShareState screen_share_state,
      UserMicrophoneState teacher_microphone_state) {
    this(audio_status, video_status, video_mode, stream_mode, teacher_state, teacher_camera_state, global_enable_push_audio, high_camera_state, screen_share_state, teacher_microphone_state, ByteString.EMPTY);
  }

  public EquipmentFsmField(SettingStatus audio_status, SettingStatus video_status,
      UserVideoMode video_mode, UserStreamMode stream_mode, TeacherState teacher_state,
      UserCameraState teacher_camera_state, Boolean global_enable_push_audio,
      HighCameraState high_camera_state, ScreenShareState screen_share_state,
      UserMicrophoneState teacher_microphone_state, ByteString unknownFields) {
    // The superclass stores the adapter and the unknown bytes; encode re-emits those bytes after
    // the known fields.
    super(ADAPTER, unknownFields);
    this.audio_status = audio_status;
    this.video_status = video_status;
    this.video_mode = video_mode;
    this.stream_mode = stream_mode;
    this.teacher_state = teacher_state;
    this.teacher_camera_state = teacher_camera_state;
    this.global_enable_push_audio = global_enable_push_audio;
    this.high_camera_state = high_camera_state;
    this.screen_share_state = screen_share_state;
    this.teacher_microphone_state = teacher_microphone_state;
  }

  @Override
  public Builder newBuilder() {
    // The new Builder's constructor writes its defaults first, but every field is overwritten
    // below, nulls included, so the copy matches this message exactly and can be changed and
    // rebuilt.
    Builder builder = new Builder();
    builder.audio_status = audio_status;
    builder.video_status = video_status;
    builder.video_mode = video_mode;
    builder.stream_mode = stream_mode;
    builder.teacher_state = teacher_state;
    builder.teacher_camera_state = teacher_camera_state;
    builder.global_enable_push_audio = global_enable_push_audio;
    builder.high_camera_state = high_camera_state;
    builder.screen_share_state = screen_share_state;
    builder.teacher_microphone_state = teacher_microphone_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown bytes take part in the comparison, so messages with equal known fields but different
    // extra tags are not equal. Internal.equals counts two nulls as equal.
    if (other == this) return true;
    if (!(other instanceof EquipmentFsmField)) return false;
    EquipmentFsmField o = (EquipmentFsmField) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_status, o.audio_status)
        && Internal.equals(video_status, o.video_status)
        && Internal.equals(video_mode, o.video_mode)
        && Internal.equals(stream_mode, o.stream_mode)
        && Internal.equals(teacher_state, o.teacher_state)
        && Internal.equals(teacher_camera_state, o.teacher_camera_state)
        && Internal.equals(global_enable_push_audio, o.global_enable_push_audio)
        && Internal.equals(high_camera_state, o.high_camera_state)
        && Internal.equals(screen_share_state, o.screen_share_state)
        && Internal.equals(teacher_microphone_state, o.teacher_microphone_state);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where zero means not yet computed, so
    // a message whose real hash is zero is recomputed on every call. Each step multiplies by 37
    // and adds the next field's hash, or 0 for null. For example, an unknown-bytes hash h and an
    // audio_status hash a give h*37+a, with int overflow wrapping silently.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_status != null ? audio_status.hashCode() : 0);
      result = result * 37 + (video_status != null ? video_status.hashCode() : 0);
      result = result * 37 + (video_mode != null ? video_mode.hashCode() : 0);
      result = result * 37 + (stream_mode != null ? stream_mode.hashCode() : 0);
      result = result * 37 + (teacher_state != null ? teacher_state.hashCode() : 0);
      result = result * 37 + (teacher_camera_state != null ? teacher_camera_state.hashCode() : 0);
      result = result * 37 + (global_enable_push_audio != null ? global_enable_push_audio.hashCode() : 0);
      result = result * 37 + (high_camera_state != null ? high_camera_state.hashCode() : 0);
      result = result * 37 + (screen_share_state != null ? screen_share_state.hashCode() : 0);
      result = result * 37 + (teacher_microphone_state != null ? teacher_microphone_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each non-null field is appended with a leading comma and space; null fields are left out
    // entirely.
    StringBuilder builder = new StringBuilder();
    if (audio_status != null) builder.append(", audio_status=").append(audio_status);
    if (video_status != null) builder.append(", video_status=").append(video_status);
    if (video_mode != null) builder.append(", video_mode=").append(video_mode);
    if (stream_mode != null) builder.append(", stream_mode=").append(stream_mode);
    if (teacher_state != null) builder.append(", teacher_state=").append(teacher_state);
    if (teacher_camera_state != null) builder.append(", teacher_camera_state=").append(teacher_camera_state);
    if (global_enable_push_audio != null) builder.append(", global_enable_push_audio=").append(global_enable_push_audio);
    if (high_camera_state != null) builder.append(", high_camera_state=").append(high_camera_state);
    if (screen_share_state != null) builder.append(", screen_share_state=").append(screen_share_state);
    if (teacher_microphone_state != null) builder.append(", teacher_microphone_state=").append(teacher_microphone_state);
    // Replaces the first two characters, the leading comma and space, with the type name and
    // brace. With every field null the buffer is empty, replace clamps its end to length 0, and
    // the result is EquipmentFsmField{}.
    return builder.replace(0, 2, "EquipmentFsmField{").append('}').toString();
  }

  /**
   * LENGTH_DELIMITED marks this type as a nested message when it appears inside another message.
   */
  private static final class ProtoAdapter_EquipmentFsmField extends ProtoAdapter<EquipmentFsmField> {
    public ProtoAdapter_EquipmentFsmField() {
      super(FieldEncoding.LENGTH_DELIMITED, EquipmentFsmField.class);
    }

    @Override
    public int encodedSize(EquipmentFsmField value) {
      // Each field's tagged size is summed, then the raw unknown bytes are added. A null field
      // adds zero, matching encode, which writes nothing for it, so these two methods must stay in
      // step or the length prefix goes wrong.
      return SettingStatus.ADAPTER.encodedSizeWithTag(1, value.audio_status)
          + SettingStatus.ADAPTER.encodedSizeWithTag(2, value.video_status)
          + UserVideoMode.ADAPTER.encodedSizeWithTag(3, value.video_mode)
          + UserStreamMode.ADAPTER.encodedSizeWithTag(4, value.stream_mode)
          + TeacherState.ADAPTER.encodedSizeWithTag(5, value.teacher_state)
          + UserCameraState.ADAPTER.encodedSizeWithTag(6, value.teacher_camera_state)
          + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.global_enable_push_audio)
          + HighCameraState.ADAPTER.encodedSizeWithTag(8, value.high_camera_state)
          + ScreenShareState.ADAPTER.encodedSizeWithTag(9, value.screen_share_state)
          + UserMicrophoneState.ADAPTER.encodedSizeWithTag(10, value.teacher_microphone_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EquipmentFsmField value) throws IOException {
      // Fields are written in tag order and the stored unknown bytes last, so anything kept as
      // unknown comes out after the known fields.
      SettingStatus.ADAPTER.encodeWithTag(writer, 1, value.audio_status);
      SettingStatus.ADAPTER.encodeWithTag(writer, 2, value.video_status);
      UserVideoMode.ADAPTER.encodeWithTag(writer, 3, value.video_mode);
      UserStreamMode.ADAPTER.encodeWithTag(writer, 4, value.stream_mode);
      TeacherState.ADAPTER.encodeWithTag(writer, 5, value.teacher_state);
      UserCameraState.ADAPTER.encodeWithTag(writer, 6, value.teacher_camera_state);
      ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.global_enable_push_audio);
      HighCameraState.ADAPTER.encodeWithTag(writer, 8, value.high_camera_state);
      ScreenShareState.ADAPTER.encodeWithTag(writer, 9, value.screen_share_state);
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 10, value.teacher_microphone_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EquipmentFsmField decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message begins. endMessageAndGetUnknownFields needs that same
      // token, and nextTag returns -1 once the message ends.
      long token = reader.beginMessage();
      // If a tag appears more than once, the later value overwrites the earlier one in the
      // builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An enum number with no matching constant throws EnumConstantNotFoundException. The
            // number is saved as a varint unknown field under the same tag, so the builder keeps
            // its current value and the number survives a re-encode.
            try {
              builder.audio_status(SettingStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.video_status(SettingStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.video_mode(UserVideoMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.stream_mode(UserStreamMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.teacher_state(TeacherState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Tags 6 to 10 are decoded without that catch, so anything their adapters throw
          // propagates out of decode.
          case 6: builder.teacher_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          case 7: builder.global_enable_push_audio(ProtoAdapter.BOOL.decode(reader)); break;
          case 8: builder.high_camera_state(HighCameraState.ADAPTER.decode(reader)); break;
          case 9: builder.screen_share_state(ScreenShareState.ADAPTER.decode(reader)); break;
          case 10: builder.teacher_microphone_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          default: {
            // The unrecognised tag's value is consumed here so reading can continue. The reader
            // buffers it, and the call after the loop returns it.
            reader.readUnknownField(tag);
          }
        }
      }
      // This must run after the loop ends. Absent tags keep the Builder defaults: for example,
      // input holding only tag 7 = true decodes with audio_status SettingStatusUnknown,
      // teacher_camera_state null and global_enable_push_audio true.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EquipmentFsmField redact(EquipmentFsmField value) {
      // The copy passes the four nested fields at tags 6, 8, 9 and 10 through their own adapters'
      // redact. Fields at tags 1 to 5 and 7 are copied unchanged.
      Builder builder = value.newBuilder();
      if (builder.teacher_camera_state != null) builder.teacher_camera_state = UserCameraState.ADAPTER.redact(builder.teacher_camera_state);
      if (builder.high_camera_state != null) builder.high_camera_state = HighCameraState.ADAPTER.redact(builder.high_camera_state);
      if (builder.screen_share_state != null) builder.screen_share_state = ScreenShareState.ADAPTER.redact(builder.screen_share_state);
      if (builder.teacher_microphone_state != null) builder.teacher_microphone_state = UserMicrophoneState.ADAPTER.redact(builder.teacher_microphone_state);
      // Unknown bytes are dropped because redact cannot look inside them field by field.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable holder whose public fields can be set directly or through the chained setters. Nothing
   * is checked, and any field may be left null.
   */
  public static final class Builder extends Message.Builder<EquipmentFsmField, Builder> {
    public SettingStatus audio_status;

    public SettingStatus video_status;

    public UserVideoMode video_mode;

    public UserStreamMode stream_mode;

    public TeacherState teacher_state;

    public UserCameraState teacher_camera_state;

    public Boolean global_enable_push_audio;

    public HighCameraState high_camera_state;

    public ScreenShareState screen_share_state;

    public UserMicrophoneState teacher_microphone_state;

    /**
     * Only these six fields get starting values. The four nested-state fields start null and are
     * left out of the encoding unless set.
     */
    public Builder() {
      audio_status = SettingStatus.SettingStatusUnknown;
      video_status = SettingStatus.SettingStatusUnknown;
      video_mode = UserVideoMode.UserVideoModeUnknown;
      stream_mode = UserStreamMode.UserStreamModeUnknown;
      teacher_state = TeacherState.TeacherStateUnknown;
      global_enable_push_audio = false;
    }

    /**
     * 音频之前的seting and requresting status
     */
    public Builder audio_status(SettingStatus audio_status) {
      // Passing null clears the field, so it is not encoded and toString omits it; the other
      // setters behave the same way.
      this.audio_status = audio_status;
      return this;
    }

    /**
     * 视频之前的seting and requresting status
     */
    public Builder video_status(SettingStatus video_status) {
      this.video_status = video_status;
      return this;
    }

    /**
     * 视频模式
     */
    public Builder video_mode(UserVideoMode video_mode) {
      this.video_mode = video_mode;
      return this;
    }

    /**
     * 推流模式
     */
    public Builder stream_mode(UserStreamMode stream_mode) {
      this.stream_mode = stream_mode;
      return this;
    }

    /**
     *   老师状态
     */
    public Builder teacher_state(TeacherState teacher_state) {
      this.teacher_state = teacher_state;
      return this;
    }

    /**
     *   老师摄像头状态
     */
    public Builder teacher_camera_state(UserCameraState teacher_camera_state) {
      this.teacher_camera_state = teacher_camera_state;
      return this;
    }

    /**
     *   老师整体静音
     */
    public Builder global_enable_push_audio(Boolean global_enable_push_audio) {
      this.global_enable_push_audio = global_enable_push_audio;
      return this;
    }

    /**
     *   老师高清状态
     */
    public Builder high_camera_state(HighCameraState high_camera_state) {
      this.high_camera_state = high_camera_state;
      return this;
    }

    /**
     *   老师投屏状态
     */
    public Builder screen_share_state(ScreenShareState screen_share_state) {
      this.screen_share_state = screen_share_state;
      return this;
    }

    /**
     *   老师麦克风状态
     */
    public Builder teacher_microphone_state(UserMicrophoneState teacher_microphone_state) {
      this.teacher_microphone_state = teacher_microphone_state;
      return this;
    }

    @Override
    public EquipmentFsmField build() {
      // buildUnknownFields returns the bytes gathered through addUnknownField and
      // addUnknownFields. Each call creates a new message from the current values, so reassigning
      // a Builder field later does not change a message already built.
      return new EquipmentFsmField(audio_status, video_status, video_mode, stream_mode, teacher_state, teacher_camera_state, global_enable_push_audio, high_camera_state, screen_share_state, teacher_microphone_state, super.buildUnknownFields());
    }
  }
}
