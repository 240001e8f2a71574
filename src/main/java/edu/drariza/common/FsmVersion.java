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

public final class FsmVersion extends AndroidMessage<FsmVersion, FsmVersion.Builder> {
  public static final ProtoAdapter<FsmVersion> ADAPTER = new ProtoAdapter_FsmVersion();

  public static final Parcelable.Creator<FsmVersion> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public FsmVersion() {
    this(ByteString.EMPTY);
  }

  public FsmVersion(ByteString unknownFields) {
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
    if (!(other instanceof FsmVersion)) return false;
    FsmVersion o = (FsmVersion) other;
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
    return builder.replace(0, 2, "FsmVersion{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FsmVersion, Builder> {

    public Builder() {
    }

    @Override
    public FsmVersion build() {
      return new FsmVersion(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmVersion extends ProtoAdapter<FsmVersion> {

    public ProtoAdapter_FsmVersion() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmVersion.class);
    }

    @Override
    public int encodedSize(FsmVersion value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmVersion value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmVersion decode(ProtoReader reader) throws IOException {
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
    public FsmVersion redact(FsmVersion value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
