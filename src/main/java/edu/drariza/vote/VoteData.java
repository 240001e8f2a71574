/*
 * Describes a vote as an immutable protobuf message: its id, an option count and a list of option
 * numbers held as right_options, plus preserved unknown bytes. Builder supplies defaults of "", 0
 * and an empty list, build() hands its values to the constructor, and newBuilder copies them back
 * out for editing. ADAPTER encodes tags 1 to 3 in order followed by the unknown bytes, and decodes
 * by filling a fresh Builder. No code here checks right_options against option_cnt, so any numbers
 * are accepted.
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
import java.io.IOException;
import java.util.List;
import okio.ByteString;

public final class VoteData extends AndroidMessage<VoteData, VoteData.Builder> {
  public static final ProtoAdapter<VoteData> ADAPTER = new ProtoAdapter_VoteData();

  public static final Parcelable.Creator<VoteData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_VOTE_ID = "";
  /**
   * An Integer: a constructor-made VoteData may hold null here, which ADAPTER leaves out; Builder
   * starts at 0.
   */
  public static final Integer DEFAULT_OPTION_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vote_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer option_cnt;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> right_options;

  public VoteData(String vote_id, Integer option_cnt, List<Integer> right_options) {
    this(vote_id, option_cnt, right_options, ByteString.EMPTY);
  }

  public VoteData(String vote_id, Integer option_cnt, List<Integer> right_options, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.vote_id = vote_id;
    this.option_cnt = option_cnt;
    // The stored list is an immutable copy, so right_options never changes after construction.
    this.right_options = Internal.immutableCopyOf("right_options", right_options);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.vote_id = vote_id;
    builder.option_cnt = option_cnt;
    // A mutable copy, so editing the builder's list leaves this message as it was.
    builder.right_options = Internal.copyOf(right_options);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VoteData)) return false;
    VoteData o = (VoteData) other;
    // Lists compare in order: right options [1, 3] and [3, 1] make different VoteData.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(vote_id, o.vote_id)
        && Internal.equals(option_cnt, o.option_cnt)
        && right_options.equals(o.right_options);
  }

  @Override
  public int hashCode() {
    // Cached hash: 0 means not yet computed, and fields are folded in with multiplier 37 in tag
    // order.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (vote_id != null ? vote_id.hashCode() : 0);
      result = result * 37 + (option_cnt != null ? option_cnt.hashCode() : 0);
      result = result * 37 + right_options.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (vote_id != null) builder.append(", vote_id=").append(vote_id);
    if (option_cnt != null) builder.append(", option_cnt=").append(option_cnt);
    if (!right_options.isEmpty()) builder.append(", right_options=").append(right_options);
    // Null fields and an empty right_options list are left out; the first ", " is replaced by the
    // class name.
    return builder.replace(0, 2, "VoteData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VoteData, Builder> {
    public String vote_id;
    public Integer option_cnt;
    public List<Integer> right_options;

    public Builder() {
      vote_id = DEFAULT_VOTE_ID;
      option_cnt = DEFAULT_OPTION_CNT;
      right_options = Internal.newMutableList();
    }

    public Builder vote_id(String vote_id) {
      this.vote_id = vote_id;
      return this;
    }

    public Builder option_cnt(Integer option_cnt) {
      this.option_cnt = option_cnt;
      return this;
    }

    public Builder right_options(List<Integer> right_options) {
      // Rejects null elements; the list is kept as given until build() copies it.
      Internal.checkElementsNotNull(right_options);
      this.right_options = right_options;
      return this;
    }

    @Override
    public VoteData build() {
      return new VoteData(vote_id, option_cnt, right_options, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VoteData extends ProtoAdapter<VoteData> {

    public ProtoAdapter_VoteData() {
      super(FieldEncoding.LENGTH_DELIMITED, VoteData.class);
    }

    @Override
    public int encodedSize(VoteData value) {
      // Must equal the bytes encode writes, since a parent message uses it as this message's
      // length prefix; unknown bytes are counted last as in encode.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.vote_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.option_cnt)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.right_options)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VoteData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.vote_id);
      // A null option_cnt writes nothing, but a Builder default of 0 is written as an explicit tag
      // 2.
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.option_cnt);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.right_options);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VoteData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.vote_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.option_cnt(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag 3 entry appends one option number in arrival order.
          case 3: builder.right_options.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Attaches the tags skipped by the default branch so re-encoding keeps them.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public VoteData redact(VoteData value) {
      Builder builder = value.newBuilder();
      // Only the unknown bytes go; the id, count and right options stay.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
