package edu.drariza.follow;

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

public final class FollowContent extends AndroidMessage<FollowContent, FollowContent.Builder> {
  public static final ProtoAdapter<FollowContent> ADAPTER = new ProtoAdapter_FollowContent();

  public static final Parcelable.Creator<FollowContent> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public FollowContent() {
    this(ByteString.EMPTY);
  }

  public FollowContent(ByteString unknownFields) {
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
    if (!(other instanceof FollowContent)) return false;
    FollowContent o = (FollowContent) other;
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
    return builder.replace(0, 2, "FollowContent{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowContent, Builder> {

    public Builder() {
    }

    @Override
    public FollowContent build() {
      return new FollowContent(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowContent extends ProtoAdapter<FollowContent> {

    public ProtoAdapter_FollowContent() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowContent.class);
    }

    @Override
    public int encodedSize(FollowContent value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowContent value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowContent decode(ProtoReader reader) throws IOException {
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
    public FollowContent redact(FollowContent value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
