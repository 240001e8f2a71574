package edu.drariza.quiz;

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

public final class UrlInfo extends AndroidMessage<UrlInfo, UrlInfo.Builder> {
  public static final ProtoAdapter<UrlInfo> ADAPTER = new ProtoAdapter_UrlInfo();

  public static final Parcelable.Creator<UrlInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public UrlInfo() {
    this(ByteString.EMPTY);
  }

  public UrlInfo(ByteString unknownFields) {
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
    if (!(other instanceof UrlInfo)) return false;
    UrlInfo o = (UrlInfo) other;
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
    return builder.replace(0, 2, "UrlInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UrlInfo, Builder> {

    public Builder() {
    }

    @Override
    public UrlInfo build() {
      return new UrlInfo(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UrlInfo extends ProtoAdapter<UrlInfo> {

    public ProtoAdapter_UrlInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UrlInfo.class);
    }

    @Override
    public int encodedSize(UrlInfo value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UrlInfo value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UrlInfo decode(ProtoReader reader) throws IOException {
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
    public UrlInfo redact(UrlInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
