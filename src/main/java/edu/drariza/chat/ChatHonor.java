package edu.drariza.chat;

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

public final class ChatHonor extends AndroidMessage<ChatHonor, ChatHonor.Builder> {
  public static final ProtoAdapter<ChatHonor> ADAPTER = new ProtoAdapter_ChatHonor();

  public static final Parcelable.Creator<ChatHonor> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public ChatHonor() {
    this(ByteString.EMPTY);
  }

  public ChatHonor(ByteString unknownFields) {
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
    if (!(other instanceof ChatHonor)) return false;
    ChatHonor o = (ChatHonor) other;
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
    return builder.replace(0, 2, "ChatHonor{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChatHonor, Builder> {

    public Builder() {
    }

    @Override
    public ChatHonor build() {
      return new ChatHonor(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ChatHonor extends ProtoAdapter<ChatHonor> {

    public ProtoAdapter_ChatHonor() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatHonor.class);
    }

    @Override
    public int encodedSize(ChatHonor value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChatHonor value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChatHonor decode(ProtoReader reader) throws IOException {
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
    public ChatHonor redact(ChatHonor value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
