/*
 * Holds a single like count as an immutable Wire protobuf message, which GroupInfo embeds under
 * tag 3. Builder starts like_cnt at 0. The nested adapter reads and writes the count under tag 1
 * and carries any other tags through as unknown bytes. CREATOR uses that adapter to move instances
 * across an Android Parcel.
 */
package edu.drariza.student.list;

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

public final class GroupAward extends AndroidMessage<GroupAward, GroupAward.Builder> {
  public static final ProtoAdapter<GroupAward> ADAPTER = new ProtoAdapter_GroupAward();

  public static final Parcelable.Creator<GroupAward> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_LIKE_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer like_cnt;

  /**
   * This constructor builds a message with no unknown fields.
   */
  public GroupAward(Integer like_cnt) {
    this(like_cnt, ByteString.EMPTY);
  }

  public GroupAward(Integer like_cnt, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.like_cnt = like_cnt;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.like_cnt = like_cnt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupAward)) return false;
    GroupAward o = (GroupAward) other;
    // Unknown fields count toward equality, so two awards with the same like_cnt but different
    // preserved unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(like_cnt, o.like_cnt);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Worked case: with like_cnt 5 and unknown-field hash h, the result is h * 37 + 5. A null
      // count adds 0, which matches Internal.equals treating two nulls as equal.
      result = result * 37 + (like_cnt != null ? like_cnt.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (like_cnt != null) builder.append(", like_cnt=").append(like_cnt);
    // With like_cnt 3 the buffer holds ", like_cnt=3", which becomes "GroupAward{like_cnt=3}".
    // With a null count the buffer is empty, replace clamps its end to length 0, and the output is
    // "GroupAward{}".
    return builder.replace(0, 2, "GroupAward{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupAward extends ProtoAdapter<GroupAward> {
    public ProtoAdapter_GroupAward() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupAward.class);
    }

    @Override
    public int encodedSize(GroupAward value) {
      // A null like_cnt adds nothing, so an unset count costs zero bytes. The sum must match what
      // encode writes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.like_cnt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupAward value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.like_cnt);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupAward decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last one read wins. Any other
          // tag is skipped by readUnknownField and kept for re-encoding.
          case 1: builder.like_cnt(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupAward redact(GroupAward value) {
      Builder builder = value.newBuilder();
      // No known field here needs redaction, so redaction only strips the unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupAward, Builder> {
    public Integer like_cnt;

    public Builder() {
      // Starting at 0 means an award decoded with no tag 1 shows a count of 0, not null.
      like_cnt = DEFAULT_LIKE_CNT;
    }

    public Builder like_cnt(Integer like_cnt) {
      this.like_cnt = like_cnt;
      return this;
    }

    @Override
    public GroupAward build() {
      return new GroupAward(like_cnt, super.buildUnknownFields());
    }
  }
}
