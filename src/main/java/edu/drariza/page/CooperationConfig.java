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

public final class CooperationConfig extends AndroidMessage<CooperationConfig, CooperationConfig.Builder> {
  public static final ProtoAdapter<CooperationConfig> ADAPTER = new ProtoAdapter_CooperationConfig();

  public static final Parcelable.Creator<CooperationConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public CooperationConfig() {
    this(ByteString.EMPTY);
  }

  public CooperationConfig(ByteString unknownFields) {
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
    if (!(other instanceof CooperationConfig)) return false;
    CooperationConfig o = (CooperationConfig) other;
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
    return builder.replace(0, 2, "CooperationConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CooperationConfig, Builder> {

    public Builder() {
    }

    @Override
    public CooperationConfig build() {
      return new CooperationConfig(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CooperationConfig extends ProtoAdapter<CooperationConfig> {

    public ProtoAdapter_CooperationConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, CooperationConfig.class);
    }

    @Override
    public int encodedSize(CooperationConfig value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CooperationConfig value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CooperationConfig decode(ProtoReader reader) throws IOException {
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
    public CooperationConfig redact(CooperationConfig value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
