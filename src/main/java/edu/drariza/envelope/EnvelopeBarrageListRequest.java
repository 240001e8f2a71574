/*
 * Holds an immutable request made of a room id, an envelope id, an offset and a limit, and
 * converts it to and from protobuf bytes under tags 1 to 4. Instances come from the constructors,
 * from Builder.build, or from ADAPTER.decode, which fills a Builder tag by tag; newBuilder copies
 * a message back into a Builder for changes. ADAPTER also backs CREATOR, so sending the message
 * through an Android Parcel uses the same byte form. Bytes for tags the decoder does not know are
 * kept as unknownFields and written back out by encode.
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

public final class EnvelopeBarrageListRequest extends AndroidMessage<EnvelopeBarrageListRequest, EnvelopeBarrageListRequest.Builder> {
  /**
   * Must be declared before CREATOR, because static fields initialize in order and newCreator
   * receives this reference; swapped, it would get null.
   */
  public static final ProtoAdapter<EnvelopeBarrageListRequest> ADAPTER = new ProtoAdapter_EnvelopeBarrageListRequest();

  public static final Parcelable.Creator<EnvelopeBarrageListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder constructor; the public constructors accept
   * null, and encode writes nothing for a null field.
   */
  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_ENVELOPE_ID = "";
  public static final Integer DEFAULT_OFFSET = 0;
  public static final Integer DEFAULT_LIMIT = 0;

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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer offset;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer limit;

  public EnvelopeBarrageListRequest(String room_id, String envelope_id, Integer offset, Integer limit) {
    // A message built this way carries no unknown fields.
    this(room_id, envelope_id, offset, limit, ByteString.EMPTY);
  }

  public EnvelopeBarrageListRequest(String room_id, String envelope_id, Integer offset, Integer limit, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.envelope_id = envelope_id;
    this.offset = offset;
    this.limit = limit;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.envelope_id = envelope_id;
    builder.offset = offset;
    builder.limit = limit;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeBarrageListRequest)) return false;
    EnvelopeBarrageListRequest o = (EnvelopeBarrageListRequest) other;
    // Unknown fields take part in equality, so two messages with the same four values but
    // different extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(envelope_id, o.envelope_id)
        && Internal.equals(offset, o.offset)
        && Internal.equals(limit, o.limit);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result; 0 means not yet computed, so a hash that really comes out
    // as 0 is recomputed on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result * 37 + its hash, with null counting as 0; for example a
      // running result of 2 and a field hash of 5 gives 79.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (envelope_id != null ? envelope_id.hashCode() : 0);
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (envelope_id != null) builder.append(", envelope_id=").append(envelope_id);
    if (offset != null) builder.append(", offset=").append(offset);
    if (limit != null) builder.append(", limit=").append(limit);
    // Every part begins with ", ", so replacing the first two characters with the class name drops
    // the leading separator; with all fields null the buffer is empty, replace clamps the end to
    // the length, and the result is EnvelopeBarrageListRequest{}.
    return builder.replace(0, 2, "EnvelopeBarrageListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnvelopeBarrageListRequest, Builder> {
    public String room_id;
    public String envelope_id;
    public Integer offset;
    public Integer limit;

    /**
     * A new Builder, including the one decode starts from, holds empty strings and zeros, so a
     * decoded message has non-null values even for tags that were absent.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      envelope_id = DEFAULT_ENVELOPE_ID;
      offset = DEFAULT_OFFSET;
      limit = DEFAULT_LIMIT;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder envelope_id(String envelope_id) {
      this.envelope_id = envelope_id;
      return this;
    }

    public Builder offset(Integer offset) {
      this.offset = offset;
      return this;
    }

    public Builder limit(Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public EnvelopeBarrageListRequest build() {
      // buildUnknownFields turns the bytes gathered through addUnknownFields into the ByteString
      // kept on the message.
      return new EnvelopeBarrageListRequest(room_id, envelope_id, offset, limit, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnvelopeBarrageListRequest extends ProtoAdapter<EnvelopeBarrageListRequest> {

    public ProtoAdapter_EnvelopeBarrageListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeBarrageListRequest.class);
    }

    @Override
    public int encodedSize(EnvelopeBarrageListRequest value) {
      // Must cover the same fields, tags and adapters as encode, because an enclosing message
      // writes this number as the length prefix before the bytes; a null field adds nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.envelope_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.offset)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.limit)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeBarrageListRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.envelope_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.offset);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.limit);
      // Unknown bytes are written last, after the known tags, so fields kept from an earlier
      // decode go back out unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeBarrageListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; if a tag appears twice, the later value
      // replaces the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.envelope_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.offset(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.limit(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skips the value of an unrecognized tag and records it so that
            // endMessageAndGetUnknownFields can hand it back.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be passed back here to close this nesting level and
      // collect the skipped fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeBarrageListRequest redact(EnvelopeBarrageListRequest value) {
      // No field is marked for redaction, so the four values stay and only the unknown fields are
      // dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
