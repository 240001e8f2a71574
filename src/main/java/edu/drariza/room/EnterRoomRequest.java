/*
 * Holds a request to enter a room as an immutable protobuf message: a room id (tag 1), a client
 * type enum (tag 2) and a force-enter flag (tag 3), plus unrecognised fields kept as raw bytes.
 * New values come from the constructors or the Builder, and newBuilder copies a message back into
 * a Builder so it can be changed. The nested adapter encodes the fields to wire bytes. It decodes
 * by filling a Builder tag by tag and then calling build. CREATOR reuses that adapter for Android
 * parcels.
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

public final class EnterRoomRequest extends AndroidMessage<EnterRoomRequest, EnterRoomRequest.Builder> {
  public static final ProtoAdapter<EnterRoomRequest> ADAPTER = new ProtoAdapter_EnterRoomRequest();

  public static final Parcelable.Creator<EnterRoomRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match what the Builder starts with, so a decoded message that lacks a field
   * reports these values.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final ClientType DEFAULT_CLIENT_TYPE = ClientType.ClientTypeUnknown;

  public static final Boolean DEFAULT_FORCE_ENTER = false;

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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean force_enter;

  /**
   * Unlike the Builder, these constructors accept null fields, and equals, hashCode and toString
   * each check for null.
   */
  public EnterRoomRequest(String room_id, ClientType client_type, Boolean force_enter) {
    this(room_id, client_type, force_enter, ByteString.EMPTY);
  }

  public EnterRoomRequest(String room_id, ClientType client_type, Boolean force_enter,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.client_type = client_type;
    this.force_enter = force_enter;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.client_type = client_type;
    builder.force_enter = force_enter;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnterRoomRequest)) return false;
    EnterRoomRequest o = (EnterRoomRequest) other;
    // Unknown fields count toward equality, so two requests with equal room, client type and flag
    // but different extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(client_type, o.client_type)
        && Internal.equals(force_enter, o.force_enter);
  }

  @Override
  public int hashCode() {
    // Zero in the inherited cache means not yet computed, so a hash that truly comes out as zero
    // is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (client_type != null ? client_type.hashCode() : 0);
      result = result * 37 + (force_enter != null ? force_enter.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (client_type != null) builder.append(", client_type=").append(client_type);
    if (force_enter != null) builder.append(", force_enter=").append(force_enter);
    // Each present field is prefixed with ", ", and replacing the first two characters swaps that
    // separator for the type name. Example: only room_id "r1" gives ", room_id=r1" and then
    // "EnterRoomRequest{room_id=r1}". With nothing set, the end index clamps to zero and the
    // result is "EnterRoomRequest{}".
    return builder.replace(0, 2, "EnterRoomRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnterRoomRequest, Builder> {
    public String room_id;

    public ClientType client_type;

    public Boolean force_enter;

    /**
     * Starting from defaults instead of null means decode yields non-null values for fields the
     * input lacks.
     */
    public Builder() {
      room_id = "";
      client_type = ClientType.ClientTypeUnknown;
      force_enter = false;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder client_type(ClientType client_type) {
      this.client_type = client_type;
      return this;
    }

    public Builder force_enter(Boolean force_enter) {
      this.force_enter = force_enter;
      return this;
    }

    @Override
    public EnterRoomRequest build() {
      return new EnterRoomRequest(room_id, client_type, force_enter, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnterRoomRequest extends ProtoAdapter<EnterRoomRequest> {
    public ProtoAdapter_EnterRoomRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, EnterRoomRequest.class);
    }

    @Override
    public int encodedSize(EnterRoomRequest value) {
      // Must count exactly what encode writes: the three tagged fields plus the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ClientType.ADAPTER.encodedSizeWithTag(2, value.client_type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.force_enter)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnterRoomRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ClientType.ADAPTER.encodeWithTag(writer, 2, value.client_type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.force_enter);
      // Writing the kept bytes last lets fields this class does not know survive a decode and
      // re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnterRoomRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; tags may come in any order, and a repeated
      // tag overwrites the earlier value.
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
              // An enum number with no ClientType constant is kept as an unknown varint under tag
              // 2 rather than failing the decode. client_type then stays ClientTypeUnknown, and
              // the number is written back out on re-encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            builder.force_enter(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Fields skipped by readUnknownField come back here and join any enum numbers saved above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnterRoomRequest redact(EnterRoomRequest value) {
      // No field is marked redacted, so only the unknown bytes are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
