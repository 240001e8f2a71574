/*
 * Holds an immutable four-field protobuf message (an int32 version, a nested GroupAuth, an int32
 * round index and a nested Ticker) and converts it to and from the wire format and Android
 * Parcels. The nested ProtoAdapter reads and writes the fields by tags 1 to 4 and keeps any other
 * tag as an unknown field. Its encodedSize must count exactly the fields that encode writes.
 * Decoding goes through the Builder, so fields missing from the input take the Builder's start
 * values rather than null, and newBuilder copies a message back into a Builder for edits.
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

public final class GroupAuthInfo extends AndroidMessage<GroupAuthInfo, GroupAuthInfo.Builder> {
  /**
   * One shared adapter for this type. It is declared before CREATOR, which reads it, so these two
   * static fields must keep this order or CREATOR would be built from null.
   */
  public static final ProtoAdapter<GroupAuthInfo> ADAPTER = new ProtoAdapter_GroupAuthInfo();

  public static final Parcelable.Creator<GroupAuthInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Start value for version in the Builder only. A decoded message without tag 1 gets 0, while the
   * public constructors accept null.
   */
  public static final Integer DEFAULT_VERSION = 0;

  public static final Integer DEFAULT_CUR_AUTH_ROUND_INDEX = 0;

  /**
   * 版本
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  /**
   * Nested message at tag 2 with no default, so it stays null when the input lacks it and is then
   * left out of encoding.
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.GroupAuth#ADAPTER"
  )
  public final GroupAuth group_auth;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer cur_auth_round_index;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.Ticker#ADAPTER"
  )
  public final Ticker ticker;

  /**
   * Convenience form that starts with no unknown fields.
   */
  public GroupAuthInfo(Integer version, GroupAuth group_auth, Integer cur_auth_round_index,
      Ticker ticker) {
    this(version, group_auth, cur_auth_round_index, ticker, ByteString.EMPTY);
  }

  public GroupAuthInfo(Integer version, GroupAuth group_auth, Integer cur_auth_round_index,
      Ticker ticker, ByteString unknownFields) {
    // The base class gets the adapter for parcelling. The unknown fields hold tags this class does
    // not read, so encode can write them back.
    super(ADAPTER, unknownFields);
    this.version = version;
    this.group_auth = group_auth;
    this.cur_auth_round_index = cur_auth_round_index;
    this.ticker = ticker;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.group_auth = group_auth;
    builder.cur_auth_round_index = cur_auth_round_index;
    builder.ticker = ticker;
    // Carrying the unknown fields over lets a message rebuilt from this builder re-encode them
    // unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupAuthInfo)) return false;
    GroupAuthInfo o = (GroupAuthInfo) other;
    // Unknown fields take part in equality, so two messages with equal known fields but different
    // extra tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && Internal.equals(group_auth, o.group_auth)
        && Internal.equals(cur_auth_round_index, o.cur_auth_round_index)
        && Internal.equals(ticker, o.ticker);
  }

  @Override
  public int hashCode() {
    // The cached hash lives in the base message, and 0 means not yet computed, so a value that
    // really hashes to 0 is recomputed on every call. Example with unknown-field hash u, version 1
    // and the rest null: u*37^4 + 1*37^3 = u*1874161 + 50653.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (group_auth != null ? group_auth.hashCode() : 0);
      result = result * 37 + (cur_auth_round_index != null ? cur_auth_round_index.hashCode() : 0);
      result = result * 37 + (ticker != null ? ticker.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (group_auth != null) builder.append(", group_auth=").append(group_auth);
    if (cur_auth_round_index != null) builder.append(", cur_auth_round_index=").append(cur_auth_round_index);
    if (ticker != null) builder.append(", ticker=").append(ticker);
    // Each part starts with ", ", and replacing the first two characters turns the leading
    // separator into the class name. With every field null the buffer is empty, replace clamps its
    // end to 0, and the result is GroupAuthInfo{}.
    return builder.replace(0, 2, "GroupAuthInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupAuthInfo extends ProtoAdapter<GroupAuthInfo> {
    public ProtoAdapter_GroupAuthInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupAuthInfo.class);
    }

    @Override
    public int encodedSize(GroupAuthInfo value) {
      // Must count the same fields as encode. A null field adds 0 bytes. Version 5 alone adds 2
      // bytes (one tag byte, one value byte), while a negative int32 takes 10 value bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.version)
          + GroupAuth.ADAPTER.encodedSizeWithTag(2, value.group_auth)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.cur_auth_round_index)
          + Ticker.ADAPTER.encodedSizeWithTag(4, value.ticker)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupAuthInfo value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version);
      GroupAuth.ADAPTER.encodeWithTag(writer, 2, value.group_auth);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.cur_auth_round_index);
      Ticker.ADAPTER.encodeWithTag(writer, 4, value.ticker);
      // Unknown fields are written last, after all known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupAuthInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. Fields may arrive in any order, and a
      // repeated tag overwrites the value set earlier.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.group_auth(GroupAuth.ADAPTER.decode(reader)); break;
          case 3: builder.cur_auth_round_index(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.ticker(Ticker.ADAPTER.decode(reader)); break;
          default: {
            // Skips the field and records it, so endMessageAndGetUnknownFields returns it below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupAuthInfo redact(GroupAuthInfo value) {
      // Redacts the nested messages through their own adapters and drops unknown fields. The two
      // int32 fields are kept as they are.
      Builder builder = value.newBuilder();
      if (builder.group_auth != null) builder.group_auth = GroupAuth.ADAPTER.redact(builder.group_auth);
      if (builder.ticker != null) builder.ticker = Ticker.ADAPTER.redact(builder.ticker);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupAuthInfo, Builder> {
    public Integer version;

    public GroupAuth group_auth;

    public Integer cur_auth_round_index;

    public Ticker ticker;

    public Builder() {
      // group_auth and ticker have no default and start as null.
      this.version = DEFAULT_VERSION;
      this.cur_auth_round_index = DEFAULT_CUR_AUTH_ROUND_INDEX;
    }

    /**
     * 版本
     */
    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder group_auth(GroupAuth group_auth) {
      this.group_auth = group_auth;
      return this;
    }

    public Builder cur_auth_round_index(Integer cur_auth_round_index) {
      this.cur_auth_round_index = cur_auth_round_index;
      return this;
    }

    public Builder ticker(Ticker ticker) {
      this.ticker = ticker;
      return this;
    }

    @Override
    public GroupAuthInfo build() {
      // buildUnknownFields gathers everything added through addUnknownFields, including what
      // decode collected.
      return new GroupAuthInfo(version, group_auth, cur_auth_round_index, ticker, super.buildUnknownFields());
    }
  }
}
