/*
 * An immutable Wire protobuf message that pairs a 64-bit seq_id (tag 1) with a group_id string
 * (tag 2). Builder seeds both with defaults, setters replace them, and build() attaches any
 * collected unknown fields. ADAPTER's encodedSize and encode walk the same two tags, and decode
 * rebuilds through a fresh Builder, so a field missing from the input keeps the builder default.
 * CREATOR sends Android parcels through ADAPTER as well.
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

public final class GroupStateVersion extends AndroidMessage<GroupStateVersion, GroupStateVersion.Builder> {
  public static final ProtoAdapter<GroupStateVersion> ADAPTER = new ProtoAdapter_GroupStateVersion();

  public static final Parcelable.Creator<GroupStateVersion> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Both defaults are applied only by the no-argument Builder, and they are real values, so a
   * built message writes seq_id 0 and an empty group_id unless a setter passes null.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;
  public static final String DEFAULT_GROUP_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  public GroupStateVersion(Long seq_id, String group_id) {
    this(seq_id, group_id, ByteString.EMPTY);
  }

  /**
   * Values are stored as given; null is allowed and makes that field disappear from the encoded
   * bytes and from toString.
   */
  public GroupStateVersion(Long seq_id, String group_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
    this.group_id = group_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.group_id = group_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupStateVersion)) return false;
    GroupStateVersion o = (GroupStateVersion) other;
    // Unknown fields count toward equality, so equal seq_id and group_id alone are not enough.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(group_id, o.group_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    // Each part opens with ", " and replace turns those two characters into the class name and
    // brace; seq_id 7 with group_id "g" prints "GroupStateVersion{seq_id=7, group_id=g}".
    return builder.replace(0, 2, "GroupStateVersion{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupStateVersion, Builder> {
    public Long seq_id;
    public String group_id;

    public Builder() {
      seq_id = DEFAULT_SEQ_ID;
      group_id = DEFAULT_GROUP_ID;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    @Override
    public GroupStateVersion build() {
      return new GroupStateVersion(seq_id, group_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupStateVersion extends ProtoAdapter<GroupStateVersion> {

    public ProtoAdapter_GroupStateVersion() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupStateVersion.class);
    }

    @Override
    public int encodedSize(GroupStateVersion value) {
      // Example: seq_id 300 takes one tag byte plus a two-byte varint, so 3 bytes, and group_id
      // "g1" takes a tag byte, a length byte and 2 bytes, so 4, for 7 in total with no unknown
      // fields.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupStateVersion value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupStateVersion decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, the last value wins, because each case calls the setter again.
          case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped bytes are gathered by the reader and added to the builder after the loop, so
            // encode writes them back.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupStateVersion redact(GroupStateVersion value) {
      // Neither field is marked for redaction, so the result keeps seq_id and group_id and differs
      // only by having no unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
