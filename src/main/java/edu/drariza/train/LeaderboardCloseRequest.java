/*
 * Carries a room id and a train id, protobuf tags 1 and 2, in a request message that ADAPTER
 * encodes and decodes and CREATOR passes through Android parcels. Messages are built either
 * through the constructors, which accept null ids, or through Builder, whose fields start as empty
 * strings. The adapter's decode reads tags into a fresh Builder, so a field absent from the input
 * stays an empty string. Unrecognised tags are kept as unknown fields, which encode writes back
 * after the two ids.
 */
package edu.drariza.train;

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

public final class LeaderboardCloseRequest extends AndroidMessage<LeaderboardCloseRequest, LeaderboardCloseRequest.Builder> {
  public static final ProtoAdapter<LeaderboardCloseRequest> ADAPTER = new ProtoAdapter_LeaderboardCloseRequest();

  public static final Parcelable.Creator<LeaderboardCloseRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Default values for the two ids; the Builder starts from the same empty strings.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_TRAIN_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String train_id;

  public LeaderboardCloseRequest(String room_id, String train_id) {
    this(room_id, train_id, ByteString.EMPTY);
  }

  /**
   * Null ids are accepted as they stand; equals, hashCode and toString all handle null.
   */
  public LeaderboardCloseRequest(String room_id, String train_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.train_id = train_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.train_id = train_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LeaderboardCloseRequest)) return false;
    LeaderboardCloseRequest o = (LeaderboardCloseRequest) other;
    // Unknown fields take part in equality, so two messages with equal ids but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(train_id, o.train_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Fields fold in with multiplier 37, and null counts as 0. For example, with an
      // unknown-field hash h0 and both ids null, the result is h0*37*37.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (train_id != null ? train_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null ids are left out of the text; with both null the result is "LeaderboardCloseRequest{}".
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (train_id != null) builder.append(", train_id=").append(train_id);
    return builder.replace(0, 2, "LeaderboardCloseRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LeaderboardCloseRequest, Builder> {
    public String room_id;

    public String train_id;

    public Builder() {
      room_id = "";
      train_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder train_id(String train_id) {
      this.train_id = train_id;
      return this;
    }

    @Override
    public LeaderboardCloseRequest build() {
      return new LeaderboardCloseRequest(room_id, train_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LeaderboardCloseRequest extends ProtoAdapter<LeaderboardCloseRequest> {
    public ProtoAdapter_LeaderboardCloseRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, LeaderboardCloseRequest.class);
    }

    @Override
    public int encodedSize(LeaderboardCloseRequest value) {
      // The order of writes in encode() sets the byte layout whose size this sum must match
      // exactly.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.train_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LeaderboardCloseRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.train_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LeaderboardCloseRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last room id in the input wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.train_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LeaderboardCloseRequest redact(LeaderboardCloseRequest value) {
      Builder builder = value.newBuilder();
      // Clearing unknown fields is the only change; both ids survive redaction unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
