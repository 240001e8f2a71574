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

public final class AuthData extends AndroidMessage<AuthData, AuthData.Builder> {
  public static final ProtoAdapter<AuthData> ADAPTER = new ProtoAdapter_AuthData();

  public static final Parcelable.Creator<AuthData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public AuthData() {
    this(ByteString.EMPTY);
  }

  public AuthData(ByteString unknownFields) {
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
    if (!(other instanceof AuthData)) return false;
    AuthData o = (AuthData) other;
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
    return builder.replace(0, 2, "AuthData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AuthData, Builder> {

    public Builder() {
    }

    @Override
    public AuthData build() {
      return new AuthData(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AuthData extends ProtoAdapter<AuthData> {

    public ProtoAdapter_AuthData() {
      super(FieldEncoding.LENGTH_DELIMITED, AuthData.class);
    }

    @Override
    public int encodedSize(AuthData value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AuthData value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AuthData decode(ProtoReader reader) throws IOException {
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
    public AuthData redact(AuthData value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
