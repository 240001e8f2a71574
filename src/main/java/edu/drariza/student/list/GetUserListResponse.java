/*
 * Represents a paged user-list reply as an immutable Wire protobuf message. It carries an error
 * code and error text, a list of UserAttr entries, online and total counts, and a has_more flag.
 * Instances come from Builder, which starts every field from the DEFAULT_ constants, or from the
 * nested adapter, which fills a Builder tag by tag and keeps unrecognized tags as unknown bytes.
 * The same adapter sizes, encodes, redacts and, through CREATOR, rebuilds the message from an
 * Android Parcel. For that reason tags 1 to 6 must stay identical across encodedSize, encode and
 * decode.
 */
package edu.drariza.student.list;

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

public final class GetUserListResponse extends AndroidMessage<GetUserListResponse, GetUserListResponse.Builder> {
  /**
   * The single adapter is shared by the constructors, the Parcel creator and the wire format. It
   * must be declared before CREATOR, which reads it, because static fields initialize in
   * declaration order.
   */
  public static final ProtoAdapter<GetUserListResponse> ADAPTER = new ProtoAdapter_GetUserListResponse();

  public static final Parcelable.Creator<GetUserListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Integer DEFAULT_ONLINE_USER_CNT = 0;

  public static final Integer DEFAULT_TOTAL_USER_CNT = 0;

  public static final Boolean DEFAULT_HAS_MORE = false;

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
   * On the wire each element is its own tag-3 record. In an instance the list is an immutable copy
   * made by the constructor.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.student.list.UserAttr#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserAttr> user_list;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer online_user_cnt;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer total_user_cnt;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_more;

  public GetUserListResponse(ErrNo err_no, String err_tips, List<UserAttr> user_list,
      Integer online_user_cnt, Integer total_user_cnt, Boolean has_more) {
    this(err_no, err_tips, user_list, online_user_cnt, total_user_cnt, has_more, ByteString.EMPTY);
  }

  public GetUserListResponse(ErrNo err_no, String err_tips, List<UserAttr> user_list,
      Integer online_user_cnt, Integer total_user_cnt, Boolean has_more, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Copying here means a Builder reused after build() cannot change this message, and callers
    // cannot add to user_list.
    this.user_list = Internal.immutableCopyOf("user_list", user_list);
    this.online_user_cnt = online_user_cnt;
    this.total_user_cnt = total_user_cnt;
    this.has_more = has_more;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The builder gets a mutable copy, so edits to the builder's list leave this message
    // untouched.
    builder.user_list = Internal.copyOf(user_list);
    builder.online_user_cnt = online_user_cnt;
    builder.total_user_cnt = total_user_cnt;
    builder.has_more = has_more;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserListResponse)) return false;
    GetUserListResponse o = (GetUserListResponse) other;
    // Unknown fields take part in equality, so two replies with identical known fields but
    // different preserved unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && user_list.equals(o.user_list)
        && Internal.equals(online_user_cnt, o.online_user_cnt)
        && Internal.equals(total_user_cnt, o.total_user_cnt)
        && Internal.equals(has_more, o.has_more);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache inherited from Message where 0 means not yet computed. A result that
    // truly hashes to 0 is recomputed on every call but stays correct.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + user_list.hashCode();
      result = result * 37 + (online_user_cnt != null ? online_user_cnt.hashCode() : 0);
      result = result * 37 + (total_user_cnt != null ? total_user_cnt.hashCode() : 0);
      result = result * 37 + (has_more != null ? has_more.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!user_list.isEmpty()) builder.append(", user_list=").append(user_list);
    if (online_user_cnt != null) builder.append(", online_user_cnt=").append(online_user_cnt);
    if (total_user_cnt != null) builder.append(", total_user_cnt=").append(total_user_cnt);
    if (has_more != null) builder.append(", has_more=").append(has_more);
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for the
    // class prefix. With only err_no=SUCCESS this gives "GetUserListResponse{err_no=SUCCESS}"; an
    // empty list is skipped. With nothing set, replace clamps to the empty length and yields
    // "GetUserListResponse{}".
    return builder.replace(0, 2, "GetUserListResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserListResponse extends ProtoAdapter<GetUserListResponse> {
    public ProtoAdapter_GetUserListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserListResponse.class);
    }

    @Override
    public int encodedSize(GetUserListResponse value) {
      // This must add up exactly what encode writes, under the same tags, plus the raw unknown
      // bytes. A null field contributes 0 bytes, and the repeated adapter sums one tagged record
      // per element.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserAttr.ADAPTER.asRepeated().encodedSizeWithTag(3, value.user_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.online_user_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.total_user_cnt)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.has_more)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserListResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserAttr.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.user_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.online_user_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.total_user_cnt);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.has_more);
      // Unknown fields are appended last as raw bytes, so tags this class does not know survive a
      // decode-then-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields after the
      // loop. That call also returns the bytes gathered by readUnknownField.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An enum number not defined in ErrNo is kept as a varint unknown field instead of
            // failing the decode. err_no then keeps its builder default SUCCESS, and encode writes
            // the raw value back out.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record appends one element, so repeated entries accumulate in arrival
          // order. The scalar cases overwrite instead, so the last occurrence of a tag wins.
          case 3: builder.user_list.add(UserAttr.ADAPTER.decode(reader)); break;
          case 4: builder.online_user_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.total_user_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.has_more(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserListResponse redact(GetUserListResponse value) {
      Builder builder = value.newBuilder();
      // Every nested UserAttr is redacted through its own adapter and unknown fields are dropped.
      // The scalar fields are copied unchanged.
      Internal.redactElements(builder.user_list, UserAttr.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserListResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<UserAttr> user_list;

    public Integer online_user_cnt;

    public Integer total_user_cnt;

    public Boolean has_more;

    /**
     * Fields start at the DEFAULT_ values, so a reply decoded without a tag reports err_no
     * SUCCESS, empty tips, counts 0 and has_more false rather than null. A setter can still store
     * null.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      user_list = Internal.newMutableList();
      online_user_cnt = DEFAULT_ONLINE_USER_CNT;
      total_user_cnt = DEFAULT_TOTAL_USER_CNT;
      has_more = DEFAULT_HAS_MORE;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder user_list(List<UserAttr> user_list) {
      // A list holding a null element is rejected up front. The list itself is kept by reference
      // until build() passes it to the constructor, which copies it.
      Internal.checkElementsNotNull(user_list);
      this.user_list = user_list;
      return this;
    }

    public Builder online_user_cnt(Integer online_user_cnt) {
      this.online_user_cnt = online_user_cnt;
      return this;
    }

    public Builder total_user_cnt(Integer total_user_cnt) {
      this.total_user_cnt = total_user_cnt;
      return this;
    }

    public Builder has_more(Boolean has_more) {
      this.has_more = has_more;
      return this;
    }

    @Override
    public GetUserListResponse build() {
      // super.buildUnknownFields() supplies the bytes gathered through addUnknownField and
      // addUnknownFields, so decoded unknown tags reach the built message.
      return new GetUserListResponse(err_no, err_tips, user_list, online_user_cnt, total_user_cnt, has_more, super.buildUnknownFields());
    }
  }
}
