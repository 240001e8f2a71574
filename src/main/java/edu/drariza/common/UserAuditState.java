/*
 * Holds a user audit status on tag 1 and an int32 version on tag 2 as an immutable protobuf
 * message, together with its Wire adapter and a mutable Builder. Decoding goes through
 * ProtoAdapter_UserAuditState.decode, which fills a Builder field by field and then calls build.
 * Encoding writes tag 1, then tag 2, then any unknown bytes kept from an earlier decode.
 * newBuilder and build move values between the message and the Builder. The cached hash lives in
 * the inherited hashCode field.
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

public final class UserAuditState extends AndroidMessage<UserAuditState, UserAuditState.Builder> {
  public static final ProtoAdapter<UserAuditState> ADAPTER = new ProtoAdapter_UserAuditState();

  /**
   * The Parcelable creator reuses ADAPTER, so a parcel carries the same protobuf bytes the adapter
   * writes.
   */
  public static final Parcelable.Creator<UserAuditState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final UserAuditStatus DEFAULT_USER_AUDIT_STATUS = UserAuditStatus.UserAuditUnknown;

  public static final Integer DEFAULT_VERSION = 0;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserAuditStatus#ADAPTER"
  )
  public final UserAuditStatus user_audit_status;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  public UserAuditState(UserAuditStatus user_audit_status, Integer version) {
    // Starts with no unknown fields, so encoding writes only the two declared fields.
    this(user_audit_status, version, ByteString.EMPTY);
  }

  public UserAuditState(UserAuditStatus user_audit_status, Integer version,
      ByteString unknownFields) {
    // Either field may be null here; the UserAuditUnknown and 0 defaults come from the Builder,
    // not from this constructor.
    super(ADAPTER, unknownFields);
    this.user_audit_status = user_audit_status;
    this.version = version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_audit_status = user_audit_status;
    builder.version = version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAuditState)) return false;
    UserAuditState o = (UserAuditState) other;
    // Unknown fields take part in equality: two messages with equal status and version but
    // different retained unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_audit_status, o.user_audit_status)
        && Internal.equals(version, o.version);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero means "not yet computed", so a message whose real hash is 0 recomputes it on every
    // call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_audit_status != null ? user_audit_status.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_audit_status != null) builder.append(", user_audit_status=").append(user_audit_status);
    if (version != null) builder.append(", version=").append(version);
    // Each present field adds a leading ", ", and replacing the first two characters turns that
    // into the prefix. For example, only version 3 gives "UserAuditState{version=3}", and with
    // both fields null the empty builder becomes "UserAuditState{}".
    return builder.replace(0, 2, "UserAuditState{").append('}').toString();
  }

  private static final class ProtoAdapter_UserAuditState extends ProtoAdapter<UserAuditState> {
    ProtoAdapter_UserAuditState() {
      super(FieldEncoding.LENGTH_DELIMITED, UserAuditState.class);
    }

    @Override
    public int encodedSize(UserAuditState value) {
      // Must add up exactly what encode writes, field by field; a null field contributes 0 bytes.
      return UserAuditStatus.ADAPTER.encodedSizeWithTag(1, value.user_audit_status)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserAuditState value) throws IOException {
      UserAuditStatus.ADAPTER.encodeWithTag(writer, 1, value.user_audit_status);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserAuditState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number that fromValue does not know, for example 7, throws here. It is kept as
              // an unknown varint on tag 1, so re-encoding writes 7 back, while user_audit_status
              // stays at the builder default UserAuditUnknown.
              builder.user_audit_status(UserAuditStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here and collected by endMessageAndGetUnknownFields
            // after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserAuditState redact(UserAuditState value) {
      // With no nested message fields, redaction only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserAuditState, Builder> {
    public UserAuditStatus user_audit_status;

    public Integer version;

    public Builder() {
      // These defaults are set before decoding, so bytes that lack tag 1 or tag 2 still yield
      // UserAuditUnknown and 0 rather than null.
      user_audit_status = UserAuditStatus.UserAuditUnknown;
      version = 0;
    }

    public Builder user_audit_status(UserAuditStatus user_audit_status) {
      this.user_audit_status = user_audit_status;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    @Override
    public UserAuditState build() {
      // buildUnknownFields joins single values added through addUnknownField and whole blocks
      // added through addUnknownFields.
      return new UserAuditState(user_audit_status, version, super.buildUnknownFields());
    }
  }
}
