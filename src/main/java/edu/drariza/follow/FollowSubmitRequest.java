/*
 * Immutable protobuf request carrying three string ids and an InteractiveScene, written and read
 * through the nested Wire ProtoAdapter. The single ADAPTER instance is passed to the superclass by
 * the constructor, so encoding the message, decoding bytes and rebuilding it from an Android
 * Parcel through CREATOR all go through the same code. Values are set on a Builder, and build()
 * freezes them together with any unrecognised wire data. That unrecognised data lives in
 * unknownFields, takes part in equals and hashCode, and is written back after the known fields.
 */
package edu.drariza.follow;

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

public final class FollowSubmitRequest extends AndroidMessage<FollowSubmitRequest, FollowSubmitRequest.Builder> {
  public static final ProtoAdapter<FollowSubmitRequest> ADAPTER = new ProtoAdapter_FollowSubmitRequest();

  public static final Parcelable.Creator<FollowSubmitRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder; the public constructors store whatever they
   * are given, null included.
   */
  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_FOLLOW_ID = "";
  public static final String DEFAULT_AUDIO_ID = "";
  public static final InteractiveScene DEFAULT_SCENE = InteractiveScene.InteractiveSceneUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String follow_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene scene;

  public FollowSubmitRequest(String room_id, String follow_id, String audio_id, InteractiveScene scene) {
    this(room_id, follow_id, audio_id, scene, ByteString.EMPTY);
  }

  /**
   * The unknownFields bytes are stored as given and are re-emitted after tags 1 to 4 when the
   * message is encoded.
   */
  public FollowSubmitRequest(String room_id, String follow_id, String audio_id, InteractiveScene scene, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.follow_id = follow_id;
    this.audio_id = audio_id;
    this.scene = scene;
  }

  @Override
  public Builder newBuilder() {
    // Copies all four fields and the unknown bytes, so building at once from the returned Builder
    // gives a message equal to this one.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.follow_id = follow_id;
    builder.audio_id = audio_id;
    builder.scene = scene;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowSubmitRequest)) return false;
    FollowSubmitRequest o = (FollowSubmitRequest) other;
    // Unknown bytes count too: two requests with the same four fields but different unrecognised
    // tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(follow_id, o.follow_id)
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(scene, o.scene);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that really works out to 0 is recomputed on every call. Each step multiplies by 37 and
    // adds the field's hash, or 0 for a null field.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (follow_id != null ? follow_id.hashCode() : 0);
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (follow_id != null) builder.append(", follow_id=").append(follow_id);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (scene != null) builder.append(", scene=").append(scene);
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // of these for the class prefix. With every field null the builder is empty, StringBuilder
    // clamps the end index, and the result is "FollowSubmitRequest{}".
    return builder.replace(0, 2, "FollowSubmitRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowSubmitRequest, Builder> {
    public String room_id;
    public String follow_id;
    public String audio_id;
    public InteractiveScene scene;

    /**
     * Starting from the defaults means a decoded request with no tag 3, for example, has audio_id
     * "" rather than null.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      follow_id = DEFAULT_FOLLOW_ID;
      audio_id = DEFAULT_AUDIO_ID;
      scene = DEFAULT_SCENE;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder follow_id(String follow_id) {
      this.follow_id = follow_id;
      return this;
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder scene(InteractiveScene scene) {
      this.scene = scene;
      return this;
    }

    @Override
    public FollowSubmitRequest build() {
      return new FollowSubmitRequest(room_id, follow_id, audio_id, scene, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowSubmitRequest extends ProtoAdapter<FollowSubmitRequest> {

    public ProtoAdapter_FollowSubmitRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowSubmitRequest.class);
    }

    @Override
    public int encodedSize(FollowSubmitRequest value) {
      // The total must match byte for byte what encode writes, because the size is used as the
      // length prefix when the message is embedded in another.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.follow_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_id)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(4, value.scene)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowSubmitRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.follow_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_id);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 4, value.scene);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowSubmitRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bytes opened by beginMessage are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.follow_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.scene(InteractiveScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A scene number with no InteractiveScene constant leaves scene at its Builder value
              // and keeps the raw number as a varint unknown field under tag 4, so re-encoding the
              // message still carries it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // The reader records skipped tags itself, and they are collected by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowSubmitRequest redact(FollowSubmitRequest value) {
      // All four fields are kept as they are; only the unknown bytes are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
