/*
 * Immutable protobuf request naming a room, a gesture id and a gesture action number, with a
 * Builder and a ProtoAdapter for converting to and from tags 1 to 3. A Builder starts at "", ""
 * and 0, so a decoded request missing a tag holds that default rather than null. Tags outside 1 to
 * 3 are collected as unknown fields and written back after the known ones, and equals and hashCode
 * compare them along with the three values.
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

public final class SubmitGestureRequest extends AndroidMessage<SubmitGestureRequest, SubmitGestureRequest.Builder> {
  /**
   * Declared first among the statics because CREATOR below is built from it; reordering would
   * leave CREATOR holding null.
   */
  public static final ProtoAdapter<SubmitGestureRequest> ADAPTER = new ProtoAdapter_SubmitGestureRequest();

  public static final Parcelable.Creator<SubmitGestureRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_GESTURE_ID = "";
  /**
   * Boxed Integer, so gesture_action_id may be null; a null value is left out on encode.
   */
  public static final Integer DEFAULT_GESTURE_ACTION_ID = 0;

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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer gesture_action_id;

  public SubmitGestureRequest(String room_id, String gesture_id, Integer gesture_action_id) {
    this(room_id, gesture_id, gesture_action_id, ByteString.EMPTY);
  }

  /**
   * Every path that creates a request ends here; no field is checked for null.
   */
  public SubmitGestureRequest(String room_id, String gesture_id, Integer gesture_action_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.gesture_id = gesture_id;
    this.gesture_action_id = gesture_action_id;
  }

  @Override
  public Builder newBuilder() {
    // Copies the three values and the unknown fields, so editing and rebuilding keeps tags this
    // class does not define.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.gesture_id = gesture_id;
    builder.gesture_action_id = gesture_action_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitGestureRequest)) return false;
    SubmitGestureRequest o = (SubmitGestureRequest) other;
    // Unknown fields must match too, not just the three values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(gesture_id, o.gesture_id)
        && Internal.equals(gesture_action_id, o.gesture_action_id);
  }

  @Override
  public int hashCode() {
    // The hash is stored in super.hashCode after the first call; because 0 marks "unset", a
    // request hashing to 0 recomputes every time.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (gesture_id != null ? gesture_id.hashCode() : 0);
      result = result * 37 + (gesture_action_id != null ? gesture_action_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (gesture_id != null) builder.append(", gesture_id=").append(gesture_id);
    if (gesture_action_id != null) builder.append(", gesture_action_id=").append(gesture_action_id);
    // For room_id "r1", gesture_id "g" and gesture_action_id 2 the builder holds ", room_id=r1,
    // gesture_id=g, gesture_action_id=2"; dropping the first ", " gives
    // "SubmitGestureRequest{room_id=r1, gesture_id=g, gesture_action_id=2}".
    return builder.replace(0, 2, "SubmitGestureRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitGestureRequest, Builder> {
    public String room_id;
    public String gesture_id;
    public Integer gesture_action_id;

    public Builder() {
      // These defaults are what a decoded request holds for any of tags 1 to 3 not on the wire.
      room_id = DEFAULT_ROOM_ID;
      gesture_id = DEFAULT_GESTURE_ID;
      gesture_action_id = DEFAULT_GESTURE_ACTION_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder gesture_id(String gesture_id) {
      this.gesture_id = gesture_id;
      return this;
    }

    public Builder gesture_action_id(Integer gesture_action_id) {
      this.gesture_action_id = gesture_action_id;
      return this;
    }

    @Override
    public SubmitGestureRequest build() {
      // No validation; the values are used exactly as set.
      return new SubmitGestureRequest(room_id, gesture_id, gesture_action_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitGestureRequest extends ProtoAdapter<SubmitGestureRequest> {

    public ProtoAdapter_SubmitGestureRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitGestureRequest.class);
    }

    @Override
    public int encodedSize(SubmitGestureRequest value) {
      // Must sum to what encode writes. With room_id "r1" (1 key, 1 length, 2 data bytes),
      // gesture_id "g" (1 + 1 + 1) and gesture_action_id 2 (1 key, 1 value byte) the size is 4 + 3
      // + 2 = 9 bytes plus any unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.gesture_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.gesture_action_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitGestureRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.gesture_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.gesture_action_id);
      // Unknown bytes are written after the three known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitGestureRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this message's start to endMessageAndGetUnknownFields; nextTag returns -1
      // at the end of the message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.gesture_id(ProtoAdapter.STRING.decode(reader)); break;
          // A later occurrence of a tag overwrites an earlier one.
          case 3: builder.gesture_action_id(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unknown tags are skipped and retained by the reader for the unknown fields attached
            // after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitGestureRequest redact(SubmitGestureRequest value) {
      // Returns a copy with the same three values and no unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
