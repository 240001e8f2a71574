/*
 * Represents a put-down request that names a room, as an immutable protobuf message whose only
 * known field is the room id under tag 1. The nested Builder assembles it, and the private adapter
 * reads and writes it. ADAPTER is also handed to CREATOR, so Android parcels use the same bytes. A
 * decoded message starts from an empty room id, so input without tag 1 yields "" rather than null.
 * Any other tag is preserved as unknown bytes and written back after the room id on encode.
 */
package edu.drariza.handup;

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

public final class PutDownRequest extends AndroidMessage<PutDownRequest, PutDownRequest.Builder> {
  public static final ProtoAdapter<PutDownRequest> ADAPTER = new ProtoAdapter_PutDownRequest();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<PutDownRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * 教室id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public PutDownRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public PutDownRequest(String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    // Carrying over the unknown bytes keeps newBuilder().build() equal to the original message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PutDownRequest)) return false;
    PutDownRequest o = (PutDownRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The result is cached in the inherited hashCode field and equals h*37 + roomHash, where h
      // is the hash of the unknown bytes and a null room_id contributes 0. A result of exactly 0
      // cannot be told apart from "not cached", so it is recomputed on each call.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // With room_id null nothing is appended, and replacing the first two characters of the empty
    // builder yields "PutDownRequest{}". Otherwise the leading ", " becomes the prefix, e.g.
    // "PutDownRequest{room_id=r1}".
    return builder.replace(0, 2, "PutDownRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PutDownRequest extends ProtoAdapter<PutDownRequest> {
    public ProtoAdapter_PutDownRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PutDownRequest.class);
    }

    @Override
    public int encodedSize(PutDownRequest value) {
      // The size must match exactly what encode writes: the tagged room id followed by the raw
      // unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PutDownRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PutDownRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last room id in the input wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PutDownRequest redact(PutDownRequest value) {
      Builder builder = value.newBuilder();
      // Clearing unknown fields is the only change, since room_id is not marked redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PutDownRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
    }

    /**
     * 教室id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public PutDownRequest build() {
      return new PutDownRequest(room_id, super.buildUnknownFields());
    }
  }
}
