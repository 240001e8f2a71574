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

public final class PrivateChatData extends AndroidMessage<PrivateChatData, PrivateChatData.Builder> {
  public static final ProtoAdapter<PrivateChatData> ADAPTER = new ProtoAdapter_PrivateChatData();

  public static final Parcelable.Creator<PrivateChatData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public PrivateChatData() {
    this(ByteString.EMPTY);
  }

  public PrivateChatData(ByteString unknownFields) {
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
    if (!(other instanceof PrivateChatData)) return false;
    PrivateChatData o = (PrivateChatData) other;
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
    return builder.replace(0, 2, "PrivateChatData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PrivateChatData, Builder> {

    public Builder() {
    }

    @Override
    public PrivateChatData build() {
      return new PrivateChatData(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PrivateChatData extends ProtoAdapter<PrivateChatData> {

    public ProtoAdapter_PrivateChatData() {
      super(FieldEncoding.LENGTH_DELIMITED, PrivateChatData.class);
    }

    @Override
    public int encodedSize(PrivateChatData value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PrivateChatData value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PrivateChatData decode(ProtoReader reader) throws IOException {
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
    public PrivateChatData redact(PrivateChatData value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
