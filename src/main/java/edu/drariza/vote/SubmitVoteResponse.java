/*
 * Carries the reply to a vote submission as an immutable protobuf message: an ErrNo code, an error
 * tip string, an optional nested UserVoteRecord, an award count and a stimulate_content string,
 * plus preserved unknown bytes. Builder collects the values and build() passes them to the full
 * constructor; newBuilder goes the other way so a copy can be edited. ADAPTER writes tags 1 to 5
 * in order, delegating tag 3 to UserVoteRecord.ADAPTER, and decode fills a fresh Builder tag by
 * tag. redact also redacts the nested record, and CREATOR lets the message cross an Android Parcel
 * using ADAPTER's bytes.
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

public final class SubmitVoteResponse extends AndroidMessage<SubmitVoteResponse, SubmitVoteResponse.Builder> {
  public static final ProtoAdapter<SubmitVoteResponse> ADAPTER = new ProtoAdapter_SubmitVoteResponse();

  public static final Parcelable.Creator<SubmitVoteResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts err_no at ErrNo.SUCCESS, so a decoded reply without tag 1 reads as that
   * constant.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  /**
   * An Integer rather than int: through the constructor award_count may be null, which ADAPTER
   * then omits; Builder starts it at 0.
   */
  public static final Integer DEFAULT_AWARD_COUNT = 0;
  public static final String DEFAULT_STIMULATE_CONTENT = "";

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
   * Has no default: Builder leaves it null, so a reply without tag 3 decodes with user_vote_record
   * null and callers must check before use.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.vote.UserVoteRecord#ADAPTER"
  )
  public final UserVoteRecord user_vote_record;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer award_count;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stimulate_content;

  public SubmitVoteResponse(ErrNo err_no, String err_tips, UserVoteRecord user_vote_record, Integer award_count, String stimulate_content) {
    this(err_no, err_tips, user_vote_record, award_count, stimulate_content, ByteString.EMPTY);
  }

  public SubmitVoteResponse(ErrNo err_no, String err_tips, UserVoteRecord user_vote_record, Integer award_count, String stimulate_content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.user_vote_record = user_vote_record;
    this.award_count = award_count;
    this.stimulate_content = stimulate_content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The builder gets the same UserVoteRecord instance; its fields are final, so later builder
    // edits replace it rather than change it.
    builder.user_vote_record = user_vote_record;
    builder.award_count = award_count;
    builder.stimulate_content = stimulate_content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitVoteResponse)) return false;
    SubmitVoteResponse o = (SubmitVoteResponse) other;
    // Nested records compare by their own equals, so equal contents in different instances still
    // match; unknown bytes must also match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(user_vote_record, o.user_vote_record)
        && Internal.equals(award_count, o.award_count)
        && Internal.equals(stimulate_content, o.stimulate_content);
  }

  @Override
  public int hashCode() {
    // 0 in the superclass field marks a hash not yet computed, and each field is folded in with
    // multiplier 37 in tag order.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (user_vote_record != null ? user_vote_record.hashCode() : 0);
      result = result * 37 + (award_count != null ? award_count.hashCode() : 0);
      result = result * 37 + (stimulate_content != null ? stimulate_content.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (user_vote_record != null) builder.append(", user_vote_record=").append(user_vote_record);
    if (award_count != null) builder.append(", award_count=").append(award_count);
    if (stimulate_content != null) builder.append(", stimulate_content=").append(stimulate_content);
    // Drops the ", " before the first present field; a reply with every field null prints
    // "SubmitVoteResponse{}".
    return builder.replace(0, 2, "SubmitVoteResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitVoteResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public UserVoteRecord user_vote_record;
    public Integer award_count;
    public String stimulate_content;

    /**
     * user_vote_record has no default and stays null until set.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      award_count = DEFAULT_AWARD_COUNT;
      stimulate_content = DEFAULT_STIMULATE_CONTENT;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder user_vote_record(UserVoteRecord user_vote_record) {
      this.user_vote_record = user_vote_record;
      return this;
    }

    public Builder award_count(Integer award_count) {
      this.award_count = award_count;
      return this;
    }

    public Builder stimulate_content(String stimulate_content) {
      this.stimulate_content = stimulate_content;
      return this;
    }

    @Override
    public SubmitVoteResponse build() {
      return new SubmitVoteResponse(err_no, err_tips, user_vote_record, award_count, stimulate_content, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitVoteResponse extends ProtoAdapter<SubmitVoteResponse> {

    public ProtoAdapter_SubmitVoteResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitVoteResponse.class);
    }

    @Override
    public int encodedSize(SubmitVoteResponse value) {
      // Must match encode byte for byte; the nested record's size includes its own tag and length
      // prefix, and null fields add 0.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserVoteRecord.ADAPTER.encodedSizeWithTag(3, value.user_vote_record)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.award_count)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.stimulate_content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitVoteResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Written as a length-delimited nested message; nothing is written when the record is null.
      UserVoteRecord.ADAPTER.encodeWithTag(writer, 3, value.user_vote_record);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.award_count);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.stimulate_content);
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
              // An unrecognised error number lands in unknown fields as a tag 1 varint and err_no
              // stays ErrNo.SUCCESS, so callers see that constant for a code no ErrNo value
              // matches.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Decodes the embedded bytes with UserVoteRecord's own adapter; if tag 3 appears more
          // than once the last record is kept, since the setter replaces the field.
          case 3: builder.user_vote_record(UserVoteRecord.ADAPTER.decode(reader)); break;
          case 4: builder.award_count(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.stimulate_content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the tags the default branch skipped, after any enum numbers stored in the catch
      // above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitVoteResponse redact(SubmitVoteResponse value) {
      Builder builder = value.newBuilder();
      // Redaction reaches into the nested record, which drops that record's unknown bytes too; a
      // null record is left as is.
      if (builder.user_vote_record != null) builder.user_vote_record = UserVoteRecord.ADAPTER.redact(builder.user_vote_record);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
