/*
 * Holds a protobuf message of three strings and a GroupType, and converts it to and from protobuf
 * bytes with the Wire library. The private adapter decodes tags 1 to 4 into a Builder seeded with
 * defaults and encodes the fields back in tag order, followed by any unknown bytes. The Builder's
 * build method is the only path the adapter uses to create instances. The Parcelable CREATOR is
 * built from the same adapter, so parceling reuses the protobuf form.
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

public final class UserGroupInfo extends AndroidMessage<UserGroupInfo, UserGroupInfo.Builder> {
  /**
   * Declared ahead of CREATOR because static fields initialise top to bottom and CREATOR needs a
   * non-null adapter.
   */
  public static final ProtoAdapter<UserGroupInfo> ADAPTER = new ProtoAdapter_UserGroupInfo();

  public static final Parcelable.Creator<UserGroupInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Empty-string and GroupTypeUnknown defaults are what a decoded message holds for any of tags 1
   * to 4 missing from the input.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  public static final GroupType DEFAULT_GROUP_TYPE = GroupType.GroupTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.GroupType#ADAPTER"
  )
  public final GroupType group_type;

  public UserGroupInfo(String user_id, String group_id, String group_name, GroupType group_type) {
    this(user_id, group_id, group_name, group_type, ByteString.EMPTY);
  }

  /**
   * The constructor accepts nulls, unlike the Builder path whose defaults are non-null. A null
   * field is left out of the encoded bytes, so decoding them yields the default instead of null.
   */
  public UserGroupInfo(String user_id, String group_id, String group_name, GroupType group_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.group_id = group_id;
    this.group_name = group_name;
    this.group_type = group_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.group_id = group_id;
    builder.group_name = group_name;
    builder.group_type = group_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserGroupInfo)) return false;
    UserGroupInfo o = (UserGroupInfo) other;
    // Compares retained unknown bytes first, then each of the four fields, treating two nulls as
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(group_type, o.group_type);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 standing for not computed. Each
    // step multiplies by 37 and adds the field's hash, or 0 for null. For example, unknown hash h
    // with all four fields null gives h * 37 * 37 * 37 * 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (group_type != null ? group_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (group_type != null) builder.append(", group_type=").append(group_type);
    // Fields are appended only when non-null, each with a leading ", ". replace then overwrites
    // the first two characters with "UserGroupInfo{". For example, only group_id="g" gives
    // "UserGroupInfo{group_id=g}". With all four fields null, replace clamps to the empty buffer
    // and the result is "UserGroupInfo{}".
    return builder.replace(0, 2, "UserGroupInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_UserGroupInfo extends ProtoAdapter<UserGroupInfo> {
    public ProtoAdapter_UserGroupInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserGroupInfo.class);
    }

    @Override
    public int encodedSize(UserGroupInfo value) {
      // The total must equal what encode emits; null fields count 0 bytes. An empty string still
      // costs a key byte plus a zero length byte, so a Builder-made message with default strings
      // encodes them.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.group_name)
          + GroupType.ADAPTER.encodedSizeWithTag(4, value.group_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserGroupInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.group_name);
      GroupType.ADAPTER.encodeWithTag(writer, 4, value.group_type);
      // Unknown bytes go last and verbatim, keeping unrecognised fields intact across a round
      // trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserGroupInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Opens this message's bounds; the loop runs until nextTag returns -1, and the token then
      // closes the same bounds.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence in the input wins.
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.group_type(GroupType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised GroupType number is preserved as a varint unknown field on tag 4,
              // and group_type keeps whatever it held before, normally GroupTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Tags outside 1 to 4 are skipped here and gathered by the reader for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserGroupInfo redact(UserGroupInfo value) {
      // Only unknown fields are removed; all four declared fields are copied as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserGroupInfo, Builder> {
    public String user_id;

    public String group_id;

    public String group_name;

    public GroupType group_type;

    public Builder() {
      user_id = DEFAULT_USER_ID;
      group_id = DEFAULT_GROUP_ID;
      group_name = DEFAULT_GROUP_NAME;
      group_type = DEFAULT_GROUP_TYPE;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    public Builder group_type(GroupType group_type) {
      this.group_type = group_type;
      return this;
    }

    @Override
    public UserGroupInfo build() {
      // buildUnknownFields merges the unknown fields added to this Builder, including any from
      // decoding, into the message.
      return new UserGroupInfo(user_id, group_id, group_name, group_type, super.buildUnknownFields());
    }
  }
}
