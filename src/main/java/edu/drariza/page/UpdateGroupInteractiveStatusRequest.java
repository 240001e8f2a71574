/*
 * Requests an update to a room's group interactive status as a Wire protobuf message: tag 1 is
 * room_id, tag 2 a nested GroupInteractiveStatusInfo, and tag 3 a repeated list of GroupInfo. The
 * message holds an immutable copy of the list, while newBuilder() hands out a mutable copy so
 * edits never reach the message. ADAPTER encodes the fields in tag order, then the unknown fields.
 * Decoding appends one list element per tag-3 record, and redact passes both the nested status and
 * every list element through their own adapters.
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
import edu.drariza.common.GroupInfo;
import java.io.IOException;
import java.util.List;
import okio.ByteString;

public final class UpdateGroupInteractiveStatusRequest extends AndroidMessage<UpdateGroupInteractiveStatusRequest, UpdateGroupInteractiveStatusRequest.Builder> {
  public static final ProtoAdapter<UpdateGroupInteractiveStatusRequest> ADAPTER = new ProtoAdapter_UpdateGroupInteractiveStatusRequest();

  public static final Parcelable.Creator<UpdateGroupInteractiveStatusRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.GroupInteractiveStatusInfo#ADAPTER"
  )
  public final GroupInteractiveStatusInfo status;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.GroupInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupInfo> group_list;

  public UpdateGroupInteractiveStatusRequest(String room_id, GroupInteractiveStatusInfo status, List<GroupInfo> group_list) {
    this(room_id, status, group_list, ByteString.EMPTY);
  }

  public UpdateGroupInteractiveStatusRequest(String room_id, GroupInteractiveStatusInfo status, List<GroupInfo> group_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.status = status;
    // The list is copied into an immutable list, so a caller changing its own list after
    // construction cannot alter the message.
    this.group_list = Internal.immutableCopyOf("group_list", group_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.status = status;
    // The builder gets its own mutable copy, so adding to or redacting builder.group_list leaves
    // this message's list untouched.
    builder.group_list = Internal.copyOf(group_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateGroupInteractiveStatusRequest)) return false;
    UpdateGroupInteractiveStatusRequest o = (UpdateGroupInteractiveStatusRequest) other;
    // group_list is compared and hashed without a null check. The code relies on the constructor
    // having stored a non-null list.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(status, o.status)
        && group_list.equals(o.group_list);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + group_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (status != null) builder.append(", status=").append(status);
    // An empty list is left out, so a request with only room_id set prints just
    // "UpdateGroupInteractiveStatusRequest{room_id=...}".
    if (!group_list.isEmpty()) builder.append(", group_list=").append(group_list);
    return builder.replace(0, 2, "UpdateGroupInteractiveStatusRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateGroupInteractiveStatusRequest, Builder> {
    public String room_id;
    public GroupInteractiveStatusInfo status;
    public List<GroupInfo> group_list;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      // The list starts out empty and mutable, because decode appends to it directly.
      group_list = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder status(GroupInteractiveStatusInfo status) {
      this.status = status;
      return this;
    }

    public Builder group_list(List<GroupInfo> group_list) {
      // The elements are checked, but the caller's list object is stored as is. Later changes to
      // that list show up in the builder until build() copies it.
      Internal.checkElementsNotNull(group_list);
      this.group_list = group_list;
      return this;
    }

    @Override
    public UpdateGroupInteractiveStatusRequest build() {
      return new UpdateGroupInteractiveStatusRequest(room_id, status, group_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateGroupInteractiveStatusRequest extends ProtoAdapter<UpdateGroupInteractiveStatusRequest> {

    public ProtoAdapter_UpdateGroupInteractiveStatusRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateGroupInteractiveStatusRequest.class);
    }

    @Override
    public int encodedSize(UpdateGroupInteractiveStatusRequest value) {
      // The repeated adapter sums the size of every element with its tag, and this total must
      // equal what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + GroupInteractiveStatusInfo.ADAPTER.encodedSizeWithTag(2, value.status)
          + GroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.group_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateGroupInteractiveStatusRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      GroupInteractiveStatusInfo.ADAPTER.encodeWithTag(writer, 2, value.status);
      GroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.group_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateGroupInteractiveStatusRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.status(GroupInteractiveStatusInfo.ADAPTER.decode(reader)); break;
          // Each tag-3 record adds one element, so three records in the bytes give a list of
          // three, in the order they appear on the wire.
          case 3: builder.group_list.add(GroupInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateGroupInteractiveStatusRequest redact(UpdateGroupInteractiveStatusRequest value) {
      Builder builder = value.newBuilder();
      // The nested status, when present, is replaced by its own redacted form.
      if (builder.status != null) builder.status = GroupInteractiveStatusInfo.ADAPTER.redact(builder.status);
      // Elements are redacted in place inside the builder's copy of the list, not in the original
      // message's list.
      Internal.redactElements(builder.group_list, GroupInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
