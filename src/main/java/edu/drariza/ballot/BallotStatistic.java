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

  public static final String DEFAULT_FIELD1 = "";
  public static final Integer DEFAULT_FIELD2 = 0;
  public static final Integer DEFAULT_FIELD3 = 0;
  public static final String DEFAULT_LIST_OF = "";
  public static final Integer DEFAULT_SUBMIT_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String field1;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer field2;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer field3;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String list_of;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> option_cnt_list;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer submit_cnt;

  public BallotStatistic(String field1, Integer field2, Integer field3, String list_of, List<Integer> option_cnt_list, Integer submit_cnt) {
    this(field1, field2, field3, list_of, option_cnt_list, submit_cnt, ByteString.EMPTY);
  }

  public BallotStatistic(String field1, Integer field2, Integer field3, String list_of, List<Integer> option_cnt_list, Integer submit_cnt, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.field1 = field1;
    this.field2 = field2;
    this.field3 = field3;
    this.list_of = list_of;
    this.option_cnt_list = Internal.immutableCopyOf("option_cnt_list", option_cnt_list);
    this.submit_cnt = submit_cnt;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.field1 = field1;
    builder.field2 = field2;
    builder.field3 = field3;
    builder.list_of = list_of;
    builder.option_cnt_list = Internal.copyOf(option_cnt_list);
    builder.submit_cnt = submit_cnt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BallotStatistic)) return false;
    BallotStatistic o = (BallotStatistic) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(field1, o.field1)
        && Internal.equals(field2, o.field2)
        && Internal.equals(field3, o.field3)
        && Internal.equals(list_of, o.list_of)
        && option_cnt_list.equals(o.option_cnt_list)
        && Internal.equals(submit_cnt, o.submit_cnt);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (field1 != null ? field1.hashCode() : 0);
      result = result * 37 + (field2 != null ? field2.hashCode() : 0);
      result = result * 37 + (field3 != null ? field3.hashCode() : 0);
      result = result * 37 + (list_of != null ? list_of.hashCode() : 0);
      result = result * 37 + option_cnt_list.hashCode();
      result = result * 37 + (submit_cnt != null ? submit_cnt.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (field1 != null) builder.append(", field1=").append(field1);
    if (field2 != null) builder.append(", field2=").append(field2);
    if (field3 != null) builder.append(", field3=").append(field3);
    if (list_of != null) builder.append(", list_of=").append(list_of);
    if (!option_cnt_list.isEmpty()) builder.append(", option_cnt_list=").append(option_cnt_list);
    if (submit_cnt != null) builder.append(", submit_cnt=").append(submit_cnt);
    return builder.replace(0, 2, "BallotStatistic{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BallotStatistic, Builder> {
    public String field1;
    public Integer field2;
    public Integer field3;
    public String list_of;
    public List<Integer> option_cnt_list;
    public Integer submit_cnt;

    public Builder() {
      field1 = DEFAULT_FIELD1;
      field2 = DEFAULT_FIELD2;
      field3 = DEFAULT_FIELD3;
      list_of = DEFAULT_LIST_OF;
      option_cnt_list = Internal.newMutableList();
      submit_cnt = DEFAULT_SUBMIT_CNT;
    }

    public Builder field1(String field1) {
      this.field1 = field1;
      return this;
    }

    public Builder field2(Integer field2) {
      this.field2 = field2;
      return this;
    }

    public Builder field3(Integer field3) {
      this.field3 = field3;
      return this;
    }

    public Builder list_of(String list_of) {
      this.list_of = list_of;
      return this;
    }

    public Builder option_cnt_list(List<Integer> option_cnt_list) {
      Internal.checkElementsNotNull(option_cnt_list);
      this.option_cnt_list = option_cnt_list;
      return this;
    }

    public Builder submit_cnt(Integer submit_cnt) {
      this.submit_cnt = submit_cnt;
      return this;
    }

    @Override
    public BallotStatistic build() {
      return new BallotStatistic(field1, field2, field3, list_of, option_cnt_list, submit_cnt, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BallotStatistic extends ProtoAdapter<BallotStatistic> {

    public ProtoAdapter_BallotStatistic() {
      super(FieldEncoding.LENGTH_DELIMITED, BallotStatistic.class);
    }

    @Override
    public int encodedSize(BallotStatistic value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.field1)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.field2)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.field3)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.list_of)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(5, value.option_cnt_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.submit_cnt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BallotStatistic value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.field1);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.field2);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.field3);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.list_of);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 5, value.option_cnt_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.submit_cnt);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BallotStatistic decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.field1(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.field2(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.field3(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.list_of(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.option_cnt_list.add(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.submit_cnt(ProtoAdapter.INT32.decode(reader)); break;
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
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
