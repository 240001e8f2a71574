/*
 * Wire protobuf message holding one repeated field on tag 1, a list of Media messages, which can
 * also be passed as an Android Parcelable through CREATOR and ADAPTER. A MediaList is fixed once
 * built; changes go through a Builder from newBuilder(), whose list can be changed, and then
 * build(). ProtoAdapter_MediaList writes each Media as its own tag-1 record, and on reading it
 * adds each one to the Builder's list, keeping any other tags as unknown fields.
 */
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
import java.util.List;
import okio.ByteString;

public final class MediaList extends AndroidMessage<MediaList, MediaList.Builder> {
  public static final ProtoAdapter<MediaList> ADAPTER = new ProtoAdapter_MediaList();

  public static final Parcelable.Creator<MediaList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.classvideo.Media#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Media> media_list;

  public MediaList(List<Media> media_list) {
    this(media_list, ByteString.EMPTY);
  }

  public MediaList(List<Media> media_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.media_list = Internal.immutableCopyOf("media_list", media_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.media_list = Internal.copyOf(media_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MediaList)) return false;
    MediaList o = (MediaList) other;
    return unknownFields().equals(o.unknownFields())
        && media_list.equals(o.media_list);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; it is
    // unknownFields' hash times 37 plus the list's hash, so a hash of 0 is simply recomputed each
    // call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + media_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!media_list.isEmpty()) builder.append(", media_list=").append(media_list);
    // The text starts with ", media_list=" and replace swaps those first two characters for
    // "MediaList{"; with an empty list the builder is empty and this gives "MediaList{}".
    return builder.replace(0, 2, "MediaList{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MediaList, Builder> {
    public List<Media> media_list;

    public Builder() {
      media_list = Internal.newMutableList();
    }

    public Builder media_list(List<Media> media_list) {
      Internal.checkElementsNotNull(media_list);
      // The Builder keeps the list it is given, not a copy, so later adds through the Builder
      // change that same list.
      this.media_list = media_list;
      return this;
    }

    @Override
    public MediaList build() {
      return new MediaList(media_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MediaList extends ProtoAdapter<MediaList> {

    public ProtoAdapter_MediaList() {
      super(FieldEncoding.LENGTH_DELIMITED, MediaList.class);
    }

    @Override
    public int encodedSize(MediaList value) {
      // Counts every element with its own tag-1 header, plus the bytes of the kept unknown fields.
      return Media.ADAPTER.asRepeated().encodedSizeWithTag(1, value.media_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MediaList value) throws IOException {
      Media.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.media_list);
      // Unknown fields are written after the list, so tags this class does not know survive a
      // decode and encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MediaList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag gives -1 at the end of this message.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record adds one Media, so elements keep their order on the wire.
          case 1: builder.media_list.add(Media.ADAPTER.decode(reader)); break;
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
      // Each Media is redacted in turn and the unknown fields are dropped, so no field this class
      // does not know reaches the redacted copy.
      Internal.redactElements(builder.media_list, Media.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
