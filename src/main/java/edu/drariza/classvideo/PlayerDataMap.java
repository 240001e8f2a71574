/*
 * Wraps a string-keyed map of PlayerData values as an immutable Wire message with a single map
 * field, tag 1. The Builder owns a mutable map that decode fills entry by entry, and build hands
 * it to the constructor, which stores an unmodifiable copy. Encoding goes through one map adapter
 * built from the STRING and PlayerData adapters, and redaction passes each value through
 * PlayerData's own redact.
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
import java.util.Map;

import okio.ByteString;

public final class PlayerDataMap extends AndroidMessage<PlayerDataMap, PlayerDataMap.Builder> {
  public static final ProtoAdapter<PlayerDataMap> ADAPTER = new ProtoAdapter_PlayerDataMap();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<PlayerDataMap> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.classvideo.PlayerData#ADAPTER"
  )
  public final Map<String, PlayerData> player_data_map;

  public PlayerDataMap(Map<String, PlayerData> player_data_map) {
    this(player_data_map, ByteString.EMPTY);
  }

  public PlayerDataMap(Map<String, PlayerData> player_data_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Internal.immutableCopyOf rejects a null map under the given field name and gives the message
    // an unmodifiable copy, so later changes to the builder's map do not reach it.
    this.player_data_map = Internal.immutableCopyOf("player_data_map", player_data_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Internal.copyOf gives the builder a mutable copy, so editing it leaves this message
    // unchanged.
    builder.player_data_map = Internal.copyOf(player_data_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PlayerDataMap)) return false;
    PlayerDataMap o = (PlayerDataMap) other;
    return unknownFields().equals(o.unknownFields())
        && player_data_map.equals(o.player_data_map);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + player_data_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty map is left out entirely, so it prints as "PlayerDataMap{}".
    if (!player_data_map.isEmpty()) builder.append(", player_data_map=").append(player_data_map);
    return builder.replace(0, 2, "PlayerDataMap{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PlayerDataMap, Builder> {
    public Map<String, PlayerData> player_data_map;

    public Builder() {
      // Starts with an empty mutable map because decode calls putAll on this field directly rather
      // than through the setter.
      player_data_map = Internal.newMutableMap();
    }

    public Builder player_data_map(Map<String, PlayerData> player_data_map) {
      // Null keys or values are refused here; the map itself is stored as given and is only copied
      // when build runs.
      Internal.checkElementsNotNull(player_data_map);
      this.player_data_map = player_data_map;
      return this;
    }

    @Override
    public PlayerDataMap build() {
      return new PlayerDataMap(player_data_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PlayerDataMap extends ProtoAdapter<PlayerDataMap> {
    /**
     * Built once per codec; each map entry is written as its own tag-1 record holding the key and
     * the PlayerData.
     */
    private final ProtoAdapter<Map<String, PlayerData>> player_data_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, PlayerData.ADAPTER);

    public ProtoAdapter_PlayerDataMap() {
      super(FieldEncoding.LENGTH_DELIMITED, PlayerDataMap.class);
    }

    @Override
    public int encodedSize(PlayerDataMap value) {
      return player_data_map.encodedSizeWithTag(1, value.player_data_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlayerDataMap value) throws IOException {
      player_data_map.encodeWithTag(writer, 1, value.player_data_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlayerDataMap decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record yields one entry that putAll merges in, so a key repeated later in
          // the input overwrites the earlier value.
          case 1: builder.player_data_map.putAll(player_data_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PlayerDataMap redact(PlayerDataMap value) {
      Builder builder = value.newBuilder();
      // Redacts every PlayerData value in the builder's copied map, then this message's own
      // unknown fields are dropped.
      Internal.redactElements(builder.player_data_map, PlayerData.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
