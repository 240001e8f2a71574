/*
 * Holds an immutable record that combines a follow state with two nested messages, a
 * UserFollowRecord and a FollowContent, and converts it to and from protobuf bytes through
 * ADAPTER. Sizing and encoding hand each nested message to its own adapter, and decoding builds
 * the nested messages the same way before build() freezes the three values with any unknown bytes.
 * Redaction walks into the nested messages too, while newBuilder(), equality and the cached hash
 * treat them as whole values.
 */
package edu.drariza.follow;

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

public final class FollowRecord extends AndroidMessage<FollowRecord, FollowRecord.Builder> {
  public static final ProtoAdapter<FollowRecord> ADAPTER = new ProtoAdapter_FollowRecord();

  public static final Parcelable.Creator<FollowRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only follow_state has a default; the Builder leaves the two nested messages null, so a decoded
   * record without tag 2 or 3 has null there.
   */
  public static final FollowState DEFAULT_FOLLOW_STATE = FollowState.FollowStateUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.follow.FollowState#ADAPTER"
  )
  public final FollowState follow_state;

  /**
   * Nested message under tag 2, written length-delimited by UserFollowRecord.ADAPTER; it stays
   * null when absent.
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.follow.UserFollowRecord#ADAPTER"
  )
  public final UserFollowRecord user_follow_record;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.follow.FollowContent#ADAPTER"
  )
  public final FollowContent follow_content;

  public FollowRecord(FollowState follow_state, UserFollowRecord user_follow_record, FollowContent follow_content) {
    this(follow_state, user_follow_record, follow_content, ByteString.EMPTY);
  }

  public FollowRecord(FollowState follow_state, UserFollowRecord user_follow_record, FollowContent follow_content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.follow_state = follow_state;
    this.user_follow_record = user_follow_record;
    this.follow_content = follow_content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.follow_state = follow_state;
    builder.user_follow_record = user_follow_record;
    builder.follow_content = follow_content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowRecord)) return false;
    FollowRecord o = (FollowRecord) other;
    // Internal.equals on the nested messages defers to their own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(follow_state, o.follow_state)
        && Internal.equals(user_follow_record, o.user_follow_record)
        && Internal.equals(follow_content, o.follow_content);
  }

  @Override
  public int hashCode() {
    // Cached with 0 as not computed; the nested messages add their own hashCode, so this hash
    // follows theirs. With all three fields null it is the unknown-bytes hash times 50653.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (follow_state != null ? follow_state.hashCode() : 0);
      result = result * 37 + (user_follow_record != null ? user_follow_record.hashCode() : 0);
      result = result * 37 + (follow_content != null ? follow_content.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (follow_state != null) builder.append(", follow_state=").append(follow_state);
    if (user_follow_record != null) builder.append(", user_follow_record=").append(user_follow_record);
    if (follow_content != null) builder.append(", follow_content=").append(follow_content);
    // Nested messages are appended through their own toString; with every field null the output is
    // FollowRecord{}.
    return builder.replace(0, 2, "FollowRecord{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowRecord, Builder> {
    public FollowState follow_state;
    public UserFollowRecord user_follow_record;
    public FollowContent follow_content;

    public Builder() {
      follow_state = DEFAULT_FOLLOW_STATE;
    }

    public Builder follow_state(FollowState follow_state) {
      this.follow_state = follow_state;
      return this;
    }

    public Builder user_follow_record(UserFollowRecord user_follow_record) {
      this.user_follow_record = user_follow_record;
      return this;
    }

    public Builder follow_content(FollowContent follow_content) {
      this.follow_content = follow_content;
      return this;
    }

    @Override
    public FollowRecord build() {
      return new FollowRecord(follow_state, user_follow_record, follow_content, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowRecord extends ProtoAdapter<FollowRecord> {

    public ProtoAdapter_FollowRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowRecord.class);
    }

    @Override
    public int encodedSize(FollowRecord value) {
      // Nested sizes come from their adapters and include the tag and length prefix; the total
      // must match the bytes encode writes.
      return FollowState.ADAPTER.encodedSizeWithTag(1, value.follow_state)
          + UserFollowRecord.ADAPTER.encodedSizeWithTag(2, value.user_follow_record)
          + FollowContent.ADAPTER.encodedSizeWithTag(3, value.follow_content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowRecord value) throws IOException {
      FollowState.ADAPTER.encodeWithTag(writer, 1, value.follow_state);
      UserFollowRecord.ADAPTER.encodeWithTag(writer, 2, value.user_follow_record);
      FollowContent.ADAPTER.encodeWithTag(writer, 3, value.follow_content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A repeated tag 2 or 3 replaces the earlier nested message rather than merging with it,
      // since the setters assign.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.follow_state(FollowState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A follow state number FollowState cannot map is kept as a varint under tag 1, and
              // follow_state keeps its default or an earlier value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // The nested adapter reads only that field's bytes, so unknown tags inside it stay with
          // the nested message, not this record.
          case 2: builder.user_follow_record(UserFollowRecord.ADAPTER.decode(reader)); break;
          case 3: builder.follow_content(FollowContent.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Must follow the loop and use the token from beginMessage().
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowRecord redact(FollowRecord value) {
      Builder builder = value.newBuilder();
      // The null checks skip absent nested messages; present ones are replaced by their adapters'
      // redacted copies before this record's own unknown bytes are cleared.
      if (builder.user_follow_record != null) builder.user_follow_record = UserFollowRecord.ADAPTER.redact(builder.user_follow_record);
      if (builder.follow_content != null) builder.follow_content = FollowContent.ADAPTER.redact(builder.follow_content);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
