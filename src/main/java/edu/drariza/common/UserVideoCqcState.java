/*
 * Wraps one optional UserVideoAudit value as an immutable Wire message, parcelable on Android
 * through CREATOR. A Builder starts the audit at UserVideoAuditUnknown, decode fills it from tag
 * 1, and build produces the message; newBuilder goes the other way for edits. Unknown tags and
 * unrecognized audit numbers are kept as unknown fields, so they are written back out on encode.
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

public final class UserVideoCqcState extends AndroidMessage<UserVideoCqcState, UserVideoCqcState.Builder> {
  public static final ProtoAdapter<UserVideoCqcState> ADAPTER = new ProtoAdapter_UserVideoCqcState();

  public static final Parcelable.Creator<UserVideoCqcState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder default; a message built from a fresh Builder, or decoded without tag 1, carries this
   * constant rather than null.
   */
  public static final UserVideoAudit DEFAULT_USER_VIDEO_AUDIT = UserVideoAudit.UserVideoAuditUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserVideoAudit#ADAPTER"
  )
  public final UserVideoAudit user_video_audit;

  public UserVideoCqcState(UserVideoAudit user_video_audit) {
    this(user_video_audit, ByteString.EMPTY);
  }

  public UserVideoCqcState(UserVideoAudit user_video_audit, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Not checked for null: the public constructors accept null, which encode then skips entirely.
    this.user_video_audit = user_video_audit;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_video_audit = user_video_audit;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserVideoCqcState)) return false;
    UserVideoCqcState o = (UserVideoCqcState) other;
    // Unknown fields take part in equality, so two messages with the same audit but different
    // extra bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_video_audit, o.user_video_audit);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Null contributes 0, matching Internal.equals, which treats two nulls as equal.
      result = result * 37 + (user_video_audit != null ? user_video_audit.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // A default message prints user_video_audit=UserVideoAuditUnknown; only a null field is
    // omitted, leaving UserVideoCqcState{}.
    if (user_video_audit != null) builder.append(", user_video_audit=").append(user_video_audit);
    return builder.replace(0, 2, "UserVideoCqcState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserVideoCqcState, Builder> {
    public UserVideoAudit user_video_audit;

    public Builder() {
      user_video_audit = DEFAULT_USER_VIDEO_AUDIT;
    }

    public Builder user_video_audit(UserVideoAudit user_video_audit) {
      this.user_video_audit = user_video_audit;
      return this;
    }

    @Override
    public UserVideoCqcState build() {
      return new UserVideoCqcState(user_video_audit, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserVideoCqcState extends ProtoAdapter<UserVideoCqcState> {

    public ProtoAdapter_UserVideoCqcState() {
      super(FieldEncoding.LENGTH_DELIMITED, UserVideoCqcState.class);
    }

    @Override
    public int encodedSize(UserVideoCqcState value) {
      // A null audit adds nothing; otherwise it is the tag plus the varint of getValue(), e.g. 2
      // bytes for Warning.
      return UserVideoAudit.ADAPTER.encodedSizeWithTag(1, value.user_video_audit)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserVideoCqcState value) throws IOException {
      UserVideoAudit.ADAPTER.encodeWithTag(writer, 1, value.user_video_audit);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserVideoCqcState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.user_video_audit(UserVideoAudit.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no UserVideoAudit constant, say 7, leaves the field at its prior
              // value and stores 7 as a varint under tag 1, so re-encoding still emits it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserVideoCqcState redact(UserVideoCqcState value) {
      Builder builder = value.newBuilder();
      // No field here is marked for redaction, so only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
