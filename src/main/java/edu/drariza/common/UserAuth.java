/*
 * Holds one map from int32 keys to UserAuthInfo values on tag 1 as an immutable protobuf message,
 * with its Wire adapter and Builder. The adapter's map-adapter field handles each entry. Decode
 * merges each entry into the Builder's map, and build freezes that map into the message. Encode
 * writes the whole map, followed by any retained unknown bytes.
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

public final class UserAuth extends AndroidMessage<UserAuth, UserAuth.Builder> {
  public static final ProtoAdapter<UserAuth> ADAPTER = new ProtoAdapter_UserAuth();

  public static final Parcelable.Creator<UserAuth> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "edu.drariza.common.UserAuthInfo#ADAPTER"
  )
  public final Map<Integer, UserAuthInfo> AuthMap;

  public UserAuth(Map<Integer, UserAuthInfo> AuthMap) {
    this(AuthMap, ByteString.EMPTY);
  }

  public UserAuth(Map<Integer, UserAuthInfo> AuthMap, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The message keeps an immutable copy, so the builder's map can be changed or reused after
    // build without affecting it.
    this.AuthMap = Internal.immutableCopyOf("AuthMap", AuthMap);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the builder a mutable copy, so edits made through the builder leave this message's map
    // unchanged.
    builder.AuthMap = Internal.copyOf(AuthMap);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAuth)) return false;
    UserAuth o = (UserAuth) other;
    return unknownFields().equals(o.unknownFields())
        && AuthMap.equals(o.AuthMap);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The map is never null after construction, so it needs no null check here, unlike the
      // single-valued fields of the other messages.
      result = result * 37 + AuthMap.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty map prints as "UserAuth{}", since nothing is appended before the prefix
    // replacement.
    if (!AuthMap.isEmpty()) builder.append(", AuthMap=").append(AuthMap);
    return builder.replace(0, 2, "UserAuth{").append('}').toString();
  }

  private static final class ProtoAdapter_UserAuth extends ProtoAdapter<UserAuth> {
    /**
     * Built once per adapter instance; it writes each map entry as its own tag-1 record holding a
     * key and a value.
     */
    private final ProtoAdapter<Map<Integer, UserAuthInfo>> AuthMap = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, UserAuthInfo.ADAPTER);

    ProtoAdapter_UserAuth() {
      super(FieldEncoding.LENGTH_DELIMITED, UserAuth.class);
    }

    @Override
    public int encodedSize(UserAuth value) {
      return AuthMap.encodedSizeWithTag(1, value.AuthMap)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserAuth value) throws IOException {
      AuthMap.encodeWithTag(writer, 1, value.AuthMap);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserAuth decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record yields one entry, and putAll merges the entries. If a key repeats in
          // the bytes, the later value replaces the earlier one.
          case 1: builder.AuthMap.putAll(AuthMap.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserAuth redact(UserAuth value) {
      Builder builder = value.newBuilder();
      // Redacts every UserAuthInfo value through its own adapter and keeps the keys.
      Internal.redactElements(builder.AuthMap, UserAuthInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserAuth, Builder> {
    public Map<Integer, UserAuthInfo> AuthMap;

    public Builder() {
      AuthMap = Internal.newMutableMap();
    }

    public Builder AuthMap(Map<Integer, UserAuthInfo> AuthMap) {
      // Rejects null keys or values now, then holds the caller's map by reference until build
      // copies it.
      Internal.checkElementsNotNull(AuthMap);
      this.AuthMap = AuthMap;
      return this;
    }

    @Override
    public UserAuth build() {
      return new UserAuth(AuthMap, super.buildUnknownFields());
    }
  }
}
