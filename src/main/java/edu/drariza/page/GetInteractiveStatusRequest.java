/*
 * Carries four scalar request fields, room_id, seq_id, courseware_id and page_id, as a Wire
 * protobuf message with no nested messages or collections. A Builder starts every string at its
 * empty default and seq_id at 0. Its chained setters replace single values, and build passes them
 * to the constructor with any unknown bytes. ADAPTER writes the fields in tag order 1 to 4 and
 * reads them back in any order, with the last value winning. CREATOR reuses the same adapter so an
 * instance can be put in an Android Parcel.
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

public final class GetInteractiveStatusRequest extends AndroidMessage<GetInteractiveStatusRequest, GetInteractiveStatusRequest.Builder> {
  /**
   * Built before CREATOR, which is created from it in the next static initializer.
   */
  public static final ProtoAdapter<GetInteractiveStatusRequest> ADAPTER = new ProtoAdapter_GetInteractiveStatusRequest();

  public static final Parcelable.Creator<GetInteractiveStatusRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  /**
   * A boxed Long, so seq_id may be null in a message made by the constructor; the Builder begins
   * at this 0.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;
  public static final String DEFAULT_COURSEWARE_ID = "";
  public static final String DEFAULT_PAGE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  public GetInteractiveStatusRequest(String room_id, Long seq_id, String courseware_id, String page_id) {
    this(room_id, seq_id, courseware_id, page_id, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, null included. A null field is later skipped by encode, left out
   * of toString and counted as 0 in hashCode.
   */
  public GetInteractiveStatusRequest(String room_id, Long seq_id, String courseware_id, String page_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.seq_id = seq_id;
    this.courseware_id = courseware_id;
    this.page_id = page_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.seq_id = seq_id;
    builder.courseware_id = courseware_id;
    builder.page_id = page_id;
    // Unknown bytes are carried into the builder, so a message made by newBuilder().build()
    // re-encodes them too.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetInteractiveStatusRequest)) return false;
    GetInteractiveStatusRequest o = (GetInteractiveStatusRequest) other;
    // Equality needs all four fields and the unknown bytes to match; Internal.equals lets two
    // nulls compare as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(page_id, o.page_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      // Example of the fold: with an unknown-fields hash h and four null fields, the result is
      // h*37*37*37*37 in int arithmetic, which may overflow and wrap around without harm to
      // hashing.
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    // Example: room_id "r" and seq_id 7, with the other fields null, print as
    // "GetInteractiveStatusRequest{room_id=r, seq_id=7}".
    return builder.replace(0, 2, "GetInteractiveStatusRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetInteractiveStatusRequest, Builder> {
    public String room_id;
    public Long seq_id;
    public String courseware_id;
    public String page_id;

    /**
     * These defaults mean a Builder with nothing set builds a message with no null fields.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      seq_id = DEFAULT_SEQ_ID;
      courseware_id = DEFAULT_COURSEWARE_ID;
      page_id = DEFAULT_PAGE_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    @Override
    public GetInteractiveStatusRequest build() {
      return new GetInteractiveStatusRequest(room_id, seq_id, courseware_id, page_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetInteractiveStatusRequest extends ProtoAdapter<GetInteractiveStatusRequest> {

    public ProtoAdapter_GetInteractiveStatusRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetInteractiveStatusRequest.class);
    }

    @Override
    public int encodedSize(GetInteractiveStatusRequest value) {
      // Example: room_id "r" costs 3 bytes (key, length and one character) and seq_id 7 costs 2
      // (key and a one-byte varint), giving 5 plus the unknown bytes when the other two fields are
      // null.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.seq_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.courseware_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.page_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetInteractiveStatusRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.seq_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.courseware_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.page_id);
      // Unknown bytes go last, after the four known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetInteractiveStatusRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may come in any order; a tag seen twice keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unknown tags still have to be read so the reader moves past their bytes; the reader
            // keeps them until the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage ends this message and returns the unknown bytes collected
      // while reading it.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetInteractiveStatusRequest redact(GetInteractiveStatusRequest value) {
      Builder builder = value.newBuilder();
      // All four fields are kept; only the unknown bytes are cleared.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
