/*
 * Holds one user's ballot choices as an immutable protobuf message with a single repeated integer
 * field, and converts it to and from the wire format. Construction stores an immutable version of
 * the list, while newBuilder hands back a mutable copy for editing. Decoding appends each tag-1
 * value to the Builder's list in the order read, and unrecognized tags are kept and written back
 * on encode.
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

public final class UserBallotRecord extends AndroidMessage<UserBallotRecord, UserBallotRecord.Builder> {
  public static final ProtoAdapter<UserBallotRecord> ADAPTER = new ProtoAdapter_UserBallotRecord();

  public static final Parcelable.Creator<UserBallotRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Never null in a constructed message: the constructor rejects a null list, and a record with no
   * tag-1 data decodes to an empty list.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> select_options;

  public UserBallotRecord(List<Integer> select_options) {
    this(select_options, ByteString.EMPTY);
  }

  public UserBallotRecord(List<Integer> select_options, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Storing an immutable version means later changes to the caller's list do not show in this
    // message.
    this.select_options = Internal.immutableCopyOf("select_options", select_options);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy, so appends and edits through the Builder work without touching this record.
    builder.select_options = Internal.copyOf(select_options);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserBallotRecord)) return false;
    UserBallotRecord o = (UserBallotRecord) other;
    // List equality depends on order, so selections [1, 2] and [2, 1] make different records.
    return unknownFields().equals(o.unknownFields())
        && select_options.equals(o.select_options);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + select_options.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out, giving UserBallotRecord{} for a record with no selections.
    if (!select_options.isEmpty()) builder.append(", select_options=").append(select_options);
    return builder.replace(0, 2, "UserBallotRecord{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserBallotRecord, Builder> {
    public List<Integer> select_options;

    public Builder() {
      select_options = Internal.newMutableList();
    }

    public Builder select_options(List<Integer> select_options) {
      // Rejects a list holding null; the list is kept by reference here and only copied when build
      // runs.
      Internal.checkElementsNotNull(select_options);
      this.select_options = select_options;
      return this;
    }

    @Override
    public UserBallotRecord build() {
      return new UserBallotRecord(select_options, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserBallotRecord extends ProtoAdapter<UserBallotRecord> {

    public ProtoAdapter_UserBallotRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, UserBallotRecord.class);
    }

    @Override
    public int encodedSize(UserBallotRecord value) {
      // The repeated adapter sizes each element with its tag, so an empty list adds nothing beyond
      // the unknown bytes.
      return ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(1, value.select_options)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserBallotRecord value) throws IOException {
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 1, value.select_options);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserBallotRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record adds one element, so duplicate values are kept and order follows the
          // input.
          case 1: builder.select_options.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserBallotRecord redact(UserBallotRecord value) {
      Builder builder = value.newBuilder();
      // With no field to redact, redaction only drops the unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
