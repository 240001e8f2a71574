/*
 * Bundles 28 optional fields into one protobuf message: two signed 64-bit numbers and a RoomStatus
 * at tags 1 to 3, then 25 nested FsmField messages at tags 4 to 28. ProtoAdapter_Fsm converts
 * between bytes and instances, building through the mutable Builder, whose constructor supplies
 * the defaults for tags 1 to 3. newBuilder copies an instance back into a Builder. Tags not listed
 * here, and room status numbers with no RoomStatus constant, are preserved as unknown bytes so
 * they survive decoding and re-encoding. Instances also travel through Android parcels via
 * CREATOR.
 */
package edu.drariza.common;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

public final class Fsm extends AndroidMessage<Fsm, Fsm.Builder> {
  /**
   * Created before CREATOR, which captures it during static initialisation, and passed to every
   * instance's super constructor. Reordering these static fields would hand newCreator a null
   * adapter.
   */
  public static final ProtoAdapter<Fsm> ADAPTER = new ProtoAdapter_Fsm();

  /**
   * Lets Android rebuild an Fsm from a Parcel. AndroidMessage.newCreator reads it back through
   * ADAPTER, so parcel contents follow the same tag layout as the protobuf bytes.
   */
  public static final Parcelable.Creator<Fsm> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder constructor, and so by decode. The public
   * constructors store whatever they are given, so an Fsm constructed with a null seq_id keeps it
   * null.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;
  public static final Fsm.RoomStatus DEFAULT_ROOM_STATUS = Fsm.RoomStatus.Unknown;
  public static final Long DEFAULT_UPDATE_TIME_MS = 0L;

  /**
   * Tag 1, a signed 64-bit value held as a nullable Long, so absence can be told apart from 0 when
   * the message is constructed directly. After decode it is 0 if the tag was missing.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  /**
   * Tag 2. A number read from the wire that has no RoomStatus constant never reaches this field.
   * Decode instead stores that number among the unknown bytes, and this field keeps its earlier
   * value, Unknown by default.
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.Fsm$RoomStatus#ADAPTER"
  )
  public final Fsm.RoomStatus room_status;

  /**
   * Tag 3, another signed 64-bit value. The code applies no unit conversion or range check, so any
   * Long, including a negative one, round-trips as given.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long update_time_ms;

  /**
   * Tags 4 to 28 are all of type FsmField, encoded as nested length-delimited messages through
   * FsmField.ADAPTER. A null slot means the tag is absent and adds no bytes. Because they share
   * one type, the field name alone decides which tag a value lands on.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField page;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField quiz;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField player;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField chat;

  @WireField(
      tag = 8,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField equipment;

  @WireField(
      tag = 9,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField link_mic;

  @WireField(
      tag = 10,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField compete;

  @WireField(
      tag = 11,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField game;

  @WireField(
      tag = 12,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField envelope;

  @WireField(
      tag = 13,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField follow;

  @WireField(
      tag = 14,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField gesture;

  @WireField(
      tag = 15,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField private_chat;

  @WireField(
      tag = 16,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField close_info;

  @WireField(
      tag = 17,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField audit;

  @WireField(
      tag = 18,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField sale;

  @WireField(
      tag = 19,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField sign;

  @WireField(
      tag = 20,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField ballot;

  @WireField(
      tag = 21,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField stopwatch;

  @WireField(
      tag = 22,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField photo_wall;

  @WireField(
      tag = 23,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField survey;

  @WireField(
      tag = 24,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField vote;

  @WireField(
      tag = 25,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField stage;

  @WireField(
      tag = 26,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField doodle;

  @WireField(
      tag = 27,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField buzzer;

  /**
   * Highest declared tag; decode sends any larger tag number to the unknown bytes.
   */
  @WireField(
      tag = 28,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField auth_data;

  /**
   * Convenience form with empty unknown bytes. Its 28 parameters follow tag order, and 25 of them
   * share the FsmField type, so swapping two arguments compiles silently and moves the data to the
   * wrong tag. The Builder's named setters avoid this.
   */
  public Fsm(Long seq_id, Fsm.RoomStatus room_status, Long update_time_ms, FsmField page, FsmField quiz, FsmField player, FsmField chat, FsmField equipment, FsmField link_mic, FsmField compete, FsmField game, FsmField envelope, FsmField follow, FsmField gesture, FsmField private_chat, FsmField close_info, FsmField audit, FsmField sale, FsmField sign, FsmField ballot, FsmField stopwatch, FsmField photo_wall, FsmField survey, FsmField vote, FsmField stage, FsmField doodle, FsmField buzzer, FsmField auth_data) {
    // Passes ByteString.EMPTY, so an Fsm made this way equals a decoded one only if the decoded
    // one had no unknown bytes.
    this(seq_id, room_status, update_time_ms, page, quiz, player, chat, equipment, link_mic, compete, game, envelope, follow, gesture, private_chat, close_info, audit, sale, sign, ballot, stopwatch, photo_wall, survey, vote, stage, doodle, buzzer, auth_data, ByteString.EMPTY);
  }

  public Fsm(Long seq_id, Fsm.RoomStatus room_status, Long update_time_ms, FsmField page, FsmField quiz, FsmField player, FsmField chat, FsmField equipment, FsmField link_mic, FsmField compete, FsmField game, FsmField envelope, FsmField follow, FsmField gesture, FsmField private_chat, FsmField close_info, FsmField audit, FsmField sale, FsmField sign, FsmField ballot, FsmField stopwatch, FsmField photo_wall, FsmField survey, FsmField vote, FsmField stage, FsmField doodle, FsmField buzzer, FsmField auth_data, ByteString unknownFields) {
    // Hands ADAPTER and the unknown bytes to the base class, which keeps them for encoding and for
    // the unknownFields() calls made by equals, hashCode and the adapter.
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
    this.room_status = room_status;
    this.update_time_ms = update_time_ms;
    this.page = page;
    this.quiz = quiz;
    this.player = player;
    this.chat = chat;
    this.equipment = equipment;
    this.link_mic = link_mic;
    this.compete = compete;
    this.game = game;
    this.envelope = envelope;
    this.follow = follow;
    this.gesture = gesture;
    this.private_chat = private_chat;
    this.close_info = close_info;
    this.audit = audit;
    this.sale = sale;
    this.sign = sign;
    this.ballot = ballot;
    this.stopwatch = stopwatch;
    this.photo_wall = photo_wall;
    this.survey = survey;
    this.vote = vote;
    this.stage = stage;
    this.doodle = doodle;
    this.buzzer = buzzer;
    this.auth_data = auth_data;
  }

  @Override
  public Builder newBuilder() {
    // Copies each reference as is, so nested FsmField values are shared with this instance rather
    // than duplicated, and then appends the unknown bytes. Calling build() on the result without
    // changes gives an Fsm equal to this one.
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.room_status = room_status;
    builder.update_time_ms = update_time_ms;
    builder.page = page;
    builder.quiz = quiz;
    builder.player = player;
    builder.chat = chat;
    builder.equipment = equipment;
    builder.link_mic = link_mic;
    builder.compete = compete;
    builder.game = game;
    builder.envelope = envelope;
    builder.follow = follow;
    builder.gesture = gesture;
    builder.private_chat = private_chat;
    builder.close_info = close_info;
    builder.audit = audit;
    builder.sale = sale;
    builder.sign = sign;
    builder.ballot = ballot;
    builder.stopwatch = stopwatch;
    builder.photo_wall = photo_wall;
    builder.survey = survey;
    builder.vote = vote;
    builder.stage = stage;
    builder.doodle = doodle;
    builder.buzzer = buzzer;
    builder.auth_data = auth_data;
    // Unknown bytes are added last, so a later clearUnknownFields on the builder, as redact does,
    // removes only them and leaves the copied fields in place.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Fsm)) return false;
    Fsm o = (Fsm) other;
    // Compares unknown bytes first, then every field in tag order using Internal.equals, under
    // which two nulls are equal and null never equals a value. An Fsm constructed with seq_id null
    // therefore differs from one with seq_id 0.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(room_status, o.room_status)
        && Internal.equals(update_time_ms, o.update_time_ms)
        && Internal.equals(page, o.page)
        && Internal.equals(quiz, o.quiz)
        && Internal.equals(player, o.player)
        && Internal.equals(chat, o.chat)
        && Internal.equals(equipment, o.equipment)
        && Internal.equals(link_mic, o.link_mic)
        && Internal.equals(compete, o.compete)
        && Internal.equals(game, o.game)
        && Internal.equals(envelope, o.envelope)
        && Internal.equals(follow, o.follow)
        && Internal.equals(gesture, o.gesture)
        && Internal.equals(private_chat, o.private_chat)
        && Internal.equals(close_info, o.close_info)
        && Internal.equals(audit, o.audit)
        && Internal.equals(sale, o.sale)
        && Internal.equals(sign, o.sign)
        && Internal.equals(ballot, o.ballot)
        && Internal.equals(stopwatch, o.stopwatch)
        && Internal.equals(photo_wall, o.photo_wall)
        && Internal.equals(survey, o.survey)
        && Internal.equals(vote, o.vote)
        && Internal.equals(stage, o.stage)
        && Internal.equals(doodle, o.doodle)
        && Internal.equals(buzzer, o.buzzer)
        && Internal.equals(auth_data, o.auth_data);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, with 0 standing for not yet computed. The 28-field fold
    // therefore runs once per instance, unless it happens to produce 0, in which case it runs on
    // every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each line multiplies the running value by 37 and adds the next field's hash, with a null
      // field adding 0, and int overflow simply wraps. With every field null and unknown-byte hash
      // U, the result is U times 37 raised to the 28th power, truncated to 32 bits.
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (room_status != null ? room_status.hashCode() : 0);
      result = result * 37 + (update_time_ms != null ? update_time_ms.hashCode() : 0);
      result = result * 37 + (page != null ? page.hashCode() : 0);
      result = result * 37 + (quiz != null ? quiz.hashCode() : 0);
      result = result * 37 + (player != null ? player.hashCode() : 0);
      result = result * 37 + (chat != null ? chat.hashCode() : 0);
      result = result * 37 + (equipment != null ? equipment.hashCode() : 0);
      result = result * 37 + (link_mic != null ? link_mic.hashCode() : 0);
      result = result * 37 + (compete != null ? compete.hashCode() : 0);
      result = result * 37 + (game != null ? game.hashCode() : 0);
      result = result * 37 + (envelope != null ? envelope.hashCode() : 0);
      result = result * 37 + (follow != null ? follow.hashCode() : 0);
      result = result * 37 + (gesture != null ? gesture.hashCode() : 0);
      result = result * 37 + (private_chat != null ? private_chat.hashCode() : 0);
      result = result * 37 + (close_info != null ? close_info.hashCode() : 0);
      result = result * 37 + (audit != null ? audit.hashCode() : 0);
      result = result * 37 + (sale != null ? sale.hashCode() : 0);
      result = result * 37 + (sign != null ? sign.hashCode() : 0);
      result = result * 37 + (ballot != null ? ballot.hashCode() : 0);
      result = result * 37 + (stopwatch != null ? stopwatch.hashCode() : 0);
      result = result * 37 + (photo_wall != null ? photo_wall.hashCode() : 0);
      result = result * 37 + (survey != null ? survey.hashCode() : 0);
      result = result * 37 + (vote != null ? vote.hashCode() : 0);
      result = result * 37 + (stage != null ? stage.hashCode() : 0);
      result = result * 37 + (doodle != null ? doodle.hashCode() : 0);
      result = result * 37 + (buzzer != null ? buzzer.hashCode() : 0);
      result = result * 37 + (auth_data != null ? auth_data.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields appear, each behind ", ". For an Fsm constructed with only seq_id 5 and
    // room_status Close, the text is Fsm{seq_id=5, room_status=Close}.
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (room_status != null) builder.append(", room_status=").append(room_status);
    if (update_time_ms != null) builder.append(", update_time_ms=").append(update_time_ms);
    if (page != null) builder.append(", page=").append(page);
    if (quiz != null) builder.append(", quiz=").append(quiz);
    if (player != null) builder.append(", player=").append(player);
    if (chat != null) builder.append(", chat=").append(chat);
    if (equipment != null) builder.append(", equipment=").append(equipment);
    if (link_mic != null) builder.append(", link_mic=").append(link_mic);
    if (compete != null) builder.append(", compete=").append(compete);
    if (game != null) builder.append(", game=").append(game);
    if (envelope != null) builder.append(", envelope=").append(envelope);
    if (follow != null) builder.append(", follow=").append(follow);
    if (gesture != null) builder.append(", gesture=").append(gesture);
    if (private_chat != null) builder.append(", private_chat=").append(private_chat);
    if (close_info != null) builder.append(", close_info=").append(close_info);
    if (audit != null) builder.append(", audit=").append(audit);
    if (sale != null) builder.append(", sale=").append(sale);
    if (sign != null) builder.append(", sign=").append(sign);
    if (ballot != null) builder.append(", ballot=").append(ballot);
    if (stopwatch != null) builder.append(", stopwatch=").append(stopwatch);
    if (photo_wall != null) builder.append(", photo_wall=").append(photo_wall);
    if (survey != null) builder.append(", survey=").append(survey);
    if (vote != null) builder.append(", vote=").append(vote);
    if (stage != null) builder.append(", stage=").append(stage);
    if (doodle != null) builder.append(", doodle=").append(doodle);
    if (buzzer != null) builder.append(", buzzer=").append(buzzer);
    if (auth_data != null) builder.append(", auth_data=").append(auth_data);
    // replace overwrites the leading ", " of the first field with the prefix. When nothing was
    // appended it just inserts the prefix, giving Fsm{}.
    return builder.replace(0, 2, "Fsm{").append('}').toString();
  }

  /**
   * Mutable counterpart of Fsm whose public fields can be assigned directly or through the
   * chaining setters below. Nothing is checked until build(), and build() itself accepts nulls
   * everywhere.
   */
  public static final class Builder extends Message.Builder<Fsm, Builder> {
    public Long seq_id;
    public Fsm.RoomStatus room_status;
    public Long update_time_ms;
    public FsmField page;
    public FsmField quiz;
    public FsmField player;
    public FsmField chat;
    public FsmField equipment;
    public FsmField link_mic;
    public FsmField compete;
    public FsmField game;
    public FsmField envelope;
    public FsmField follow;
    public FsmField gesture;
    public FsmField private_chat;
    public FsmField close_info;
    public FsmField audit;
    public FsmField sale;
    public FsmField sign;
    public FsmField ballot;
    public FsmField stopwatch;
    public FsmField photo_wall;
    public FsmField survey;
    public FsmField vote;
    public FsmField stage;
    public FsmField doodle;
    public FsmField buzzer;
    public FsmField auth_data;

    public Builder() {
      // Only tags 1 to 3 get defaults (0, Unknown, 0), and the 25 FsmField slots start null.
      // decode starts from this constructor, so input lacking those tags still yields the defaults
      // rather than null.
      seq_id = DEFAULT_SEQ_ID;
      room_status = DEFAULT_ROOM_STATUS;
      update_time_ms = DEFAULT_UPDATE_TIME_MS;
    }

    /**
     * Each setter stores its argument unchanged, null included, and returns this so calls can be
     * chained, e.g. new Builder().seq_id(5L).room_status(Fsm.RoomStatus.Close).build().
     */
    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder room_status(Fsm.RoomStatus room_status) {
      this.room_status = room_status;
      return this;
    }

    public Builder update_time_ms(Long update_time_ms) {
      this.update_time_ms = update_time_ms;
      return this;
    }

    /**
     * Setting a nested field replaces any earlier value whole and nothing merges two FsmField
     * values. This is also why a repeated tag in decode keeps only the last one.
     */
    public Builder page(FsmField page) {
      this.page = page;
      return this;
    }

    public Builder quiz(FsmField quiz) {
      this.quiz = quiz;
      return this;
    }

    public Builder player(FsmField player) {
      this.player = player;
      return this;
    }

    public Builder chat(FsmField chat) {
      this.chat = chat;
      return this;
    }

    public Builder equipment(FsmField equipment) {
      this.equipment = equipment;
      return this;
    }

    public Builder link_mic(FsmField link_mic) {
      this.link_mic = link_mic;
      return this;
    }

    public Builder compete(FsmField compete) {
      this.compete = compete;
      return this;
    }

    public Builder game(FsmField game) {
      this.game = game;
      return this;
    }

    public Builder envelope(FsmField envelope) {
      this.envelope = envelope;
      return this;
    }

    public Builder follow(FsmField follow) {
      this.follow = follow;
      return this;
    }

    public Builder gesture(FsmField gesture) {
      this.gesture = gesture;
      return this;
    }

    public Builder private_chat(FsmField private_chat) {
      this.private_chat = private_chat;
      return this;
    }

    public Builder close_info(FsmField close_info) {
      this.close_info = close_info;
      return this;
    }

    public Builder audit(FsmField audit) {
      this.audit = audit;
      return this;
    }

    public Builder sale(FsmField sale) {
      this.sale = sale;
      return this;
    }

    public Builder sign(FsmField sign) {
      this.sign = sign;
      return this;
    }

    public Builder ballot(FsmField ballot) {
      this.ballot = ballot;
      return this;
    }

    public Builder stopwatch(FsmField stopwatch) {
      this.stopwatch = stopwatch;
      return this;
    }

    public Builder photo_wall(FsmField photo_wall) {
      this.photo_wall = photo_wall;
      return this;
    }

    public Builder survey(FsmField survey) {
      this.survey = survey;
      return this;
    }

    public Builder vote(FsmField vote) {
      this.vote = vote;
      return this;
    }

    public Builder stage(FsmField stage) {
      this.stage = stage;
      return this;
    }

    public Builder doodle(FsmField doodle) {
      this.doodle = doodle;
      return this;
    }

    public Builder buzzer(FsmField buzzer) {
      this.buzzer = buzzer;
      return this;
    }

    public Builder auth_data(FsmField auth_data) {
      this.auth_data = auth_data;
      return this;
    }

    @Override
    public Fsm build() {
      // Argument order must match the 29-parameter constructor, with buildUnknownFields() last.
      return new Fsm(seq_id, room_status, update_time_ms, page, quiz, player, chat, equipment, link_mic, compete, game, envelope, follow, gesture, private_chat, close_info, audit, sale, sign, ballot, stopwatch, photo_wall, survey, vote, stage, doodle, buzzer, auth_data, buildUnknownFields());
    }
  }

  /**
   * Single codec for Fsm. encodedSize, encode and decode must use the same tag number and adapter
   * for each field, or bytes written by one would be misread by another.
   */
  private static final class ProtoAdapter_Fsm extends ProtoAdapter<Fsm> {

    public ProtoAdapter_Fsm() {
      // LENGTH_DELIMITED tells an enclosing message to write an Fsm with a length prefix.
      super(FieldEncoding.LENGTH_DELIMITED, Fsm.class);
    }

    @Override
    public int encodedSize(Fsm value) {
      // Adds each field's tagged size, 0 for a null field, plus the stored unknown bytes. The
      // total has to match encode byte for byte, since an enclosing message writes it as the
      // length prefix before calling encode.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
          + Fsm.RoomStatus.ADAPTER.encodedSizeWithTag(2, value.room_status)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.update_time_ms)
          + FsmField.ADAPTER.encodedSizeWithTag(4, value.page)
          + FsmField.ADAPTER.encodedSizeWithTag(5, value.quiz)
          + FsmField.ADAPTER.encodedSizeWithTag(6, value.player)
          + FsmField.ADAPTER.encodedSizeWithTag(7, value.chat)
          + FsmField.ADAPTER.encodedSizeWithTag(8, value.equipment)
          + FsmField.ADAPTER.encodedSizeWithTag(9, value.link_mic)
          + FsmField.ADAPTER.encodedSizeWithTag(10, value.compete)
          + FsmField.ADAPTER.encodedSizeWithTag(11, value.game)
          + FsmField.ADAPTER.encodedSizeWithTag(12, value.envelope)
          + FsmField.ADAPTER.encodedSizeWithTag(13, value.follow)
          + FsmField.ADAPTER.encodedSizeWithTag(14, value.gesture)
          + FsmField.ADAPTER.encodedSizeWithTag(15, value.private_chat)
          + FsmField.ADAPTER.encodedSizeWithTag(16, value.close_info)
          + FsmField.ADAPTER.encodedSizeWithTag(17, value.audit)
          + FsmField.ADAPTER.encodedSizeWithTag(18, value.sale)
          + FsmField.ADAPTER.encodedSizeWithTag(19, value.sign)
          + FsmField.ADAPTER.encodedSizeWithTag(20, value.ballot)
          + FsmField.ADAPTER.encodedSizeWithTag(21, value.stopwatch)
          + FsmField.ADAPTER.encodedSizeWithTag(22, value.photo_wall)
          + FsmField.ADAPTER.encodedSizeWithTag(23, value.survey)
          + FsmField.ADAPTER.encodedSizeWithTag(24, value.vote)
          + FsmField.ADAPTER.encodedSizeWithTag(25, value.stage)
          + FsmField.ADAPTER.encodedSizeWithTag(26, value.doodle)
          + FsmField.ADAPTER.encodedSizeWithTag(27, value.buzzer)
          + FsmField.ADAPTER.encodedSizeWithTag(28, value.auth_data)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Fsm value) throws IOException {
      // Writes known fields in ascending tag order and the unknown bytes last. Re-encoded output
      // therefore places any preserved unknown data after all known fields, wherever it sat in the
      // input.
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
      Fsm.RoomStatus.ADAPTER.encodeWithTag(writer, 2, value.room_status);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.update_time_ms);
      FsmField.ADAPTER.encodeWithTag(writer, 4, value.page);
      FsmField.ADAPTER.encodeWithTag(writer, 5, value.quiz);
      FsmField.ADAPTER.encodeWithTag(writer, 6, value.player);
      FsmField.ADAPTER.encodeWithTag(writer, 7, value.chat);
      FsmField.ADAPTER.encodeWithTag(writer, 8, value.equipment);
      FsmField.ADAPTER.encodeWithTag(writer, 9, value.link_mic);
      FsmField.ADAPTER.encodeWithTag(writer, 10, value.compete);
      FsmField.ADAPTER.encodeWithTag(writer, 11, value.game);
      FsmField.ADAPTER.encodeWithTag(writer, 12, value.envelope);
      FsmField.ADAPTER.encodeWithTag(writer, 13, value.follow);
      FsmField.ADAPTER.encodeWithTag(writer, 14, value.gesture);
      FsmField.ADAPTER.encodeWithTag(writer, 15, value.private_chat);
      FsmField.ADAPTER.encodeWithTag(writer, 16, value.close_info);
      FsmField.ADAPTER.encodeWithTag(writer, 17, value.audit);
      FsmField.ADAPTER.encodeWithTag(writer, 18, value.sale);
      FsmField.ADAPTER.encodeWithTag(writer, 19, value.sign);
      FsmField.ADAPTER.encodeWithTag(writer, 20, value.ballot);
      FsmField.ADAPTER.encodeWithTag(writer, 21, value.stopwatch);
      FsmField.ADAPTER.encodeWithTag(writer, 22, value.photo_wall);
      FsmField.ADAPTER.encodeWithTag(writer, 23, value.survey);
      FsmField.ADAPTER.encodeWithTag(writer, 24, value.vote);
      FsmField.ADAPTER.encodeWithTag(writer, 25, value.stage);
      FsmField.ADAPTER.encodeWithTag(writer, 26, value.doodle);
      FsmField.ADAPTER.encodeWithTag(writer, 27, value.buzzer);
      FsmField.ADAPTER.encodeWithTag(writer, 28, value.auth_data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Fsm decode(ProtoReader reader) throws IOException {
      // A fresh Builder supplies the defaults for tags 1 to 3 before any input is read.
      Builder builder = new Builder();
      // The token returned here is passed to endMessageAndGetUnknownFields below; the pair
      // brackets this message's bytes inside an enclosing stream.
      long token = reader.beginMessage();
      // nextTag returns -1 when this message's bytes are used up. A tag seen twice is applied
      // twice through its setter, so the later value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          // RoomStatus.ADAPTER throws when the number has no constant, for example 9. The catch
          // records 9 as a varint unknown field under tag 2, so encode writes it back, while
          // room_status keeps its previous value, Unknown by default.
          case 2: {
            try {
              builder.room_status(Fsm.RoomStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.update_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          // Each nested FsmField is decoded recursively by FsmField.ADAPTER from the
          // length-delimited bytes under its tag. An exception there propagates out of this
          // decode.
          case 4: builder.page(FsmField.ADAPTER.decode(reader)); break;
          case 5: builder.quiz(FsmField.ADAPTER.decode(reader)); break;
          case 6: builder.player(FsmField.ADAPTER.decode(reader)); break;
          case 7: builder.chat(FsmField.ADAPTER.decode(reader)); break;
          case 8: builder.equipment(FsmField.ADAPTER.decode(reader)); break;
          case 9: builder.link_mic(FsmField.ADAPTER.decode(reader)); break;
          case 10: builder.compete(FsmField.ADAPTER.decode(reader)); break;
          case 11: builder.game(FsmField.ADAPTER.decode(reader)); break;
          case 12: builder.envelope(FsmField.ADAPTER.decode(reader)); break;
          case 13: builder.follow(FsmField.ADAPTER.decode(reader)); break;
          case 14: builder.gesture(FsmField.ADAPTER.decode(reader)); break;
          case 15: builder.private_chat(FsmField.ADAPTER.decode(reader)); break;
          case 16: builder.close_info(FsmField.ADAPTER.decode(reader)); break;
          case 17: builder.audit(FsmField.ADAPTER.decode(reader)); break;
          case 18: builder.sale(FsmField.ADAPTER.decode(reader)); break;
          case 19: builder.sign(FsmField.ADAPTER.decode(reader)); break;
          case 20: builder.ballot(FsmField.ADAPTER.decode(reader)); break;
          case 21: builder.stopwatch(FsmField.ADAPTER.decode(reader)); break;
          case 22: builder.photo_wall(FsmField.ADAPTER.decode(reader)); break;
          case 23: builder.survey(FsmField.ADAPTER.decode(reader)); break;
          case 24: builder.vote(FsmField.ADAPTER.decode(reader)); break;
          case 25: builder.stage(FsmField.ADAPTER.decode(reader)); break;
          case 26: builder.doodle(FsmField.ADAPTER.decode(reader)); break;
          case 27: builder.buzzer(FsmField.ADAPTER.decode(reader)); break;
          case 28: builder.auth_data(FsmField.ADAPTER.decode(reader)); break;
          // Any other tag, including numbers above 28, is consumed by readUnknownField and kept
          // for endMessageAndGetUnknownFields, so unrecognised data neither aborts decoding nor is
          // lost.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects the unknown bytes gathered by readUnknownField and appends them to any added by
      // the tag 2 catch; build() then combines them with the known fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Fsm redact(Fsm value) {
      // Starts from a full copy and replaces each non-null nested FsmField with its redacted form;
      // null slots stay null. seq_id, room_status and update_time_ms are left untouched because
      // none of their @WireField annotations marks them redacted.
      Builder builder = value.newBuilder();
      // Each line redacts one nested message on the builder, so a new FsmField tag would need its
      // own line here to be redacted.
      if (builder.page != null) builder.page = FsmField.ADAPTER.redact(builder.page);
      if (builder.quiz != null) builder.quiz = FsmField.ADAPTER.redact(builder.quiz);
      if (builder.player != null) builder.player = FsmField.ADAPTER.redact(builder.player);
      if (builder.chat != null) builder.chat = FsmField.ADAPTER.redact(builder.chat);
      if (builder.equipment != null) builder.equipment = FsmField.ADAPTER.redact(builder.equipment);
      if (builder.link_mic != null) builder.link_mic = FsmField.ADAPTER.redact(builder.link_mic);
      if (builder.compete != null) builder.compete = FsmField.ADAPTER.redact(builder.compete);
      if (builder.game != null) builder.game = FsmField.ADAPTER.redact(builder.game);
      if (builder.envelope != null) builder.envelope = FsmField.ADAPTER.redact(builder.envelope);
      if (builder.follow != null) builder.follow = FsmField.ADAPTER.redact(builder.follow);
      if (builder.gesture != null) builder.gesture = FsmField.ADAPTER.redact(builder.gesture);
      if (builder.private_chat != null) builder.private_chat = FsmField.ADAPTER.redact(builder.private_chat);
      if (builder.close_info != null) builder.close_info = FsmField.ADAPTER.redact(builder.close_info);
      if (builder.audit != null) builder.audit = FsmField.ADAPTER.redact(builder.audit);
      if (builder.sale != null) builder.sale = FsmField.ADAPTER.redact(builder.sale);
      if (builder.sign != null) builder.sign = FsmField.ADAPTER.redact(builder.sign);
      if (builder.ballot != null) builder.ballot = FsmField.ADAPTER.redact(builder.ballot);
      if (builder.stopwatch != null) builder.stopwatch = FsmField.ADAPTER.redact(builder.stopwatch);
      if (builder.photo_wall != null) builder.photo_wall = FsmField.ADAPTER.redact(builder.photo_wall);
      if (builder.survey != null) builder.survey = FsmField.ADAPTER.redact(builder.survey);
      if (builder.vote != null) builder.vote = FsmField.ADAPTER.redact(builder.vote);
      if (builder.stage != null) builder.stage = FsmField.ADAPTER.redact(builder.stage);
      if (builder.doodle != null) builder.doodle = FsmField.ADAPTER.redact(builder.doodle);
      if (builder.buzzer != null) builder.buzzer = FsmField.ADAPTER.redact(builder.buzzer);
      if (builder.auth_data != null) builder.auth_data = FsmField.ADAPTER.redact(builder.auth_data);
      // Unknown bytes are dropped too, including any unmatched room status number that decode
      // stored there. A redacted Fsm can therefore differ from its input even when no nested field
      // changed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Room status values numbered 0 to 5 on the wire. getValue supplies the number encode writes,
   * and fromValue maps a decoded number back.
   */
  public static enum RoomStatus implements WireEnum {
    Unknown(0),

    Inactive(1),

    BeforeTeaching(2),

    DuringTeaching(3),

    AfterTeaching(4),

    Close(5);

    public static final ProtoAdapter<RoomStatus> ADAPTER = new ProtoAdapter_RoomStatus();

    private final int value;

    RoomStatus(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static RoomStatus fromValue(int value) {
      // Numbers outside 0 to 5 return null, which makes ADAPTER throw the
      // EnumConstantNotFoundException that decode catches for tag 2.
      switch (value) {
        case 0: return Unknown;
        case 1: return Inactive;
        case 2: return BeforeTeaching;
        case 3: return DuringTeaching;
        case 4: return AfterTeaching;
        case 5: return Close;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Adapter behind field 2. It defers to fromValue, so a constant added without a case there
     * would decode as unknown.
     */
    private static final class ProtoAdapter_RoomStatus extends EnumAdapter<RoomStatus> {
      ProtoAdapter_RoomStatus() {
        super(RoomStatus.class);
      }

      @Override
      protected RoomStatus fromValue(int value) {
        return RoomStatus.fromValue(value);
      }
    }
  }
}
