/*
 * Holds a request that names a room by its string ID and converts it to and from protobuf bytes
 * under tag 1. Messages are immutable: newBuilder copies room_id and any unknown bytes into a
 * Builder, and build() makes a new instance. The nested adapter decodes by filling a Builder and
 * encodes room_id followed by the kept unknown bytes. CREATOR reuses that adapter for Android
 * parcels.
 */
package edu.drariza.page;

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

public final class GetPrivateChatPageImageRequest extends AndroidMessage<GetPrivateChatPageImageRequest, GetPrivateChatPageImageRequest.Builder> {
  public static final ProtoAdapter<GetPrivateChatPageImageRequest> ADAPTER = new ProtoAdapter_GetPrivateChatPageImageRequest();

  public static final Parcelable.Creator<GetPrivateChatPageImageRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * This is the same value the Builder starts with. The constructors do not apply it, so a null
   * room_id stays null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public GetPrivateChatPageImageRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public GetPrivateChatPageImageRequest(String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetPrivateChatPageImageRequest)) return false;
    GetPrivateChatPageImageRequest o = (GetPrivateChatPageImageRequest) other;
    // Unknown bytes take part, so two requests for the same room differ if only one of them
    // carried unrecognized fields.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning unset. A null room_id
    // adds 0 after the unknown-fields hash is multiplied by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // Replacing the first two characters removes the leading ", ". With room_id null the result is
    // just "GetPrivateChatPageImageRequest{}".
    return builder.replace(0, 2, "GetPrivateChatPageImageRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetPrivateChatPageImageRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetPrivateChatPageImageRequest build() {
      return new GetPrivateChatPageImageRequest(room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetPrivateChatPageImageRequest extends ProtoAdapter<GetPrivateChatPageImageRequest> {
    public ProtoAdapter_GetPrivateChatPageImageRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetPrivateChatPageImageRequest.class);
    }

    @Override
    public int encodedSize(GetPrivateChatPageImageRequest value) {
      // This must equal the bytes encode writes: the tagged room_id (nothing if it is null) plus
      // the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetPrivateChatPageImageRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetPrivateChatPageImageRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields after the loop. That call
      // also returns the bytes of the tags the default branch skipped.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the last value read wins, because each read
          // overwrites the Builder field.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetPrivateChatPageImageRequest redact(GetPrivateChatPageImageRequest value) {
      Builder builder = value.newBuilder();
      // room_id has nothing to redact, so only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
