/*
 * Carries a request for team statistics: one room id string and a repeated list of group id
 * strings. It is an immutable Wire protobuf message that is also an Android Parcelable. The
 * Builder collects the values, and build hands them to the full constructor. The private adapter
 * writes tag 1, then every tag-2 entry, then the unknown bytes; decode rebuilds a message by
 * feeding tags into a fresh Builder. Unknown fields are kept through copies, equality and hashing,
 * and only redact removes them.
 */
package edu.drariza.pk;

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

public final class GetTeamStatisticsRequest extends AndroidMessage<GetTeamStatisticsRequest, GetTeamStatisticsRequest.Builder> {
  /**
   * The single codec, used by the constructor, by CREATOR for parcelling, and for encoding and
   * decoding.
   */
  public static final ProtoAdapter<GetTeamStatisticsRequest> ADAPTER = new ProtoAdapter_GetTeamStatisticsRequest();

  public static final Parcelable.Creator<GetTeamStatisticsRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * * 班课id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * * 小组id列表
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> group_id_list;

  /**
   * Convenience constructor for a message with no unknown fields.
   */
  public GetTeamStatisticsRequest(String room_id, List<String> group_id_list) {
    this(room_id, group_id_list, ByteString.EMPTY);
  }

  public GetTeamStatisticsRequest(String room_id, List<String> group_id_list,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    // Copies the ids into an immutable list and rejects a null list; room_id alone may be null.
    this.group_id_list = Internal.immutableCopyOf("group_id_list", group_id_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    // A mutable copy, so the builder can add or remove ids without affecting this message.
    builder.group_id_list = Internal.copyOf(group_id_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetTeamStatisticsRequest)) return false;
    GetTeamStatisticsRequest o = (GetTeamStatisticsRequest) other;
    // The messages are equal only when the unknown bytes, room_id (two nulls count as equal) and
    // the id lists, in order, all match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && group_id_list.equals(o.group_id_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; for
    // example, an unknown-field hash h, a room_id hash r and a list hash l give (h * 37 + r) * 37
    // + l.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + group_id_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // An empty id list is left out, so a message holding only room_id "a" prints
    // GetTeamStatisticsRequest{room_id=a}.
    if (!group_id_list.isEmpty()) builder.append(", group_id_list=").append(group_id_list);
    return builder.replace(0, 2, "GetTeamStatisticsRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetTeamStatisticsRequest extends ProtoAdapter<GetTeamStatisticsRequest> {
    public ProtoAdapter_GetTeamStatisticsRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetTeamStatisticsRequest.class);
    }

    @Override
    public int encodedSize(GetTeamStatisticsRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.group_id_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetTeamStatisticsRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      // Each id is written as its own tag-2 string field, in list order.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.group_id_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetTeamStatisticsRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // Every tag-2 string is appended to the list, so repeated ids stay as duplicates in
          // arrival order.
          case 2: builder.group_id_list.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped, and their bytes are gathered for
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetTeamStatisticsRequest redact(GetTeamStatisticsRequest value) {
      // No field is marked redacted, so redaction only removes the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetTeamStatisticsRequest, Builder> {
    public String room_id;

    public List<String> group_id_list;

    public Builder() {
      // On decode, absent fields keep these starting values: an empty room_id and an empty list.
      room_id = "";
      group_id_list = Internal.newMutableList();
    }

    /**
     * * 班课id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * * 小组id列表
     */
    public Builder group_id_list(List<String> group_id_list) {
      // Rejects null entries; the list is stored as given and is copied only by build.
      Internal.checkElementsNotNull(group_id_list);
      this.group_id_list = group_id_list;
      return this;
    }

    @Override
    public GetTeamStatisticsRequest build() {
      return new GetTeamStatisticsRequest(room_id, group_id_list, super.buildUnknownFields());
    }
  }
}
