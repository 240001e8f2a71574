/*
 * Asks for a player-status update as a Wire protobuf message made of a room id string under tag 1
 * and a nested PlayerData under tag 2. Messages are built through the nested Builder or the
 * constructors and are immutable afterwards. The private adapter writes the two fields and the
 * kept unknown bytes, and reads them back by filling a Builder, handing the nested value to
 * PlayerData's own adapter. The same adapter serves equality-independent tasks such as parceling
 * through CREATOR and redaction, which also recurses into PlayerData.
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

public final class UpdatePlayerStatusRequest extends AndroidMessage<UpdatePlayerStatusRequest, UpdatePlayerStatusRequest.Builder> {
    public static final ProtoAdapter<UpdatePlayerStatusRequest> ADAPTER = new ProtoAdapter_UpdatePlayerStatusRequest();

    public static final Parcelable.Creator<UpdatePlayerStatusRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Only the room id has a default; PlayerData has none, so a request decoded without tag 2
     * carries a null player_data.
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

    public UpdatePlayerStatusRequest(String room_id, PlayerData player_data) {
        this(room_id, player_data, ByteString.EMPTY);
    }

    /**
     * The unknown bytes are stored as given and are appended after the known fields whenever the
     * message is encoded.
     */
    public UpdatePlayerStatusRequest(String room_id, PlayerData player_data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.player_data = player_data;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.player_data = player_data;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdatePlayerStatusRequest)) return false;
        UpdatePlayerStatusRequest o = (UpdatePlayerStatusRequest) other;
        // Equality covers the unknown bytes and delegates to PlayerData's equals, so two requests
        // for the same room differ if their player data or leftover bytes differ.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(player_data, o.player_data);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Folds the fields in a fixed order with multiplier 37, counting a null field as 0;
            // e.g. with empty unknown bytes, a null room_id and a null player_data the result is
            // ((h*37)+0)*37+0 where h is the empty bytes' hash.
            result = unknownFields().hashCode();
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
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
        return builder.replace(0, 2, "UpdatePlayerStatusRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<UpdatePlayerStatusRequest, Builder> {
        public String room_id;

        public PlayerData player_data;

        /**
         * player_data stays null here, which the null checks in hashCode, toString and redact all
         * allow for.
         */
        public Builder() {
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
        public UpdatePlayerStatusRequest build() {
            return new UpdatePlayerStatusRequest(room_id, player_data, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdatePlayerStatusRequest extends ProtoAdapter<UpdatePlayerStatusRequest> {
        public ProtoAdapter_UpdatePlayerStatusRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdatePlayerStatusRequest.class);
        }

        @Override
        public int encodedSize(UpdatePlayerStatusRequest value) {
            // The nested message is counted through PlayerData.ADAPTER, which includes its length
            // prefix, so this total stays in step with encode.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id) + PlayerData.ADAPTER.encodedSizeWithTag(2, value.player_data) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdatePlayerStatusRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            PlayerData.ADAPTER.encodeWithTag(writer, 2, value.player_data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdatePlayerStatusRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's region; a repeated tag simply
            // overwrites the earlier value in the builder.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        builder.room_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 2: {
                        // PlayerData.ADAPTER reads only the nested length-delimited region, after
                        // which the loop continues with this message's next tag.
                        builder.player_data(PlayerData.ADAPTER.decode(reader));
                        break;
                    }
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public UpdatePlayerStatusRequest redact(UpdatePlayerStatusRequest value) {
            Builder builder = value.newBuilder();
            // The null check is needed because the builder copies player_data as is; redaction of
            // the nested message is left to PlayerData's adapter.
            if (builder.player_data != null) builder.player_data = PlayerData.ADAPTER.redact(builder.player_data);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
