/*
 * Wire message for a request that names a room, a target user id and an action, plus a Builder and
 * a protobuf adapter that convert it to and from bytes. Decoding starts from a Builder whose two
 * strings default to empty and applies tags 1 to 3 in whatever order they arrive. Anything it
 * cannot interpret is kept as unknown-field bytes, which encode writes back after the known
 * fields. An action number with no matching constant is kept that way instead of failing the
 * decode.
 */
package edu.drariza.stage;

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

public final class PrivateChatRequest extends AndroidMessage<PrivateChatRequest, PrivateChatRequest.Builder> {
  public static final ProtoAdapter<PrivateChatRequest> ADAPTER = new ProtoAdapter_PrivateChatRequest();

  public static final Parcelable.Creator<PrivateChatRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_TARGET_UID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_uid;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.PrivateChatAction#ADAPTER"
  )
  public final PrivateChatAction action;

  /**
   * Starts with no unknown fields. A null argument is allowed, and that field is then not written
   * when encoded.
   */
  public PrivateChatRequest(String room_id, String target_uid, PrivateChatAction action) {
    this(room_id, target_uid, action, ByteString.EMPTY);
  }

  public PrivateChatRequest(String room_id, String target_uid, PrivateChatAction action, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.target_uid = target_uid;
    this.action = action;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.target_uid = target_uid;
    builder.action = action;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PrivateChatRequest)) return false;
    PrivateChatRequest o = (PrivateChatRequest) other;
    // Unknown bytes count toward equality. A decoded request holding an unmapped action number
    // therefore differs from one with a null action and no extra bytes.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(target_uid, o.target_uid)
        && Internal.equals(action, o.action);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode, with 0 meaning not yet computed. At each step the running value is
    // multiplied by 37 and the field's hash is added, or 0 when the field is null.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (target_uid != null ? target_uid.hashCode() : 0);
      result = result * 37 + (action != null ? action.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (target_uid != null) builder.append(", target_uid=").append(target_uid);
    if (action != null) builder.append(", action=").append(action);
    // For example, room_id "r1", target_uid "u2" and a null action give ", room_id=r1,
    // target_uid=u2". Its first two characters are then replaced, giving
    // PrivateChatRequest{room_id=r1, target_uid=u2}.
    return builder.replace(0, 2, "PrivateChatRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PrivateChatRequest, Builder> {
    public String room_id;
    public String target_uid;
    public PrivateChatAction action;

    /**
     * action has no default and stays null unless it is set or decoded, unlike the two strings.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      target_uid = DEFAULT_TARGET_UID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder target_uid(String target_uid) {
      this.target_uid = target_uid;
      return this;
    }

    public Builder action(PrivateChatAction action) {
      this.action = action;
      return this;
    }

    @Override
    public PrivateChatRequest build() {
      return new PrivateChatRequest(room_id, target_uid, action, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PrivateChatRequest extends ProtoAdapter<PrivateChatRequest> {

    public ProtoAdapter_PrivateChatRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PrivateChatRequest.class);
    }

    @Override
    public int encodedSize(PrivateChatRequest value) {
      // For example, PrivateChatActionRefuse under tag 3 adds 2 bytes: the key byte 24 (3 << 3)
      // and the varint 2. A null action adds nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_uid)
          + PrivateChatAction.ADAPTER.encodedSizeWithTag(3, value.action)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PrivateChatRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_uid);
      PrivateChatAction.ADAPTER.encodeWithTag(writer, 3, value.action);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PrivateChatRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.target_uid(ProtoAdapter.STRING.decode(reader)); break;
          // Take an action number with no constant, such as 7. PrivateChatAction.fromValue returns
          // null and the adapter throws. The catch leaves action unset and stores 7 as a varint
          // unknown field under tag 3, so encode writes it back.
          case 3: {
            try {
              builder.action(PrivateChatAction.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is skipped, and the reader collects its bytes for the unknown-field
            // step below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the scope opened by beginMessage and attaches the bytes skipped in the loop.
      // Entries added by the catch above are already in the builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PrivateChatRequest redact(PrivateChatRequest value) {
      // No field here is nested, so redaction only drops unknown fields. That also discards an
      // unmapped action number stored among them.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
