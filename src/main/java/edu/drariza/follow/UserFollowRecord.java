/*
 * Immutable protobuf message holding a current follow level, the id of the last follow and the
 * level that went with it, with a Builder to assemble or copy it and a ProtoAdapter that turns it
 * into wire bytes and back. Decoding fills a Builder whose fields start at the DEFAULT_ constants,
 * so tags missing from the input come out as FollowLevelUnknown or an empty string rather than
 * null. Tags it does not know, and enum numbers FollowLevel lacks, are kept as unknown fields and
 * written back after the known fields on encode; equals and hashCode take them into account too.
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

public final class UserFollowRecord extends AndroidMessage<UserFollowRecord, UserFollowRecord.Builder> {
  /**
   * Must stay declared before CREATOR: static fields initialise in order, and CREATOR is built
   * from this adapter, so swapping them would hand CREATOR a null.
   */
  public static final ProtoAdapter<UserFollowRecord> ADAPTER = new ProtoAdapter_UserFollowRecord();

  /**
   * Parcels are read back through ADAPTER, so unknown fields survive a trip through a Parcel as
   * they do through encode and decode.
   */
  public static final Parcelable.Creator<UserFollowRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final FollowLevel DEFAULT_LEVEL = FollowLevel.FollowLevelUnknown;
  public static final String DEFAULT_LAST_FOLLOW_ID = "";
  public static final FollowLevel DEFAULT_LAST_LEVEL = FollowLevel.FollowLevelUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.follow.FollowLevel#ADAPTER"
  )
  public final FollowLevel level;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String last_follow_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.follow.FollowLevel#ADAPTER"
  )
  public final FollowLevel last_level;

  /**
   * Arguments are stored as given with no null check; a null field is skipped by toString, hashes
   * as 0 and is not written on encode.
   */
  public UserFollowRecord(FollowLevel level, String last_follow_id, FollowLevel last_level) {
    this(level, last_follow_id, last_level, ByteString.EMPTY);
  }

  public UserFollowRecord(FollowLevel level, String last_follow_id, FollowLevel last_level, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.level = level;
    this.last_follow_id = last_follow_id;
    this.last_level = last_level;
  }

  @Override
  public Builder newBuilder() {
    // Copies all three values and the unknown fields, so calling build() on the untouched builder
    // gives a record equal to this one.
    Builder builder = new Builder();
    builder.level = level;
    builder.last_follow_id = last_follow_id;
    builder.last_level = last_level;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserFollowRecord)) return false;
    UserFollowRecord o = (UserFollowRecord) other;
    // Unknown fields are compared first, so two records with the same three values still differ if
    // one carried extra tags from the wire.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(level, o.level)
        && Internal.equals(last_follow_id, o.last_follow_id)
        && Internal.equals(last_level, o.last_level);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result and 0 means not yet computed; a record whose hash happens
    // to be 0 is recomputed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (level != null ? level.hashCode() : 0);
      result = result * 37 + (last_follow_id != null ? last_follow_id.hashCode() : 0);
      result = result * 37 + (last_level != null ? last_level.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (level != null) builder.append(", level=").append(level);
    if (last_follow_id != null) builder.append(", last_follow_id=").append(last_follow_id);
    if (last_level != null) builder.append(", last_level=").append(last_level);
    // Each present field adds a ", name=value" piece and replace(0, 2, ...) swaps the first
    // leading ", " for the class name, so a record with only level set prints as
    // "UserFollowRecord{level=...}"; with all fields null the builder is empty, the end index is
    // clamped to 0 and the result is "UserFollowRecord{}".
    return builder.replace(0, 2, "UserFollowRecord{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserFollowRecord, Builder> {
    public FollowLevel level;
    public String last_follow_id;
    public FollowLevel last_level;

    public Builder() {
      // Starting from the defaults means a decode that never meets a tag, or a caller that never
      // sets one, gets a value instead of null.
      level = DEFAULT_LEVEL;
      last_follow_id = DEFAULT_LAST_FOLLOW_ID;
      last_level = DEFAULT_LAST_LEVEL;
    }

    public Builder level(FollowLevel level) {
      this.level = level;
      return this;
    }

    public Builder last_follow_id(String last_follow_id) {
      this.last_follow_id = last_follow_id;
      return this;
    }

    public Builder last_level(FollowLevel last_level) {
      this.last_level = last_level;
      return this;
    }

    @Override
    public UserFollowRecord build() {
      // No validation: a field set to null stays null in the record.
      return new UserFollowRecord(level, last_follow_id, last_level, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserFollowRecord extends ProtoAdapter<UserFollowRecord> {

    public ProtoAdapter_UserFollowRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, UserFollowRecord.class);
    }

    @Override
    public int encodedSize(UserFollowRecord value) {
      // Has to match encode exactly: same adapters, same tags, plus the raw unknown-field bytes.
      // For example last_follow_id "ab" under tag 2 costs one key byte, one length byte and two
      // data bytes, 4 in all.
      return FollowLevel.ADAPTER.encodedSizeWithTag(1, value.level)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.last_follow_id)
          + FollowLevel.ADAPTER.encodedSizeWithTag(3, value.last_level)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserFollowRecord value) throws IOException {
      FollowLevel.ADAPTER.encodeWithTag(writer, 1, value.level);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.last_follow_id);
      FollowLevel.ADAPTER.encodeWithTag(writer, 3, value.last_level);
      // Unknown fields are written last, as one raw block after the known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserFollowRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token is handed back to endMessageAndGetUnknownFields below; nextTag returns -1 once
      // the message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A repeated tag simply overwrites, so the last value read wins.
              builder.level(FollowLevel.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number FollowLevel cannot name is not dropped: level keeps its current
              // value and the number is stored under the same tag as a varint unknown field, which
              // encode writes out again.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.last_follow_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.last_level(FollowLevel.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Consumes the value of a tag this message does not define; the reader keeps it so it
            // is part of the unknown fields collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserFollowRecord redact(UserFollowRecord value) {
      // Only the unknown fields are cleared; the three known fields are kept because none is
      // marked for redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
