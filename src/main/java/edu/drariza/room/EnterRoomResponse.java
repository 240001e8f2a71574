/*
 * Holds the reply to entering a room as an immutable protobuf message with fifteen tagged fields:
 * an error code and error text, room, channel and RTC configuration, a state machine, user and
 * group state, three repeated RTC lists, user info and a string-keyed ModuleGray map. The nested
 * Builder collects values, and build() passes them to the full constructor, which freezes the
 * collections. ProtoAdapter_EnterRoomResponse converts between this class and protobuf bytes. Its
 * decode fills a Builder tag by tag, while encodedSize and encode walk the same tags 1 to 15 in
 * order and then append any unknown fields kept from decoding. CREATOR reuses that adapter for
 * Android parcelling.
 */
package edu.drariza.room;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import edu.drariza.common.ChannelConfig;
import edu.drariza.common.DualStreamConfig;
import edu.drariza.common.ErrNo;
import edu.drariza.common.Fsm;
import edu.drariza.common.GroupState;
import edu.drariza.common.RoomInfo;
import edu.drariza.common.RoomUserBaseInfo;
import edu.drariza.common.RtcConfRule;
import edu.drariza.common.RtcConfig;
import edu.drariza.common.StreamResolutionConfig;
import edu.drariza.common.UserState;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import okio.ByteString;

/**
 * Instances are read-only once built; to change one, call newBuilder(), edit the builder and
 * build() a new message.
 */
public final class EnterRoomResponse extends AndroidMessage<EnterRoomResponse, EnterRoomResponse.Builder> {
  /**
   * Must stay declared before CREATOR, because Java runs static initializers top to bottom and
   * CREATOR reads ADAPTER as it is created; every constructor also hands it to the superclass.
   */
  public static final ProtoAdapter<EnterRoomResponse> ADAPTER = new ProtoAdapter_EnterRoomResponse();

  /**
   * Parcelling goes through ADAPTER, so a parcelled message carries exactly the bytes its protobuf
   * encoding would.
   */
  public static final Parcelable.Creator<EnterRoomResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder constructor; the public constructors take
   * whatever is passed, null included, and decode keeps these values when tag 1 or 2 is absent.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * The tag number, not the field name or declaration order, identifies each field in the encoded
   * bytes. The adapter below repeats every number, so changing one here without changing it there,
   * or changing it at all, breaks reading data written earlier.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.RoomInfo#ADAPTER"
  )
  public final RoomInfo room_info;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.ChannelConfig#ADAPTER"
  )
  public final ChannelConfig channel_conf;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.RtcConfig#ADAPTER"
  )
  public final RtcConfig rtc_conf;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.Fsm#ADAPTER"
  )
  public final Fsm fsm;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.common.UserState#ADAPTER"
  )
  public final UserState user_state;

  @WireField(
      tag = 8,
      adapter = "edu.drariza.common.GroupState#ADAPTER"
  )
  public final GroupState group_state;

  @WireField(
      tag = 9,
      adapter = "edu.drariza.common.DualStreamConfig#ADAPTER"
  )
  public final DualStreamConfig deprecated_dual_stream_config;

  @WireField(
      tag = 10,
      adapter = "edu.drariza.common.StreamResolutionConfig#ADAPTER"
  )
  public final StreamResolutionConfig deprecated_stream_resolution_config;

  /**
   * Repeated field: each tag 11 record in the input appends one element, so the list keeps arrival
   * order.
   */
  @WireField(
      tag = 11,
      adapter = "edu.drariza.common.RtcConfig#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<RtcConfig> external_rtc_confs;

  @WireField(
      tag = 12,
      adapter = "edu.drariza.common.RtcConfRule#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<RtcConfRule> rtc_conf_rules;

  @WireField(
      tag = 13,
      adapter = "edu.drariza.common.RtcConfig#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<RtcConfig> deputy_rtc_confs;

  @WireField(
      tag = 14,
      adapter = "edu.drariza.common.RoomUserBaseInfo#ADAPTER"
  )
  public final RoomUserBaseInfo user_info;

  /**
   * Encoded through the map adapter held by ProtoAdapter_EnterRoomResponse, one record per entry
   * under tag 15.
   */
  @WireField(
      tag = 15,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.room.ModuleGray#ADAPTER"
  )
  public final Map<String, ModuleGray> module_gray_map;

  /**
   * Convenience constructor for a message with no unknown fields; it delegates with
   * ByteString.EMPTY.
   */
  public EnterRoomResponse(ErrNo err_no, String err_tips, RoomInfo room_info, ChannelConfig channel_conf, RtcConfig rtc_conf, Fsm fsm, UserState user_state, GroupState group_state, DualStreamConfig deprecated_dual_stream_config, StreamResolutionConfig deprecated_stream_resolution_config, List<RtcConfig> external_rtc_confs, List<RtcConfRule> rtc_conf_rules, List<RtcConfig> deputy_rtc_confs, RoomUserBaseInfo user_info, Map<String, ModuleGray> module_gray_map) {
    this(err_no, err_tips, room_info, channel_conf, rtc_conf, fsm, user_state, group_state, deprecated_dual_stream_config, deprecated_stream_resolution_config, external_rtc_confs, rtc_conf_rules, deputy_rtc_confs, user_info, module_gray_map, ByteString.EMPTY);
  }

  /**
   * Full constructor, used by build() and so by decode; unknownFields holds the bytes of tags this
   * class does not know, so they are written back out by encode.
   */
  public EnterRoomResponse(ErrNo err_no, String err_tips, RoomInfo room_info, ChannelConfig channel_conf, RtcConfig rtc_conf, Fsm fsm, UserState user_state, GroupState group_state, DualStreamConfig deprecated_dual_stream_config, StreamResolutionConfig deprecated_stream_resolution_config, List<RtcConfig> external_rtc_confs, List<RtcConfRule> rtc_conf_rules, List<RtcConfig> deputy_rtc_confs, RoomUserBaseInfo user_info, Map<String, ModuleGray> module_gray_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.room_info = room_info;
    this.channel_conf = channel_conf;
    this.rtc_conf = rtc_conf;
    this.fsm = fsm;
    this.user_state = user_state;
    this.group_state = group_state;
    this.deprecated_dual_stream_config = deprecated_dual_stream_config;
    this.deprecated_stream_resolution_config = deprecated_stream_resolution_config;
    // Collections are stored as immutable copies, so a builder's list edited after build() does
    // not reach this message; equals, hashCode and toString call these four collections without
    // null checks and rely on them being non-null.
    this.external_rtc_confs = Internal.immutableCopyOf("external_rtc_confs", external_rtc_confs);
    this.rtc_conf_rules = Internal.immutableCopyOf("rtc_conf_rules", rtc_conf_rules);
    this.deputy_rtc_confs = Internal.immutableCopyOf("deputy_rtc_confs", deputy_rtc_confs);
    this.user_info = user_info;
    this.module_gray_map = Internal.immutableCopyOf("module_gray_map", module_gray_map);
  }

  @Override
  public Builder newBuilder() {
    // Returns an editable copy: singular values are passed by reference, while the collections go
    // through Internal.copyOf, so in-place edits on the builder, such as those redact makes, leave
    // this instance's collections alone.
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.room_info = room_info;
    builder.channel_conf = channel_conf;
    builder.rtc_conf = rtc_conf;
    builder.fsm = fsm;
    builder.user_state = user_state;
    builder.group_state = group_state;
    builder.deprecated_dual_stream_config = deprecated_dual_stream_config;
    builder.deprecated_stream_resolution_config = deprecated_stream_resolution_config;
    builder.external_rtc_confs = Internal.copyOf(external_rtc_confs);
    builder.rtc_conf_rules = Internal.copyOf(rtc_conf_rules);
    builder.deputy_rtc_confs = Internal.copyOf(deputy_rtc_confs);
    builder.user_info = user_info;
    builder.module_gray_map = Internal.copyOf(module_gray_map);
    // Carries the retained unknown fields over, so a message rebuilt from this builder still
    // re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnterRoomResponse)) return false;
    EnterRoomResponse o = (EnterRoomResponse) other;
    // Unknown fields are compared first, then every declared field. Internal.equals accepts null
    // on either side for the singular fields, and the lists compare element by element in order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(room_info, o.room_info)
        && Internal.equals(channel_conf, o.channel_conf)
        && Internal.equals(rtc_conf, o.rtc_conf)
        && Internal.equals(fsm, o.fsm)
        && Internal.equals(user_state, o.user_state)
        && Internal.equals(group_state, o.group_state)
        && Internal.equals(deprecated_dual_stream_config, o.deprecated_dual_stream_config)
        && Internal.equals(deprecated_stream_resolution_config, o.deprecated_stream_resolution_config)
        && external_rtc_confs.equals(o.external_rtc_confs)
        && rtc_conf_rules.equals(o.rtc_conf_rules)
        && deputy_rtc_confs.equals(o.deputy_rtc_confs)
        && Internal.equals(user_info, o.user_info)
        && module_gray_map.equals(o.module_gray_map);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose hash really works out to 0 is recomputed on every call. Caching relies on the
    // fields never changing after construction.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result * 37 + its hash, with 0 for null. For example, an
      // unknown-field hash of 1 and a null err_no give 1 * 37 + 0 = 37 before err_tips is added.
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (room_info != null ? room_info.hashCode() : 0);
      result = result * 37 + (channel_conf != null ? channel_conf.hashCode() : 0);
      result = result * 37 + (rtc_conf != null ? rtc_conf.hashCode() : 0);
      result = result * 37 + (fsm != null ? fsm.hashCode() : 0);
      result = result * 37 + (user_state != null ? user_state.hashCode() : 0);
      result = result * 37 + (group_state != null ? group_state.hashCode() : 0);
      result = result * 37 + (deprecated_dual_stream_config != null ? deprecated_dual_stream_config.hashCode() : 0);
      result = result * 37 + (deprecated_stream_resolution_config != null ? deprecated_stream_resolution_config.hashCode() : 0);
      result = result * 37 + external_rtc_confs.hashCode();
      result = result * 37 + rtc_conf_rules.hashCode();
      result = result * 37 + deputy_rtc_confs.hashCode();
      result = result * 37 + (user_info != null ? user_info.hashCode() : 0);
      result = result * 37 + module_gray_map.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field appends ", name=value", and null fields and empty collections are
    // skipped. The final replace swaps the first two characters, the leading ", ", for the class
    // prefix. With only err_tips "x" set, ", err_tips=x" becomes "EnterRoomResponse{err_tips=x}".
    // With nothing set, replace on the empty buffer yields "EnterRoomResponse{}".
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (room_info != null) builder.append(", room_info=").append(room_info);
    if (channel_conf != null) builder.append(", channel_conf=").append(channel_conf);
    if (rtc_conf != null) builder.append(", rtc_conf=").append(rtc_conf);
    if (fsm != null) builder.append(", fsm=").append(fsm);
    if (user_state != null) builder.append(", user_state=").append(user_state);
    if (group_state != null) builder.append(", group_state=").append(group_state);
    if (deprecated_dual_stream_config != null) builder.append(", deprecated_dual_stream_config=").append(deprecated_dual_stream_config);
    if (deprecated_stream_resolution_config != null) builder.append(", deprecated_stream_resolution_config=").append(deprecated_stream_resolution_config);
    if (!external_rtc_confs.isEmpty()) builder.append(", external_rtc_confs=").append(external_rtc_confs);
    if (!rtc_conf_rules.isEmpty()) builder.append(", rtc_conf_rules=").append(rtc_conf_rules);
    if (!deputy_rtc_confs.isEmpty()) builder.append(", deputy_rtc_confs=").append(deputy_rtc_confs);
    if (user_info != null) builder.append(", user_info=").append(user_info);
    if (!module_gray_map.isEmpty()) builder.append(", module_gray_map=").append(module_gray_map);
    return builder.replace(0, 2, "EnterRoomResponse{").append('}').toString();
  }

  /**
   * Mutable and meant for one owner at a time. Fields can be set directly or through the chaining
   * setters, and nothing is validated until build() hands everything to the constructor.
   */
  public static final class Builder extends Message.Builder<EnterRoomResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public RoomInfo room_info;
    public ChannelConfig channel_conf;
    public RtcConfig rtc_conf;
    public Fsm fsm;
    public UserState user_state;
    public GroupState group_state;
    public DualStreamConfig deprecated_dual_stream_config;
    public StreamResolutionConfig deprecated_stream_resolution_config;
    public List<RtcConfig> external_rtc_confs;
    public List<RtcConfRule> rtc_conf_rules;
    public List<RtcConfig> deputy_rtc_confs;
    public RoomUserBaseInfo user_info;
    public Map<String, ModuleGray> module_gray_map;

    /**
     * Collections start as empty mutable containers because decode adds to them directly. err_no
     * and err_tips start at the class defaults; every other field starts null.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      external_rtc_confs = Internal.newMutableList();
      rtc_conf_rules = Internal.newMutableList();
      deputy_rtc_confs = Internal.newMutableList();
      module_gray_map = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder room_info(RoomInfo room_info) {
      this.room_info = room_info;
      return this;
    }

    public Builder channel_conf(ChannelConfig channel_conf) {
      this.channel_conf = channel_conf;
      return this;
    }

    public Builder rtc_conf(RtcConfig rtc_conf) {
      this.rtc_conf = rtc_conf;
      return this;
    }

    public Builder fsm(Fsm fsm) {
      this.fsm = fsm;
      return this;
    }

    public Builder user_state(UserState user_state) {
      this.user_state = user_state;
      return this;
    }

    public Builder group_state(GroupState group_state) {
      this.group_state = group_state;
      return this;
    }

    public Builder deprecated_dual_stream_config(DualStreamConfig deprecated_dual_stream_config) {
      this.deprecated_dual_stream_config = deprecated_dual_stream_config;
      return this;
    }

    public Builder deprecated_stream_resolution_config(StreamResolutionConfig deprecated_stream_resolution_config) {
      this.deprecated_stream_resolution_config = deprecated_stream_resolution_config;
      return this;
    }

    /**
     * Rejects null elements up front but keeps the caller's list itself, so changes the caller
     * makes to it before build() still appear in the built message.
     */
    public Builder external_rtc_confs(List<RtcConfig> external_rtc_confs) {
      Internal.checkElementsNotNull(external_rtc_confs);
      this.external_rtc_confs = external_rtc_confs;
      return this;
    }

    public Builder rtc_conf_rules(List<RtcConfRule> rtc_conf_rules) {
      Internal.checkElementsNotNull(rtc_conf_rules);
      this.rtc_conf_rules = rtc_conf_rules;
      return this;
    }

    public Builder deputy_rtc_confs(List<RtcConfig> deputy_rtc_confs) {
      Internal.checkElementsNotNull(deputy_rtc_confs);
      this.deputy_rtc_confs = deputy_rtc_confs;
      return this;
    }

    public Builder user_info(RoomUserBaseInfo user_info) {
      this.user_info = user_info;
      return this;
    }

    /**
     * Checks the entries the same way, then stores the caller's map until build() copies it.
     */
    public Builder module_gray_map(Map<String, ModuleGray> module_gray_map) {
      Internal.checkElementsNotNull(module_gray_map);
      this.module_gray_map = module_gray_map;
      return this;
    }

    @Override
    public EnterRoomResponse build() {
      // Can be called repeatedly; each call copies the current collections, so later edits to the
      // builder do not alter messages already built.
      return new EnterRoomResponse(err_no, err_tips, room_info, channel_conf, rtc_conf, fsm, user_state, group_state, deprecated_dual_stream_config, deprecated_stream_resolution_config, external_rtc_confs, rtc_conf_rules, deputy_rtc_confs, user_info, module_gray_map, buildUnknownFields());
    }
  }

  /**
   * Performs the protobuf conversion. encodedSize, encode and decode must all agree on which tag
   * maps to which field and adapter.
   */
  private static final class ProtoAdapter_EnterRoomResponse extends ProtoAdapter<EnterRoomResponse> {
    /**
     * Created once per adapter instance and reused. It shares its name with the message field, but
     * in decode this one is the adapter, while builder.module_gray_map is the collection.
     */
    private final ProtoAdapter<Map<String, ModuleGray>> module_gray_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ModuleGray.ADAPTER);

    public ProtoAdapter_EnterRoomResponse() {
      // LENGTH_DELIMITED means that, when nested inside another message, this one is written as a
      // byte length followed by its contents.
      super(FieldEncoding.LENGTH_DELIMITED, EnterRoomResponse.class);
    }

    @Override
    public int encodedSize(EnterRoomResponse value) {
      // Must total exactly the bytes encode writes, trailing unknown fields included, because the
      // size becomes the length prefix when this message is nested. Null singular fields and empty
      // repeated fields add nothing.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + RoomInfo.ADAPTER.encodedSizeWithTag(3, value.room_info)
          + ChannelConfig.ADAPTER.encodedSizeWithTag(4, value.channel_conf)
          + RtcConfig.ADAPTER.encodedSizeWithTag(5, value.rtc_conf)
          + Fsm.ADAPTER.encodedSizeWithTag(6, value.fsm)
          + UserState.ADAPTER.encodedSizeWithTag(7, value.user_state)
          + GroupState.ADAPTER.encodedSizeWithTag(8, value.group_state)
          + DualStreamConfig.ADAPTER.encodedSizeWithTag(9, value.deprecated_dual_stream_config)
          + StreamResolutionConfig.ADAPTER.encodedSizeWithTag(10, value.deprecated_stream_resolution_config)
          + RtcConfig.ADAPTER.asRepeated().encodedSizeWithTag(11, value.external_rtc_confs)
          + RtcConfRule.ADAPTER.asRepeated().encodedSizeWithTag(12, value.rtc_conf_rules)
          + RtcConfig.ADAPTER.asRepeated().encodedSizeWithTag(13, value.deputy_rtc_confs)
          + RoomUserBaseInfo.ADAPTER.encodedSizeWithTag(14, value.user_info)
          + module_gray_map.encodedSizeWithTag(15, value.module_gray_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnterRoomResponse value) throws IOException {
      // Writes tags 1 to 15 in ascending order.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      RoomInfo.ADAPTER.encodeWithTag(writer, 3, value.room_info);
      ChannelConfig.ADAPTER.encodeWithTag(writer, 4, value.channel_conf);
      RtcConfig.ADAPTER.encodeWithTag(writer, 5, value.rtc_conf);
      Fsm.ADAPTER.encodeWithTag(writer, 6, value.fsm);
      UserState.ADAPTER.encodeWithTag(writer, 7, value.user_state);
      GroupState.ADAPTER.encodeWithTag(writer, 8, value.group_state);
      DualStreamConfig.ADAPTER.encodeWithTag(writer, 9, value.deprecated_dual_stream_config);
      StreamResolutionConfig.ADAPTER.encodeWithTag(writer, 10, value.deprecated_stream_resolution_config);
      RtcConfig.ADAPTER.asRepeated().encodeWithTag(writer, 11, value.external_rtc_confs);
      RtcConfRule.ADAPTER.asRepeated().encodeWithTag(writer, 12, value.rtc_conf_rules);
      RtcConfig.ADAPTER.asRepeated().encodeWithTag(writer, 13, value.deputy_rtc_confs);
      RoomUserBaseInfo.ADAPTER.encodeWithTag(writer, 14, value.user_info);
      module_gray_map.encodeWithTag(writer, 15, value.module_gray_map);
      // Unknown fields are written last and raw, so tags this class does not know survive a decode
      // and re-encode, though they move to the end of the output.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnterRoomResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs with endMessageAndGetUnknownFields after the loop, which closes this
      // message and returns the unknown fields gathered meanwhile.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A singular field seen twice keeps the last
      // value, since each setter overwrites.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An enum number ErrNo does not define is not an error. It is kept as an unknown
              // varint field under tag 1, err_no keeps whatever it already held (the default
              // unless an earlier tag 1 set it), and re-encoding writes the number back out.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.room_info(RoomInfo.ADAPTER.decode(reader)); break;
          case 4: builder.channel_conf(ChannelConfig.ADAPTER.decode(reader)); break;
          case 5: builder.rtc_conf(RtcConfig.ADAPTER.decode(reader)); break;
          case 6: builder.fsm(Fsm.ADAPTER.decode(reader)); break;
          case 7: builder.user_state(UserState.ADAPTER.decode(reader)); break;
          case 8: builder.group_state(GroupState.ADAPTER.decode(reader)); break;
          case 9: builder.deprecated_dual_stream_config(DualStreamConfig.ADAPTER.decode(reader)); break;
          case 10: builder.deprecated_stream_resolution_config(StreamResolutionConfig.ADAPTER.decode(reader)); break;
          // Repeated tags append one element per record instead of replacing.
          case 11: builder.external_rtc_confs.add(RtcConfig.ADAPTER.decode(reader)); break;
          case 12: builder.rtc_conf_rules.add(RtcConfRule.ADAPTER.decode(reader)); break;
          case 13: builder.deputy_rtc_confs.add(RtcConfig.ADAPTER.decode(reader)); break;
          case 14: builder.user_info(RoomUserBaseInfo.ADAPTER.decode(reader)); break;
          // Each entry arrives as its own tag 15 record and decodes to a one-entry map. putAll
          // merges it, so a key seen twice keeps the later value.
          case 15: builder.module_gray_map.putAll(module_gray_map.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here; the reader keeps their bytes for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnterRoomResponse redact(EnterRoomResponse value) {
      // Returns a copy in which nested messages, list elements and map values go through their own
      // adapters' redact. err_no and err_tips pass through unchanged. Edits happen in place on the
      // builder's collections, which newBuilder already separated from the original message.
      Builder builder = value.newBuilder();
      if (builder.room_info != null) builder.room_info = RoomInfo.ADAPTER.redact(builder.room_info);
      if (builder.channel_conf != null) builder.channel_conf = ChannelConfig.ADAPTER.redact(builder.channel_conf);
      if (builder.rtc_conf != null) builder.rtc_conf = RtcConfig.ADAPTER.redact(builder.rtc_conf);
      if (builder.fsm != null) builder.fsm = Fsm.ADAPTER.redact(builder.fsm);
      if (builder.user_state != null) builder.user_state = UserState.ADAPTER.redact(builder.user_state);
      if (builder.group_state != null) builder.group_state = GroupState.ADAPTER.redact(builder.group_state);
      if (builder.deprecated_dual_stream_config != null) builder.deprecated_dual_stream_config = DualStreamConfig.ADAPTER.redact(builder.deprecated_dual_stream_config);
      if (builder.deprecated_stream_resolution_config != null) builder.deprecated_stream_resolution_config = StreamResolutionConfig.ADAPTER.redact(builder.deprecated_stream_resolution_config);
      Internal.redactElements(builder.external_rtc_confs, RtcConfig.ADAPTER);
      Internal.redactElements(builder.rtc_conf_rules, RtcConfRule.ADAPTER);
      Internal.redactElements(builder.deputy_rtc_confs, RtcConfig.ADAPTER);
      if (builder.user_info != null) builder.user_info = RoomUserBaseInfo.ADAPTER.redact(builder.user_info);
      Internal.redactElements(builder.module_gray_map, ModuleGray.ADAPTER);
      // Unknown fields are dropped rather than redacted, as there is no adapter here to redact
      // them with.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
