package edu.drariza.common;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import java.io.IOException;
import okio.ByteString;

public final class UserMicrophoneState extends AndroidMessage<UserMicrophoneState, UserMicrophoneState.Builder> {
  public static final ProtoAdapter<UserMicrophoneState> ADAPTER = new ProtoAdapter_UserMicrophoneState();

  public static final Parcelable.Creator<UserMicrophoneState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public UserMicrophoneState() {
    this(ByteString.EMPTY);
  }

  public UserMicrophoneState(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserMicrophoneState)) return false;
    UserMicrophoneState o = (UserMicrophoneState) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    return builder.replace(0, 2, "UserMicrophoneState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserMicrophoneState, Builder> {

    public Builder() {
    }

    @Override
    public UserMicrophoneState build() {
      return new UserMicrophoneState(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserMicrophoneState extends ProtoAdapter<UserMicrophoneState> {

    public ProtoAdapter_UserMicrophoneState() {
      super(FieldEncoding.LENGTH_DELIMITED, UserMicrophoneState.class);
    }

    @Override
    public int encodedSize(UserMicrophoneState value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserMicrophoneState value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserMicrophoneState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserMicrophoneState redact(UserMicrophoneState value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
