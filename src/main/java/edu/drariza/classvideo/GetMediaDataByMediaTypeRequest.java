/*
 * Describes a query made of a room identifier, one bind-type enum and a repeated list of
 * media-type enums, encoded as a protocol buffer message with tags 1 to 3. Builder defaults are an
 * empty room id, MediaBindType_Unknown and an empty list. The constructor freezes the list with an
 * immutable copy and newBuilder hands back a mutable one. Decoding fills a fresh Builder and keeps
 * enum numbers it does not recognise as unknown fields instead of failing, so re-encoding writes
 * them out again.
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

public final class GetMediaDataByMediaTypeRequest extends AndroidMessage<GetMediaDataByMediaTypeRequest, GetMediaDataByMediaTypeRequest.Builder> {
  public static final ProtoAdapter<GetMediaDataByMediaTypeRequest> ADAPTER = new ProtoAdapter_GetMediaDataByMediaTypeRequest();

  public static final Parcelable.Creator<GetMediaDataByMediaTypeRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  /**
   * Only Builder applies this default; the constructors keep null if they are given null.
   */
  public static final MediaBindType DEFAULT_BIND_TYPE = MediaBindType.MediaBindType_Unknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.classvideo.MediaBindType#ADAPTER"
  )
  public final MediaBindType bind_type;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.classvideo.MediaType#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MediaType> media_type;

  public GetMediaDataByMediaTypeRequest(String room_id, MediaBindType bind_type, List<MediaType> media_type) {
    this(room_id, bind_type, media_type, ByteString.EMPTY);
  }

  public GetMediaDataByMediaTypeRequest(String room_id, MediaBindType bind_type, List<MediaType> media_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.bind_type = bind_type;
    // The immutable copy decouples the message from the builder's list, which the setter keeps by
    // reference.
    this.media_type = Internal.immutableCopyOf("media_type", media_type);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.bind_type = bind_type;
    // A mutable copy, so adding types on the builder leaves this message's list unchanged.
    builder.media_type = Internal.copyOf(media_type);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetMediaDataByMediaTypeRequest)) return false;
    GetMediaDataByMediaTypeRequest o = (GetMediaDataByMediaTypeRequest) other;
    // media_type uses list equality, so order and duplicates matter: [A, B] does not equal [B, A].
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(bind_type, o.bind_type)
        && media_type.equals(o.media_type);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (bind_type != null ? bind_type.hashCode() : 0);
      result = result * 37 + media_type.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (bind_type != null) builder.append(", bind_type=").append(bind_type);
    // An empty media list is left out of the text.
    if (!media_type.isEmpty()) builder.append(", media_type=").append(media_type);
    return builder.replace(0, 2, "GetMediaDataByMediaTypeRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetMediaDataByMediaTypeRequest, Builder> {
    public String room_id;
    public MediaBindType bind_type;
    public List<MediaType> media_type;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      bind_type = DEFAULT_BIND_TYPE;
      media_type = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder bind_type(MediaBindType bind_type) {
      this.bind_type = bind_type;
      return this;
    }

    public Builder media_type(List<MediaType> media_type) {
      // Rejects a list containing null before storing it by reference.
      Internal.checkElementsNotNull(media_type);
      this.media_type = media_type;
      return this;
    }

    @Override
    public GetMediaDataByMediaTypeRequest build() {
      return new GetMediaDataByMediaTypeRequest(room_id, bind_type, media_type, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetMediaDataByMediaTypeRequest extends ProtoAdapter<GetMediaDataByMediaTypeRequest> {

    public ProtoAdapter_GetMediaDataByMediaTypeRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetMediaDataByMediaTypeRequest.class);
    }

    @Override
    public int encodedSize(GetMediaDataByMediaTypeRequest value) {
      // The repeated enum is sized as separate tag-3 entries; this must stay in step with encode.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + MediaBindType.ADAPTER.encodedSizeWithTag(2, value.bind_type)
          + MediaType.ADAPTER.asRepeated().encodedSizeWithTag(3, value.media_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetMediaDataByMediaTypeRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      MediaBindType.ADAPTER.encodeWithTag(writer, 2, value.bind_type);
      MediaType.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.media_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetMediaDataByMediaTypeRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.bind_type(MediaBindType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised bind type leaves bind_type at its default MediaBindType_Unknown
              // and keeps the raw number as a varint unknown field.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.media_type.add(MediaType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised number is kept among the unknown fields instead of the list. On
              // re-encode it is written after the known fields rather than at its original
              // position among the media types.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the bytes the reader skipped to any that the enum cases already placed on the
      // builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetMediaDataByMediaTypeRequest redact(GetMediaDataByMediaTypeRequest value) {
      Builder builder = value.newBuilder();
      // All three fields are copied unchanged; only unknown bytes are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
