/*
 * Immutable protobuf message holding a group and three strings under tags 1 to 4. Instances come
 * from the constructors, which apply no defaults, or from Builder, which starts the strings at
 * empty values. The nested adapter writes the non-null fields in tag order followed by any
 * retained unknown bytes, and reads them back through a Builder, keeping unrecognised tags so a
 * decode then encode loses nothing. CREATOR moves instances across Android parcels using the same
 * adapter.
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

public final class RoomUserBaseInfo extends AndroidMessage<RoomUserBaseInfo, RoomUserBaseInfo.Builder> {
  public static final ProtoAdapter<RoomUserBaseInfo> ADAPTER = new ProtoAdapter_RoomUserBaseInfo();

  /**
   * Parcelling writes and reads the adapter's encoding, so unknown fields survive a trip through a
   * parcel.
   */
  public static final Parcelable.Creator<RoomUserBaseInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts from these, so a message built or decoded without tags 2 to 4 holds empty
   * strings there, not null.
   */
  public static final String DEFAULT_AVATAR_URL = "";
  public static final String DEFAULT_USER_NAME = "";
  public static final String DEFAULT_USER_ID = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.Group#ADAPTER"
  )
  public final Group group;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  public RoomUserBaseInfo(Group group, String avatar_url, String user_name, String user_id) {
    // No unknown bytes are attached; null arguments stay null and are left out when encoding.
    this(group, avatar_url, user_name, user_id, ByteString.EMPTY);
  }

  public RoomUserBaseInfo(Group group, String avatar_url, String user_name, String user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group = group;
    this.avatar_url = avatar_url;
    this.user_name = user_name;
    this.user_id = user_id;
  }

  @Override
  public Builder newBuilder() {
    // Copies all four fields and the unknown bytes, so build() on an unchanged builder returns an
    // equal message.
    Builder builder = new Builder();
    builder.group = group;
    builder.avatar_url = avatar_url;
    builder.user_name = user_name;
    builder.user_id = user_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomUserBaseInfo)) return false;
    RoomUserBaseInfo o = (RoomUserBaseInfo) other;
    // Unknown fields count: two messages with the same four fields but different unrecognised tags
    // are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group, o.group)
        && Internal.equals(avatar_url, o.avatar_url)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(user_id, o.user_id);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result with 0 meaning not yet computed, so a message whose hash
    // really is 0 recomputes it on each call. Each step multiplies by 37 and adds the next field's
    // hash, null counting as 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group != null ? group.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is prefixed with ", " and the replace below swaps the first two
    // characters for the class name, e.g. only user_id "u1" gives "RoomUserBaseInfo{user_id=u1}".
    // With every field null the buffer is empty, replace clamps its end, and the result is
    // "RoomUserBaseInfo{}".
    if (group != null) builder.append(", group=").append(group);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    return builder.replace(0, 2, "RoomUserBaseInfo{").append('}').toString();
  }

  /**
   * Mutable holder with public fields; setters return this for chaining and accept null without
   * checks.
   */
  public static final class Builder extends Message.Builder<RoomUserBaseInfo, Builder> {
    public Group group;
    public String avatar_url;
    public String user_name;
    public String user_id;

    public Builder() {
      avatar_url = DEFAULT_AVATAR_URL;
      user_name = DEFAULT_USER_NAME;
      user_id = DEFAULT_USER_ID;
    }

    public Builder group(Group group) {
      this.group = group;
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

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    @Override
    public RoomUserBaseInfo build() {
      // Each call makes a new message from the current values and the unknown bytes gathered so
      // far.
      return new RoomUserBaseInfo(group, avatar_url, user_name, user_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomUserBaseInfo extends ProtoAdapter<RoomUserBaseInfo> {

    public ProtoAdapter_RoomUserBaseInfo() {
      // LENGTH_DELIMITED means an enclosing message writes this one as a length prefix followed by
      // encodedSize bytes.
      super(FieldEncoding.LENGTH_DELIMITED, RoomUserBaseInfo.class);
    }

    @Override
    public int encodedSize(RoomUserBaseInfo value) {
      // Has to agree with encode byte for byte; a null field adds 0, and a string adds one key
      // byte, its length varint and its UTF-8 bytes, e.g. user_id "abc" adds 1 + 1 + 3 = 5.
      return Group.ADAPTER.encodedSizeWithTag(1, value.group)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.avatar_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.user_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomUserBaseInfo value) throws IOException {
      // A null field writes nothing, but an empty-string Builder default is non-null and is still
      // written with its tag.
      Group.ADAPTER.encodeWithTag(writer, 1, value.group);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.avatar_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.user_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.user_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomUserBaseInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds; nextTag returns -1 once they are used up, and the
      // same token must go to endMessageAndGetUnknownFields.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears more than once, the later value replaces the earlier one.
          case 1: builder.group(Group.ADAPTER.decode(reader)); break;
          case 2: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader buffers unrecognised tags and hands them back together after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoomUserBaseInfo redact(RoomUserBaseInfo value) {
      Builder builder = value.newBuilder();
      // Only the group goes through its adapter's redact; the three strings are kept as they are
      // and unknown fields are dropped.
      if (builder.group != null) builder.group = Group.ADAPTER.redact(builder.group);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
