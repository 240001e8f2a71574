/*
 * Holds a request to leave a room as an immutable protobuf message with a room id (tag 1) and a
 * client type enum (tag 2), keeping any unrecognised fields as raw bytes. The Builder or the
 * constructors create it, and newBuilder turns it back into a Builder. The nested adapter encodes
 * the fields and then the kept bytes. It decodes by filling a fresh Builder before build, and
 * CREATOR parcels through the same adapter.
 */
package edu.drariza.room;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ClientType;

import java.io.IOException;

import okio.ByteString;

public final class ExitRoomRequest extends AndroidMessage<ExitRoomRequest, ExitRoomRequest.Builder> {
  public static final ProtoAdapter<ExitRoomRequest> ADAPTER = new ProtoAdapter_ExitRoomRequest();

  public static final Parcelable.Creator<ExitRoomRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final ClientType DEFAULT_CLIENT_TYPE = ClientType.ClientTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.ClientType#ADAPTER"
  )
  public final ClientType client_type;

  /**
   * Leaves unknown fields empty; a null room_id or client_type is allowed here, unlike the
   * Builder's non-null defaults.
   */
  public ExitRoomRequest(String room_id, ClientType client_type) {
    this(room_id, client_type, ByteString.EMPTY);
  }

  public ExitRoomRequest(String room_id, ClientType client_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.client_type = client_type;
  }

  @Override
  public Builder newBuilder() {
    // Both fields and the kept bytes are copied, so an untouched builder rebuilds an equal
    // message.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.client_type = client_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ExitRoomRequest)) return false;
    ExitRoomRequest o = (ExitRoomRequest) other;
    // Equal only when the unknown bytes match too; the null-safe Internal.equals covers fields set
    // to null through the constructor.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(client_type, o.client_type);
  }

  @Override
  public int hashCode() {
    // Computed once and stored in the inherited field; each step multiplies by 37 and adds the
    // next field's hash, or 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (client_type != null ? client_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (client_type != null) builder.append(", client_type=").append(client_type);
    // Drops the leading ", " of the first present field. Example: room_id "a" with client_type
    // null gives "ExitRoomRequest{room_id=a}".
    return builder.replace(0, 2, "ExitRoomRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ExitRoomRequest, Builder> {
    public String room_id;

    public ClientType client_type;

    /**
     * Because these are defaults rather than null, a decoded message has room_id "" and
     * client_type ClientTypeUnknown when the input omits them.
     */
    public Builder() {
      room_id = "";
      client_type = ClientType.ClientTypeUnknown;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder client_type(ClientType client_type) {
      this.client_type = client_type;
      return this;
    }

    @Override
    public ExitRoomRequest build() {
      return new ExitRoomRequest(room_id, client_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ExitRoomRequest extends ProtoAdapter<ExitRoomRequest> {
    public ProtoAdapter_ExitRoomRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, ExitRoomRequest.class);
    }

    @Override
    public int encodedSize(ExitRoomRequest value) {
      // Has to agree with encode: the two tagged fields plus the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ClientType.ADAPTER.encodedSizeWithTag(2, value.client_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ExitRoomRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ClientType.ADAPTER.encodeWithTag(writer, 2, value.client_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ExitRoomRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag signals the end with -1; a tag seen twice keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.room_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            try {
              builder.client_type(ClientType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised client type number is saved as an unknown varint under tag 2, so
              // the decode still succeeds and the number is kept for re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other tags are skipped here and handed back as raw bytes by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ExitRoomRequest redact(ExitRoomRequest value) {
      // Keeps both known fields and strips only the unknown bytes, since neither field is marked
      // redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
