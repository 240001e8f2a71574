/*
 * Describes a user who is on the mic as an immutable protobuf message. It combines strings for the
 * user id, group short name and user name, a UserRoomRole enum, and two nested messages, UpMicInfo
 * and EquipInfo. Builder fills the four scalar fields with defaults and leaves both nested
 * messages null. ProtoAdapter_OnMicUser encodes, decodes and redacts users, and CREATOR uses the
 * adapter to pass them through an Android Parcel. A role number with no UserRoomRole constant,
 * like any unrecognised tag, is kept as an unknown field and written back on encode.
 */
package edu.drariza.stage;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import edu.drariza.common.UserRoomRole;
import java.io.IOException;
import okio.ByteString;

public final class OnMicUser extends AndroidMessage<OnMicUser, OnMicUser.Builder> {
  public static final ProtoAdapter<OnMicUser> ADAPTER = new ProtoAdapter_OnMicUser();

  public static final Parcelable.Creator<OnMicUser> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";
  public static final String DEFAULT_GROUP_SHORT_NAME = "";
  /**
   * Used only by Builder; the public constructors store nulls as given, and encode then skips
   * those fields.
   */
  public static final UserRoomRole DEFAULT_ROLE = UserRoomRole.UserRoomRoleUnknown;
  public static final String DEFAULT_USER_NAME = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stage.UpMicInfo#ADAPTER"
  )
  public final UpMicInfo up_mic_info;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_short_name;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.UserRoomRole#ADAPTER"
  )
  public final UserRoomRole role;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.stage.EquipInfo#ADAPTER"
  )
  public final EquipInfo equip_info;

  public OnMicUser(String user_id, UpMicInfo up_mic_info, String group_short_name, UserRoomRole role, String user_name, EquipInfo equip_info) {
    this(user_id, up_mic_info, group_short_name, role, user_name, equip_info, ByteString.EMPTY);
  }

  public OnMicUser(String user_id, UpMicInfo up_mic_info, String group_short_name, UserRoomRole role, String user_name, EquipInfo equip_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.up_mic_info = up_mic_info;
    this.group_short_name = group_short_name;
    this.role = role;
    this.user_name = user_name;
    this.equip_info = equip_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.up_mic_info = up_mic_info;
    builder.group_short_name = group_short_name;
    builder.role = role;
    builder.user_name = user_name;
    builder.equip_info = equip_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OnMicUser)) return false;
    OnMicUser o = (OnMicUser) other;
    // All six fields and the unknown bytes must match, and the nested UpMicInfo and EquipInfo are
    // compared with their own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(up_mic_info, o.up_mic_info)
        && Internal.equals(group_short_name, o.group_short_name)
        && Internal.equals(role, o.role)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(equip_info, o.equip_info);
  }

  @Override
  public int hashCode() {
    // Cached in the superclass field, with 0 meaning not yet computed. The fields are folded in
    // tag order, each as result * 37 plus its hash, or plus 0 when it is null.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (up_mic_info != null ? up_mic_info.hashCode() : 0);
      result = result * 37 + (group_short_name != null ? group_short_name.hashCode() : 0);
      result = result * 37 + (role != null ? role.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (equip_info != null ? equip_info.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (up_mic_info != null) builder.append(", up_mic_info=").append(up_mic_info);
    if (group_short_name != null) builder.append(", group_short_name=").append(group_short_name);
    if (role != null) builder.append(", role=").append(role);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (equip_info != null) builder.append(", equip_info=").append(equip_info);
    // Each non-null field adds a leading ", " that the replace turns into OnMicUser{; with every
    // field null the output is OnMicUser{}.
    return builder.replace(0, 2, "OnMicUser{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<OnMicUser, Builder> {
    public String user_id;
    public UpMicInfo up_mic_info;
    public String group_short_name;
    public UserRoomRole role;
    public String user_name;
    public EquipInfo equip_info;

    /**
     * up_mic_info and equip_info get no default, so a user decoded without tag 2 or tag 6 has null
     * there while the strings fall back to "" and role to UserRoomRoleUnknown.
     */
    public Builder() {
      user_id = DEFAULT_USER_ID;
      group_short_name = DEFAULT_GROUP_SHORT_NAME;
      role = DEFAULT_ROLE;
      user_name = DEFAULT_USER_NAME;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder up_mic_info(UpMicInfo up_mic_info) {
      this.up_mic_info = up_mic_info;
      return this;
    }

    public Builder group_short_name(String group_short_name) {
      this.group_short_name = group_short_name;
      return this;
    }

    public Builder role(UserRoomRole role) {
      this.role = role;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    public Builder equip_info(EquipInfo equip_info) {
      this.equip_info = equip_info;
      return this;
    }

    @Override
    public OnMicUser build() {
      return new OnMicUser(user_id, up_mic_info, group_short_name, role, user_name, equip_info, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_OnMicUser extends ProtoAdapter<OnMicUser> {

    public ProtoAdapter_OnMicUser() {
      super(FieldEncoding.LENGTH_DELIMITED, OnMicUser.class);
    }

    @Override
    public int encodedSize(OnMicUser value) {
      // Must match encode field for field, because the total becomes the length prefix when an
      // OnMicUser is nested; the two nested messages are sized by their own adapters, and null
      // fields add 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + UpMicInfo.ADAPTER.encodedSizeWithTag(2, value.up_mic_info)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.group_short_name)
          + UserRoomRole.ADAPTER.encodedSizeWithTag(4, value.role)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.user_name)
          + EquipInfo.ADAPTER.encodedSizeWithTag(6, value.equip_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OnMicUser value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      UpMicInfo.ADAPTER.encodeWithTag(writer, 2, value.up_mic_info);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.group_short_name);
      UserRoomRole.ADAPTER.encodeWithTag(writer, 4, value.role);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.user_name);
      EquipInfo.ADAPTER.encodeWithTag(writer, 6, value.equip_info);
      // Kept unknown bytes are written last, after all six known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OnMicUser decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1; a repeated tag overwrites the earlier value, and
      // for tags 2 and 6 the nested messages are replaced, not merged.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.up_mic_info(UpMicInfo.ADAPTER.decode(reader)); break;
          case 3: builder.group_short_name(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.role(UserRoomRole.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown role number is stored as a varint under tag 4, while role keeps
              // UserRoomRoleUnknown, so the raw value survives re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.equip_info(EquipInfo.ADAPTER.decode(reader)); break;
          default: {
            // Other tags are buffered by the reader and attached below through the token from
            // beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public OnMicUser redact(OnMicUser value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into both nested messages when they are present and drops unknown
      // fields; the string fields and role are kept unchanged.
      if (builder.up_mic_info != null) builder.up_mic_info = UpMicInfo.ADAPTER.redact(builder.up_mic_info);
      if (builder.equip_info != null) builder.equip_info = EquipInfo.ADAPTER.redact(builder.equip_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
