package edu.drariza.page;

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

public final class UpdateInteractiveStatusRequest extends AndroidMessage<UpdateInteractiveStatusRequest, UpdateInteractiveStatusRequest.Builder> {
  public static final ProtoAdapter<UpdateInteractiveStatusRequest> ADAPTER = new ProtoAdapter_UpdateInteractiveStatusRequest();

  public static final Parcelable.Creator<UpdateInteractiveStatusRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public UpdateInteractiveStatusRequest() {
    this(ByteString.EMPTY);
  }

  public UpdateInteractiveStatusRequest(ByteString unknownFields) {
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
    if (!(other instanceof UpdateInteractiveStatusRequest)) return false;
    UpdateInteractiveStatusRequest o = (UpdateInteractiveStatusRequest) other;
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
    return builder.replace(0, 2, "UpdateInteractiveStatusRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateInteractiveStatusRequest, Builder> {

    public Builder() {
    }

    @Override
    public UpdateInteractiveStatusRequest build() {
      return new UpdateInteractiveStatusRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateInteractiveStatusRequest extends ProtoAdapter<UpdateInteractiveStatusRequest> {

    public ProtoAdapter_UpdateInteractiveStatusRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateInteractiveStatusRequest.class);
    }

    @Override
    public int encodedSize(UpdateInteractiveStatusRequest value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateInteractiveStatusRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateInteractiveStatusRequest decode(ProtoReader reader) throws IOException {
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
    public UpdateInteractiveStatusRequest redact(UpdateInteractiveStatusRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
