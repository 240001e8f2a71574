/*
 * Holds a two-field protobuf message, a boolean flag and a GestureType, and converts it to and
 * from protobuf bytes with the Wire library. The nested adapter encodes and decodes these bytes
 * and builds each instance through the nested Builder, which starts every field at its default.
 * The same adapter backs the Parcelable CREATOR, so parceling also goes through the protobuf
 * bytes. Instances are immutable and keep wire data they do not recognise as unknown fields, which
 * are written back out when the message is encoded again.
 */
package edu.drariza.common;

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

public final class UserGestureState extends AndroidMessage<UserGestureState, UserGestureState.Builder> {
  /**
   * Single adapter used for encoding, decoding, redaction and the CREATOR; it is declared before
   * CREATOR because static initialisers run in order and CREATOR reads it.
   */
  public static final ProtoAdapter<UserGestureState> ADAPTER = new ProtoAdapter_UserGestureState();

  public static final Parcelable.Creator<UserGestureState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder defaults. Decoding starts from a fresh Builder, so a message without tag 1 or 2
   * decodes to false and GestureTypeUnknown rather than null.
   */
  public static final Boolean DEFAULT_GESTURE_ACTIVE = false;

  public static final GestureType DEFAULT_GESTURE_TYPE = GestureType.GestureTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean gesture_active;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.GestureType#ADAPTER"
  )
  public final GestureType gesture_type;

  public UserGestureState(Boolean gesture_active, GestureType gesture_type) {
    this(gesture_active, gesture_type, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given and may be null. A null field is skipped by the encoder and by
   * toString, and adds 0 to the hash.
   */
  public UserGestureState(Boolean gesture_active, GestureType gesture_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.gesture_active = gesture_active;
    this.gesture_type = gesture_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.gesture_active = gesture_active;
    builder.gesture_type = gesture_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserGestureState)) return false;
    UserGestureState o = (UserGestureState) other;
    // Unknown fields are part of equality, so two messages with equal known values but different
    // retained unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(gesture_active, o.gesture_active)
        && Internal.equals(gesture_type, o.gesture_type);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, and 0 means not yet computed. A message
    // whose combined hash comes out as 0 is therefore recomputed on every call. Each field is
    // folded in as result * 37 + fieldHash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (gesture_active != null ? gesture_active.hashCode() : 0);
      result = result * 37 + (gesture_type != null ? gesture_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (gesture_active != null) builder.append(", gesture_active=").append(gesture_active);
    if (gesture_type != null) builder.append(", gesture_type=").append(gesture_type);
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for the
    // class prefix. For example, gesture_active=true alone gives
    // "UserGestureState{gesture_active=true}". With both fields null the buffer is empty, replace
    // clamps its end to 0, and the result is "UserGestureState{}".
    return builder.replace(0, 2, "UserGestureState{").append('}').toString();
  }

  private static final class ProtoAdapter_UserGestureState extends ProtoAdapter<UserGestureState> {
    public ProtoAdapter_UserGestureState() {
      super(FieldEncoding.LENGTH_DELIMITED, UserGestureState.class);
    }

    @Override
    public int encodedSize(UserGestureState value) {
      // Must match the byte count that encode writes, because this size becomes the length prefix
      // when the message is written inside another message.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.gesture_active)
          + GestureType.ADAPTER.encodedSizeWithTag(2, value.gesture_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserGestureState value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.gesture_active);
      GestureType.ADAPTER.encodeWithTag(writer, 2, value.gesture_type);
      // Retained unknown bytes are appended unchanged after the known fields, so fields this class
      // does not declare survive a decode-then-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserGestureState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessageAndGetUnknownFields once
      // nextTag returns -1 at the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.gesture_active(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: {
            try {
              builder.gesture_type(GestureType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any tag other than 1 or 2 is consumed here and recorded by the reader, then
            // collected by endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserGestureState redact(UserGestureState value) {
      // Redaction only drops unknown fields; both known fields are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserGestureState, Builder> {
    public Boolean gesture_active;

    public GestureType gesture_type;

    public Builder() {
      gesture_active = DEFAULT_GESTURE_ACTIVE;
      gesture_type = DEFAULT_GESTURE_TYPE;
    }

    public Builder gesture_active(Boolean gesture_active) {
      this.gesture_active = gesture_active;
      return this;
    }

    public Builder gesture_type(GestureType gesture_type) {
      this.gesture_type = gesture_type;
      return this;
    }

    @Override
    public UserGestureState build() {
      // Unknown fields added to this Builder, including those collected by decode, are packed into
      // the new message here.
      return new UserGestureState(gesture_active, gesture_type, super.buildUnknownFields());
    }
  }
}
