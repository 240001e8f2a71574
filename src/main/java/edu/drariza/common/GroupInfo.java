/*
 * Immutable protobuf message holding a group's string id and its GroupType, with Wire encoding,
 * decoding and Android Parcel support. Instances come from the constructors or from Builder.build,
 * and newBuilder copies a message back into a Builder together with its unknown fields. The nested
 * adapter writes both fields followed by any retained unknown-field bytes. Tags this class does
 * not recognise therefore survive a decode and re-encode round trip.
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

public final class GroupInfo extends AndroidMessage<GroupInfo, GroupInfo.Builder> {
  /**
   * Shared codec used for encoding, decoding, parceling and redaction; it is declared before
   * CREATOR because static fields initialize in order and CREATOR is built from it.
   */
  public static final ProtoAdapter<GroupInfo> ADAPTER = new ProtoAdapter_GroupInfo();

  public static final Parcelable.Creator<GroupInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_GROUP_ID = "";

  public static final GroupType DEFAULT_GROUP_TYPE = GroupType.GroupTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.GroupType#ADAPTER"
  )
  public final GroupType group_type;

  public GroupInfo(String group_id, GroupType group_type) {
    this(group_id, group_type, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of fields that were not recognised while decoding; encode
   * writes them back verbatim after the known fields.
   */
  public GroupInfo(String group_id, GroupType group_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
    this.group_type = group_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.group_type = group_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown-field bytes take part in equality, so a decoded copy carrying extra tags differs
    // from a hand-built one with the same id and type.
    if (other == this) return true;
    if (!(other instanceof GroupInfo)) return false;
    GroupInfo o = (GroupInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_type, o.group_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field; a computed result of 0 looks the same as
    // not yet computed and is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_type != null ? group_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_type != null) builder.append(", group_type=").append(group_type);
    // Replaces the leading ", " of the first appended field with the prefix; with both fields null
    // the buffer is empty, replace clamps its end and the result is GroupInfo{}.
    return builder.replace(0, 2, "GroupInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupInfo extends ProtoAdapter<GroupInfo> {
    public ProtoAdapter_GroupInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupInfo.class);
    }

    @Override
    public int encodedSize(GroupInfo value) {
      // Null fields add nothing to the size; the empty default group_id still costs 2 bytes, one
      // for the tag 1 key and one for the zero length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
          + GroupType.ADAPTER.encodedSizeWithTag(2, value.group_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
      GroupType.ADAPTER.encodeWithTag(writer, 2, value.group_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.group_type(GroupType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skipped fields are buffered by the reader and handed back by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupInfo redact(GroupInfo value) {
      // Neither field is marked redacted, so redaction only discards the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupInfo, Builder> {
    public String group_id;

    public GroupType group_type;

    /**
     * Starting from the defaults means a decoded message lacking tag 1 or 2 holds "" or
     * GroupTypeUnknown rather than null; only the public constructors can leave a field null.
     */
    public Builder() {
      group_id = DEFAULT_GROUP_ID;
      group_type = DEFAULT_GROUP_TYPE;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder group_type(GroupType group_type) {
      this.group_type = group_type;
      return this;
    }

    @Override
    public GroupInfo build() {
      return new GroupInfo(group_id, group_type, super.buildUnknownFields());
    }
  }
}
