/*
 * Wraps a single avatar string, tag 1, as an immutable protobuf message with a Builder for edits
 * and a nested adapter for wire encoding, decoding and parcelling. Decoding starts from a Builder,
 * so a missing tag 1 yields "" rather than null. Any other tag is kept as unknown bytes that
 * encode() appends after the avatar.
 */
package edu.drariza.room;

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

public final class UserInfo extends AndroidMessage<UserInfo, UserInfo.Builder> {
  public static final ProtoAdapter<UserInfo> ADAPTER = new ProtoAdapter_UserInfo();

  public static final Parcelable.Creator<UserInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_AVATAR = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_avatar;

  /**
   * Stores the argument as given; passing null means tag 1 is omitted on encode, unlike the
   * Builder default.
   */
  public UserInfo(String user_avatar) {
    this(user_avatar, ByteString.EMPTY);
  }

  public UserInfo(String user_avatar, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_avatar = user_avatar;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_avatar = user_avatar;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfo)) return false;
    UserInfo o = (UserInfo) other;
    // Differing unknown bytes make two instances unequal even with the same avatar.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_avatar, o.user_avatar);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode with 0 meaning not computed, so a computed 0 is simply recomputed
    // each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_avatar != null ? user_avatar.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_avatar != null) builder.append(", user_avatar=").append(user_avatar);
    // The leading ", " is replaced by the prefix; a null avatar gives "UserInfo{}".
    return builder.replace(0, 2, "UserInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserInfo, Builder> {
    public String user_avatar;

    public Builder() {
      user_avatar = DEFAULT_USER_AVATAR;
    }

    public Builder user_avatar(String user_avatar) {
      this.user_avatar = user_avatar;
      return this;
    }

    @Override
    public UserInfo build() {
      return new UserInfo(user_avatar, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserInfo extends ProtoAdapter<UserInfo> {

    public ProtoAdapter_UserInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserInfo.class);
    }

    @Override
    public int encodedSize(UserInfo value) {
      // Length-delimited size: for "abc" that is 1 key byte, 1 length byte and 3 UTF-8 bytes, 5 in
      // total; must match what encode() writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_avatar)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_avatar);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_avatar(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped tags are buffered by the reader and handed over in one piece by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserInfo redact(UserInfo value) {
      Builder builder = value.newBuilder();
      // Drops only the unknown bytes; the avatar is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
