/*
 * Defines a protobuf message on the Wire runtime, holding a submit count (tag 1, int32) and a
 * repeated list of option counts (tag 2, int32). The list is copied into an immutable one when the
 * message is made, and into a mutable one by newBuilder, so a message never changes after
 * construction. ADAPTER measures, writes and reads the bytes, and CREATOR parcels through ADAPTER.
 * Unknown tags are carried through decode, newBuilder and encode.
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
import java.util.List;
import okio.ByteString;

public final class BallotStatistic extends AndroidMessage<BallotStatistic, BallotStatistic.Builder> {
  public static final ProtoAdapter<BallotStatistic> ADAPTER = new ProtoAdapter_BallotStatistic();

  public static final Parcelable.Creator<BallotStatistic> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_SUBMIT_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer submit_cnt;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> option_cnt_list;

  public BallotStatistic(Integer submit_cnt, List<Integer> option_cnt_list) {
    this(submit_cnt, option_cnt_list, ByteString.EMPTY);
  }

  public BallotStatistic(Integer submit_cnt, List<Integer> option_cnt_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.submit_cnt = submit_cnt;
    // A null list is refused here, so option_cnt_list is never null and the methods below use it
    // without checks.
    this.option_cnt_list = Internal.immutableCopyOf("option_cnt_list", option_cnt_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.submit_cnt = submit_cnt;
    // The builder gets its own mutable copy, so adding to it leaves this message unchanged.
    builder.option_cnt_list = Internal.copyOf(option_cnt_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BallotStatistic)) return false;
    BallotStatistic o = (BallotStatistic) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(submit_cnt, o.submit_cnt)
        && option_cnt_list.equals(o.option_cnt_list);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (submit_cnt != null ? submit_cnt.hashCode() : 0);
      // Needs no null check because the constructor never stores a null list.
      result = result * 37 + option_cnt_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (submit_cnt != null) builder.append(", submit_cnt=").append(submit_cnt);
    // An empty list is left out. Count 5 with [2, 3] gives BallotStatistic{submit_cnt=5,
    // option_cnt_list=[2, 3]}, and count 5 with no options gives BallotStatistic{submit_cnt=5}.
    if (!option_cnt_list.isEmpty()) builder.append(", option_cnt_list=").append(option_cnt_list);
    return builder.replace(0, 2, "BallotStatistic{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BallotStatistic, Builder> {
    public Integer submit_cnt;
    public List<Integer> option_cnt_list;

    public Builder() {
      submit_cnt = DEFAULT_SUBMIT_CNT;
      option_cnt_list = Internal.newMutableList();
    }

    public Builder submit_cnt(Integer submit_cnt) {
      this.submit_cnt = submit_cnt;
      return this;
    }

    public Builder option_cnt_list(List<Integer> option_cnt_list) {
      // Null elements are refused; the list itself is kept, not copied, until build copies it.
      Internal.checkElementsNotNull(option_cnt_list);
      this.option_cnt_list = option_cnt_list;
      return this;
    }

    @Override
    public BallotStatistic build() {
      return new BallotStatistic(submit_cnt, option_cnt_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BallotStatistic extends ProtoAdapter<BallotStatistic> {

    public ProtoAdapter_BallotStatistic() {
      super(FieldEncoding.LENGTH_DELIMITED, BallotStatistic.class);
    }

    @Override
    public int encodedSize(BallotStatistic value) {
      // Each element is written with its own tag rather than packed: [2, 3] costs 2 bytes each, 4
      // in all, and an empty list costs nothing.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.submit_cnt)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(2, value.option_cnt_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BallotStatistic value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.submit_cnt);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 2, value.option_cnt_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BallotStatistic decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.submit_cnt(ProtoAdapter.INT32.decode(reader)); break;
          // Each occurrence of tag 2 appends one value, so the list keeps the order of the bytes;
          // a repeated tag 1 keeps its last value.
          case 2: builder.option_cnt_list.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BallotStatistic redact(BallotStatistic value) {
      // Drops only the unknown fields; both counts stay.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
