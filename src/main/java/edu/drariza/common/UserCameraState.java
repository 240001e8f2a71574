/*
 * Immutable protobuf message describing a camera as four boolean flags at tags 1 to 4 and an int
 * version at tag 10, plus any unrecognized fields kept as raw bytes. The Builder seeds every field
 * with false or 0, so decoding a message that omits a tag gives that default rather than null. The
 * public constructor, by contrast, accepts nulls, and encode then skips them. The adapter writes
 * fields in ascending tag order with the unknown bytes last, and encodedSize must stay in step
 * with that. UserCameraOrMicrophoneStateChange embeds this type at its own tag 2 and redacts it
 * through ADAPTER.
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

public final class UserCameraState extends AndroidMessage<UserCameraState, UserCameraState.Builder> {
  public static final ProtoAdapter<UserCameraState> ADAPTER = new ProtoAdapter_UserCameraState();

  /**
   * Parcels carry this message as its encoded bytes through ADAPTER, so the parcel format follows
   * any change to the fields or tags.
   */
  public static final Parcelable.Creator<UserCameraState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants declare the same values the Builder assigns as literals; the Builder does not
   * read them.
   */
  public static final Boolean DEFAULT_CAMERA_OPEN = false;

  public static final Boolean DEFAULT_ENABLE_PUSH_VIDEO = false;

  public static final Boolean DEFAULT_HAS_AUTH = false;

  public static final Boolean DEFAULT_DEVICE_EXIST = false;

  public static final Integer DEFAULT_VERSION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean camera_open;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_push_video;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_auth;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean device_exist;

  /**
   * Tags 5 to 9 are unused here. The key for tag 10 with varint wire type is 10 shifted left by 3,
   * which is 80, so it still fits in one byte.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  /**
   * Any argument may be null. A null field is left out by encode and by toString, and hashes as 0.
   */
  public UserCameraState(Boolean camera_open, Boolean enable_push_video, Boolean has_auth, Boolean device_exist, Integer version) {
    this(camera_open, enable_push_video, has_auth, device_exist, version, ByteString.EMPTY);
  }

  public UserCameraState(Boolean camera_open, Boolean enable_push_video, Boolean has_auth, Boolean device_exist, Integer version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.camera_open = camera_open;
    this.enable_push_video = enable_push_video;
    this.has_auth = has_auth;
    this.device_exist = device_exist;
    this.version = version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.camera_open = camera_open;
    builder.enable_push_video = enable_push_video;
    builder.has_auth = has_auth;
    builder.device_exist = device_exist;
    builder.version = version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserCameraState)) return false;
    UserCameraState o = (UserCameraState) other;
    // A decoded message that omitted a flag holds false. It equals one built with false but not
    // one constructed with null, and the two also encode differently: false writes 2 bytes, null
    // writes none.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(camera_open, o.camera_open)
        && Internal.equals(enable_push_video, o.enable_push_video)
        && Internal.equals(has_auth, o.has_auth)
        && Internal.equals(device_exist, o.device_exist)
        && Internal.equals(version, o.version);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A Boolean hashes to 1231 for true and 1237 for false, and a null field adds 0, so all
      // three states of a flag change the running result.
      result = result * 37 + (camera_open != null ? camera_open.hashCode() : 0);
      result = result * 37 + (enable_push_video != null ? enable_push_video.hashCode() : 0);
      result = result * 37 + (has_auth != null ? has_auth.hashCode() : 0);
      result = result * 37 + (device_exist != null ? device_exist.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (camera_open != null) builder.append(", camera_open=").append(camera_open);
    if (enable_push_video != null) builder.append(", enable_push_video=").append(enable_push_video);
    if (has_auth != null) builder.append(", has_auth=").append(has_auth);
    if (device_exist != null) builder.append(", device_exist=").append(device_exist);
    if (version != null) builder.append(", version=").append(version);
    return builder.replace(0, 2, "UserCameraState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserCameraState, Builder> {
    public Boolean camera_open;

    public Boolean enable_push_video;

    public Boolean has_auth;

    public Boolean device_exist;

    public Integer version;

    /**
     * These defaults are what a decode sees for any tag missing from the input.
     */
    public Builder() {
      camera_open = false;
      enable_push_video = false;
      has_auth = false;
      device_exist = false;
      version = 0;
    }

    public Builder camera_open(Boolean camera_open) {
      this.camera_open = camera_open;
      return this;
    }

    public Builder enable_push_video(Boolean enable_push_video) {
      this.enable_push_video = enable_push_video;
      return this;
    }

    public Builder has_auth(Boolean has_auth) {
      this.has_auth = has_auth;
      return this;
    }

    public Builder device_exist(Boolean device_exist) {
      this.device_exist = device_exist;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    @Override
    public UserCameraState build() {
      return new UserCameraState(camera_open, enable_push_video, has_auth, device_exist, version, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserCameraState extends ProtoAdapter<UserCameraState> {
    public ProtoAdapter_UserCameraState() {
      super(FieldEncoding.LENGTH_DELIMITED, UserCameraState.class);
    }

    @Override
    public int encodedSize(UserCameraState value) {
      // Each non-null field costs 2 bytes: a one-byte key plus a one-byte varint. That holds for a
      // boolean and for a version from 0 to 127. All defaults give 10 bytes. A negative version is
      // written as a 10-byte varint, so that field then costs 11.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.camera_open)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.enable_push_video)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_auth)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.device_exist)
          + ProtoAdapter.INT32.encodedSizeWithTag(10, value.version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserCameraState value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.camera_open);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.enable_push_video);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_auth);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.device_exist);
      ProtoAdapter.INT32.encodeWithTag(writer, 10, value.version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserCameraState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until -1 marks the end of this message. A repeated tag keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.camera_open(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.enable_push_video(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.has_auth(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.device_exist(ProtoAdapter.BOOL.decode(reader)); break;
          case 10: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unknown tags, including any from 5 to 9, are collected by the reader rather than
            // rejected.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserCameraState redact(UserCameraState value) {
      // All five fields, including version, survive redaction; only the unknown bytes are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
