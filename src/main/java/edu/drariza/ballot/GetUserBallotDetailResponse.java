/*
 * Defines an immutable protobuf response that holds an ErrNo status, a text tip, a submitted flag,
 * a nested UserBallotRecord and a nested BallotStatistic, along with its Builder and a Wire
 * adapter. Decoding fills a Builder that starts with SUCCESS, an empty tip and false, and leaves
 * both nested messages null until their tags appear. Encoding writes tags 1 to 5 and then retained
 * unknown bytes. The nested messages are sized, written, read and redacted through their own
 * adapters. ADAPTER also backs CREATOR, so parceling goes through the same encoding.
 */
package edu.drariza.ballot;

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

public final class GetUserBallotDetailResponse extends AndroidMessage<GetUserBallotDetailResponse, GetUserBallotDetailResponse.Builder> {
  /**
   * Declared ahead of CREATOR, which captures it while static fields initialize in order.
   */
  public static final ProtoAdapter<GetUserBallotDetailResponse> ADAPTER = new ProtoAdapter_GetUserBallotDetailResponse();

  public static final Parcelable.Creator<GetUserBallotDetailResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  /**
   * Boxed Boolean, so a message built through the public constructor can carry null here, which
   * toString, equals and hashCode all allow for.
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

  @WireField(
      tag = 4,
      adapter = "edu.drariza.ballot.UserBallotRecord#ADAPTER"
  )
  public final UserBallotRecord user_ballot_record;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.ballot.BallotStatistic#ADAPTER"
  )
  public final BallotStatistic room_ballot_statistic;

  /**
   * Convenience form that attaches no unknown bytes; nothing is defaulted, so null arguments stay
   * null.
   */
  public GetUserBallotDetailResponse(ErrNo err_no, String err_tips, Boolean has_submitted, UserBallotRecord user_ballot_record, BallotStatistic room_ballot_statistic) {
    this(err_no, err_tips, has_submitted, user_ballot_record, room_ballot_statistic, ByteString.EMPTY);
  }

  /**
   * decode reaches this through build() with the unknown bytes it gathered, so fields this class
   * does not define are kept.
   */
  public GetUserBallotDetailResponse(ErrNo err_no, String err_tips, Boolean has_submitted, UserBallotRecord user_ballot_record, BallotStatistic room_ballot_statistic, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.has_submitted = has_submitted;
    this.user_ballot_record = user_ballot_record;
    this.room_ballot_statistic = room_ballot_statistic;
  }

  @Override
  public Builder newBuilder() {
    // Copies all five fields and the unknown bytes. The two nested messages are shared by
    // reference, which is harmless because they are immutable messages too.
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.has_submitted = has_submitted;
    builder.user_ballot_record = user_ballot_record;
    builder.room_ballot_statistic = room_ballot_statistic;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserBallotDetailResponse)) return false;
    GetUserBallotDetailResponse o = (GetUserBallotDetailResponse) other;
    // Compares unknown bytes first and then each field with a null-tolerant check; the nested
    // messages use their own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(has_submitted, o.has_submitted)
        && Internal.equals(user_ballot_record, o.user_ballot_record)
        && Internal.equals(room_ballot_statistic, o.room_ballot_statistic);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode, with 0 meaning not yet computed. Starting from unknown hash h0,
    // each of the five fields in turn multiplies the running value by 37 and adds its hash, or 0
    // for null. With h0=0 and only has_submitted true (Boolean.TRUE hashes to 1231), the result is
    // 1231*37*37 = 1685239.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (has_submitted != null ? has_submitted.hashCode() : 0);
      result = result * 37 + (user_ballot_record != null ? user_ballot_record.hashCode() : 0);
      result = result * 37 + (room_ballot_statistic != null ? room_ballot_statistic.hashCode() : 0);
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
    if (user_ballot_record != null) builder.append(", user_ballot_record=").append(user_ballot_record);
    if (room_ballot_statistic != null) builder.append(", room_ballot_statistic=").append(room_ballot_statistic);
    // Every present field is prefixed with ", " and the first prefix becomes the class name.
    // err_no SUCCESS and has_submitted false give GetUserBallotDetailResponse{err_no=SUCCESS,
    // has_submitted=false}.
    return builder.replace(0, 2, "GetUserBallotDetailResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserBallotDetailResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public Boolean has_submitted;
    public UserBallotRecord user_ballot_record;
    public BallotStatistic room_ballot_statistic;

    /**
     * user_ballot_record and room_ballot_statistic are left null, so a decoded response without
     * tags 4 or 5 carries no nested messages.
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

    public Builder user_ballot_record(UserBallotRecord user_ballot_record) {
      this.user_ballot_record = user_ballot_record;
      return this;
    }

    public Builder room_ballot_statistic(BallotStatistic room_ballot_statistic) {
      this.room_ballot_statistic = room_ballot_statistic;
      return this;
    }

    @Override
    public GetUserBallotDetailResponse build() {
      return new GetUserBallotDetailResponse(err_no, err_tips, has_submitted, user_ballot_record, room_ballot_statistic, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserBallotDetailResponse extends ProtoAdapter<GetUserBallotDetailResponse> {

    public ProtoAdapter_GetUserBallotDetailResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserBallotDetailResponse.class);
    }

    @Override
    public int encodedSize(GetUserBallotDetailResponse value) {
      // Sum of all five tagged sizes plus the unknown bytes; it must match encode exactly, nested
      // message sizes included.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_submitted)
          + UserBallotRecord.ADAPTER.encodedSizeWithTag(4, value.user_ballot_record)
          + BallotStatistic.ADAPTER.encodedSizeWithTag(5, value.room_ballot_statistic)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserBallotDetailResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_submitted);
      UserBallotRecord.ADAPTER.encodeWithTag(writer, 4, value.user_ballot_record);
      BallotStatistic.ADAPTER.encodeWithTag(writer, 5, value.room_ballot_statistic);
      // Unknown bytes are written after tag 5 so a decoded response re-encodes without losing
      // fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserBallotDetailResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1. Tags can come in any order, and a repeated tag leaves the
      // last value decoded.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised ErrNo number is stored as an unknown varint under tag 1 instead of
              // failing the decode, so it survives a re-encode. err_no keeps its current value,
              // which is SUCCESS unless it was set earlier.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.has_submitted(ProtoAdapter.BOOL.decode(reader)); break;
          // Each nested message is decoded completely by its own adapter before the loop reads the
          // next tag.
          case 4: builder.user_ballot_record(UserBallotRecord.ADAPTER.decode(reader)); break;
          case 5: builder.room_ballot_statistic(BallotStatistic.ADAPTER.decode(reader)); break;
          default: {
            // Bytes for tags outside 1 to 5 are kept by the reader and returned when the message
            // ends.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage ends this level and yields the skipped bytes, which join the
      // built message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserBallotDetailResponse redact(GetUserBallotDetailResponse value) {
      Builder builder = value.newBuilder();
      // Each nested message that is present is redacted by its own adapter; null ones stay null.
      // After that the unknown bytes are cleared, and the status, tip and flag are kept.
      if (builder.user_ballot_record != null) builder.user_ballot_record = UserBallotRecord.ADAPTER.redact(builder.user_ballot_record);
      if (builder.room_ballot_statistic != null) builder.room_ballot_statistic = BallotStatistic.ADAPTER.redact(builder.room_ballot_statistic);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
