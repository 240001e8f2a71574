/*
 * Holds the same two optional string fields as ListOnWallPhotosRequest, under the same tags 1 and
 * 2 with string types, and converts them to and from protobuf bytes through a private Wire
 * adapter. Because the layouts match, bytes written by either class decode into the other. Yet
 * equals checks the concrete class, so two such messages with equal fields are still not equal.
 * Construction goes through the Builder or the constructors, decoding fills a Builder before
 * building, and CREATOR parcels through ADAPTER.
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
import okio.ByteString;

public final class ListOwnCommittedPhotosRequest extends AndroidMessage<ListOwnCommittedPhotosRequest, ListOwnCommittedPhotosRequest.Builder> {
  /**
   * Static fields initialize in order, so this must stay above CREATOR, which captures it.
   */
  public static final ProtoAdapter<ListOwnCommittedPhotosRequest> ADAPTER = new ProtoAdapter_ListOwnCommittedPhotosRequest();

  public static final Parcelable.Creator<ListOwnCommittedPhotosRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Decoded messages start from these values; the constructors bypass them, so null is possible
   * only when a caller passes it.
   */
  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_PHOTO_WALL_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String photo_wall_id;

  public ListOwnCommittedPhotosRequest(String room_id, String photo_wall_id) {
    this(room_id, photo_wall_id, ByteString.EMPTY);
  }

  public ListOwnCommittedPhotosRequest(String room_id, String photo_wall_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.photo_wall_id = photo_wall_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.photo_wall_id = photo_wall_id;
    // Carrying unknown fields into the Builder lets build put them back, so a round trip through
    // newBuilder does not lose them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ListOwnCommittedPhotosRequest)) return false;
    ListOwnCommittedPhotosRequest o = (ListOwnCommittedPhotosRequest) other;
    // Field comparison is null-aware through Internal.equals, and the unknown bytes must be
    // identical too.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(photo_wall_id, o.photo_wall_id);
  }

  @Override
  public int hashCode() {
    // The cached value lives in the inherited hashCode field; a result of exactly 0 cannot be told
    // apart from not cached and is recomputed, with the same outcome since all inputs are final.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (photo_wall_id != null ? photo_wall_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (photo_wall_id != null) builder.append(", photo_wall_id=").append(photo_wall_id);
    // With photo_wall_id w and no room_id, the text ", photo_wall_id=w" has its first two
    // characters replaced, giving ListOwnCommittedPhotosRequest{photo_wall_id=w}.
    return builder.replace(0, 2, "ListOwnCommittedPhotosRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ListOwnCommittedPhotosRequest, Builder> {
    public String room_id;
    public String photo_wall_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      photo_wall_id = DEFAULT_PHOTO_WALL_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder photo_wall_id(String photo_wall_id) {
      this.photo_wall_id = photo_wall_id;
      return this;
    }

    @Override
    public ListOwnCommittedPhotosRequest build() {
      return new ListOwnCommittedPhotosRequest(room_id, photo_wall_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ListOwnCommittedPhotosRequest extends ProtoAdapter<ListOwnCommittedPhotosRequest> {

    public ProtoAdapter_ListOwnCommittedPhotosRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, ListOwnCommittedPhotosRequest.class);
    }

    @Override
    public int encodedSize(ListOwnCommittedPhotosRequest value) {
      // The sum covers each field's tag, length and bytes, plus the raw unknown bytes. It has to
      // agree with encode because it is used as this message's length prefix when nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.photo_wall_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ListOwnCommittedPhotosRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.photo_wall_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ListOwnCommittedPhotosRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until -1 marks the end of this message's bytes; beginMessage must have been
      // called first for that end to be known.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.photo_wall_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped fields are buffered rather than lost and come back with the token below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ListOwnCommittedPhotosRequest redact(ListOwnCommittedPhotosRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; both ids pass through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
