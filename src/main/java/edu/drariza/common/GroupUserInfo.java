/*
 * Immutable Wire protobuf message that bundles six optional nested messages about one user, at
 * tags 1 through 6: basic info, current state, stimulate info, competition info, video cqc state
 * and camera state. Sizing, encoding, decoding and redaction each delegate field by field to the
 * nested type's own ADAPTER, so this class only fixes the tag numbers, the field order and the
 * null handling. Its Builder sets no defaults, so any field absent from the input is still null
 * after decoding. Unrecognized tags are kept in unknownFields and re-emitted on encode.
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

public final class GroupUserInfo extends AndroidMessage<GroupUserInfo, GroupUserInfo.Builder> {
  public static final ProtoAdapter<GroupUserInfo> ADAPTER = new ProtoAdapter_GroupUserInfo();

  public static final Parcelable.Creator<GroupUserInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserBasicInfo#ADAPTER"
  )
  public final UserBasicInfo user_basic_info;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.UserCurrentState#ADAPTER"
  )
  public final UserCurrentState user_current_state;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserStimulateInfo#ADAPTER"
  )
  public final UserStimulateInfo user_stimulate_info;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.UserCompetitionInfo#ADAPTER"
  )
  public final UserCompetitionInfo user_competition_info;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.UserVideoCqcState#ADAPTER"
  )
  public final UserVideoCqcState user_video_cqc_state;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.UserCameraState#ADAPTER"
  )
  public final UserCameraState user_camera_state;

  /**
   * This constructor uses no unknown bytes, and any of the six arguments may be null to mean the
   * field is absent.
   */
  public GroupUserInfo(UserBasicInfo user_basic_info, UserCurrentState user_current_state, UserStimulateInfo user_stimulate_info, UserCompetitionInfo user_competition_info, UserVideoCqcState user_video_cqc_state, UserCameraState user_camera_state) {
    this(user_basic_info, user_current_state, user_stimulate_info, user_competition_info, user_video_cqc_state, user_camera_state, ByteString.EMPTY);
  }

  /**
   * The references are stored as given. The unknownFields bytes go to the base class, which uses
   * them in equals, hashCode and encode.
   */
  public GroupUserInfo(UserBasicInfo user_basic_info, UserCurrentState user_current_state, UserStimulateInfo user_stimulate_info, UserCompetitionInfo user_competition_info, UserVideoCqcState user_video_cqc_state, UserCameraState user_camera_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_basic_info = user_basic_info;
    this.user_current_state = user_current_state;
    this.user_stimulate_info = user_stimulate_info;
    this.user_competition_info = user_competition_info;
    this.user_video_cqc_state = user_video_cqc_state;
    this.user_camera_state = user_camera_state;
  }

  @Override
  public Builder newBuilder() {
    // Every field reference and the unknown bytes are copied into a fresh Builder, so editing the
    // builder and calling build yields a new message while this one stays unchanged.
    Builder builder = new Builder();
    builder.user_basic_info = user_basic_info;
    builder.user_current_state = user_current_state;
    builder.user_stimulate_info = user_stimulate_info;
    builder.user_competition_info = user_competition_info;
    builder.user_video_cqc_state = user_video_cqc_state;
    builder.user_camera_state = user_camera_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupUserInfo)) return false;
    GroupUserInfo o = (GroupUserInfo) other;
    // Equality also requires matching unknown bytes, so two decodes with the same six fields but
    // different unrecognized tags compare unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_basic_info, o.user_basic_info)
        && Internal.equals(user_current_state, o.user_current_state)
        && Internal.equals(user_stimulate_info, o.user_stimulate_info)
        && Internal.equals(user_competition_info, o.user_competition_info)
        && Internal.equals(user_video_cqc_state, o.user_video_cqc_state)
        && Internal.equals(user_camera_state, o.user_camera_state);
  }

  @Override
  public int hashCode() {
    // The computed value is cached in the inherited hashCode field, and 0 means "not computed", so
    // a result of exactly 0 is recomputed on every call. The unknown bytes seed the value, and
    // each field in tag order adds as result*37+hash, with null adding 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_basic_info != null ? user_basic_info.hashCode() : 0);
      result = result * 37 + (user_current_state != null ? user_current_state.hashCode() : 0);
      result = result * 37 + (user_stimulate_info != null ? user_stimulate_info.hashCode() : 0);
      result = result * 37 + (user_competition_info != null ? user_competition_info.hashCode() : 0);
      result = result * 37 + (user_video_cqc_state != null ? user_video_cqc_state.hashCode() : 0);
      result = result * 37 + (user_camera_state != null ? user_camera_state.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_basic_info != null) builder.append(", user_basic_info=").append(user_basic_info);
    if (user_current_state != null) builder.append(", user_current_state=").append(user_current_state);
    if (user_stimulate_info != null) builder.append(", user_stimulate_info=").append(user_stimulate_info);
    if (user_competition_info != null) builder.append(", user_competition_info=").append(user_competition_info);
    if (user_video_cqc_state != null) builder.append(", user_video_cqc_state=").append(user_video_cqc_state);
    if (user_camera_state != null) builder.append(", user_camera_state=").append(user_camera_state);
    // Only non-null fields appear. The first ", " is replaced by the class name, so a message with
    // just a camera state prints as GroupUserInfo{user_camera_state=...}, and an all-null message
    // prints as GroupUserInfo{}.
    return builder.replace(0, 2, "GroupUserInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupUserInfo, Builder> {
    public UserBasicInfo user_basic_info;
    public UserCurrentState user_current_state;
    public UserStimulateInfo user_stimulate_info;
    public UserCompetitionInfo user_competition_info;
    public UserVideoCqcState user_video_cqc_state;
    public UserCameraState user_camera_state;

    /**
     * The constructor assigns nothing, so all six fields start null, and build passes those nulls
     * straight into the message.
     */
    public Builder() {
    }

    public Builder user_basic_info(UserBasicInfo user_basic_info) {
      this.user_basic_info = user_basic_info;
      return this;
    }

    public Builder user_current_state(UserCurrentState user_current_state) {
      this.user_current_state = user_current_state;
      return this;
    }

    public Builder user_stimulate_info(UserStimulateInfo user_stimulate_info) {
      this.user_stimulate_info = user_stimulate_info;
      return this;
    }

    public Builder user_competition_info(UserCompetitionInfo user_competition_info) {
      this.user_competition_info = user_competition_info;
      return this;
    }

    public Builder user_video_cqc_state(UserVideoCqcState user_video_cqc_state) {
      this.user_video_cqc_state = user_video_cqc_state;
      return this;
    }

    public Builder user_camera_state(UserCameraState user_camera_state) {
      this.user_camera_state = user_camera_state;
      return this;
    }

    @Override
    public GroupUserInfo build() {
      // buildUnknownFields packages whatever addUnknownFields collected, so a builder obtained
      // from newBuilder keeps the original unknown bytes unless they are cleared.
      return new GroupUserInfo(user_basic_info, user_current_state, user_stimulate_info, user_competition_info, user_video_cqc_state, user_camera_state, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupUserInfo extends ProtoAdapter<GroupUserInfo> {

    public ProtoAdapter_GroupUserInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupUserInfo.class);
    }

    @Override
    public int encodedSize(GroupUserInfo value) {
      // This sum must equal exactly what encode writes. Each nested adapter's encodedSizeWithTag
      // covers the tag, the length prefix and the body, and returns 0 for a null field, just as
      // encodeWithTag writes nothing for null.
      return UserBasicInfo.ADAPTER.encodedSizeWithTag(1, value.user_basic_info)
          + UserCurrentState.ADAPTER.encodedSizeWithTag(2, value.user_current_state)
          + UserStimulateInfo.ADAPTER.encodedSizeWithTag(3, value.user_stimulate_info)
          + UserCompetitionInfo.ADAPTER.encodedSizeWithTag(4, value.user_competition_info)
          + UserVideoCqcState.ADAPTER.encodedSizeWithTag(5, value.user_video_cqc_state)
          + UserCameraState.ADAPTER.encodedSizeWithTag(6, value.user_camera_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupUserInfo value) throws IOException {
      // Fields are written in tag order 1 to 6, then the unknown bytes are appended as-is.
      UserBasicInfo.ADAPTER.encodeWithTag(writer, 1, value.user_basic_info);
      UserCurrentState.ADAPTER.encodeWithTag(writer, 2, value.user_current_state);
      UserStimulateInfo.ADAPTER.encodeWithTag(writer, 3, value.user_stimulate_info);
      UserCompetitionInfo.ADAPTER.encodeWithTag(writer, 4, value.user_competition_info);
      UserVideoCqcState.ADAPTER.encodeWithTag(writer, 5, value.user_video_cqc_state);
      UserCameraState.ADAPTER.encodeWithTag(writer, 6, value.user_camera_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupUserInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A tag that occurs more than once replaces the value set earlier in the builder, so the
      // last occurrence wins and the two are not merged.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_basic_info(UserBasicInfo.ADAPTER.decode(reader)); break;
          case 2: builder.user_current_state(UserCurrentState.ADAPTER.decode(reader)); break;
          case 3: builder.user_stimulate_info(UserStimulateInfo.ADAPTER.decode(reader)); break;
          case 4: builder.user_competition_info(UserCompetitionInfo.ADAPTER.decode(reader)); break;
          case 5: builder.user_video_cqc_state(UserVideoCqcState.ADAPTER.decode(reader)); break;
          case 6: builder.user_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          // Any tag outside 1 to 6 is skipped by readUnknownField and kept for
          // endMessageAndGetUnknownFields, so it survives a decode-and-encode round trip.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupUserInfo redact(GroupUserInfo value) {
      Builder builder = value.newBuilder();
      // Each present nested message is redacted through its own adapter, and the null checks keep
      // absent fields null. Unknown bytes are then cleared on the copied builder, so the input
      // message itself is not changed.
      if (builder.user_basic_info != null) builder.user_basic_info = UserBasicInfo.ADAPTER.redact(builder.user_basic_info);
      if (builder.user_current_state != null) builder.user_current_state = UserCurrentState.ADAPTER.redact(builder.user_current_state);
      if (builder.user_stimulate_info != null) builder.user_stimulate_info = UserStimulateInfo.ADAPTER.redact(builder.user_stimulate_info);
      if (builder.user_competition_info != null) builder.user_competition_info = UserCompetitionInfo.ADAPTER.redact(builder.user_competition_info);
      if (builder.user_video_cqc_state != null) builder.user_video_cqc_state = UserVideoCqcState.ADAPTER.redact(builder.user_video_cqc_state);
      if (builder.user_camera_state != null) builder.user_camera_state = UserCameraState.ADAPTER.redact(builder.user_camera_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
