/*
 * Holds the result returned after a mini-group match ends: a status code, error tips, the group
 * name, a win streak count, a percentage and a repeated list of member entries. It is an immutable
 * Wire protobuf message that can also travel as an Android Parcelable. Values are gathered in the
 * nested Builder, whose build call hands them to the full constructor. The private adapter writes
 * fields 1 to 6 in tag order and then any unknown bytes, and decodes by feeding each tag into a
 * fresh Builder.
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

/**
 * * 比赛结束后，结果判定
 */
public final class GetMiniGroupSettleResultResponse extends AndroidMessage<GetMiniGroupSettleResultResponse, GetMiniGroupSettleResultResponse.Builder> {
  /**
   * The single codec instance, used by the constructor, by CREATOR to parcel the message, and for
   * all encoding and decoding.
   */
  public static final ProtoAdapter<GetMiniGroupSettleResultResponse> ADAPTER = new ProtoAdapter_GetMiniGroupSettleResultResponse();

  public static final Parcelable.Creator<GetMiniGroupSettleResultResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These exposed defaults equal the values a new Builder starts from.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_MINI_GROUP_NAME = "";

  public static final Integer DEFAULT_WIN_CNT = 0;

  public static final Integer DEFAULT_OVER_PERCENT = 0;

  /**
   * *状态码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * *错误提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   *  小组名称
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mini_group_name;

  /**
   *  连胜次数
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer win_cnt;

  /**
   *  超越全国XX%的同学
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer over_percent;

  /**
   * Repeated field 6: each occurrence on the wire is one MemberInfo element, kept in arrival
   * order.
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.pk.MemberInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MemberInfo> memberInfo_list;

  /**
   * Convenience constructor for a message with no unknown fields; it delegates with an empty
   * ByteString.
   */
  public GetMiniGroupSettleResultResponse(ErrNo err_no, String err_tips, String mini_group_name,
      Integer win_cnt, Integer over_percent, List<MemberInfo> memberInfo_list) {
    this(err_no, err_tips, mini_group_name, win_cnt, over_percent, memberInfo_list, ByteString.EMPTY);
  }

  public GetMiniGroupSettleResultResponse(ErrNo err_no, String err_tips, String mini_group_name,
      Integer win_cnt, Integer over_percent, List<MemberInfo> memberInfo_list,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.mini_group_name = mini_group_name;
    this.win_cnt = win_cnt;
    this.over_percent = over_percent;
    // The list is copied into an immutable one, so later edits to a builder's list cannot change
    // this message; a null list is rejected here, while the scalar fields may stay null.
    this.memberInfo_list = Internal.immutableCopyOf("memberInfo_list", memberInfo_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.mini_group_name = mini_group_name;
    builder.win_cnt = win_cnt;
    builder.over_percent = over_percent;
    // A mutable copy lets the returned builder be changed without touching this immutable message.
    builder.memberInfo_list = Internal.copyOf(memberInfo_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetMiniGroupSettleResultResponse)) return false;
    GetMiniGroupSettleResultResponse o = (GetMiniGroupSettleResultResponse) other;
    // Unknown fields take part in equality, so two messages with equal known fields but different
    // unrecognised bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(mini_group_name, o.mini_group_name)
        && Internal.equals(win_cnt, o.win_cnt)
        && Internal.equals(over_percent, o.over_percent)
        && memberInfo_list.equals(o.memberInfo_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that really is 0 is recomputed on every call. Each field folds in as result * 37 + its
    // hash, with null counting as 0; for example, starting from 1 and adding a null err_no gives
    // 37.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (mini_group_name != null ? mini_group_name.hashCode() : 0);
      result = result * 37 + (win_cnt != null ? win_cnt.hashCode() : 0);
      result = result * 37 + (over_percent != null ? over_percent.hashCode() : 0);
      result = result * 37 + memberInfo_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (mini_group_name != null) builder.append(", mini_group_name=").append(mini_group_name);
    if (win_cnt != null) builder.append(", win_cnt=").append(win_cnt);
    if (over_percent != null) builder.append(", over_percent=").append(over_percent);
    if (!memberInfo_list.isEmpty()) builder.append(", memberInfo_list=").append(memberInfo_list);
    // Every present field added a leading ", "; replacing those two characters turns ", win_cnt=3"
    // into GetMiniGroupSettleResultResponse{win_cnt=3}, and with nothing appended the end index is
    // clamped, leaving just the name and braces.
    return builder.replace(0, 2, "GetMiniGroupSettleResultResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetMiniGroupSettleResultResponse extends ProtoAdapter<GetMiniGroupSettleResultResponse> {
    public ProtoAdapter_GetMiniGroupSettleResultResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetMiniGroupSettleResultResponse.class);
    }

    @Override
    public int encodedSize(GetMiniGroupSettleResultResponse value) {
      // Sums the same tagged fields that encode writes, plus the raw unknown-field bytes; the two
      // methods must stay in step.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.mini_group_name)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.win_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.over_percent)
          + MemberInfo.ADAPTER.asRepeated().encodedSizeWithTag(6, value.memberInfo_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetMiniGroupSettleResultResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.mini_group_name);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.win_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.over_percent);
      MemberInfo.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.memberInfo_list);
      // Unknown fields are written last, after the known ones, so fields this schema does not
      // recognise survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetMiniGroupSettleResultResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds: every tag read until nextTag returns -1 belongs to
      // it, and the same token collects its unknown fields at the end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number this code does not know is kept as an unknown varint under tag 1
              // instead of failing the decode, and err_no keeps the Builder's SUCCESS default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.mini_group_name(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.win_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.over_percent(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag-6 occurrence appends one decoded element to the Builder's list.
          case 6: builder.memberInfo_list.add(MemberInfo.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here, and the reader gathers their bytes for
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetMiniGroupSettleResultResponse redact(GetMiniGroupSettleResultResponse value) {
      Builder builder = value.newBuilder();
      // No field of this message is marked redacted, so redaction only passes through the nested
      // MemberInfo elements and drops the unknown fields.
      Internal.redactElements(builder.memberInfo_list, MemberInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetMiniGroupSettleResultResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public String mini_group_name;

    public Integer win_cnt;

    public Integer over_percent;

    public List<MemberInfo> memberInfo_list;

    public Builder() {
      // A decoded message gets these starting values for any field that is absent from the input.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      mini_group_name = "";
      win_cnt = 0;
      over_percent = 0;
      memberInfo_list = Internal.newMutableList();
    }

    /**
     * *状态码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * *错误提示
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     *  小组名称
     */
    public Builder mini_group_name(String mini_group_name) {
      this.mini_group_name = mini_group_name;
      return this;
    }

    /**
     *  连胜次数
     */
    public Builder win_cnt(Integer win_cnt) {
      this.win_cnt = win_cnt;
      return this;
    }

    /**
     *  超越全国XX%的同学
     */
    public Builder over_percent(Integer over_percent) {
      this.over_percent = over_percent;
      return this;
    }

    public Builder memberInfo_list(List<MemberInfo> memberInfo_list) {
      // Rejects a list that holds null elements; the list itself is stored without copying, and
      // build copies it.
      Internal.checkElementsNotNull(memberInfo_list);
      this.memberInfo_list = memberInfo_list;
      return this;
    }

    @Override
    public GetMiniGroupSettleResultResponse build() {
      // Passes the collected unknown fields to the full constructor, which makes the immutable
      // list copy.
      return new GetMiniGroupSettleResultResponse(err_no, err_tips, mini_group_name, win_cnt, over_percent, memberInfo_list, super.buildUnknownFields());
    }
  }
}
