/*
 * Wraps a single StatusType in an immutable protobuf message with a Builder and a nested adapter.
 * decode starts from a Builder set to StatusTypeUnknown, so a message without tag 1 reads as
 * unknown rather than null. A status number with no constant is preserved as unknown bytes under
 * tag 1, which encode writes back after the known field.
 */
package edu.drariza.student.list;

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

public final class HandupStatus extends AndroidMessage<HandupStatus, HandupStatus.Builder> {
  public static final ProtoAdapter<HandupStatus> ADAPTER = new ProtoAdapter_HandupStatus();

  /**
   * Relies on ADAPTER being initialised first, which its earlier position guarantees.
   */
  public static final Parcelable.Creator<HandupStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from this value, so only direct construction can produce a null status.
   */
  public static final StatusType DEFAULT_STATUS = StatusType.StatusTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType status;

  public HandupStatus(StatusType status) {
    this(status, ByteString.EMPTY);
  }

  /**
   * No default is applied here, so a null status is kept and is left out of encoding and toString.
   */
  public HandupStatus(StatusType status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.status = status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.status = status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HandupStatus)) return false;
    HandupStatus o = (HandupStatus) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(status, o.status);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The cached hash folds the status's hash into the unknown-field hash with factor 37, using
      // 0 for null.
      result = result * 37 + (status != null ? status.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (status != null) builder.append(", status=").append(status);
    // A set status prints by its constant name, for example
    // "HandupStatus{status=StatusTypeEnable}"; with a null status the text is "HandupStatus{}".
    return builder.replace(0, 2, "HandupStatus{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HandupStatus, Builder> {
    public StatusType status;

    public Builder() {
      status = DEFAULT_STATUS;
    }

    public Builder status(StatusType status) {
      this.status = status;
      return this;
    }

    @Override
    public HandupStatus build() {
      return new HandupStatus(status, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HandupStatus extends ProtoAdapter<HandupStatus> {

    public ProtoAdapter_HandupStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, HandupStatus.class);
    }

    @Override
    public int encodedSize(HandupStatus value) {
      // A null status adds 0 here, matching encode writing nothing for it.
      return StatusType.ADAPTER.encodedSizeWithTag(1, value.status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HandupStatus value) throws IOException {
      StatusType.ADAPTER.encodeWithTag(writer, 1, value.status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HandupStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.status(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown number, for example 5, is kept as a varint unknown field under tag 1,
              // and status keeps the value it had before, StatusTypeUnknown if none.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public HandupStatus redact(HandupStatus value) {
      Builder builder = value.newBuilder();
      // Only the unknown bytes are dropped; status is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
