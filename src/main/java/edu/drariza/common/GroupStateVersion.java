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

public final class GroupStateVersion extends AndroidMessage<GroupStateVersion, GroupStateVersion.Builder> {
  public static final ProtoAdapter<GroupStateVersion> ADAPTER = new ProtoAdapter_GroupStateVersion();

  public static final Parcelable.Creator<GroupStateVersion> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public GroupStateVersion() {
    this(ByteString.EMPTY);
  }

  public GroupStateVersion(ByteString unknownFields) {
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
    if (!(other instanceof GroupStateVersion)) return false;
    GroupStateVersion o = (GroupStateVersion) other;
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
    return builder.replace(0, 2, "GroupStateVersion{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupStateVersion, Builder> {

    public Builder() {
    }

    @Override
    public GroupStateVersion build() {
      return new GroupStateVersion(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupStateVersion extends ProtoAdapter<GroupStateVersion> {

    public ProtoAdapter_GroupStateVersion() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupStateVersion.class);
    }

    @Override
    public int encodedSize(GroupStateVersion value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupStateVersion value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupStateVersion decode(ProtoReader reader) throws IOException {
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
    public GroupStateVersion redact(GroupStateVersion value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
