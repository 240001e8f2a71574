/*
 * Holds an immutable protobuf request naming a room and a group by string id, plus any fields the
 * decoder did not recognise. Messages come from the Builder, whose fields start as empty strings,
 * or from ADAPTER, which reads tags 1 and 2 into a fresh Builder and keeps everything else as
 * unknown bytes. encode writes the same two tags and then writes those bytes back out.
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

import okio.ByteString;

public final class GetCurTeamRoundRequest extends AndroidMessage<GetCurTeamRoundRequest, GetCurTeamRoundRequest.Builder> {
  public static final ProtoAdapter<GetCurTeamRoundRequest> ADAPTER = new ProtoAdapter_GetCurTeamRoundRequest();

  public static final Parcelable.Creator<GetCurTeamRoundRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the Builder's starting values, so a decoded request without tag 1 or 2 reports an
   * empty string rather than null, although a message made with the plain constructor can still
   * hold null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_GROUP_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  public GetCurTeamRoundRequest(String room_id, String group_id) {
    this(room_id, group_id, ByteString.EMPTY);
  }

  public GetCurTeamRoundRequest(String room_id, String group_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.group_id = group_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.group_id = group_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetCurTeamRoundRequest)) return false;
    GetCurTeamRoundRequest o = (GetCurTeamRoundRequest) other;
    // Unknown fields take part in equality, so two requests with the same ids but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(group_id, o.group_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field with 0 meaning not computed, so a message
    // whose combined hash is 0 recomputes it on every call. A null id adds 0 after the multiply by
    // 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    // The leading comma and space written for the first present field is replaced by the class
    // name, giving for example GetCurTeamRoundRequest{room_id=r1, group_id=g1}.
    return builder.replace(0, 2, "GetCurTeamRoundRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetCurTeamRoundRequest, Builder> {
    public String room_id;

    public String group_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      group_id = DEFAULT_GROUP_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    @Override
    public GetCurTeamRoundRequest build() {
      // Unknown fields gathered through addUnknownFields, or collected while decoding, are
      // attached here at build time.
      return new GetCurTeamRoundRequest(room_id, group_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetCurTeamRoundRequest extends ProtoAdapter<GetCurTeamRoundRequest> {
    public ProtoAdapter_GetCurTeamRoundRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetCurTeamRoundRequest.class);
    }

    @Override
    public int encodedSize(GetCurTeamRoundRequest value) {
      // This must match what encode writes: both tags plus the retained unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetCurTeamRoundRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetCurTeamRoundRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.room_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            builder.group_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            // Any tag other than 1 or 2 is skipped here and returned as unknown bytes by
            // endMessageAndGetUnknownFields, so a sender's extra fields survive a decode and
            // re-encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetCurTeamRoundRequest redact(GetCurTeamRoundRequest value) {
      // Neither id field is redacted, so redaction here only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
