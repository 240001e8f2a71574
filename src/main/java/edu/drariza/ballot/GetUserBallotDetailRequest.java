/*
 * Defines an immutable protobuf message that holds two string identifiers, along with its Builder
 * and a Wire adapter that encodes, decodes and redacts it. Decoding fills a Builder that starts
 * both identifiers as empty strings, then builds the message with any skipped tags attached as
 * unknown bytes. Encoding writes tag 1 and tag 2 and then those unknown bytes, so a decode and
 * re-encode keeps every field. ADAPTER is also passed to the superclass and used by CREATOR to
 * parcel the message on Android.
 */
package edu.drariza.ballot;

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

public final class GetUserBallotDetailRequest extends AndroidMessage<GetUserBallotDetailRequest, GetUserBallotDetailRequest.Builder> {
  /**
   * Needs to come before CREATOR, because static fields initialize top to bottom and CREATOR reads
   * this one.
   */
  public static final ProtoAdapter<GetUserBallotDetailRequest> ADAPTER = new ProtoAdapter_GetUserBallotDetailRequest();

  public static final Parcelable.Creator<GetUserBallotDetailRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Applied only by the Builder constructor; the public constructors store null arguments as
   * given.
   */
  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_BALLOT_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ballot_id;

  public GetUserBallotDetailRequest(String room_id, String ballot_id) {
    this(room_id, ballot_id, ByteString.EMPTY);
  }

  /**
   * Stores the unknown bytes with the superclass; the two-argument constructor uses an empty
   * ByteString.
   */
  public GetUserBallotDetailRequest(String room_id, String ballot_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.ballot_id = ballot_id;
  }

  @Override
  public Builder newBuilder() {
    // Copies both identifiers and the unknown bytes, so an unchanged builder rebuilds an equal
    // message.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.ballot_id = ballot_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserBallotDetailRequest)) return false;
    GetUserBallotDetailRequest o = (GetUserBallotDetailRequest) other;
    // Unknown bytes are part of equality, so identical identifiers with different retained unknown
    // fields compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(ballot_id, o.ballot_id);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in super.hashCode, where 0 means not computed; a genuine 0 hash is
    // recomputed each call. With unknown hash h0, the result is (h0*37 + hash(room_id))*37 +
    // hash(ballot_id), with null counting as 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (ballot_id != null ? ballot_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (ballot_id != null) builder.append(", ballot_id=").append(ballot_id);
    // replace(0, 2, ...) overwrites the first ", " with the class name. ballot_id "b7" alone gives
    // GetUserBallotDetailRequest{ballot_id=b7}, and no fields gives GetUserBallotDetailRequest{}.
    return builder.replace(0, 2, "GetUserBallotDetailRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserBallotDetailRequest, Builder> {
    public String room_id;
    public String ballot_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      ballot_id = DEFAULT_BALLOT_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder ballot_id(String ballot_id) {
      this.ballot_id = ballot_id;
      return this;
    }

    @Override
    public GetUserBallotDetailRequest build() {
      return new GetUserBallotDetailRequest(room_id, ballot_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserBallotDetailRequest extends ProtoAdapter<GetUserBallotDetailRequest> {

    public ProtoAdapter_GetUserBallotDetailRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserBallotDetailRequest.class);
    }

    @Override
    public int encodedSize(GetUserBallotDetailRequest value) {
      // Has to match the bytes encode writes: both tagged strings plus the retained unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ballot_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserBallotDetailRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ballot_id);
      // Appends unknown bytes after the known tags so they are not lost on re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserBallotDetailRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag gives -1 once this message's bytes are used up; duplicate tags leave the last
      // value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.ballot_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader records the bytes of any tag other than 1 or 2 for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // Uses the token from beginMessage to end this message and collect the skipped bytes.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserBallotDetailRequest redact(GetUserBallotDetailRequest value) {
      Builder builder = value.newBuilder();
      // Only the unknown bytes are removed; both identifiers stay.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
