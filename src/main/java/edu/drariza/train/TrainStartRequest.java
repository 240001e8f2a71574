/*
 * Holds the settings for starting a training room as a Wire protobuf message: room id, total round
 * count, answer time limit and whether cards flip automatically. CREATOR lets it pass through an
 * Android Parcel. Values are normally assembled in Builder, whose build() calls the full
 * constructor. ADAPTER's encode writes the fields under tags 1 to 4 and then the kept unknown
 * bytes. decode refills a fresh Builder, so fields absent on the wire keep the builder defaults
 * rather than null. Instances are immutable and cache their hash in the inherited hashCode field.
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

public final class TrainStartRequest extends AndroidMessage<TrainStartRequest, TrainStartRequest.Builder> {
  public static final ProtoAdapter<TrainStartRequest> ADAPTER = new ProtoAdapter_TrainStartRequest();

  /**
   * ADAPTER has to stay declared above this line. Static fields are set in textual order, so if
   * the two were swapped, newCreator would receive a null adapter.
   */
  public static final Parcelable.Creator<TrainStartRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by Builder. A message made with the constructor directly can
   * hold null in any field, and a null field is simply not written by encode.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final Integer DEFAULT_ROUND_NUM = 0;

  public static final Integer DEFAULT_ROUND_TIMEOUT = 0;

  public static final Boolean DEFAULT_AUTO_FLIP = false;

  /**
   * 房间 ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 轮次总数
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer round_num;

  /**
   * 答题时间
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer round_timeout;

  /**
   * 是否自动翻牌
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean auto_flip;

  public TrainStartRequest(String room_id, Integer round_num, Integer round_timeout,
      Boolean auto_flip) {
    // A message created in code rather than decoded carries no unknown fields, so EMPTY is passed
    // as the tail that encode appends.
    this(room_id, round_num, round_timeout, auto_flip, ByteString.EMPTY);
  }

  public TrainStartRequest(String room_id, Integer round_num, Integer round_timeout,
      Boolean auto_flip, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.round_num = round_num;
    this.round_timeout = round_timeout;
    this.auto_flip = auto_flip;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes into a new Builder. Edits made there and then built
    // keep any fields this class cannot interpret.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.round_num = round_num;
    builder.round_timeout = round_timeout;
    builder.auto_flip = auto_flip;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TrainStartRequest)) return false;
    TrainStartRequest o = (TrainStartRequest) other;
    // Unknown bytes take part in equality. Two requests with the same four values differ if only
    // one was decoded with an extra tag.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(round_num, o.round_num)
        && Internal.equals(round_timeout, o.round_timeout)
        && Internal.equals(auto_flip, o.auto_flip);
  }

  @Override
  public int hashCode() {
    // A value of 0 means the hash has not been computed yet. A message whose hash really works out
    // to 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step computes result * 37 plus the field's hash, with null counting as 0. For
      // example, an unknown-fields hash h and room_id "a" (hash 97) give h * 37 + 97 before
      // round_num is folded in.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (round_num != null ? round_num.hashCode() : 0);
      result = result * 37 + (round_timeout != null ? round_timeout.hashCode() : 0);
      result = result * 37 + (auto_flip != null ? auto_flip.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for the
    // class prefix. With every field null the builder is empty, the end index is clamped to 0, and
    // the result is TrainStartRequest{}.
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (round_num != null) builder.append(", round_num=").append(round_num);
    if (round_timeout != null) builder.append(", round_timeout=").append(round_timeout);
    if (auto_flip != null) builder.append(", auto_flip=").append(auto_flip);
    return builder.replace(0, 2, "TrainStartRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_TrainStartRequest extends ProtoAdapter<TrainStartRequest> {
    ProtoAdapter_TrainStartRequest() {
      // LENGTH_DELIMITED tells Wire this message is written with a length prefix when it is nested
      // inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, TrainStartRequest.class);
    }

    @Override
    public int encodedSize(TrainStartRequest value) {
      // This sum must match, field for field, what encode writes, because Wire uses it for length
      // prefixes. A field added to encode but not here would corrupt any enclosing message. A null
      // field adds 0 bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.round_num)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.round_timeout)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.auto_flip)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TrainStartRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.round_num);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.round_timeout);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.auto_flip);
      // Unknown bytes go last, after the known tags, so they survive a decode and re-encode even
      // though this class cannot read them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TrainStartRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. If a tag appears twice, the later
      // value wins, because each case simply calls the setter again.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.round_num(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.round_timeout(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.auto_flip(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // An unrecognised tag is skipped here but kept by the reader, which returns it from
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TrainStartRequest redact(TrainStartRequest value) {
      // No field is marked for redaction, so redact only strips the unknown bytes and keeps all
      // four values.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<TrainStartRequest, Builder> {
    public String room_id;

    public Integer round_num;

    public Integer round_timeout;

    public Boolean auto_flip;

    public Builder() {
      // Because the fields start at these defaults, decoding a message that lacks tag 2 yields
      // round_num 0, not null.
      room_id = DEFAULT_ROOM_ID;
      round_num = DEFAULT_ROUND_NUM;
      round_timeout = DEFAULT_ROUND_TIMEOUT;
      auto_flip = DEFAULT_AUTO_FLIP;
    }

    /**
     * 房间 ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 轮次总数
     */
    public Builder round_num(Integer round_num) {
      this.round_num = round_num;
      return this;
    }

    /**
     * 答题时间
     */
    public Builder round_timeout(Integer round_timeout) {
      this.round_timeout = round_timeout;
      return this;
    }

    /**
     * 是否自动翻牌
     */
    public Builder auto_flip(Boolean auto_flip) {
      this.auto_flip = auto_flip;
      return this;
    }

    @Override
    public TrainStartRequest build() {
      // buildUnknownFields gathers whatever addUnknownFields collected, whether from decode or
      // from newBuilder.
      return new TrainStartRequest(room_id, round_num, round_timeout, auto_flip, super.buildUnknownFields());
    }
  }
}
