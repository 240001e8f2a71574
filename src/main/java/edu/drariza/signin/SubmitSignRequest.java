package edu.drariza.signin;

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

public final class SubmitSignRequest extends AndroidMessage<SubmitSignRequest, SubmitSignRequest.Builder> {
  public static final ProtoAdapter<SubmitSignRequest> ADAPTER = new ProtoAdapter_SubmitSignRequest();

  public static final Parcelable.Creator<SubmitSignRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public SubmitSignRequest() {
    this(ByteString.EMPTY);
  }

  public SubmitSignRequest(ByteString unknownFields) {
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
    if (!(other instanceof SubmitSignRequest)) return false;
    SubmitSignRequest o = (SubmitSignRequest) other;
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
    return builder.replace(0, 2, "SubmitSignRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitSignRequest, Builder> {

    public Builder() {
    }

    @Override
    public SubmitSignRequest build() {
      return new SubmitSignRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitSignRequest extends ProtoAdapter<SubmitSignRequest> {

    public ProtoAdapter_SubmitSignRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitSignRequest.class);
    }

    @Override
    public int encodedSize(SubmitSignRequest value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitSignRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitSignRequest decode(ProtoReader reader) throws IOException {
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
    public SubmitSignRequest redact(SubmitSignRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
