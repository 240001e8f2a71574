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
import edu.drariza.common.UserStreamMode;
import java.io.IOException;
import okio.ByteString;

public final class StudentStatus extends AndroidMessage<StudentStatus, StudentStatus.Builder> {
  public static final ProtoAdapter<StudentStatus> ADAPTER = new ProtoAdapter_StudentStatus();

  public static final Parcelable.Creator<StudentStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final UserStreamMode DEFAULT_STREAM_MODE = UserStreamMode.UserStreamModeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserStreamMode#ADAPTER"
  )
  public final UserStreamMode stream_mode;

  public StudentStatus(UserStreamMode stream_mode) {
    this(stream_mode, ByteString.EMPTY);
  }

  public StudentStatus(UserStreamMode stream_mode, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.stream_mode = stream_mode;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.stream_mode = stream_mode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StudentStatus)) return false;
    StudentStatus o = (StudentStatus) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(stream_mode, o.stream_mode);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (stream_mode != null ? stream_mode.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (stream_mode != null) builder.append(", stream_mode=").append(stream_mode);
    return builder.replace(0, 2, "StudentStatus{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StudentStatus, Builder> {
    public UserStreamMode stream_mode;

    public Builder() {
      stream_mode = DEFAULT_STREAM_MODE;
    }

    public Builder stream_mode(UserStreamMode stream_mode) {
      this.stream_mode = stream_mode;
      return this;
    }

    @Override
    public StudentStatus build() {
      return new StudentStatus(stream_mode, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StudentStatus extends ProtoAdapter<StudentStatus> {

    public ProtoAdapter_StudentStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, StudentStatus.class);
    }

    @Override
    public int encodedSize(StudentStatus value) {
      return UserStreamMode.ADAPTER.encodedSizeWithTag(1, value.stream_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StudentStatus value) throws IOException {
      UserStreamMode.ADAPTER.encodeWithTag(writer, 1, value.stream_mode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StudentStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.stream_mode(UserStreamMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StudentStatus redact(StudentStatus value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
