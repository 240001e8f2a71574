/*
 * Carries a single room id at tag 1 as a Wire protobuf message. The nested Builder starts room_id
 * at the empty string. The private adapter encodes the field followed by any preserved unknown
 * bytes, and it decodes by filling a Builder, so unrecognised tags are kept instead of dropped.
 * The same adapter backs both the Parcelable CREATOR and the superclass.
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

public final class SettleCompetitionRequest extends AndroidMessage<SettleCompetitionRequest, SettleCompetitionRequest.Builder> {
  /**
   * Declared ahead of CREATOR since static fields initialise in order and newCreator needs this
   * adapter already set.
   */
  public static final ProtoAdapter<SettleCompetitionRequest> ADAPTER = new ProtoAdapter_SettleCompetitionRequest();

  public static final Parcelable.Creator<SettleCompetitionRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Passes room_id through as given, null included; it is not replaced with DEFAULT_ROOM_ID.
   */
  public SettleCompetitionRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public SettleCompetitionRequest(String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SettleCompetitionRequest)) return false;
    SettleCompetitionRequest o = (SettleCompetitionRequest) other;
    // Equality needs matching unknown-field bytes as well as a null-safe match on room_id.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not computed yet. The result is the
    // unknown fields' hash times 37 plus room_id's hash, with 0 for a null room_id.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // The leading ", " of the only possible entry is replaced by the prefix, giving
    // SettleCompetitionRequest{room_id=r1}, or SettleCompetitionRequest{} when room_id is null.
    return builder.replace(0, 2, "SettleCompetitionRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SettleCompetitionRequest, Builder> {
    public String room_id;

    /**
     * Matches DEFAULT_ROOM_ID, so a decoded message without tag 1 has room_id "" rather than null.
     */
    public Builder() {
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public SettleCompetitionRequest build() {
      return new SettleCompetitionRequest(room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SettleCompetitionRequest extends ProtoAdapter<SettleCompetitionRequest> {
    public ProtoAdapter_SettleCompetitionRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SettleCompetitionRequest.class);
    }

    @Override
    public int encodedSize(SettleCompetitionRequest value) {
      // Has to equal the byte count encode writes: field 1 plus the raw unknown fields.
      return STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SettleCompetitionRequest value) throws IOException {
      STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SettleCompetitionRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(STRING.decode(reader)); break;
          // Any tag other than 1 is skipped here and later returned by
          // endMessageAndGetUnknownFields, which attaches it to the builder.
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SettleCompetitionRequest redact(SettleCompetitionRequest value) {
      // Only the unknown fields are dropped; room_id is kept as is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
