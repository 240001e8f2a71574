/*
 * Wraps one optional EvStaticRole enum at tag 1 as an immutable protobuf message. The nested
 * adapter encodes and decodes it, and the Builder supplies EvStaticRoleUnknown when the tag is
 * absent. Role numbers the enum does not define, and any other tags, are kept as unknown fields
 * and written back on re-encoding. The Parcelable CREATOR reuses the same adapter.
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

public final class UserExtraInfo extends AndroidMessage<UserExtraInfo, UserExtraInfo.Builder> {
  public static final ProtoAdapter<UserExtraInfo> ADAPTER = new ProtoAdapter_UserExtraInfo();

  public static final Parcelable.Creator<UserExtraInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final EvStaticRole DEFAULT_EV_STATIC_ROLE = EvStaticRole.EvStaticRoleUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.EvStaticRole#ADAPTER"
  )
  public final EvStaticRole ev_static_role;

  public UserExtraInfo(EvStaticRole ev_static_role) {
    this(ev_static_role, ByteString.EMPTY);
  }

  public UserExtraInfo(EvStaticRole ev_static_role, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ev_static_role = ev_static_role;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ev_static_role = ev_static_role;
    // The unknown bytes are carried over so a rebuilt message re-encodes them unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserExtraInfo)) return false;
    UserExtraInfo o = (UserExtraInfo) other;
    // Equality includes the unknown bytes. Internal.equals lets two null roles compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ev_static_role, o.ev_static_role);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means uncomputed. For example,
    // unknown hash 4 and role hash 5 give 4*37+5 = 153.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ev_static_role != null ? ev_static_role.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ev_static_role != null) builder.append(", ev_static_role=").append(ev_static_role);
    // Dropping the leading ", " leaves UserExtraInfo{ev_static_role=...}. With a null role, the
    // empty buffer becomes UserExtraInfo{}.
    return builder.replace(0, 2, "UserExtraInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_UserExtraInfo extends ProtoAdapter<UserExtraInfo> {
    public ProtoAdapter_UserExtraInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserExtraInfo.class);
    }

    @Override
    public int encodedSize(UserExtraInfo value) {
      // This must match the byte count of encode exactly, because it sizes the length prefix when
      // the message is nested. A null role adds 0.
      return EvStaticRole.ADAPTER.encodedSizeWithTag(1, value.ev_static_role)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserExtraInfo value) throws IOException {
      EvStaticRole.ADAPTER.encodeWithTag(writer, 1, value.ev_static_role);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserExtraInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.ev_static_role(EvStaticRole.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An undefined role number is kept as a VARINT unknown field under tag 1 rather than
              // raising, and the builder keeps EvStaticRoleUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other tags are buffered so they reappear among the unknown fields.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage closes this message, and the unknown fields gathered since are
      // attached to the builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserExtraInfo redact(UserExtraInfo value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed, and ev_static_role is kept as is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserExtraInfo, Builder> {
    public EvStaticRole ev_static_role;

    public Builder() {
      // Because of this default, a decoded message always has a non-null role.
      ev_static_role = EvStaticRole.EvStaticRoleUnknown;
    }

    public Builder ev_static_role(EvStaticRole ev_static_role) {
      this.ev_static_role = ev_static_role;
      return this;
    }

    @Override
    public UserExtraInfo build() {
      // buildUnknownFields collects everything added through addUnknownField(s) on this builder.
      return new UserExtraInfo(ev_static_role, super.buildUnknownFields());
    }
  }
}
