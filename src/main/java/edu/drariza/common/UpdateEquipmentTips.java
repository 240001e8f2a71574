/*
 * Holds a tips string, an EquipmentType, a SettingStatus and a list of target uid strings as an
 * immutable message. It has a Builder for construction and edits and a protobuf ADAPTER that also
 * backs the Parcelable CREATOR. The two enum fields are decoded through their own adapters, and a
 * number that neither adapter maps is retained as an unknown field rather than failing the decode.
 * The uid list is written as one tag-4 entry per element and rebuilt by appending each tag-4 entry
 * in order. Encoding writes tags 1 to 4 and then the retained unknown bytes.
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

public final class UpdateEquipmentTips extends AndroidMessage<UpdateEquipmentTips, UpdateEquipmentTips.Builder> {
  public static final ProtoAdapter<UpdateEquipmentTips> ADAPTER = new ProtoAdapter_UpdateEquipmentTips();

  public static final Parcelable.Creator<UpdateEquipmentTips> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the starting values of a fresh Builder. The list has no default constant and starts
   * as an empty mutable list instead.
   */
  public static final String DEFAULT_TIPS = "";
  public static final EquipmentType DEFAULT_EQUIPMENT_TYPE = EquipmentType.EquipmentTypeUnknown;
  public static final SettingStatus DEFAULT_SETTING = SettingStatus.SettingStatusUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tips;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.EquipmentType#ADAPTER"
  )
  public final EquipmentType equipment_type;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.SettingStatus#ADAPTER"
  )
  public final SettingStatus setting;

  /**
   * Never null once constructed, which is why equals, hashCode and toString use it without a null
   * check.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> target_uid_list;

  public UpdateEquipmentTips(String tips, EquipmentType equipment_type, SettingStatus setting, List<String> target_uid_list) {
    this(tips, equipment_type, setting, target_uid_list, ByteString.EMPTY);
  }

  public UpdateEquipmentTips(String tips, EquipmentType equipment_type, SettingStatus setting, List<String> target_uid_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.tips = tips;
    this.equipment_type = equipment_type;
    this.setting = setting;
    // Internal.immutableCopyOf rejects a null list with an exception naming target_uid_list. It
    // gives the message its own unmodifiable list, so later changes to the caller's list do not
    // reach the message.
    this.target_uid_list = Internal.immutableCopyOf("target_uid_list", target_uid_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.tips = tips;
    builder.equipment_type = equipment_type;
    builder.setting = setting;
    // Takes a mutable copy, so adding to or clearing the builder's list leaves this message's list
    // unchanged.
    builder.target_uid_list = Internal.copyOf(target_uid_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateEquipmentTips)) return false;
    UpdateEquipmentTips o = (UpdateEquipmentTips) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(tips, o.tips)
        && Internal.equals(equipment_type, o.equipment_type)
        && Internal.equals(setting, o.setting)
        && target_uid_list.equals(o.target_uid_list);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (tips != null ? tips.hashCode() : 0);
      result = result * 37 + (equipment_type != null ? equipment_type.hashCode() : 0);
      result = result * 37 + (setting != null ? setting.hashCode() : 0);
      // Unlike the scalar fields, the list needs no null guard. An empty list still contributes
      // its own hash at this step.
      result = result * 37 + target_uid_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (tips != null) builder.append(", tips=").append(tips);
    if (equipment_type != null) builder.append(", equipment_type=").append(equipment_type);
    if (setting != null) builder.append(", setting=").append(setting);
    // An empty list is left out of the string entirely, so a message with no uids prints no
    // target_uid_list entry.
    if (!target_uid_list.isEmpty()) builder.append(", target_uid_list=").append(target_uid_list);
    return builder.replace(0, 2, "UpdateEquipmentTips{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateEquipmentTips, Builder> {
    public String tips;
    public EquipmentType equipment_type;
    public SettingStatus setting;
    public List<String> target_uid_list;

    public Builder() {
      tips = DEFAULT_TIPS;
      equipment_type = DEFAULT_EQUIPMENT_TYPE;
      setting = DEFAULT_SETTING;
      // Decode appends to this list directly, so it must start non-null and mutable.
      target_uid_list = Internal.newMutableList();
    }

    public Builder tips(String tips) {
      this.tips = tips;
      return this;
    }

    public Builder equipment_type(EquipmentType equipment_type) {
      this.equipment_type = equipment_type;
      return this;
    }

    public Builder setting(SettingStatus setting) {
      this.setting = setting;
      return this;
    }

    public Builder target_uid_list(List<String> target_uid_list) {
      // Rejects a null list or null elements before storing. The list itself is kept, not copied,
      // so changes the caller makes to it before build are picked up.
      Internal.checkElementsNotNull(target_uid_list);
      this.target_uid_list = target_uid_list;
      return this;
    }

    @Override
    public UpdateEquipmentTips build() {
      return new UpdateEquipmentTips(tips, equipment_type, setting, target_uid_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateEquipmentTips extends ProtoAdapter<UpdateEquipmentTips> {

    public ProtoAdapter_UpdateEquipmentTips() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateEquipmentTips.class);
    }

    @Override
    public int encodedSize(UpdateEquipmentTips value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.tips)
          + EquipmentType.ADAPTER.encodedSizeWithTag(2, value.equipment_type)
          + SettingStatus.ADAPTER.encodedSizeWithTag(3, value.setting)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.target_uid_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateEquipmentTips value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.tips);
      EquipmentType.ADAPTER.encodeWithTag(writer, 2, value.equipment_type);
      SettingStatus.ADAPTER.encodeWithTag(writer, 3, value.setting);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.target_uid_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateEquipmentTips decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.tips(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.equipment_type(EquipmentType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unmapped equipment type leaves the builder at EquipmentTypeUnknown and keeps
              // the raw number as a tag-2 varint unknown field, so re-encoding still emits it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.setting(SettingStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unmapped setting gets the same fallback: the builder stays at
              // SettingStatusUnknown and the raw number is kept under tag 3.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-4 entry appends one element, so uids keep their wire order and duplicates are
          // kept. For entries "a", "b", "a" the list becomes [a, b, a].
          case 4: builder.target_uid_list.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateEquipmentTips redact(UpdateEquipmentTips value) {
      // Clears only the unknown bytes, which also drops any unmapped enum numbers kept there. All
      // four known fields are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
