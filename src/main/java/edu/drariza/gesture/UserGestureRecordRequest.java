/*
 * Immutable protobuf message holding two strings, room_id under tag 1 and gesture_id under tag 2,
 * built through its nested Builder and serialized by a private Wire adapter. Decoding reads tags
 * into a Builder seeded with empty strings and then calls build(); newBuilder goes the other way
 * and copies an instance back for edits. Tags the class does not model are kept as raw
 * unknown-field bytes, so decoding and then encoding passes them through. The static ADAPTER is
 * used by the constructors, the encode path and the Parcelable CREATOR.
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

public final class UserGestureRecordRequest extends AndroidMessage<UserGestureRecordRequest, UserGestureRecordRequest.Builder> {
  /**
   * classroom id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * gesture id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gesture_id;

  public UserGestureRecordRequest(String room_id, String gesture_id) {
    this(room_id, gesture_id, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags this class does not model; the two-argument
   * constructor passes ByteString.EMPTY, meaning there are none.
   */
  public UserGestureRecordRequest(String room_id, String gesture_id, ByteString unknownFields) {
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
    if (!(other instanceof UserGestureRecordRequest)) return false;
    UserGestureRecordRequest o = (UserGestureRecordRequest) other;
    // Unknown-field bytes take part in equality, so two requests with equal ids but different
    // carried-over tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(gesture_id, o.gesture_id);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from the message base class, and 0 means not yet
    // computed; a message whose hash truly comes out as 0 is therefore recomputed on every call.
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
    // Each present field is appended with a leading ", ", and replacing the first two characters
    // turns that into the prefix: room_id "r1" alone gives "UserGestureRecordRequest{room_id=r1}",
    // and with both fields null the empty builder becomes "UserGestureRecordRequest{}".
    return builder.replace(0, 2, "UserGestureRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserGestureRecordRequest, Builder> {
    /**
     * Builder defaults are empty strings, while the constructors store null as given, so a decoded
     * message that lacked a tag reports "" for that field.
     */
    public String room_id = "";

    public String gesture_id = "";

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder gesture_id(String gesture_id) {
      this.gesture_id = gesture_id;
      return this;
    }

    @Override
    public UserGestureRecordRequest build() {
      return new UserGestureRecordRequest(room_id, gesture_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserGestureRecordRequest extends ProtoAdapter<UserGestureRecordRequest> {
    public ProtoAdapter_UserGestureRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UserGestureRecordRequest.class);
    }

    @Override
    public int encodedSize(UserGestureRecordRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.gesture_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserGestureRecordRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.gesture_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserGestureRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; tags other than 1 and 2 are read
      // and buffered so that endMessageAndGetUnknownFields can hand them back afterwards.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value in the Builder, so the last occurrence
          // wins.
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
    public UserGestureRecordRequest redact(UserGestureRecordRequest value) {
      Builder builder = value.newBuilder();
      // Neither id is cleared here, so both survive redaction; only the unknown-field bytes are
      // dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final ProtoAdapter<UserGestureRecordRequest> ADAPTER = new ProtoAdapter_UserGestureRecordRequest();

  /**
   * Must stay after ADAPTER in the source, because static fields initialize in textual order and
   * newCreator would otherwise receive null.
   */
  public static final Parcelable.Creator<UserGestureRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_GESTURE_ID = "";
}
