/*
 * Defines an immutable protobuf message with 29 tagged fields (flags, string ids, 32- and 64-bit
 * integers, three enums, one nested message and one repeated string list), built and serialized
 * with the Wire runtime. Values are collected in the mutable Builder, which starts from the
 * DEFAULT_ constants. build() hands them to the constructor, which freezes the list. The single
 * ADAPTER converts instances to and from wire bytes by tag number, and CREATOR parcels instances
 * on Android by going through that adapter. Unrecognised tags and unknown enum numbers are kept as
 * unknown fields, so decoding and then re-encoding does not drop data.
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
 * Instances never change after construction, yet any scalar, enum or nested field may be null when
 * a caller passed null to a setter. Every reader must therefore null-check every field except
 * quit_warnings.
 */
public final class EVRoomExtra extends AndroidMessage<EVRoomExtra, EVRoomExtra.Builder> {
  /**
   * The constructor hands this shared adapter to the superclass, so every serialization of an
   * instance runs through ProtoAdapter_EVRoomExtra. It must stay declared above CREATOR, because
   * static fields initialise in source order and newCreator would otherwise receive null.
   */
  public static final ProtoAdapter<EVRoomExtra> ADAPTER = new ProtoAdapter_EVRoomExtra();

  /**
   * Parcelling writes the instance's protobuf bytes through ADAPTER and reads them back the same
   * way, so a parcel holds the same data as the wire form, unknown fields included.
   */
  public static final Parcelable.Creator<EVRoomExtra> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Pins the Java serialization id, so instances serialized earlier stay readable as long as this
   * value is not changed.
   */
  private static final long serialVersionUID = 0L;

  /**
   * The Builder constructor is the only code here that reads these DEFAULT_ constants. Because
   * decode starts from a new Builder, a message without tag 1 decodes to enable_stimulate = false
   * rather than null.
   */
  public static final Boolean DEFAULT_ENABLE_STIMULATE = false;

  public static final Boolean DEFAULT_ENABLE_COLLECTIVE_SPEECH = false;

  public static final Boolean DEFAULT_DELAY_RESTRICT = false;

  public static final String DEFAULT_MAX_DELAY_TS_MS = "";

  public static final Boolean DEFAULT_ENABLE_GAME = false;

  public static final Boolean DEFAULT_ENABLE_ENVELOPE = false;

  public static final Boolean DEFAULT_ENABLE_SALE = false;

  public static final String DEFAULT_BANKE_ID = "";

  public static final String DEFAULT_KECI_ID = "";

  public static final String DEFAULT_KESHI_ID = "";

  /**
   * Seeds keshi_type, so an absent tag 12 decodes as 0.
   */
  public static final Integer DEFAULT_KESHI_TYPE = 0;

  public static final Boolean DEFAULT_ENABLE_QUIZ_ACCUMULATIVE = false;

  /**
   * An absent tag 14 decodes as 0 through this default.
   */
  public static final Integer DEFAULT_STUDENT_ALLOW_ENTER_SECOND_BEFORE_CLASS = 0;

  public static final Boolean DEFAULT_ENABLE_GESTURE = false;

  public static final String DEFAULT_NEXT_ROOM_ID = "";

  public static final Boolean DEFAULT_ENABLE_VOICE_CHAT = false;

  /**
   * Enum defaults use the Unknown constants, which is also the value left in place when tag 18
   * carries a number the enum cannot map.
   */
  public static final RoomScreenType DEFAULT_ROOM_SCREEN_TYPE = RoomScreenType.RoomScreenTypeUnknown;

  public static final RoomTeachType DEFAULT_ROOM_TEACH_TYPE = RoomTeachType.RoomTeachTypeUnknown;

  public static final Boolean DEFAULT_ENABLE_BOARD_TEXT = false;

  public static final Boolean DEFAULT_ENABLE_STOPWATCH = false;

  public static final String DEFAULT_KESHI_NAME = "";

  public static final Boolean DEFAULT_ENTER_OLD_PLAYBACK = false;

  public static final Boolean DEFAULT_ENABLE_ATTENTION = false;

  public static final Boolean DEFAULT_ENABLE_CHAT_WALL = false;

  public static final Boolean DEFAULT_ENABLE_DRAWING_TOOLS = false;

  /**
   * Used when tag 28 is absent or holds an enum number RoomUseType has no constant for.
   */
  public static final RoomUseType DEFAULT_ROOM_USE_TYPE = RoomUseType.UnknownRoom;

  /**
   * An absent tag 29 yields 0L, so a zero count and a missing count cannot be told apart after
   * decoding.
   */
  public static final Long DEFAULT_TEMPORARYROOMCAP = 0L;

  /**
   * 教室开关-是否开启教学刺激
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_stimulate;

  /**
   * This is the only repeated field, and each element travels as its own tag-2 record. The
   * constructor guarantees it is never null, which is why equals, hashCode and toString call it
   * without a null check.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> quit_warnings;

  /**
   * Uses the BOOL adapter, so it encodes as a one-byte varint after its one-byte key.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_collective_speech;

  /**
   * Encoded as tag 4. This flag and max_delay_ts_ms are independent fields, and nothing in this
   * class ties one to the other.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean delay_restrict;

  /**
   * 最大时延毫秒数
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String max_delay_ts_ms;

  /**
   * Like the other Boolean flags, a null value is omitted from the encoding, while false is
   * written explicitly because the Builder seeds it.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_game;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_envelope;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_sale;

  /**
   * Plain protobuf string at tag 9. Wire writes its UTF-8 bytes with a length prefix.
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String banke_id;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String keci_id;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String keshi_id;

  /**
   * INT32 encoding sign-extends negatives, so a negative keshi_type costs ten value bytes on the
   * wire instead of one to five.
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer keshi_type;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_quiz_accumulative;

  /**
   * 支持提前进入教室
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer student_allow_enter_second_before_class;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_gesture;

  /**
   * Tags 16 and above need a two-byte key, because 16 << 3 = 128 no longer fits in one varint
   * byte.
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String next_room_id;

  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_voice_chat;

  /**
   * The enum adapter writes the constant's number as a varint. When decoding, a number with no
   * matching constant never reaches this field and lands in the unknown fields under tag 18.
   */
  @WireField(
      tag = 18,
      adapter = "edu.drariza.common.RoomScreenType#ADAPTER"
  )
  public final RoomScreenType room_screen_type;

  /**
   * Decoded with the same unknown-number fallback as tag 18.
   */
  @WireField(
      tag = 19,
      adapter = "edu.drariza.common.RoomTeachType#ADAPTER"
  )
  public final RoomTeachType room_teach_type;

  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_board_text;

  /**
   * 启用秒表
   */
  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_stopwatch;

  @WireField(
      tag = 22,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String keshi_name;

  @WireField(
      tag = 23,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enter_old_playback;

  @WireField(
      tag = 24,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_attention;

  @WireField(
      tag = 25,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_chat_wall;

  @WireField(
      tag = 26,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_drawing_tools;

  /**
   * The only field the Builder constructor does not seed, so it stays null unless tag 27 is
   * present or a setter sets it. It is also the only field redact() descends into.
   */
  @WireField(
      tag = 27,
      adapter = "edu.drariza.common.CompetitionConfig#ADAPTER"
  )
  public final CompetitionConfig competition_config;

  /**
   * Unknown enum numbers for tag 28 are preserved the same way as for tags 18 and 19.
   */
  @WireField(
      tag = 28,
      adapter = "edu.drariza.common.RoomUseType#ADAPTER"
  )
  public final RoomUseType room_use_type;

  /**
   * 临时教室上限人数
   */
  @WireField(
      tag = 29,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long TemporaryRoomCap;

  /**
   * Copies every Builder field as it stands, including nulls. Being public, it can be called
   * without build(), in which case the caller supplies unknownFields directly.
   */
  public EVRoomExtra(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.enable_stimulate = builder.enable_stimulate;
    // Stores an unmodifiable list, so changing the Builder's list after build() does not affect
    // this instance, and calling add() on quit_warnings fails. A null builder list throws here.
    this.quit_warnings = Internal.immutableCopyOf("quit_warnings", builder.quit_warnings);
    this.enable_collective_speech = builder.enable_collective_speech;
    this.delay_restrict = builder.delay_restrict;
    this.max_delay_ts_ms = builder.max_delay_ts_ms;
    this.enable_game = builder.enable_game;
    this.enable_envelope = builder.enable_envelope;
    this.enable_sale = builder.enable_sale;
    this.banke_id = builder.banke_id;
    this.keci_id = builder.keci_id;
    this.keshi_id = builder.keshi_id;
    this.keshi_type = builder.keshi_type;
    this.enable_quiz_accumulative = builder.enable_quiz_accumulative;
    this.student_allow_enter_second_before_class = builder.student_allow_enter_second_before_class;
    this.enable_gesture = builder.enable_gesture;
    this.next_room_id = builder.next_room_id;
    this.enable_voice_chat = builder.enable_voice_chat;
    this.room_screen_type = builder.room_screen_type;
    this.room_teach_type = builder.room_teach_type;
    this.enable_board_text = builder.enable_board_text;
    this.enable_stopwatch = builder.enable_stopwatch;
    this.keshi_name = builder.keshi_name;
    this.enter_old_playback = builder.enter_old_playback;
    this.enable_attention = builder.enable_attention;
    this.enable_chat_wall = builder.enable_chat_wall;
    this.enable_drawing_tools = builder.enable_drawing_tools;
    this.competition_config = builder.competition_config;
    this.room_use_type = builder.room_use_type;
    this.TemporaryRoomCap = builder.TemporaryRoomCap;
  }

  /**
   * Produces a Builder that starts from this instance's values, for changing a copy without
   * touching the original.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.enable_stimulate = enable_stimulate;
    // Gives the Builder a fresh mutable list, so add() on builder.quit_warnings cannot reach this
    // instance's unmodifiable list.
    builder.quit_warnings = Internal.copyOf(quit_warnings);
    builder.enable_collective_speech = enable_collective_speech;
    builder.delay_restrict = delay_restrict;
    builder.max_delay_ts_ms = max_delay_ts_ms;
    builder.enable_game = enable_game;
    builder.enable_envelope = enable_envelope;
    builder.enable_sale = enable_sale;
    builder.banke_id = banke_id;
    builder.keci_id = keci_id;
    builder.keshi_id = keshi_id;
    builder.keshi_type = keshi_type;
    builder.enable_quiz_accumulative = enable_quiz_accumulative;
    builder.student_allow_enter_second_before_class = student_allow_enter_second_before_class;
    builder.enable_gesture = enable_gesture;
    builder.next_room_id = next_room_id;
    builder.enable_voice_chat = enable_voice_chat;
    builder.room_screen_type = room_screen_type;
    builder.room_teach_type = room_teach_type;
    builder.enable_board_text = enable_board_text;
    builder.enable_stopwatch = enable_stopwatch;
    builder.keshi_name = keshi_name;
    builder.enter_old_playback = enter_old_playback;
    builder.enable_attention = enable_attention;
    builder.enable_chat_wall = enable_chat_wall;
    builder.enable_drawing_tools = enable_drawing_tools;
    builder.competition_config = competition_config;
    builder.room_use_type = room_use_type;
    builder.TemporaryRoomCap = TemporaryRoomCap;
    // Carries the unknown bytes over, so building from this Builder keeps fields this class does
    // not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Compares all 29 fields plus the unknown-field bytes. Two messages with equal known values but
   * different unknown data are therefore unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EVRoomExtra)) return false;
    EVRoomExtra o = (EVRoomExtra) other;
    // Internal.equals treats two nulls as equal and one null as unequal. The unknown-field check
    // comes first and can end the comparison early.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(enable_stimulate, o.enable_stimulate)
        && quit_warnings.equals(o.quit_warnings)
        && Internal.equals(enable_collective_speech, o.enable_collective_speech)
        && Internal.equals(delay_restrict, o.delay_restrict)
        && Internal.equals(max_delay_ts_ms, o.max_delay_ts_ms)
        && Internal.equals(enable_game, o.enable_game)
        && Internal.equals(enable_envelope, o.enable_envelope)
        && Internal.equals(enable_sale, o.enable_sale)
        && Internal.equals(banke_id, o.banke_id)
        && Internal.equals(keci_id, o.keci_id)
        && Internal.equals(keshi_id, o.keshi_id)
        && Internal.equals(keshi_type, o.keshi_type)
        && Internal.equals(enable_quiz_accumulative, o.enable_quiz_accumulative)
        && Internal.equals(student_allow_enter_second_before_class, o.student_allow_enter_second_before_class)
        && Internal.equals(enable_gesture, o.enable_gesture)
        && Internal.equals(next_room_id, o.next_room_id)
        && Internal.equals(enable_voice_chat, o.enable_voice_chat)
        && Internal.equals(room_screen_type, o.room_screen_type)
        && Internal.equals(room_teach_type, o.room_teach_type)
        && Internal.equals(enable_board_text, o.enable_board_text)
        && Internal.equals(enable_stopwatch, o.enable_stopwatch)
        && Internal.equals(keshi_name, o.keshi_name)
        && Internal.equals(enter_old_playback, o.enter_old_playback)
        && Internal.equals(enable_attention, o.enable_attention)
        && Internal.equals(enable_chat_wall, o.enable_chat_wall)
        && Internal.equals(enable_drawing_tools, o.enable_drawing_tools)
        && Internal.equals(competition_config, o.competition_config)
        && Internal.equals(room_use_type, o.room_use_type)
        && Internal.equals(TemporaryRoomCap, o.TemporaryRoomCap);
  }

  /**
   * Caches the result in the hashCode field inherited from Message, which is valid only because
   * instances never change after construction. A value of 0 means "not computed yet", so a hash
   * that really comes out as 0 is recomputed on every call but stays correct.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Each step multiplies the running value by 37 and adds the next field's hash, so field
      // order changes the result. For example, with a running value of 2 and enable_stimulate =
      // true, whose Boolean hash is 1231, the next value is 2 * 37 + 1231 = 1305. A null field
      // adds 0.
      result = unknownFields().hashCode();
      result = result * 37 + (enable_stimulate != null ? enable_stimulate.hashCode() : 0);
      // The empty list still contributes its own hash, since this field is never null.
      result = result * 37 + quit_warnings.hashCode();
      result = result * 37 + (enable_collective_speech != null ? enable_collective_speech.hashCode() : 0);
      result = result * 37 + (delay_restrict != null ? delay_restrict.hashCode() : 0);
      result = result * 37 + (max_delay_ts_ms != null ? max_delay_ts_ms.hashCode() : 0);
      result = result * 37 + (enable_game != null ? enable_game.hashCode() : 0);
      result = result * 37 + (enable_envelope != null ? enable_envelope.hashCode() : 0);
      result = result * 37 + (enable_sale != null ? enable_sale.hashCode() : 0);
      result = result * 37 + (banke_id != null ? banke_id.hashCode() : 0);
      result = result * 37 + (keci_id != null ? keci_id.hashCode() : 0);
      result = result * 37 + (keshi_id != null ? keshi_id.hashCode() : 0);
      result = result * 37 + (keshi_type != null ? keshi_type.hashCode() : 0);
      result = result * 37 + (enable_quiz_accumulative != null ? enable_quiz_accumulative.hashCode() : 0);
      result = result * 37 + (student_allow_enter_second_before_class != null ? student_allow_enter_second_before_class.hashCode() : 0);
      result = result * 37 + (enable_gesture != null ? enable_gesture.hashCode() : 0);
      result = result * 37 + (next_room_id != null ? next_room_id.hashCode() : 0);
      result = result * 37 + (enable_voice_chat != null ? enable_voice_chat.hashCode() : 0);
      result = result * 37 + (room_screen_type != null ? room_screen_type.hashCode() : 0);
      result = result * 37 + (room_teach_type != null ? room_teach_type.hashCode() : 0);
      result = result * 37 + (enable_board_text != null ? enable_board_text.hashCode() : 0);
      result = result * 37 + (enable_stopwatch != null ? enable_stopwatch.hashCode() : 0);
      result = result * 37 + (keshi_name != null ? keshi_name.hashCode() : 0);
      result = result * 37 + (enter_old_playback != null ? enter_old_playback.hashCode() : 0);
      result = result * 37 + (enable_attention != null ? enable_attention.hashCode() : 0);
      result = result * 37 + (enable_chat_wall != null ? enable_chat_wall.hashCode() : 0);
      result = result * 37 + (enable_drawing_tools != null ? enable_drawing_tools.hashCode() : 0);
      result = result * 37 + (competition_config != null ? competition_config.hashCode() : 0);
      result = result * 37 + (room_use_type != null ? room_use_type.hashCode() : 0);
      result = result * 37 + (TemporaryRoomCap != null ? TemporaryRoomCap.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Every present field is appended with a leading ", ". The final replace swaps the first two
   * characters for the class name and brace. With only enable_game = true, ", enable_game=true"
   * becomes "EVRoomExtra{enable_game=true}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (enable_stimulate != null) builder.append(", enable_stimulate=").append(enable_stimulate);
    // Skipped when empty, so an empty list and other absent fields look the same in the output.
    if (!quit_warnings.isEmpty()) builder.append(", quit_warnings=").append(quit_warnings);
    if (enable_collective_speech != null) builder.append(", enable_collective_speech=").append(enable_collective_speech);
    if (delay_restrict != null) builder.append(", delay_restrict=").append(delay_restrict);
    if (max_delay_ts_ms != null) builder.append(", max_delay_ts_ms=").append(max_delay_ts_ms);
    if (enable_game != null) builder.append(", enable_game=").append(enable_game);
    if (enable_envelope != null) builder.append(", enable_envelope=").append(enable_envelope);
    if (enable_sale != null) builder.append(", enable_sale=").append(enable_sale);
    if (banke_id != null) builder.append(", banke_id=").append(banke_id);
    if (keci_id != null) builder.append(", keci_id=").append(keci_id);
    if (keshi_id != null) builder.append(", keshi_id=").append(keshi_id);
    if (keshi_type != null) builder.append(", keshi_type=").append(keshi_type);
    if (enable_quiz_accumulative != null) builder.append(", enable_quiz_accumulative=").append(enable_quiz_accumulative);
    if (student_allow_enter_second_before_class != null) builder.append(", student_allow_enter_second_before_class=").append(student_allow_enter_second_before_class);
    if (enable_gesture != null) builder.append(", enable_gesture=").append(enable_gesture);
    if (next_room_id != null) builder.append(", next_room_id=").append(next_room_id);
    if (enable_voice_chat != null) builder.append(", enable_voice_chat=").append(enable_voice_chat);
    if (room_screen_type != null) builder.append(", room_screen_type=").append(room_screen_type);
    if (room_teach_type != null) builder.append(", room_teach_type=").append(room_teach_type);
    if (enable_board_text != null) builder.append(", enable_board_text=").append(enable_board_text);
    if (enable_stopwatch != null) builder.append(", enable_stopwatch=").append(enable_stopwatch);
    if (keshi_name != null) builder.append(", keshi_name=").append(keshi_name);
    if (enter_old_playback != null) builder.append(", enter_old_playback=").append(enter_old_playback);
    if (enable_attention != null) builder.append(", enable_attention=").append(enable_attention);
    if (enable_chat_wall != null) builder.append(", enable_chat_wall=").append(enable_chat_wall);
    if (enable_drawing_tools != null) builder.append(", enable_drawing_tools=").append(enable_drawing_tools);
    if (competition_config != null) builder.append(", competition_config=").append(competition_config);
    if (room_use_type != null) builder.append(", room_use_type=").append(room_use_type);
    if (TemporaryRoomCap != null) builder.append(", TemporaryRoomCap=").append(TemporaryRoomCap);
    // If nothing was appended, StringBuilder.replace clamps the end index to the empty length and
    // the result is "EVRoomExtra{}".
    return builder.replace(0, 2, "EVRoomExtra{").append('}').toString();
  }

  /**
   * Holds the values for one EVRoomExtra and is meant for a single owner, because its fields are
   * public and mutable. Each setter returns this for chaining. Assigning a field directly skips
   * the null-element check that the quit_warnings setter performs.
   */
  public static final class Builder extends Message.Builder<EVRoomExtra, Builder> {
    public Boolean enable_stimulate;

    /**
     * decode() appends to this list directly for each tag-2 record, so it must be mutable whenever
     * decoding uses this Builder.
     */
    public List<String> quit_warnings;

    public Boolean enable_collective_speech;

    public Boolean delay_restrict;

    public String max_delay_ts_ms;

    public Boolean enable_game;

    public Boolean enable_envelope;

    public Boolean enable_sale;

    public String banke_id;

    public String keci_id;

    public String keshi_id;

    public Integer keshi_type;

    public Boolean enable_quiz_accumulative;

    public Integer student_allow_enter_second_before_class;

    public Boolean enable_gesture;

    public String next_room_id;

    public Boolean enable_voice_chat;

    public RoomScreenType room_screen_type;

    public RoomTeachType room_teach_type;

    public Boolean enable_board_text;

    public Boolean enable_stopwatch;

    public String keshi_name;

    public Boolean enter_old_playback;

    public Boolean enable_attention;

    public Boolean enable_chat_wall;

    public Boolean enable_drawing_tools;

    /**
     * Left unseeded by the constructor, so it stays null until set.
     */
    public CompetitionConfig competition_config;

    public RoomUseType room_use_type;

    public Long TemporaryRoomCap;

    /**
     * Seeds every field except competition_config with its default, so both a freshly built
     * message and a decoded message lacking a tag carry defaults instead of nulls.
     */
    public Builder() {
      enable_stimulate = DEFAULT_ENABLE_STIMULATE;
      // Starts with a mutable list so decode and callers can add() elements before build().
      quit_warnings = Internal.newMutableList();
      enable_collective_speech = DEFAULT_ENABLE_COLLECTIVE_SPEECH;
      delay_restrict = DEFAULT_DELAY_RESTRICT;
      max_delay_ts_ms = DEFAULT_MAX_DELAY_TS_MS;
      enable_game = DEFAULT_ENABLE_GAME;
      enable_envelope = DEFAULT_ENABLE_ENVELOPE;
      enable_sale = DEFAULT_ENABLE_SALE;
      banke_id = DEFAULT_BANKE_ID;
      keci_id = DEFAULT_KECI_ID;
      keshi_id = DEFAULT_KESHI_ID;
      keshi_type = DEFAULT_KESHI_TYPE;
      enable_quiz_accumulative = DEFAULT_ENABLE_QUIZ_ACCUMULATIVE;
      student_allow_enter_second_before_class = DEFAULT_STUDENT_ALLOW_ENTER_SECOND_BEFORE_CLASS;
      enable_gesture = DEFAULT_ENABLE_GESTURE;
      next_room_id = DEFAULT_NEXT_ROOM_ID;
      enable_voice_chat = DEFAULT_ENABLE_VOICE_CHAT;
      room_screen_type = DEFAULT_ROOM_SCREEN_TYPE;
      room_teach_type = DEFAULT_ROOM_TEACH_TYPE;
      enable_board_text = DEFAULT_ENABLE_BOARD_TEXT;
      enable_stopwatch = DEFAULT_ENABLE_STOPWATCH;
      keshi_name = DEFAULT_KESHI_NAME;
      enter_old_playback = DEFAULT_ENTER_OLD_PLAYBACK;
      enable_attention = DEFAULT_ENABLE_ATTENTION;
      enable_chat_wall = DEFAULT_ENABLE_CHAT_WALL;
      enable_drawing_tools = DEFAULT_ENABLE_DRAWING_TOOLS;
      room_use_type = DEFAULT_ROOM_USE_TYPE;
      TemporaryRoomCap = DEFAULT_TEMPORARYROOMCAP;
    }

    /**
     * 教室开关-是否开启教学刺激
     */
    public Builder enable_stimulate(Boolean enable_stimulate) {
      this.enable_stimulate = enable_stimulate;
      return this;
    }

    /**
     * Rejects a null list or a null element by throwing. The list is stored by reference, so later
     * changes by the caller still show up until build() takes its copy.
     */
    public Builder quit_warnings(List<String> quit_warnings) {
      Internal.checkElementsNotNull(quit_warnings);
      this.quit_warnings = quit_warnings;
      return this;
    }

    /**
     * Passing null clears the flag, and the encoder then omits tag 3 entirely.
     */
    public Builder enable_collective_speech(Boolean enable_collective_speech) {
      this.enable_collective_speech = enable_collective_speech;
      return this;
    }

    public Builder delay_restrict(Boolean delay_restrict) {
      this.delay_restrict = delay_restrict;
      return this;
    }

    /**
     * 最大时延毫秒数
     */
    public Builder max_delay_ts_ms(String max_delay_ts_ms) {
      this.max_delay_ts_ms = max_delay_ts_ms;
      return this;
    }

    public Builder enable_game(Boolean enable_game) {
      this.enable_game = enable_game;
      return this;
    }

    public Builder enable_envelope(Boolean enable_envelope) {
      this.enable_envelope = enable_envelope;
      return this;
    }

    public Builder enable_sale(Boolean enable_sale) {
      this.enable_sale = enable_sale;
      return this;
    }

    /**
     * Accepts any string or null. A null value is left out of the encoding rather than sent as a
     * default.
     */
    public Builder banke_id(String banke_id) {
      this.banke_id = banke_id;
      return this;
    }

    public Builder keci_id(String keci_id) {
      this.keci_id = keci_id;
      return this;
    }

    public Builder keshi_id(String keshi_id) {
      this.keshi_id = keshi_id;
      return this;
    }

    /**
     * No range check. Any int is stored and later encoded as an INT32 varint.
     */
    public Builder keshi_type(Integer keshi_type) {
      this.keshi_type = keshi_type;
      return this;
    }

    public Builder enable_quiz_accumulative(Boolean enable_quiz_accumulative) {
      this.enable_quiz_accumulative = enable_quiz_accumulative;
      return this;
    }

    /**
     * 支持提前进入教室
     */
    public Builder student_allow_enter_second_before_class(
        Integer student_allow_enter_second_before_class) {
      this.student_allow_enter_second_before_class = student_allow_enter_second_before_class;
      return this;
    }

    public Builder enable_gesture(Boolean enable_gesture) {
      this.enable_gesture = enable_gesture;
      return this;
    }

    public Builder next_room_id(String next_room_id) {
      this.next_room_id = next_room_id;
      return this;
    }

    public Builder enable_voice_chat(Boolean enable_voice_chat) {
      this.enable_voice_chat = enable_voice_chat;
      return this;
    }

    /**
     * Accepts null, which leaves tag 18 out of the encoding and makes toString skip the field.
     */
    public Builder room_screen_type(RoomScreenType room_screen_type) {
      this.room_screen_type = room_screen_type;
      return this;
    }

    public Builder room_teach_type(RoomTeachType room_teach_type) {
      this.room_teach_type = room_teach_type;
      return this;
    }

    public Builder enable_board_text(Boolean enable_board_text) {
      this.enable_board_text = enable_board_text;
      return this;
    }

    /**
     * 启用秒表
     */
    public Builder enable_stopwatch(Boolean enable_stopwatch) {
      this.enable_stopwatch = enable_stopwatch;
      return this;
    }

    public Builder keshi_name(String keshi_name) {
      this.keshi_name = keshi_name;
      return this;
    }

    public Builder enter_old_playback(Boolean enter_old_playback) {
      this.enter_old_playback = enter_old_playback;
      return this;
    }

    public Builder enable_attention(Boolean enable_attention) {
      this.enable_attention = enable_attention;
      return this;
    }

    public Builder enable_chat_wall(Boolean enable_chat_wall) {
      this.enable_chat_wall = enable_chat_wall;
      return this;
    }

    public Builder enable_drawing_tools(Boolean enable_drawing_tools) {
      this.enable_drawing_tools = enable_drawing_tools;
      return this;
    }

    /**
     * Replaces the whole nested message. Nothing here merges a new value into the one already
     * present.
     */
    public Builder competition_config(CompetitionConfig competition_config) {
      this.competition_config = competition_config;
      return this;
    }

    /**
     * A null here omits tag 28 when encoding, whereas the Unknown constant is written out as a
     * number.
     */
    public Builder room_use_type(RoomUseType room_use_type) {
      this.room_use_type = room_use_type;
      return this;
    }

    /**
     * 临时教室上限人数
     */
    public Builder TemporaryRoomCap(Long TemporaryRoomCap) {
      this.TemporaryRoomCap = TemporaryRoomCap;
      return this;
    }

    /**
     * Combines the current fields with whatever unknown fields were gathered through
     * addUnknownField(s). Each call yields a new instance, so one Builder can produce several
     * messages.
     */
    @Override
    public EVRoomExtra build() {
      return new EVRoomExtra(this, buildUnknownFields());
    }
  }

  /**
   * Declared LENGTH_DELIMITED because, when this message is embedded in another one, it is written
   * as a length prefix followed by its bytes.
   */
  private static final class ProtoAdapter_EVRoomExtra extends ProtoAdapter<EVRoomExtra> {
    public ProtoAdapter_EVRoomExtra() {
      super(FieldEncoding.LENGTH_DELIMITED, EVRoomExtra.class);
    }

    /**
     * Must count exactly what encode writes, tag for tag, because the size is used to write the
     * length prefix when this message is nested. A null field contributes 0. For example,
     * enable_stimulate = true adds 2 bytes: key 1 << 3 = 8 in one byte, plus one value byte. Tag
     * 29 needs a two-byte key because 29 << 3 = 232 exceeds 127.
     */
    @Override
    public int encodedSize(EVRoomExtra value) {
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.enable_stimulate)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.quit_warnings)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.enable_collective_speech)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.delay_restrict)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.max_delay_ts_ms)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.enable_game)
          + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.enable_envelope)
          + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.enable_sale)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.banke_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.keci_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(11, value.keshi_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(12, value.keshi_type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(13, value.enable_quiz_accumulative)
          + ProtoAdapter.INT32.encodedSizeWithTag(14, value.student_allow_enter_second_before_class)
          + ProtoAdapter.BOOL.encodedSizeWithTag(15, value.enable_gesture)
          + ProtoAdapter.STRING.encodedSizeWithTag(16, value.next_room_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(17, value.enable_voice_chat)
          + RoomScreenType.ADAPTER.encodedSizeWithTag(18, value.room_screen_type)
          + RoomTeachType.ADAPTER.encodedSizeWithTag(19, value.room_teach_type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(20, value.enable_board_text)
          + ProtoAdapter.BOOL.encodedSizeWithTag(21, value.enable_stopwatch)
          + ProtoAdapter.STRING.encodedSizeWithTag(22, value.keshi_name)
          + ProtoAdapter.BOOL.encodedSizeWithTag(23, value.enter_old_playback)
          + ProtoAdapter.BOOL.encodedSizeWithTag(24, value.enable_attention)
          + ProtoAdapter.BOOL.encodedSizeWithTag(25, value.enable_chat_wall)
          + ProtoAdapter.BOOL.encodedSizeWithTag(26, value.enable_drawing_tools)
          + CompetitionConfig.ADAPTER.encodedSizeWithTag(27, value.competition_config)
          + RoomUseType.ADAPTER.encodedSizeWithTag(28, value.room_use_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(29, value.TemporaryRoomCap)
          + value.unknownFields().size();
    }

    /**
     * Writes known fields in ascending tag order and skips nulls, then writes the saved unknown
     * bytes unchanged. Re-encoding a decoded message therefore keeps foreign fields, but they move
     * to the end of the output.
     */
    @Override
    public void encode(ProtoWriter writer, EVRoomExtra value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enable_stimulate);
      // The repeated adapter writes one tag-2 record per element, and nothing at all for an empty
      // list.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.quit_warnings);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.enable_collective_speech);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.delay_restrict);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.max_delay_ts_ms);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.enable_game);
      ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.enable_envelope);
      ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.enable_sale);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.banke_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.keci_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, value.keshi_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 12, value.keshi_type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.enable_quiz_accumulative);
      ProtoAdapter.INT32.encodeWithTag(writer, 14, value.student_allow_enter_second_before_class);
      ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.enable_gesture);
      ProtoAdapter.STRING.encodeWithTag(writer, 16, value.next_room_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 17, value.enable_voice_chat);
      RoomScreenType.ADAPTER.encodeWithTag(writer, 18, value.room_screen_type);
      RoomTeachType.ADAPTER.encodeWithTag(writer, 19, value.room_teach_type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 20, value.enable_board_text);
      ProtoAdapter.BOOL.encodeWithTag(writer, 21, value.enable_stopwatch);
      ProtoAdapter.STRING.encodeWithTag(writer, 22, value.keshi_name);
      ProtoAdapter.BOOL.encodeWithTag(writer, 23, value.enter_old_playback);
      ProtoAdapter.BOOL.encodeWithTag(writer, 24, value.enable_attention);
      ProtoAdapter.BOOL.encodeWithTag(writer, 25, value.enable_chat_wall);
      ProtoAdapter.BOOL.encodeWithTag(writer, 26, value.enable_drawing_tools);
      CompetitionConfig.ADAPTER.encodeWithTag(writer, 27, value.competition_config);
      RoomUseType.ADAPTER.encodeWithTag(writer, 28, value.room_use_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 29, value.TemporaryRoomCap);
      // The unknown-field bytes already include their own keys, so they are written raw with no
      // added tag.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads key after key until nextTag returns -1 at the end of this message. A scalar tag seen
     * twice keeps the last value, because each setter overwrites the one before. Fields never seen
     * keep the Builder defaults.
     */
    @Override
    public EVRoomExtra decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.enable_stimulate(ProtoAdapter.BOOL.decode(reader)); break;
          // Appends rather than replaces, so records "a" and then "b" under tag 2 give the list
          // ["a", "b"].
          case 2: builder.quit_warnings.add(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.enable_collective_speech(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.delay_restrict(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.max_delay_ts_ms(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.enable_game(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.enable_envelope(ProtoAdapter.BOOL.decode(reader)); break;
          case 8: builder.enable_sale(ProtoAdapter.BOOL.decode(reader)); break;
          case 9: builder.banke_id(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.keci_id(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.keshi_id(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.keshi_type(ProtoAdapter.INT32.decode(reader)); break;
          case 13: builder.enable_quiz_accumulative(ProtoAdapter.BOOL.decode(reader)); break;
          case 14: builder.student_allow_enter_second_before_class(ProtoAdapter.INT32.decode(reader)); break;
          case 15: builder.enable_gesture(ProtoAdapter.BOOL.decode(reader)); break;
          case 16: builder.next_room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 17: builder.enable_voice_chat(ProtoAdapter.BOOL.decode(reader)); break;
          // When the number read has no matching RoomScreenType constant, the adapter throws. The
          // catch records that number as a varint unknown field under tag 18, and the field keeps
          // its previous value.
          case 18: {
            try {
              builder.room_screen_type(RoomScreenType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Handles unmappable numbers the same way as tag 18, keeping them under tag 19 instead.
          case 19: {
            try {
              builder.room_teach_type(RoomTeachType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 20: builder.enable_board_text(ProtoAdapter.BOOL.decode(reader)); break;
          case 21: builder.enable_stopwatch(ProtoAdapter.BOOL.decode(reader)); break;
          case 22: builder.keshi_name(ProtoAdapter.STRING.decode(reader)); break;
          case 23: builder.enter_old_playback(ProtoAdapter.BOOL.decode(reader)); break;
          case 24: builder.enable_attention(ProtoAdapter.BOOL.decode(reader)); break;
          case 25: builder.enable_chat_wall(ProtoAdapter.BOOL.decode(reader)); break;
          case 26: builder.enable_drawing_tools(ProtoAdapter.BOOL.decode(reader)); break;
          // Decodes the length-prefixed nested message. A second tag-27 record replaces the first
          // rather than being merged into it.
          case 27: builder.competition_config(CompetitionConfig.ADAPTER.decode(reader)); break;
          // Handles unmappable numbers the same way as tags 18 and 19, keeping them under tag 28.
          case 28: {
            try {
              builder.room_use_type(RoomUseType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 29: builder.TemporaryRoomCap(ProtoAdapter.INT64.decode(reader)); break;
          // Any tag outside 1–29 is consumed here so decoding can continue. The reader keeps its
          // bytes, and they come back from endMessageAndGetUnknownFields.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Has to run after the loop using the token from beginMessage, which closes this message's
      // bounds and returns the unknown fields collected during the loop.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Clears the unknown fields and passes competition_config through its own redact. No field of
     * this message is marked for redaction, so all its own values come out unchanged.
     */
    @Override
    public EVRoomExtra redact(EVRoomExtra value) {
      Builder builder = value.newBuilder();
      // Only runs when the nested config is present, since redact is given a non-null value.
      if (builder.competition_config != null) builder.competition_config = CompetitionConfig.ADAPTER.redact(builder.competition_config);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
