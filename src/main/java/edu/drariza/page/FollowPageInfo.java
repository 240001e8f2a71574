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

public final class FollowPageInfo extends AndroidMessage<FollowPageInfo, FollowPageInfo.Builder> {
  public static final ProtoAdapter<FollowPageInfo> ADAPTER = new ProtoAdapter_FollowPageInfo();

  public static final Parcelable.Creator<FollowPageInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public FollowPageInfo() {
    this(ByteString.EMPTY);
  }

  public FollowPageInfo(ByteString unknownFields) {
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
    if (!(other instanceof FollowPageInfo)) return false;
    FollowPageInfo o = (FollowPageInfo) other;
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
    return builder.replace(0, 2, "FollowPageInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowPageInfo, Builder> {

    public Builder() {
    }

    @Override
    public FollowPageInfo build() {
      return new FollowPageInfo(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowPageInfo extends ProtoAdapter<FollowPageInfo> {

    public ProtoAdapter_FollowPageInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowPageInfo.class);
    }

    @Override
    public int encodedSize(FollowPageInfo value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowPageInfo value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowPageInfo decode(ProtoReader reader) throws IOException {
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
    public FollowPageInfo redact(FollowPageInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
