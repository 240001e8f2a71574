/*
 * Immutable protobuf message carrying two int32 volume readings and two RoomDataStatusType values,
 * with Wire serialization and Android Parcelable support. Callers fill a Builder and call build(),
 * or call newBuilder() to copy and modify an existing message. ADAPTER writes tags 1 to 4 and then
 * any unknown bytes, and it decodes by feeding a fresh Builder. CREATOR parcels instances through
 * the same ADAPTER. Unrecognized tags and unrecognized enum numbers are kept as unknown fields, so
 * they survive a decode-then-encode round trip.
 */
package edu.drariza.room;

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

public final class RoomDataEquipmentStatus extends AndroidMessage<RoomDataEquipmentStatus, RoomDataEquipmentStatus.Builder> {
  /**
   * ADAPTER must stay declared above CREATOR, because static initializers run in order and CREATOR
   * reads ADAPTER when it is created.
   */
  public static final ProtoAdapter<RoomDataEquipmentStatus> ADAPTER = new ProtoAdapter_RoomDataEquipmentStatus();

  public static final Parcelable.Creator<RoomDataEquipmentStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants equal the values the Builder constructor assigns, but a message built through
   * the public constructors can still hold null in any field.
   */
  public static final Integer DEFAULT_SYSTEM_VOLUME = 0;

  public static final Integer DEFAULT_PROCESS_VOLUME = 0;

  public static final RoomDataStatusType DEFAULT_AUDIO_STATUS = RoomDataStatusType.RoomDataStatusTypeUnknown;

  public static final RoomDataStatusType DEFAULT_VIDEO_STATUS = RoomDataStatusType.RoomDataStatusTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer system_volume;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer process_volume;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.room.RoomDataStatusType#ADAPTER"
  )
  public final RoomDataStatusType audio_status;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.room.RoomDataStatusType#ADAPTER"
  )
  public final RoomDataStatusType video_status;

  public RoomDataEquipmentStatus(Integer system_volume, Integer process_volume,
      RoomDataStatusType audio_status, RoomDataStatusType video_status) {
    this(system_volume, process_volume, audio_status, video_status, ByteString.EMPTY);
  }

  /**
   * The unknownFields bytes take part in equals, hashCode and encoding, so two messages with the
   * same four fields but different unknown bytes are not equal.
   */
  public RoomDataEquipmentStatus(Integer system_volume, Integer process_volume,
      RoomDataStatusType audio_status, RoomDataStatusType video_status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.system_volume = system_volume;
    this.process_volume = process_volume;
    this.audio_status = audio_status;
    this.video_status = video_status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.system_volume = system_volume;
    builder.process_volume = process_volume;
    builder.audio_status = audio_status;
    builder.video_status = video_status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomDataEquipmentStatus)) return false;
    RoomDataEquipmentStatus o = (RoomDataEquipmentStatus) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(system_volume, o.system_volume)
        && Internal.equals(process_volume, o.process_volume)
        && Internal.equals(audio_status, o.audio_status)
        && Internal.equals(video_status, o.video_status);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
    // message whose real hash is 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (system_volume != null ? system_volume.hashCode() : 0);
      result = result * 37 + (process_volume != null ? process_volume.hashCode() : 0);
      result = result * 37 + (audio_status != null ? audio_status.hashCode() : 0);
      result = result * 37 + (video_status != null ? video_status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (system_volume != null) builder.append(", system_volume=").append(system_volume);
    if (process_volume != null) builder.append(", process_volume=").append(process_volume);
    if (audio_status != null) builder.append(", audio_status=").append(audio_status);
    if (video_status != null) builder.append(", video_status=").append(video_status);
    // Each field that is present is prefixed with ", ". Replacing the first two characters turns
    // the first prefix into the class header. With only system_volume=5 set, the string ",
    // system_volume=5" becomes "RoomDataEquipmentStatus{system_volume=5}". When every field is
    // null, the builder is empty and the result is "RoomDataEquipmentStatus{}".
    return builder.replace(0, 2, "RoomDataEquipmentStatus{").append('}').toString();
  }

  private static final class ProtoAdapter_RoomDataEquipmentStatus extends ProtoAdapter<RoomDataEquipmentStatus> {
    public ProtoAdapter_RoomDataEquipmentStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomDataEquipmentStatus.class);
    }

    @Override
    public int encodedSize(RoomDataEquipmentStatus value) {
      // Must add up exactly what encode writes: the four tagged fields plus the raw unknown bytes.
      // Null fields contribute nothing.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.system_volume)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.process_volume)
          + RoomDataStatusType.ADAPTER.encodedSizeWithTag(3, value.audio_status)
          + RoomDataStatusType.ADAPTER.encodedSizeWithTag(4, value.video_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomDataEquipmentStatus value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.system_volume);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.process_volume);
      RoomDataStatusType.ADAPTER.encodeWithTag(writer, 3, value.audio_status);
      RoomDataStatusType.ADAPTER.encodeWithTag(writer, 4, value.video_status);
      // Unknown bytes are written after the known fields, so data from tags this class does not
      // recognize is emitted again unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomDataEquipmentStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessageAndGetUnknownFields after the
      // loop, which closes this message's length-delimited scope.
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.system_volume(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.process_volume(ProtoAdapter.INT32.decode(reader)); break;
          case 3: {
            try {
              builder.audio_status(RoomDataStatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.video_status(RoomDataStatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // The unread field is recorded by the reader so that endMessageAndGetUnknownFields
            // returns it.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoomDataEquipmentStatus redact(RoomDataEquipmentStatus value) {
      // Redaction keeps all four known fields and removes only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RoomDataEquipmentStatus, Builder> {
    public Integer system_volume;

    public Integer process_volume;

    public RoomDataStatusType audio_status;

    public RoomDataStatusType video_status;

    /**
     * Tags missing from the input are never set during decode, so a decoded message gets these
     * defaults instead of null.
     */
    public Builder() {
      system_volume = 0;
      process_volume = 0;
      audio_status = RoomDataStatusType.RoomDataStatusTypeUnknown;
      video_status = RoomDataStatusType.RoomDataStatusTypeUnknown;
    }

    public Builder system_volume(Integer system_volume) {
      this.system_volume = system_volume;
      return this;
    }

    public Builder process_volume(Integer process_volume) {
      this.process_volume = process_volume;
      return this;
    }

    public Builder audio_status(RoomDataStatusType audio_status) {
      this.audio_status = audio_status;
      return this;
    }

    public Builder video_status(RoomDataStatusType video_status) {
      this.video_status = video_status;
      return this;
    }

    @Override
    public RoomDataEquipmentStatus build() {
      // buildUnknownFields gathers the unknown fields added through addUnknownField or
      // addUnknownFields, including those copied by newBuilder.
      return new RoomDataEquipmentStatus(system_volume, process_volume, audio_status, video_status, super.buildUnknownFields());
    }
  }
}
