/*
 * Immutable protobuf request holding a room id and a link-mic id as string fields 1 and 2 and an
 * UpMicState as field 3. It comes with a Builder and a nested adapter that sizes, encodes, decodes
 * and redacts it. Decoding starts from the Builder defaults and replaces them as tags arrive.
 * Unrecognised tags and unknown UpMicState numbers are kept as unknown-field bytes, which
 * newBuilder copies, equality and hashing include, and encode writes back after the known fields.
 */
package edu.drariza.stage;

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

public final class UpdateUpMicStateRequest extends AndroidMessage<UpdateUpMicStateRequest, UpdateUpMicStateRequest.Builder> {
  public static final ProtoAdapter<UpdateUpMicStateRequest> ADAPTER = new ProtoAdapter_UpdateUpMicStateRequest();

  /**
   * Parcelling goes through ADAPTER, so a parcel carries the protobuf bytes.
   */
  public static final Parcelable.Creator<UpdateUpMicStateRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_LINK_MIC_ID = "";
  /**
   * Builder starts from these values, so a decoded request lacking field 3 has UpMicStateUnknown
   * rather than null; only the constructors can leave a field null.
   */
  public static final UpMicState DEFAULT_UP_MIC_STATE = UpMicState.UpMicStateUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String link_mic_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.UpMicState#ADAPTER"
  )
  public final UpMicState up_mic_state;

  public UpdateUpMicStateRequest(String room_id, String link_mic_id, UpMicState up_mic_state) {
    this(room_id, link_mic_id, up_mic_state, ByteString.EMPTY);
  }

  /**
   * unknownFields holds raw tag-value bytes from decoding that none of the three fields covers;
   * they are kept only to be compared, hashed and re-encoded.
   */
  public UpdateUpMicStateRequest(String room_id, String link_mic_id, UpMicState up_mic_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.link_mic_id = link_mic_id;
    this.up_mic_state = up_mic_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.link_mic_id = link_mic_id;
    builder.up_mic_state = up_mic_state;
    // Carrying the unknown bytes over keeps them when the copy is rebuilt and encoded again.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateUpMicStateRequest)) return false;
    UpdateUpMicStateRequest o = (UpdateUpMicStateRequest) other;
    // All three fields and the unknown bytes must match for two requests to be equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(link_mic_id, o.link_mic_id)
        && Internal.equals(up_mic_state, o.up_mic_state);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the value with 0 as not yet computed; each step multiplies by 37 and
    // adds the next field's hash, or 0 for null, in field order.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
      result = result * 37 + (up_mic_state != null ? up_mic_state.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
    if (up_mic_state != null) builder.append(", up_mic_state=").append(up_mic_state);
    // With room_id "r1", link_mic_id null and up_mic_state UpMicStateInit, the builder holds ",
    // room_id=r1, up_mic_state=UpMicStateInit", and the replace turns that into
    // "UpdateUpMicStateRequest{room_id=r1, up_mic_state=UpMicStateInit}".
    return builder.replace(0, 2, "UpdateUpMicStateRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateUpMicStateRequest, Builder> {
    public String room_id;
    public String link_mic_id;
    public UpMicState up_mic_state;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      link_mic_id = DEFAULT_LINK_MIC_ID;
      up_mic_state = DEFAULT_UP_MIC_STATE;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder link_mic_id(String link_mic_id) {
      this.link_mic_id = link_mic_id;
      return this;
    }

    public Builder up_mic_state(UpMicState up_mic_state) {
      this.up_mic_state = up_mic_state;
      return this;
    }

    @Override
    public UpdateUpMicStateRequest build() {
      return new UpdateUpMicStateRequest(room_id, link_mic_id, up_mic_state, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateUpMicStateRequest extends ProtoAdapter<UpdateUpMicStateRequest> {

    public ProtoAdapter_UpdateUpMicStateRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateUpMicStateRequest.class);
    }

    @Override
    public int encodedSize(UpdateUpMicStateRequest value) {
      // Must add up to exactly what encode writes, field by field, plus the unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.link_mic_id)
          + UpMicState.ADAPTER.encodedSizeWithTag(3, value.up_mic_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateUpMicStateRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link_mic_id);
      UpMicState.ADAPTER.encodeWithTag(writer, 3, value.up_mic_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateUpMicStateRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the message end; if a tag repeats, the last value read
      // wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.up_mic_state(UpMicState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An UpMicState number without a constant is kept as a varint under tag 3 so
              // re-encoding writes it back. up_mic_state keeps its previous value,
              // UpMicStateUnknown unless an earlier tag 3 set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Skipped fields buffered by the reader are added after any kept for tag 3, so unknown bytes
      // may be reordered relative to the input.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateUpMicStateRequest redact(UpdateUpMicStateRequest value) {
      // Only unknown bytes are cleared; all three fields are kept because none is marked redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
