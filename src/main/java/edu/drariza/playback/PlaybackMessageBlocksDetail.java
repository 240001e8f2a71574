package edu.drariza.playback;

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
import java.util.List;
import okio.ByteString;

public final class PlaybackMessageBlocksDetail extends AndroidMessage<PlaybackMessageBlocksDetail, PlaybackMessageBlocksDetail.Builder> {
  public static final ProtoAdapter<PlaybackMessageBlocksDetail> ADAPTER = new ProtoAdapter_PlaybackMessageBlocksDetail();

  public static final Parcelable.Creator<PlaybackMessageBlocksDetail> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_FIELD1 = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String field1;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> empty_list;

  public PlaybackMessageBlocksDetail(String field1, List<String> empty_list) {
    this(field1, empty_list, ByteString.EMPTY);
  }

  public PlaybackMessageBlocksDetail(String field1, List<String> empty_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.field1 = field1;
    this.empty_list = Internal.immutableCopyOf("empty_list", empty_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.field1 = field1;
    builder.empty_list = Internal.copyOf(empty_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PlaybackMessageBlocksDetail)) return false;
    PlaybackMessageBlocksDetail o = (PlaybackMessageBlocksDetail) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(field1, o.field1)
        && empty_list.equals(o.empty_list);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (field1 != null ? field1.hashCode() : 0);
      result = result * 37 + empty_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (field1 != null) builder.append(", field1=").append(field1);
    if (!empty_list.isEmpty()) builder.append(", empty_list=").append(empty_list);
    return builder.replace(0, 2, "PlaybackMessageBlocksDetail{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PlaybackMessageBlocksDetail, Builder> {
    public String field1;
    public List<String> empty_list;

    public Builder() {
      field1 = DEFAULT_FIELD1;
      empty_list = Internal.newMutableList();
    }

    public Builder field1(String field1) {
      this.field1 = field1;
      return this;
    }

    public Builder empty_list(List<String> empty_list) {
      Internal.checkElementsNotNull(empty_list);
      this.empty_list = empty_list;
      return this;
    }

    @Override
    public PlaybackMessageBlocksDetail build() {
      return new PlaybackMessageBlocksDetail(field1, empty_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PlaybackMessageBlocksDetail extends ProtoAdapter<PlaybackMessageBlocksDetail> {

    public ProtoAdapter_PlaybackMessageBlocksDetail() {
      super(FieldEncoding.LENGTH_DELIMITED, PlaybackMessageBlocksDetail.class);
    }

    @Override
    public int encodedSize(PlaybackMessageBlocksDetail value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.field1)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.empty_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlaybackMessageBlocksDetail value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.field1);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.empty_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlaybackMessageBlocksDetail decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.field1(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.empty_list.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PlaybackMessageBlocksDetail redact(PlaybackMessageBlocksDetail value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
