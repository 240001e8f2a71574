/*
 * Requests several pages at once as a protobuf message carrying a room id, a courseware id and a
 * list of page ids. The message keeps an unmodifiable copy of the id list, while the Builder holds
 * a mutable one that decoding appends to, one element per tag 3 record. Encoding writes the room
 * id, the courseware id, each page id in list order and then the unrecognised bytes. The order of
 * page ids therefore survives a round trip.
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
import java.util.List;
import okio.ByteString;

public final class MGetPageRequest extends AndroidMessage<MGetPageRequest, MGetPageRequest.Builder> {
  public static final ProtoAdapter<MGetPageRequest> ADAPTER = new ProtoAdapter_MGetPageRequest();

  public static final Parcelable.Creator<MGetPageRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_COURSEWARE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  /**
   * Protobuf strings cannot be packed, so each page id is written as its own tag 3 record.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> page_id_list;

  public MGetPageRequest(String room_id, String courseware_id, List<String> page_id_list) {
    this(room_id, courseware_id, page_id_list, ByteString.EMPTY);
  }

  public MGetPageRequest(String room_id, String courseware_id, List<String> page_id_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.courseware_id = courseware_id;
    // The list is copied into an unmodifiable one, and a null list or null element is rejected, so
    // the field is never null afterwards.
    this.page_id_list = Internal.immutableCopyOf("page_id_list", page_id_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.courseware_id = courseware_id;
    // The Builder gets its own mutable copy, so adding ids to it leaves this request unchanged.
    builder.page_id_list = Internal.copyOf(page_id_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MGetPageRequest)) return false;
    MGetPageRequest o = (MGetPageRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(courseware_id, o.courseware_id)
        && page_id_list.equals(o.page_id_list);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      // The list hash is order-sensitive like equals, and it needs no null guard because the
      // constructor never leaves the list null.
      result = result * 37 + page_id_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    // An empty list is left out of the text.
    if (!page_id_list.isEmpty()) builder.append(", page_id_list=").append(page_id_list);
    return builder.replace(0, 2, "MGetPageRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MGetPageRequest, Builder> {
    public String room_id;
    public String courseware_id;
    public List<String> page_id_list;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      courseware_id = DEFAULT_COURSEWARE_ID;
      // A fresh mutable list lets decode append ids one at a time.
      page_id_list = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    public Builder page_id_list(List<String> page_id_list) {
      // Null elements are rejected, but the caller's list is kept as is until build copies it.
      Internal.checkElementsNotNull(page_id_list);
      this.page_id_list = page_id_list;
      return this;
    }

    @Override
    public MGetPageRequest build() {
      return new MGetPageRequest(room_id, courseware_id, page_id_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MGetPageRequest extends ProtoAdapter<MGetPageRequest> {

    public ProtoAdapter_MGetPageRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, MGetPageRequest.class);
    }

    @Override
    public int encodedSize(MGetPageRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.courseware_id)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.page_id_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MGetPageRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.courseware_id);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.page_id_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MGetPageRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each record is appended, so duplicates are kept: two records of "p1" give two entries.
          case 3: builder.page_id_list.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MGetPageRequest redact(MGetPageRequest value) {
      Builder builder = value.newBuilder();
      // Redaction keeps both ids and the page list and drops only the unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
