/*
 * Holds one player's media type, status, identifier, progress, resource name, media id and bind
 * type as an immutable Wire protobuf message that can also cross Android Parcels through CREATOR.
 * Instances come from the Builder, which starts every field at its DEFAULT_ value, or from the
 * nested adapter's decode, which feeds a fresh Builder tag by tag and then calls build. The
 * adapter's encode writes fields 1 to 7 in tag order and then the kept unknown bytes, and
 * encodedSize must add up exactly the same pieces. Unknown fields travel with each instance, so
 * equals, hashCode, newBuilder and re-encoding all keep them.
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

import okio.ByteString;

public final class PlayerData extends AndroidMessage<PlayerData, PlayerData.Builder> {
  /**
   * Shared codec for all instances: the constructor hands it to the superclass, and CREATOR wraps
   * it so parceling goes through the same protobuf bytes.
   */
  public static final ProtoAdapter<PlayerData> ADAPTER = new ProtoAdapter_PlayerData();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<PlayerData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * The DEFAULT_ constants mirror what the Builder constructor assigns; the public constructors do
   * not apply them, so a null passed there stays null.
   */
  public static final MediaType DEFAULT_MEDIA_TYPE = MediaType.MediaType_Unknown;

  public static final MediaStatus DEFAULT_MEDIA_STATUS = MediaStatus.Status_Unknown;

  public static final String DEFAULT_IDENTIFIER = "";

  public static final Long DEFAULT_PLAY_PROGRESS = 0L;

  public static final String DEFAULT_RESOURCE_NAME = "";

  public static final String DEFAULT_MEDIA_ID = "";

  public static final MediaBindType DEFAULT_BIND_TYPE = MediaBindType.MediaBindType_Unknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.classvideo.MediaType#ADAPTER"
  )
  public final MediaType media_type;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.classvideo.MediaStatus#ADAPTER"
  )
  public final MediaStatus media_status;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String identifier;

  /**
   * Encoded with INT64, a plain varint, so a negative progress value takes ten bytes on the wire.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long play_progress;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String resource_name;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String media_id;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.classvideo.MediaBindType#ADAPTER"
  )
  public final MediaBindType bind_type;

  public PlayerData(MediaType media_type, MediaStatus media_status, String identifier,
      Long play_progress, String resource_name, String media_id, MediaBindType bind_type) {
    // Starts with no unknown fields, as for a message built in code rather than decoded.
    this(media_type, media_status, identifier, play_progress, resource_name, media_id, bind_type, ByteString.EMPTY);
  }

  public PlayerData(MediaType media_type, MediaStatus media_status, String identifier,
      Long play_progress, String resource_name, String media_id, MediaBindType bind_type,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.media_type = media_type;
    this.media_status = media_status;
    this.identifier = identifier;
    this.play_progress = play_progress;
    this.resource_name = resource_name;
    this.media_id = media_id;
    this.bind_type = bind_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.media_type = media_type;
    builder.media_status = media_status;
    builder.identifier = identifier;
    builder.play_progress = play_progress;
    builder.resource_name = resource_name;
    builder.media_id = media_id;
    builder.bind_type = bind_type;
    // Carrying the unknown fields over means build() on an unchanged builder yields a message
    // equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PlayerData)) return false;
    PlayerData o = (PlayerData) other;
    // Unknown bytes take part in equality, so two messages with identical known fields but
    // different unknown data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(media_type, o.media_type)
        && Internal.equals(media_status, o.media_status)
        && Internal.equals(identifier, o.identifier)
        && Internal.equals(play_progress, o.play_progress)
        && Internal.equals(resource_name, o.resource_name)
        && Internal.equals(media_id, o.media_id)
        && Internal.equals(bind_type, o.bind_type);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache inherited from Message, where 0 means not yet computed; a hash that
    // really is 0 is recomputed on each call, which stays correct because the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (media_type != null ? media_type.hashCode() : 0);
      result = result * 37 + (media_status != null ? media_status.hashCode() : 0);
      result = result * 37 + (identifier != null ? identifier.hashCode() : 0);
      result = result * 37 + (play_progress != null ? play_progress.hashCode() : 0);
      result = result * 37 + (resource_name != null ? resource_name.hashCode() : 0);
      result = result * 37 + (media_id != null ? media_id.hashCode() : 0);
      result = result * 37 + (bind_type != null ? bind_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (media_type != null) builder.append(", media_type=").append(media_type);
    if (media_status != null) builder.append(", media_status=").append(media_status);
    if (identifier != null) builder.append(", identifier=").append(identifier);
    if (play_progress != null) builder.append(", play_progress=").append(play_progress);
    if (resource_name != null) builder.append(", resource_name=").append(resource_name);
    if (media_id != null) builder.append(", media_id=").append(media_id);
    if (bind_type != null) builder.append(", bind_type=").append(bind_type);
    // Each present field adds a leading ", ", so replacing the first two characters swaps that
    // separator for the opening text; if only identifier is "a", ", identifier=a" becomes
    // "PlayerData{identifier=a}", and with every field null the empty builder gives
    // "PlayerData{}".
    return builder.replace(0, 2, "PlayerData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PlayerData, Builder> {
    public MediaType media_type;

    public MediaStatus media_status;

    public String identifier;

    public Long play_progress;

    public String resource_name;

    public String media_id;

    public MediaBindType bind_type;

    /**
     * Every field starts at its default, so a field that decode never sees keeps that default
     * instead of staying null.
     */
    public Builder() {
      media_type = MediaType.MediaType_Unknown;
      media_status = MediaStatus.Status_Unknown;
      identifier = "";
      play_progress = 0L;
      resource_name = "";
      media_id = "";
      bind_type = MediaBindType.MediaBindType_Unknown;
    }

    public Builder media_type(MediaType media_type) {
      this.media_type = media_type;
      return this;
    }

    public Builder media_status(MediaStatus media_status) {
      this.media_status = media_status;
      return this;
    }

    public Builder identifier(String identifier) {
      this.identifier = identifier;
      return this;
    }

    public Builder play_progress(Long play_progress) {
      this.play_progress = play_progress;
      return this;
    }

    public Builder resource_name(String resource_name) {
      this.resource_name = resource_name;
      return this;
    }

    public Builder media_id(String media_id) {
      this.media_id = media_id;
      return this;
    }

    public Builder bind_type(MediaBindType bind_type) {
      this.bind_type = bind_type;
      return this;
    }

    @Override
    public PlayerData build() {
      // buildUnknownFields returns what addUnknownField and addUnknownFields gathered, including
      // enum numbers that decode could not map.
      return new PlayerData(media_type, media_status, identifier, play_progress, resource_name, media_id, bind_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PlayerData extends ProtoAdapter<PlayerData> {
    public ProtoAdapter_PlayerData() {
      // LENGTH_DELIMITED because this message, when nested, is written as a length prefix followed
      // by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, PlayerData.class);
    }

    @Override
    public int encodedSize(PlayerData value) {
      // Must total exactly the bytes encode writes, since a parent message writes this number as
      // the length prefix; a null field adds 0.
      return MediaType.ADAPTER.encodedSizeWithTag(1, value.media_type)
          + MediaStatus.ADAPTER.encodedSizeWithTag(2, value.media_status)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.identifier)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.play_progress)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.resource_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.media_id)
          + MediaBindType.ADAPTER.encodedSizeWithTag(7, value.bind_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlayerData value) throws IOException {
      // Known fields go out in tag order, and the retained unknown bytes are appended unchanged
      // after them.
      MediaType.ADAPTER.encodeWithTag(writer, 1, value.media_type);
      MediaStatus.ADAPTER.encodeWithTag(writer, 2, value.media_status);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.identifier);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.play_progress);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.resource_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.media_id);
      MediaBindType.ADAPTER.encodeWithTag(writer, 7, value.bind_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlayerData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessageAndGetUnknownFields, which closes
      // this message's bounds and returns the bytes readUnknownField kept.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice lets the later value
      // replace the earlier one through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        try {
          switch (tag) {
            case 1: builder.media_type(MediaType.ADAPTER.decode(reader)); break;
            case 2: builder.media_status(MediaStatus.ADAPTER.decode(reader)); break;
            case 3: builder.identifier(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.play_progress(ProtoAdapter.INT64.decode(reader)); break;
            case 5: builder.resource_name(ProtoAdapter.STRING.decode(reader)); break;
            case 6: builder.media_id(ProtoAdapter.STRING.decode(reader)); break;
            case 7: builder.bind_type(MediaBindType.ADAPTER.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
          // An enum number with no matching constant is kept as a raw varint unknown field and the
          // builder field keeps its previous value; for example media_type 99 leaves the default
          // in place and stores tag 1 with value 99 among the unknown fields.
          builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PlayerData redact(PlayerData value) {
      Builder builder = value.newBuilder();
      // No field here is marked redacted, so redaction only drops the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
