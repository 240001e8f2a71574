/*
 * Defines the immutable protobuf message that asks to start collecting a gesture in a room,
 * carrying a string room id under tag 1 and an int32 gesture action id under tag 2. Instances come
 * from the constructors or the nested Builder, and the private adapter turns them into bytes and
 * back. Decode fills a fresh Builder, so fields missing from the input end up as the Builder
 * defaults rather than null. Tags this class does not name are kept as raw bytes and written out
 * again on encode.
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

/**
 * 开启手势收集
 */
public final class BeginGestureRequest extends AndroidMessage<BeginGestureRequest, BeginGestureRequest.Builder> {
  public static final ProtoAdapter<BeginGestureRequest> ADAPTER = new ProtoAdapter_BeginGestureRequest();

  /**
   * Declared after ADAPTER because static fields initialise in textual order; placed above it,
   * newCreator would receive a null adapter.
   */
  public static final Parcelable.Creator<BeginGestureRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * These defaults are applied only by the Builder constructor; the public constructors store
   * whatever they are given, including null.
   */
  public static final Integer DEFAULT_GESTURE_ACTION_ID = 0;

  /**
   * 房间 id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 收集的手势
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer gesture_action_id;

  public BeginGestureRequest(String room_id, Integer gesture_action_id) {
    // An empty ByteString means no preserved unknown tags, so encode writes only the two named
    // fields.
    this(room_id, gesture_action_id, ByteString.EMPTY);
  }

  public BeginGestureRequest(String room_id, Integer gesture_action_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.gesture_action_id = gesture_action_id;
  }

  /**
   * Copies both fields and the unknown bytes, so calling build() on the untouched builder yields a
   * message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.gesture_action_id = gesture_action_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown bytes take part in equality: two requests with the same room and gesture but different
   * preserved extra tags compare unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BeginGestureRequest)) return false;
    BeginGestureRequest o = (BeginGestureRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(gesture_action_id, o.gesture_action_id);
  }

  @Override
  public int hashCode() {
    // hashCode is the superclass cache, where 0 means not yet computed; a result that happens to
    // be 0 is recomputed on every call. Each step multiplies by 37 and adds the next field's hash,
    // with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (gesture_action_id != null ? gesture_action_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (gesture_action_id != null) builder.append(", gesture_action_id=").append(gesture_action_id);
    // Every appended part starts with ", ", so replacing the first two characters drops that
    // leading separator. With both fields null the builder is empty, replace clamps its end to the
    // length, and the result is "BeginGestureRequest{}".
    return builder.replace(0, 2, "BeginGestureRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BeginGestureRequest, Builder> {
    public String room_id;

    public Integer gesture_action_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      gesture_action_id = DEFAULT_GESTURE_ACTION_ID;
    }

    /**
     * 房间 id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 收集的手势
     */
    public Builder gesture_action_id(Integer gesture_action_id) {
      this.gesture_action_id = gesture_action_id;
      return this;
    }

    @Override
    public BeginGestureRequest build() {
      // buildUnknownFields returns the bytes added through addUnknownFields, which is how decode
      // and newBuilder carry unnamed tags into the new message.
      return new BeginGestureRequest(room_id, gesture_action_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BeginGestureRequest extends ProtoAdapter<BeginGestureRequest> {
    public ProtoAdapter_BeginGestureRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, BeginGestureRequest.class);
    }

    @Override
    public int encodedSize(BeginGestureRequest value) {
      // Must agree with encode byte for byte; Wire sizes a null field as 0 and skips it when
      // encoding.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.gesture_action_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BeginGestureRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.gesture_action_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BeginGestureRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds opened by beginMessage; each case must consume
      // its value so the reader stays aligned on the next tag.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.gesture_action_id(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BeginGestureRequest redact(BeginGestureRequest value) {
      // Only the unknown bytes are dropped; room_id and gesture_action_id are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
