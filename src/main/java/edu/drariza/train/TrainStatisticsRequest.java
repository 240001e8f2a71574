/*
 * Carries two string identifiers as an immutable Wire protobuf message that Android can also
 * parcel through CREATOR. The nested adapter writes them under tags 1 and 2 followed by any
 * unrecognised bytes, and reads them back into a Builder seeded with empty strings before
 * building. newBuilder goes the other way, so changing a field means copying into a Builder and
 * building a new instance.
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

public final class TrainStatisticsRequest extends AndroidMessage<TrainStatisticsRequest, TrainStatisticsRequest.Builder> {
  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_TRAIN_ID = "";
  /**
   * Declared ahead of CREATOR because newCreator reads ADAPTER during static initialisation.
   */
  public static final ProtoAdapter<TrainStatisticsRequest> ADAPTER = new ProtoAdapter_TrainStatisticsRequest();
  public static final Parcelable.Creator<TrainStatisticsRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);
  private static final long serialVersionUID = 0L;
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String train_id;

  public TrainStatisticsRequest(String room_id, String train_id) {
    this(room_id, train_id, ByteString.EMPTY);
  }

  /**
   * Neither identifier is checked, so null is accepted; toString and hashCode treat null as
   * absent.
   */
  public TrainStatisticsRequest(String room_id, String train_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.train_id = train_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.train_id = train_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TrainStatisticsRequest)) return false;
    TrainStatisticsRequest o = (TrainStatisticsRequest) other;
    // Internal.equals counts two nulls as equal, and the unknown bytes must match as well.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(train_id, o.train_id);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field once non-zero. With unknown-bytes hash u the result
    // is u*37*37 + room_id hash*37 + train_id hash, wrapping on int overflow.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (train_id != null ? train_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Both present gives ", room_id=r, train_id=t", and replacing the leading ", " yields
    // TrainStatisticsRequest{room_id=r, train_id=t}.
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (train_id != null) builder.append(", train_id=").append(train_id);
    return builder.replace(0, 2, "TrainStatisticsRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_TrainStatisticsRequest extends ProtoAdapter<TrainStatisticsRequest> {
    public ProtoAdapter_TrainStatisticsRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, TrainStatisticsRequest.class);
    }

    @Override
    public int encodedSize(TrainStatisticsRequest value) {
      // Has to match encode byte for byte, unknown bytes included.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.train_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TrainStatisticsRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.train_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TrainStatisticsRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag reports -1; a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.train_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped tags are kept by the reader and returned by endMessageAndGetUnknownFields
            // below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TrainStatisticsRequest redact(TrainStatisticsRequest value) {
      // Both identifiers survive redaction; only the unknown bytes are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<TrainStatisticsRequest, Builder> {
    public String room_id;

    public String train_id;

    /**
     * Empty strings here are why a decoded request never has null identifiers when a tag is
     * missing.
     */
    public Builder() {
      room_id = "";
      train_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder train_id(String train_id) {
      this.train_id = train_id;
      return this;
    }

    @Override
    public TrainStatisticsRequest build() {
      return new TrainStatisticsRequest(room_id, train_id, super.buildUnknownFields());
    }
  }
}
