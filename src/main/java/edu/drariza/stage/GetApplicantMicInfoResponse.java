/*
 * Reports the outcome of a request as an immutable Wire protobuf message: an ErrNo code, a tips
 * string and three int32 counters, with Android Parcel support. The Builder starts err_no at
 * SUCCESS, the tips at "" and each counter at 0, so decoding fills in whatever the wire omits with
 * those values. The private adapter writes tags 1 to 5 in order, then the preserved unknown bytes.
 * Decoding routes each tag through a Builder setter, keeps unrecognised tags and unrecognised
 * ErrNo numbers as unknown fields, and builds the result at the end.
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

import okio.ByteString;

public final class GetApplicantMicInfoResponse extends AndroidMessage<GetApplicantMicInfoResponse, GetApplicantMicInfoResponse.Builder> {
  public static final ProtoAdapter<GetApplicantMicInfoResponse> ADAPTER = new ProtoAdapter_GetApplicantMicInfoResponse();

  public static final Parcelable.Creator<GetApplicantMicInfoResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from this same code, so a decoded response that lacks tag 1 reads as
   * SUCCESS.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * The counters are boxed, so a response built through a constructor can hold null, meaning
   * "absent". A decoded one holds 0 or the sent value instead.
   */
  public static final Integer DEFAULT_RANK = 0;

  public static final Integer DEFAULT_CUR_APPLY_MIC_CNT = 0;

  public static final Integer DEFAULT_FETCH_INTERVAL = 0;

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
   * 申请举手排名
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer rank;

  /**
   * 当前申请上麦人数
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer cur_apply_mic_cnt;

  /**
   * 建议拉取间隔
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer fetch_interval;

  public GetApplicantMicInfoResponse(ErrNo err_no, String err_tips, Integer rank,
      Integer cur_apply_mic_cnt, Integer fetch_interval) {
    // With no unknown fields; any argument may be null, and the adapter then omits that tag when
    // encoding.
    this(err_no, err_tips, rank, cur_apply_mic_cnt, fetch_interval, ByteString.EMPTY);
  }

  public GetApplicantMicInfoResponse(ErrNo err_no, String err_tips, Integer rank,
      Integer cur_apply_mic_cnt, Integer fetch_interval, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.rank = rank;
    this.cur_apply_mic_cnt = cur_apply_mic_cnt;
    this.fetch_interval = fetch_interval;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.rank = rank;
    builder.cur_apply_mic_cnt = cur_apply_mic_cnt;
    builder.fetch_interval = fetch_interval;
    // This keeps the unknown bytes, including any ErrNo number this code did not recognise, so a
    // rebuilt copy re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetApplicantMicInfoResponse)) return false;
    GetApplicantMicInfoResponse o = (GetApplicantMicInfoResponse) other;
    // Unknown fields are compared first, so two responses with equal visible fields but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(rank, o.rank)
        && Internal.equals(cur_apply_mic_cnt, o.cur_apply_mic_cnt)
        && Internal.equals(fetch_interval, o.fetch_interval);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A cached value of 0 means "recompute". The fold runs ((((u*37 + e)*37 + t)*37 + r)*37 +
    // c)*37 + f over the unknown, err_no, tips, rank, count and interval hashes, where a null adds
    // 0. Int arithmetic wraps silently on overflow.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (rank != null ? rank.hashCode() : 0);
      result = result * 37 + (cur_apply_mic_cnt != null ? cur_apply_mic_cnt.hashCode() : 0);
      result = result * 37 + (fetch_interval != null ? fetch_interval.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (rank != null) builder.append(", rank=").append(rank);
    if (cur_apply_mic_cnt != null) builder.append(", cur_apply_mic_cnt=").append(cur_apply_mic_cnt);
    if (fetch_interval != null) builder.append(", fetch_interval=").append(fetch_interval);
    // Every appended piece starts with ", ", so replacing the first two characters yields for
    // example "GetApplicantMicInfoResponse{err_no=SUCCESS, rank=3}". With every field null the
    // output is "GetApplicantMicInfoResponse{}".
    return builder.replace(0, 2, "GetApplicantMicInfoResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetApplicantMicInfoResponse extends ProtoAdapter<GetApplicantMicInfoResponse> {
    public ProtoAdapter_GetApplicantMicInfoResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetApplicantMicInfoResponse.class);
    }

    @Override
    public int encodedSize(GetApplicantMicInfoResponse value) {
      // This must match encode exactly, because enclosing messages size their length prefix from
      // it. A negative int32 counter takes ten bytes as a varint, and a null field takes none.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.rank)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.cur_apply_mic_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.fetch_interval)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetApplicantMicInfoResponse value) throws IOException {
      // Tags go out in ascending order, and the raw unknown bytes go last.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.rank);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.cur_apply_mic_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.fetch_interval);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetApplicantMicInfoResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error number that ErrNo does not define is kept as a varint unknown field under
              // tag 1, while err_no keeps its earlier value. A fresh decode therefore reports
              // SUCCESS here, even though the real code is only in the unknown bytes.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag overwrites the earlier value, and INT32 decoding always returns a
          // non-null Integer.
          case 3: builder.rank(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.cur_apply_mic_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.fetch_interval(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This appends the skipped tags after any unknown ErrNo values added above, so their order
      // in the rebuilt bytes may differ from the input.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetApplicantMicInfoResponse redact(GetApplicantMicInfoResponse value) {
      Builder builder = value.newBuilder();
      // Every known field stays; only the unknown bytes are removed, which also drops any
      // unrecognised error number.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetApplicantMicInfoResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Integer rank;

    public Integer cur_apply_mic_cnt;

    public Integer fetch_interval;

    public Builder() {
      // These match the DEFAULT_ constants above, so a Builder used without setters produces a
      // successful response with empty tips and zero counters.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      rank = 0;
      cur_apply_mic_cnt = 0;
      fetch_interval = 0;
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
     * 申请举手排名
     */
    public Builder rank(Integer rank) {
      this.rank = rank;
      return this;
    }

    /**
     * 当前申请上麦人数
     */
    public Builder cur_apply_mic_cnt(Integer cur_apply_mic_cnt) {
      this.cur_apply_mic_cnt = cur_apply_mic_cnt;
      return this;
    }

    /**
     * 建议拉取间隔
     */
    public Builder fetch_interval(Integer fetch_interval) {
      this.fetch_interval = fetch_interval;
      return this;
    }

    @Override
    public GetApplicantMicInfoResponse build() {
      // buildUnknownFields returns everything that was added through addUnknownField or
      // addUnknownFields, whether from decoding or from newBuilder.
      return new GetApplicantMicInfoResponse(err_no, err_tips, rank, cur_apply_mic_cnt, fetch_interval, super.buildUnknownFields());
    }
  }
}
