/*
 * Holds real-time-communication session settings as an immutable Wire protobuf message with ten
 * optional fields: several strings, one RtcEquipment enum and three nested messages
 * (StepStreamConfig, StreamConfig, DualStreamConfig). Instances come from Builder, whose build()
 * passes the field values and any collected unknown bytes to the full constructor. newBuilder()
 * goes the other way, so a message can be copied and changed. ProtoAdapter_RtcConfig writes the
 * fields in tag order followed by the unknown bytes, and reads them back into a Builder, so a
 * decode followed by an encode keeps tags this class does not declare. The same ADAPTER also backs
 * Parcelable support through CREATOR.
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

public final class RtcConfig extends AndroidMessage<RtcConfig, RtcConfig.Builder> {

  /**
   * This one shared adapter is used by the constructor, by CREATOR and by any message that embeds
   * RtcConfig. It must be declared before CREATOR, because static initialisers run in order and
   * CREATOR reads it.
   */
  public static final ProtoAdapter<RtcConfig> ADAPTER = new ProtoAdapter_RtcConfig();

  /**
   * Rebuilds instances from a Parcel by decoding with ADAPTER, so parcelled and protobuf-encoded
   * forms share one format.
   */
  public static final Parcelable.Creator<RtcConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_RTC_TOKEN = "";

  public static final String DEFAULT_RTC_APP_ID = "";

  public static final RtcEquipment DEFAULT_RTC_EQUIP = RtcEquipment.RtcEquipmentUnknown;

  public static final String DEFAULT_STREAM_NAME = "";

  public static final String DEFAULT_RTC_UID = "";

  public static final String DEFAULT_RTC_ROOM_ID = "";

  public static final String DEFAULT_RTC_BID = "";

  /**
   * 房间 token
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_token;

  /**
   * 房间 appId
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_app_id;

  /**
   * 设备类型
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.RtcEquipment#ADAPTER"
  )
  public final RtcEquipment rtc_equip;

  /**
   * 推流地址流名
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stream_name;

  /**
   * 分组的流配置
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.StepStreamConfig#ADAPTER"
  )
  public final StepStreamConfig step_stream_config;

  /**
   * 默认流配置
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.StreamConfig#ADAPTER"
  )
  public final StreamConfig default_stream_config;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_uid;

  /**
   * 房间号
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_room_id;

  /**
   * 双流配置
   */
  @WireField(
      tag = 9,
      adapter = "edu.drariza.common.DualStreamConfig#ADAPTER"
  )
  public final DualStreamConfig dual_stream_config;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_bid;

  /**
   * Convenience form for callers with no unknown bytes to carry over; passing ByteString.EMPTY
   * keeps unknownFields non-null.
   */
  public RtcConfig(String rtc_token, String rtc_app_id, RtcEquipment rtc_equip,
      String stream_name, StepStreamConfig step_stream_config, StreamConfig default_stream_config,
      String rtc_uid, String rtc_room_id, DualStreamConfig dual_stream_config, String rtc_bid) {
    this(rtc_token, rtc_app_id, rtc_equip, stream_name, step_stream_config, default_stream_config, rtc_uid, rtc_room_id, dual_stream_config, rtc_bid, ByteString.EMPTY);
  }

  /**
   * Every other creation path ends here. Values are stored exactly as given, including null, which
   * the adapter treats as an absent field. unknownFields is kept verbatim so that encode can write
   * it back after the known fields.
   */
  public RtcConfig(String rtc_token, String rtc_app_id, RtcEquipment rtc_equip,
      String stream_name, StepStreamConfig step_stream_config, StreamConfig default_stream_config,
      String rtc_uid, String rtc_room_id, DualStreamConfig dual_stream_config, String rtc_bid,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.rtc_token = rtc_token;
    this.rtc_app_id = rtc_app_id;
    this.rtc_equip = rtc_equip;
    this.stream_name = stream_name;
    this.step_stream_config = step_stream_config;
    this.default_stream_config = default_stream_config;
    this.rtc_uid = rtc_uid;
    this.rtc_room_id = rtc_room_id;
    this.dual_stream_config = dual_stream_config;
    this.rtc_bid = rtc_bid;
  }

  /**
   * Copies every field reference and the unknown bytes into a fresh Builder, so calling build() on
   * an untouched result gives an equal message; redact depends on this copy.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.rtc_token = rtc_token;
    builder.rtc_app_id = rtc_app_id;
    builder.rtc_equip = rtc_equip;
    builder.stream_name = stream_name;
    builder.step_stream_config = step_stream_config;
    builder.default_stream_config = default_stream_config;
    builder.rtc_uid = rtc_uid;
    builder.rtc_room_id = rtc_room_id;
    builder.dual_stream_config = dual_stream_config;
    builder.rtc_bid = rtc_bid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown bytes are compared too, so two messages with the same known fields but different
   * unrecognised tags are not equal; Internal.equals counts two nulls as equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RtcConfig)) return false;
    RtcConfig o = (RtcConfig) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(rtc_token, o.rtc_token)
        && Internal.equals(rtc_app_id, o.rtc_app_id)
        && Internal.equals(rtc_equip, o.rtc_equip)
        && Internal.equals(stream_name, o.stream_name)
        && Internal.equals(step_stream_config, o.step_stream_config)
        && Internal.equals(default_stream_config, o.default_stream_config)
        && Internal.equals(rtc_uid, o.rtc_uid)
        && Internal.equals(rtc_room_id, o.rtc_room_id)
        && Internal.equals(dual_stream_config, o.dual_stream_config)
        && Internal.equals(rtc_bid, o.rtc_bid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose hash really comes out as 0 is just recomputed on each call, which gives the
    // same answer because all fields are final. Each step multiplies by 37 before adding the next
    // field, so field order matters and a null field adds 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (rtc_token != null ? rtc_token.hashCode() : 0);
      result = result * 37 + (rtc_app_id != null ? rtc_app_id.hashCode() : 0);
      result = result * 37 + (rtc_equip != null ? rtc_equip.hashCode() : 0);
      result = result * 37 + (stream_name != null ? stream_name.hashCode() : 0);
      result = result * 37 + (step_stream_config != null ? step_stream_config.hashCode() : 0);
      result = result * 37 + (default_stream_config != null ? default_stream_config.hashCode() : 0);
      result = result * 37 + (rtc_uid != null ? rtc_uid.hashCode() : 0);
      result = result * 37 + (rtc_room_id != null ? rtc_room_id.hashCode() : 0);
      result = result * 37 + (dual_stream_config != null ? dual_stream_config.hashCode() : 0);
      result = result * 37 + (rtc_bid != null ? rtc_bid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (rtc_token != null) builder.append(", rtc_token=").append(rtc_token);
    if (rtc_app_id != null) builder.append(", rtc_app_id=").append(rtc_app_id);
    if (rtc_equip != null) builder.append(", rtc_equip=").append(rtc_equip);
    if (stream_name != null) builder.append(", stream_name=").append(stream_name);
    if (step_stream_config != null) builder.append(", step_stream_config=").append(step_stream_config);
    if (default_stream_config != null) builder.append(", default_stream_config=").append(default_stream_config);
    if (rtc_uid != null) builder.append(", rtc_uid=").append(rtc_uid);
    if (rtc_room_id != null) builder.append(", rtc_room_id=").append(rtc_room_id);
    if (dual_stream_config != null) builder.append(", dual_stream_config=").append(dual_stream_config);
    if (rtc_bid != null) builder.append(", rtc_bid=").append(rtc_bid);
    // Each present field is written with a leading ", ", and the first two characters are then
    // replaced by the class name and brace. With only rtc_room_id set to "r1", ", rtc_room_id=r1"
    // becomes "RtcConfig{rtc_room_id=r1}". With every field null, the empty buffer becomes
    // "RtcConfig{}".
    return builder.replace(0, 2, "RtcConfig{").append('}').toString();
  }

  /**
   * Uses length-delimited encoding because an embedded message is written as a length-prefixed
   * byte string inside its parent.
   */
  private static final class ProtoAdapter_RtcConfig extends ProtoAdapter<RtcConfig> {
    ProtoAdapter_RtcConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, RtcConfig.class);
    }

    /**
     * Must match exactly what encode writes, because an enclosing message uses this sum as the
     * length prefix. A null field contributes 0. Each of tags 1 to 10 costs one key byte, since
     * (tag << 3 | wire type) stays below 128 for tags up to 15.
     */
    @Override
    public int encodedSize(RtcConfig value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.rtc_token)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.rtc_app_id)
          + RtcEquipment.ADAPTER.encodedSizeWithTag(3, value.rtc_equip)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.stream_name)
          + StepStreamConfig.ADAPTER.encodedSizeWithTag(5, value.step_stream_config)
          + StreamConfig.ADAPTER.encodedSizeWithTag(6, value.default_stream_config)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.rtc_uid)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.rtc_room_id)
          + DualStreamConfig.ADAPTER.encodedSizeWithTag(9, value.dual_stream_config)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.rtc_bid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RtcConfig value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.rtc_token);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.rtc_app_id);
      RtcEquipment.ADAPTER.encodeWithTag(writer, 3, value.rtc_equip);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.stream_name);
      StepStreamConfig.ADAPTER.encodeWithTag(writer, 5, value.step_stream_config);
      StreamConfig.ADAPTER.encodeWithTag(writer, 6, value.default_stream_config);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.rtc_uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.rtc_room_id);
      DualStreamConfig.ADAPTER.encodeWithTag(writer, 9, value.dual_stream_config);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.rtc_bid);
      // The unknown bytes are already in key-value form and are appended after the known fields,
      // so re-encoding a decoded message reproduces tags from a different schema.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Starts from a fresh Builder, so a tag missing from the input keeps the builder default. If a
     * tag appears twice, the later value wins, because each setter simply replaces the field.
     */
    @Override
    public RtcConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the reader reaches the end of the bounds opened by beginMessage,
      // which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.rtc_token(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.rtc_app_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            // A number other than 0 to 3 makes RtcEquipment.fromValue return null, and the enum
            // adapter then throws. The raw number is kept as a varint unknown field under tag 3,
            // while rtc_equip keeps its current value. A value such as 7 therefore survives a
            // decode and encode round trip instead of being lost.
            try {
              builder.rtc_equip(RtcEquipment.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.stream_name(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.step_stream_config(StepStreamConfig.ADAPTER.decode(reader)); break;
          case 6: builder.default_stream_config(StreamConfig.ADAPTER.decode(reader)); break;
          case 7: builder.rtc_uid(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.rtc_room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.dual_stream_config(DualStreamConfig.ADAPTER.decode(reader)); break;
          case 10: builder.rtc_bid(ProtoAdapter.STRING.decode(reader)); break;
          // Any other tag is consumed here and recorded by the reader, to be returned by
          // endMessageAndGetUnknownFields.
          default: reader.readUnknownField(tag); break;
        }
      }
      // Must run after the loop: it closes the message opened by beginMessage(token) and returns
      // the bytes of every skipped tag.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Only the three nested messages are passed through their own adapters' redact. String and
     * enum fields stay as they are, since no field here is marked redacted. Unknown bytes are
     * dropped.
     */
    @Override
    public RtcConfig redact(RtcConfig value) {
      Builder builder = value.newBuilder();
      if (builder.step_stream_config != null) builder.step_stream_config = StepStreamConfig.ADAPTER.redact(builder.step_stream_config);
      if (builder.default_stream_config != null) builder.default_stream_config = StreamConfig.ADAPTER.redact(builder.default_stream_config);
      if (builder.dual_stream_config != null) builder.dual_stream_config = DualStreamConfig.ADAPTER.redact(builder.dual_stream_config);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable counterpart with public fields. Setters return this for chaining, and build() copies
   * the current values into a new immutable RtcConfig, so one Builder can produce several
   * messages.
   */
  public static final class Builder extends Message.Builder<RtcConfig, Builder> {
    public String rtc_token;

    public String rtc_app_id;

    public RtcEquipment rtc_equip;

    public String stream_name;

    public StepStreamConfig step_stream_config;

    public StreamConfig default_stream_config;

    public String rtc_uid;

    public String rtc_room_id;

    public DualStreamConfig dual_stream_config;

    public String rtc_bid;

    /**
     * Scalar fields start at the same values as the DEFAULT_ constants, and the enum starts at
     * RtcEquipmentUnknown. The three nested message fields stay null, meaning absent.
     */
    public Builder() {
      rtc_token = "";
      rtc_app_id = "";
      rtc_equip = RtcEquipment.RtcEquipmentUnknown;
      stream_name = "";
      rtc_uid = "";
      rtc_room_id = "";
      rtc_bid = "";
    }

    /**
     * 房间 token
     */
    public Builder rtc_token(String rtc_token) {
      this.rtc_token = rtc_token;
      return this;
    }

    /**
     * 房间 appId
     */
    public Builder rtc_app_id(String rtc_app_id) {
      this.rtc_app_id = rtc_app_id;
      return this;
    }

    /**
     * 设备类型
     */
    public Builder rtc_equip(RtcEquipment rtc_equip) {
      this.rtc_equip = rtc_equip;
      return this;
    }

    /**
     * 推流地址流名
     */
    public Builder stream_name(String stream_name) {
      this.stream_name = stream_name;
      return this;
    }

    /**
     * 分组的流配置
     */
    public Builder step_stream_config(StepStreamConfig step_stream_config) {
      this.step_stream_config = step_stream_config;
      return this;
    }

    /**
     * 默认流配置
     */
    public Builder default_stream_config(StreamConfig default_stream_config) {
      this.default_stream_config = default_stream_config;
      return this;
    }

    public Builder rtc_uid(String rtc_uid) {
      this.rtc_uid = rtc_uid;
      return this;
    }

    /**
     * 房间号
     */
    public Builder rtc_room_id(String rtc_room_id) {
      this.rtc_room_id = rtc_room_id;
      return this;
    }

    /**
     * 双流配置
     */
    public Builder dual_stream_config(DualStreamConfig dual_stream_config) {
      this.dual_stream_config = dual_stream_config;
      return this;
    }

    public Builder rtc_bid(String rtc_bid) {
      this.rtc_bid = rtc_bid;
      return this;
    }

    @Override
    public RtcConfig build() {
      // buildUnknownFields gathers the bytes added through addUnknownField or addUnknownFields
      // during decode or newBuilder.
      return new RtcConfig(rtc_token, rtc_app_id, rtc_equip, stream_name, step_stream_config, default_stream_config, rtc_uid, rtc_room_id, dual_stream_config, rtc_bid, super.buildUnknownFields());
    }
  }
}
