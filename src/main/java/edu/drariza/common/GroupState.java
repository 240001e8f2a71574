/*
 * An immutable Wire protobuf message that bundles a group's state: a repeated list of
 * GroupUserInfo on tag 1, five optional nested info messages on tags 2 to 6 and a 64-bit seq_id on
 * tag 7. Builder gathers the parts, and build() passes them to the constructor, which freezes the
 * list with an immutable copy. newBuilder() hands out a fresh mutable copy of that list. ADAPTER
 * encodes each part under its tag, and decode appends every tag-1 record to the list while later
 * records of other tags overwrite earlier ones. redact walks into the list elements and every
 * nested message that is present.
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
import java.util.List;
import okio.ByteString;

public final class GroupState extends AndroidMessage<GroupState, GroupState.Builder> {
  public static final ProtoAdapter<GroupState> ADAPTER = new ProtoAdapter_GroupState();

  public static final Parcelable.Creator<GroupState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The builder applies this default, so a message built without calling seq_id(...) carries and
   * encodes 0, not null.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;

  /**
   * Wire order is kept: decode appends elements in the order their tag-1 records arrive.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.GroupUserInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupUserInfo> user_info_list;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.GroupBasicInfo#ADAPTER"
  )
  public final GroupBasicInfo group_basic_info;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.GroupStatisticInfo#ADAPTER"
  )
  public final GroupStatisticInfo group_statistic_info;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.GroupGestureInfo#ADAPTER"
  )
  public final GroupGestureInfo group_gesture_info;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.GroupAuthInfo#ADAPTER"
  )
  public final GroupAuthInfo group_auth_info;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.GroupInteractInfo#ADAPTER"
  )
  public final GroupInteractInfo group_interact_info;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  public GroupState(List<GroupUserInfo> user_info_list, GroupBasicInfo group_basic_info, GroupStatisticInfo group_statistic_info, GroupGestureInfo group_gesture_info, GroupAuthInfo group_auth_info, GroupInteractInfo group_interact_info, Long seq_id) {
    this(user_info_list, group_basic_info, group_statistic_info, group_gesture_info, group_auth_info, group_interact_info, seq_id, ByteString.EMPTY);
  }

  public GroupState(List<GroupUserInfo> user_info_list, GroupBasicInfo group_basic_info, GroupStatisticInfo group_statistic_info, GroupGestureInfo group_gesture_info, GroupAuthInfo group_auth_info, GroupInteractInfo group_interact_info, Long seq_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Because of this copy, later changes to the caller's or the builder's list do not reach the
    // message; equals and hashCode then use the list without a null check, so it must not be null.
    this.user_info_list = Internal.immutableCopyOf("user_info_list", user_info_list);
    this.group_basic_info = group_basic_info;
    this.group_statistic_info = group_statistic_info;
    this.group_gesture_info = group_gesture_info;
    this.group_auth_info = group_auth_info;
    this.group_interact_info = group_interact_info;
    this.seq_id = seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets its own mutable copy, so adding to it leaves this message unchanged; the
    // nested messages are shared, as they are immutable.
    builder.user_info_list = Internal.copyOf(user_info_list);
    builder.group_basic_info = group_basic_info;
    builder.group_statistic_info = group_statistic_info;
    builder.group_gesture_info = group_gesture_info;
    builder.group_auth_info = group_auth_info;
    builder.group_interact_info = group_interact_info;
    builder.seq_id = seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupState)) return false;
    GroupState o = (GroupState) other;
    return unknownFields().equals(o.unknownFields())
        && user_info_list.equals(o.user_info_list)
        && Internal.equals(group_basic_info, o.group_basic_info)
        && Internal.equals(group_statistic_info, o.group_statistic_info)
        && Internal.equals(group_gesture_info, o.group_gesture_info)
        && Internal.equals(group_auth_info, o.group_auth_info)
        && Internal.equals(group_interact_info, o.group_interact_info)
        && Internal.equals(seq_id, o.seq_id);
  }

  @Override
  public int hashCode() {
    // The cached value in super.hashCode is reused once set; 0 means "not computed", so a state
    // whose hash really is 0 is recomputed on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + user_info_list.hashCode();
      result = result * 37 + (group_basic_info != null ? group_basic_info.hashCode() : 0);
      result = result * 37 + (group_statistic_info != null ? group_statistic_info.hashCode() : 0);
      result = result * 37 + (group_gesture_info != null ? group_gesture_info.hashCode() : 0);
      result = result * 37 + (group_auth_info != null ? group_auth_info.hashCode() : 0);
      result = result * 37 + (group_interact_info != null ? group_interact_info.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out, like null nested messages, so a message with only seq_id 5 prints
    // "GroupState{seq_id=5}".
    if (!user_info_list.isEmpty()) builder.append(", user_info_list=").append(user_info_list);
    if (group_basic_info != null) builder.append(", group_basic_info=").append(group_basic_info);
    if (group_statistic_info != null) builder.append(", group_statistic_info=").append(group_statistic_info);
    if (group_gesture_info != null) builder.append(", group_gesture_info=").append(group_gesture_info);
    if (group_auth_info != null) builder.append(", group_auth_info=").append(group_auth_info);
    if (group_interact_info != null) builder.append(", group_interact_info=").append(group_interact_info);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    return builder.replace(0, 2, "GroupState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupState, Builder> {
    public List<GroupUserInfo> user_info_list;
    public GroupBasicInfo group_basic_info;
    public GroupStatisticInfo group_statistic_info;
    public GroupGestureInfo group_gesture_info;
    public GroupAuthInfo group_auth_info;
    public GroupInteractInfo group_interact_info;
    public Long seq_id;

    public Builder() {
      // Starts as an empty mutable list so decode can append to it without a null check.
      user_info_list = Internal.newMutableList();
      seq_id = DEFAULT_SEQ_ID;
    }

    /**
     * Null elements are rejected here, but the caller's list is stored without a copy, so changes
     * to it before build() still show up.
     */
    public Builder user_info_list(List<GroupUserInfo> user_info_list) {
      Internal.checkElementsNotNull(user_info_list);
      this.user_info_list = user_info_list;
      return this;
    }

    public Builder group_basic_info(GroupBasicInfo group_basic_info) {
      this.group_basic_info = group_basic_info;
      return this;
    }

    public Builder group_statistic_info(GroupStatisticInfo group_statistic_info) {
      this.group_statistic_info = group_statistic_info;
      return this;
    }

    public Builder group_gesture_info(GroupGestureInfo group_gesture_info) {
      this.group_gesture_info = group_gesture_info;
      return this;
    }

    public Builder group_auth_info(GroupAuthInfo group_auth_info) {
      this.group_auth_info = group_auth_info;
      return this;
    }

    public Builder group_interact_info(GroupInteractInfo group_interact_info) {
      this.group_interact_info = group_interact_info;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    @Override
    public GroupState build() {
      return new GroupState(user_info_list, group_basic_info, group_statistic_info, group_gesture_info, group_auth_info, group_interact_info, seq_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupState extends ProtoAdapter<GroupState> {

    public ProtoAdapter_GroupState() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupState.class);
    }

    @Override
    public int encodedSize(GroupState value) {
      // Each list element is counted as its own tag-1 record, matching how encode writes them one
      // by one; null nested messages and a null seq_id add 0.
      return GroupUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.user_info_list)
          + GroupBasicInfo.ADAPTER.encodedSizeWithTag(2, value.group_basic_info)
          + GroupStatisticInfo.ADAPTER.encodedSizeWithTag(3, value.group_statistic_info)
          + GroupGestureInfo.ADAPTER.encodedSizeWithTag(4, value.group_gesture_info)
          + GroupAuthInfo.ADAPTER.encodedSizeWithTag(5, value.group_auth_info)
          + GroupInteractInfo.ADAPTER.encodedSizeWithTag(6, value.group_interact_info)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupState value) throws IOException {
      GroupUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.user_info_list);
      GroupBasicInfo.ADAPTER.encodeWithTag(writer, 2, value.group_basic_info);
      GroupStatisticInfo.ADAPTER.encodeWithTag(writer, 3, value.group_statistic_info);
      GroupGestureInfo.ADAPTER.encodeWithTag(writer, 4, value.group_gesture_info);
      GroupAuthInfo.ADAPTER.encodeWithTag(writer, 5, value.group_auth_info);
      GroupInteractInfo.ADAPTER.encodeWithTag(writer, 6, value.group_interact_info);
      // seq_id is written as a plain int64 varint, so a negative value takes the full ten bytes.
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The element goes straight into the builder's list, which the fresh Builder above made
          // mutable; each tag-1 record adds one entry, and none replaces another.
          case 1: builder.user_info_list.add(GroupUserInfo.ADAPTER.decode(reader)); break;
          // A nested message seen twice keeps the later one whole; the two are not merged field by
          // field.
          case 2: builder.group_basic_info(GroupBasicInfo.ADAPTER.decode(reader)); break;
          case 3: builder.group_statistic_info(GroupStatisticInfo.ADAPTER.decode(reader)); break;
          case 4: builder.group_gesture_info(GroupGestureInfo.ADAPTER.decode(reader)); break;
          case 5: builder.group_auth_info(GroupAuthInfo.ADAPTER.decode(reader)); break;
          case 6: builder.group_interact_info(GroupInteractInfo.ADAPTER.decode(reader)); break;
          case 7: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupState redact(GroupState value) {
      Builder builder = value.newBuilder();
      // Every list element is replaced by its redacted form, and each present nested message below
      // is redacted in the same way, so redaction reaches the whole tree, not just this level.
      Internal.redactElements(builder.user_info_list, GroupUserInfo.ADAPTER);
      if (builder.group_basic_info != null) builder.group_basic_info = GroupBasicInfo.ADAPTER.redact(builder.group_basic_info);
      if (builder.group_statistic_info != null) builder.group_statistic_info = GroupStatisticInfo.ADAPTER.redact(builder.group_statistic_info);
      if (builder.group_gesture_info != null) builder.group_gesture_info = GroupGestureInfo.ADAPTER.redact(builder.group_gesture_info);
      if (builder.group_auth_info != null) builder.group_auth_info = GroupAuthInfo.ADAPTER.redact(builder.group_auth_info);
      if (builder.group_interact_info != null) builder.group_interact_info = GroupInteractInfo.ADAPTER.redact(builder.group_interact_info);
      // Unknown fields are dropped last, after the nested parts, so none of this message's raw
      // extra data survives.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
