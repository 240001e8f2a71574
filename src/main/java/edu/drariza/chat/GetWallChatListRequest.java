/*
 * Immutable protocol-buffer request that holds a text identifier (tag 1) and an InteractiveScene
 * value (tag 2), and keeps unrecognized fields as raw bytes. The adapter decodes into a Builder
 * that is preset to defaults, and encodes in tag order followed by the unknown bytes. newBuilder
 * copies a message back for editing, and CREATOR passes it through Android parcels using the same
 * adapter.
 */
package edu.drariza.chat;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import edu.drariza.common.InteractiveScene;
import java.io.IOException;
import okio.ByteString;

public final class GetWallChatListRequest extends AndroidMessage<GetWallChatListRequest, GetWallChatListRequest.Builder> {
  /**
   * Declared before CREATOR because newCreator reads it during static initialization.
   */
  public static final ProtoAdapter<GetWallChatListRequest> ADAPTER = new ProtoAdapter_GetWallChatListRequest();

  public static final Parcelable.Creator<GetWallChatListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The defaults are applied only by the Builder. Messages built directly through the constructors
   * may hold null instead.
   */
  public static final String DEFAULT_ROOM_ID = "";
  public static final InteractiveScene DEFAULT_SCENE = InteractiveScene.InteractiveSceneUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene scene;

  /**
   * Either argument may be null. A null field is left out of encoding and of toString.
   */
  public GetWallChatListRequest(String room_id, InteractiveScene scene) {
    this(room_id, scene, ByteString.EMPTY);
  }

  public GetWallChatListRequest(String room_id, InteractiveScene scene, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.scene = scene;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.scene = scene;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetWallChatListRequest)) return false;
    GetWallChatListRequest o = (GetWallChatListRequest) other;
    // Unknown bytes count toward equality, so the same room_id and scene with different
    // unrecognized data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(scene, o.scene);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class. A computed hash of 0 looks uncached and is recomputed
    // on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (scene != null) builder.append(", scene=").append(scene);
    // Strips the leading ", " of the first appended field. For example, room_id "r1" with a null
    // scene prints GetWallChatListRequest{room_id=r1}, and all-null prints
    // GetWallChatListRequest{}.
    return builder.replace(0, 2, "GetWallChatListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetWallChatListRequest, Builder> {
    public String room_id;
    public InteractiveScene scene;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      scene = DEFAULT_SCENE;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder scene(InteractiveScene scene) {
      this.scene = scene;
      return this;
    }

    @Override
    public GetWallChatListRequest build() {
      return new GetWallChatListRequest(room_id, scene, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetWallChatListRequest extends ProtoAdapter<GetWallChatListRequest> {

    public ProtoAdapter_GetWallChatListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetWallChatListRequest.class);
    }

    @Override
    public int encodedSize(GetWallChatListRequest value) {
      // Must agree byte for byte with encode. Null fields add nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(2, value.scene)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetWallChatListRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 2, value.scene);
      // Unknown bytes are written last, so data this class does not model survives a decode and
      // re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetWallChatListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs with endMessageAndGetUnknownFields after the loop and bounds this
      // message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.scene(InteractiveScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A scene number with no matching constant is stored as a varint unknown field under
              // tag 2, so it is written back on re-encode. scene keeps its previous value, which
              // is InteractiveSceneUnknown unless an earlier tag 2 set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unmodelled tags are skipped but collected by the reader, then returned by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetWallChatListRequest redact(GetWallChatListRequest value) {
      // Redaction strips only the unknown fields and keeps room_id and scene.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
