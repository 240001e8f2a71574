/*
 * Immutable protobuf message with three string fields at tags 2, 3 and 4, plus any unrecognized
 * fields kept as raw bytes. Instances come from the Builder, whose fields start as empty strings,
 * or from ADAPTER.decode, which fills a Builder from the wire and then calls build. The adapter
 * writes the fields in tag order and then the saved unknown bytes. Its encodedSize must add up
 * exactly what encode writes. CREATOR sends instances through Android parcels using the same
 * adapter, so parcels and the wire share one encoding.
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

public final class UserBasicInfo extends AndroidMessage<UserBasicInfo, UserBasicInfo.Builder> {
  /**
   * Single shared codec for this type. The constructor passes it to the base class, and CREATOR,
   * size, encode, decode and redact all go through it.
   */
  public static final ProtoAdapter<UserBasicInfo> ADAPTER = new ProtoAdapter_UserBasicInfo();

  public static final Parcelable.Creator<UserBasicInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder assigns its own literal empty strings and does not read these constants.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_AVATAR_URL = "";

  public static final String DEFAULT_USER_NAME = "";

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  /**
   * Shortcut with no unknown fields. Unlike the Builder path, fields passed here may be null.
   */
  public UserBasicInfo(String user_id, String avatar_url, String user_name) {
    this(user_id, avatar_url, user_name, ByteString.EMPTY);
  }

  public UserBasicInfo(String user_id, String avatar_url, String user_name, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.avatar_url = avatar_url;
    this.user_name = user_name;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.avatar_url = avatar_url;
    builder.user_name = user_name;
    // Copying the unknown bytes lets build keep them. redact depends on this copy being made
    // before it clears them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserBasicInfo)) return false;
    UserBasicInfo o = (UserBasicInfo) other;
    // Unknown bytes take part in equality, so messages with the same named fields but different
    // extra bytes are unequal. A null field is also unequal to an empty string.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(avatar_url, o.avatar_url)
        && Internal.equals(user_name, o.user_name);
  }

  @Override
  public int hashCode() {
    // The cached hash lives in the Wire base message, and 0 means not yet computed. A message
    // whose real hash is 0 is therefore recomputed on every call. The multiplications by 37 may
    // overflow and wrap.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    // Each present field is added with a leading comma and space, and replace turns those first
    // two characters into the type name. With every field null the buffer is empty, and the result
    // is "UserBasicInfo{}".
    return builder.replace(0, 2, "UserBasicInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserBasicInfo, Builder> {
    public String user_id;

    public String avatar_url;

    public String user_name;

    /**
     * A decoded message that lacks a tag therefore gets an empty string there, not null.
     */
    public Builder() {
      user_id = "";
      avatar_url = "";
      user_name = "";
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    @Override
    public UserBasicInfo build() {
      return new UserBasicInfo(user_id, avatar_url, user_name, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserBasicInfo extends ProtoAdapter<UserBasicInfo> {
    public ProtoAdapter_UserBasicInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserBasicInfo.class);
    }

    @Override
    public int encodedSize(UserBasicInfo value) {
      // A null field adds 0. An empty string still costs 2 bytes: one tag byte and one zero length
      // byte. An all-default message is 6 bytes plus its unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.avatar_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.user_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserBasicInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.avatar_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.user_name);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserBasicInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The reader returns -1 at the end of this message. A repeated tag overwrites the earlier
      // value, because each setter only assigns.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 2: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader buffers unrecognized fields and hands them back at
            // endMessageAndGetUnknownFields, so they survive a decode and re-encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserBasicInfo redact(UserBasicInfo value) {
      // All three strings are kept; only the unknown bytes are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
