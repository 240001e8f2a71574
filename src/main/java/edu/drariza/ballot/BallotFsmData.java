/*
 * Defines a protobuf message on the Wire runtime, holding a ballot id (tag 1, string) and an
 * option count (tag 2, int32). Instances are immutable and are made through Builder or by
 * ADAPTER's decode. ADAPTER also measures and writes the bytes, and CREATOR parcels a message by
 * running it through ADAPTER. Tags this class does not know are kept as unknown fields through
 * decode, newBuilder and encode, so a message passed along is written back with them.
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
import java.io.IOException;
import okio.ByteString;

public final class BallotFsmData extends AndroidMessage<BallotFsmData, BallotFsmData.Builder> {
  public static final ProtoAdapter<BallotFsmData> ADAPTER = new ProtoAdapter_BallotFsmData();

  /**
   * Parceling writes the message's encoded bytes, so CREATOR needs ADAPTER and must be initialized
   * after it.
   */
  public static final Parcelable.Creator<BallotFsmData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BALLOT_ID = "";
  public static final Integer DEFAULT_OPTION_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ballot_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer option_cnt;

  public BallotFsmData(String ballot_id, Integer option_cnt) {
    this(ballot_id, option_cnt, ByteString.EMPTY);
  }

  /**
   * Fields may be null when the message is built directly here; only Builder applies the defaults.
   */
  public BallotFsmData(String ballot_id, Integer option_cnt, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ballot_id = ballot_id;
    this.option_cnt = option_cnt;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ballot_id = ballot_id;
    builder.option_cnt = option_cnt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BallotFsmData)) return false;
    BallotFsmData o = (BallotFsmData) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ballot_id, o.ballot_id)
        && Internal.equals(option_cnt, o.option_cnt);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the superclass field, with 0 meaning not yet computed, so a hash that
    // works out to 0 is computed again on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ballot_id != null ? ballot_id.hashCode() : 0);
      result = result * 37 + (option_cnt != null ? option_cnt.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ballot_id != null) builder.append(", ballot_id=").append(ballot_id);
    if (option_cnt != null) builder.append(", option_cnt=").append(option_cnt);
    // Each present field adds a leading ", ", and the first two characters are then swapped for
    // the prefix. Id "b1" and count 3 give BallotFsmData{ballot_id=b1, option_cnt=3}, and no
    // fields give BallotFsmData{}.
    return builder.replace(0, 2, "BallotFsmData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BallotFsmData, Builder> {
    public String ballot_id;
    public Integer option_cnt;

    public Builder() {
      ballot_id = DEFAULT_BALLOT_ID;
      option_cnt = DEFAULT_OPTION_CNT;
    }

    public Builder ballot_id(String ballot_id) {
      this.ballot_id = ballot_id;
      return this;
    }

    public Builder option_cnt(Integer option_cnt) {
      this.option_cnt = option_cnt;
      return this;
    }

    @Override
    public BallotFsmData build() {
      return new BallotFsmData(ballot_id, option_cnt, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BallotFsmData extends ProtoAdapter<BallotFsmData> {

    public ProtoAdapter_BallotFsmData() {
      super(FieldEncoding.LENGTH_DELIMITED, BallotFsmData.class);
    }

    @Override
    public int encodedSize(BallotFsmData value) {
      // Must agree with encode byte for byte; a null field adds nothing. With id "ab" and count 3,
      // the id takes 1 tag byte, 1 length byte and 2 bytes of text, and the count takes 1 tag byte
      // and 1 varint byte: 6 bytes before unknown fields.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.ballot_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.option_cnt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BallotFsmData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ballot_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.option_cnt);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BallotFsmData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag gives -1 at the message's end. A tag seen twice keeps its last value,
      // and fields never seen keep the Builder defaults "" and 0 rather than null.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.ballot_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.option_cnt(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BallotFsmData redact(BallotFsmData value) {
      // No field is marked for redaction, so the copy differs only by dropping unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
