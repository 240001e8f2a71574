package edu.drariza.buzzer;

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

public final class BuzzerFSMStatusMessage extends AndroidMessage<BuzzerFSMStatusMessage, BuzzerFSMStatusMessage.Builder> {
  public static final ProtoAdapter<BuzzerFSMStatusMessage> ADAPTER = new ProtoAdapter_BuzzerFSMStatusMessage();

  public static final Parcelable.Creator<BuzzerFSMStatusMessage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public BuzzerFSMStatusMessage() {
    this(ByteString.EMPTY);
  }

  public BuzzerFSMStatusMessage(ByteString unknownFields) {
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
    if (!(other instanceof BuzzerFSMStatusMessage)) return false;
    BuzzerFSMStatusMessage o = (BuzzerFSMStatusMessage) other;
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
    return builder.replace(0, 2, "BuzzerFSMStatusMessage{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BuzzerFSMStatusMessage, Builder> {

    public Builder() {
    }

    @Override
    public BuzzerFSMStatusMessage build() {
      return new BuzzerFSMStatusMessage(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BuzzerFSMStatusMessage extends ProtoAdapter<BuzzerFSMStatusMessage> {

    public ProtoAdapter_BuzzerFSMStatusMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, BuzzerFSMStatusMessage.class);
    }

    @Override
    public int encodedSize(BuzzerFSMStatusMessage value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BuzzerFSMStatusMessage value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BuzzerFSMStatusMessage decode(ProtoReader reader) throws IOException {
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
    public BuzzerFSMStatusMessage redact(BuzzerFSMStatusMessage value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
