package edu.drariza.stimulate;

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

public final class StimulateMessageToOne extends AndroidMessage<StimulateMessageToOne, StimulateMessageToOne.Builder> {
  public static final ProtoAdapter<StimulateMessageToOne> ADAPTER = new ProtoAdapter_StimulateMessageToOne();

  public static final Parcelable.Creator<StimulateMessageToOne> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public StimulateMessageToOne() {
    this(ByteString.EMPTY);
  }

  public StimulateMessageToOne(ByteString unknownFields) {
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
    if (!(other instanceof StimulateMessageToOne)) return false;
    StimulateMessageToOne o = (StimulateMessageToOne) other;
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
    return builder.replace(0, 2, "StimulateMessageToOne{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StimulateMessageToOne, Builder> {

    public Builder() {
    }

    @Override
    public StimulateMessageToOne build() {
      return new StimulateMessageToOne(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StimulateMessageToOne extends ProtoAdapter<StimulateMessageToOne> {

    public ProtoAdapter_StimulateMessageToOne() {
      super(FieldEncoding.LENGTH_DELIMITED, StimulateMessageToOne.class);
    }

    @Override
    public int encodedSize(StimulateMessageToOne value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StimulateMessageToOne value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StimulateMessageToOne decode(ProtoReader reader) throws IOException {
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
    public StimulateMessageToOne redact(StimulateMessageToOne value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
