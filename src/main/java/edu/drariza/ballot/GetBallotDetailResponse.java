/*
 * Defines an immutable protobuf response that holds an ErrNo status, a text tip and a nested
 * BallotStatistic, along with its Builder and a Wire adapter. Decoding collects tagged fields into
 * a Builder whose defaults are SUCCESS and an empty tip, and it leaves the statistic null when
 * that field is absent. Encoding writes tags 1 to 3 and then any retained unknown bytes. The
 * nested statistic is sized, written, read and redacted through BallotStatistic.ADAPTER, so its
 * own rules apply inside this message.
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

public final class GetBallotDetailResponse extends AndroidMessage<GetBallotDetailResponse, GetBallotDetailResponse.Builder> {
  /**
   * Must be initialized before CREATOR below, which captures it during static initialization.
   */
  public static final ProtoAdapter<GetBallotDetailResponse> ADAPTER = new ProtoAdapter_GetBallotDetailResponse();

  public static final Parcelable.Creator<GetBallotDetailResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults reach a message only through the Builder. ballot_statistic has no default and
   * stays null unless it is set or decoded.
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
      adapter = "edu.drariza.ballot.BallotStatistic#ADAPTER"
  )
  public final BallotStatistic ballot_statistic;

  public GetBallotDetailResponse(ErrNo err_no, String err_tips, BallotStatistic ballot_statistic) {
    this(err_no, err_tips, ballot_statistic, ByteString.EMPTY);
  }

  /**
   * The caller supplies unknownFields; decode passes the bytes it collected, so fields this class
   * lacks are carried through.
   */
  public GetBallotDetailResponse(ErrNo err_no, String err_tips, BallotStatistic ballot_statistic, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.ballot_statistic = ballot_statistic;
  }

  @Override
  public Builder newBuilder() {
    // Copies the fields and the unknown bytes. The nested BallotStatistic is shared by reference
    // rather than rebuilt.
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.ballot_statistic = ballot_statistic;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetBallotDetailResponse)) return false;
    GetBallotDetailResponse o = (GetBallotDetailResponse) other;
    // Unknown bytes take part in the comparison, and the nested statistic is compared with its own
    // equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(ballot_statistic, o.ballot_statistic);
  }

  @Override
  public int hashCode() {
    // The result is cached in super.hashCode, with 0 meaning not yet computed. It starts from the
    // unknown-field hash and multiplies by 37 before adding each field's hash, or 0 for null. For
    // example, h0=1 with all fields null gives 1*37*37*37 = 50653.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (ballot_statistic != null ? ballot_statistic.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (ballot_statistic != null) builder.append(", ballot_statistic=").append(ballot_statistic);
    // The leading ", " of the first present field is replaced by the class name. err_no SUCCESS
    // alone gives GetBallotDetailResponse{err_no=SUCCESS}.
    return builder.replace(0, 2, "GetBallotDetailResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetBallotDetailResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public BallotStatistic ballot_statistic;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder ballot_statistic(BallotStatistic ballot_statistic) {
      this.ballot_statistic = ballot_statistic;
      return this;
    }

    @Override
    public GetBallotDetailResponse build() {
      return new GetBallotDetailResponse(err_no, err_tips, ballot_statistic, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetBallotDetailResponse extends ProtoAdapter<GetBallotDetailResponse> {

    public ProtoAdapter_GetBallotDetailResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetBallotDetailResponse.class);
    }

    @Override
    public int encodedSize(GetBallotDetailResponse value) {
      // Sums the tagged sizes with the unknown byte count. The nested statistic's size comes from
      // its adapter, and encode below has to write exactly this many bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + BallotStatistic.ADAPTER.encodedSizeWithTag(3, value.ballot_statistic)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetBallotDetailResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      BallotStatistic.ADAPTER.encodeWithTag(writer, 3, value.ballot_statistic);
      // Unknown bytes are written last so a round trip keeps any fields this class does not
      // define.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetBallotDetailResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the end of this message; a later occurrence of a tag
      // replaces the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An ErrNo number with no matching constant is kept as an unknown varint under tag 1
              // so a re-encode preserves it. err_no stays at SUCCESS unless an earlier tag 1 set
              // it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // The nested message is read in full by its own adapter, which handles its own nesting
          // level.
          case 3: builder.ballot_statistic(BallotStatistic.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the level opened by beginMessage and attaches the skipped fields' bytes to the
      // builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetBallotDetailResponse redact(GetBallotDetailResponse value) {
      Builder builder = value.newBuilder();
      // Redacts the nested statistic through its adapter before unknown bytes are cleared; a null
      // statistic is left null.
      if (builder.ballot_statistic != null) builder.ballot_statistic = BallotStatistic.ADAPTER.redact(builder.ballot_statistic);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
