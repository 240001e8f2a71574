/*
 * Describes one media item: identifier, media_id, a MediaStatus, a MediaType and an ordered list
 * of cover URL strings, converted to and from protobuf through Wire. Instances are immutable.
 * Builder holds mutable fields, with defaults of empty strings, Status_Unknown, MediaType_Unknown
 * and an empty list, and build passes them to the constructor. ADAPTER writes tags 1 to 5 and then
 * the unknown fields; decode fills a Builder and adds one string to cover_urls for each tag-5
 * record. Enum numbers without a constant are kept as unknown fields instead of failing the
 * decode, and GetRoomPlayerDataResponse and MediaList nest these messages through ADAPTER.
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

public final class Media extends AndroidMessage<Media, Media.Builder> {
  public static final ProtoAdapter<Media> ADAPTER = new ProtoAdapter_Media();

  public static final Parcelable.Creator<Media> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the Builder defaults, so an all-default Media has two empty strings and the two
   * Unknown enum constants, not null fields.
   */
  public static final String DEFAULT_IDENTIFIER = "";
  public static final String DEFAULT_MEDIA_ID = "";
  public static final MediaStatus DEFAULT_MEDIA_STATUS = MediaStatus.Status_Unknown;
  public static final MediaType DEFAULT_MEDIA_TYPE = MediaType.MediaType_Unknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String identifier;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String media_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.classvideo.MediaStatus#ADAPTER"
  )
  public final MediaStatus media_status;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.classvideo.MediaType#ADAPTER"
  )
  public final MediaType media_type;

  /**
   * Each URL is its own tag-5 record, in list order. equals, hashCode and toString use the list
   * directly, so it must not be null.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> cover_urls;

  public Media(String identifier, String media_id, MediaStatus media_status, MediaType media_type, List<String> cover_urls) {
    this(identifier, media_id, media_status, media_type, cover_urls, ByteString.EMPTY);
  }

  /**
   * The scalar fields are stored as given, including null. cover_urls goes through
   * Internal.immutableCopyOf under the name "cover_urls".
   */
  public Media(String identifier, String media_id, MediaStatus media_status, MediaType media_type, List<String> cover_urls, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.identifier = identifier;
    this.media_id = media_id;
    this.media_status = media_status;
    this.media_type = media_type;
    this.cover_urls = Internal.immutableCopyOf("cover_urls", cover_urls);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.identifier = identifier;
    builder.media_id = media_id;
    builder.media_status = media_status;
    builder.media_type = media_type;
    builder.cover_urls = Internal.copyOf(cover_urls);
    // Carrying the unknown fields over means a rebuilt copy still writes out the fields and enum
    // numbers this class does not understand.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Media)) return false;
    Media o = (Media) other;
    // Compares the unknown bytes first and then each field, null-safely. cover_urls is compared in
    // order, so the same URLs in a different order are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(identifier, o.identifier)
        && Internal.equals(media_id, o.media_id)
        && Internal.equals(media_status, o.media_status)
        && Internal.equals(media_type, o.media_type)
        && cover_urls.equals(o.cover_urls);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with 0 for null, so field order
      // matters. The result is cached in the inherited hashCode field unless it comes out as 0.
      result = result * 37 + (identifier != null ? identifier.hashCode() : 0);
      result = result * 37 + (media_id != null ? media_id.hashCode() : 0);
      result = result * 37 + (media_status != null ? media_status.hashCode() : 0);
      result = result * 37 + (media_type != null ? media_type.hashCode() : 0);
      result = result * 37 + cover_urls.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (identifier != null) builder.append(", identifier=").append(identifier);
    if (media_id != null) builder.append(", media_id=").append(media_id);
    if (media_status != null) builder.append(", media_status=").append(media_status);
    if (media_type != null) builder.append(", media_type=").append(media_type);
    // A Media with only media_id "m1", the other fields null and no cover_urls prints as
    // Media{media_id=m1}.
    if (!cover_urls.isEmpty()) builder.append(", cover_urls=").append(cover_urls);
    return builder.replace(0, 2, "Media{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Media, Builder> {
    public String identifier;
    public String media_id;
    public MediaStatus media_status;
    public MediaType media_type;
    public List<String> cover_urls;

    public Builder() {
      identifier = DEFAULT_IDENTIFIER;
      media_id = DEFAULT_MEDIA_ID;
      media_status = DEFAULT_MEDIA_STATUS;
      media_type = DEFAULT_MEDIA_TYPE;
      cover_urls = Internal.newMutableList();
    }

    public Builder identifier(String identifier) {
      this.identifier = identifier;
      return this;
    }

    public Builder media_id(String media_id) {
      this.media_id = media_id;
      return this;
    }

    public Builder media_status(MediaStatus media_status) {
      this.media_status = media_status;
      return this;
    }

    public Builder media_type(MediaType media_type) {
      this.media_type = media_type;
      return this;
    }

    /**
     * checkElementsNotNull rejects any null entry, and then the caller's own list is stored, so
     * the caller's later edits show in the builder until build.
     */
    public Builder cover_urls(List<String> cover_urls) {
      Internal.checkElementsNotNull(cover_urls);
      this.cover_urls = cover_urls;
      return this;
    }

    @Override
    public Media build() {
      return new Media(identifier, media_id, media_status, media_type, cover_urls, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Media extends ProtoAdapter<Media> {

    public ProtoAdapter_Media() {
      super(FieldEncoding.LENGTH_DELIMITED, Media.class);
    }

    @Override
    public int encodedSize(Media value) {
      // The sizes must cover exactly what encode writes, tag for tag, because a containing message
      // uses this number as the length prefix of the nested bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.identifier)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.media_id)
          + MediaStatus.ADAPTER.encodedSizeWithTag(3, value.media_status)
          + MediaType.ADAPTER.encodedSizeWithTag(4, value.media_type)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.cover_urls)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Media value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.identifier);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.media_id);
      MediaStatus.ADAPTER.encodeWithTag(writer, 3, value.media_status);
      MediaType.ADAPTER.encodeWithTag(writer, 4, value.media_type);
      // Written after the four scalar tags. Each URL becomes a separate length-delimited record,
      // so an empty list writes nothing for tag 5.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.cover_urls);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Media decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may arrive in any order. A repeated scalar tag overwrites the earlier value, while
      // tag 5 adds to the list.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.identifier(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.media_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.media_status(MediaStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // For example, status number 9 leaves media_status at Status_Unknown and keeps 9 as
              // an unknown varint under tag 3. The number survives re-encoding even though the
              // field reads as unknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.media_type(MediaType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // MediaType follows the same rule as tag 3: an unlisted number such as 5 keeps
              // media_type at MediaType_Unknown and is stored under tag 4.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.cover_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag, such as 6, is skipped here, and its bytes go into the unknown fields
            // returned by endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Media redact(Media value) {
      // No field is marked redacted, so all five fields survive and only the unknown fields are
      // cleared. GetRoomPlayerDataResponse and MediaList apply this to each element.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
