/*
 * Holds a vote submission as an immutable protobuf message with a room id, a vote id, the chosen
 * option numbers in order and an InteractiveScene value, plus any bytes read for tags it does not
 * know. Values are gathered in Builder, whose build() hands them to the full constructor, which
 * copies the option list into an immutable one. ADAPTER writes fields in tag order 1 to 4 followed
 * by the kept unknown bytes, and decodes bytes back through a fresh Builder. CREATOR reuses
 * ADAPTER so the message can cross an Android Parcel.
 */
package edu.drariza.vote;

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
import java.util.List;
import okio.ByteString;

public final class SubmitVoteRequest extends AndroidMessage<SubmitVoteRequest, SubmitVoteRequest.Builder> {
  /**
   * Shared by encoding, decoding, redaction and CREATOR; encodedSize and encode must count and
   * write the same bytes, because a parent message writes this size as the length prefix before
   * the body.
   */
  public static final ProtoAdapter<SubmitVoteRequest> ADAPTER = new ProtoAdapter_SubmitVoteRequest();

  public static final Parcelable.Creator<SubmitVoteRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_VOTE_ID = "";
  /**
   * Builder starts interactive_scene here, and decode leaves it here when the wire number has no
   * matching constant.
   */
  public static final InteractiveScene DEFAULT_INTERACTIVE_SCENE = InteractiveScene.InteractiveSceneUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vote_id;

  /**
   * Repeated: each element is a separate tagged entry on the wire and order is kept, so options
   * [2, 1] and [1, 2] make requests that equals treats as different.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> select_options;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene interactive_scene;

  /**
   * Builds with no unknown fields; fields may be null here, unlike Builder-made messages, and
   * ADAPTER writes nothing for a null field.
   */
  public SubmitVoteRequest(String room_id, String vote_id, List<Integer> select_options, InteractiveScene interactive_scene) {
    this(room_id, vote_id, select_options, interactive_scene, ByteString.EMPTY);
  }

  public SubmitVoteRequest(String room_id, String vote_id, List<Integer> select_options, InteractiveScene interactive_scene, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.vote_id = vote_id;
    // The copy is immutable and detached from the caller's list, so later edits to that list do
    // not change this message.
    this.select_options = Internal.immutableCopyOf("select_options", select_options);
    this.interactive_scene = interactive_scene;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.vote_id = vote_id;
    // A mutable copy, so adding through the builder leaves this message's own list untouched.
    builder.select_options = Internal.copyOf(select_options);
    builder.interactive_scene = interactive_scene;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitVoteRequest)) return false;
    SubmitVoteRequest o = (SubmitVoteRequest) other;
    // Unknown bytes take part, so two requests with the same four fields but different
    // unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(vote_id, o.vote_id)
        && select_options.equals(o.select_options)
        && Internal.equals(interactive_scene, o.interactive_scene);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the superclass field with 0 meaning not yet computed; a message whose
    // hash really is 0 just recomputes it on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (vote_id != null ? vote_id.hashCode() : 0);
      result = result * 37 + select_options.hashCode();
      result = result * 37 + (interactive_scene != null ? interactive_scene.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (vote_id != null) builder.append(", vote_id=").append(vote_id);
    if (!select_options.isEmpty()) builder.append(", select_options=").append(select_options);
    if (interactive_scene != null) builder.append(", interactive_scene=").append(interactive_scene);
    // Each present field was appended with a leading ", "; replacing the first two characters
    // swaps that separator for the class name, and null fields and an empty option list are left
    // out.
    return builder.replace(0, 2, "SubmitVoteRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitVoteRequest, Builder> {
    public String room_id;
    public String vote_id;
    public List<Integer> select_options;
    public InteractiveScene interactive_scene;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      vote_id = DEFAULT_VOTE_ID;
      select_options = Internal.newMutableList();
      interactive_scene = DEFAULT_INTERACTIVE_SCENE;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder vote_id(String vote_id) {
      this.vote_id = vote_id;
      return this;
    }

    public Builder select_options(List<Integer> select_options) {
      // Rejects null elements, then keeps the caller's list itself; the copy happens only at
      // build().
      Internal.checkElementsNotNull(select_options);
      this.select_options = select_options;
      return this;
    }

    public Builder interactive_scene(InteractiveScene interactive_scene) {
      this.interactive_scene = interactive_scene;
      return this;
    }

    @Override
    public SubmitVoteRequest build() {
      return new SubmitVoteRequest(room_id, vote_id, select_options, interactive_scene, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitVoteRequest extends ProtoAdapter<SubmitVoteRequest> {

    public ProtoAdapter_SubmitVoteRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitVoteRequest.class);
    }

    @Override
    public int encodedSize(SubmitVoteRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.vote_id)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.select_options)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(4, value.interactive_scene)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitVoteRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.vote_id);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.select_options);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 4, value.interactive_scene);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitVoteRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.vote_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 3 entry adds one number, so values accumulate in the order they appear on the
          // wire.
          case 3: builder.select_options.add(ProtoAdapter.INT32.decode(reader)); break;
          case 4: {
            try {
              // A scene number with no matching constant throws; the raw number is then kept as an
              // unknown varint under tag 4 so re-encoding preserves it, while interactive_scene
              // keeps its default.
              builder.interactive_scene(InteractiveScene.ADAPTER.decode(reader));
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
      // Merges the unknown fields the reader collected in the default branch with any added in the
      // catch above, before building.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitVoteRequest redact(SubmitVoteRequest value) {
      // No field is marked for redaction, so redacting keeps all four fields and drops only the
      // unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
