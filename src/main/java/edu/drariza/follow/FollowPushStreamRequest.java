/*
 * Holds an immutable request carrying an audio id, a follow id, a room id, a chunk of raw bytes, a
 * sequence number and a scene, and converts it to and from protobuf bytes through ADAPTER.
 * Decoding fills a Builder, which starts every field at its default, from the tags it finds and
 * keeps the bytes of tags it does not know; build() then freezes the values together with those
 * bytes. newBuilder() reverses this for edits, equality and the cached hash cover the six fields
 * plus the unknown bytes, and CREATOR parcels instances through the same adapter.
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

public final class FollowPushStreamRequest extends AndroidMessage<FollowPushStreamRequest, FollowPushStreamRequest.Builder> {
  public static final ProtoAdapter<FollowPushStreamRequest> ADAPTER = new ProtoAdapter_FollowPushStreamRequest();

  public static final Parcelable.Creator<FollowPushStreamRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AUDIO_ID = "";
  public static final String DEFAULT_FOLLOW_ID = "";
  public static final String DEFAULT_ROOM_ID = "";
  /**
   * Every field has a default, so the Builder starts with no field null; the direct constructors
   * do not apply these defaults and pass null through.
   */
  public static final ByteString DEFAULT_DATA = ByteString.EMPTY;
  public static final Integer DEFAULT_SEQ = 0;
  public static final InteractiveScene DEFAULT_SCENE = InteractiveScene.InteractiveSceneUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String follow_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString data;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer seq;

  /**
   * Read through InteractiveScene's adapter; a number that adapter cannot map is never stored here
   * but kept among the unknown bytes.
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene scene;

  public FollowPushStreamRequest(String audio_id, String follow_id, String room_id, ByteString data, Integer seq, InteractiveScene scene) {
    this(audio_id, follow_id, room_id, data, seq, scene, ByteString.EMPTY);
  }

  public FollowPushStreamRequest(String audio_id, String follow_id, String room_id, ByteString data, Integer seq, InteractiveScene scene, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.follow_id = follow_id;
    this.room_id = room_id;
    this.data = data;
    this.seq = seq;
    this.scene = scene;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.follow_id = follow_id;
    builder.room_id = room_id;
    builder.data = data;
    builder.seq = seq;
    builder.scene = scene;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowPushStreamRequest)) return false;
    FollowPushStreamRequest o = (FollowPushStreamRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(follow_id, o.follow_id)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(data, o.data)
        && Internal.equals(seq, o.seq)
        && Internal.equals(scene, o.scene);
  }

  @Override
  public int hashCode() {
    // Cached in the superclass with 0 as not computed. Six steps multiply the unknown-bytes hash
    // by 37 six times, 2565726409 in all, which exceeds int range, so the products wrap.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (follow_id != null ? follow_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      result = result * 37 + (seq != null ? seq.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (follow_id != null) builder.append(", follow_id=").append(follow_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // data is appended through ByteString's own toString, not decoded as text.
    if (data != null) builder.append(", data=").append(data);
    if (seq != null) builder.append(", seq=").append(seq);
    if (scene != null) builder.append(", scene=").append(scene);
    // Drops the leading ", " of the first present field in favour of the class prefix; with every
    // field null the result is FollowPushStreamRequest{}.
    return builder.replace(0, 2, "FollowPushStreamRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowPushStreamRequest, Builder> {
    public String audio_id;
    public String follow_id;
    public String room_id;
    public ByteString data;
    public Integer seq;
    public InteractiveScene scene;

    /**
     * Seeding from the defaults makes fields missing from the wire come out as empty strings,
     * empty bytes, 0 and InteractiveSceneUnknown rather than null.
     */
    public Builder() {
      audio_id = DEFAULT_AUDIO_ID;
      follow_id = DEFAULT_FOLLOW_ID;
      room_id = DEFAULT_ROOM_ID;
      data = DEFAULT_DATA;
      seq = DEFAULT_SEQ;
      scene = DEFAULT_SCENE;
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder follow_id(String follow_id) {
      this.follow_id = follow_id;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder data(ByteString data) {
      this.data = data;
      return this;
    }

    /**
     * Accepts null, which build() passes through unchanged.
     */
    public Builder seq(Integer seq) {
      this.seq = seq;
      return this;
    }

    public Builder scene(InteractiveScene scene) {
      this.scene = scene;
      return this;
    }

    @Override
    public FollowPushStreamRequest build() {
      return new FollowPushStreamRequest(audio_id, follow_id, room_id, data, seq, scene, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowPushStreamRequest extends ProtoAdapter<FollowPushStreamRequest> {

    public ProtoAdapter_FollowPushStreamRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowPushStreamRequest.class);
    }

    @Override
    public int encodedSize(FollowPushStreamRequest value) {
      // Sums each field's tagged size plus the raw unknown bytes and must match encode. A non-null
      // seq of 1 costs 2 bytes: key (5 << 3) | 0 = 40 fits one varint byte and 1 another; an
      // audio_id of "abc" costs 5: key 10, length 3, three bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.follow_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.room_id)
          + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.data)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.seq)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(6, value.scene)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowPushStreamRequest value) throws IOException {
      // Fields go out in tag order and the unknown bytes kept from decoding go last.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.follow_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.room_id);
      ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.data);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.seq);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 6, value.scene);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowPushStreamRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage() and endMessageAndGetUnknownFields() must pair on the same token; between
      // them each recognised tag overwrites its Builder field, so a repeated tag keeps its last
      // value.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.follow_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.data(ProtoAdapter.BYTES.decode(reader)); break;
          case 5: builder.seq(ProtoAdapter.INT32.decode(reader)); break;
          case 6: {
            try {
              builder.scene(InteractiveScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keeps an unmappable scene number as a varint under tag 6 so it survives
              // re-encoding; scene stays at its default or an earlier value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skips this field's bytes and records them, so endMessageAndGetUnknownFields can
            // return them below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowPushStreamRequest redact(FollowPushStreamRequest value) {
      // Clears only unknown bytes; data and the ids are copied as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
