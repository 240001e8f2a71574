/*
 * Holds one immutable protobuf message with eight optional fields and converts it to and from the
 * Wire binary format. Values are usually assembled through the nested Builder: its constructor
 * fills every field with a DEFAULT_ constant, and build() passes those values, plus any collected
 * unknown fields, to the full constructor. The private adapter writes fields in tag order 1 to 8
 * and then the preserved unknown bytes. Its decode reads tags into a fresh Builder, so fields
 * absent on the wire keep their defaults. The same adapter backs the Parcelable CREATOR, and
 * equals and hashCode both include the unknown fields.
 */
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

import java.io.IOException;

import okio.ByteString;

/**
 * 信息
 */
public final class GroupInteractiveStatusInfo extends AndroidMessage<GroupInteractiveStatusInfo, GroupInteractiveStatusInfo.Builder> {
  /**
   * Single shared codec; encoding, decoding, sizing and redaction of every instance go through it,
   * and each constructor passes it to the base class.
   */
  public static final ProtoAdapter<GroupInteractiveStatusInfo> ADAPTER = new ProtoAdapter_GroupInteractiveStatusInfo();

  /**
   * Built from ADAPTER, so Android parcels carry the same protobuf bytes that the adapter
   * produces.
   */
  public static final Parcelable.Creator<GroupInteractiveStatusInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The defaults below are applied only by the Builder constructor; the public constructors store
   * whatever they are given, including null.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;

  public static final String DEFAULT_INTERACTIVE_STATUS = "";

  public static final String DEFAULT_OPERATOR_ID = "";

  public static final SyncDataType DEFAULT_SYNC_DATA_TYPE = SyncDataType.SyncDataTypeUnknown;

  public static final String DEFAULT_COURSEWARE_ID = "";

  public static final Long DEFAULT_PAGE_INDEX = 0L;

  public static final String DEFAULT_PAGE_ID = "";

  public static final Integer DEFAULT_GROUP_INTERACTIVE_VERSION = 0;

  /**
   * 序列号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  /**
   * 互动状态
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String interactive_status;

  /**
   * 操作者
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator_id;

  /**
   * 消息类型
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.SyncDataType#ADAPTER"
  )
  public final SyncDataType sync_data_type;

  /**
   * Field tag 5, written as a length-delimited string; the Builder starts it as an empty string.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  /**
   * 页码
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long page_index;

  /**
   * Field tag 7, a string like courseware_id; tag 6, page_index, sits between them on the wire.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  /**
   * 版本
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer group_interactive_version;

  /**
   * Convenience form for a message with no unknown fields; it passes an empty ByteString on to the
   * full constructor.
   */
  public GroupInteractiveStatusInfo(Long seq_id, String interactive_status, String operator_id,
      SyncDataType sync_data_type, String courseware_id, Long page_index, String page_id,
      Integer group_interactive_version) {
    this(seq_id, interactive_status, operator_id, sync_data_type, courseware_id, page_index, page_id, group_interactive_version, ByteString.EMPTY);
  }

  public GroupInteractiveStatusInfo(Long seq_id, String interactive_status, String operator_id,
      SyncDataType sync_data_type, String courseware_id, Long page_index, String page_id,
      Integer group_interactive_version, ByteString unknownFields) {
    // Fields are assigned without null checks, so a null argument stays null, unlike a message
    // from a fresh Builder, whose fields start at their defaults.
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
    this.interactive_status = interactive_status;
    this.operator_id = operator_id;
    this.sync_data_type = sync_data_type;
    this.courseware_id = courseware_id;
    this.page_index = page_index;
    this.page_id = page_id;
    this.group_interactive_version = group_interactive_version;
  }

  /**
   * Copies every field and the unknown-field bytes into a new Builder, so a modify-and-build round
   * trip keeps data this class does not recognise.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.interactive_status = interactive_status;
    builder.operator_id = operator_id;
    builder.sync_data_type = sync_data_type;
    builder.courseware_id = courseware_id;
    builder.page_index = page_index;
    builder.page_id = page_id;
    builder.group_interactive_version = group_interactive_version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupInteractiveStatusInfo)) return false;
    GroupInteractiveStatusInfo o = (GroupInteractiveStatusInfo) other;
    // Unknown fields are compared first, so two messages with identical known fields but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(interactive_status, o.interactive_status)
        && Internal.equals(operator_id, o.operator_id)
        && Internal.equals(sync_data_type, o.sync_data_type)
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(page_index, o.page_index)
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(group_interactive_version, o.group_interactive_version);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache held by the base Message; zero means not yet computed, so a message
    // whose hash really is zero recomputes it on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with null
      // counting as 0; e.g. a running value of 1 and seq_id 5L give 1*37+5 = 42.
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (interactive_status != null ? interactive_status.hashCode() : 0);
      result = result * 37 + (operator_id != null ? operator_id.hashCode() : 0);
      result = result * 37 + (sync_data_type != null ? sync_data_type.hashCode() : 0);
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + (page_index != null ? page_index.hashCode() : 0);
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (group_interactive_version != null ? group_interactive_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is appended with a leading comma and space; null fields are skipped
    // entirely.
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (interactive_status != null) builder.append(", interactive_status=").append(interactive_status);
    if (operator_id != null) builder.append(", operator_id=").append(operator_id);
    if (sync_data_type != null) builder.append(", sync_data_type=").append(sync_data_type);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (page_index != null) builder.append(", page_index=").append(page_index);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (group_interactive_version != null) builder.append(", group_interactive_version=").append(group_interactive_version);
    // Replacing the first two characters swaps the leading comma and space for the class name and
    // brace, e.g. ", seq_id=3" becomes "GroupInteractiveStatusInfo{seq_id=3}"; with every field
    // null, the empty buffer yields "GroupInteractiveStatusInfo{}".
    return builder.replace(0, 2, "GroupInteractiveStatusInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupInteractiveStatusInfo extends ProtoAdapter<GroupInteractiveStatusInfo> {
    public ProtoAdapter_GroupInteractiveStatusInfo() {
      // LENGTH_DELIMITED because this message, when nested in another one, is framed by its byte
      // length.
      super(FieldEncoding.LENGTH_DELIMITED, GroupInteractiveStatusInfo.class);
    }

    @Override
    public int encodedSize(GroupInteractiveStatusInfo value) {
      // Must add up exactly what encode writes, field by field plus the raw unknown-field bytes,
      // so that the total matches the encoded length.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.interactive_status)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.operator_id)
          + SyncDataType.ADAPTER.encodedSizeWithTag(4, value.sync_data_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.courseware_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.page_index)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.page_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(8, value.group_interactive_version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupInteractiveStatusInfo value) throws IOException {
      // Known fields go out in tag order 1 to 8, and the unknown fields are then appended
      // unchanged after them.
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.interactive_status);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.operator_id);
      SyncDataType.ADAPTER.encodeWithTag(writer, 4, value.sync_data_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.courseware_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.page_index);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.page_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 8, value.group_interactive_version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupInteractiveStatusInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields below to
      // close this message's bounds.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a repeated tag simply overwrites the
      // earlier value through its setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.interactive_status(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.operator_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.sync_data_type(SyncDataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number that SyncDataType does not know, e.g. 7, is kept as a varint unknown
              // field under tag 4 instead of failing the decode, so re-encoding still writes it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.page_index(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.group_interactive_version(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are recorded by the reader and handed back together at
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // The reader's collected unknown fields are added alongside any that case 4 stored for
      // unrecognised enum numbers.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupInteractiveStatusInfo redact(GroupInteractiveStatusInfo value) {
      // Redaction only drops the unknown fields; all eight known fields are copied unchanged
      // because none is annotated as redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable accumulator whose fields are public, so they can be set directly or through the
   * chained setters before build().
   */
  public static final class Builder extends Message.Builder<GroupInteractiveStatusInfo, Builder> {
    public Long seq_id;

    public String interactive_status;

    public String operator_id;

    public SyncDataType sync_data_type;

    public String courseware_id;

    public Long page_index;

    public String page_id;

    public Integer group_interactive_version;

    /**
     * Every field starts at its DEFAULT_ constant, so build() without any setters yields 0, empty
     * strings, SyncDataTypeUnknown and version 0 rather than null.
     */
    public Builder() {
      seq_id = DEFAULT_SEQ_ID;
      interactive_status = DEFAULT_INTERACTIVE_STATUS;
      operator_id = DEFAULT_OPERATOR_ID;
      sync_data_type = DEFAULT_SYNC_DATA_TYPE;
      courseware_id = DEFAULT_COURSEWARE_ID;
      page_index = DEFAULT_PAGE_INDEX;
      page_id = DEFAULT_PAGE_ID;
      group_interactive_version = DEFAULT_GROUP_INTERACTIVE_VERSION;
    }

    /**
     * 序列号
     */
    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    /**
     * 互动状态
     */
    public Builder interactive_status(String interactive_status) {
      this.interactive_status = interactive_status;
      return this;
    }

    /**
     * 操作者
     */
    public Builder operator_id(String operator_id) {
      this.operator_id = operator_id;
      return this;
    }

    /**
     * 消息类型
     */
    public Builder sync_data_type(SyncDataType sync_data_type) {
      this.sync_data_type = sync_data_type;
      return this;
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    /**
     * 页码
     */
    public Builder page_index(Long page_index) {
      this.page_index = page_index;
      return this;
    }

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    /**
     * 版本
     */
    public Builder group_interactive_version(Integer group_interactive_version) {
      this.group_interactive_version = group_interactive_version;
      return this;
    }

    @Override
    public GroupInteractiveStatusInfo build() {
      // Passes the current field values and the collected unknown fields to the full constructor;
      // a setter given null leaves null in the built message.
      return new GroupInteractiveStatusInfo(seq_id, interactive_status, operator_id, sync_data_type, courseware_id, page_index, page_id, group_interactive_version, super.buildUnknownFields());
    }
  }
}
