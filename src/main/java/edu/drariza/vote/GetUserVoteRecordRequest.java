/*
 * Requests one user's vote record by naming a room and a vote, both as strings, in a protobuf
 * message that Android can also parcel. Builder starts both ids at the empty string and the
 * adapter decodes by filling such a Builder, so an omitted id reads back as empty rather than
 * null. Encoding writes room_id under tag 1, vote_id under tag 2, then any retained unknown bytes,
 * and encodedSize adds the same three parts.
 */
package edu.drariza.vote;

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

public final class GetUserVoteRecordRequest extends AndroidMessage<GetUserVoteRecordRequest, GetUserVoteRecordRequest.Builder> {
  public static final ProtoAdapter<GetUserVoteRecordRequest> ADAPTER = new ProtoAdapter_GetUserVoteRecordRequest();

  /**
   * This must stay after ADAPTER, because static initialisation is textual and newCreator needs
   * the adapter already set.
   */
  public static final Parcelable.Creator<GetUserVoteRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_VOTE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vote_id;

  public GetUserVoteRecordRequest(String room_id, String vote_id) {
    this(room_id, vote_id, ByteString.EMPTY);
  }

  /**
   * The ids are taken as given. A null id is skipped when encoding and printing, and it hashes as
   * 0.
   */
  public GetUserVoteRecordRequest(String room_id, String vote_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.vote_id = vote_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.vote_id = vote_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserVoteRecordRequest)) return false;
    GetUserVoteRecordRequest o = (GetUserVoteRecordRequest) other;
    // Equality requires matching unknown bytes and matching ids; Internal.equals lets two null ids
    // compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(vote_id, o.vote_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // An empty String hashes to 0, so a request with both ids empty and no unknown bytes hashes
      // to the unknown-fields hash times 1369.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (vote_id != null ? vote_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (vote_id != null) builder.append(", vote_id=").append(vote_id);
    // For example, room_id r1 with vote_id null prints GetUserVoteRecordRequest{room_id=r1}. An
    // empty id is still printed, as vote_id=, because only null is skipped.
    return builder.replace(0, 2, "GetUserVoteRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserVoteRecordRequest, Builder> {
    public String room_id;
    public String vote_id;

    public Builder() {
      // Decode starts from these values, so a request missing either tag decodes with that id as
      // the empty string.
      room_id = DEFAULT_ROOM_ID;
      vote_id = DEFAULT_VOTE_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder vote_id(String vote_id) {
      this.vote_id = vote_id;
      return this;
    }

    @Override
    public GetUserVoteRecordRequest build() {
      return new GetUserVoteRecordRequest(room_id, vote_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserVoteRecordRequest extends ProtoAdapter<GetUserVoteRecordRequest> {

    public ProtoAdapter_GetUserVoteRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserVoteRecordRequest.class);
    }

    @Override
    public int encodedSize(GetUserVoteRecordRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.vote_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserVoteRecordRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.vote_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserVoteRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If the same tag arrives twice, the builder setter overwrites the earlier id, so the
          // last value wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.vote_id(ProtoAdapter.STRING.decode(reader)); break;
          // Tags other than 1 and 2 are buffered by the reader and returned through
          // endMessageAndGetUnknownFields below.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserVoteRecordRequest redact(GetUserVoteRecordRequest value) {
      // Both ids are kept because neither is marked for redaction; only the unknown bytes are
      // dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
