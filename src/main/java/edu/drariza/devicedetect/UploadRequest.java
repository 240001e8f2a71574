/*
 * Bundles a string room id, an int64 timestamp and a nested DetectResult into one immutable Wire
 * protobuf message, also usable as an Android Parcelable. Encoding, sizing, decoding and redaction
 * of the nested message all pass through DetectResult.ADAPTER, so its bytes sit inside this
 * message under tag 3. decode collects fields into a Builder and builds the result. Unlike the two
 * scalar fields, detect_result has no default and stays null until set.
 */
package edu.drariza.devicedetect;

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

public final class UploadRequest extends AndroidMessage<UploadRequest, UploadRequest.Builder> {
  /**
   * Must stay above CREATOR, which is made from it during static initialisation.
   */
  public static final ProtoAdapter<UploadRequest> ADAPTER = new ProtoAdapter_UploadRequest();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<UploadRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_ROOM_ID = "";

  public static final Long DEFAULT_TIMESTAMP = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timestamp;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.devicedetect.DetectResult#ADAPTER"
  )
  public final DetectResult detect_result;

  public UploadRequest(String room_id, Long timestamp, DetectResult detect_result) {
    // Uses empty unknown fields, so a message made here writes only the known tags.
    this(room_id, timestamp, detect_result, ByteString.EMPTY);
  }

  public UploadRequest(String room_id, Long timestamp, DetectResult detect_result,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.timestamp = timestamp;
    this.detect_result = detect_result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.timestamp = timestamp;
    // Copies the reference to the nested message; nested messages are immutable, so sharing it is
    // harmless.
    builder.detect_result = detect_result;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UploadRequest)) return false;
    UploadRequest o = (UploadRequest) other;
    // Equality reaches into the nested message through its own equals; Internal.equals counts two
    // null detect_result values as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(detect_result, o.detect_result);
  }

  @Override
  public int hashCode() {
    // Reuses the cached hash in the inherited field, with 0 meaning not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (detect_result != null ? detect_result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (detect_result != null) builder.append(", detect_result=").append(detect_result);
    // The nested message prints through its own toString; if all three fields are null the ", "
    // prefix is absent and the output is UploadRequest{}.
    return builder.replace(0, 2, "UploadRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_UploadRequest extends ProtoAdapter<UploadRequest> {
    public ProtoAdapter_UploadRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadRequest.class);
    }

    @Override
    public int encodedSize(UploadRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.timestamp)
          + DetectResult.ADAPTER.encodedSizeWithTag(3, value.detect_result)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UploadRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timestamp);
      DetectResult.ADAPTER.encodeWithTag(writer, 3, value.detect_result);
      // Raw unknown bytes kept from decoding follow the three known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token is handed to endMessageAndGetUnknownFields below; the loop stops when nextTag
      // returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.timestamp(ProtoAdapter.INT64.decode(reader)); break;
          // DetectResult.ADAPTER reads the nested message's length-delimited bytes; a repeated tag
          // 3 replaces any earlier nested message instead of merging with it.
          case 3: builder.detect_result(DetectResult.ADAPTER.decode(reader)); break;
          default: {
            // Consumes the unrecognised field so decoding can go on; its bytes are attached to the
            // builder below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // Missing tags leave room_id "" and timestamp 0, but detect_result stays null.
      return builder.build();
    }

    @Override
    public UploadRequest redact(UploadRequest value) {
      Builder builder = value.newBuilder();
      // The nested message is redacted by its own adapter before this level clears its unknown
      // fields, so redaction reaches both levels.
      if (builder.detect_result != null) builder.detect_result = DetectResult.ADAPTER.redact(builder.detect_result);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UploadRequest, Builder> {
    public String room_id;

    public Long timestamp;

    public DetectResult detect_result;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      // detect_result is left null here, so an unset builder yields a message that encodes no tag
      // 3 and prints without it.
      timestamp = DEFAULT_TIMESTAMP;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder detect_result(DetectResult detect_result) {
      this.detect_result = detect_result;
      return this;
    }

    @Override
    public UploadRequest build() {
      // The new message keeps the unknown fields collected so far; later setter calls leave it
      // unchanged.
      return new UploadRequest(room_id, timestamp, detect_result, super.buildUnknownFields());
    }
  }
}
