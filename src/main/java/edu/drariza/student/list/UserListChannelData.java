/*
 * Bundles a channel's user list, online and total user counts, and group info into one immutable
 * Wire protobuf message that is also Parcelable. The two lists are repeated fields under tags 3
 * and 6, whose elements are handled by the UserAttr and GroupInfo adapters, and the counts are
 * int32 values under tags 4 and 5. The constructor stores frozen copies of both lists, newBuilder
 * hands out mutable copies, and decode appends one element per occurrence of a repeated tag. Tags
 * it does not handle are kept as unknown bytes and written back after the known fields.
 */
package edu.drariza.student.list;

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
import java.util.List;

import okio.ByteString;

public final class UserListChannelData extends AndroidMessage<UserListChannelData, UserListChannelData.Builder> {
  public static final ProtoAdapter<UserListChannelData> ADAPTER = new ProtoAdapter_UserListChannelData();

  public static final Parcelable.Creator<UserListChannelData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_ONLINE_USER_CNT = 0;

  /**
   * Both counts default to 0, and the total reuses the online default constant.
   */
  public static final Integer DEFAULT_TOTAL_USER_CNT = DEFAULT_ONLINE_USER_CNT;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.student.list.UserAttr#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserAttr> user_list;

  /**
   * 在线用户数
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer online_user_cnt;

  /**
   * 总用户数
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer total_user_cnt;

  /**
   * 分组信息
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.student.list.GroupInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupInfo> group_info;

  public UserListChannelData(List<UserAttr> user_list, Integer online_user_cnt,
      Integer total_user_cnt, List<GroupInfo> group_info) {
    this(user_list, online_user_cnt, total_user_cnt, group_info, ByteString.EMPTY);
  }

  public UserListChannelData(List<UserAttr> user_list, Integer online_user_cnt,
      Integer total_user_cnt, List<GroupInfo> group_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores immutable copies, so later edits to the caller's or the Builder's list do not reach
    // this message.
    this.user_list = Internal.immutableCopyOf("user_list", user_list);
    this.online_user_cnt = online_user_cnt;
    this.total_user_cnt = total_user_cnt;
    this.group_info = Internal.immutableCopyOf("group_info", group_info);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Mutable copies let the builder's lists be changed or appended to without touching this
    // message's frozen lists.
    builder.user_list = Internal.copyOf(user_list);
    builder.online_user_cnt = online_user_cnt;
    builder.total_user_cnt = total_user_cnt;
    builder.group_info = Internal.copyOf(group_info);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserListChannelData)) return false;
    UserListChannelData o = (UserListChannelData) other;
    // The lists are compared directly without the null check used for the counts, relying on the
    // constructor having stored copies.
    return unknownFields().equals(o.unknownFields())
        && user_list.equals(o.user_list)
        && Internal.equals(online_user_cnt, o.online_user_cnt)
        && Internal.equals(total_user_cnt, o.total_user_cnt)
        && group_info.equals(o.group_info);
  }

  @Override
  public int hashCode() {
    // Uses the inherited cache, where 0 means not yet computed; the lists contribute their own
    // element-based hashes.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + user_list.hashCode();
      result = result * 37 + (online_user_cnt != null ? online_user_cnt.hashCode() : 0);
      result = result * 37 + (total_user_cnt != null ? total_user_cnt.hashCode() : 0);
      result = result * 37 + group_info.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Empty lists are left out just like null counts, and the first ", " is then swapped for the
    // prefix; a message with no list entries and both counts at 3 prints
    // "UserListChannelData{online_user_cnt=3, total_user_cnt=3}".
    if (!user_list.isEmpty()) builder.append(", user_list=").append(user_list);
    if (online_user_cnt != null) builder.append(", online_user_cnt=").append(online_user_cnt);
    if (total_user_cnt != null) builder.append(", total_user_cnt=").append(total_user_cnt);
    if (!group_info.isEmpty()) builder.append(", group_info=").append(group_info);
    return builder.replace(0, 2, "UserListChannelData{").append('}').toString();
  }

  private static final class ProtoAdapter_UserListChannelData extends ProtoAdapter<UserListChannelData> {
    public ProtoAdapter_UserListChannelData() {
      super(FieldEncoding.LENGTH_DELIMITED, UserListChannelData.class);
    }

    @Override
    public int encodedSize(UserListChannelData value) {
      // Each repeated adapter sizes every element with its own tag and length prefix; the total
      // must match what encode writes.
      return UserAttr.ADAPTER.asRepeated().encodedSizeWithTag(3, value.user_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.online_user_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.total_user_cnt)
          + GroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(6, value.group_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserListChannelData value) throws IOException {
      UserAttr.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.user_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.online_user_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.total_user_cnt);
      GroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.group_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserListChannelData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag 3 or 6 read appends one element, so list order follows wire order; tags 4 and
          // 5 keep the last value seen.
          case 3: builder.user_list.add(UserAttr.ADAPTER.decode(reader)); break;
          case 4: builder.online_user_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.total_user_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.group_info.add(GroupInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserListChannelData redact(UserListChannelData value) {
      Builder builder = value.newBuilder();
      // Unlike the scalar fields, each user and group element is also run through its own
      // adapter's redaction; then unknown bytes are dropped, and the counts are kept.
      Internal.redactElements(builder.user_list, UserAttr.ADAPTER);
      Internal.redactElements(builder.group_info, GroupInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserListChannelData, Builder> {
    public List<UserAttr> user_list;

    public Integer online_user_cnt;

    public Integer total_user_cnt;

    public List<GroupInfo> group_info;

    /**
     * Fresh mutable lists let decode append elements directly through the public fields.
     */
    public Builder() {
      user_list = Internal.newMutableList();
      online_user_cnt = DEFAULT_ONLINE_USER_CNT;
      total_user_cnt = DEFAULT_TOTAL_USER_CNT;
      group_info = Internal.newMutableList();
    }

    /**
     * Checks the elements for nulls and then keeps the passed list itself rather than a copy, so
     * later changes by the caller are seen until build copies it.
     */
    public Builder user_list(List<UserAttr> user_list) {
      Internal.checkElementsNotNull(user_list);
      this.user_list = user_list;
      return this;
    }

    /**
     * 在线用户数
     */
    public Builder online_user_cnt(Integer online_user_cnt) {
      this.online_user_cnt = online_user_cnt;
      return this;
    }

    /**
     * 总用户数
     */
    public Builder total_user_cnt(Integer total_user_cnt) {
      this.total_user_cnt = total_user_cnt;
      return this;
    }

    /**
     * 分组信息
     */
    public Builder group_info(List<GroupInfo> group_info) {
      Internal.checkElementsNotNull(group_info);
      this.group_info = group_info;
      return this;
    }

    @Override
    public UserListChannelData build() {
      // The constructor copies both lists, so this builder can keep being edited after build
      // without changing the returned message.
      return new UserListChannelData(user_list, online_user_cnt, total_user_cnt, group_info, super.buildUnknownFields());
    }
  }
}
