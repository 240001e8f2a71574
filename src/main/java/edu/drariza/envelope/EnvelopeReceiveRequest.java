/*
 * Carries a receive request as an immutable protobuf message: strings at tags 1 and 2 and an int32
 * at tag 3, plus unrecognized input kept as unknown bytes. Builder gives every field a non-null
 * default ("" or 0), while the constructors keep nulls. ADAPTER writes fields in tag order and
 * parses them back through a Builder. CREATOR reuses ADAPTER to move requests through Android
 * parcels.
 */
package edu.drariza.envelope;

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

public final class EnvelopeReceiveRequest extends AndroidMessage<EnvelopeReceiveRequest, EnvelopeReceiveRequest.Builder> {
  /**
   * Must stay above CREATOR, which reads it during static initialization.
   */
  public static final ProtoAdapter<EnvelopeReceiveRequest> ADAPTER = new ProtoAdapter_EnvelopeReceiveRequest();

  public static final Parcelable.Creator<EnvelopeReceiveRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_ENVELOPE_ID = "";
  public static final Integer DEFAULT_TYPE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String envelope_id;

  /**
   * A plain int32, so decode accepts any number here without checking it against a set of
   * constants.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer type;

  public EnvelopeReceiveRequest(String room_id, String envelope_id, Integer type) {
    this(room_id, envelope_id, type, ByteString.EMPTY);
  }

  /**
   * Every instance, whether built or decoded, ends up in this constructor, which hands ADAPTER and
   * the unknown bytes to the superclass.
   */
  public EnvelopeReceiveRequest(String room_id, String envelope_id, Integer type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.envelope_id = envelope_id;
    this.type = type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.envelope_id = envelope_id;
    builder.type = type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeReceiveRequest)) return false;
    EnvelopeReceiveRequest o = (EnvelopeReceiveRequest) other;
    // Compares the unknown bytes first, then each field with a comparison that treats two nulls as
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(envelope_id, o.envelope_id)
        && Internal.equals(type, o.type);
  }

  @Override
  public int hashCode() {
    // Multiplying by 37 before each addition makes field order matter, so swapping the room_id and
    // envelope_id values normally changes the hash; the result is cached after the first non-zero
    // computation.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (envelope_id != null ? envelope_id.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (envelope_id != null) builder.append(", envelope_id=").append(envelope_id);
    if (type != null) builder.append(", type=").append(type);
    // Turns the leading ", " into the class prefix; with only type 2 set the result is
    // EnvelopeReceiveRequest{type=2}.
    return builder.replace(0, 2, "EnvelopeReceiveRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnvelopeReceiveRequest, Builder> {
    public String room_id;
    public String envelope_id;
    public Integer type;

    /**
     * Fields missing from decoded input keep these defaults, so decoded requests never hold null.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      envelope_id = DEFAULT_ENVELOPE_ID;
      type = DEFAULT_TYPE;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder envelope_id(String envelope_id) {
      this.envelope_id = envelope_id;
      return this;
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    @Override
    public EnvelopeReceiveRequest build() {
      return new EnvelopeReceiveRequest(room_id, envelope_id, type, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnvelopeReceiveRequest extends ProtoAdapter<EnvelopeReceiveRequest> {

    public ProtoAdapter_EnvelopeReceiveRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeReceiveRequest.class);
    }

    @Override
    public int encodedSize(EnvelopeReceiveRequest value) {
      // Adds the tagged sizes to the raw unknown bytes that encode appends verbatim; a new field
      // has to be added here, in encode, decode, equals, hashCode, toString and newBuilder
      // together.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.envelope_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeReceiveRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.envelope_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeReceiveRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag reports -1 at the message end; a repeated tag overwrites the earlier
      // value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.envelope_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.type(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unknown tags are consumed and collected by the reader rather than dropped.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeReceiveRequest redact(EnvelopeReceiveRequest value) {
      Builder builder = value.newBuilder();
      // Returns a copy with the same three fields and no unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
