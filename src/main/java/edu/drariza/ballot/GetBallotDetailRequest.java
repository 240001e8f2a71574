/*
 * Defines an immutable protobuf message that holds two string identifiers and an InteractiveScene,
 * along with its Builder and a Wire adapter that turns it into wire bytes and back. Decoding reads
 * each tagged field into a fresh Builder, whose defaults fill in any field that is absent, and
 * then calls build(). Encoding writes the fields in tag order and then appends any unknown bytes
 * kept from an earlier decode. The single ADAPTER instance is handed to the superclass, captured
 * by CREATOR for Android parceling, and used for encode, decode and redact.
 */
package edu.drariza.ballot;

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

public final class GetBallotDetailRequest extends AndroidMessage<GetBallotDetailRequest, GetBallotDetailRequest.Builder> {
  /**
   * Declared before CREATOR because static initializers run in textual order. CREATOR captures
   * this adapter, so swapping the two declarations would give it null.
   */
  public static final ProtoAdapter<GetBallotDetailRequest> ADAPTER = new ProtoAdapter_GetBallotDetailRequest();

  public static final Parcelable.Creator<GetBallotDetailRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_BALLOT_ID = "";
  /**
   * Only the Builder constructor applies these defaults. The public constructors keep a null
   * argument as null, which is why equals, hashCode and toString all check for null.
   */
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
  public final String ballot_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene scene;

  public GetBallotDetailRequest(String room_id, String ballot_id, InteractiveScene scene) {
    this(room_id, ballot_id, scene, ByteString.EMPTY);
  }

  /**
   * unknownFields carries the raw bytes of tags this class does not define. The three-argument
   * constructor passes an empty ByteString, so a message created there carries none.
   */
  public GetBallotDetailRequest(String room_id, String ballot_id, InteractiveScene scene, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.ballot_id = ballot_id;
    this.scene = scene;
  }

  @Override
  public Builder newBuilder() {
    // Copies all three fields and the unknown bytes, so calling build() on an unchanged builder
    // yields a message equal to this one.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.ballot_id = ballot_id;
    builder.scene = scene;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetBallotDetailRequest)) return false;
    GetBallotDetailRequest o = (GetBallotDetailRequest) other;
    // Unknown bytes count toward equality: two requests with the same room_id, ballot_id and scene
    // but different retained unknown fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(ballot_id, o.ballot_id)
        && Internal.equals(scene, o.scene);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, and 0 means it has not been computed yet, so a hash that
    // is really 0 is recomputed on every call. With unknown-field hash h0 the result is ((h0*37 +
    // hash(room_id))*37 + hash(ballot_id))*37 + hash(scene), where a null field counts as 0 and
    // int overflow wraps silently.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (ballot_id != null ? ballot_id.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (ballot_id != null) builder.append(", ballot_id=").append(ballot_id);
    if (scene != null) builder.append(", scene=").append(scene);
    // Each present field is appended after a ", " and replace(0, 2, ...) turns the first separator
    // into the class name. room_id "r1" alone gives GetBallotDetailRequest{room_id=r1}. If all
    // fields are null the buffer is empty and the result is GetBallotDetailRequest{}.
    return builder.replace(0, 2, "GetBallotDetailRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetBallotDetailRequest, Builder> {
    public String room_id;
    public String ballot_id;
    public InteractiveScene scene;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      ballot_id = DEFAULT_BALLOT_ID;
      scene = DEFAULT_SCENE;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder ballot_id(String ballot_id) {
      this.ballot_id = ballot_id;
      return this;
    }

    public Builder scene(InteractiveScene scene) {
      this.scene = scene;
      return this;
    }

    @Override
    public GetBallotDetailRequest build() {
      return new GetBallotDetailRequest(room_id, ballot_id, scene, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetBallotDetailRequest extends ProtoAdapter<GetBallotDetailRequest> {

    public ProtoAdapter_GetBallotDetailRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetBallotDetailRequest.class);
    }

    @Override
    public int encodedSize(GetBallotDetailRequest value) {
      // Must stay in step with encode: the size of each tagged field plus the retained unknown
      // bytes, so the length computed for this message matches what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ballot_id)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(3, value.scene)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetBallotDetailRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ballot_id);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 3, value.scene);
      // Unknown bytes go after the known tags, so a decoded message re-encodes with the fields
      // this class does not recognise.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetBallotDetailRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. Tags may arrive in any order, and a
      // repeated tag overwrites the earlier value in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.ballot_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.scene(InteractiveScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A scene number with no matching InteractiveScene constant is stored as an unknown
              // varint under tag 3 rather than failing the decode. The number survives a
              // re-encode, while scene keeps whatever value it already had.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skips an unrecognised tag; the reader keeps its bytes for
            // endMessageAndGetUnknownFields to return.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage closes this nesting level, so beginMessage has to run before
      // the loop and this call after it.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetBallotDetailRequest redact(GetBallotDetailRequest value) {
      Builder builder = value.newBuilder();
      // Redaction here only drops unknown bytes; room_id, ballot_id and scene are kept as they
      // are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
