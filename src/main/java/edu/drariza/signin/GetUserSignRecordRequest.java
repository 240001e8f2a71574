/*
 * Holds a request made of a room id string and a Scene enum value, as an immutable protobuf
 * message with a Builder and a nested adapter for wire bytes and parcels. Messages are made by
 * filling a Builder and calling build(). decode() does the same from wire tags, starting from the
 * defaults "" and SceneUnknown. A scene number the Scene enum lacks is not lost but kept as
 * unknown bytes.
 */
package edu.drariza.signin;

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

public final class GetUserSignRecordRequest extends AndroidMessage<GetUserSignRecordRequest, GetUserSignRecordRequest.Builder> {
  public static final ProtoAdapter<GetUserSignRecordRequest> ADAPTER = new ProtoAdapter_GetUserSignRecordRequest();

  public static final Parcelable.Creator<GetUserSignRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  /**
   * Builder default only; a decoded request with no tag 2 reports SceneUnknown, the same as one
   * that sent SceneUnknown explicitly.
   */
  public static final Scene DEFAULT_SCENE = Scene.SceneUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.signin.Scene#ADAPTER"
  )
  public final Scene scene;

  /**
   * No defaults apply here: a null room_id or scene is stored and then omitted on encode.
   */
  public GetUserSignRecordRequest(String room_id, Scene scene) {
    this(room_id, scene, ByteString.EMPTY);
  }

  public GetUserSignRecordRequest(String room_id, Scene scene, ByteString unknownFields) {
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
    if (!(other instanceof GetUserSignRecordRequest)) return false;
    GetUserSignRecordRequest o = (GetUserSignRecordRequest) other;
    // Unknown bytes count toward equality alongside room_id and scene.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(scene, o.scene);
  }

  @Override
  public int hashCode() {
    // A cached 0 is treated as not yet computed, so such a hash is rebuilt on each call.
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
    // With both fields null the result is "GetUserSignRecordRequest{}", since replace on the empty
    // buffer just inserts the prefix.
    return builder.replace(0, 2, "GetUserSignRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserSignRecordRequest, Builder> {
    public String room_id;
    public Scene scene;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      scene = DEFAULT_SCENE;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder scene(Scene scene) {
      this.scene = scene;
      return this;
    }

    @Override
    public GetUserSignRecordRequest build() {
      return new GetUserSignRecordRequest(room_id, scene, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserSignRecordRequest extends ProtoAdapter<GetUserSignRecordRequest> {

    public ProtoAdapter_GetUserSignRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserSignRecordRequest.class);
    }

    @Override
    public int encodedSize(GetUserSignRecordRequest value) {
      // Both terms are 0 for null fields; a non-null scene costs a key byte plus its number as a
      // varint, even when it is the default.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + Scene.ADAPTER.encodedSizeWithTag(2, value.scene)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserSignRecordRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      Scene.ADAPTER.encodeWithTag(writer, 2, value.scene);
      // Unknown bytes follow tags 1 and 2, written exactly as stored.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserSignRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              // Scene.ADAPTER throws EnumConstantNotFoundException for a number with no constant;
              // the catch records that number as a varint under tag 2 so a later encode writes it
              // back, and scene stays at its previous value.
              builder.scene(Scene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Appended after any unknown scene numbers recorded above, so those come first in the stored
      // bytes.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserSignRecordRequest redact(GetUserSignRecordRequest value) {
      Builder builder = value.newBuilder();
      // Keeps room_id and scene; only unknown bytes, including any unrecognised scene number, are
      // removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
