/*
 * Holds a map from string keys to GroupAuth messages and converts it to and from protobuf through
 * Wire. On the wire the map is sent as repeated key-value entry records under tag 1. Builder
 * starts with an empty mutable map, and build passes it to the constructor, which stores it
 * through Internal.immutableCopyOf. The private adapter builds one map adapter from the STRING and
 * GroupAuth adapters and uses it to size, write and read the entries. CREATOR reuses ADAPTER so
 * the message can cross Android Parcels.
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
import java.util.Map;
import okio.ByteString;

public final class AuthData extends AndroidMessage<AuthData, AuthData.Builder> {
  public static final ProtoAdapter<AuthData> ADAPTER = new ProtoAdapter_AuthData();

  public static final Parcelable.Creator<AuthData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * keyAdapter and adapter give the types of each entry's key and value. equals, hashCode and
   * toString use the map without a null check, so it must not be null.
   */
  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.common.GroupAuth#ADAPTER"
  )
  public final Map<String, GroupAuth> GroupAuthMap;

  public AuthData(Map<String, GroupAuth> GroupAuthMap) {
    this(GroupAuthMap, ByteString.EMPTY);
  }

  public AuthData(Map<String, GroupAuth> GroupAuthMap, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.GroupAuthMap = Internal.immutableCopyOf("GroupAuthMap", GroupAuthMap);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.GroupAuthMap = Internal.copyOf(GroupAuthMap);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AuthData)) return false;
    AuthData o = (AuthData) other;
    // Map equality ignores entry order, so the same entries received in different wire orders give
    // equal messages.
    return unknownFields().equals(o.unknownFields())
        && GroupAuthMap.equals(o.GroupAuthMap);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + GroupAuthMap.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!GroupAuthMap.isEmpty()) builder.append(", GroupAuthMap=").append(GroupAuthMap);
    return builder.replace(0, 2, "AuthData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AuthData, Builder> {
    public Map<String, GroupAuth> GroupAuthMap;

    public Builder() {
      GroupAuthMap = Internal.newMutableMap();
    }

    /**
     * checkElementsNotNull rejects a null key or value, and then the caller's own map is stored,
     * so the caller's later edits show in the builder until build.
     */
    public Builder GroupAuthMap(Map<String, GroupAuth> GroupAuthMap) {
      Internal.checkElementsNotNull(GroupAuthMap);
      this.GroupAuthMap = GroupAuthMap;
      return this;
    }

    @Override
    public AuthData build() {
      return new AuthData(GroupAuthMap, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AuthData extends ProtoAdapter<AuthData> {
    /**
     * Created once per adapter and shared by encodedSize, encode and decode, so all three use the
     * same entry format.
     */
    private final ProtoAdapter<Map<String, GroupAuth>> GroupAuthMap = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, GroupAuth.ADAPTER);

    public ProtoAdapter_AuthData() {
      super(FieldEncoding.LENGTH_DELIMITED, AuthData.class);
    }

    @Override
    public int encodedSize(AuthData value) {
      // Counts one tag-1 entry record per map entry, plus the unknown bytes; an empty map adds
      // only the unknown fields.
      return GroupAuthMap.encodedSizeWithTag(1, value.GroupAuthMap)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AuthData value) throws IOException {
      GroupAuthMap.encodeWithTag(writer, 1, value.GroupAuthMap);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AuthData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record decodes to one entry, and putAll merges it in. Entries therefore add
          // up, and a later entry with a key already present replaces the earlier value.
          case 1: builder.GroupAuthMap.putAll(GroupAuthMap.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AuthData redact(AuthData value) {
      Builder builder = value.newBuilder();
      // Redacts each GroupAuth value with its own adapter, and then this message's unknown fields
      // are dropped.
      Internal.redactElements(builder.GroupAuthMap, GroupAuth.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
