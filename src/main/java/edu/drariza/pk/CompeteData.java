/*
 * An immutable Wire protobuf message that describes a competition round: its type, id, index,
 * business line, update time and praise switch, plus its competition, rule and cooperation modes.
 * Builder starts every field at a non-null default, setters overwrite those values, and build()
 * snapshots them with any unknown-field bytes. The nested adapter writes tags 1 to 9 in order and
 * then the retained unknown bytes. decode reverses this, keeping unrecognized enum numbers and
 * unknown tags as unknown fields, so a read followed by a write passes them through. equals and
 * hashCode cover all nine fields plus those bytes.
 */
package edu.drariza.pk;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.CompetitionMode;
import edu.drariza.common.CooperationMode;

import java.io.IOException;

import okio.ByteString;

public final class CompeteData extends AndroidMessage<CompeteData, CompeteData.Builder> {
  public static final ProtoAdapter<CompeteData> ADAPTER = new ProtoAdapter_CompeteData();

  /**
   * Parceling goes through ADAPTER, so a parcelled instance is carried as its protobuf encoding.
   */
  public static final Parcelable.Creator<CompeteData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final RoundType DEFAULT_ROUND_TYPE = RoundType.RoundTypeUnknown;

  public static final String DEFAULT_ROUND_ID = "";

  public static final PraiseSwitch DEFAULT_PRAISE_SWITCH = PraiseSwitch.PraiseSwitchUnknown;

  public static final String DEFAULT_BIZ_ID = "";

  public static final String DEFAULT_UPDATE_TIME = "";

  public static final Integer DEFAULT_ROUND_INDEX = 0;

  /**
   * Unlike the other enum defaults, competition mode and rule default to concrete values, so a
   * message missing tag 7 or 8 reads as CompetitionModeClass and CompetitionRuleOnline rather than
   * as unset.
   */
  public static final CompetitionMode DEFAULT_COMPETITION_MODE = CompetitionMode.CompetitionModeClass;

  public static final CompetitionRule DEFAULT_COMPETITION_RULE = CompetitionRule.CompetitionRuleOnline;

  public static final CooperationMode DEFAULT_COOPERATION_MODE = CooperationMode.CooperationModeUnknown;

  /**
   * 赛制类型
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.pk.RoundType#ADAPTER"
  )
  public final RoundType round_type;

  /**
   * round_id, biz_id and update_time are free strings; nothing here checks their format, and
   * update_time is carried as text, not parsed.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String round_id;

  /**
   * 点赞开关
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.pk.PraiseSwitch#ADAPTER"
  )
  public final PraiseSwitch praise_switch;

  /**
   * 业务线 id
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String biz_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String update_time;

  /**
   * INT32 is written as a varint, so a negative round_index takes ten bytes on the wire, while an
   * index from 0 to 127 takes one.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer round_index;

  /**
   * 竞赛类型
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.common.CompetitionMode#ADAPTER"
  )
  public final CompetitionMode competition_mode;

  /**
   * 竞赛规则
   */
  @WireField(
      tag = 8,
      adapter = "edu.drariza.pk.CompetitionRule#ADAPTER"
  )
  public final CompetitionRule competition_rule;

  @WireField(
      tag = 9,
      adapter = "edu.drariza.common.CooperationMode#ADAPTER"
  )
  public final CooperationMode cooperation_mode;

  /**
   * This form is for callers with no unknown fields. Arguments may be null, and a null field is
   * left out of the encoding rather than written as its default.
   */
  public CompeteData(RoundType round_type, String round_id, PraiseSwitch praise_switch,
      String biz_id, String update_time, Integer round_index, CompetitionMode competition_mode,
      CompetitionRule competition_rule, CooperationMode cooperation_mode) {
    this(round_type, round_id, praise_switch, biz_id, update_time, round_index, competition_mode, competition_rule, cooperation_mode, ByteString.EMPTY);
  }

  public CompeteData(RoundType round_type, String round_id, PraiseSwitch praise_switch,
      String biz_id, String update_time, Integer round_index, CompetitionMode competition_mode,
      CompetitionRule competition_rule, CooperationMode cooperation_mode, ByteString unknownFields) {
    // Handing ADAPTER to the base class is what lets inherited encoding and parceling reach the
    // adapter below.
    super(ADAPTER, unknownFields);
    this.round_type = round_type;
    this.round_id = round_id;
    this.praise_switch = praise_switch;
    this.biz_id = biz_id;
    this.update_time = update_time;
    this.round_index = round_index;
    this.competition_mode = competition_mode;
    this.competition_rule = competition_rule;
    this.cooperation_mode = cooperation_mode;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.round_type = round_type;
    builder.round_id = round_id;
    builder.praise_switch = praise_switch;
    builder.biz_id = biz_id;
    builder.update_time = update_time;
    builder.round_index = round_index;
    builder.competition_mode = competition_mode;
    builder.competition_rule = competition_rule;
    builder.cooperation_mode = cooperation_mode;
    // Carrying the unknown bytes over keeps newBuilder().build() equal to this message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CompeteData)) return false;
    CompeteData o = (CompeteData) other;
    // Unknown bytes are compared first, so messages that differ only in tags this class cannot
    // read are still unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(round_type, o.round_type)
        && Internal.equals(round_id, o.round_id)
        && Internal.equals(praise_switch, o.praise_switch)
        && Internal.equals(biz_id, o.biz_id)
        && Internal.equals(update_time, o.update_time)
        && Internal.equals(round_index, o.round_index)
        && Internal.equals(competition_mode, o.competition_mode)
        && Internal.equals(competition_rule, o.competition_rule)
        && Internal.equals(cooperation_mode, o.cooperation_mode);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field; a hash that happens to be 0 is
    // recomputed on every call. Each step multiplies by 37, so the hash depends on which field
    // holds which value.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (round_type != null ? round_type.hashCode() : 0);
      result = result * 37 + (round_id != null ? round_id.hashCode() : 0);
      result = result * 37 + (praise_switch != null ? praise_switch.hashCode() : 0);
      result = result * 37 + (biz_id != null ? biz_id.hashCode() : 0);
      result = result * 37 + (update_time != null ? update_time.hashCode() : 0);
      result = result * 37 + (round_index != null ? round_index.hashCode() : 0);
      result = result * 37 + (competition_mode != null ? competition_mode.hashCode() : 0);
      result = result * 37 + (competition_rule != null ? competition_rule.hashCode() : 0);
      result = result * 37 + (cooperation_mode != null ? cooperation_mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (round_type != null) builder.append(", round_type=").append(round_type);
    if (round_id != null) builder.append(", round_id=").append(round_id);
    if (praise_switch != null) builder.append(", praise_switch=").append(praise_switch);
    if (biz_id != null) builder.append(", biz_id=").append(biz_id);
    if (update_time != null) builder.append(", update_time=").append(update_time);
    if (round_index != null) builder.append(", round_index=").append(round_index);
    if (competition_mode != null) builder.append(", competition_mode=").append(competition_mode);
    if (competition_rule != null) builder.append(", competition_rule=").append(competition_rule);
    if (cooperation_mode != null) builder.append(", cooperation_mode=").append(cooperation_mode);
    // The leading ", " of the first part is swapped for the prefix. For example, ", biz_id=b,
    // round_index=2" becomes "CompeteData{biz_id=b, round_index=2}". A builder-made instance has
    // no null fields unless a setter passed null, so all nine usually appear.
    return builder.replace(0, 2, "CompeteData{").append('}').toString();
  }

  private static final class ProtoAdapter_CompeteData extends ProtoAdapter<CompeteData> {
    public ProtoAdapter_CompeteData() {
      // LENGTH_DELIMITED means that, when nested in another message, these bytes are preceded by
      // the length that encodedSize returns.
      super(FieldEncoding.LENGTH_DELIMITED, CompeteData.class);
    }

    @Override
    public int encodedSize(CompeteData value) {
      // The sum must equal what encode writes byte for byte, or a length prefix from an enclosing
      // message would be wrong; a null field contributes 0.
      return RoundType.ADAPTER.encodedSizeWithTag(1, value.round_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.round_id)
          + PraiseSwitch.ADAPTER.encodedSizeWithTag(3, value.praise_switch)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.biz_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.update_time)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.round_index)
          + CompetitionMode.ADAPTER.encodedSizeWithTag(7, value.competition_mode)
          + CompetitionRule.ADAPTER.encodedSizeWithTag(8, value.competition_rule)
          + CooperationMode.ADAPTER.encodedSizeWithTag(9, value.cooperation_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CompeteData value) throws IOException {
      // Fields go out in ascending tag order with the unknown bytes last. decode accepts any
      // order, so this order only makes the output stable.
      RoundType.ADAPTER.encodeWithTag(writer, 1, value.round_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.round_id);
      PraiseSwitch.ADAPTER.encodeWithTag(writer, 3, value.praise_switch);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.biz_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.update_time);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.round_index);
      CompetitionMode.ADAPTER.encodeWithTag(writer, 7, value.competition_mode);
      CompetitionRule.ADAPTER.encodeWithTag(writer, 8, value.competition_rule);
      CooperationMode.ADAPTER.encodeWithTag(writer, 9, value.cooperation_mode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CompeteData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // Tags 1, 3, 7, 8 and 9 share this pattern. An enum number outside the known
              // constants leaves the field at its builder default and is saved as a varint unknown
              // field under the same tag, so it is written back on re-encode.
              builder.round_type(RoundType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.round_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.praise_switch(PraiseSwitch.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.biz_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.update_time(ProtoAdapter.STRING.decode(reader)); break;
          // If a tag repeats, each setter replaces the earlier value, so the last occurrence read
          // wins.
          case 6: builder.round_index(ProtoAdapter.INT32.decode(reader)); break;
          case 7: {
            try {
              builder.competition_mode(CompetitionMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 8: {
            try {
              builder.competition_rule(CompetitionRule.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 9: {
            try {
              builder.cooperation_mode(CooperationMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // The reader buffers skipped tags itself; they are collected only when the message
            // ends.
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown enum values were already added to the builder inside the loop, and skipped tags
      // are appended here. An unknown enum at tag 1 therefore comes before a skipped tag 12 even
      // if tag 12 came first in the input.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CompeteData redact(CompeteData value) {
      Builder builder = value.newBuilder();
      // Redaction only drops unknown fields; all nine known fields are kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CompeteData, Builder> {
    public RoundType round_type;

    public String round_id;

    public PraiseSwitch praise_switch;

    public String biz_id;

    public String update_time;

    public Integer round_index;

    public CompetitionMode competition_mode;

    public CompetitionRule competition_rule;

    public CooperationMode cooperation_mode;

    /**
     * Starting from these defaults, a message decoded from empty input has every field set to its
     * default, not null.
     */
    public Builder() {
      round_type = DEFAULT_ROUND_TYPE;
      round_id = DEFAULT_ROUND_ID;
      praise_switch = DEFAULT_PRAISE_SWITCH;
      biz_id = DEFAULT_BIZ_ID;
      update_time = DEFAULT_UPDATE_TIME;
      round_index = DEFAULT_ROUND_INDEX;
      competition_mode = DEFAULT_COMPETITION_MODE;
      competition_rule = DEFAULT_COMPETITION_RULE;
      cooperation_mode = DEFAULT_COOPERATION_MODE;
    }

    /**
     * 赛制类型
     */
    public Builder round_type(RoundType round_type) {
      this.round_type = round_type;
      return this;
    }

    public Builder round_id(String round_id) {
      this.round_id = round_id;
      return this;
    }

    /**
     * 点赞开关
     */
    public Builder praise_switch(PraiseSwitch praise_switch) {
      this.praise_switch = praise_switch;
      return this;
    }

    /**
     * 业务线 id
     */
    public Builder biz_id(String biz_id) {
      this.biz_id = biz_id;
      return this;
    }

    public Builder update_time(String update_time) {
      this.update_time = update_time;
      return this;
    }

    /**
     * Passing null here is allowed; the built message then leaves tag 6 out when encoded.
     */
    public Builder round_index(Integer round_index) {
      this.round_index = round_index;
      return this;
    }

    /**
     * 竞赛类型
     */
    public Builder competition_mode(CompetitionMode competition_mode) {
      this.competition_mode = competition_mode;
      return this;
    }

    /**
     * 竞赛规则
     */
    public Builder competition_rule(CompetitionRule competition_rule) {
      this.competition_rule = competition_rule;
      return this;
    }

    public Builder cooperation_mode(CooperationMode cooperation_mode) {
      this.cooperation_mode = cooperation_mode;
      return this;
    }

    @Override
    public CompeteData build() {
      // buildUnknownFields combines the bytes added during decode or copied in by newBuilder, so
      // they survive into the new message.
      return new CompeteData(round_type, round_id, praise_switch, biz_id, update_time, round_index, competition_mode, competition_rule, cooperation_mode, super.buildUnknownFields());
    }
  }
}
