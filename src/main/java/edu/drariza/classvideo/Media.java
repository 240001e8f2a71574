package edu.drariza.classvideo;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

public final class Media extends AndroidMessage<Media, Media.Builder> {
  public static final ProtoAdapter<Media> ADAPTER = new ProtoAdapter_Media();

  public static final Parcelable.Creator<Media> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_IDENTIFIER = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String identifier;

  public Media(String identifier) {
    this(identifier, ByteString.EMPTY);
  }

  public Media(String identifier, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.identifier = identifier;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.identifier = identifier;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Media)) return false;
    Media o = (Media) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(identifier, o.identifier);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (identifier != null ? identifier.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (identifier != null) builder.append(", identifier=").append(identifier);
    return builder.replace(0, 2, "Media{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Media, Builder> {
    public String identifier;

    public Builder() {
      identifier = DEFAULT_IDENTIFIER;
    }

    public Builder identifier(String identifier) {
      this.identifier = identifier;
      return this;
    }

    @Override
    public Media build() {
      return new Media(identifier, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Media extends ProtoAdapter<Media> {

    public ProtoAdapter_Media() {
      super(FieldEncoding.LENGTH_DELIMITED, Media.class);
    }

    @Override
    public int encodedSize(Media value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.identifier)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Media value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.identifier);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Media decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.identifier(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Media redact(Media value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
