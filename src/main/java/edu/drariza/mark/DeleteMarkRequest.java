/*
 * Asks for marks in a room to be deleted, as an immutable Wire protobuf message with a room_id
 * string in field 1 and a repeated list of mark ID strings in field 2. The constructor keeps an
 * immutable copy of the list, while Builder holds a mutable one. newBuilder copies the list again,
 * so editing a builder never changes the message it came from. ADAPTER writes each list element as
 * its own field-2 entry and on decode appends them in arrival order, so order and duplicates
 * survive a round trip. Unknown tags are preserved, and CREATOR parcels through ADAPTER.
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
import java.util.List;

import okio.ByteString;

public final class DeleteMarkRequest extends AndroidMessage<DeleteMarkRequest, DeleteMarkRequest.Builder> {
  public static final ProtoAdapter<DeleteMarkRequest> ADAPTER = new ProtoAdapter_DeleteMarkRequest();

  public static final Parcelable.Creator<DeleteMarkRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * 教室ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 要删除的标注ID列表
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> mark_id;

  public DeleteMarkRequest(String room_id, List<String> mark_id) {
    this(room_id, mark_id, ByteString.EMPTY);
  }

  public DeleteMarkRequest(String room_id, List<String> mark_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    // The message keeps its own unmodifiable copy, so later changes to the list passed in do not
    // show through.
    this.mark_id = Internal.immutableCopyOf("mark_id", mark_id);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    // The builder receives a fresh mutable copy, so decode-style appends or edits on it leave this
    // message untouched.
    builder.mark_id = Internal.copyOf(mark_id);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DeleteMarkRequest)) return false;
    DeleteMarkRequest o = (DeleteMarkRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && mark_id.equals(o.mark_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + mark_id.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // An empty list is left out of the text, so an empty list and a missing list print the same.
    if (!mark_id.isEmpty()) builder.append(", mark_id=").append(mark_id);
    return builder.replace(0, 2, "DeleteMarkRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_DeleteMarkRequest extends ProtoAdapter<DeleteMarkRequest> {
    public ProtoAdapter_DeleteMarkRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, DeleteMarkRequest.class);;
    }

    @Override
    public int encodedSize(DeleteMarkRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.mark_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DeleteMarkRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.mark_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DeleteMarkRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 entry is appended, so two entries "a" then "b" decode to ["a","b"], and a
          // repeated "a" is kept twice.
          case 2: builder.mark_id.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DeleteMarkRequest redact(DeleteMarkRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<DeleteMarkRequest, Builder> {
    public String room_id;

    public List<String> mark_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      // The list starts empty and mutable, which decode depends on when it appends.
      mark_id = Internal.newMutableList();
    }

    /**
     * 教室ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 要删除的标注ID列表
     */
    public Builder mark_id(List<String> mark_id) {
      // The check rejects null elements, but the caller's list object is stored as it is. Any
      // changes the caller makes to it before build() are included in the copy build() takes.
      Internal.checkElementsNotNull(mark_id);
      this.mark_id = mark_id;
      return this;
    }

    @Override
    public DeleteMarkRequest build() {
      // The constructor copies mark_id here, so the builder can keep being used without affecting
      // the built message.
      return new DeleteMarkRequest(room_id, mark_id, super.buildUnknownFields());
    }
  }
}
