/*
 * Holds a group's id, name and integer point total, and converts it to and from protobuf wire
 * bytes on tags 1, 2 and 3. Values are set on the Builder and frozen by build(). newBuilder() goes
 * the other way, turning a message back into an editable Builder that carries its unknown bytes.
 * The nested adapter fills a Builder while reading tags and writes the fields back in tag order.
 * After the fields it writes any unrecognized bytes kept from decoding.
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

/**
 * 小组积分
 */
public final class GroupGamePoint extends AndroidMessage<GroupGamePoint, GroupGamePoint.Builder> {
  /**
   * Declared first so that CREATOR, initialized next, receives a non-null adapter.
   */
  public static final ProtoAdapter<GroupGamePoint> ADAPTER = new ProtoAdapter_GroupGamePoint();

  public static final Parcelable.Creator<GroupGamePoint> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  /**
   * Equal to the Builder's starting values, so a decoded message without tag 3 reports 0 points
   * rather than null.
   */
  public static final Integer DEFAULT_GAME_POINT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  /**
   * 小组名称
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  /**
   * 小组积分
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer game_point;

  public GroupGamePoint(String group_id, String group_name, Integer game_point) {
    // Starts with no unknown bytes. No field is null-checked, and a null field is simply left off
    // the wire when encoded.
    this(group_id, group_name, game_point, ByteString.EMPTY);
  }

  public GroupGamePoint(String group_id, String group_name, Integer game_point,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
    this.group_name = group_name;
    this.game_point = game_point;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.group_name = group_name;
    builder.game_point = game_point;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupGamePoint)) return false;
    GroupGamePoint o = (GroupGamePoint) other;
    // Unknown bytes take part in equality alongside the three declared fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(game_point, o.game_point);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 triggers recomputation, so a true hash of 0 is computed again on every
    // call. Each field adds as result * 37 + fieldHash, with 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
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
    if (game_point != null) builder.append(", game_point=").append(game_point);
    // Each present field adds ", name=value", and the leading ", " is swapped for the prefix. With
    // only group_id "g1" set, the result is GroupGamePoint{group_id=g1}.
    return builder.replace(0, 2, "GroupGamePoint{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupGamePoint extends ProtoAdapter<GroupGamePoint> {
    public ProtoAdapter_GroupGamePoint() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupGamePoint.class);
    }

    @Override
    public int encodedSize(GroupGamePoint value) {
      // Tag key, length and bytes are counted per field. For example, group_id "ab" costs 1 + 1 +
      // 2 = 4 bytes. game_point 5 costs 2 bytes, while -1 costs 11, because negative int32 values
      // are written as ten-byte varints.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_name)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.game_point)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupGamePoint value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_name);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.game_point);
      // Unrecognized bytes are appended last so that fields without a tag here are not lost on
      // re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupGamePoint decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 3: builder.game_point(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Bytes are skipped here and collected by the reader for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupGamePoint redact(GroupGamePoint value) {
      Builder builder = value.newBuilder();
      // No field is marked for redaction, so only unknown bytes are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupGamePoint, Builder> {
    public String group_id;

    public String group_name;

    public Integer game_point;

    /**
     * A freshly built message therefore has "", "" and 0 instead of nulls.
     */
    public Builder() {
      group_id = "";
      group_name = "";
      game_point = 0;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    /**
     * 小组名称
     */
    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    /**
     * 小组积分
     */
    public Builder game_point(Integer game_point) {
      this.game_point = game_point;
      return this;
    }

    @Override
    public GroupGamePoint build() {
      // Each call produces a new message from the builder's current values plus its accumulated
      // unknown bytes.
      return new GroupGamePoint(group_id, group_name, game_point, super.buildUnknownFields());
    }
  }
}
