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
import edu.drariza.page.Page;
import java.io.IOException;
import java.util.List;
import okio.ByteString;

public final class UpdateEquipmentTips extends AndroidMessage<UpdateEquipmentTips, UpdateEquipmentTips.Builder> {
  public static final ProtoAdapter<UpdateEquipmentTips> ADAPTER = new ProtoAdapter_UpdateEquipmentTips();

  public static final Parcelable.Creator<UpdateEquipmentTips> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_COURSEWARE_ID = "";
  public static final String DEFAULT_TIPS = "";
  public static final EquipmentType DEFAULT_EQUIPMENT_TYPE = EquipmentType.EquipmentTypeUnknown;
  public static final String DEFAULT_SETTING = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.page.Page#ADAPTER"
  )
  public final Page page;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tips;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.EquipmentType#ADAPTER"
  )
  public final EquipmentType equipment_type;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String setting;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> target_uid_list;

  public UpdateEquipmentTips(Page page, String courseware_id, String tips, EquipmentType equipment_type, String setting, List<String> target_uid_list) {
    this(page, courseware_id, tips, equipment_type, setting, target_uid_list, ByteString.EMPTY);
  }

  public UpdateEquipmentTips(Page page, String courseware_id, String tips, EquipmentType equipment_type, String setting, List<String> target_uid_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.page = page;
    this.courseware_id = courseware_id;
    this.tips = tips;
    this.equipment_type = equipment_type;
    this.setting = setting;
    this.target_uid_list = Internal.immutableCopyOf("target_uid_list", target_uid_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.page = page;
    builder.courseware_id = courseware_id;
    builder.tips = tips;
    builder.equipment_type = equipment_type;
    builder.setting = setting;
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
        && Internal.equals(page, o.page)
        && Internal.equals(courseware_id, o.courseware_id)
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
      result = result * 37 + (page != null ? page.hashCode() : 0);
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + (tips != null ? tips.hashCode() : 0);
      result = result * 37 + (equipment_type != null ? equipment_type.hashCode() : 0);
      result = result * 37 + (setting != null ? setting.hashCode() : 0);
      result = result * 37 + target_uid_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (page != null) builder.append(", page=").append(page);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (tips != null) builder.append(", tips=").append(tips);
    if (equipment_type != null) builder.append(", equipment_type=").append(equipment_type);
    if (setting != null) builder.append(", setting=").append(setting);
    if (!target_uid_list.isEmpty()) builder.append(", target_uid_list=").append(target_uid_list);
    return builder.replace(0, 2, "UpdateEquipmentTips{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateEquipmentTips, Builder> {
    public Page page;
    public String courseware_id;
    public String tips;
    public EquipmentType equipment_type;
    public String setting;
    public List<String> target_uid_list;

    public Builder() {
      courseware_id = DEFAULT_COURSEWARE_ID;
      tips = DEFAULT_TIPS;
      equipment_type = DEFAULT_EQUIPMENT_TYPE;
      setting = DEFAULT_SETTING;
      target_uid_list = Internal.newMutableList();
    }

    public Builder page(Page page) {
      this.page = page;
      return this;
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    public Builder tips(String tips) {
      this.tips = tips;
      return this;
    }

    public Builder equipment_type(EquipmentType equipment_type) {
      this.equipment_type = equipment_type;
      return this;
    }

    public Builder setting(String setting) {
      this.setting = setting;
      return this;
    }

    public Builder target_uid_list(List<String> target_uid_list) {
      Internal.checkElementsNotNull(target_uid_list);
      this.target_uid_list = target_uid_list;
      return this;
    }

    @Override
    public UpdateEquipmentTips build() {
      return new UpdateEquipmentTips(page, courseware_id, tips, equipment_type, setting, target_uid_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateEquipmentTips extends ProtoAdapter<UpdateEquipmentTips> {

    public ProtoAdapter_UpdateEquipmentTips() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateEquipmentTips.class);
    }

    @Override
    public int encodedSize(UpdateEquipmentTips value) {
      return Page.ADAPTER.encodedSizeWithTag(1, value.page)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.courseware_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.tips)
          + EquipmentType.ADAPTER.encodedSizeWithTag(4, value.equipment_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.setting)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.target_uid_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateEquipmentTips value) throws IOException {
      Page.ADAPTER.encodeWithTag(writer, 1, value.page);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.courseware_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.tips);
      EquipmentType.ADAPTER.encodeWithTag(writer, 4, value.equipment_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.setting);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.target_uid_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateEquipmentTips decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.page(Page.ADAPTER.decode(reader)); break;
          case 2: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.tips(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.equipment_type(EquipmentType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.setting(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.target_uid_list.add(ProtoAdapter.STRING.decode(reader)); break;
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
      Builder builder = value.newBuilder();
      if (builder.page != null) builder.page = Page.ADAPTER.redact(builder.page);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
