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

public final class FsmCloseInfoData extends AndroidMessage<FsmCloseInfoData, FsmCloseInfoData.Builder> {
  public static final ProtoAdapter<FsmCloseInfoData> ADAPTER = new ProtoAdapter_FsmCloseInfoData();

  public static final Parcelable.Creator<FsmCloseInfoData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public FsmCloseInfoData() {
    this(ByteString.EMPTY);
  }

  public FsmCloseInfoData(ByteString unknownFields) {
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
    if (!(other instanceof FsmCloseInfoData)) return false;
    FsmCloseInfoData o = (FsmCloseInfoData) other;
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
    return builder.replace(0, 2, "FsmCloseInfoData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FsmCloseInfoData, Builder> {

    public Builder() {
    }

    @Override
    public FsmCloseInfoData build() {
      return new FsmCloseInfoData(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmCloseInfoData extends ProtoAdapter<FsmCloseInfoData> {

    public ProtoAdapter_FsmCloseInfoData() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmCloseInfoData.class);
    }

    @Override
    public int encodedSize(FsmCloseInfoData value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmCloseInfoData value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmCloseInfoData decode(ProtoReader reader) throws IOException {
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
    public FsmCloseInfoData redact(FsmCloseInfoData value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
