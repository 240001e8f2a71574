package edu.drariza.sale;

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

public final class SaleFsmData extends AndroidMessage<SaleFsmData, SaleFsmData.Builder> {
  public static final ProtoAdapter<SaleFsmData> ADAPTER = new ProtoAdapter_SaleFsmData();

  public static final Parcelable.Creator<SaleFsmData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public SaleFsmData() {
    this(ByteString.EMPTY);
  }

  public SaleFsmData(ByteString unknownFields) {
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
    if (!(other instanceof SaleFsmData)) return false;
    SaleFsmData o = (SaleFsmData) other;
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
    return builder.replace(0, 2, "SaleFsmData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SaleFsmData, Builder> {

    public Builder() {
    }

    @Override
    public SaleFsmData build() {
      return new SaleFsmData(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SaleFsmData extends ProtoAdapter<SaleFsmData> {

    public ProtoAdapter_SaleFsmData() {
      super(FieldEncoding.LENGTH_DELIMITED, SaleFsmData.class);
    }

    @Override
    public int encodedSize(SaleFsmData value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SaleFsmData value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SaleFsmData decode(ProtoReader reader) throws IOException {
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
    public SaleFsmData redact(SaleFsmData value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
