/*
 * Holds a response made of an ErrNo status, a tip string and a list of TeamStatistics, and
 * converts it to and from protobuf wire bytes. Instances are immutable. To change one, call
 * newBuilder(), edit the Builder, then call build(). The nested adapter decodes tags into a
 * Builder and encodes fields in tag order 1, 2, 3. After those it writes any unrecognized bytes
 * kept from decoding. The Parcelable CREATOR is built from the same adapter.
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

public final class GetTeamStatisticsResponse extends AndroidMessage<GetTeamStatisticsResponse, GetTeamStatisticsResponse.Builder> {
  /**
   * Declared before CREATOR so that it is already set when newCreator(ADAPTER) runs during static
   * initialization.
   */
  public static final ProtoAdapter<GetTeamStatisticsResponse> ADAPTER = new ProtoAdapter_GetTeamStatisticsResponse();

  public static final Parcelable.Creator<GetTeamStatisticsResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These match the values the no-argument Builder starts with, so a decoded response that lacks
   * tag 1 or 2 reports SUCCESS and an empty tip.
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
      adapter = "edu.drariza.pk.TeamStatistics#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TeamStatistics> team_statistics_list;

  public GetTeamStatisticsResponse(ErrNo err_no, String err_tips,
      List<TeamStatistics> team_statistics_list) {
    this(err_no, err_tips, team_statistics_list, ByteString.EMPTY);
  }

  public GetTeamStatisticsResponse(ErrNo err_no, String err_tips,
      List<TeamStatistics> team_statistics_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The list is copied into an immutable list, so later edits to the caller's or the Builder's
    // list do not reach this message. equals, hashCode and toString read it without null checks.
    this.team_statistics_list = Internal.immutableCopyOf("team_statistics_list", team_statistics_list);
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.team_statistics_list = Internal.copyOf(team_statistics_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetTeamStatisticsResponse)) return false;
    GetTeamStatisticsResponse o = (GetTeamStatisticsResponse) other;
    // Unknown fields count here: two responses with equal known fields but different preserved
    // bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && team_statistics_list.equals(o.team_statistics_list);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field from the Message superclass, and 0 means it has not been computed
    // yet. A hash that really comes to 0 is therefore recomputed on every call. Each field is
    // folded in as result * 37 + fieldHash, with 0 for a null field.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + team_statistics_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!team_statistics_list.isEmpty()) builder.append(", team_statistics_list=").append(team_statistics_list);
    // Every appended part starts with ", ", and replacing the first two characters swaps that
    // separator for the class prefix. With only err_tips "x" present this gives
    // GetTeamStatisticsResponse{err_tips=x}. When nothing was appended, the result is
    // GetTeamStatisticsResponse{}.
    return builder.replace(0, 2, "GetTeamStatisticsResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetTeamStatisticsResponse extends ProtoAdapter<GetTeamStatisticsResponse> {
    public ProtoAdapter_GetTeamStatisticsResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetTeamStatisticsResponse.class);
    }

    @Override
    public int encodedSize(GetTeamStatisticsResponse value) {
      // This must total exactly what encode() writes, because the size becomes the length prefix
      // when the response is nested in another message.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + TeamStatistics.ADAPTER.asRepeated().encodedSizeWithTag(3, value.team_statistics_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetTeamStatisticsResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      TeamStatistics.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.team_statistics_list);
      // Bytes for tags this class does not know are written back after the known fields, so they
      // survive a decode-then-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetTeamStatisticsResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 once this message's bytes are used up. If tag 1 or 2 appears twice,
      // the later value overwrites the earlier one.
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
          // Each tag-3 record decodes one TeamStatistics and appends it, so wire order is
          // preserved.
          case 3: builder.team_statistics_list.add(TeamStatistics.ADAPTER.decode(reader)); break;
          default: {
            // The field is skipped here, but the reader keeps its bytes and returns them from
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetTeamStatisticsResponse redact(GetTeamStatisticsResponse value) {
      Builder builder = value.newBuilder();
      // Each nested TeamStatistics is replaced by its own redacted form. err_no and err_tips are
      // left as they are.
      Internal.redactElements(builder.team_statistics_list, TeamStatistics.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetTeamStatisticsResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<TeamStatistics> team_statistics_list;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      team_statistics_list = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder team_statistics_list(List<TeamStatistics> team_statistics_list) {
      // Rejects null elements, then keeps the caller's list object itself; the copy is made only
      // in build().
      Internal.checkElementsNotNull(team_statistics_list);
      this.team_statistics_list = team_statistics_list;
      return this;
    }

    @Override
    public GetTeamStatisticsResponse build() {
      return new GetTeamStatisticsResponse(err_no, err_tips, team_statistics_list, super.buildUnknownFields());
    }
  }
}
