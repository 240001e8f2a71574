/*
 * Holds the reply to an applicant-list query as an immutable protobuf message: an error code and
 * tip text, two repeated lists of nested messages and two counters. The nested adapter converts it
 * to and from the wire format. Decoding fills a Builder that starts from the DEFAULT_ values and
 * empty mutable lists, appends one element per occurrence of tag 3 or 6, and calls build(); the
 * constructor then copies both lists into unmodifiable ones. An error code ErrNo has no constant
 * for is kept as an unknown field instead of failing, and unknown bytes pass through equals,
 * hashCode and re-encoding until redact drops them.
 */
package edu.drariza.stage;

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

public final class ListApplicantResponse extends AndroidMessage<ListApplicantResponse, ListApplicantResponse.Builder> {
  /**
   * ADAPTER must stay declared before CREATOR, because static fields initialize in order and
   * CREATOR is built from ADAPTER.
   */
  public static final ProtoAdapter<ListApplicantResponse> ADAPTER = new ProtoAdapter_ListApplicantResponse();

  public static final Parcelable.Creator<ListApplicantResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * A fresh Builder therefore reports ErrNo.SUCCESS until err_no is set; the public constructors
   * apply no default.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Integer DEFAULT_CUR_APPLY_MIC_CNT = 0;

  public static final Integer DEFAULT_CUR_RECOMMENDED_APPLY_MIC_CNT = 0;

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
   * Each element is written as its own tag-3 record, and decode appends one element per record, so
   * the order on the wire is kept.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.Applicant#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Applicant> applicant_list;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer cur_apply_mic_cnt;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer cur_recommended_apply_mic_cnt;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.stage.GroupUser#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupUser> group_user;

  public ListApplicantResponse(ErrNo err_no, String err_tips, List<Applicant> applicant_list,
      Integer cur_apply_mic_cnt, Integer cur_recommended_apply_mic_cnt, List<GroupUser> group_user) {
    this(err_no, err_tips, applicant_list, cur_apply_mic_cnt, cur_recommended_apply_mic_cnt, group_user, ByteString.EMPTY);
  }

  public ListApplicantResponse(ErrNo err_no, String err_tips, List<Applicant> applicant_list,
      Integer cur_apply_mic_cnt, Integer cur_recommended_apply_mic_cnt, List<GroupUser> group_user,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // immutableCopyOf uses the field name in its error message and rejects a null list. The
    // message then holds its own unmodifiable list, so later edits to a builder's list do not
    // reach it. Both lists are non-null afterwards, which equals, hashCode and toString rely on
    // when they call list methods without null checks.
    this.applicant_list = Internal.immutableCopyOf("applicant_list", applicant_list);
    this.cur_apply_mic_cnt = cur_apply_mic_cnt;
    this.cur_recommended_apply_mic_cnt = cur_recommended_apply_mic_cnt;
    this.group_user = Internal.immutableCopyOf("group_user", group_user);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // copyOf gives the builder a separate mutable list, so appending to builder.applicant_list
    // leaves this message unchanged.
    builder.applicant_list = Internal.copyOf(applicant_list);
    builder.cur_apply_mic_cnt = cur_apply_mic_cnt;
    builder.cur_recommended_apply_mic_cnt = cur_recommended_apply_mic_cnt;
    builder.group_user = Internal.copyOf(group_user);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ListApplicantResponse)) return false;
    ListApplicantResponse o = (ListApplicantResponse) other;
    // The lists are compared with List.equals, which is order-sensitive: the same applicants in a
    // different order make two responses unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && applicant_list.equals(o.applicant_list)
        && Internal.equals(cur_apply_mic_cnt, o.cur_apply_mic_cnt)
        && Internal.equals(cur_recommended_apply_mic_cnt, o.cur_recommended_apply_mic_cnt)
        && group_user.equals(o.group_user);
  }

  @Override
  public int hashCode() {
    // This uses the same lazy cache as other messages, where 0 means uncomputed. The list terms
    // need no null check because the constructor guarantees non-null lists, and an empty list
    // contributes 1, the hash List defines for an empty list.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + applicant_list.hashCode();
      result = result * 37 + (cur_apply_mic_cnt != null ? cur_apply_mic_cnt.hashCode() : 0);
      result = result * 37 + (cur_recommended_apply_mic_cnt != null ? cur_recommended_apply_mic_cnt.hashCode() : 0);
      result = result * 37 + group_user.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // Empty lists are skipped like null scalars, but an err_tips of "" is non-null and still
    // prints as "err_tips=".
    if (!applicant_list.isEmpty()) builder.append(", applicant_list=").append(applicant_list);
    if (cur_apply_mic_cnt != null) builder.append(", cur_apply_mic_cnt=").append(cur_apply_mic_cnt);
    if (cur_recommended_apply_mic_cnt != null) builder.append(", cur_recommended_apply_mic_cnt=").append(cur_recommended_apply_mic_cnt);
    if (!group_user.isEmpty()) builder.append(", group_user=").append(group_user);
    return builder.replace(0, 2, "ListApplicantResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_ListApplicantResponse extends ProtoAdapter<ListApplicantResponse> {
    public ProtoAdapter_ListApplicantResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, ListApplicantResponse.class);
    }

    @Override
    public int encodedSize(ListApplicantResponse value) {
      // A repeated adapter sums one tagged record per element, so an empty list adds 0. The total
      // must equal what encode writes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + Applicant.ADAPTER.asRepeated().encodedSizeWithTag(3, value.applicant_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.cur_apply_mic_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.cur_recommended_apply_mic_cnt)
          + GroupUser.ADAPTER.asRepeated().encodedSizeWithTag(6, value.group_user)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ListApplicantResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      Applicant.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.applicant_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.cur_apply_mic_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.cur_recommended_apply_mic_cnt);
      GroupUser.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.group_user);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ListApplicantResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token is handed back to endMessageAndGetUnknownFields after nextTag reports -1 at the
      // end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // ErrNo.ADAPTER throws EnumConstantNotFoundException for a number it has no constant
            // for. The raw number is then stored as a VARINT unknown field under tag 1, so err_no
            // keeps its current value while the number still round-trips on re-encode. For
            // example, an unrecognized code 9999 with no earlier tag 1 leaves err_no at SUCCESS,
            // plus unknown field 1=9999.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // The lists are appended to directly, so repeated tag-3 or tag-6 records accumulate
          // rather than overwrite each other.
          case 3: builder.applicant_list.add(Applicant.ADAPTER.decode(reader)); break;
          case 4: builder.cur_apply_mic_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.cur_recommended_apply_mic_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.group_user.add(GroupUser.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ListApplicantResponse redact(ListApplicantResponse value) {
      Builder builder = value.newBuilder();
      // Unlike the request, this also redacts each nested Applicant and GroupUser through its own
      // adapter, replacing the builder's list elements in place, before unknown fields are
      // dropped.
      Internal.redactElements(builder.applicant_list, Applicant.ADAPTER);
      Internal.redactElements(builder.group_user, GroupUser.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ListApplicantResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<Applicant> applicant_list;

    public Integer cur_apply_mic_cnt;

    public Integer cur_recommended_apply_mic_cnt;

    public List<GroupUser> group_user;

    /**
     * Both lists start as empty mutable lists, which decode depends on because it calls add on
     * them directly.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      cur_apply_mic_cnt = DEFAULT_CUR_APPLY_MIC_CNT;
      cur_recommended_apply_mic_cnt = DEFAULT_CUR_RECOMMENDED_APPLY_MIC_CNT;
      applicant_list = Internal.newMutableList();
      group_user = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder applicant_list(List<Applicant> applicant_list) {
      // Null elements are rejected, but the caller's list is stored as-is rather than copied, so
      // changes the caller makes before build() show up in the built response.
      Internal.checkElementsNotNull(applicant_list);
      this.applicant_list = applicant_list;
      return this;
    }

    public Builder cur_apply_mic_cnt(Integer cur_apply_mic_cnt) {
      this.cur_apply_mic_cnt = cur_apply_mic_cnt;
      return this;
    }

    public Builder cur_recommended_apply_mic_cnt(Integer cur_recommended_apply_mic_cnt) {
      this.cur_recommended_apply_mic_cnt = cur_recommended_apply_mic_cnt;
      return this;
    }

    /**
     * 申请队列分组
     */
    public Builder group_user(List<GroupUser> group_user) {
      // The same aliasing applies here: the checked list itself becomes the builder's list until
      // build() copies it.
      Internal.checkElementsNotNull(group_user);
      this.group_user = group_user;
      return this;
    }

    @Override
    public ListApplicantResponse build() {
      // The constructor copies both lists, so the builder can be reused and mutated after build()
      // without affecting the response it returned.
      return new ListApplicantResponse(err_no, err_tips, applicant_list, cur_apply_mic_cnt, cur_recommended_apply_mic_cnt, group_user, super.buildUnknownFields());
    }
  }
}
