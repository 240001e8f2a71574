package edu.drariza.playback;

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

public final class EquipVideoInfo extends AndroidMessage<EquipVideoInfo, EquipVideoInfo.Builder> {
  public static final ProtoAdapter<EquipVideoInfo> ADAPTER = new ProtoAdapter_EquipVideoInfo();

  public static final Parcelable.Creator<EquipVideoInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public EquipVideoInfo() {
    this(ByteString.EMPTY);
  }

  public EquipVideoInfo(ByteString unknownFields) {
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
    if (!(other instanceof EquipVideoInfo)) return false;
    EquipVideoInfo o = (EquipVideoInfo) other;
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
    return builder.replace(0, 2, "EquipVideoInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EquipVideoInfo, Builder> {

    public Builder() {
    }

    @Override
    public EquipVideoInfo build() {
      return new EquipVideoInfo(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EquipVideoInfo extends ProtoAdapter<EquipVideoInfo> {

    public ProtoAdapter_EquipVideoInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, EquipVideoInfo.class);
    }

    @Override
    public int encodedSize(EquipVideoInfo value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EquipVideoInfo value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EquipVideoInfo decode(ProtoReader reader) throws IOException {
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
    public EquipVideoInfo redact(EquipVideoInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
