/*
 * Holds an immutable group record: an int32 version, a string id, a string name, a GroupType enum
 * and a string room id, with protobuf encoding, decoding and Parcel support. The nested adapter
 * maps tags 1 to 5 to these fields and keeps any other tag as an unknown field. Decoding fills a
 * Builder whose strings start empty and whose type starts as GroupTypeUnknown, so absent fields
 * come back as those defaults, not null. An enum number the GroupType adapter does not know is
 * kept as an unknown varint instead of failing the decode.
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

public final class GroupBasicInfo extends AndroidMessage<GroupBasicInfo, GroupBasicInfo.Builder> {
  /**
   * Declared before CREATOR, which is built from it, so the two lines must keep this order.
   */
  public static final ProtoAdapter<GroupBasicInfo> ADAPTER = new ProtoAdapter_GroupBasicInfo();

  public static final Parcelable.Creator<GroupBasicInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_VERSION = 0;

  /**
   * The empty-string defaults apply only through the Builder. The public constructors store
   * whatever is passed, including null.
   */
  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  /**
   * Default type. It also stays in place when tag 4 carries a number GroupType has no constant
   * for.
   */
  public static final GroupType DEFAULT_GROUP_TYPE = GroupType.GroupTypeUnknown;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * 版本
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  /**
   * group_id 即队伍id 队伍唯一标识
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  /**
   * 队伍名字 队伍名称
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  /**
   * 队伍类型
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.GroupType#ADAPTER"
  )
  public final GroupType group_type;

  /**
   * 所处房间id
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public GroupBasicInfo(Integer version, String group_id, String group_name, GroupType group_type,
      String room_id) {
    // Convenience form that starts with no unknown fields.
    this(version, group_id, group_name, group_type, room_id, ByteString.EMPTY);
  }

  public GroupBasicInfo(Integer version, String group_id, String group_name, GroupType group_type,
      String room_id, ByteString unknownFields) {
    // The adapter passed up is what the base class uses for parcelling.
    super(ADAPTER, unknownFields);
    this.version = version;
    this.group_id = group_id;
    this.group_name = group_name;
    this.group_type = group_type;
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.group_id = group_id;
    builder.group_name = group_name;
    builder.group_type = group_type;
    builder.room_id = room_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupBasicInfo)) return false;
    GroupBasicInfo o = (GroupBasicInfo) other;
    // Internal.equals treats two nulls as equal, so messages built directly with null fields still
    // compare.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(group_type, o.group_type)
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base message, with 0 meaning not computed. The empty string hashes
    // to 0 just like null, so a default id and a missing id add the same amount, though equals
    // still tells them apart.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (group_type != null ? group_type.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (group_type != null) builder.append(", group_type=").append(group_type);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // Empty strings are not null, so a message made by the Builder still prints them, for example
    // group_id= with nothing after it.
    return builder.replace(0, 2, "GroupBasicInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupBasicInfo extends ProtoAdapter<GroupBasicInfo> {
    public ProtoAdapter_GroupBasicInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupBasicInfo.class);
    }

    @Override
    public int encodedSize(GroupBasicInfo value) {
      // Must match encode field for field. A string costs a tag byte, a length varint and its
      // UTF-8 bytes, so group_id "abc" adds 1 + 1 + 3 = 5 bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.version)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.group_name)
          + GroupType.ADAPTER.encodedSizeWithTag(4, value.group_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupBasicInfo value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.group_name);
      GroupType.ADAPTER.encodeWithTag(writer, 4, value.group_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupBasicInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1. A tag seen twice keeps its later value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          // GroupType.ADAPTER throws EnumConstantNotFoundException for a number it has no constant
          // for. That number is stored under tag 4 as a VARINT unknown field, so encode writes it
          // back, and group_type keeps its Builder default.
          case 4: {
            try {
              builder.group_type(GroupType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Other tags are skipped here and returned as unknown fields at the end of the
            // message.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupBasicInfo redact(GroupBasicInfo value) {
      // No known field is redacted here; only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupBasicInfo, Builder> {
    public Integer version;

    public String group_id;

    public String group_name;

    public GroupType group_type;

    public String room_id;

    /**
     * With these defaults, a fresh Builder builds a message whose fields are all non-null.
     */
    public Builder() {
      this.version = DEFAULT_VERSION;
      this.group_id = DEFAULT_GROUP_ID;
      this.group_name = DEFAULT_GROUP_NAME;
      this.group_type = DEFAULT_GROUP_TYPE;
      this.room_id = DEFAULT_ROOM_ID;
    }

    /**
     * 版本
     */
    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    /**
     * group_id 即队伍id 队伍唯一标识
     */
    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    /**
     * 队伍名字 队伍名称
     */
    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    /**
     * 队伍类型
     */
    public Builder group_type(GroupType group_type) {
      this.group_type = group_type;
      return this;
    }

    /**
     * 所处房间id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GroupBasicInfo build() {
      // Joins the fields with the unknown fields gathered so far.
      return new GroupBasicInfo(version, group_id, group_name, group_type, room_id, super.buildUnknownFields());
    }
  }
}
