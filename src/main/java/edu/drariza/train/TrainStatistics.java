/*
 * Summarises a finished training session as a Wire protobuf message that can also pass through an
 * Android Parcel. It holds the total elapsed time plus two lists of TrainStatisticsInfo entries,
 * one for answers judged right and one for wrong. Builder keeps mutable lists that decode appends
 * to and that build() hands to the constructor, which stores them through
 * Internal.immutableCopyOf. newBuilder hands them back through Internal.copyOf for editing. The
 * adapter writes tag 11, then each list element under tags 12 and 13, then the kept unknown bytes.
 * Redaction also redacts every list element.
 */
package edu.drariza.train;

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

public final class TrainStatistics extends AndroidMessage<TrainStatistics, TrainStatistics.Builder> {
  public static final ProtoAdapter<TrainStatistics> ADAPTER = new ProtoAdapter_TrainStatistics();

  public static final Parcelable.Creator<TrainStatistics> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only total_time has a default. The two lists instead start empty in Builder.
   */
  public static final Integer DEFAULT_TOTAL_TIME = 0;

  /**
   * 总耗时
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer total_time;

  /**
   * 答对的列表
   */
  @WireField(
      tag = 12,
      adapter = "edu.drariza.train.TrainStatisticsInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TrainStatisticsInfo> right_list;

  /**
   * 回答错误的列表
   */
  @WireField(
      tag = 13,
      adapter = "edu.drariza.train.TrainStatisticsInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TrainStatisticsInfo> wrong_list;

  public TrainStatistics(Integer total_time, List<TrainStatisticsInfo> right_list,
      List<TrainStatisticsInfo> wrong_list) {
    this(total_time, right_list, wrong_list, ByteString.EMPTY);
  }

  public TrainStatistics(Integer total_time, List<TrainStatisticsInfo> right_list,
      List<TrainStatisticsInfo> wrong_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.total_time = total_time;
    this.right_list = Internal.immutableCopyOf("right_list", right_list);
    this.wrong_list = Internal.immutableCopyOf("wrong_list", wrong_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.total_time = total_time;
    builder.right_list = Internal.copyOf(right_list);
    builder.wrong_list = Internal.copyOf(wrong_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TrainStatistics)) return false;
    TrainStatistics o = (TrainStatistics) other;
    // The lists are compared with equals directly, with no null guard unlike total_time. List
    // equality is element by element and ordered, so the same entries in another order make the
    // messages unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(total_time, o.total_time)
        && right_list.equals(o.right_list)
        && wrong_list.equals(o.wrong_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (total_time != null ? total_time.hashCode() : 0);
      // The list hashes are folded in the same way as scalars: result * 37 plus the hash. They
      // also depend on element order.
      result = result * 37 + right_list.hashCode();
      result = result * 37 + wrong_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (total_time != null) builder.append(", total_time=").append(total_time);
    // Empty lists are left out of the text just as a null total_time is. With nothing present the
    // output is TrainStatistics{}.
    if (!right_list.isEmpty()) builder.append(", right_list=").append(right_list);
    if (!wrong_list.isEmpty()) builder.append(", wrong_list=").append(wrong_list);
    return builder.replace(0, 2, "TrainStatistics{").append('}').toString();
  }

  private static final class ProtoAdapter_TrainStatistics extends ProtoAdapter<TrainStatistics> {
    ProtoAdapter_TrainStatistics() {
      super(FieldEncoding.LENGTH_DELIMITED, TrainStatistics.class);
    }

    @Override
    public int encodedSize(TrainStatistics value) {
      // asRepeated sizes each element as its own tag-12 or tag-13 record, so an empty list adds 0
      // bytes. This sum must stay in step with encode.
      return ProtoAdapter.INT32.encodedSizeWithTag(11, value.total_time)
          + TrainStatisticsInfo.ADAPTER.asRepeated().encodedSizeWithTag(12, value.right_list)
          + TrainStatisticsInfo.ADAPTER.asRepeated().encodedSizeWithTag(13, value.wrong_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TrainStatistics value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 11, value.total_time);
      TrainStatisticsInfo.ADAPTER.asRepeated().encodeWithTag(writer, 12, value.right_list);
      TrainStatisticsInfo.ADAPTER.asRepeated().encodeWithTag(writer, 13, value.wrong_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TrainStatistics decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 11: builder.total_time(ProtoAdapter.INT32.decode(reader)); break;
          // Repeated message fields arrive one element per tag occurrence, so each tag 12 or 13
          // appends one entry. Wire order becomes list order, and right and wrong entries may
          // interleave on the wire without mixing the lists.
          case 12: builder.right_list.add(TrainStatisticsInfo.ADAPTER.decode(reader)); break;
          case 13: builder.wrong_list.add(TrainStatisticsInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TrainStatistics redact(TrainStatistics value) {
      Builder builder = value.newBuilder();
      // Each element of the builder's lists is replaced by TrainStatisticsInfo.ADAPTER's redacted
      // form. Nested entries are therefore redacted too, not just the unknown bytes.
      Internal.redactElements(builder.right_list, TrainStatisticsInfo.ADAPTER);
      Internal.redactElements(builder.wrong_list, TrainStatisticsInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<TrainStatistics, Builder> {
    public Integer total_time;

    public List<TrainStatisticsInfo> right_list;

    public List<TrainStatisticsInfo> wrong_list;

    public Builder() {
      total_time = DEFAULT_TOTAL_TIME;
      // The lists start empty and mutable so decode can add to them directly without calling the
      // setters.
      right_list = Internal.newMutableList();
      wrong_list = Internal.newMutableList();
    }

    /**
     * 总耗时
     */
    public Builder total_time(Integer total_time) {
      this.total_time = total_time;
      return this;
    }

    /**
     * 答对的列表
     */
    public Builder right_list(List<TrainStatisticsInfo> right_list) {
      // checkElementsNotNull rejects a list that contains null. The list itself is kept by
      // reference, so changes the caller makes to it before build() reach what build passes on.
      Internal.checkElementsNotNull(right_list);
      this.right_list = right_list;
      return this;
    }

    /**
     * 回答错误的列表
     */
    public Builder wrong_list(List<TrainStatisticsInfo> wrong_list) {
      // The same rule as for right_list applies: null elements are refused, and the caller's list
      // is kept as given until build().
      Internal.checkElementsNotNull(wrong_list);
      this.wrong_list = wrong_list;
      return this;
    }

    @Override
    public TrainStatistics build() {
      // build passes the builder's current lists and the gathered unknown fields to the full
      // constructor.
      return new TrainStatistics(total_time, right_list, wrong_list, super.buildUnknownFields());
    }
  }
}
