/*
 * Defines an immutable protobuf response on the Wire runtime, parcelable on Android, holding an
 * ErrNo status under tag 1, a tips string under tag 2 and a repeated list of TeamRound messages
 * under tag 3. The private adapter decodes bytes into a Builder, appending one TeamRound for each
 * tag-3 record, and build turns the builder into a message whose list is an immutable copy. encode
 * and encodedSize visit the three fields in the same order and then append the unknown bytes.
 * Those bytes are kept through decode, newBuilder and build, and an ErrNo number with no matching
 * constant is stored among them rather than lost.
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

public final class GetFullTeamRoundResponse extends AndroidMessage<GetFullTeamRoundResponse, GetFullTeamRoundResponse.Builder> {
  public static final ProtoAdapter<GetFullTeamRoundResponse> ADAPTER = new ProtoAdapter_GetFullTeamRoundResponse();

  public static final Parcelable.Creator<GetFullTeamRoundResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the Builder's starting value; the constructors do not substitute it for a null status.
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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.pk.TeamRound#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TeamRound> team_round_list;

  public GetFullTeamRoundResponse(ErrNo err_no, String err_tips,
      List<TeamRound> team_round_list) {
    this(err_no, err_tips, team_round_list, ByteString.EMPTY);
  }

  public GetFullTeamRoundResponse(ErrNo err_no, String err_tips,
      List<TeamRound> team_round_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Stores an immutable copy, so later changes to the caller's list, including a Builder's list,
    // do not reach the message.
    this.team_round_list = Internal.immutableCopyOf("team_round_list", team_round_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Gives the builder a mutable copy, because the message's own list cannot be changed.
    builder.team_round_list = Internal.copyOf(team_round_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetFullTeamRoundResponse)) return false;
    GetFullTeamRoundResponse o = (GetFullTeamRoundResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && team_round_list.equals(o.team_round_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      // The list's hash is always included, and an empty list still adds its own hash value.
      result = result * 37 + team_round_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // An empty list is left out of the text, just as a null status or null tips are. With all
    // three absent the result is "GetFullTeamRoundResponse{}".
    if (!team_round_list.isEmpty()) builder.append(", team_round_list=").append(team_round_list);
    return builder.replace(0, 2, "GetFullTeamRoundResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetFullTeamRoundResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<TeamRound> team_round_list;

    public Builder() {
      // New builders start at SUCCESS, empty tips and an empty mutable list, which decode appends
      // to.
      this.err_no = ErrNo.SUCCESS;
      this.err_tips = "";
      this.team_round_list = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder team_round_list(List<TeamRound> team_round_list) {
      // Rejects a list that contains null elements. The list itself is kept by reference until
      // build copies it.
      Internal.checkElementsNotNull(team_round_list);
      this.team_round_list = team_round_list;
      return this;
    }

    @Override
    public GetFullTeamRoundResponse build() {
      return new GetFullTeamRoundResponse(err_no, err_tips, team_round_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetFullTeamRoundResponse extends ProtoAdapter<GetFullTeamRoundResponse> {
    public ProtoAdapter_GetFullTeamRoundResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetFullTeamRoundResponse.class);
    }

    @Override
    public int encodedSize(GetFullTeamRoundResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + TeamRound.ADAPTER.asRepeated().encodedSizeWithTag(3, value.team_round_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetFullTeamRoundResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      TeamRound.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.team_round_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetFullTeamRoundResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      int tag;
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // When the number has no ErrNo constant, it is kept as an unknown varint under tag
              // 1. err_no keeps its builder value, which is SUCCESS unless an earlier tag-1 record
              // set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record decodes one TeamRound and is appended, so the list keeps wire order.
          case 3: builder.team_round_list.add(TeamRound.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetFullTeamRoundResponse redact(GetFullTeamRoundResponse value) {
      Builder builder = value.newBuilder();
      // Redacts every TeamRound with that type's own adapter before dropping the unknown fields.
      // The status and tips are kept.
      Internal.redactElements(builder.team_round_list, TeamRound.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
