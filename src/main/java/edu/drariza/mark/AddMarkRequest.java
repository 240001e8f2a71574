/*
 * Holds a room_id string (field 1) and a mark_time integer (field 2) as an immutable Wire protobuf
 * message, along with its binary codec, builder and Parcelable support. ADAPTER writes the fields
 * and decodes them back through a fresh Builder. Any field missing from the input keeps the
 * Builder's default of an empty string or 0. Tags the adapter does not recognise are kept as
 * unknown fields and written out again after the known fields, so a round trip preserves them.
 * CREATOR parcels instances through the same ADAPTER.
 */
package edu.drariza.mark;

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

public final class AddMarkRequest extends AndroidMessage<AddMarkRequest, AddMarkRequest.Builder> {
  /**
   * ADAPTER is declared before CREATOR because static fields are initialised top to bottom. If the
   * two were swapped, newCreator would receive null.
   */
  public static final ProtoAdapter<AddMarkRequest> ADAPTER = new ProtoAdapter_AddMarkRequest();

  public static final Parcelable.Creator<AddMarkRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * Only Builder applies this default. The public constructors accept null, and a null mark_time
   * is left out of the encoded bytes.
   */
  public static final Long DEFAULT_MARK_TIME = 0L;

  /**
   * 教室ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 标注时间
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long mark_time;

  public AddMarkRequest(String room_id, Long mark_time) {
    this(room_id, mark_time, ByteString.EMPTY);
  }

  public AddMarkRequest(String room_id, Long mark_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.mark_time = mark_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.mark_time = mark_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AddMarkRequest)) return false;
    AddMarkRequest o = (AddMarkRequest) other;
    // Unknown fields count toward equality, so two requests with the same room_id and mark_time
    // but different preserved extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(mark_time, o.mark_time);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field. A hash that comes out as exactly 0 looks
    // uncached and is recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (mark_time != null ? mark_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (mark_time != null) builder.append(", mark_time=").append(mark_time);
    // Each present field adds a leading ", ", and replace swaps the first one for the class
    // prefix. Room_id "r1" and mark_time 5 give "AddMarkRequest{room_id=r1, mark_time=5}"; with
    // both fields null the result is "AddMarkRequest{}".
    return builder.replace(0, 2, "AddMarkRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_AddMarkRequest extends ProtoAdapter<AddMarkRequest> {
    public ProtoAdapter_AddMarkRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, AddMarkRequest.class);;
    }

    @Override
    public int encodedSize(AddMarkRequest value) {
      // This must count exactly what encode writes. For room_id "r1" and mark_time 5, field 1
      // costs a key byte, a length byte and two bytes of text, and field 2 costs a key byte and a
      // one-byte varint, giving 6 bytes before unknown fields.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.mark_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AddMarkRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.mark_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AddMarkRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields after the
      // loop. That call closes this message and returns whatever readUnknownField buffered.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // If a tag appears twice, the later value overwrites the earlier one, so the last
          // occurrence wins.
          case 2: builder.mark_time(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AddMarkRequest redact(AddMarkRequest value) {
      Builder builder = value.newBuilder();
      // No field is marked as redacted, so redaction only strips unknown fields and keeps room_id
      // and mark_time.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AddMarkRequest, Builder> {
    public String room_id;

    public Long mark_time;

    public Builder() {
      // These are the values decode leaves in place when a field is absent from the input.
      room_id = DEFAULT_ROOM_ID;
      mark_time = DEFAULT_MARK_TIME;
    }

    /**
     * 教室ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 标注时间
     */
    public Builder mark_time(Long mark_time) {
      this.mark_time = mark_time;
      return this;
    }

    @Override
    public AddMarkRequest build() {
      return new AddMarkRequest(room_id, mark_time, super.buildUnknownFields());
    }
  }
}
