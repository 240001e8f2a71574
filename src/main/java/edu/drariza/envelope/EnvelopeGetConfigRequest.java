/*
 * Holds an immutable request with a single room id string and converts it to and from protobuf
 * bytes under tag 1. The Builder, which decode also uses, starts the id as an empty string, while
 * the public constructors take the id as given, including null, and encode writes nothing for a
 * null id. Tags the decoder does not recognize are kept in unknownFields and written back after
 * tag 1.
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

public final class EnvelopeGetConfigRequest extends AndroidMessage<EnvelopeGetConfigRequest, EnvelopeGetConfigRequest.Builder> {
  /**
   * Declared before CREATOR because newCreator reads this field during static initialization,
   * which runs in declaration order.
   */
  public static final ProtoAdapter<EnvelopeGetConfigRequest> ADAPTER = new ProtoAdapter_EnvelopeGetConfigRequest();

  public static final Parcelable.Creator<EnvelopeGetConfigRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public EnvelopeGetConfigRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  /**
   * unknownFields holds bytes for tags this class does not map, so they survive a decode and
   * re-encode.
   */
  public EnvelopeGetConfigRequest(String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeGetConfigRequest)) return false;
    EnvelopeGetConfigRequest o = (EnvelopeGetConfigRequest) other;
    // Two requests with the same room id but different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in super.hashCode, with 0 meaning not yet computed.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // With room_id "r1" the buffer is ", room_id=r1" and the result is
    // EnvelopeGetConfigRequest{room_id=r1}; with room_id null the buffer is empty and the result
    // is EnvelopeGetConfigRequest{}.
    return builder.replace(0, 2, "EnvelopeGetConfigRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnvelopeGetConfigRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public EnvelopeGetConfigRequest build() {
      return new EnvelopeGetConfigRequest(room_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnvelopeGetConfigRequest extends ProtoAdapter<EnvelopeGetConfigRequest> {

    public ProtoAdapter_EnvelopeGetConfigRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeGetConfigRequest.class);
    }

    @Override
    public int encodedSize(EnvelopeGetConfigRequest value) {
      // Must agree with encode, since an enclosing message uses this size as the length prefix; a
      // null id adds nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeGetConfigRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeGetConfigRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the last string read wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the nesting level opened by beginMessage and attaches the skipped fields to the
      // builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeGetConfigRequest redact(EnvelopeGetConfigRequest value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed; room_id is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
