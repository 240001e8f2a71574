/*
 * Defines a protobuf message that carries one room's details: ids, names, scheduled and real
 * begin/end stamps, section and group lists, sign-up numbers, an extra string, an avatar link, a
 * linked record, and teach-type and usage enums. Values are set on the nested Builder, and build()
 * passes them to the constructor, which freezes the lists. ADAPTER turns messages into wire bytes
 * and back: decode fills a fresh Builder tag by tag and then calls build(). CREATOR reuses ADAPTER
 * so the same bytes also travel through Android parcels. Tags the adapter does not know are kept
 * as unknown fields and written back out on encode.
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

/**
 * Immutable once built: every field is final and both lists are frozen copies, so changing a
 * message means calling newBuilder(), editing the builder and building again.
 */
public final class RoomInfo extends AndroidMessage<RoomInfo, RoomInfo.Builder> {
  /**
   * The single adapter shared by encode, decode, size and redact; CREATOR and the constructor's
   * super call both depend on it being set first, which holds because it is declared first.
   */
  public static final ProtoAdapter<RoomInfo> ADAPTER = new ProtoAdapter_RoomInfo();

  /**
   * Android looks up a static CREATOR to rebuild a Parcelable; Wire's helper reads and writes the
   * parcel through ADAPTER, so a parcelled room carries the same bytes as the protobuf encoding.
   */
  public static final Parcelable.Creator<RoomInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Message is Serializable, so this fixes the stream id for Java serialization.
   */
  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants are read only by the Builder constructor, so a builder never touched
   * by a setter yields empty strings, zeros and the Unknown enum values rather than nulls.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_ROOM_NAME = "";

  public static final String DEFAULT_TEACHER_ID = "";

  public static final String DEFAULT_TEACHER_NAME = "";

  public static final Long DEFAULT_SCHEDULED_BEGIN_TS = 0L;

  public static final Long DEFAULT_SCHEDULED_END_TS = 0L;

  public static final Integer DEFAULT_SIGN_UP_CNT = 0;

  public static final Long DEFAULT_REAL_BEGIN_TS = 0L;

  public static final Long DEFAULT_REAL_END_TS = 0L;

  public static final String DEFAULT_EXTRA = "";

  public static final String DEFAULT_TEACHER_AVATAR = "";

  /**
   * Enum defaults point at the Unknown constant, which is also what a decoded message keeps when
   * the wire holds a value this enum does not define.
   */
  public static final RoomTeachType DEFAULT_ROOM_TEACH_TYPE = RoomTeachType.RoomTeachTypeUnknown;

  public static final RoomUsage DEFAULT_ROOM_USAGE = RoomUsage.RoomUsageUnknown;

  public static final Integer DEFAULT_SIGN_UP_THRESHOLD = 0;

  /**
   * 教室 id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 教室名
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_name;

  /**
   * 教师 id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String teacher_id;

  /**
   * 教师名
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String teacher_name;

  /**
   * 教室开始时间(ts)
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long scheduled_begin_ts;

  /**
   * 教室结束时间(ts)
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long scheduled_end_ts;

  /**
   * 课节列表
   */
  @WireField(
      tag = 8,
      adapter = "edu.drariza.common.Section#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Section> section_list;

  /**
   * 小组列表
   */
  @WireField(
      tag = 9,
      adapter = "edu.drariza.common.Group#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Group> group_list;

  /**
   * 课程报名人数
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer sign_up_cnt;

  /**
   * 真实开始时间(ts)
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long real_begin_ts;

  /**
   * 真实结束时间(ts)
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long real_end_ts;

  /**
   * 扩展字段
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extra;

  /**
   * 教师头像url
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String teacher_avatar;

  /**
   * 关联回放信息
   */
  @WireField(
      tag = 16,
      adapter = "edu.drariza.common.RefRecordInfo#ADAPTER"
  )
  public final RefRecordInfo ref_record_info;

  /**
   * 教室类型
   */
  @WireField(
      tag = 17,
      adapter = "edu.drariza.common.RoomTeachType#ADAPTER"
  )
  public final RoomTeachType room_teach_type;

  /**
   * Tag 18 holds the room's usage enum; a number with no matching constant is not stored here but
   * kept among the unknown fields by decode.
   */
  @WireField(
      tag = 18,
      adapter = "edu.drariza.common.RoomUsage#ADAPTER"
  )
  public final RoomUsage room_usage;

  /**
   * 课程报名阈值
   */
  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer sign_up_threshold;

  /**
   * Called by Builder.build() with the unknown-field bytes collected on the builder; scalar and
   * message fields are taken by reference as they are, nulls included.
   */
  public RoomInfo(Builder builder, ByteString unknownFields) {
    // Hands ADAPTER and the unknown bytes to the base class, which keeps them for unknownFields(),
    // encoding and parcelling.
    super(ADAPTER, unknownFields);
    this.room_id = builder.room_id;
    this.room_name = builder.room_name;
    this.teacher_id = builder.teacher_id;
    this.teacher_name = builder.teacher_name;
    this.scheduled_begin_ts = builder.scheduled_begin_ts;
    this.scheduled_end_ts = builder.scheduled_end_ts;
    // immutableCopyOf throws if the builder's list is null or contains a null, and its first
    // argument names the field in that error; the result cannot be changed later through the
    // builder's list.
    this.section_list = Internal.immutableCopyOf("section_list", builder.section_list);
    this.group_list = Internal.immutableCopyOf("group_list", builder.group_list);
    this.sign_up_cnt = builder.sign_up_cnt;
    this.real_begin_ts = builder.real_begin_ts;
    this.real_end_ts = builder.real_end_ts;
    this.extra = builder.extra;
    this.teacher_avatar = builder.teacher_avatar;
    this.ref_record_info = builder.ref_record_info;
    this.room_teach_type = builder.room_teach_type;
    this.room_usage = builder.room_usage;
    this.sign_up_threshold = builder.sign_up_threshold;
  }

  /**
   * Round-trips a message into an editable builder holding the same values, so callers can change
   * a few fields and build a new message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.room_name = room_name;
    builder.teacher_id = teacher_id;
    builder.teacher_name = teacher_name;
    builder.scheduled_begin_ts = scheduled_begin_ts;
    builder.scheduled_end_ts = scheduled_end_ts;
    // Internal.copyOf gives the builder a list it can add to without touching this message's
    // frozen list.
    builder.section_list = Internal.copyOf(section_list);
    builder.group_list = Internal.copyOf(group_list);
    builder.sign_up_cnt = sign_up_cnt;
    builder.real_begin_ts = real_begin_ts;
    builder.real_end_ts = real_end_ts;
    builder.extra = extra;
    builder.teacher_avatar = teacher_avatar;
    builder.ref_record_info = ref_record_info;
    builder.room_teach_type = room_teach_type;
    builder.room_usage = room_usage;
    builder.sign_up_threshold = sign_up_threshold;
    // Unknown fields are carried over as well, so a message rebuilt from this builder re-encodes
    // any tags this class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Equal only if the unknown-field bytes and every declared field match; two rooms with the same
   * known values but different unknown tags are not equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomInfo)) return false;
    RoomInfo o = (RoomInfo) other;
    // The lists are compared with plain equals because the constructor never leaves them null; the
    // other fields go through Internal.equals, which accepts nulls.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(room_name, o.room_name)
        && Internal.equals(teacher_id, o.teacher_id)
        && Internal.equals(teacher_name, o.teacher_name)
        && Internal.equals(scheduled_begin_ts, o.scheduled_begin_ts)
        && Internal.equals(scheduled_end_ts, o.scheduled_end_ts)
        && section_list.equals(o.section_list)
        && group_list.equals(o.group_list)
        && Internal.equals(sign_up_cnt, o.sign_up_cnt)
        && Internal.equals(real_begin_ts, o.real_begin_ts)
        && Internal.equals(real_end_ts, o.real_end_ts)
        && Internal.equals(extra, o.extra)
        && Internal.equals(teacher_avatar, o.teacher_avatar)
        && Internal.equals(ref_record_info, o.ref_record_info)
        && Internal.equals(room_teach_type, o.room_teach_type)
        && Internal.equals(room_usage, o.room_usage)
        && Internal.equals(sign_up_threshold, o.sign_up_threshold);
  }

  /**
   * Builds the hash once and caches it in the inherited hashCode field; the message is immutable,
   * so the cached value stays valid.
   */
  @Override
  public int hashCode() {
    // Zero marks "not computed yet"; if the real hash happens to be zero it is simply recomputed
    // on every call, which still gives the same answer.
    int result = hashCode;
    // Each step multiplies by 37 and adds the next field's hash, with null counting as 0; for
    // example a running value of 2 followed by a field hashing to 5 gives 2*37+5 = 79.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (room_name != null ? room_name.hashCode() : 0);
      result = result * 37 + (teacher_id != null ? teacher_id.hashCode() : 0);
      result = result * 37 + (teacher_name != null ? teacher_name.hashCode() : 0);
      result = result * 37 + (scheduled_begin_ts != null ? scheduled_begin_ts.hashCode() : 0);
      result = result * 37 + (scheduled_end_ts != null ? scheduled_end_ts.hashCode() : 0);
      result = result * 37 + section_list.hashCode();
      result = result * 37 + group_list.hashCode();
      result = result * 37 + (sign_up_cnt != null ? sign_up_cnt.hashCode() : 0);
      result = result * 37 + (real_begin_ts != null ? real_begin_ts.hashCode() : 0);
      result = result * 37 + (real_end_ts != null ? real_end_ts.hashCode() : 0);
      result = result * 37 + (extra != null ? extra.hashCode() : 0);
      result = result * 37 + (teacher_avatar != null ? teacher_avatar.hashCode() : 0);
      result = result * 37 + (ref_record_info != null ? ref_record_info.hashCode() : 0);
      result = result * 37 + (room_teach_type != null ? room_teach_type.hashCode() : 0);
      result = result * 37 + (room_usage != null ? room_usage.hashCode() : 0);
      result = result * 37 + (sign_up_threshold != null ? sign_up_threshold.hashCode() : 0);
      // Storing the result makes later calls, such as hash map lookups, skip the walk over all
      // seventeen fields.
      hashCode = result;
    }
    return result;
  }

  /**
   * Lists only fields that are non-null, or lists that are non-empty, each as ", name=value", and
   * then patches the start of the text.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (room_name != null) builder.append(", room_name=").append(room_name);
    if (teacher_id != null) builder.append(", teacher_id=").append(teacher_id);
    if (teacher_name != null) builder.append(", teacher_name=").append(teacher_name);
    if (scheduled_begin_ts != null) builder.append(", scheduled_begin_ts=").append(scheduled_begin_ts);
    if (scheduled_end_ts != null) builder.append(", scheduled_end_ts=").append(scheduled_end_ts);
    // Empty lists are left out, the way null scalars are, to keep the output short.
    if (!section_list.isEmpty()) builder.append(", section_list=").append(section_list);
    if (!group_list.isEmpty()) builder.append(", group_list=").append(group_list);
    if (sign_up_cnt != null) builder.append(", sign_up_cnt=").append(sign_up_cnt);
    if (real_begin_ts != null) builder.append(", real_begin_ts=").append(real_begin_ts);
    if (real_end_ts != null) builder.append(", real_end_ts=").append(real_end_ts);
    if (extra != null) builder.append(", extra=").append(extra);
    if (teacher_avatar != null) builder.append(", teacher_avatar=").append(teacher_avatar);
    if (ref_record_info != null) builder.append(", ref_record_info=").append(ref_record_info);
    if (room_teach_type != null) builder.append(", room_teach_type=").append(room_teach_type);
    if (room_usage != null) builder.append(", room_usage=").append(room_usage);
    if (sign_up_threshold != null) builder.append(", sign_up_threshold=").append(sign_up_threshold);
    // Swaps the leading ", " for "RoomInfo{" and closes the brace: with only room_id "a" set, ",
    // room_id=a" becomes "RoomInfo{room_id=a}"; with nothing appended, the empty text becomes
    // "RoomInfo{}".
    return builder.replace(0, 2, "RoomInfo{").append('}').toString();
  }

  /**
   * Encodes the message as length-delimited protobuf; encodedSize and encode must list the same
   * tags with the same adapters, or the size written ahead of nested messages will not match their
   * bytes.
   */
  private static final class ProtoAdapter_RoomInfo extends ProtoAdapter<RoomInfo> {
    public ProtoAdapter_RoomInfo() {
      // LENGTH_DELIMITED tells outer messages that embed a RoomInfo to write it with a byte-length
      // prefix.
      super(FieldEncoding.LENGTH_DELIMITED, RoomInfo.class);
    }

    /**
     * Adds up each field's tagged size plus the raw unknown bytes; a null field is expected to
     * count zero because Wire skips null values.
     */
    @Override
    public int encodedSize(RoomInfo value) {
      // Tags 5 and 13 are not used by this class; if they show up on the wire, decode keeps them
      // as unknown bytes, and they are counted here through unknownFields().size().
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.teacher_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.teacher_name)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.scheduled_begin_ts)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.scheduled_end_ts)
          + Section.ADAPTER.asRepeated().encodedSizeWithTag(8, value.section_list)
          + Group.ADAPTER.asRepeated().encodedSizeWithTag(9, value.group_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(10, value.sign_up_cnt)
          + ProtoAdapter.INT64.encodedSizeWithTag(11, value.real_begin_ts)
          + ProtoAdapter.INT64.encodedSizeWithTag(12, value.real_end_ts)
          + ProtoAdapter.STRING.encodedSizeWithTag(14, value.extra)
          + ProtoAdapter.STRING.encodedSizeWithTag(15, value.teacher_avatar)
          + RefRecordInfo.ADAPTER.encodedSizeWithTag(16, value.ref_record_info)
          + RoomTeachType.ADAPTER.encodedSizeWithTag(17, value.room_teach_type)
          + RoomUsage.ADAPTER.encodedSizeWithTag(18, value.room_usage)
          + ProtoAdapter.INT32.encodedSizeWithTag(19, value.sign_up_threshold)
          + value.unknownFields().size();
    }

    /**
     * Writes the fields in rising tag order, each through the same adapter used for sizing, and
     * then appends the unknown bytes unchanged.
     */
    @Override
    public void encode(ProtoWriter writer, RoomInfo value) throws IOException {
      // Scalar fields left null are skipped by encodeWithTag; the builder's defaults such as ""
      // and 0 are non-null, so those are handed to the writer.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.teacher_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.teacher_name);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.scheduled_begin_ts);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.scheduled_end_ts);
      Section.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.section_list);
      Group.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.group_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 10, value.sign_up_cnt);
      ProtoAdapter.INT64.encodeWithTag(writer, 11, value.real_begin_ts);
      ProtoAdapter.INT64.encodeWithTag(writer, 12, value.real_end_ts);
      ProtoAdapter.STRING.encodeWithTag(writer, 14, value.extra);
      ProtoAdapter.STRING.encodeWithTag(writer, 15, value.teacher_avatar);
      RefRecordInfo.ADAPTER.encodeWithTag(writer, 16, value.ref_record_info);
      RoomTeachType.ADAPTER.encodeWithTag(writer, 17, value.room_teach_type);
      RoomUsage.ADAPTER.encodeWithTag(writer, 18, value.room_usage);
      ProtoAdapter.INT32.encodeWithTag(writer, 19, value.sign_up_threshold);
      // Writing the unknown bytes last keeps fields from a newer schema, so relaying a message
      // does not drop them.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Starts from a Builder already filled with defaults, so any tag missing from the input keeps
     * its default value instead of ending up null.
     */
    @Override
    public RoomInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this read to its begin and end, so nested messages read by the inner
      // adapters do not disturb where this message stops.
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up; if a scalar tag appears twice,
      // the later value replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.room_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.teacher_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.teacher_name(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.scheduled_begin_ts(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.scheduled_end_ts(ProtoAdapter.INT64.decode(reader)); break;
          // Each occurrence of a repeated tag appends one element, so three tag-8 records give a
          // three-item section_list in wire order.
          case 8: builder.section_list.add(Section.ADAPTER.decode(reader)); break;
          case 9: builder.group_list.add(Group.ADAPTER.decode(reader)); break;
          case 10: builder.sign_up_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.real_begin_ts(ProtoAdapter.INT64.decode(reader)); break;
          case 12: builder.real_end_ts(ProtoAdapter.INT64.decode(reader)); break;
          case 14: builder.extra(ProtoAdapter.STRING.decode(reader)); break;
          case 15: builder.teacher_avatar(ProtoAdapter.STRING.decode(reader)); break;
          case 16: builder.ref_record_info(RefRecordInfo.ADAPTER.decode(reader)); break;
          // An enum number with no matching constant throws instead of returning, and the catch
          // stops that from failing the whole decode.
          case 17: {
            try {
              builder.room_teach_type(RoomTeachType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Stores the raw number as a varint under tag 17, so re-encoding writes it back
              // unchanged while room_teach_type keeps its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 18: {
            try {
              builder.room_usage(RoomUsage.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 19: builder.sign_up_threshold(ProtoAdapter.INT32.decode(reader)); break;
          // Any other tag, for example 5 or 13, is read and buffered by the reader rather than
          // thrown away.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects all unknown tags buffered during the loop and attaches them before build()
      // freezes the message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Returns a copy meant for logging: nested messages are redacted through their own adapters,
     * and the unknown bytes are dropped.
     */
    @Override
    public RoomInfo redact(RoomInfo value) {
      Builder builder = value.newBuilder();
      // redactElements replaces each list element with its redacted form in place, which is
      // possible because newBuilder gave the builder its own list.
      Internal.redactElements(builder.section_list, Section.ADAPTER);
      Internal.redactElements(builder.group_list, Group.ADAPTER);
      if (builder.ref_record_info != null) builder.ref_record_info = RefRecordInfo.ADAPTER.redact(builder.ref_record_info);
      // Unknown bytes are cleared because their contents cannot be checked for fields that should
      // be redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable holder whose public fields and chained setters collect values until build(); one
   * builder can be built more than once.
   */
  public static final class Builder extends Message.Builder<RoomInfo, Builder> {
    public String room_id;

    public String room_name;

    public String teacher_id;

    public String teacher_name;

    public Long scheduled_begin_ts;

    public Long scheduled_end_ts;

    /**
     * This holds whatever list the setter received, with no copy made here, so later edits by the
     * caller show up in this builder until build() copies the list.
     */
    public List<Section> section_list;

    public List<Group> group_list;

    public Integer sign_up_cnt;

    public Long real_begin_ts;

    public Long real_end_ts;

    public String extra;

    public String teacher_avatar;

    public RefRecordInfo ref_record_info;

    public RoomTeachType room_teach_type;

    public RoomUsage room_usage;

    public Integer sign_up_threshold;

    /**
     * Fills every field with its default and gives each list a fresh empty list, so add() works on
     * a new builder and build() never sees a null list unless a setter passes one.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      room_name = DEFAULT_ROOM_NAME;
      teacher_id = DEFAULT_TEACHER_ID;
      teacher_name = DEFAULT_TEACHER_NAME;
      scheduled_begin_ts = DEFAULT_SCHEDULED_BEGIN_TS;
      scheduled_end_ts = DEFAULT_SCHEDULED_END_TS;
      sign_up_cnt = DEFAULT_SIGN_UP_CNT;
      real_begin_ts = DEFAULT_REAL_BEGIN_TS;
      real_end_ts = DEFAULT_REAL_END_TS;
      extra = DEFAULT_EXTRA;
      teacher_avatar = DEFAULT_TEACHER_AVATAR;
      room_teach_type = DEFAULT_ROOM_TEACH_TYPE;
      room_usage = DEFAULT_ROOM_USAGE;
      sign_up_threshold = DEFAULT_SIGN_UP_THRESHOLD;
      // Decode appends to these lists directly, so they must exist before the first repeated tag
      // is read.
      section_list = Internal.newMutableList();
      group_list = Internal.newMutableList();
    }

    /**
     * 教室 id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 教室名
     */
    public Builder room_name(String room_name) {
      this.room_name = room_name;
      return this;
    }

    /**
     * 教师 id
     */
    public Builder teacher_id(String teacher_id) {
      this.teacher_id = teacher_id;
      return this;
    }

    /**
     * 教师名
     */
    public Builder teacher_name(String teacher_name) {
      this.teacher_name = teacher_name;
      return this;
    }

    /**
     * 教室开始时间(ts)
     */
    public Builder scheduled_begin_ts(Long scheduled_begin_ts) {
      this.scheduled_begin_ts = scheduled_begin_ts;
      return this;
    }

    /**
     * 教室结束时间(ts)
     */
    public Builder scheduled_end_ts(Long scheduled_end_ts) {
      this.scheduled_end_ts = scheduled_end_ts;
      return this;
    }

    /**
     * 课节列表
     */
    public Builder section_list(List<Section> section_list) {
      // Rejects a list that contains a null element right away, which stops a bad list from
      // failing later inside build().
      Internal.checkElementsNotNull(section_list);
      this.section_list = section_list;
      return this;
    }

    /**
     * 小组列表
     */
    public Builder group_list(List<Group> group_list) {
      Internal.checkElementsNotNull(group_list);
      this.group_list = group_list;
      return this;
    }

    /**
     * 课程报名人数
     */
    public Builder sign_up_cnt(Integer sign_up_cnt) {
      this.sign_up_cnt = sign_up_cnt;
      return this;
    }

    /**
     * 真实开始时间(ts)
     */
    public Builder real_begin_ts(Long real_begin_ts) {
      this.real_begin_ts = real_begin_ts;
      return this;
    }

    /**
     * 真实结束时间(ts)
     */
    public Builder real_end_ts(Long real_end_ts) {
      this.real_end_ts = real_end_ts;
      return this;
    }

    /**
     * 扩展字段
     */
    public Builder extra(String extra) {
      this.extra = extra;
      return this;
    }

    /**
     * 教师头像url
     */
    public Builder teacher_avatar(String teacher_avatar) {
      this.teacher_avatar = teacher_avatar;
      return this;
    }

    /**
     * 关联回放信息
     */
    public Builder ref_record_info(RefRecordInfo ref_record_info) {
      this.ref_record_info = ref_record_info;
      return this;
    }

    /**
     * 教室类型
     */
    public Builder room_teach_type(RoomTeachType room_teach_type) {
      this.room_teach_type = room_teach_type;
      return this;
    }

    /**
     * Like the other setters, this accepts null, and a null value is then left out by encode and
     * toString.
     */
    public Builder room_usage(RoomUsage room_usage) {
      this.room_usage = room_usage;
      return this;
    }

    /**
     * 课程报名阈值
     */
    public Builder sign_up_threshold(Integer sign_up_threshold) {
      this.sign_up_threshold = sign_up_threshold;
      return this;
    }

    /**
     * Gathers the unknown fields added so far and hands them, with this builder, to the message
     * constructor.
     */
    @Override
    public RoomInfo build() {
      // This is where the lists are checked and frozen, so a null list or null element set through
      // the public fields fails here rather than in the setter.
      return new RoomInfo(this, super.buildUnknownFields());
    }
  }
}
