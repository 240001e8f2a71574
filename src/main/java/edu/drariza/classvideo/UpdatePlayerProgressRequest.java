/*
 * Pairs a room id with a nested PlayerData message, encoded as a Wire protobuf with fields 1 and
 * 2. The Builder defaults room_id to an empty string but leaves player_data null, so an unset
 * player is left out of the encoding rather than sent as an empty message. decode reads both tags
 * into a fresh Builder, and redact walks into the nested PlayerData so its unknown fields are
 * cleared as well.
 */
package edu.drariza.classvideo;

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

public final class UpdatePlayerProgressRequest extends AndroidMessage<UpdatePlayerProgressRequest, UpdatePlayerProgressRequest.Builder> {
  public static final ProtoAdapter<UpdatePlayerProgressRequest> ADAPTER = new ProtoAdapter_UpdatePlayerProgressRequest();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<UpdatePlayerProgressRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Matches the Builder's starting room_id; the constructors pass null through unchanged.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.classvideo.PlayerData#ADAPTER"
  )
  public final PlayerData player_data;

  public UpdatePlayerProgressRequest(String room_id, PlayerData player_data) {
    // Starts with no unknown fields, as for a request built in code.
    this(room_id, player_data, ByteString.EMPTY);
  }

  public UpdatePlayerProgressRequest(String room_id, PlayerData player_data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.player_data = player_data;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    // The nested PlayerData is immutable, so sharing the same instance with the builder is enough.
    builder.player_data = player_data;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdatePlayerProgressRequest)) return false;
    UpdatePlayerProgressRequest o = (UpdatePlayerProgressRequest) other;
    // Equality reaches into PlayerData.equals, so unknown fields inside the nested message matter
    // too.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(player_data, o.player_data);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      // A null player_data contributes 0; otherwise the nested message's own cached hash is
      // reused.
      result = result * 37 + (player_data != null ? player_data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (player_data != null) builder.append(", player_data=").append(player_data);
    // The nested message prints through its own toString; with room_id "r1" and no player the
    // result is "UpdatePlayerProgressRequest{room_id=r1}".
    return builder.replace(0, 2, "UpdatePlayerProgressRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdatePlayerProgressRequest, Builder> {
    public String room_id;

    public PlayerData player_data;

    public Builder() {
      // player_data stays null until set, so build can produce a request with no player at all.
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder player_data(PlayerData player_data) {
      this.player_data = player_data;
      return this;
    }

    @Override
    public UpdatePlayerProgressRequest build() {
      return new UpdatePlayerProgressRequest(room_id, player_data, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdatePlayerProgressRequest extends ProtoAdapter<UpdatePlayerProgressRequest> {
    public ProtoAdapter_UpdatePlayerProgressRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdatePlayerProgressRequest.class);
    }

    @Override
    public int encodedSize(UpdatePlayerProgressRequest value) {
      // The nested size includes its tag and length prefix, which this message's own length prefix
      // must count; a null player_data adds 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + PlayerData.ADAPTER.encodedSizeWithTag(2, value.player_data)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdatePlayerProgressRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      // Written after room_id as a length-delimited submessage through PlayerData's adapter.
      PlayerData.ADAPTER.encodeWithTag(writer, 2, value.player_data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdatePlayerProgressRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // A second tag 2 replaces the earlier PlayerData instead of merging its fields into it.
          case 2: builder.player_data(PlayerData.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdatePlayerProgressRequest redact(UpdatePlayerProgressRequest value) {
      Builder builder = value.newBuilder();
      // Nested redaction runs only when a player is present, and PlayerData's redact strips that
      // message's unknown fields.
      if (builder.player_data != null) builder.player_data = PlayerData.ADAPTER.redact(builder.player_data);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
