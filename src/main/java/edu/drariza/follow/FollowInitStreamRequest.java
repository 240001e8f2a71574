/*
 * Holds six request values as an immutable Wire protobuf message that can also be passed as an
 * Android Parcelable: an int32 sample_rate, a content_text string, an InteractiveScene enum, and
 * three id strings. The Builder presets all six to zero, empty strings or InteractiveSceneUnknown,
 * so a built message encodes every field unless a setter was given null. ADAPTER writes tags 1 to
 * 6 and then any unknown bytes, and decode fills a fresh Builder. An unrecognized scene number
 * does not fail the decode; it is kept as an unknown field.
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

public final class FollowInitStreamRequest extends AndroidMessage<FollowInitStreamRequest, FollowInitStreamRequest.Builder> {
  /**
   * Declared above CREATOR because CREATOR is built from it during static initialization.
   */
  public static final ProtoAdapter<FollowInitStreamRequest> ADAPTER = new ProtoAdapter_FollowInitStreamRequest();

  /**
   * Parceling goes through ADAPTER, so a Parcel round trip keeps exactly what the protobuf
   * encoding keeps.
   */
  public static final Parcelable.Creator<FollowInitStreamRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder presets; since only null is skipped when encoding, these values are written
   * explicitly.
   */
  public static final Integer DEFAULT_SAMPLE_RATE = 0;
  public static final String DEFAULT_CONTENT_TEXT = "";
  public static final InteractiveScene DEFAULT_SCENE = InteractiveScene.InteractiveSceneUnknown;
  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_CONTENT_ID = "";
  public static final String DEFAULT_FOLLOW_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer sample_rate;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content_text;

  /**
   * Holds only constants that InteractiveScene.ADAPTER recognizes; an unknown number read from the
   * wire goes to the unknown fields, and this field keeps the preset.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene scene;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content_id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String follow_id;

  public FollowInitStreamRequest(Integer sample_rate, String content_text, InteractiveScene scene, String room_id, String content_id, String follow_id) {
    this(sample_rate, content_text, scene, room_id, content_id, follow_id, ByteString.EMPTY);
  }

  /**
   * Stores each argument as given, null included, with no checks.
   */
  public FollowInitStreamRequest(Integer sample_rate, String content_text, InteractiveScene scene, String room_id, String content_id, String follow_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.sample_rate = sample_rate;
    this.content_text = content_text;
    this.scene = scene;
    this.room_id = room_id;
    this.content_id = content_id;
    this.follow_id = follow_id;
  }

  @Override
  public Builder newBuilder() {
    // Copies all six fields and the unknown bytes, so build() on the unchanged result equals this
    // message.
    Builder builder = new Builder();
    builder.sample_rate = sample_rate;
    builder.content_text = content_text;
    builder.scene = scene;
    builder.room_id = room_id;
    builder.content_id = content_id;
    builder.follow_id = follow_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowInitStreamRequest)) return false;
    FollowInitStreamRequest o = (FollowInitStreamRequest) other;
    // Unknown fields take part, so equal known fields with different unknown bytes compare
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(sample_rate, o.sample_rate)
        && Internal.equals(content_text, o.content_text)
        && Internal.equals(scene, o.scene)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(content_id, o.content_id)
        && Internal.equals(follow_id, o.follow_id);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, with 0 meaning not computed; a message whose hash really
    // is 0 is recomputed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step is result*37 plus the field hash, with null as 0; with unknown-field hash U and
      // sample_rate 300, the value after this line is U*37+300.
      result = result * 37 + (sample_rate != null ? sample_rate.hashCode() : 0);
      result = result * 37 + (content_text != null ? content_text.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (content_id != null ? content_id.hashCode() : 0);
      result = result * 37 + (follow_id != null ? follow_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Skips null fields; each part starts with ", " and the replace below swaps the first ", " for
    // the class name, so a message with only scene set prints FollowInitStreamRequest{scene=...}.
    StringBuilder builder = new StringBuilder();
    if (sample_rate != null) builder.append(", sample_rate=").append(sample_rate);
    if (content_text != null) builder.append(", content_text=").append(content_text);
    if (scene != null) builder.append(", scene=").append(scene);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (content_id != null) builder.append(", content_id=").append(content_id);
    if (follow_id != null) builder.append(", follow_id=").append(follow_id);
    // With nothing appended, StringBuilder.replace clamps the end index and the result is
    // FollowInitStreamRequest{}.
    return builder.replace(0, 2, "FollowInitStreamRequest{").append('}').toString();
  }

  /**
   * Mutable staging area whose public fields can be set directly or through the chained setters;
   * no setter validates its argument.
   */
  public static final class Builder extends Message.Builder<FollowInitStreamRequest, Builder> {
    public Integer sample_rate;
    public String content_text;
    public InteractiveScene scene;
    public String room_id;
    public String content_id;
    public String follow_id;

    /**
     * Every field gets a preset, so nothing starts null.
     */
    public Builder() {
      sample_rate = DEFAULT_SAMPLE_RATE;
      content_text = DEFAULT_CONTENT_TEXT;
      scene = DEFAULT_SCENE;
      room_id = DEFAULT_ROOM_ID;
      content_id = DEFAULT_CONTENT_ID;
      follow_id = DEFAULT_FOLLOW_ID;
    }

    /**
     * Passing null here clears the preset, and tag 1 is then left out of the encoding.
     */
    public Builder sample_rate(Integer sample_rate) {
      this.sample_rate = sample_rate;
      return this;
    }

    public Builder content_text(String content_text) {
      this.content_text = content_text;
      return this;
    }

    public Builder scene(InteractiveScene scene) {
      this.scene = scene;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder content_id(String content_id) {
      this.content_id = content_id;
      return this;
    }

    public Builder follow_id(String follow_id) {
      this.follow_id = follow_id;
      return this;
    }

    @Override
    public FollowInitStreamRequest build() {
      // Unknown fields gathered during decode, including an unrecognized scene number, become the
      // message's unknownFields.
      return new FollowInitStreamRequest(sample_rate, content_text, scene, room_id, content_id, follow_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowInitStreamRequest extends ProtoAdapter<FollowInitStreamRequest> {

    public ProtoAdapter_FollowInitStreamRequest() {
      // LENGTH_DELIMITED because the message, when nested, is written as a length prefix followed
      // by its body.
      super(FieldEncoding.LENGTH_DELIMITED, FollowInitStreamRequest.class);
    }

    @Override
    public int encodedSize(FollowInitStreamRequest value) {
      // Must match encode() byte for byte; sample_rate 300 costs 3 bytes (key and two varint
      // bytes, since 300 is at least 128), a preset empty string costs 2 (key and zero length),
      // and null costs 0.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.sample_rate)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content_text)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(3, value.scene)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.content_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.follow_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowInitStreamRequest value) throws IOException {
      // Tag order, nulls skipped; unknown bytes come last, so fields this class does not know
      // survive a round trip.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.sample_rate);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content_text);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 3, value.scene);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.content_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.follow_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowInitStreamRequest decode(ProtoReader reader) throws IOException {
      // A fresh Builder means absent tags come out with the presets rather than null.
      Builder builder = new Builder();
      // This token must be handed to endMessageAndGetUnknownFields to close the message and
      // collect the buffered unknown tags.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.sample_rate(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.content_text(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              // InteractiveScene.ADAPTER throws for a number it does not know; the raw number is
              // kept as an unknown varint under tag 3 while scene keeps its preset, so re-encoding
              // writes tag 3 twice: the preset first, then the raw number.
              builder.scene(InteractiveScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.content_id(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.follow_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unmatched tags are buffered by the reader and returned at
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowInitStreamRequest redact(FollowInitStreamRequest value) {
      // All six known fields are kept as they are and only the unknown fields are dropped, so a
      // scene number kept as unknown is lost here.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
