/*
 * Defines the immutable request message asking for gesture statistics, identified by a room_id
 * string (field 1) and a gesture_id string (field 2). The nested adapter reads fields into a
 * Builder and builds the instance, and writes them back in tag order followed by any unknown
 * fields. The Builder is the mutable stage, and newBuilder copies an instance back into one for
 * edits.
 */
package edu.drariza.gesture;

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

public final class GetGestureStatisticsRequest extends AndroidMessage<GetGestureStatisticsRequest, GetGestureStatisticsRequest.Builder> {
  public static final ProtoAdapter<GetGestureStatisticsRequest> ADAPTER = new ProtoAdapter_GetGestureStatisticsRequest();
  public static final Parcelable.Creator<GetGestureStatisticsRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_GESTURE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gesture_id;

  /**
   * Convenience form with no unknown fields, as used when building a fresh request by hand.
   */
  public GetGestureStatisticsRequest(String room_id, String gesture_id) {
    this(room_id, gesture_id, ByteString.EMPTY);
  }

  public GetGestureStatisticsRequest(String room_id, String gesture_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.gesture_id = gesture_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.gesture_id = gesture_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetGestureStatisticsRequest)) return false;
    GetGestureStatisticsRequest o = (GetGestureStatisticsRequest) other;
    // Unknown fields take part in equality along with both ids, so a decoded request carrying
    // extra tags differs from one built by hand.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(gesture_id, o.gesture_id);
  }

  @Override
  public int hashCode() {
    // The value is cached in the inherited hashCode field after the first call. Zero means
    // uncomputed, so a true hash of 0 is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (gesture_id != null ? gesture_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (gesture_id != null) builder.append(", gesture_id=").append(gesture_id);
    // The leading ", " of the first part is overwritten by the prefix. With room_id "r1" and
    // gesture_id null this gives "GetGestureStatisticsRequest{room_id=r1}".
    return builder.replace(0, 2, "GetGestureStatisticsRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetGestureStatisticsRequest extends ProtoAdapter<GetGestureStatisticsRequest> {
    public ProtoAdapter_GetGestureStatisticsRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetGestureStatisticsRequest.class);
    }

    @Override
    public int encodedSize(GetGestureStatisticsRequest value) {
      // Must match encode exactly: two string fields plus the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.gesture_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetGestureStatisticsRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.gesture_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetGestureStatisticsRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // If a tag repeats on the wire, the later value overwrites the earlier one.
          case 2: builder.gesture_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are buffered by the reader and attached after the loop, so they
            // are re-emitted on encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetGestureStatisticsRequest redact(GetGestureStatisticsRequest value) {
      Builder builder = value.newBuilder();
      // Neither id is marked for redaction, so only the unknown fields are removed and both ids
      // pass through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetGestureStatisticsRequest, Builder> {
    public String room_id;

    public String gesture_id;

    public Builder() {
      // Ids start as "" rather than null, so a decoded request missing a field still has a
      // non-null string.
      room_id = "";
      gesture_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder gesture_id(String gesture_id) {
      this.gesture_id = gesture_id;
      return this;
    }

    @Override
    public GetGestureStatisticsRequest build() {
      return new GetGestureStatisticsRequest(room_id, gesture_id, super.buildUnknownFields());
    }
  }
}
