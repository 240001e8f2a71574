package edu.drariza.classvideo;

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

public final class MediaList extends AndroidMessage<MediaList, MediaList.Builder> {
  public static final ProtoAdapter<MediaList> ADAPTER = new ProtoAdapter_MediaList();

  public static final Parcelable.Creator<MediaList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public MediaList() {
    this(ByteString.EMPTY);
  }

  public MediaList(ByteString unknownFields) {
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
    if (!(other instanceof MediaList)) return false;
    MediaList o = (MediaList) other;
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
    return builder.replace(0, 2, "MediaList{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MediaList, Builder> {

    public Builder() {
    }

    @Override
    public MediaList build() {
      return new MediaList(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MediaList extends ProtoAdapter<MediaList> {

    public ProtoAdapter_MediaList() {
      super(FieldEncoding.LENGTH_DELIMITED, MediaList.class);
    }

    @Override
    public int encodedSize(MediaList value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MediaList value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MediaList decode(ProtoReader reader) throws IOException {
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
    public MediaList redact(MediaList value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
