/*
 * Defines the immutable protobuf message that asks to stop collecting gestures, naming the room
 * under tag 1 and the gesture_id under tag 2, both strings. Values are built through the
 * constructors or the Builder and sent through the private adapter, which writes the two fields
 * and then any preserved unknown bytes. On decode each recognised tag overwrites the Builder's
 * empty-string default, and any other tag is kept verbatim.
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
 * 关闭手势收集
 */
public final class CloseGestureRequest extends AndroidMessage<CloseGestureRequest, CloseGestureRequest.Builder> {
  public static final ProtoAdapter<CloseGestureRequest> ADAPTER = new ProtoAdapter_CloseGestureRequest();

  public static final Parcelable.Creator<CloseGestureRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * Only the Builder applies these; a message built with the public constructors can hold null,
   * and a null field is left off the wire.
   */
  public static final String DEFAULT_GESTURE_ID = "";

  /**
   * 房间 id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Tag 2 must match what the peer expects; changing the number breaks decoding on either side.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gesture_id;

  public CloseGestureRequest(String room_id, String gesture_id) {
    this(room_id, gesture_id, ByteString.EMPTY);
  }

  /**
   * The caller owns the unknown bytes passed here; they are written after the named fields on
   * every encode.
   */
  public CloseGestureRequest(String room_id, String gesture_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.gesture_id = gesture_id;
  }

  @Override
  public Builder newBuilder() {
    // Starting from a fresh Builder and then overwriting every field means the defaults never leak
    // into the copy.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.gesture_id = gesture_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CloseGestureRequest)) return false;
    CloseGestureRequest o = (CloseGestureRequest) other;
    // Both strings and the unknown bytes must match, with null equal only to null through
    // Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(gesture_id, o.gesture_id);
  }

  @Override
  public int hashCode() {
    // A computed hash of 0 is never cached, so such a message recomputes the hash on every call.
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
    // Drops the leading ", ": with only gesture_id set to "g1" the output is
    // "CloseGestureRequest{gesture_id=g1}".
    return builder.replace(0, 2, "CloseGestureRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CloseGestureRequest, Builder> {
    public String room_id;

    public String gesture_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      gesture_id = DEFAULT_GESTURE_ID;
    }

    /**
     * 房间 id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder gesture_id(String gesture_id) {
      this.gesture_id = gesture_id;
      return this;
    }

    @Override
    public CloseGestureRequest build() {
      // Builder fields are public, so anything assigned directly, including null, reaches the
      // message unchecked.
      return new CloseGestureRequest(room_id, gesture_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CloseGestureRequest extends ProtoAdapter<CloseGestureRequest> {
    public ProtoAdapter_CloseGestureRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, CloseGestureRequest.class);
    }

    @Override
    public int encodedSize(CloseGestureRequest value) {
      // A field set to null adds nothing to the size, while an empty string still costs its tag
      // and a zero length byte.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.gesture_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CloseGestureRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.gesture_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CloseGestureRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Repeated tags simply overwrite the Builder field, so the last occurrence on the wire wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.gesture_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CloseGestureRequest redact(CloseGestureRequest value) {
      // Returns a copy with unknown bytes removed; both named fields are kept as is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
