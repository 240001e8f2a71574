package edu.drariza.vote;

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

public final class SubmitVoteResponse extends AndroidMessage<SubmitVoteResponse, SubmitVoteResponse.Builder> {
  public static final ProtoAdapter<SubmitVoteResponse> ADAPTER = new ProtoAdapter_SubmitVoteResponse();

  public static final Parcelable.Creator<SubmitVoteResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  public static final String DEFAULT_FIELD3 = "";
  public static final Integer DEFAULT_FIELD5 = 0;
  public static final String DEFAULT_FIELD6 = "";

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
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String field3;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.vote.UserVoteRecord#ADAPTER"
  )
  public final UserVoteRecord user_vote_record;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer field5;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String field6;

  public SubmitVoteResponse(ErrNo err_no, String err_tips, String field3, UserVoteRecord user_vote_record, Integer field5, String field6) {
    this(err_no, err_tips, field3, user_vote_record, field5, field6, ByteString.EMPTY);
  }

  public SubmitVoteResponse(ErrNo err_no, String err_tips, String field3, UserVoteRecord user_vote_record, Integer field5, String field6, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.field3 = field3;
    this.user_vote_record = user_vote_record;
    this.field5 = field5;
    this.field6 = field6;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.field3 = field3;
    builder.user_vote_record = user_vote_record;
    builder.field5 = field5;
    builder.field6 = field6;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitVoteResponse)) return false;
    SubmitVoteResponse o = (SubmitVoteResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(field3, o.field3)
        && Internal.equals(user_vote_record, o.user_vote_record)
        && Internal.equals(field5, o.field5)
        && Internal.equals(field6, o.field6);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (field3 != null ? field3.hashCode() : 0);
      result = result * 37 + (user_vote_record != null ? user_vote_record.hashCode() : 0);
      result = result * 37 + (field5 != null ? field5.hashCode() : 0);
      result = result * 37 + (field6 != null ? field6.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (field3 != null) builder.append(", field3=").append(field3);
    if (user_vote_record != null) builder.append(", user_vote_record=").append(user_vote_record);
    if (field5 != null) builder.append(", field5=").append(field5);
    if (field6 != null) builder.append(", field6=").append(field6);
    return builder.replace(0, 2, "SubmitVoteResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitVoteResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public String field3;
    public UserVoteRecord user_vote_record;
    public Integer field5;
    public String field6;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      field3 = DEFAULT_FIELD3;
      field5 = DEFAULT_FIELD5;
      field6 = DEFAULT_FIELD6;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder field3(String field3) {
      this.field3 = field3;
      return this;
    }

    public Builder user_vote_record(UserVoteRecord user_vote_record) {
      this.user_vote_record = user_vote_record;
      return this;
    }

    public Builder field5(Integer field5) {
      this.field5 = field5;
      return this;
    }

    public Builder field6(String field6) {
      this.field6 = field6;
      return this;
    }

    @Override
    public SubmitVoteResponse build() {
      return new SubmitVoteResponse(err_no, err_tips, field3, user_vote_record, field5, field6, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitVoteResponse extends ProtoAdapter<SubmitVoteResponse> {

    public ProtoAdapter_SubmitVoteResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitVoteResponse.class);
    }

    @Override
    public int encodedSize(SubmitVoteResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.field3)
          + UserVoteRecord.ADAPTER.encodedSizeWithTag(4, value.user_vote_record)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.field5)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.field6)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitVoteResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.field3);
      UserVoteRecord.ADAPTER.encodeWithTag(writer, 4, value.user_vote_record);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.field5);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.field6);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitVoteResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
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
          case 3: builder.field3(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.user_vote_record(UserVoteRecord.ADAPTER.decode(reader)); break;
          case 5: builder.field5(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.field6(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitVoteResponse redact(SubmitVoteResponse value) {
      Builder builder = value.newBuilder();
      if (builder.user_vote_record != null) builder.user_vote_record = UserVoteRecord.ADAPTER.redact(builder.user_vote_record);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
