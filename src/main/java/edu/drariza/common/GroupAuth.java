/*
 * Wire protobuf message with one map field on tag 1, String keys to UserAuth values, which can
 * also be passed as an Android Parcelable through CREATOR and ADAPTER. A built GroupAuth is fixed;
 * changes go through newBuilder() and build(), whose map can be changed. As in protobuf maps, each
 * entry travels as its own tag-1 record holding a key and a value. Decoding merges the records
 * into the Builder's map one by one, so the order of records decides which value a repeated key
 * keeps.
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

/**
 * Message holding one map, keyed by user id, with UserAuth values on tag 1.
 */
public final class GroupAuth extends AndroidMessage<GroupAuth, GroupAuth.Builder> {
  public static final ProtoAdapter<GroupAuth> ADAPTER = new ProtoAdapter_GroupAuth();

  public static final Parcelable.Creator<GroupAuth> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.common.UserAuth#ADAPTER"
  )
  public final Map<String, UserAuth> UserAuthMap;

  public GroupAuth(Map<String, UserAuth> UserAuthMap) {
    this(UserAuthMap, ByteString.EMPTY);
  }

  public GroupAuth(Map<String, UserAuth> UserAuthMap, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.UserAuthMap = Internal.immutableCopyOf("UserAuthMap", UserAuthMap);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.UserAuthMap = Internal.copyOf(UserAuthMap);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupAuth)) return false;
    GroupAuth o = (GroupAuth) other;
    return unknownFields().equals(o.unknownFields())
        && UserAuthMap.equals(o.UserAuthMap);
  }

  @Override
  public int hashCode() {
    // Same caching as other Wire messages: 0 in hashCode means not computed yet, and the value is
    // unknownFields' hash times 37 plus the map's hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + UserAuthMap.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty map is left out, so a message with no entries prints "GroupAuth{}".
    if (!UserAuthMap.isEmpty()) builder.append(", UserAuthMap=").append(UserAuthMap);
    return builder.replace(0, 2, "GroupAuth{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupAuth extends ProtoAdapter<GroupAuth> {
    /**
     * Map adapter made once per ProtoAdapter_GroupAuth, pairing the STRING key adapter with
     * UserAuth.ADAPTER for the values.
     */
    private final ProtoAdapter<Map<String, UserAuth>> UserAuthMap = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserAuth.ADAPTER);

    ProtoAdapter_GroupAuth() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupAuth.class);
    }

    @Override
    public int encodedSize(GroupAuth value) {
      // Counts each map entry as a tag-1 record, plus the kept unknown-field bytes.
      return UserAuthMap.encodedSizeWithTag(1, value.UserAuthMap)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupAuth value) throws IOException {
      UserAuthMap.encodeWithTag(writer, 1, value.UserAuthMap);
      // Unknown fields go last, so tags this class does not know survive a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupAuth decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record decodes to a one-entry map, and putAll merges it in; records ("a",
          // x) then ("a", y) leave {"a": y}.
          case 1: builder.UserAuthMap.putAll(UserAuthMap.decode(reader)); break;
          default: {
            // Any other tag is kept and comes back from endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupAuth redact(GroupAuth value) {
      Builder builder = value.newBuilder();
      // Redaction goes into every UserAuth value, not just this message's unknown fields.
      Internal.redactElements(builder.UserAuthMap, UserAuth.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupAuth, Builder> {
    public Map<String, UserAuth> UserAuthMap;

    public Builder() {
      UserAuthMap = Internal.newMutableMap();
    }

    public Builder UserAuthMap(Map<String, UserAuth> UserAuthMap) {
      // Rejects a map holding a null key or value before it is stored.
      Internal.checkElementsNotNull(UserAuthMap);
      // The Builder keeps the map it is given, not a copy, so decode's putAll writes into that
      // same map.
      this.UserAuthMap = UserAuthMap;
      return this;
    }

    @Override
    public GroupAuth build() {
      // The unknown fields added to this Builder go into the new message.
      return new GroupAuth(UserAuthMap, super.buildUnknownFields());
    }
  }
}
