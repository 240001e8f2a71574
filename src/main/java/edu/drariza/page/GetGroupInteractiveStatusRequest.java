/*
 * Describes a request made of a room id, a SyncDataType value and a repeated list of GroupInfo
 * messages, modelled as a Wire protobuf message with a Builder and a private adapter. A Builder
 * starts from the empty room id, SyncDataTypeUnknown and an empty list. build hands these values
 * to the constructor along with any unknown bytes, and newBuilder reverses the step with a mutable
 * copy of the list. ADAPTER serializes the message and also backs CREATOR for Android parceling.
 * On decode, it turns unrecognised SyncDataType numbers into unknown fields instead of errors.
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

public final class GetGroupInteractiveStatusRequest extends AndroidMessage<GetGroupInteractiveStatusRequest, GetGroupInteractiveStatusRequest.Builder> {
  /**
   * A shared adapter used for encoding and decoding and read by CREATOR; it has to be initialised
   * before CREATOR, which is created from it.
   */
  public static final ProtoAdapter<GetGroupInteractiveStatusRequest> ADAPTER = new ProtoAdapter_GetGroupInteractiveStatusRequest();

  public static final Parcelable.Creator<GetGroupInteractiveStatusRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  /**
   * Builder default, so a decoded message lacking tag 2 gets SyncDataTypeUnknown rather than null;
   * the constructors can still be given null directly.
   */
  public static final SyncDataType DEFAULT_SYNC_DATA_TYPE = SyncDataType.SyncDataTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.SyncDataType#ADAPTER"
  )
  public final SyncDataType sync_data_type;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.GroupInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupInfo> group_list;

  public GetGroupInteractiveStatusRequest(String room_id, SyncDataType sync_data_type, List<GroupInfo> group_list) {
    this(room_id, sync_data_type, group_list, ByteString.EMPTY);
  }

  public GetGroupInteractiveStatusRequest(String room_id, SyncDataType sync_data_type, List<GroupInfo> group_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.sync_data_type = sync_data_type;
    // The group list is stored as an unmodifiable copy; room_id and sync_data_type are stored
    // unchanged.
    this.group_list = Internal.immutableCopyOf("group_list", group_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.sync_data_type = sync_data_type;
    builder.group_list = Internal.copyOf(group_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetGroupInteractiveStatusRequest)) return false;
    GetGroupInteractiveStatusRequest o = (GetGroupInteractiveStatusRequest) other;
    // Unknown bytes count toward equality, and group_list is compared in order, so the same groups
    // in a different order are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(sync_data_type, o.sync_data_type)
        && group_list.equals(o.group_list);
  }

  @Override
  public int hashCode() {
    // Cached in the base-class field after the first computation; 0 means it has not been computed
    // yet.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (sync_data_type != null ? sync_data_type.hashCode() : 0);
      result = result * 37 + group_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (sync_data_type != null) builder.append(", sync_data_type=").append(sync_data_type);
    // Example: room_id "r1", a null sync_data_type and an empty list give ", room_id=r1", which
    // the replace turns into "GetGroupInteractiveStatusRequest{room_id=r1}".
    if (!group_list.isEmpty()) builder.append(", group_list=").append(group_list);
    return builder.replace(0, 2, "GetGroupInteractiveStatusRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetGroupInteractiveStatusRequest, Builder> {
    public String room_id;
    public SyncDataType sync_data_type;
    public List<GroupInfo> group_list;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      sync_data_type = DEFAULT_SYNC_DATA_TYPE;
      // decode appends each GroupInfo directly into this list, so it starts out as an empty
      // mutable list.
      group_list = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder sync_data_type(SyncDataType sync_data_type) {
      this.sync_data_type = sync_data_type;
      return this;
    }

    public Builder group_list(List<GroupInfo> group_list) {
      // Null GroupInfo entries are refused here. The list is then kept by reference, so later
      // edits to that same list change what build copies.
      Internal.checkElementsNotNull(group_list);
      this.group_list = group_list;
      return this;
    }

    @Override
    public GetGroupInteractiveStatusRequest build() {
      return new GetGroupInteractiveStatusRequest(room_id, sync_data_type, group_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetGroupInteractiveStatusRequest extends ProtoAdapter<GetGroupInteractiveStatusRequest> {

    public ProtoAdapter_GetGroupInteractiveStatusRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetGroupInteractiveStatusRequest.class);
    }

    @Override
    public int encodedSize(GetGroupInteractiveStatusRequest value) {
      // Example for tag 1 with room_id "r1": one key byte, one length byte and two data bytes, 4
      // in total. Tag 2 is sized by SyncDataType.ADAPTER, and each GroupInfo adds its own tag-3
      // record.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + SyncDataType.ADAPTER.encodedSizeWithTag(2, value.sync_data_type)
          + GroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.group_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetGroupInteractiveStatusRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      // Fields go out in tag order 1, 2, 3, followed by the unknown bytes; a null field writes
      // nothing.
      SyncDataType.ADAPTER.encodeWithTag(writer, 2, value.sync_data_type);
      GroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.group_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetGroupInteractiveStatusRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              // An enum number with no matching SyncDataType constant throws here instead of
              // returning a value.
              builder.sync_data_type(SyncDataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is kept as an unknown varint with tag 2, so it is written again on
              // encode while sync_data_type stays at its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-3 record decodes one GroupInfo, which is appended in arrival order.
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
    public GetGroupInteractiveStatusRequest redact(GetGroupInteractiveStatusRequest value) {
      Builder builder = value.newBuilder();
      // Each GroupInfo is redacted through its own adapter; room_id and sync_data_type pass
      // through unchanged and the unknown bytes are removed.
      Internal.redactElements(builder.group_list, GroupInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
