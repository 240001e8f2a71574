/*
 * Pairs an AuthStatus on tag 1 with an optional nested AuthExtra message on tag 2 as an immutable
 * protobuf message, plus its Wire adapter and Builder. Decoding fills a Builder field by field and
 * calls build. Encoding writes tag 1, then tag 2, then unknown bytes retained from an earlier
 * decode. UserAuth stores these messages as its map values, and redaction reaches into extra
 * through AuthExtra's own adapter.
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

public final class UserAuthInfo extends AndroidMessage<UserAuthInfo, UserAuthInfo.Builder> {
  public static final ProtoAdapter<UserAuthInfo> ADAPTER = new ProtoAdapter_UserAuthInfo();

  public static final Parcelable.Creator<UserAuthInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final AuthStatus DEFAULT_AUTH_STATUS = AuthStatus.AuthStatusUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.AuthStatus#ADAPTER"
  )
  public final AuthStatus auth_status;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.AuthExtra#ADAPTER"
  )
  public final AuthExtra extra;

  public UserAuthInfo(AuthStatus auth_status, AuthExtra extra) {
    this(auth_status, extra, ByteString.EMPTY);
  }

  public UserAuthInfo(AuthStatus auth_status, AuthExtra extra, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Either field may be null; a null field is simply left out when encoding.
    this.auth_status = auth_status;
    this.extra = extra;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.auth_status = auth_status;
    builder.extra = extra;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAuthInfo)) return false;
    UserAuthInfo o = (UserAuthInfo) other;
    // Unknown bytes take part in equality, and extra is compared through its own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(auth_status, o.auth_status)
        && Internal.equals(extra, o.extra);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A computed hash of 0 looks the same as "not cached", so it is recomputed on each call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (auth_status != null ? auth_status.hashCode() : 0);
      result = result * 37 + (extra != null ? extra.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (auth_status != null) builder.append(", auth_status=").append(auth_status);
    if (extra != null) builder.append(", extra=").append(extra);
    // Only non-null fields are printed, and the ", " in front of the first one is replaced by the
    // class prefix.
    return builder.replace(0, 2, "UserAuthInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_UserAuthInfo extends ProtoAdapter<UserAuthInfo> {
    ProtoAdapter_UserAuthInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserAuthInfo.class);
    }

    @Override
    public int encodedSize(UserAuthInfo value) {
      // Must match encode byte for byte; a null field adds nothing.
      return AuthStatus.ADAPTER.encodedSizeWithTag(1, value.auth_status)
          + AuthExtra.ADAPTER.encodedSizeWithTag(2, value.extra)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserAuthInfo value) throws IOException {
      AuthStatus.ADAPTER.encodeWithTag(writer, 1, value.auth_status);
      AuthExtra.ADAPTER.encodeWithTag(writer, 2, value.extra);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserAuthInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An unrecognised status number is kept as an unknown varint on tag 1, so it
              // survives re-encoding. auth_status keeps the builder default AuthStatusUnknown.
              builder.auth_status(AuthStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If tag 2 appears more than once, the last decoded AuthExtra replaces the earlier ones
          // rather than being merged with them.
          case 2: builder.extra(AuthExtra.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserAuthInfo redact(UserAuthInfo value) {
      Builder builder = value.newBuilder();
      // The nested message is redacted by its own adapter before this level's unknown fields are
      // dropped; a null extra is left as it is.
      if (builder.extra != null) builder.extra = AuthExtra.ADAPTER.redact(builder.extra);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserAuthInfo, Builder> {
    public AuthStatus auth_status;

    public AuthExtra extra;

    public Builder() {
      // extra gets no default, so it stays null when the bytes lack tag 2.
      auth_status = AuthStatus.AuthStatusUnknown;
    }

    public Builder auth_status(AuthStatus auth_status) {
      this.auth_status = auth_status;
      return this;
    }

    public Builder extra(AuthExtra extra) {
      this.extra = extra;
      return this;
    }

    @Override
    public UserAuthInfo build() {
      return new UserAuthInfo(auth_status, extra, super.buildUnknownFields());
    }
  }
}
