/*
 * Holds one optional audit room type as an immutable protobuf message under tag 1, with an adapter
 * that sizes, writes and reads it and an Android parcel creator built on that adapter. New values
 * come from Builder, or from newBuilder on an existing message. Decode fills a Builder from the
 * stream and then builds it. Bytes for tags the adapter does not handle, and room type numbers the
 * enum cannot map, are kept as unknown fields, so re-encoding carries them along.
 */
package edu.drariza.common;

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

public final class FsmAuditInfoData extends AndroidMessage<FsmAuditInfoData, FsmAuditInfoData.Builder> {
  /**
   * ADAPTER is declared before CREATOR because static fields initialize in textual order; swapping
   * them would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<FsmAuditInfoData> ADAPTER = new ProtoAdapter_FsmAuditInfoData();

  public static final Parcelable.Creator<FsmAuditInfoData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final FsmAuditRoomType DEFAULT_AUDIT_ROOM_TYPE = FsmAuditRoomType.FsmAuditRoomTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.FsmAuditRoomType#ADAPTER"
  )
  public final FsmAuditRoomType audit_room_type;

  public FsmAuditInfoData(FsmAuditRoomType audit_room_type) {
    this(audit_room_type, ByteString.EMPTY);
  }

  public FsmAuditInfoData(FsmAuditRoomType audit_room_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audit_room_type = audit_room_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audit_room_type = audit_room_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FsmAuditInfoData)) return false;
    FsmAuditInfoData o = (FsmAuditInfoData) other;
    // Unknown fields take part in equality, so two messages with the same room type but different
    // retained bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audit_room_type, o.audit_room_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not yet computed, so a hash that
    // comes out as 0 is recomputed on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audit_room_type != null ? audit_room_type.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audit_room_type != null) builder.append(", audit_room_type=").append(audit_room_type);
    // Each present field is appended with a leading ", ", and replacing the first two characters
    // with the class prefix drops that separator. For example, FsmAuditRoomClose gives
    // FsmAuditInfoData{audit_room_type=FsmAuditRoomClose}, and a null field turns the empty buffer
    // into FsmAuditInfoData{}.
    return builder.replace(0, 2, "FsmAuditInfoData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FsmAuditInfoData, Builder> {
    public FsmAuditRoomType audit_room_type;

    public Builder() {
      // Starting from the default means a decoded message with no tag 1 gets
      // FsmAuditRoomTypeUnknown rather than null.
      audit_room_type = DEFAULT_AUDIT_ROOM_TYPE;
    }

    public Builder audit_room_type(FsmAuditRoomType audit_room_type) {
      this.audit_room_type = audit_room_type;
      return this;
    }

    @Override
    public FsmAuditInfoData build() {
      return new FsmAuditInfoData(audit_room_type, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmAuditInfoData extends ProtoAdapter<FsmAuditInfoData> {

    public ProtoAdapter_FsmAuditInfoData() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmAuditInfoData.class);
    }

    @Override
    public int encodedSize(FsmAuditInfoData value) {
      // Must agree with encode byte for byte: tag 1 plus the raw unknown bytes, in that order.
      return FsmAuditRoomType.ADAPTER.encodedSizeWithTag(1, value.audit_room_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmAuditInfoData value) throws IOException {
      FsmAuditRoomType.ADAPTER.encodeWithTag(writer, 1, value.audit_room_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmAuditInfoData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.audit_room_type(FsmAuditRoomType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no constant, such as 7, leaves the field at its default and is
              // stored as an unknown varint under tag 1, so it survives re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects the bytes of every tag that the default branch skipped with readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmAuditInfoData redact(FsmAuditInfoData value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped; the room type is kept as it was.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
