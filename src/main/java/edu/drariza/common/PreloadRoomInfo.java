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

public final class PreloadRoomInfo extends AndroidMessage<PreloadRoomInfo, PreloadRoomInfo.Builder> {
  public static final ProtoAdapter<PreloadRoomInfo> ADAPTER = new ProtoAdapter_PreloadRoomInfo();

  public static final Parcelable.Creator<PreloadRoomInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public PreloadRoomInfo() {
    this(ByteString.EMPTY);
  }

  public PreloadRoomInfo(ByteString unknownFields) {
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
    if (!(other instanceof PreloadRoomInfo)) return false;
    PreloadRoomInfo o = (PreloadRoomInfo) other;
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
    return builder.replace(0, 2, "PreloadRoomInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PreloadRoomInfo, Builder> {

    public Builder() {
    }

    @Override
    public PreloadRoomInfo build() {
      return new PreloadRoomInfo(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PreloadRoomInfo extends ProtoAdapter<PreloadRoomInfo> {

    public ProtoAdapter_PreloadRoomInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, PreloadRoomInfo.class);
    }

    @Override
    public int encodedSize(PreloadRoomInfo value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PreloadRoomInfo value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PreloadRoomInfo decode(ProtoReader reader) throws IOException {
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
    public PreloadRoomInfo redact(PreloadRoomInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
