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

public final class GroupAuth extends AndroidMessage<GroupAuth, GroupAuth.Builder> {
  public static final ProtoAdapter<GroupAuth> ADAPTER = new ProtoAdapter_GroupAuth();

  public static final Parcelable.Creator<GroupAuth> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public GroupAuth() {
    this(ByteString.EMPTY);
  }

  public GroupAuth(ByteString unknownFields) {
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
    if (!(other instanceof GroupAuth)) return false;
    GroupAuth o = (GroupAuth) other;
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
    return builder.replace(0, 2, "GroupAuth{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupAuth, Builder> {

    public Builder() {
    }

    @Override
    public GroupAuth build() {
      return new GroupAuth(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupAuth extends ProtoAdapter<GroupAuth> {

    public ProtoAdapter_GroupAuth() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupAuth.class);
    }

    @Override
    public int encodedSize(GroupAuth value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupAuth value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupAuth decode(ProtoReader reader) throws IOException {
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
    public GroupAuth redact(GroupAuth value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
