package edu.drariza.page;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import edu.drariza.common.EquipmentType;
import java.io.IOException;
import java.util.List;
import okio.ByteString;

public final class InteractiveStatusInfo extends AndroidMessage<InteractiveStatusInfo, InteractiveStatusInfo.Builder> {
  public static final ProtoAdapter<InteractiveStatusInfo> ADAPTER = new ProtoAdapter_InteractiveStatusInfo();

  public static final Parcelable.Creator<InteractiveStatusInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_PAGE_ID = "";
  public static final Integer DEFAULT_VERSION = 0;
  public static final Long DEFAULT_SEQ_ID = 0L;
  public static final String DEFAULT_INTERACTIVE_STATUS = "";
  public static final SyncDataType DEFAULT_SYNC_DATA_TYPE = SyncDataType.SyncDataTypeUnknown;
  public static final CocosVersion DEFAULT_COCOS_VERSION = CocosVersion.CocosVersionUnknown;
  public static final String DEFAULT_COURSEWARE_ID = "";
  public static final String DEFAULT_TIPS = "";
  public static final EquipmentType DEFAULT_EQUIPMENT_TYPE = EquipmentType.EquipmentTypeUnknown;
  public static final String DEFAULT_SETTING = "";
  public static final String DEFAULT_INTERACTIVE_EVENT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String interactive_status;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.page.SyncDataType#ADAPTER"
  )
  public final SyncDataType sync_data_type;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.page.CocosVersion#ADAPTER"
  )
  public final CocosVersion cocos_version;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.page.Page#ADAPTER"
  )
  public final Page page;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tips;

  @WireField(
      tag = 10,
      adapter = "edu.drariza.common.EquipmentType#ADAPTER"
  )
  public final EquipmentType equipment_type;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String setting;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> target_uid_list;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String interactive_event;

  public InteractiveStatusInfo(String page_id, Integer version, Long seq_id, String interactive_status, SyncDataType sync_data_type, CocosVersion cocos_version, Page page, String courseware_id, String tips, EquipmentType equipment_type, String setting, List<String> target_uid_list, String interactive_event) {
    this(page_id, version, seq_id, interactive_status, sync_data_type, cocos_version, page, courseware_id, tips, equipment_type, setting, target_uid_list, interactive_event, ByteString.EMPTY);
  }

  public InteractiveStatusInfo(String page_id, Integer version, Long seq_id, String interactive_status, SyncDataType sync_data_type, CocosVersion cocos_version, Page page, String courseware_id, String tips, EquipmentType equipment_type, String setting, List<String> target_uid_list, String interactive_event, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.page_id = page_id;
    this.version = version;
    this.seq_id = seq_id;
    this.interactive_status = interactive_status;
    this.sync_data_type = sync_data_type;
    this.cocos_version = cocos_version;
    this.page = page;
    this.courseware_id = courseware_id;
    this.tips = tips;
    this.equipment_type = equipment_type;
    this.setting = setting;
    this.target_uid_list = Internal.immutableCopyOf("target_uid_list", target_uid_list);
    this.interactive_event = interactive_event;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.page_id = page_id;
    builder.version = version;
    builder.seq_id = seq_id;
    builder.interactive_status = interactive_status;
    builder.sync_data_type = sync_data_type;
    builder.cocos_version = cocos_version;
    builder.page = page;
    builder.courseware_id = courseware_id;
    builder.tips = tips;
    builder.equipment_type = equipment_type;
    builder.setting = setting;
    builder.target_uid_list = Internal.copyOf(target_uid_list);
    builder.interactive_event = interactive_event;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InteractiveStatusInfo)) return false;
    InteractiveStatusInfo o = (InteractiveStatusInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(version, o.version)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(interactive_status, o.interactive_status)
        && Internal.equals(sync_data_type, o.sync_data_type)
        && Internal.equals(cocos_version, o.cocos_version)
        && Internal.equals(page, o.page)
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(tips, o.tips)
        && Internal.equals(equipment_type, o.equipment_type)
        && Internal.equals(setting, o.setting)
        && target_uid_list.equals(o.target_uid_list)
        && Internal.equals(interactive_event, o.interactive_event);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (interactive_status != null ? interactive_status.hashCode() : 0);
      result = result * 37 + (sync_data_type != null ? sync_data_type.hashCode() : 0);
      result = result * 37 + (cocos_version != null ? cocos_version.hashCode() : 0);
      result = result * 37 + (page != null ? page.hashCode() : 0);
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + (tips != null ? tips.hashCode() : 0);
      result = result * 37 + (equipment_type != null ? equipment_type.hashCode() : 0);
      result = result * 37 + (setting != null ? setting.hashCode() : 0);
      result = result * 37 + target_uid_list.hashCode();
      result = result * 37 + (interactive_event != null ? interactive_event.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (version != null) builder.append(", version=").append(version);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (interactive_status != null) builder.append(", interactive_status=").append(interactive_status);
    if (sync_data_type != null) builder.append(", sync_data_type=").append(sync_data_type);
    if (cocos_version != null) builder.append(", cocos_version=").append(cocos_version);
    if (page != null) builder.append(", page=").append(page);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (tips != null) builder.append(", tips=").append(tips);
    if (equipment_type != null) builder.append(", equipment_type=").append(equipment_type);
    if (setting != null) builder.append(", setting=").append(setting);
    if (!target_uid_list.isEmpty()) builder.append(", target_uid_list=").append(target_uid_list);
    if (interactive_event != null) builder.append(", interactive_event=").append(interactive_event);
    return builder.replace(0, 2, "InteractiveStatusInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InteractiveStatusInfo, Builder> {
    public String page_id;
    public Integer version;
    public Long seq_id;
    public String interactive_status;
    public SyncDataType sync_data_type;
    public CocosVersion cocos_version;
    public Page page;
    public String courseware_id;
    public String tips;
    public EquipmentType equipment_type;
    public String setting;
    public List<String> target_uid_list;
    public String interactive_event;

    public Builder() {
      page_id = DEFAULT_PAGE_ID;
      version = DEFAULT_VERSION;
      seq_id = DEFAULT_SEQ_ID;
      interactive_status = DEFAULT_INTERACTIVE_STATUS;
      sync_data_type = DEFAULT_SYNC_DATA_TYPE;
      cocos_version = DEFAULT_COCOS_VERSION;
      courseware_id = DEFAULT_COURSEWARE_ID;
      tips = DEFAULT_TIPS;
      equipment_type = DEFAULT_EQUIPMENT_TYPE;
      setting = DEFAULT_SETTING;
      target_uid_list = Internal.newMutableList();
      interactive_event = DEFAULT_INTERACTIVE_EVENT;
    }

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder interactive_status(String interactive_status) {
      this.interactive_status = interactive_status;
      return this;
    }

    public Builder sync_data_type(SyncDataType sync_data_type) {
      this.sync_data_type = sync_data_type;
      return this;
    }

    public Builder cocos_version(CocosVersion cocos_version) {
      this.cocos_version = cocos_version;
      return this;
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

    public Builder interactive_event(String interactive_event) {
      this.interactive_event = interactive_event;
      return this;
    }

    @Override
    public InteractiveStatusInfo build() {
      return new InteractiveStatusInfo(page_id, version, seq_id, interactive_status, sync_data_type, cocos_version, page, courseware_id, tips, equipment_type, setting, target_uid_list, interactive_event, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InteractiveStatusInfo extends ProtoAdapter<InteractiveStatusInfo> {

    public ProtoAdapter_InteractiveStatusInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, InteractiveStatusInfo.class);
    }

    @Override
    public int encodedSize(InteractiveStatusInfo value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.page_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.version)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.seq_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.interactive_status)
          + SyncDataType.ADAPTER.encodedSizeWithTag(5, value.sync_data_type)
          + CocosVersion.ADAPTER.encodedSizeWithTag(6, value.cocos_version)
          + Page.ADAPTER.encodedSizeWithTag(7, value.page)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.courseware_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.tips)
          + EquipmentType.ADAPTER.encodedSizeWithTag(10, value.equipment_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(11, value.setting)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(12, value.target_uid_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(13, value.interactive_event)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InteractiveStatusInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.page_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.seq_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.interactive_status);
      SyncDataType.ADAPTER.encodeWithTag(writer, 5, value.sync_data_type);
      CocosVersion.ADAPTER.encodeWithTag(writer, 6, value.cocos_version);
      Page.ADAPTER.encodeWithTag(writer, 7, value.page);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.courseware_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.tips);
      EquipmentType.ADAPTER.encodeWithTag(writer, 10, value.equipment_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, value.setting);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 12, value.target_uid_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 13, value.interactive_event);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InteractiveStatusInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.interactive_status(ProtoAdapter.STRING.decode(reader)); break;
          case 5: {
            try {
              builder.sync_data_type(SyncDataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: {
            try {
              builder.cocos_version(CocosVersion.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 7: builder.page(Page.ADAPTER.decode(reader)); break;
          case 8: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.tips(ProtoAdapter.STRING.decode(reader)); break;
          case 10: {
            try {
              builder.equipment_type(EquipmentType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 11: builder.setting(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.target_uid_list.add(ProtoAdapter.STRING.decode(reader)); break;
          case 13: builder.interactive_event(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public InteractiveStatusInfo redact(InteractiveStatusInfo value) {
      Builder builder = value.newBuilder();
      if (builder.page != null) builder.page = Page.ADAPTER.redact(builder.page);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
