package edu.drariza.quiz;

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
import java.util.Map;
import okio.ByteString;

public final class UserQuizRecord extends AndroidMessage<UserQuizRecord, UserQuizRecord.Builder> {
  public static final ProtoAdapter<UserQuizRecord> ADAPTER = new ProtoAdapter_UserQuizRecord();

  public static final Parcelable.Creator<UserQuizRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> user_question_record_map;

  public UserQuizRecord(Map<String, String> user_question_record_map) {
    this(user_question_record_map, ByteString.EMPTY);
  }

  public UserQuizRecord(Map<String, String> user_question_record_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_question_record_map = Internal.immutableCopyOf("user_question_record_map", user_question_record_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_question_record_map = Internal.copyOf(user_question_record_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserQuizRecord)) return false;
    UserQuizRecord o = (UserQuizRecord) other;
    return unknownFields().equals(o.unknownFields())
        && user_question_record_map.equals(o.user_question_record_map);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + user_question_record_map.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!user_question_record_map.isEmpty()) builder.append(", user_question_record_map=").append(user_question_record_map);
    return builder.replace(0, 2, "UserQuizRecord{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserQuizRecord, Builder> {
    public Map<String, String> user_question_record_map;

    public Builder() {
      user_question_record_map = Internal.newMutableMap();
    }

    public Builder user_question_record_map(Map<String, String> user_question_record_map) {
      Internal.checkElementsNotNull(user_question_record_map);
      this.user_question_record_map = user_question_record_map;
      return this;
    }

    @Override
    public UserQuizRecord build() {
      return new UserQuizRecord(user_question_record_map, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserQuizRecord extends ProtoAdapter<UserQuizRecord> {
    private final ProtoAdapter<Map<String, String>> user_question_record_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_UserQuizRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, UserQuizRecord.class);
    }

    @Override
    public int encodedSize(UserQuizRecord value) {
      return user_question_record_map.encodedSizeWithTag(1, value.user_question_record_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserQuizRecord value) throws IOException {
      user_question_record_map.encodeWithTag(writer, 1, value.user_question_record_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserQuizRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_question_record_map.putAll(user_question_record_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserQuizRecord redact(UserQuizRecord value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
