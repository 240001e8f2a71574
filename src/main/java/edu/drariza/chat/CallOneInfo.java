/*
 * Defines an immutable Wire message of two int32 fields (tags 1 and 2), two int64 fields (tags 3
 * and 4) and one string field (tag 5), plus preserved unknown bytes. The nested adapter decodes
 * into a Builder and encodes the fields in tag order. newBuilder() turns a message back into an
 * editable Builder.
 */
package edu.drariza.chat;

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

public final class CallOneInfo extends AndroidMessage<CallOneInfo, CallOneInfo.Builder> {
  /**
   * Declared before CREATOR because static fields initialise top to bottom and CREATOR is made
   * from ADAPTER.
   */
  public static final ProtoAdapter<CallOneInfo> ADAPTER = new ProtoAdapter_CallOneInfo();

  public static final Parcelable.Creator<CallOneInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are boxed defaults. Builder fields begin at these values, so decoded messages hold them
   * for absent tags, but constructors and setters still accept null.
   */
  public static final Integer DEFAULT_NUMBER = 0;

  public static final Integer DEFAULT_COUNT = 0;

  public static final Long DEFAULT_BEGIN_TIME = 0L;

  public static final Long DEFAULT_END_TIME = 0L;

  public static final String DEFAULT_GROUP_ID = "";

  /**
   * INT32 uses plain varint encoding, so a negative number such as -1 is sign-extended and costs
   * ten bytes plus its key byte.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer number;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer count;

  /**
   * begin_time and end_time are written as int64 varints, and the code places no ordering rule
   * between them.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long begin_time;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long end_time;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  public CallOneInfo(Integer number, Integer count, Long begin_time, Long end_time,
      String group_id) {
    this(number, count, begin_time, end_time, group_id, ByteString.EMPTY);
  }

  public CallOneInfo(Integer number, Integer count, Long begin_time, Long end_time, String group_id,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.number = number;
    this.count = count;
    this.begin_time = begin_time;
    this.end_time = end_time;
    this.group_id = group_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.number = number;
    builder.count = count;
    builder.begin_time = begin_time;
    builder.end_time = end_time;
    builder.group_id = group_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Compares the unknown bytes first, then each field with null-safe Internal.equals, so an
   * Integer 0 and a null count are not equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CallOneInfo)) return false;
    CallOneInfo o = (CallOneInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(number, o.number)
        && Internal.equals(count, o.count)
        && Internal.equals(begin_time, o.begin_time)
        && Internal.equals(end_time, o.end_time)
        && Internal.equals(group_id, o.group_id);
  }

  /**
   * Cached in the inherited hashCode field, with 0 meaning not computed. An Integer field adds its
   * own value and a Long field adds (int)(v ^ (v >>> 32)), so number = 2 adds 2 at its step before
   * the four later multiplications by 37.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (number != null ? number.hashCode() : 0);
      result = result * 37 + (count != null ? count.hashCode() : 0);
      result = result * 37 + (begin_time != null ? begin_time.hashCode() : 0);
      result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Null fields are left out, and an all-null message prints CallOneInfo{} because replace clamps
   * its end to the empty builder.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (number != null) builder.append(", number=").append(number);
    if (count != null) builder.append(", count=").append(count);
    if (begin_time != null) builder.append(", begin_time=").append(begin_time);
    if (end_time != null) builder.append(", end_time=").append(end_time);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    return builder.replace(0, 2, "CallOneInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_CallOneInfo extends ProtoAdapter<CallOneInfo> {
    public ProtoAdapter_CallOneInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, CallOneInfo.class);
    }

    /**
     * A null field adds 0. For number = 300, key byte 8 (tag 1, varint type) plus a two-byte
     * varint gives 3 bytes. begin_time = 0 still costs 2 bytes, because a non-null zero is
     * written.
     */
    @Override
    public int encodedSize(CallOneInfo value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.number)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.count)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.begin_time)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.end_time)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.group_id)
          + value.unknownFields().size();
    }

    /**
     * Each field is written with the same tag and adapter used in encodedSize, which keeps the two
     * consistent; the unknown bytes are appended last.
     */
    @Override
    public void encode(ProtoWriter writer, CallOneInfo value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.number);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.count);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.begin_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.end_time);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.group_id);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Absent tags keep the Builder defaults, and a repeated tag leaves the last value read.
     * Unrecognised tags go to readUnknownField, and the token from beginMessage() closes the
     * message and returns those bytes.
     */
    @Override
    public CallOneInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.number(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.count(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.begin_time(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.end_time(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * With no redacted fields, only the unknown bytes are removed.
     */
    @Override
    public CallOneInfo redact(CallOneInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CallOneInfo, Builder> {
    public Integer number;

    public Integer count;

    public Long begin_time;

    public Long end_time;

    public String group_id;

    /**
     * Starting from the DEFAULT_ constants means build() on a fresh Builder gives zeros for the
     * numeric fields rather than nulls.
     */
    public Builder() {
      this.number = DEFAULT_NUMBER;
      this.count = DEFAULT_COUNT;
      this.begin_time = DEFAULT_BEGIN_TIME;
      this.end_time = DEFAULT_END_TIME;
      this.group_id = DEFAULT_GROUP_ID;
    }

    public Builder number(Integer number) {
      this.number = number;
      return this;
    }

    public Builder count(Integer count) {
      this.count = count;
      return this;
    }

    public Builder begin_time(Long begin_time) {
      this.begin_time = begin_time;
      return this;
    }

    public Builder end_time(Long end_time) {
      this.end_time = end_time;
      return this;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    @Override
    public CallOneInfo build() {
      return new CallOneInfo(number, count, begin_time, end_time, group_id, super.buildUnknownFields());
    }
  }
}
