/*
 * Asks for a user's record by two string fields, at tags 1 and 2, as an immutable protobuf message
 * with unrecognized input kept as unknown bytes. Construction goes either through the
 * constructors, which keep nulls, or through Builder, whose fields start at "". ADAPTER serializes
 * the two tags and then the unknown bytes and parses them back through a Builder. CREATOR moves
 * instances through Android parcels using the same encoding.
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

public final class EnvelopeUserRecordRequest extends AndroidMessage<EnvelopeUserRecordRequest, EnvelopeUserRecordRequest.Builder> {
  /**
   * Must come before CREATOR so newCreator receives a non-null adapter.
   */
  public static final ProtoAdapter<EnvelopeUserRecordRequest> ADAPTER = new ProtoAdapter_EnvelopeUserRecordRequest();

  public static final Parcelable.Creator<EnvelopeUserRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_ENVELOPE_ID = "";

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

  public EnvelopeUserRecordRequest(String room_id, String envelope_id) {
    this(room_id, envelope_id, ByteString.EMPTY);
  }

  /**
   * The superclass keeps ADAPTER and the unknown bytes; the two strings are stored as given.
   */
  public EnvelopeUserRecordRequest(String room_id, String envelope_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.envelope_id = envelope_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.envelope_id = envelope_id;
    // Copying the unknown bytes keeps a rebuilt request equal to the original.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeUserRecordRequest)) return false;
    EnvelopeUserRecordRequest o = (EnvelopeUserRecordRequest) other;
    // Two requests with equal strings still differ if their unknown bytes differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(envelope_id, o.envelope_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      // Caches the hash in the superclass field; a result of 0 is treated as not cached and
      // recomputed each call.
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (envelope_id != null ? envelope_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (envelope_id != null) builder.append(", envelope_id=").append(envelope_id);
    // With both fields null the buffer is empty and the result is EnvelopeUserRecordRequest{};
    // otherwise the first ", " is replaced by the prefix.
    return builder.replace(0, 2, "EnvelopeUserRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnvelopeUserRecordRequest, Builder> {
    public String room_id;
    public String envelope_id;

    /**
     * Both fields start at "", so a decoded request missing a tag holds "" rather than null.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      envelope_id = DEFAULT_ENVELOPE_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder envelope_id(String envelope_id) {
      this.envelope_id = envelope_id;
      return this;
    }

    @Override
    public EnvelopeUserRecordRequest build() {
      return new EnvelopeUserRecordRequest(room_id, envelope_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnvelopeUserRecordRequest extends ProtoAdapter<EnvelopeUserRecordRequest> {

    public ProtoAdapter_EnvelopeUserRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeUserRecordRequest.class);
    }

    @Override
    public int encodedSize(EnvelopeUserRecordRequest value) {
      // Must list the same tags as encode, or the reported size will not match the bytes written.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.envelope_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeUserRecordRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.envelope_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeUserRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1; a repeated tag leaves the last value in the Builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.envelope_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Reads past the unrecognized field and keeps its bytes for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeUserRecordRequest redact(EnvelopeUserRecordRequest value) {
      // The result carries the same two strings with unknown bytes removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
