/*
 * Holds one device's state as an immutable protobuf message with three optional flags and a
 * StatusType, and converts it to and from the wire format through the nested adapter. Instances
 * come from the constructors, from Builder.build, or from ADAPTER.decode, which fills a Builder
 * tag by tag. newBuilder copies an instance back into a Builder for edits. Unrecognised tags and
 * unknown enum numbers are kept as unknown-field bytes. encode writes those bytes back after the
 * known fields, and equals and hashCode count them.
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

public final class EquipmentStatus extends AndroidMessage<EquipmentStatus, EquipmentStatus.Builder> {
  /**
   * Shared codec for this type: encode, decode and the Parcelable creator all go through it, and
   * the constructor hands it to the base class.
   */
  public static final ProtoAdapter<EquipmentStatus> ADAPTER = new ProtoAdapter_EquipmentStatus();

  /**
   * Must stay below ADAPTER. Static fields initialise in textual order, so moving this line up
   * would pass a null adapter to newCreator.
   */
  public static final Parcelable.Creator<EquipmentStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Starting values of a fresh Builder. A decoded message whose bytes lack a tag therefore reads
   * false or StatusTypeUnknown rather than null.
   */
  public static final Boolean DEFAULT_ENABLE_PUSH = false;
  public static final Boolean DEFAULT_IS_OPEN = false;
  public static final Boolean DEFAULT_HAS_AUTH = false;
  public static final StatusType DEFAULT_FINAL_STATUS = StatusType.StatusTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_push;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_open;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_auth;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType final_status;

  /**
   * These constructors apply no defaults, so fields may be null here. A null field is skipped by
   * encode, encodedSize and toString, and it equals only another null.
   */
  public EquipmentStatus(Boolean enable_push, Boolean is_open, Boolean has_auth, StatusType final_status) {
    this(enable_push, is_open, has_auth, final_status, ByteString.EMPTY);
  }

  public EquipmentStatus(Boolean enable_push, Boolean is_open, Boolean has_auth, StatusType final_status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.enable_push = enable_push;
    this.is_open = is_open;
    this.has_auth = has_auth;
    this.final_status = final_status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.enable_push = enable_push;
    builder.is_open = is_open;
    builder.has_auth = has_auth;
    builder.final_status = final_status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EquipmentStatus)) return false;
    EquipmentStatus o = (EquipmentStatus) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(enable_push, o.enable_push)
        && Internal.equals(is_open, o.is_open)
        && Internal.equals(has_auth, o.has_auth)
        && Internal.equals(final_status, o.final_status);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class's hashCode field, where 0 means not yet computed, so a
    // hash that really is 0 is recomputed on every call. Each step multiplies by 37 and adds the
    // next field's hash, using 0 for null.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (enable_push != null ? enable_push.hashCode() : 0);
      result = result * 37 + (is_open != null ? is_open.hashCode() : 0);
      result = result * 37 + (has_auth != null ? has_auth.hashCode() : 0);
      result = result * 37 + (final_status != null ? final_status.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (enable_push != null) builder.append(", enable_push=").append(enable_push);
    if (is_open != null) builder.append(", is_open=").append(is_open);
    if (has_auth != null) builder.append(", has_auth=").append(has_auth);
    if (final_status != null) builder.append(", final_status=").append(final_status);
    // Every part is appended with a leading ", ", and the first two characters are then swapped
    // for the type name: ", is_open=true" becomes "EquipmentStatus{is_open=true}". With nothing
    // set, replace clamps its end to the empty length and the result is "EquipmentStatus{}".
    return builder.replace(0, 2, "EquipmentStatus{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EquipmentStatus, Builder> {
    public Boolean enable_push;
    public Boolean is_open;
    public Boolean has_auth;
    public StatusType final_status;

    public Builder() {
      enable_push = DEFAULT_ENABLE_PUSH;
      is_open = DEFAULT_IS_OPEN;
      has_auth = DEFAULT_HAS_AUTH;
      final_status = DEFAULT_FINAL_STATUS;
    }

    public Builder enable_push(Boolean enable_push) {
      this.enable_push = enable_push;
      return this;
    }

    public Builder is_open(Boolean is_open) {
      this.is_open = is_open;
      return this;
    }

    public Builder has_auth(Boolean has_auth) {
      this.has_auth = has_auth;
      return this;
    }

    public Builder final_status(StatusType final_status) {
      this.final_status = final_status;
      return this;
    }

    @Override
    public EquipmentStatus build() {
      return new EquipmentStatus(enable_push, is_open, has_auth, final_status, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EquipmentStatus extends ProtoAdapter<EquipmentStatus> {

    public ProtoAdapter_EquipmentStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, EquipmentStatus.class);
    }

    @Override
    public int encodedSize(EquipmentStatus value) {
      // This must add up, in bytes, the same parts that encode writes. encodedSizeWithTag counts 0
      // for a null field, just as encodeWithTag writes nothing for it.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.enable_push)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.is_open)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_auth)
          + StatusType.ADAPTER.encodedSizeWithTag(4, value.final_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EquipmentStatus value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enable_push);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.is_open);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_auth);
      StatusType.ADAPTER.encodeWithTag(writer, 4, value.final_status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EquipmentStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. Tags may arrive in any order, and a
      // repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.enable_push(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.is_open(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.has_auth(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: {
            try {
              builder.final_status(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no StatusType constant, such as 2, is kept as a varint unknown field
              // under tag 4 instead of failing the decode, and final_status keeps its prior value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skips the payload and records it for endMessageAndGetUnknownFields, which must be
            // paired with the token from beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EquipmentStatus redact(EquipmentStatus value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so redaction only drops the unknown-field bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
