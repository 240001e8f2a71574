/*
 * Holds the extra data for a chat message as an immutable protobuf message that can also be passed
 * as an Android Parcelable: an optional group info, a chat honor, a list of honors, a static role
 * and a list of target group ids. Values are built through Builder or the constructors, which
 * freeze both lists. ProtoAdapter_ExtraInfo converts messages to and from wire bytes under tags 1
 * to 5, and CREATOR reuses that adapter for parcelling. newBuilder copies a message back into a
 * mutable Builder, so edits work on a copy and never change the original.
 */
package edu.drariza.chat;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.EvStaticRole;
import edu.drariza.common.Honor;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class ExtraInfo extends AndroidMessage<ExtraInfo, ExtraInfo.Builder> {
  public static final ProtoAdapter<ExtraInfo> ADAPTER = new ProtoAdapter_ExtraInfo();

  /**
   * Built from ADAPTER, so it must stay declared after it, because static fields initialize in
   * textual order. Parcelling is an encode and decode through that adapter.
   */
  public static final Parcelable.Creator<ExtraInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the value Builder starts with, so a message built without setting the role carries
   * EvStaticRoleUnknown rather than null.
   */
  public static final EvStaticRole DEFAULT_EV_STATIC_ROLE = EvStaticRole.EvStaticRoleUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.chat.GroupInfo#ADAPTER"
  )
  public final GroupInfo group_info;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.chat.ChatHonor#ADAPTER"
  )
  public final ChatHonor honor;

  /**
   * Each occurrence of tag 3 on the wire adds one element. In a built message this list is never
   * null, only empty.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.Honor#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Honor> honors;

  /**
   * 场景角色
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.EvStaticRole#ADAPTER"
  )
  public final EvStaticRole ev_static_role;

  /**
   * Decoded like honors: one string per tag 5 occurrence, and never null once built.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> target_group_ids;

  public ExtraInfo(GroupInfo group_info, ChatHonor honor, List<Honor> honors,
      EvStaticRole ev_static_role, List<String> target_group_ids) {
    this(group_info, honor, honors, ev_static_role, target_group_ids, ByteString.EMPTY);
  }

  /**
   * The single-object fields may be null, but both lists must be non-null with no null elements,
   * because the constructor freezes them into immutable copies.
   */
  public ExtraInfo(GroupInfo group_info, ChatHonor honor, List<Honor> honors,
      EvStaticRole ev_static_role, List<String> target_group_ids, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_info = group_info;
    this.honor = honor;
    this.honors = Internal.immutableCopyOf("honors", honors);
    this.ev_static_role = ev_static_role;
    this.target_group_ids = Internal.immutableCopyOf("target_group_ids", target_group_ids);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_info = group_info;
    builder.honor = honor;
    // Mutable copies, so adding to the builder's lists cannot alter this message.
    builder.honors = Internal.copyOf(honors);
    builder.ev_static_role = ev_static_role;
    builder.target_group_ids = Internal.copyOf(target_group_ids);
    // Carries the unknown fields over, so a decode, edit and encode cycle keeps fields this class
    // does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ExtraInfo)) return false;
    ExtraInfo o = (ExtraInfo) other;
    // Unknown fields take part, so two messages with the same known fields but different unknown
    // bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_info, o.group_info)
        && Internal.equals(honor, o.honor)
        && honors.equals(o.honors)
        && Internal.equals(ev_static_role, o.ev_static_role)
        && target_group_ids.equals(o.target_group_ids);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed. A hash that
    // really is 0 is just recomputed on each call, which is still correct.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group_info != null ? group_info.hashCode() : 0);
      result = result * 37 + (honor != null ? honor.hashCode() : 0);
      result = result * 37 + honors.hashCode();
      result = result * 37 + (ev_static_role != null ? ev_static_role.hashCode() : 0);
      result = result * 37 + target_group_ids.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_info != null) builder.append(", group_info=").append(group_info);
    if (honor != null) builder.append(", honor=").append(honor);
    if (!honors.isEmpty()) builder.append(", honors=").append(honors);
    if (ev_static_role != null) builder.append(", ev_static_role=").append(ev_static_role);
    if (!target_group_ids.isEmpty()) builder.append(", target_group_ids=").append(target_group_ids);
    // Each present part starts with ", ", and the replace swaps the first of those for the class
    // prefix. With only honor set, ", honor=X" becomes "ExtraInfo{honor=X}". With nothing set, the
    // builder is empty and the result is "ExtraInfo{}".
    return builder.replace(0, 2, "ExtraInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_ExtraInfo extends ProtoAdapter<ExtraInfo> {
    public ProtoAdapter_ExtraInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, ExtraInfo.class);
    }

    @Override
    public int encodedSize(ExtraInfo value) {
      // Null fields and empty lists contribute 0 bytes. The total must match what encode writes,
      // because a message nested in another is length-prefixed with this size.
      return GroupInfo.ADAPTER.encodedSizeWithTag(1, value.group_info)
          + ChatHonor.ADAPTER.encodedSizeWithTag(2, value.honor)
          + Honor.ADAPTER.asRepeated().encodedSizeWithTag(3, value.honors)
          + EvStaticRole.ADAPTER.encodedSizeWithTag(4, value.ev_static_role)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.target_group_ids)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ExtraInfo value) throws IOException {
      // Writes fields in ascending tag order, then appends the raw unknown bytes last. Null fields
      // are skipped.
      GroupInfo.ADAPTER.encodeWithTag(writer, 1, value.group_info);
      ChatHonor.ADAPTER.encodeWithTag(writer, 2, value.honor);
      Honor.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.honors);
      EvStaticRole.ADAPTER.encodeWithTag(writer, 4, value.ev_static_role);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.target_group_ids);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ExtraInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields once every tag has been
      // read.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.group_info(GroupInfo.ADAPTER.decode(reader)); break;
          case 2: builder.honor(ChatHonor.ADAPTER.decode(reader)); break;
          case 3: builder.honors.add(Honor.ADAPTER.decode(reader)); break;
          case 4: {
            try {
              builder.ev_static_role(EvStaticRole.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number this build does not know is kept as a varint unknown field under
              // tag 4, so re-encoding writes it back unchanged. The role keeps its builder
              // default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.target_group_ids.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader stores the unrecognised field itself, and it is collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ExtraInfo redact(ExtraInfo value) {
      // Works on a copy. Nested messages and honor elements are redacted through their own
      // adapters, the strings and role are kept, and unknown fields are dropped because their
      // content cannot be checked.
      Builder builder = value.newBuilder();
      if (builder.group_info != null) builder.group_info = GroupInfo.ADAPTER.redact(builder.group_info);
      if (builder.honor != null) builder.honor = ChatHonor.ADAPTER.redact(builder.honor);
      Internal.redactElements(builder.honors, Honor.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public and may be set directly. The setters for lists reject null elements, but
   * direct assignment skips that check until build.
   */
  public static final class Builder extends Message.Builder<ExtraInfo, Builder> {
    public GroupInfo group_info;

    public ChatHonor honor;

    public List<Honor> honors;

    public EvStaticRole ev_static_role;

    public List<String> target_group_ids;

    /**
     * Starts from the proto defaults: an unknown role and two empty lists, so calling build
     * straight away gives a valid message.
     */
    public Builder() {
      ev_static_role = EvStaticRole.EvStaticRoleUnknown;
      honors = Internal.newMutableList();
      target_group_ids = Internal.newMutableList();
    }

    public Builder group_info(GroupInfo group_info) {
      this.group_info = group_info;
      return this;
    }

    public Builder honor(ChatHonor honor) {
      this.honor = honor;
      return this;
    }

    public Builder honors(List<Honor> honors) {
      // Throws if any element is null. The list is stored by reference, so changes to it made
      // before build still show up.
      Internal.checkElementsNotNull(honors);
      this.honors = honors;
      return this;
    }

    /**
     * 场景角色
     */
    public Builder ev_static_role(EvStaticRole ev_static_role) {
      this.ev_static_role = ev_static_role;
      return this;
    }

    public Builder target_group_ids(List<String> target_group_ids) {
      Internal.checkElementsNotNull(target_group_ids);
      this.target_group_ids = target_group_ids;
      return this;
    }

    @Override
    public ExtraInfo build() {
      // The unknown fields gathered in this builder go into the message.
      return new ExtraInfo(group_info, honor, honors, ev_static_role, target_group_ids, super.buildUnknownFields());
    }
  }
}
