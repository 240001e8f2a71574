/*
 * Holds a server reply with an error code, an error text, the current team round and a list of
 * team round group entries, and turns it into protobuf bytes and back with the Wire library.
 * Instances are immutable. To change one, call newBuilder, which copies the fields into a mutable
 * Builder, then call build to get a new message. ADAPTER does encoding, decoding and redaction,
 * and CREATOR reuses it so the message can pass through an Android Parcel. Bytes under tags this
 * class does not know are kept in unknownFields and written back out on encode.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class GetCurTeamRoundResponse extends AndroidMessage<GetCurTeamRoundResponse, GetCurTeamRoundResponse.Builder> {
  /**
   * Declared before CREATOR because CREATOR reads it while the class initialises. The superclass
   * constructor also receives it for every instance.
   */
  public static final ProtoAdapter<GetCurTeamRoundResponse> ADAPTER = new ProtoAdapter_GetCurTeamRoundResponse();

  public static final Parcelable.Creator<GetCurTeamRoundResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the value a fresh Builder starts with, so a decoded reply that omits tag 1 reports
   * SUCCESS.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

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

  /**
   * 当前轮次信息
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.pk.TeamRound#ADAPTER"
  )
  public final TeamRound cur_team_round;

  /**
   * Repeated field: on the wire each element is its own tag 4 entry, and decode appends them in
   * the order they arrive.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.pk.TeamRoundGroupInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TeamRoundGroupInfo> team_round_group_list;

  public GetCurTeamRoundResponse(ErrNo err_no, String err_tips, TeamRound cur_team_round,
      List<TeamRoundGroupInfo> team_round_group_list) {
    this(err_no, err_tips, cur_team_round, team_round_group_list, ByteString.EMPTY);
  }

  /**
   * Every construction path ends here. The list is held as an unmodifiable list, but the three
   * single-value fields may be null when the message is built directly rather than through
   * Builder.
   */
  public GetCurTeamRoundResponse(ErrNo err_no, String err_tips, TeamRound cur_team_round,
      List<TeamRoundGroupInfo> team_round_group_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.cur_team_round = cur_team_round;
    this.team_round_group_list = Internal.immutableCopyOf("team_round_group_list", team_round_group_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.cur_team_round = cur_team_round;
    // Gives the builder its own mutable list, so adding to it cannot change this message.
    builder.team_round_group_list = Internal.copyOf(team_round_group_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetCurTeamRoundResponse)) return false;
    GetCurTeamRoundResponse o = (GetCurTeamRoundResponse) other;
    // Unknown fields take part in equality, so two replies with the same known fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(cur_team_round, o.cur_team_round)
        && team_round_group_list.equals(o.team_round_group_list);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. Each
    // field is folded in as result*37+h: for example, with unknown-field hash u and err_no hash e,
    // the second step gives u*37+e, and a null field counts as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (cur_team_round != null ? cur_team_round.hashCode() : 0);
      result = result * 37 + team_round_group_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is prefixed with ", ", and the final replace swaps the first two
    // characters for the class name. A reply with only err_no set therefore prints as
    // GetCurTeamRoundResponse{err_no=...}.
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (cur_team_round != null) builder.append(", cur_team_round=").append(cur_team_round);
    if (!team_round_group_list.isEmpty()) builder.append(", team_round_group_list=").append(team_round_group_list);
    return builder.replace(0, 2, "GetCurTeamRoundResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetCurTeamRoundResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public TeamRound cur_team_round;

    public List<TeamRoundGroupInfo> team_round_group_list;

    /**
     * These defaults mirror DEFAULT_ERR_NO and DEFAULT_ERR_TIPS; cur_team_round stays null until
     * it is set.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      team_round_group_list = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 当前轮次信息
     */
    public Builder cur_team_round(TeamRound cur_team_round) {
      this.cur_team_round = cur_team_round;
      return this;
    }

    /**
     * Rejects a null element before storing. The caller's list itself is kept, not copied, until
     * build runs.
     */
    public Builder team_round_group_list(List<TeamRoundGroupInfo> team_round_group_list) {
      Internal.checkElementsNotNull(team_round_group_list);
      this.team_round_group_list = team_round_group_list;
      return this;
    }

    @Override
    public GetCurTeamRoundResponse build() {
      return new GetCurTeamRoundResponse(err_no, err_tips, cur_team_round, team_round_group_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetCurTeamRoundResponse extends ProtoAdapter<GetCurTeamRoundResponse> {
    public ProtoAdapter_GetCurTeamRoundResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetCurTeamRoundResponse.class);
    }

    @Override
    public int encodedSize(GetCurTeamRoundResponse value) {
      // Must add up the same tags that encode writes. Null fields and an empty list add nothing,
      // and the unknown bytes are counted at their raw size.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + TeamRound.ADAPTER.encodedSizeWithTag(3, value.cur_team_round)
          + TeamRoundGroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.team_round_group_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetCurTeamRoundResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      TeamRound.ADAPTER.encodeWithTag(writer, 3, value.cur_team_round);
      TeamRoundGroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.team_round_group_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetCurTeamRoundResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.cur_team_round(TeamRound.ADAPTER.decode(reader)); break;
          case 4: builder.team_round_group_list.add(TeamRoundGroupInfo.ADAPTER.decode(reader)); break;
          default: {
            // Skips the unrecognised tag here; its bytes are gathered afterwards by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetCurTeamRoundResponse redact(GetCurTeamRoundResponse value) {
      // Works on a copy: the round and each group entry go through their own adapters' redact,
      // unknown fields are dropped, and err_no and err_tips are kept unchanged.
      Builder builder = value.newBuilder();
      if (builder.cur_team_round != null) builder.cur_team_round = TeamRound.ADAPTER.redact(builder.cur_team_round);
      Internal.redactElements(builder.team_round_group_list, TeamRoundGroupInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
