/*
 * Wraps a result code, a message string and a map from string keys to TrainStatistics values as an
 * immutable Wire protobuf message that Android can also parcel. The nested adapter encodes the map
 * under tag 3 through a map adapter built from the string and TrainStatistics adapters, and
 * decoding merges every tag-3 entry into the Builder's map. The constructor stores an immutable
 * copy of the map while newBuilder hands out a mutable copy, so builder edits and the built
 * message do not share a map.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public final class TrainStatisticsResponse extends AndroidMessage<TrainStatisticsResponse, TrainStatisticsResponse.Builder> {
  /**
   * Used to seed the Builder, so a response with no tag 1 decodes to SUCCESS.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final ProtoAdapter<TrainStatisticsResponse> ADAPTER = new ProtoAdapter_TrainStatisticsResponse();

  public static final Parcelable.Creator<TrainStatisticsResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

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
      adapter = "edu.drariza.train.TrainStatistics#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, TrainStatistics> statistics;

  public TrainStatisticsResponse(ErrNo err_no, String err_tips,
      Map<String, TrainStatistics> statistics) {
    this(err_no, err_tips, statistics, ByteString.EMPTY);
  }

  public TrainStatisticsResponse(ErrNo err_no, String err_tips,
      Map<String, TrainStatistics> statistics, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // equals, hashCode and toString call methods on statistics without a null check, so they rely
    // on this copy never being null.
    this.statistics = Internal.immutableCopyOf("statistics", statistics);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // A mutable copy lets a caller add entries through the builder without touching this message's
    // frozen map.
    builder.statistics = Internal.copyOf(statistics);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TrainStatisticsResponse)) return false;
    TrainStatisticsResponse o = (TrainStatisticsResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && statistics.equals(o.statistics);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + statistics.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!statistics.isEmpty()) builder.append(", statistics=").append(statistics);
    return builder.replace(0, 2, "TrainStatisticsResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_TrainStatisticsResponse extends ProtoAdapter<TrainStatisticsResponse> {
    /**
     * Built once per adapter and reused for sizing, encoding and decoding the tag-3 entries.
     */
    private final ProtoAdapter<Map<String, TrainStatistics>> statistics = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, TrainStatistics.ADAPTER);

    public ProtoAdapter_TrainStatisticsResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, TrainStatisticsResponse.class);
    }

    @Override
    public int encodedSize(TrainStatisticsResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + statistics.encodedSizeWithTag(3, value.statistics)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TrainStatisticsResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      statistics.encodeWithTag(writer, 3, value.statistics);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TrainStatisticsResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number ErrNo does not define throws EnumConstantNotFoundException; the raw
              // number is then kept as an unknown varint under tag 1 so re-encoding preserves it,
              // while err_no keeps its default or an earlier decoded value.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // putAll merges rather than replaces, so entries accumulate across tag-3 records and a
          // repeated key takes the later value.
          case 3: builder.statistics.putAll(statistics.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TrainStatisticsResponse redact(TrainStatisticsResponse value) {
      Builder builder = value.newBuilder();
      // Each map value goes through TrainStatistics' own redaction before the unknown bytes are
      // dropped.
      Internal.redactElements(builder.statistics, TrainStatistics.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<TrainStatisticsResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    /**
     * Public and mutable: decode adds to this map directly, and build copies it.
     */
    public Map<String, TrainStatistics> statistics;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = "";
      statistics = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder statistics(Map<String, TrainStatistics> statistics) {
      // The caller's map is checked and then stored itself, not copied, so changes the caller
      // makes before build are still seen.
      Internal.checkElementsNotNull(statistics);
      this.statistics = statistics;
      return this;
    }

    @Override
    public TrainStatisticsResponse build() {
      return new TrainStatisticsResponse(err_no, err_tips, statistics, super.buildUnknownFields());
    }
  }
}
