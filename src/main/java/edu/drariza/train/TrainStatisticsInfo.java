/*
 * Holds one participant's record (user identifiers, an avatar URL and two int32 counters under
 * tags 11 and 12) as an immutable Wire protobuf message that Android can also parcel. Decoding
 * goes through the nested adapter, which fills a Builder seeded with empty strings and zeros and
 * then calls build, so absent fields come out as those defaults rather than null. To change a
 * message, newBuilder copies it back into a Builder, unrecognised bytes included, and building
 * makes a new instance. Equality, hashing and the wire form all cover those unrecognised bytes as
 * well as the five fields.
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

import okio.ByteString;

public final class TrainStatisticsInfo extends AndroidMessage<TrainStatisticsInfo, TrainStatisticsInfo.Builder> {
  public static final String DEFAULT_USER_ID = "";
  public static final String DEFAULT_USER_NAME = "";
  public static final String DEFAULT_AVATAR_URL = "";
  public static final Integer DEFAULT_ROUND_INDEX = 0;
  public static final Integer DEFAULT_COST_TIME = 0;
  /**
   * ADAPTER must stay declared before CREATOR: static fields initialise in source order, so
   * newCreator would otherwise receive null.
   */
  public static final ProtoAdapter<TrainStatisticsInfo> ADAPTER = new ProtoAdapter_TrainStatisticsInfo();
  public static final Parcelable.Creator<TrainStatisticsInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);
  private static final long serialVersionUID = 0L;
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;
  /**
   * The tag numbers, not field order, identify each value on the wire, so 11 and 12 cannot be
   * renumbered without every reader and writer changing too.
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer round_index;
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer cost_time;

  public TrainStatisticsInfo(String user_id, String user_name, String avatar_url,
      Integer round_index, Integer cost_time) {
    this(user_id, user_name, avatar_url, round_index, cost_time, ByteString.EMPTY);
  }

  /**
   * unknownFields carries bytes for tags this class does not recognise; the shorter constructor
   * passes ByteString.EMPTY. No argument is checked, so null fields are possible, and toString and
   * hashCode skip them.
   */
  public TrainStatisticsInfo(String user_id, String user_name, String avatar_url,
      Integer round_index, Integer cost_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.avatar_url = avatar_url;
    this.round_index = round_index;
    this.cost_time = cost_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.avatar_url = avatar_url;
    builder.round_index = round_index;
    builder.cost_time = cost_time;
    // Carrying the unknown bytes over lets a rebuilt message still re-encode fields it did not
    // understand.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TrainStatisticsInfo)) return false;
    TrainStatisticsInfo o = (TrainStatisticsInfo) other;
    // Unknown bytes take part in equality, so two messages with the same five values but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(avatar_url, o.avatar_url)
        && Internal.equals(round_index, o.round_index)
        && Internal.equals(cost_time, o.cost_time);
  }

  @Override
  public int hashCode() {
    // hashCode is an inherited cache that starts at 0; a computed hash of exactly 0 is never
    // cached and is recomputed on each call. Each step multiplies by 37 and adds the next field's
    // hash, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      result = result * 37 + (round_index != null ? round_index.hashCode() : 0);
      result = result * 37 + (cost_time != null ? cost_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every present field is prefixed with ", ", and replace(0, 2, ...) swaps the first separator
    // for the class name: user_id "a" alone gives ", user_id=a" and then
    // TrainStatisticsInfo{user_id=a}. With every field null the empty buffer becomes
    // TrainStatisticsInfo{}.
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    if (round_index != null) builder.append(", round_index=").append(round_index);
    if (cost_time != null) builder.append(", cost_time=").append(cost_time);
    return builder.replace(0, 2, "TrainStatisticsInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_TrainStatisticsInfo extends ProtoAdapter<TrainStatisticsInfo> {
    public ProtoAdapter_TrainStatisticsInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, TrainStatisticsInfo.class);
    }

    @Override
    public int encodedSize(TrainStatisticsInfo value) {
      // Must add up exactly what encode writes, including the raw unknown bytes appended last; the
      // two methods have to change together.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.avatar_url)
          + ProtoAdapter.INT32.encodedSizeWithTag(11, value.round_index)
          + ProtoAdapter.INT32.encodedSizeWithTag(12, value.cost_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TrainStatisticsInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.avatar_url);
      ProtoAdapter.INT32.encodeWithTag(writer, 11, value.round_index);
      ProtoAdapter.INT32.encodeWithTag(writer, 12, value.cost_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TrainStatisticsInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A tag seen twice keeps its last value
      // because each case overwrites the builder field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.round_index(ProtoAdapter.INT32.decode(reader)); break;
          case 12: builder.cost_time(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are buffered by the reader and attached to the builder after the
            // loop, so they survive a re-encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TrainStatisticsInfo redact(TrainStatisticsInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<TrainStatisticsInfo, Builder> {
    public String user_id;

    public String user_name;

    public String avatar_url;

    public Integer round_index;

    public Integer cost_time;

    /**
     * Decoding empty input therefore yields empty strings and zeros, not nulls.
     */
    public Builder() {
      user_id = "";
      user_name = "";
      avatar_url = "";
      round_index = DEFAULT_ROUND_INDEX;
      cost_time = DEFAULT_COST_TIME;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    public Builder round_index(Integer round_index) {
      this.round_index = round_index;
      return this;
    }

    public Builder cost_time(Integer cost_time) {
      this.cost_time = cost_time;
      return this;
    }

    @Override
    public TrainStatisticsInfo build() {
      return new TrainStatisticsInfo(user_id, user_name, avatar_url, round_index, cost_time, super.buildUnknownFields());
    }
  }
}
