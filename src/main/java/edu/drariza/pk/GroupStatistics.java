/*
 * Holds a group's id, name, PKGroupType and integer point total, and converts it to and from
 * protobuf wire bytes. Tags 1 and 2 match GroupGamePoint, but here tag 3 is the group type and
 * game_point sits at tag 4. Bytes from one of the two messages therefore do not decode as the
 * other. Values are set on the Builder and frozen by build(), and newBuilder() reopens a message
 * for editing. The nested adapter fills a Builder tag by tag and writes fields back in tag order,
 * followed by unrecognized bytes kept from decoding.
 */
package edu.drariza.pk;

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

public final class GroupStatistics extends AndroidMessage<GroupStatistics, GroupStatistics.Builder> {
  /**
   * Declared before CREATOR so that newCreator(ADAPTER) sees it during static initialization.
   */
  public static final ProtoAdapter<GroupStatistics> ADAPTER = new ProtoAdapter_GroupStatistics();

  public static final Parcelable.Creator<GroupStatistics> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  /**
   * These match the Builder's starting values, so a decoded message lacking tag 3 reports
   * PKGroupTypeUnknown.
   */
  public static final PKGroupType DEFAULT_GROUP_TYPE = PKGroupType.PKGroupTypeUnknown;

  public static final Integer DEFAULT_GAME_POINT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  /**
   * Sent as the enum's varint number, so only the number travels on the wire.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.pk.PKGroupType#ADAPTER"
  )
  public final PKGroupType group_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer game_point;

  public GroupStatistics(String group_id, String group_name, PKGroupType group_type,
      Integer game_point) {
    // Starts with no unknown bytes. Nulls are accepted for every field and are left off the wire
    // when encoded.
    this(group_id, group_name, group_type, game_point, ByteString.EMPTY);
  }

  public GroupStatistics(String group_id, String group_name, PKGroupType group_type,
      Integer game_point, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
    this.group_name = group_name;
    this.group_type = group_type;
    this.game_point = game_point;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.group_name = group_name;
    builder.group_type = group_type;
    builder.game_point = game_point;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupStatistics)) return false;
    GroupStatistics o = (GroupStatistics) other;
    // Unknown bytes are compared too, so messages that match on all four fields can still differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(group_type, o.group_type)
        && Internal.equals(game_point, o.game_point);
  }

  @Override
  public int hashCode() {
    // 0 doubles as the mark for "not computed", so a real hash of 0 is recomputed on each call.
    // Each field folds in as result * 37 + fieldHash, with 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (group_type != null ? group_type.hashCode() : 0);
      result = result * 37 + (game_point != null ? game_point.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (group_type != null) builder.append(", group_type=").append(group_type);
    if (game_point != null) builder.append(", game_point=").append(game_point);
    // Each present field adds ", name=value", then the leading ", " becomes the prefix. With only
    // game_point 7 set, the result is GroupStatistics{game_point=7}.
    return builder.replace(0, 2, "GroupStatistics{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupStatistics extends ProtoAdapter<GroupStatistics> {
    public ProtoAdapter_GroupStatistics() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupStatistics.class);
    }

    @Override
    public int encodedSize(GroupStatistics value) {
      // Must equal what encode() writes, since nesting uses it as the length prefix. For example,
      // group_name "abc" costs 1 + 1 + 3 = 5 bytes, and game_point -1 costs 11 because negative
      // int32 values take ten varint bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_name)
          + PKGroupType.ADAPTER.encodedSizeWithTag(3, value.group_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.game_point)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupStatistics value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_name);
      PKGroupType.ADAPTER.encodeWithTag(writer, 3, value.group_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.game_point);
      // Unknown bytes come last so that fields without a tag here survive re-encoding.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupStatistics decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag() returns -1. A repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.group_type(PKGroupType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.game_point(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skipped bytes are kept by the reader and returned from
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupStatistics redact(GroupStatistics value) {
      Builder builder = value.newBuilder();
      // No field is marked for redaction, so the copy differs only in losing unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupStatistics, Builder> {
    public String group_id;

    public String group_name;

    public PKGroupType group_type;

    public Integer game_point;

    /**
     * A fresh builder yields "", "", PKGroupTypeUnknown and 0 instead of nulls.
     */
    public Builder() {
      group_id = "";
      group_name = "";
      group_type = PKGroupType.PKGroupTypeUnknown;
      game_point = 0;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    public Builder group_type(PKGroupType group_type) {
      this.group_type = group_type;
      return this;
    }

    public Builder game_point(Integer game_point) {
      this.game_point = game_point;
      return this;
    }

    @Override
    public GroupStatistics build() {
      // Each call makes a new immutable message from the current values plus the accumulated
      // unknown bytes.
      return new GroupStatistics(group_id, group_name, group_type, game_point, super.buildUnknownFields());
    }
  }
}
