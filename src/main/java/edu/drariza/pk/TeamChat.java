/*
 * Carries one chat message posted in a room, with the sender, the observer group names, a
 * participant count and three enum modes, as an immutable protobuf message with tags 1 to 8. The
 * nested adapter decodes tags into a Builder and builds the message, and encodes fields back in
 * tag order with any unknown bytes appended. newBuilder copies a message into a mutable Builder
 * and build freezes it again. Unknown enum values and unknown tags are kept as raw fields, so a
 * decode followed by an encode passes them through.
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

public final class TeamChat extends AndroidMessage<TeamChat, TeamChat.Builder> {
  /**
   * Shared by the superclass, CREATOR and every encode, decode, size and redact path for this
   * type.
   */
  public static final ProtoAdapter<TeamChat> ADAPTER = new ProtoAdapter_TeamChat();

  public static final Parcelable.Creator<TeamChat> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants match the Builder constructor; chat_msg and sender_info have no default and
   * stay null when absent.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final Integer DEFAULT_PARTICIPANT_CNT = 0;

  public static final CompetitionMode DEFAULT_COMPETITION_MODE = CompetitionMode.CompetitionModeClass;

  public static final CompetitionRule DEFAULT_COMPETITION_RULE = CompetitionRule.CompetitionRuleOnline;

  public static final CooperationMode DEFAULT_COOPERATION_MODE = CooperationMode.CooperationModeUnknown;

  /**
   * room id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 留言消息
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.pk.ChatMsg#ADAPTER"
  )
  public final ChatMsg chat_msg;

  /**
   * 留言者信息
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.pk.SenderInfo#ADAPTER"
  )
  public final SenderInfo sender_info;

  /**
   * 观察者组的名字
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> show_group_list;

  /**
   * 参与人数
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer participant_cnt;

  /**
   * 竞赛模式
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.CompetitionMode#ADAPTER"
  )
  public final CompetitionMode competition_mode;

  /**
   * 竞赛规则
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.pk.CompetitionRule#ADAPTER"
  )
  public final CompetitionRule competition_rule;

  /**
   * 合作模式
   */
  @WireField(
      tag = 8,
      adapter = "edu.drariza.common.CooperationMode#ADAPTER"
  )
  public final CooperationMode cooperation_mode;

  public TeamChat(String room_id, ChatMsg chat_msg, SenderInfo sender_info, List<String> show_group_list, Integer participant_cnt, CompetitionMode competition_mode, CompetitionRule competition_rule, CooperationMode cooperation_mode) {
    this(room_id, chat_msg, sender_info, show_group_list, participant_cnt, competition_mode, competition_rule, cooperation_mode, ByteString.EMPTY);
  }

  /**
   * The observer group list is copied into an immutable list; every other field is stored as
   * given, null included.
   */
  public TeamChat(String room_id, ChatMsg chat_msg, SenderInfo sender_info, List<String> show_group_list, Integer participant_cnt, CompetitionMode competition_mode, CompetitionRule competition_rule, CooperationMode cooperation_mode, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.chat_msg = chat_msg;
    this.sender_info = sender_info;
    this.show_group_list = Internal.immutableCopyOf("show_group_list", show_group_list);
    this.participant_cnt = participant_cnt;
    this.competition_mode = competition_mode;
    this.competition_rule = competition_rule;
    this.cooperation_mode = cooperation_mode;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.chat_msg = chat_msg;
    builder.sender_info = sender_info;
    // The builder needs its own mutable list, because the message's list is immutable and decode
    // appends to the builder's list.
    builder.show_group_list = Internal.copyOf(show_group_list);
    builder.participant_cnt = participant_cnt;
    builder.competition_mode = competition_mode;
    builder.competition_rule = competition_rule;
    builder.cooperation_mode = cooperation_mode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TeamChat)) return false;
    TeamChat o = (TeamChat) other;
    // Unknown fields take part in equality, so messages carrying different unrecognized tags or
    // unknown enum numbers are not equal even when every known field matches.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(chat_msg, o.chat_msg)
        && Internal.equals(sender_info, o.sender_info)
        && show_group_list.equals(o.show_group_list)
        && Internal.equals(participant_cnt, o.participant_cnt)
        && Internal.equals(competition_mode, o.competition_mode)
        && Internal.equals(competition_rule, o.competition_rule)
        && Internal.equals(cooperation_mode, o.cooperation_mode);
  }

  @Override
  public int hashCode() {
    // Uses the inherited cached hash; a stored 0 means "not computed", so a true hash of 0 is
    // recalculated on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (chat_msg != null ? chat_msg.hashCode() : 0);
      result = result * 37 + (sender_info != null ? sender_info.hashCode() : 0);
      // The list is never null after construction, so it is hashed directly while the other fields
      // are null-checked.
      result = result * 37 + show_group_list.hashCode();
      result = result * 37 + (participant_cnt != null ? participant_cnt.hashCode() : 0);
      result = result * 37 + (competition_mode != null ? competition_mode.hashCode() : 0);
      result = result * 37 + (competition_rule != null ? competition_rule.hashCode() : 0);
      result = result * 37 + (cooperation_mode != null ? cooperation_mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Fields are appended with a leading ", " and the first two characters are then replaced by
    // the class name, so a message with all fields null and an empty list prints "TeamChat{}".
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (chat_msg != null) builder.append(", chat_msg=").append(chat_msg);
    if (sender_info != null) builder.append(", sender_info=").append(sender_info);
    if (!show_group_list.isEmpty()) builder.append(", show_group_list=").append(show_group_list);
    if (participant_cnt != null) builder.append(", participant_cnt=").append(participant_cnt);
    if (competition_mode != null) builder.append(", competition_mode=").append(competition_mode);
    if (competition_rule != null) builder.append(", competition_rule=").append(competition_rule);
    if (cooperation_mode != null) builder.append(", cooperation_mode=").append(cooperation_mode);
    return builder.replace(0, 2, "TeamChat{").append('}').toString();
  }

  private static final class ProtoAdapter_TeamChat extends ProtoAdapter<TeamChat> {
    public ProtoAdapter_TeamChat() {
      super(FieldEncoding.LENGTH_DELIMITED, TeamChat.class);
    }

    @Override
    public int encodedSize(TeamChat value) {
      // Kept in step with encode: the tag numbers and adapters here must match those below, or the
      // length written for an enclosing message would be wrong.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ChatMsg.ADAPTER.encodedSizeWithTag(2, value.chat_msg)
          + SenderInfo.ADAPTER.encodedSizeWithTag(3, value.sender_info)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.show_group_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.participant_cnt)
          + CompetitionMode.ADAPTER.encodedSizeWithTag(6, value.competition_mode)
          + CompetitionRule.ADAPTER.encodedSizeWithTag(7, value.competition_rule)
          + CooperationMode.ADAPTER.encodedSizeWithTag(8, value.cooperation_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TeamChat value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ChatMsg.ADAPTER.encodeWithTag(writer, 2, value.chat_msg);
      SenderInfo.ADAPTER.encodeWithTag(writer, 3, value.sender_info);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.show_group_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.participant_cnt);
      CompetitionMode.ADAPTER.encodeWithTag(writer, 6, value.competition_mode);
      CompetitionRule.ADAPTER.encodeWithTag(writer, 7, value.competition_rule);
      CooperationMode.ADAPTER.encodeWithTag(writer, 8, value.cooperation_mode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TeamChat decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token returned here is handed back to endMessageAndGetUnknownFields after the loop to
      // close this message and collect the skipped tags.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.chat_msg(ChatMsg.ADAPTER.decode(reader)); break;
          case 3: builder.sender_info(SenderInfo.ADAPTER.decode(reader)); break;
          // One string per tag-4 occurrence; three tag-4 entries in the input give a three-element
          // list, in input order.
          case 4: builder.show_group_list.add(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.participant_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 6: {
            try {
              builder.competition_mode(CompetitionMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognized competition mode number is stored as a tag-6 varint unknown field;
              // competition_mode keeps its default CompetitionModeClass.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 7: {
            try {
              // Same handling as tag 6: an unknown rule number is kept under tag 7 and
              // competition_rule stays CompetitionRuleOnline.
              builder.competition_rule(CompetitionRule.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 8: {
            try {
              // An unknown cooperation mode number is kept under tag 8 and the field stays
              // CooperationModeUnknown.
              builder.cooperation_mode(CooperationMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any tag outside 1 to 8 is read and held by the reader until the unknown fields are
            // collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the unknown fields gathered by the reader to any enum values the cases above already
      // stored, so both kinds are written out again by encode.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TeamChat redact(TeamChat value) {
      Builder builder = value.newBuilder();
      // Only the two nested messages are redacted, and only when present; the strings, count, list
      // and enums are copied unchanged.
      if (builder.chat_msg != null) builder.chat_msg = ChatMsg.ADAPTER.redact(builder.chat_msg);
      if (builder.sender_info != null) builder.sender_info = SenderInfo.ADAPTER.redact(builder.sender_info);
      // Unknown fields are dropped, since their contents cannot be inspected for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<TeamChat, Builder> {
    public String room_id;

    public ChatMsg chat_msg;

    public SenderInfo sender_info;

    public List<String> show_group_list;

    public Integer participant_cnt;

    public CompetitionMode competition_mode;

    public CompetitionRule competition_rule;

    public CooperationMode cooperation_mode;

    /**
     * Decode starts from these values, so an empty input builds a message with room_id "",
     * participant_cnt 0, the three default modes, an empty list, and null chat_msg and
     * sender_info.
     */
    public Builder() {
      room_id = "";
      participant_cnt = 0;
      competition_mode = CompetitionMode.CompetitionModeClass;
      competition_rule = CompetitionRule.CompetitionRuleOnline;
      cooperation_mode = CooperationMode.CooperationModeUnknown;
      show_group_list = Internal.newMutableList();
    }

    /**
     * room id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 留言消息
     */
    public Builder chat_msg(ChatMsg chat_msg) {
      this.chat_msg = chat_msg;
      return this;
    }

    /**
     * 留言者信息
     */
    public Builder sender_info(SenderInfo sender_info) {
      this.sender_info = sender_info;
      return this;
    }

    /**
     * 观察者组的名字
     */
    public Builder show_group_list(List<String> show_group_list) {
      // The caller's list is kept as is, not copied; build copies it and checks it again.
      Internal.checkElementsNotNull(show_group_list);
      this.show_group_list = show_group_list;
      return this;
    }

    /**
     * 参与人数
     */
    public Builder participant_cnt(Integer participant_cnt) {
      this.participant_cnt = participant_cnt;
      return this;
    }

    /**
     * 竞赛模式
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

    /**
     * 合作模式
     */
    public Builder cooperation_mode(CooperationMode cooperation_mode) {
      this.cooperation_mode = cooperation_mode;
      return this;
    }

    @Override
    public TeamChat build() {
      // Each call produces a separate message holding a fresh immutable copy of the list, so the
      // builder can be changed and built again.
      return new TeamChat(room_id, chat_msg, sender_info, show_group_list, participant_cnt, competition_mode, competition_rule, cooperation_mode, super.buildUnknownFields());
    }
  }
}
