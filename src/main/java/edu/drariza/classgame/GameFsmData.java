package edu.drariza.classgame;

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

public final class GameFsmData extends AndroidMessage<GameFsmData, GameFsmData.Builder> {
  public static final ProtoAdapter<GameFsmData> ADAPTER = new ProtoAdapter_GameFsmData();

  public static final Parcelable.Creator<GameFsmData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public GameFsmData() {
    this(ByteString.EMPTY);
  }

  public GameFsmData(ByteString unknownFields) {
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
    if (!(other instanceof GameFsmData)) return false;
    GameFsmData o = (GameFsmData) other;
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
    return builder.replace(0, 2, "GameFsmData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GameFsmData, Builder> {

    public Builder() {
    }

    @Override
    public GameFsmData build() {
      return new GameFsmData(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GameFsmData extends ProtoAdapter<GameFsmData> {

    public ProtoAdapter_GameFsmData() {
      super(FieldEncoding.LENGTH_DELIMITED, GameFsmData.class);
    }

    @Override
    public int encodedSize(GameFsmData value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GameFsmData value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GameFsmData decode(ProtoReader reader) throws IOException {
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
    public GameFsmData redact(GameFsmData value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
