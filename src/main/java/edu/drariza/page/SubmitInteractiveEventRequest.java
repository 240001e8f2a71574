/*
 * Packs a courseware id, a room id and one InteractiveEvent into a protobuf message with tags 1, 2
 * and 3, which is also parcelable on Android. Builder starts both ids as empty strings and the
 * event as null. decode sets each field as its tag arrives, and build freezes the result with
 * whatever unknown bytes were kept. encode writes the fields in tag order and then those unknown
 * bytes, so fields this code does not know survive decoding and re-encoding.
 */
package edu.drariza.page;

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

public final class SubmitInteractiveEventRequest extends AndroidMessage<SubmitInteractiveEventRequest, SubmitInteractiveEventRequest.Builder> {
  public static final ProtoAdapter<SubmitInteractiveEventRequest> ADAPTER = new ProtoAdapter_SubmitInteractiveEventRequest();

  public static final Parcelable.Creator<SubmitInteractiveEventRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are Builder defaults only; the constructors store each id as given, null included.
   */
  public static final String DEFAULT_COURSEWARE_ID = "";
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.InteractiveEvent#ADAPTER"
  )
  public final InteractiveEvent event;

  public SubmitInteractiveEventRequest(String courseware_id, String room_id, InteractiveEvent event) {
    this(courseware_id, room_id, event, ByteString.EMPTY);
  }

  public SubmitInteractiveEventRequest(String courseware_id, String room_id, InteractiveEvent event, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.courseware_id = courseware_id;
    this.room_id = room_id;
    // No copy is taken; the message holds the same InteractiveEvent reference that was passed in.
    this.event = event;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.courseware_id = courseware_id;
    builder.room_id = room_id;
    builder.event = event;
    // The unknown bytes move to the builder too, so a message rebuilt from newBuilder still writes
    // them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitInteractiveEventRequest)) return false;
    SubmitInteractiveEventRequest o = (SubmitInteractiveEventRequest) other;
    // Two requests are equal only when the unknown bytes and all three fields match, with two
    // nulls counting as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(event, o.event);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Fields are folded in tag order as result * 37 + hash, using 0 for null, so swapping two
      // field values changes the result.
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (event != null ? event.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (event != null) builder.append(", event=").append(event);
    // Only non-null fields print. A message made by the Builder has empty ids, which still print
    // as courseware_id= with nothing after it.
    return builder.replace(0, 2, "SubmitInteractiveEventRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitInteractiveEventRequest, Builder> {
    public String courseware_id;
    public String room_id;
    public InteractiveEvent event;

    public Builder() {
      courseware_id = DEFAULT_COURSEWARE_ID;
      room_id = DEFAULT_ROOM_ID;
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder event(InteractiveEvent event) {
      this.event = event;
      return this;
    }

    @Override
    public SubmitInteractiveEventRequest build() {
      return new SubmitInteractiveEventRequest(courseware_id, room_id, event, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitInteractiveEventRequest extends ProtoAdapter<SubmitInteractiveEventRequest> {

    public ProtoAdapter_SubmitInteractiveEventRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitInteractiveEventRequest.class);
    }

    @Override
    public int encodedSize(SubmitInteractiveEventRequest value) {
      // Must equal the bytes that encode writes, because Wire sizes an enclosing message's length
      // prefix from it; null fields count as 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.courseware_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id)
          + InteractiveEvent.ADAPTER.encodedSizeWithTag(3, value.event)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitInteractiveEventRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.courseware_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
      // The event is written through its own adapter under tag 3, after both ids.
      InteractiveEvent.ADAPTER.encodeWithTag(writer, 3, value.event);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitInteractiveEventRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bytes of this message are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // Setters replace earlier values, so if a tag repeats, the last occurrence wins.
          case 3: builder.event(InteractiveEvent.ADAPTER.decode(reader)); break;
          default: {
            // Unknown tags are read and held by the reader until endMessageAndGetUnknownFields
            // returns them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitInteractiveEventRequest redact(SubmitInteractiveEventRequest value) {
      Builder builder = value.newBuilder();
      // Only the nested event is redacted, through its adapter. Both ids pass through unchanged,
      // and the unknown fields are then dropped.
      if (builder.event != null) builder.event = InteractiveEvent.ADAPTER.redact(builder.event);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
