/*
 * Holds a reply with an error code, an error text, a list of group point entries and a list of
 * done round entries, encoded as protobuf through the Wire library. The message is immutable: its
 * two lists are held as unmodifiable lists, and changes go through newBuilder and a fresh build.
 * The nested adapter writes tags 1 to 4 in order and then the retained unknown bytes, decodes by
 * filling a Builder, and redacts by running each list element through its own adapter. CREATOR
 * reuses that encoding for Android Parcels.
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

public final class GetDoneRoundListResponse extends AndroidMessage<GetDoneRoundListResponse, GetDoneRoundListResponse.Builder> {
  public static final ProtoAdapter<GetDoneRoundListResponse> ADAPTER = new ProtoAdapter_GetDoneRoundListResponse();

  public static final Parcelable.Creator<GetDoneRoundListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  /**
   * Empty-string default shared by a fresh Builder and by a decoded reply that lacks tag 2.
   */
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
   * 小组积分
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.pk.GroupGamePoint#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupGamePoint> group_list;

  /**
   * 已完成轮次列表
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.pk.DoneRound#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<DoneRound> done_round_list;

  /**
   * Convenience form with no unknown fields; it delegates to the full constructor below.
   */
  public GetDoneRoundListResponse(ErrNo err_no, String err_tips,
      List<GroupGamePoint> group_list, List<DoneRound> done_round_list) {
    this(err_no, err_tips, group_list, done_round_list, ByteString.EMPTY);
  }

  /**
   * Both lists pass through Internal.immutableCopyOf, so the message never holds a list its caller
   * can still modify through the message's own fields.
   */
  public GetDoneRoundListResponse(ErrNo err_no, String err_tips,
      List<GroupGamePoint> group_list, List<DoneRound> done_round_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.group_list = Internal.immutableCopyOf("group_list", group_list);
    this.done_round_list = Internal.immutableCopyOf("done_round_list", done_round_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Mutable copies, so appending to the builder's lists leaves this reply unchanged.
    builder.group_list = Internal.copyOf(group_list);
    builder.done_round_list = Internal.copyOf(done_round_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetDoneRoundListResponse)) return false;
    GetDoneRoundListResponse o = (GetDoneRoundListResponse) other;
    // Lists compare element by element in order, so the same entries in a different order make two
    // replies unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && group_list.equals(o.group_list)
        && done_round_list.equals(o.done_round_list);
  }

  @Override
  public int hashCode() {
    // Same cached-hash scheme as the other messages: 0 means not computed, and each field is
    // folded in as result*37+h, with both lists contributing their element-wise list hashes.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + group_list.hashCode();
      result = result * 37 + done_round_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Empty lists are left out, so a reply holding only err_no and err_tips prints just those two
    // fields inside GetDoneRoundListResponse{...}.
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!group_list.isEmpty()) builder.append(", group_list=").append(group_list);
    if (!done_round_list.isEmpty()) builder.append(", done_round_list=").append(done_round_list);
    return builder.replace(0, 2, "GetDoneRoundListResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetDoneRoundListResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<GroupGamePoint> group_list;

    public List<DoneRound> done_round_list;

    /**
     * Both lists start empty rather than null, which lets decode append to them directly.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      group_list = Internal.newMutableList();
      done_round_list = Internal.newMutableList();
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
     * 小组积分
     */
    public Builder group_list(List<GroupGamePoint> group_list) {
      // Rejects null elements before the list is stored. The list is kept as given until build
      // copies it.
      Internal.checkElementsNotNull(group_list);
      this.group_list = group_list;
      return this;
    }

    /**
     * 已完成轮次列表
     */
    public Builder done_round_list(List<DoneRound> done_round_list) {
      Internal.checkElementsNotNull(done_round_list);
      this.done_round_list = done_round_list;
      return this;
    }

    @Override
    public GetDoneRoundListResponse build() {
      return new GetDoneRoundListResponse(err_no, err_tips, group_list, done_round_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetDoneRoundListResponse extends ProtoAdapter<GetDoneRoundListResponse> {
    public ProtoAdapter_GetDoneRoundListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetDoneRoundListResponse.class);
    }

    @Override
    public int encodedSize(GetDoneRoundListResponse value) {
      // Each repeated list costs one tagged, length-prefixed entry per element. An empty list adds
      // 0, since encode writes nothing for it.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + GroupGamePoint.ADAPTER.asRepeated().encodedSizeWithTag(3, value.group_list)
          + DoneRound.ADAPTER.asRepeated().encodedSizeWithTag(4, value.done_round_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetDoneRoundListResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      GroupGamePoint.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.group_list);
      DoneRound.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.done_round_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetDoneRoundListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag reports -1, meaning the end of this message.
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
          // Tags 3 and 4 may interleave on the wire; each entry is appended to its own list,
          // keeping arrival order within each list.
          case 3: builder.group_list.add(GroupGamePoint.ADAPTER.decode(reader)); break;
          case 4: builder.done_round_list.add(DoneRound.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetDoneRoundListResponse redact(GetDoneRoundListResponse value) {
      // Redaction rebuilds from a copy: every element of both lists goes through its own adapter's
      // redact, unknown fields are cleared, and err_no and err_tips are kept as they were.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.group_list, GroupGamePoint.ADAPTER);
      Internal.redactElements(builder.done_round_list, DoneRound.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
