/*
 * Holds four boolean microphone flags and an integer version as an immutable protobuf message that
 * can also be put in an Android Parcel. Instances come from the constructors, from Builder.build,
 * or from ADAPTER.decode, and newBuilder turns one back into an editable Builder. ADAPTER uses
 * tags 1 to 4 for the booleans and tag 5 for version, always in that order, then appends unknown
 * bytes kept from decoding. equals and hashCode cover all five fields plus the unknown bytes, so
 * messages that differ only in unrecognised data are distinct.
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

public final class UserMicrophoneState extends AndroidMessage<UserMicrophoneState, UserMicrophoneState.Builder> {
  public static final ProtoAdapter<UserMicrophoneState> ADAPTER = new ProtoAdapter_UserMicrophoneState();

  public static final Parcelable.Creator<UserMicrophoneState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts from these defaults, so a decoded message missing a tag reports false or 0.
   * Only the constructors can produce null fields.
   */
  public static final Boolean DEFAULT_MICROPHONE_OPEN = false;
  public static final Boolean DEFAULT_ENABLE_PUSH_AUDIO = false;
  public static final Boolean DEFAULT_HAS_AUTH = false;
  public static final Boolean DEFAULT_DEVICE_EXIST = false;
  public static final Integer DEFAULT_VERSION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean microphone_open;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_push_audio;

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

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  public UserMicrophoneState(Boolean microphone_open, Boolean enable_push_audio, Boolean has_auth, Boolean device_exist, Integer version) {
    this(microphone_open, enable_push_audio, has_auth, device_exist, version, ByteString.EMPTY);
  }

  /**
   * unknownFields carries bytes for tags outside 1 to 5, and the five-argument constructor passes
   * ByteString.EMPTY. Arguments are stored as given, with no check for null.
   */
  public UserMicrophoneState(Boolean microphone_open, Boolean enable_push_audio, Boolean has_auth, Boolean device_exist, Integer version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.microphone_open = microphone_open;
    this.enable_push_audio = enable_push_audio;
    this.has_auth = has_auth;
    this.device_exist = device_exist;
    this.version = version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.microphone_open = microphone_open;
    builder.enable_push_audio = enable_push_audio;
    builder.has_auth = has_auth;
    builder.device_exist = device_exist;
    builder.version = version;
    // Copying unknown fields keeps them when the builder is rebuilt, so an unchanged copy stays
    // equal to this message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserMicrophoneState)) return false;
    UserMicrophoneState o = (UserMicrophoneState) other;
    // All five fields and the unknown bytes must match for two messages to be equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(microphone_open, o.microphone_open)
        && Internal.equals(enable_push_audio, o.enable_push_audio)
        && Internal.equals(has_auth, o.has_auth)
        && Internal.equals(device_exist, o.device_exist)
        && Internal.equals(version, o.version);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in super.hashCode, with 0 meaning not yet computed, so
    // a hash that is really 0 is recomputed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 before adding the next field, so swapping two flag values
      // changes the hash. A null field adds 0.
      result = result * 37 + (microphone_open != null ? microphone_open.hashCode() : 0);
      result = result * 37 + (enable_push_audio != null ? enable_push_audio.hashCode() : 0);
      result = result * 37 + (has_auth != null ? has_auth.hashCode() : 0);
      result = result * 37 + (device_exist != null ? device_exist.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (microphone_open != null) builder.append(", microphone_open=").append(microphone_open);
    if (enable_push_audio != null) builder.append(", enable_push_audio=").append(enable_push_audio);
    if (has_auth != null) builder.append(", has_auth=").append(has_auth);
    if (device_exist != null) builder.append(", device_exist=").append(device_exist);
    if (version != null) builder.append(", version=").append(version);
    // Only non-null fields appear. For example, microphone_open true and version 3 with the other
    // fields null give "UserMicrophoneState{microphone_open=true, version=3}", and all null gives
    // "UserMicrophoneState{}".
    return builder.replace(0, 2, "UserMicrophoneState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserMicrophoneState, Builder> {
    public Boolean microphone_open;
    public Boolean enable_push_audio;
    public Boolean has_auth;
    public Boolean device_exist;
    public Integer version;

    public Builder() {
      microphone_open = DEFAULT_MICROPHONE_OPEN;
      enable_push_audio = DEFAULT_ENABLE_PUSH_AUDIO;
      has_auth = DEFAULT_HAS_AUTH;
      device_exist = DEFAULT_DEVICE_EXIST;
      version = DEFAULT_VERSION;
    }

    public Builder microphone_open(Boolean microphone_open) {
      this.microphone_open = microphone_open;
      return this;
    }

    public Builder enable_push_audio(Boolean enable_push_audio) {
      this.enable_push_audio = enable_push_audio;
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
    public UserMicrophoneState build() {
      return new UserMicrophoneState(microphone_open, enable_push_audio, has_auth, device_exist, version, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserMicrophoneState extends ProtoAdapter<UserMicrophoneState> {

    public ProtoAdapter_UserMicrophoneState() {
      super(FieldEncoding.LENGTH_DELIMITED, UserMicrophoneState.class);
    }

    @Override
    public int encodedSize(UserMicrophoneState value) {
      // Each null field adds 0 and is also left out by encode, so this size matches the written
      // bytes.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.microphone_open)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.enable_push_audio)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_auth)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.device_exist)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserMicrophoneState value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.microphone_open);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.enable_push_audio);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_auth);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.device_exist);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.version);
      // Unknown bytes follow tag 5 and are written exactly as they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserMicrophoneState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop stops when nextTag returns -1. A repeated tag keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.microphone_open(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.enable_push_audio(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.has_auth(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.device_exist(ProtoAdapter.BOOL.decode(reader)); break;
          // version is read as INT32 under tag 5.
          case 5: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Tags other than 1 to 5 are skipped but kept by the reader, and
            // endMessageAndGetUnknownFields returns them after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserMicrophoneState redact(UserMicrophoneState value) {
      // Only the unknown fields are removed. All five known fields are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
