package edu.drariza.stage;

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

public final class PrivateChatRequest extends AndroidMessage<PrivateChatRequest, PrivateChatRequest.Builder> {
  public static final ProtoAdapter<PrivateChatRequest> ADAPTER = new ProtoAdapter_PrivateChatRequest();

  public static final Parcelable.Creator<PrivateChatRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public PrivateChatRequest() {
    this(ByteString.EMPTY);
  }

  public PrivateChatRequest(ByteString unknownFields) {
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
    if (!(other instanceof PrivateChatRequest)) return false;
    PrivateChatRequest o = (PrivateChatRequest) other;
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
    return builder.replace(0, 2, "PrivateChatRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PrivateChatRequest, Builder> {

    public Builder() {
    }

    @Override
    public PrivateChatRequest build() {
      return new PrivateChatRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PrivateChatRequest extends ProtoAdapter<PrivateChatRequest> {

    public ProtoAdapter_PrivateChatRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PrivateChatRequest.class);
    }

    @Override
    public int encodedSize(PrivateChatRequest value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PrivateChatRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PrivateChatRequest decode(ProtoReader reader) throws IOException {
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
    public PrivateChatRequest redact(PrivateChatRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
