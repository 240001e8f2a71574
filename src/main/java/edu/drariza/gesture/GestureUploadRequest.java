/*
 * Describes one gesture event report as a protobuf message: a room id string (field 1), an event
 * type enum (field 2), an int32 action id (field 3) and a request id string (field 4). A Builder
 * with defaults of empty strings, GestureEventTypeUnknown and 0 is filled and then build() is
 * called. The nested adapter turns instances into wire bytes and back, and it also backs the
 * Parcelable CREATOR. Unknown tags and unrecognised event type numbers are kept as unknown fields,
 * so a decode followed by an encode does not lose them, and they count in equals and hashCode.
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

import edu.drariza.common.GestureEventType;

import java.io.IOException;

import okio.ByteString;

public final class GestureUploadRequest extends AndroidMessage<GestureUploadRequest, GestureUploadRequest.Builder> {
  /**
   * Declared before CREATOR because newCreator captures the adapter while static fields
   * initialise; swapping the two would hand it null.
   */
  public static final ProtoAdapter<GestureUploadRequest> ADAPTER = new ProtoAdapter_GestureUploadRequest();

  public static final Parcelable.Creator<GestureUploadRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final GestureEventType DEFAULT_GESTURE_EVENT_TYPE = GestureEventType.GestureEventTypeUnknown;

  public static final Integer DEFAULT_GESTURE_ACTION_ID = 0;

  public static final String DEFAULT_UNIQUE_ID = "";

  /**
   * 	教室id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 	事件类型
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.GestureEventType#ADAPTER"
  )
  public final GestureEventType gesture_event_type;

  /**
   * 	手势动作id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer gesture_action_id;

  /**
   * 	请求唯一id
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String unique_id;

  public GestureUploadRequest(String room_id, GestureEventType gesture_event_type,
      Integer gesture_action_id, String unique_id) {
    this(room_id, gesture_event_type, gesture_action_id, unique_id, ByteString.EMPTY);
  }

  /**
   * Values are stored as given, with no null or range check; only the Builder supplies defaults,
   * so a message made here directly may hold null fields.
   */
  public GestureUploadRequest(String room_id, GestureEventType gesture_event_type,
      Integer gesture_action_id, String unique_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.gesture_event_type = gesture_event_type;
    this.gesture_action_id = gesture_action_id;
    this.unique_id = unique_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.gesture_event_type = gesture_event_type;
    builder.gesture_action_id = gesture_action_id;
    builder.unique_id = unique_id;
    // Carries unknown fields over too, so a message rebuilt from its builder still re-encodes
    // them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GestureUploadRequest)) return false;
    GestureUploadRequest o = (GestureUploadRequest) other;
    // Unknown fields take part in equality, so two requests with the same four values differ if
    // one was decoded with extra tags.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(gesture_event_type, o.gesture_event_type)
        && Internal.equals(gesture_action_id, o.gesture_action_id)
        && Internal.equals(unique_id, o.unique_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (gesture_event_type != null ? gesture_event_type.hashCode() : 0);
      result = result * 37 + (gesture_action_id != null ? gesture_action_id.hashCode() : 0);
      // Each field folds in as result * 37 + hash, with null counted as 0; the result is cached
      // unless it comes out as 0.
      result = result * 37 + (unique_id != null ? unique_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (gesture_event_type != null) builder.append(", gesture_event_type=").append(gesture_event_type);
    if (gesture_action_id != null) builder.append(", gesture_action_id=").append(gesture_action_id);
    if (unique_id != null) builder.append(", unique_id=").append(unique_id);
    // A Builder-built request has non-null defaults, so all four fields appear; an empty room_id
    // prints as "room_id=" with nothing after it. Only fields set to null are omitted.
    return builder.replace(0, 2, "GestureUploadRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GestureUploadRequest extends ProtoAdapter<GestureUploadRequest> {
    public ProtoAdapter_GestureUploadRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GestureUploadRequest.class);
    }

    @Override
    public int encodedSize(GestureUploadRequest value) {
      // Sums the tagged size of each of the four fields plus the raw unknown bytes, matching what
      // encode writes field by field.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + GestureEventType.ADAPTER.encodedSizeWithTag(2, value.gesture_event_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.gesture_action_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.unique_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GestureUploadRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      GestureEventType.ADAPTER.encodeWithTag(writer, 2, value.gesture_event_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.gesture_action_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.unique_id);
      // The unknown bytes, including any saved enum numbers, go last, after the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GestureUploadRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A tag seen twice overwrites the earlier value, since each case calls a setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.gesture_event_type(GestureEventType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An event type number with no matching constant is kept under tag 2 as a varint,
              // and gesture_event_type stays at its default or at an earlier decoded value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.gesture_action_id(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.unique_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // build() joins the collected unknown fields with the fields set above.
      return builder.build();
    }

    @Override
    public GestureUploadRequest redact(GestureUploadRequest value) {
      // No field here is a nested message, so redaction returns a copy whose only change is that
      // unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GestureUploadRequest, Builder> {
    public String room_id;

    public GestureEventType gesture_event_type;

    public Integer gesture_action_id;

    public String unique_id;

    /**
     * These defaults mean a partly filled builder passes no nulls to the constructor unless a
     * setter was given null.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      gesture_event_type = DEFAULT_GESTURE_EVENT_TYPE;
      gesture_action_id = DEFAULT_GESTURE_ACTION_ID;
      unique_id = DEFAULT_UNIQUE_ID;
    }

    /**
     * 	教室id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 	事件类型
     */
    public Builder gesture_event_type(GestureEventType gesture_event_type) {
      this.gesture_event_type = gesture_event_type;
      return this;
    }

    /**
     * 	手势动作id
     */
    public Builder gesture_action_id(Integer gesture_action_id) {
      this.gesture_action_id = gesture_action_id;
      return this;
    }

    /**
     * 	请求唯一id
     */
    public Builder unique_id(String unique_id) {
      this.unique_id = unique_id;
      return this;
    }

    @Override
    public GestureUploadRequest build() {
      // Each build() makes a new immutable request, so the builder can be changed and reused
      // afterwards without affecting it.
      return new GestureUploadRequest(room_id, gesture_event_type, gesture_action_id, unique_id, super.buildUnknownFields());
    }
  }
}
