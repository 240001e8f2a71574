/*
 * Holds one team's round state as an immutable protobuf message built on Wire's Android message
 * base, with a nested adapter for the wire format and a Builder for construction. Values arrive
 * either through the Builder or through the adapter's decode, which fills a Builder tag by tag and
 * calls build. Both paths end in the full constructor, which freezes the two repeated lists.
 * encodedSize and encode walk the same ten tags, and unknown bytes captured during decoding are
 * written back after the known fields, so tags or enum numbers this class does not recognize
 * survive a decode and re-encode. newBuilder turns a message back into an editable Builder.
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
import java.util.List;

import okio.ByteString;

/**
 * team round info
 */
public final class TeamRound extends AndroidMessage<TeamRound, TeamRound.Builder> {
  /**
   * One shared adapter: the constructor hands it to the base class and CREATOR wraps it, and
   * static fields initialize in order, so it exists before CREATOR is built.
   */
  public static final ProtoAdapter<TeamRound> ADAPTER = new ProtoAdapter_TeamRound();

  /**
   * Parcel support goes through ADAPTER, so a parceled message carries the same bytes encode
   * writes, unknown fields included.
   */
  public static final Parcelable.Creator<TeamRound> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are what a new Builder starts with, and so what a decoded message holds for any
   * tag absent from the input; the constructors apply no defaults and accept null scalars.
   */
  public static final String DEFAULT_TEAM_ID = "";

  public static final String DEFAULT_ROUND_ID = "";

  public static final Integer DEFAULT_ROUND_INDEX = 0;

  public static final RoundType DEFAULT_ROUND_TYPE = RoundType.RoundTypeUnknown;

  public static final RoundStatus DEFAULT_ROUND_STATUS = RoundStatus.RoundStatusUnknown;

  /**
   * Unlike the other enum defaults, these two are concrete constants rather than an Unknown value,
   * so a message decoded without tags 8 or 9 still reports CompetitionModeClass and
   * CompetitionRuleOnline.
   */
  public static final CompetitionMode DEFAULT_COMPETITION_MODE = CompetitionMode.CompetitionModeClass;

  public static final CompetitionRule DEFAULT_COMPETITION_RULE = CompetitionRule.CompetitionRuleOnline;

  public static final CooperationMode DEFAULT_COOPERATION_MODE = CooperationMode.CooperationModeUnknown;

  /**
   * team id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String team_id;

  /**
   * round id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String round_id;

  /**
   * INT32 under tag 3; a Builder-made message holds 0 when it is unset, but a directly constructed
   * one may hold null.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer round_index;

  /**
   * round type
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.pk.RoundType#ADAPTER"
  )
  public final RoundType round_type;

  /**
   * round status
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.pk.RoundStatus#ADAPTER"
  )
  public final RoundStatus round_status;

  /**
   * group info list
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.pk.CompeteGroup#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CompeteGroup> group_list;

  /**
   * winner info
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.pk.RoundWinnerInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<RoundWinnerInfo> winner_list;

  /**
   * competition mode
   */
  @WireField(
      tag = 8,
      adapter = "edu.drariza.common.CompetitionMode#ADAPTER"
  )
  public final CompetitionMode competition_mode;

  /**
   * competition rule
   */
  @WireField(
      tag = 9,
      adapter = "edu.drariza.pk.CompetitionRule#ADAPTER"
  )
  public final CompetitionRule competition_rule;

  /**
   * cooperation mode
   */
  @WireField(
      tag = 10,
      adapter = "edu.drariza.common.CooperationMode#ADAPTER"
  )
  public final CooperationMode cooperation_mode;

  /**
   * For messages with no preserved unknown fields; delegates with ByteString.EMPTY.
   */
  public TeamRound(String team_id, String round_id, Integer round_index, RoundType round_type,
      RoundStatus round_status, List<CompeteGroup> group_list, List<RoundWinnerInfo> winner_list,
      CompetitionMode competition_mode, CompetitionRule competition_rule,
      CooperationMode cooperation_mode) {
    this(team_id, round_id, round_index, round_type, round_status, group_list, winner_list, competition_mode, competition_rule, cooperation_mode, ByteString.EMPTY);
  }

  public TeamRound(String team_id, String round_id, Integer round_index, RoundType round_type,
      RoundStatus round_status, List<CompeteGroup> group_list, List<RoundWinnerInfo> winner_list,
      CompetitionMode competition_mode, CompetitionRule competition_rule,
      CooperationMode cooperation_mode, ByteString unknownFields) {
    // The base class keeps the unknown bytes; unknownFields() returns them later for equals,
    // hashCode, encode and newBuilder.
    super(ADAPTER, unknownFields);
    this.team_id = team_id;
    this.round_id = round_id;
    this.round_index = round_index;
    this.round_type = round_type;
    this.round_status = round_status;
    // Each list is copied into an immutable list, so later changes to the list a Builder handed
    // over cannot reach this message; the field name is passed so an error can name the field.
    this.group_list = Internal.immutableCopyOf("group_list", group_list);
    this.winner_list = Internal.immutableCopyOf("winner_list", winner_list);
    this.competition_mode = competition_mode;
    this.competition_rule = competition_rule;
    this.cooperation_mode = cooperation_mode;
  }

  /**
   * Lists are copied into fresh mutable lists because this message's lists are immutable and
   * redact edits the Builder's lists in place.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.team_id = team_id;
    builder.round_id = round_id;
    builder.round_index = round_index;
    builder.round_type = round_type;
    builder.round_status = round_status;
    builder.group_list = Internal.copyOf(group_list);
    builder.winner_list = Internal.copyOf(winner_list);
    builder.competition_mode = competition_mode;
    builder.competition_rule = competition_rule;
    builder.cooperation_mode = cooperation_mode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown bytes are part of equality, so two messages with identical known fields but different
   * preserved bytes are not equal; scalars go through the null-tolerant Internal.equals, while the
   * lists are compared directly.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TeamRound)) return false;
    TeamRound o = (TeamRound) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(team_id, o.team_id)
        && Internal.equals(round_id, o.round_id)
        && Internal.equals(round_index, o.round_index)
        && Internal.equals(round_type, o.round_type)
        && Internal.equals(round_status, o.round_status)
        && group_list.equals(o.group_list)
        && winner_list.equals(o.winner_list)
        && Internal.equals(competition_mode, o.competition_mode)
        && Internal.equals(competition_rule, o.competition_rule)
        && Internal.equals(cooperation_mode, o.cooperation_mode);
  }

  /**
   * The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a hash
   * that truly comes out as 0 is recomputed on every call. Each step multiplies by 37 and adds the
   * next field's hash, with null counting as 0: a running result of 2 followed by a null team_id
   * gives 2*37 + 0 = 74.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (team_id != null ? team_id.hashCode() : 0);
      result = result * 37 + (round_id != null ? round_id.hashCode() : 0);
      result = result * 37 + (round_index != null ? round_index.hashCode() : 0);
      result = result * 37 + (round_type != null ? round_type.hashCode() : 0);
      result = result * 37 + (round_status != null ? round_status.hashCode() : 0);
      result = result * 37 + group_list.hashCode();
      result = result * 37 + winner_list.hashCode();
      result = result * 37 + (competition_mode != null ? competition_mode.hashCode() : 0);
      result = result * 37 + (competition_rule != null ? competition_rule.hashCode() : 0);
      result = result * 37 + (cooperation_mode != null ? cooperation_mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each present field adds a ", name=value" piece, and null scalars, empty lists and unknown
   * fields are left out. replace(0, 2, ...) swaps the first ", " for "TeamRound{". With nothing
   * present the buffer is empty, replace clamps its end to length 0, and the result is
   * "TeamRound{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (team_id != null) builder.append(", team_id=").append(team_id);
    if (round_id != null) builder.append(", round_id=").append(round_id);
    if (round_index != null) builder.append(", round_index=").append(round_index);
    if (round_type != null) builder.append(", round_type=").append(round_type);
    if (round_status != null) builder.append(", round_status=").append(round_status);
    if (!group_list.isEmpty()) builder.append(", group_list=").append(group_list);
    if (!winner_list.isEmpty()) builder.append(", winner_list=").append(winner_list);
    if (competition_mode != null) builder.append(", competition_mode=").append(competition_mode);
    if (competition_rule != null) builder.append(", competition_rule=").append(competition_rule);
    if (cooperation_mode != null) builder.append(", cooperation_mode=").append(cooperation_mode);
    return builder.replace(0, 2, "TeamRound{").append('}').toString();
  }

  /**
   * LENGTH_DELIMITED is the wire type this message takes when it is nested as a field inside
   * another message.
   */
  private static final class ProtoAdapter_TeamRound extends ProtoAdapter<TeamRound> {
    ProtoAdapter_TeamRound() {
      super(FieldEncoding.LENGTH_DELIMITED, TeamRound.class);
    }

    /**
     * Must count exactly the tags encode writes plus the raw unknown bytes, because a nested
     * message is prefixed with this size. A null scalar and an empty list add nothing.
     */
    @Override
    public int encodedSize(TeamRound value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.team_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.round_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.round_index)
          + RoundType.ADAPTER.encodedSizeWithTag(4, value.round_type)
          + RoundStatus.ADAPTER.encodedSizeWithTag(5, value.round_status)
          + CompeteGroup.ADAPTER.asRepeated().encodedSizeWithTag(6, value.group_list)
          + RoundWinnerInfo.ADAPTER.asRepeated().encodedSizeWithTag(7, value.winner_list)
          + CompetitionMode.ADAPTER.encodedSizeWithTag(8, value.competition_mode)
          + CompetitionRule.ADAPTER.encodedSizeWithTag(9, value.competition_rule)
          + CooperationMode.ADAPTER.encodedSizeWithTag(10, value.cooperation_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TeamRound value) throws IOException {
      // Known fields are written in tag order, then the preserved unknown bytes are appended
      // verbatim, so tags this class does not handle are emitted again.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.team_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.round_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.round_index);
      RoundType.ADAPTER.encodeWithTag(writer, 4, value.round_type);
      RoundStatus.ADAPTER.encodeWithTag(writer, 5, value.round_status);
      CompeteGroup.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.group_list);
      RoundWinnerInfo.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.winner_list);
      CompetitionMode.ADAPTER.encodeWithTag(writer, 8, value.competition_mode);
      CompetitionRule.ADAPTER.encodeWithTag(writer, 9, value.competition_rule);
      CooperationMode.ADAPTER.encodeWithTag(writer, 10, value.cooperation_mode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TeamRound decode(ProtoReader reader) throws IOException {
      // Starting from a new Builder means any absent tag keeps its Builder default. A repeated
      // scalar tag overwrites the earlier value, so the last one wins.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.team_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.round_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.round_index(ProtoAdapter.INT32.decode(reader)); break;
          case 4: {
            try {
              builder.round_type(RoundType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is kept as an unknown VARINT under the
              // same tag, so encode writes it back unchanged. The typed field keeps its earlier
              // value, which is the default if nothing set it before.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.round_status(RoundStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Repeated fields grow by one element per occurrence of the tag, so elements keep their
          // input order.
          case 6: builder.group_list.add(CompeteGroup.ADAPTER.decode(reader)); break;
          case 7: builder.winner_list.add(RoundWinnerInfo.ADAPTER.decode(reader)); break;
          case 8: {
            try {
              builder.competition_mode(CompetitionMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 9: {
            try {
              builder.competition_rule(CompetitionRule.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 10: {
            try {
              builder.cooperation_mode(CooperationMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skips the field's bytes here; the reader records them, and
            // endMessageAndGetUnknownFields returns them after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must follow the loop: it closes the nested read opened with the same token and attaches
      // the collected unknown bytes before build.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Each nested group and winner element is redacted by its own adapter and all unknown fields
     * are dropped; this message's own scalar and enum fields pass through unchanged.
     */
    @Override
    public TeamRound redact(TeamRound value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.group_list, CompeteGroup.ADAPTER);
      Internal.redactElements(builder.winner_list, RoundWinnerInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Setters return this for chaining; apart from the element checks in the list setters, values
   * are only checked when build passes them to the full constructor.
   */
  public static final class Builder extends Message.Builder<TeamRound, Builder> {
    public String team_id;

    public String round_id;

    public Integer round_index;

    public RoundType round_type;

    public RoundStatus round_status;

    public List<CompeteGroup> group_list;

    public List<RoundWinnerInfo> winner_list;

    public CompetitionMode competition_mode;

    public CompetitionRule competition_rule;

    public CooperationMode cooperation_mode;

    public Builder() {
      team_id = DEFAULT_TEAM_ID;
      round_id = DEFAULT_ROUND_ID;
      round_index = DEFAULT_ROUND_INDEX;
      round_type = DEFAULT_ROUND_TYPE;
      round_status = DEFAULT_ROUND_STATUS;
      // Lists start mutable so decode can append to them directly.
      group_list = Internal.newMutableList();
      winner_list = Internal.newMutableList();
      competition_mode = DEFAULT_COMPETITION_MODE;
      competition_rule = DEFAULT_COMPETITION_RULE;
      cooperation_mode = DEFAULT_COOPERATION_MODE;
    }

    public Builder team_id(String team_id) {
      this.team_id = team_id;
      return this;
    }

    public Builder round_id(String round_id) {
      this.round_id = round_id;
      return this;
    }

    public Builder round_index(Integer round_index) {
      this.round_index = round_index;
      return this;
    }

    public Builder round_type(RoundType round_type) {
      this.round_type = round_type;
      return this;
    }

    public Builder round_status(RoundStatus round_status) {
      this.round_status = round_status;
      return this;
    }

    /**
     * Rejects a list holding null elements, then stores the caller's list itself without copying;
     * changes the caller makes to it before build are therefore seen.
     */
    public Builder group_list(List<CompeteGroup> group_list) {
      Internal.checkElementsNotNull(group_list);
      this.group_list = group_list;
      return this;
    }

    public Builder winner_list(List<RoundWinnerInfo> winner_list) {
      Internal.checkElementsNotNull(winner_list);
      this.winner_list = winner_list;
      return this;
    }

    public Builder competition_mode(CompetitionMode competition_mode) {
      this.competition_mode = competition_mode;
      return this;
    }

    public Builder competition_rule(CompetitionRule competition_rule) {
      this.competition_rule = competition_rule;
      return this;
    }

    public Builder cooperation_mode(CooperationMode cooperation_mode) {
      this.cooperation_mode = cooperation_mode;
      return this;
    }

    @Override
    public TeamRound build() {
      // Every build makes fresh immutable copies of the lists, so the same Builder can be changed
      // and built again without affecting messages already built.
      return new TeamRound(team_id, round_id, round_index, round_type, round_status, group_list, winner_list, competition_mode, competition_rule, cooperation_mode, super.buildUnknownFields());
    }
  }
}
