/*
 * Defines an immutable protobuf message that holds two string identifiers and a list of int32
 * option numbers, along with its Builder and a Wire adapter. Decoding appends each tag-3 value to
 * the Builder's list in the order read, then build() passes that list to the constructor, which
 * stores an immutable copy. Encoding writes the identifiers and one entry per list element,
 * followed by any retained unknown bytes. Because the stored list is never null, equals, hashCode
 * and toString use it without null checks.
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
import java.util.List;
import okio.ByteString;

public final class SubmitBallotRequest extends AndroidMessage<SubmitBallotRequest, SubmitBallotRequest.Builder> {
  /**
   * Must be set before CREATOR, which captures it during static initialization.
   */
  public static final ProtoAdapter<SubmitBallotRequest> ADAPTER = new ProtoAdapter_SubmitBallotRequest();

  public static final Parcelable.Creator<SubmitBallotRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Used only by the Builder constructor. The list has no default constant; the Builder starts it
   * as a new empty mutable list instead.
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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> select_options;

  /**
   * Supplies an empty ByteString for unknown fields; the list is copied as in the four-argument
   * form.
   */
  public SubmitBallotRequest(String room_id, String ballot_id, List<Integer> select_options) {
    this(room_id, ballot_id, select_options, ByteString.EMPTY);
  }

  public SubmitBallotRequest(String room_id, String ballot_id, List<Integer> select_options, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.ballot_id = ballot_id;
    // Keeps an immutable copy, so later changes to the caller's list do not reach this message.
    this.select_options = Internal.immutableCopyOf("select_options", select_options);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.ballot_id = ballot_id;
    // Gives the builder its own mutable copy, so appending to builder.select_options leaves this
    // message's immutable list untouched.
    builder.select_options = Internal.copyOf(select_options);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitBallotRequest)) return false;
    SubmitBallotRequest o = (SubmitBallotRequest) other;
    // The list is compared element by element in order, so [1, 2] and [2, 1] are different
    // selections.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(ballot_id, o.ballot_id)
        && select_options.equals(o.select_options);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    // Cached in super.hashCode, with 0 meaning not computed. With unknown hash h0 the result is
    // ((h0*37 + hash(room_id))*37 + hash(ballot_id))*37 + select_options.hashCode(), and the list
    // hash depends on element order.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (ballot_id != null ? ballot_id.hashCode() : 0);
      result = result * 37 + select_options.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (ballot_id != null) builder.append(", ballot_id=").append(ballot_id);
    // An empty list is left out of the text the way a null field would be. Selections [3] alone
    // give SubmitBallotRequest{select_options=[3]}.
    if (!select_options.isEmpty()) builder.append(", select_options=").append(select_options);
    return builder.replace(0, 2, "SubmitBallotRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitBallotRequest, Builder> {
    public String room_id;
    public String ballot_id;
    public List<Integer> select_options;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      ballot_id = DEFAULT_BALLOT_ID;
      // Starts with a mutable list because decode adds elements to it directly instead of going
      // through the setter.
      select_options = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder ballot_id(String ballot_id) {
      this.ballot_id = ballot_id;
      return this;
    }

    public Builder select_options(List<Integer> select_options) {
      // Every element must be non-null; a null element is rejected here rather than at encode
      // time. The list itself is kept by reference, so changes made to it before build() still
      // count.
      Internal.checkElementsNotNull(select_options);
      this.select_options = select_options;
      return this;
    }

    @Override
    public SubmitBallotRequest build() {
      return new SubmitBallotRequest(room_id, ballot_id, select_options, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitBallotRequest extends ProtoAdapter<SubmitBallotRequest> {

    public ProtoAdapter_SubmitBallotRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitBallotRequest.class);
    }

    @Override
    public int encodedSize(SubmitBallotRequest value) {
      // The repeated adapter sizes one tagged entry per element. For [2, 5] that is two tag-3
      // varints. Encode below has to produce the same byte count.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ballot_id)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.select_options)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitBallotRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ballot_id);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.select_options);
      // Unknown bytes follow the known tags so a decoded request re-encodes with them intact.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitBallotRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Runs until nextTag returns -1. Unlike the single-valued tags, a repeated tag 3 adds to the
      // list rather than replacing it.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.ballot_id(ProtoAdapter.STRING.decode(reader)); break;
          // Appends each decoded value to the builder's list, so the order of selections on the
          // wire is the order in the message.
          case 3: builder.select_options.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skips tags other than 1 to 3; the reader keeps their bytes for the end of the
            // message.
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the level opened by beginMessage and adds the skipped bytes to the builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitBallotRequest redact(SubmitBallotRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown bytes are dropped; the identifiers and the selected options are kept as they
      // are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
