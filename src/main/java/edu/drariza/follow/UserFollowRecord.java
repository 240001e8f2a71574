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
  public static final ProtoAdapter<UserFollowRecord> ADAPTER = new ProtoAdapter_UserFollowRecord();

  public static final Parcelable.Creator<UserFollowRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_LEVEL = "";
  public static final String DEFAULT_FOLLOW_ID = "";
  public static final String DEFAULT_LAST_FOLLOW_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String level;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String follow_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String last_follow_id;

  public UserFollowRecord(String level, String follow_id, String last_follow_id) {
    this(level, follow_id, last_follow_id, ByteString.EMPTY);
  }

  public UserFollowRecord(String level, String follow_id, String last_follow_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.level = level;
    this.follow_id = follow_id;
    this.last_follow_id = last_follow_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.level = level;
    builder.follow_id = follow_id;
    builder.last_follow_id = last_follow_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserFollowRecord)) return false;
    UserFollowRecord o = (UserFollowRecord) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(level, o.level)
        && Internal.equals(follow_id, o.follow_id)
        && Internal.equals(last_follow_id, o.last_follow_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (level != null ? level.hashCode() : 0);
      result = result * 37 + (follow_id != null ? follow_id.hashCode() : 0);
      result = result * 37 + (last_follow_id != null ? last_follow_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (level != null) builder.append(", level=").append(level);
    if (follow_id != null) builder.append(", follow_id=").append(follow_id);
    if (last_follow_id != null) builder.append(", last_follow_id=").append(last_follow_id);
    return builder.replace(0, 2, "UserFollowRecord{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserFollowRecord, Builder> {
    public String level;
    public String follow_id;
    public String last_follow_id;

    public Builder() {
      level = DEFAULT_LEVEL;
      follow_id = DEFAULT_FOLLOW_ID;
      last_follow_id = DEFAULT_LAST_FOLLOW_ID;
    }

    public Builder level(String level) {
      this.level = level;
      return this;
    }

    public Builder follow_id(String follow_id) {
      this.follow_id = follow_id;
      return this;
    }

    public Builder last_follow_id(String last_follow_id) {
      this.last_follow_id = last_follow_id;
      return this;
    }

    @Override
    public UserFollowRecord build() {
      return new UserFollowRecord(level, follow_id, last_follow_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserFollowRecord extends ProtoAdapter<UserFollowRecord> {

    public ProtoAdapter_UserFollowRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, UserFollowRecord.class);
    }

    @Override
    public int encodedSize(UserFollowRecord value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.level)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.follow_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.last_follow_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserFollowRecord value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.level);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.follow_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.last_follow_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserFollowRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.level(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.follow_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.last_follow_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserFollowRecord redact(UserFollowRecord value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
