/*
 * Answers a vote-record query with an error code, a tip string, a flag saying whether the user has
 * submitted, and an optional nested UserVoteRecord, all as one protobuf message that Android can
 * parcel. Builder gives defaults to the first three but not to the record, so a decoded response
 * lacking tag 4 has a null user_vote_record while has_submitted reads false. The adapter encodes
 * tags 1 to 4 in order followed by the retained unknown bytes, delegating the nested record to
 * UserVoteRecord.ADAPTER for sizing, writing and reading. Redaction also recurses into that
 * record.
 */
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

public final class GetUserVoteRecordResponse extends AndroidMessage<GetUserVoteRecordResponse, GetUserVoteRecordResponse.Builder> {
  public static final ProtoAdapter<GetUserVoteRecordResponse> ADAPTER = new ProtoAdapter_GetUserVoteRecordResponse();

  /**
   * The placement after ADAPTER is required, since newCreator reads ADAPTER during static
   * initialisation.
   */
  public static final Parcelable.Creator<GetUserVoteRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  /**
   * The field is boxed so that it can be null in directly constructed instances; Builder starts it
   * at false.
   */
  public static final Boolean DEFAULT_HAS_SUBMITTED = false;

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
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_submitted;

  /**
   * The record is written under tag 4 as a nested message by UserVoteRecord.ADAPTER, and a null
   * value means nothing is written for it.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.vote.UserVoteRecord#ADAPTER"
  )
  public final UserVoteRecord user_vote_record;

  public GetUserVoteRecordResponse(ErrNo err_no, String err_tips, Boolean has_submitted, UserVoteRecord user_vote_record) {
    this(err_no, err_tips, has_submitted, user_vote_record, ByteString.EMPTY);
  }

  public GetUserVoteRecordResponse(ErrNo err_no, String err_tips, Boolean has_submitted, UserVoteRecord user_vote_record, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.has_submitted = has_submitted;
    this.user_vote_record = user_vote_record;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.has_submitted = has_submitted;
    // The nested record is copied by reference, so the builder and the original share the same
    // UserVoteRecord instance.
    builder.user_vote_record = user_vote_record;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserVoteRecordResponse)) return false;
    GetUserVoteRecordResponse o = (GetUserVoteRecordResponse) other;
    // The comparison of the nested record is handed to UserVoteRecord's own equals through
    // Internal.equals, after the unknown bytes and the three simpler fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(has_submitted, o.has_submitted)
        && Internal.equals(user_vote_record, o.user_vote_record);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      // Boolean.hashCode gives 1231 for true and 1237 for false, so flipping has_submitted changes
      // the hash even when every other field matches.
      result = result * 37 + (has_submitted != null ? has_submitted.hashCode() : 0);
      result = result * 37 + (user_vote_record != null ? user_vote_record.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (has_submitted != null) builder.append(", has_submitted=").append(has_submitted);
    // The nested record is rendered with its own toString inside this one's braces.
    if (user_vote_record != null) builder.append(", user_vote_record=").append(user_vote_record);
    return builder.replace(0, 2, "GetUserVoteRecordResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserVoteRecordResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public Boolean has_submitted;
    public UserVoteRecord user_vote_record;

    /**
     * user_vote_record gets no default and starts null.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      has_submitted = DEFAULT_HAS_SUBMITTED;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder has_submitted(Boolean has_submitted) {
      this.has_submitted = has_submitted;
      return this;
    }

    public Builder user_vote_record(UserVoteRecord user_vote_record) {
      this.user_vote_record = user_vote_record;
      return this;
    }

    @Override
    public GetUserVoteRecordResponse build() {
      return new GetUserVoteRecordResponse(err_no, err_tips, has_submitted, user_vote_record, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserVoteRecordResponse extends ProtoAdapter<GetUserVoteRecordResponse> {

    public ProtoAdapter_GetUserVoteRecordResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserVoteRecordResponse.class);
    }

    @Override
    public int encodedSize(GetUserVoteRecordResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_submitted)
          + UserVoteRecord.ADAPTER.encodedSizeWithTag(4, value.user_vote_record)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserVoteRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_submitted);
      UserVoteRecord.ADAPTER.encodeWithTag(writer, 4, value.user_vote_record);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserVoteRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown enum number is kept under tag 1 as a raw varint unknown field, and
              // err_no keeps its prior value, SUCCESS unless an earlier tag 1 set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Repeated scalar tags overwrite earlier values, so the last one wins.
          case 3: builder.has_submitted(ProtoAdapter.BOOL.decode(reader)); break;
          // The nested message is decoded in full. A second tag 4 replaces the first record rather
          // than merging with it, because the setter simply assigns.
          case 4: builder.user_vote_record(UserVoteRecord.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This must run after the loop, using the token from beginMessage, to collect the bytes
      // buffered for unlisted tags.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserVoteRecordResponse redact(GetUserVoteRecordResponse value) {
      Builder builder = value.newBuilder();
      // The nested record is passed through its own adapter's redact first, so its rules apply as
      // well; a null record is left null.
      if (builder.user_vote_record != null) builder.user_vote_record = UserVoteRecord.ADAPTER.redact(builder.user_vote_record);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
