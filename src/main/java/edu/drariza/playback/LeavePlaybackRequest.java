/*
 * Defines an immutable protobuf message with one string field, room_id, plus any unknown fields
 * read from the wire. Builder collects values, ADAPTER encodes and decodes them with Wire, and
 * CREATOR carries instances through Android Parcels using that same adapter. Decoding starts from
 * a Builder whose room_id is "", so a message without tag 1 yields the empty string rather than
 * null.
 */
package edu.drariza.playback;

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

public final class LeavePlaybackRequest extends AndroidMessage<LeavePlaybackRequest, LeavePlaybackRequest.Builder> {
  public static final ProtoAdapter<LeavePlaybackRequest> ADAPTER = new ProtoAdapter_LeavePlaybackRequest();

  public static final Parcelable.Creator<LeavePlaybackRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public LeavePlaybackRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  /**
   * Keeps the unknown bytes so that encode writes them back after room_id. The one-argument
   * constructor passes ByteString.EMPTY.
   */
  public LeavePlaybackRequest(String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LeavePlaybackRequest)) return false;
    LeavePlaybackRequest o = (LeavePlaybackRequest) other;
    // Unknown fields count toward equality, so two requests with the same room_id but different
    // unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in super.hashCode after first use. A computed value of 0 cannot be told
    // apart from "not cached" and is recomputed each time.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // When room_id is null nothing is appended, and replace on the empty builder gives
    // "LeavePlaybackRequest{}". Otherwise the replace strips the leading ", " written before
    // room_id.
    return builder.replace(0, 2, "LeavePlaybackRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LeavePlaybackRequest, Builder> {

    public String room_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public LeavePlaybackRequest build() {
      return new LeavePlaybackRequest(room_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LeavePlaybackRequest extends ProtoAdapter<LeavePlaybackRequest> {

    public ProtoAdapter_LeavePlaybackRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, LeavePlaybackRequest.class);
    }

    @Override
    public int encodedSize(LeavePlaybackRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LeavePlaybackRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LeavePlaybackRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the last string read is kept.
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
    public LeavePlaybackRequest redact(LeavePlaybackRequest value) {
      Builder builder = value.newBuilder();
      // room_id is not redacted; redaction only removes the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
