/*
 * Immutable protobuf message pairing an optional UserMicrophoneState at tag 1 with an optional
 * UserCameraState at tag 2. Each is encoded as a length-delimited nested message through that
 * type's own ADAPTER. Unlike the string and flag messages, its Builder starts both fields as null.
 * A state missing on the wire therefore stays null after decode and is left out again on encode.
 * Unknown tags pass through decode, equality, hashing and re-encoding as raw bytes. Only redact
 * drops them, after first redacting each present nested message with its own adapter.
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

public final class UserCameraOrMicrophoneStateChange extends AndroidMessage<UserCameraOrMicrophoneStateChange, UserCameraOrMicrophoneStateChange.Builder> {
  public static final ProtoAdapter<UserCameraOrMicrophoneStateChange> ADAPTER = new ProtoAdapter_UserCameraOrMicrophoneStateChange();

  public static final Parcelable.Creator<UserCameraOrMicrophoneStateChange> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
  )
  public final UserMicrophoneState latest_user_microphone_state;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.UserCameraState#ADAPTER"
  )
  public final UserCameraState latest_user_camera_state;

  /**
   * Either argument may be null, meaning that state was not sent. Every method here checks for
   * null before using a field.
   */
  public UserCameraOrMicrophoneStateChange(UserMicrophoneState latest_user_microphone_state, UserCameraState latest_user_camera_state) {
    this(latest_user_microphone_state, latest_user_camera_state, ByteString.EMPTY);
  }

  public UserCameraOrMicrophoneStateChange(UserMicrophoneState latest_user_microphone_state, UserCameraState latest_user_camera_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.latest_user_microphone_state = latest_user_microphone_state;
    this.latest_user_camera_state = latest_user_camera_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.latest_user_microphone_state = latest_user_microphone_state;
    builder.latest_user_camera_state = latest_user_camera_state;
    // The nested message objects go to the Builder by reference.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserCameraOrMicrophoneStateChange)) return false;
    UserCameraOrMicrophoneStateChange o = (UserCameraOrMicrophoneStateChange) other;
    // Each nested value is compared with its own equals. For UserCameraState that comparison also
    // includes its unknown bytes.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(latest_user_microphone_state, o.latest_user_microphone_state)
        && Internal.equals(latest_user_camera_state, o.latest_user_camera_state);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Worked case: with both states null, the result is the unknown bytes' hash multiplied by 37
      // twice, that is by 1369, wrapping on overflow.
      result = result * 37 + (latest_user_microphone_state != null ? latest_user_microphone_state.hashCode() : 0);
      result = result * 37 + (latest_user_camera_state != null ? latest_user_camera_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (latest_user_microphone_state != null) builder.append(", latest_user_microphone_state=").append(latest_user_microphone_state);
    if (latest_user_camera_state != null) builder.append(", latest_user_camera_state=").append(latest_user_camera_state);
    // Nested values print through their own toString, giving text such as
    // "latest_user_camera_state=UserCameraState{camera_open=false, ...}". With both states null
    // the output is the type name with empty braces.
    return builder.replace(0, 2, "UserCameraOrMicrophoneStateChange{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserCameraOrMicrophoneStateChange, Builder> {
    public UserMicrophoneState latest_user_microphone_state;

    public UserCameraState latest_user_camera_state;

    /**
     * Neither field gets a default, so an absent state is reported as null rather than as a
     * default nested instance.
     */
    public Builder() {
    }

    public Builder latest_user_microphone_state(UserMicrophoneState latest_user_microphone_state) {
      this.latest_user_microphone_state = latest_user_microphone_state;
      return this;
    }

    public Builder latest_user_camera_state(UserCameraState latest_user_camera_state) {
      this.latest_user_camera_state = latest_user_camera_state;
      return this;
    }

    @Override
    public UserCameraOrMicrophoneStateChange build() {
      return new UserCameraOrMicrophoneStateChange(latest_user_microphone_state, latest_user_camera_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserCameraOrMicrophoneStateChange extends ProtoAdapter<UserCameraOrMicrophoneStateChange> {
    public ProtoAdapter_UserCameraOrMicrophoneStateChange() {
      super(FieldEncoding.LENGTH_DELIMITED, UserCameraOrMicrophoneStateChange.class);
    }

    @Override
    public int encodedSize(UserCameraOrMicrophoneStateChange value) {
      // A null state adds nothing. A present one costs its own size plus a length prefix and a tag
      // byte. For example, a default UserCameraState is 10 bytes, so at tag 2 it takes 12.
      return UserMicrophoneState.ADAPTER.encodedSizeWithTag(1, value.latest_user_microphone_state)
          + UserCameraState.ADAPTER.encodedSizeWithTag(2, value.latest_user_camera_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserCameraOrMicrophoneStateChange value) throws IOException {
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 1, value.latest_user_microphone_state);
      UserCameraState.ADAPTER.encodeWithTag(writer, 2, value.latest_user_camera_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserCameraOrMicrophoneStateChange decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // If a tag appears twice, the later nested message replaces the earlier one; the two are not
      // merged.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The nested adapter reads one length-delimited submessage and consumes exactly its
          // bytes, so the loop resumes at the next outer tag.
          case 1: builder.latest_user_microphone_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          case 2: builder.latest_user_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserCameraOrMicrophoneStateChange redact(UserCameraOrMicrophoneStateChange value) {
      Builder builder = value.newBuilder();
      // Redaction recurses, so nested messages lose their unknown bytes too. Null states are
      // skipped, so the nested redact is only called with a value.
      if (builder.latest_user_microphone_state != null) builder.latest_user_microphone_state = UserMicrophoneState.ADAPTER.redact(builder.latest_user_microphone_state);
      if (builder.latest_user_camera_state != null) builder.latest_user_camera_state = UserCameraState.ADAPTER.redact(builder.latest_user_camera_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
