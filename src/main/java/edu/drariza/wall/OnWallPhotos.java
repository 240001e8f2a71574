/*
 * Represents one photo wall as a protobuf message: a version number, an optional PhotoConf, an
 * ordered list of Photo messages and a photo_wall_id string. The nested adapter turns bytes into
 * an instance by filling a Builder tag by tag. It turns an instance back into bytes in tag order 1
 * to 4, followed by any unrecognised bytes it kept. Encoding, decoding and redaction of PhotoConf
 * and Photo are delegated to their own ADAPTER fields, so this message only places each nested
 * message under its tag.
 */
package edu.drariza.wall;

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

/**
 * int32 version = 1;
 * PhotoConf photo_conf = 2;
 * repeated Photo photos = 3;
 * string photo_wall_id = 4;//墙ID
 */
public final class OnWallPhotos extends AndroidMessage<OnWallPhotos, OnWallPhotos.Builder> {
  /**
   * ADAPTER must come before CREATOR because static initialisers run top to bottom; otherwise
   * newCreator would see null.
   */
  public static final ProtoAdapter<OnWallPhotos> ADAPTER = new ProtoAdapter_OnWallPhotos();

  public static final Parcelable.Creator<OnWallPhotos> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are used only by the Builder. There is no default for photo_conf, so it stays
   * null when tag 2 is absent.
   */
  public static final Integer DEFAULT_VERSION = 0;

  public static final String DEFAULT_PHOTO_WALL_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.wall.PhotoConf#ADAPTER"
  )
  public final PhotoConf photo_conf;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.wall.Photo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Photo> photos;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String photo_wall_id;

  public OnWallPhotos(Integer version, PhotoConf photo_conf, List<Photo> photos, String photo_wall_id) {
    this(version, photo_conf, photos, photo_wall_id, ByteString.EMPTY);
  }

  public OnWallPhotos(Integer version, PhotoConf photo_conf, List<Photo> photos, String photo_wall_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = version;
    this.photo_conf = photo_conf;
    // Only photos goes through immutableCopyOf. version, photo_conf and photo_wall_id may be null,
    // which is why equals, hashCode and toString guard those three but not photos.
    this.photos = Internal.immutableCopyOf("photos", photos);
    this.photo_wall_id = photo_wall_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.photo_conf = photo_conf;
    // The builder gets a mutable copy so that decode can append to builder.photos and redact can
    // rewrite it in place without changing this message.
    builder.photos = Internal.copyOf(photos);
    builder.photo_wall_id = photo_wall_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OnWallPhotos)) return false;
    OnWallPhotos o = (OnWallPhotos) other;
    // Unknown bytes take part in equality, and the nested photo_conf and photos are compared
    // through their own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && Internal.equals(photo_conf, o.photo_conf)
        && photos.equals(o.photos)
        && Internal.equals(photo_wall_id, o.photo_wall_id);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 doubles as "not yet computed". Each field is folded in as result*37 +
    // hash, with null counting as 0. For example, unknown hash 0 and version 2 give 0*37 + 2 = 2
    // before photo_conf is added.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (photo_conf != null ? photo_conf.hashCode() : 0);
      result = result * 37 + photos.hashCode();
      result = result * 37 + (photo_wall_id != null ? photo_wall_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (photo_conf != null) builder.append(", photo_conf=").append(photo_conf);
    if (!photos.isEmpty()) builder.append(", photos=").append(photos);
    if (photo_wall_id != null) builder.append(", photo_wall_id=").append(photo_wall_id);
    // The first ", " is replaced by the prefix, so version 3 and id w give
    // "OnWallPhotos{version=3, photo_wall_id=w}". An empty photos list is left out entirely.
    return builder.replace(0, 2, "OnWallPhotos{").append('}').toString();
  }

  private static final class ProtoAdapter_OnWallPhotos extends ProtoAdapter<OnWallPhotos> {
    public ProtoAdapter_OnWallPhotos() {
      super(FieldEncoding.LENGTH_DELIMITED, OnWallPhotos.class);
    }

    @Override
    public int encodedSize(OnWallPhotos value) {
      // This must stay in step with encode. Adding a field to one but not the other makes the
      // reported size disagree with the bytes actually written.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.version)
          + PhotoConf.ADAPTER.encodedSizeWithTag(2, value.photo_conf)
          + Photo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.photos)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.photo_wall_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OnWallPhotos value) throws IOException {
      // Fields are written in tag order 1 to 4, and then the kept unknown bytes are appended as
      // they are.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version);
      PhotoConf.ADAPTER.encodeWithTag(writer, 2, value.photo_conf);
      Photo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.photos);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.photo_wall_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OnWallPhotos decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop runs until nextTag signals the end with -1. If tag 2 appears twice, the later
      // PhotoConf replaces the earlier one rather than merging with it, while each tag 3 appends
      // another Photo.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.photo_conf(PhotoConf.ADAPTER.decode(reader)); break;
          case 3: builder.photos.add(Photo.ADAPTER.decode(reader)); break;
          case 4: builder.photo_wall_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped fields are not lost: the reader keeps them, and
            // endMessageAndGetUnknownFields hands them back below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public OnWallPhotos redact(OnWallPhotos value) {
      Builder builder = value.newBuilder();
      // photo_conf is optional, so it is redacted only when present. version and photo_wall_id
      // pass through unchanged, and the unknown bytes are cleared.
      if (builder.photo_conf != null) builder.photo_conf = PhotoConf.ADAPTER.redact(builder.photo_conf);
      Internal.redactElements(builder.photos, Photo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<OnWallPhotos, Builder> {
    public Integer version;

    public PhotoConf photo_conf;

    public List<Photo> photos;

    public String photo_wall_id;

    /**
     * photo_conf gets no default, so a builder that never sets it builds a message whose
     * photo_conf is null.
     */
    public Builder() {
      version = DEFAULT_VERSION;
      photos = Internal.newMutableList();
      photo_wall_id = DEFAULT_PHOTO_WALL_ID;
    }

    /**
     * int32 version = 1;
     */
    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    /**
     * PhotoConf photo_conf = 2;
     */
    public Builder photo_conf(PhotoConf photo_conf) {
      this.photo_conf = photo_conf;
      return this;
    }

    /**
     * repeated Photo photos = 3;
     */
    public Builder photos(List<Photo> photos) {
      // The caller's list is kept by reference once its elements pass the null check; build later
      // passes it to immutableCopyOf through the constructor.
      Internal.checkElementsNotNull(photos);
      this.photos = photos;
      return this;
    }

    /**
     * string photo_wall_id = 4;//墙ID
     */
    public Builder photo_wall_id(String photo_wall_id) {
      this.photo_wall_id = photo_wall_id;
      return this;
    }

    @Override
    public OnWallPhotos build() {
      // Unknown bytes gathered by addUnknownFields, whether from newBuilder or decode, go into the
      // new message.
      return new OnWallPhotos(version, photo_conf, photos, photo_wall_id, super.buildUnknownFields());
    }
  }
}
