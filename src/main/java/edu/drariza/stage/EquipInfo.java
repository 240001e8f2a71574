/*
 * Holds a video state and an audio state as an immutable Wire protobuf message that can also
 * travel through Android Parcels. Instances come from the nested Builder, which starts both fields
 * at EquipStateUnknown. The private adapter writes tags 1 and 2, then any unknown-field bytes, and
 * decodes by filling a fresh Builder. newBuilder copies every field and the unknown bytes, so a
 * message is changed by editing a copy and building a new instance.
 */
package edu.drariza.stage;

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

public final class EquipInfo extends AndroidMessage<EquipInfo, EquipInfo.Builder> {
  /**
   * Declared before CREATOR on purpose: static fields initialize in order, and CREATOR reads
   * ADAPTER, so swapping the two would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<EquipInfo> ADAPTER = new ProtoAdapter_EquipInfo();

  public static final Parcelable.Creator<EquipInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final EquipState DEFAULT_VIDEO_STATE = EquipState.EquipStateUnknown;

  public static final EquipState DEFAULT_AUDIO_STATE = EquipState.EquipStateUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.stage.EquipState#ADAPTER"
  )
  public final EquipState video_state;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stage.EquipState#ADAPTER"
  )
  public final EquipState audio_state;

  public EquipInfo(EquipState video_state, EquipState audio_state) {
    this(video_state, audio_state, ByteString.EMPTY);
  }

  public EquipInfo(EquipState video_state, EquipState audio_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.video_state = video_state;
    this.audio_state = audio_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.video_state = video_state;
    builder.audio_state = audio_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EquipInfo)) return false;
    EquipInfo o = (EquipInfo) other;
    // Unknown fields count toward equality, so two messages with identical states but different
    // unrecognized bytes compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(video_state, o.video_state)
        && Internal.equals(audio_state, o.audio_state);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The inherited cache uses zero to mean "not yet computed", so a hash that really is zero is
    // recomputed on every call. With unknown-field hash u and state hashes a and b, the result is
    // (u*37 + a)*37 + b, where a null state adds 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (video_state != null ? video_state.hashCode() : 0);
      result = result * 37 + (audio_state != null ? audio_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (video_state != null) builder.append(", video_state=").append(video_state);
    if (audio_state != null) builder.append(", audio_state=").append(audio_state);
    // Each present field was appended with a leading ", ", so replacing the first two characters
    // turns ", video_state=X" into "EquipInfo{video_state=X". If both fields are null, the empty
    // buffer becomes "EquipInfo{}".
    return builder.replace(0, 2, "EquipInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_EquipInfo extends ProtoAdapter<EquipInfo> {
    public ProtoAdapter_EquipInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, EquipInfo.class);
    }

    @Override
    public int encodedSize(EquipInfo value) {
      // This must agree with encode, because an enclosing message's length prefix is taken from
      // it. A null state adds 0 bytes.
      return EquipState.ADAPTER.encodedSizeWithTag(1, value.video_state)
          + EquipState.ADAPTER.encodedSizeWithTag(2, value.audio_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EquipInfo value) throws IOException {
      EquipState.ADAPTER.encodeWithTag(writer, 1, value.video_state);
      EquipState.ADAPTER.encodeWithTag(writer, 2, value.audio_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EquipInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs this call with endMessageAndGetUnknownFields below, and nextTag returns -1
      // once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.video_state(EquipState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that EquipState lacks is kept as a varint unknown field under its
              // own tag. The field itself keeps its earlier value, which is EquipStateUnknown
              // unless the tag appeared before.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.audio_state(EquipState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // These are added after any unknown enum values recorded above, so the re-encoded unknown
      // bytes may come out in a different order from the input.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EquipInfo redact(EquipInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<EquipInfo, Builder> {
    public EquipState video_state;

    public EquipState audio_state;

    public Builder() {
      // Because of these starting values, a decoded EquipInfo has non-null states unless a setter
      // is later given null.
      video_state = EquipState.EquipStateUnknown;
      audio_state = EquipState.EquipStateUnknown;
    }

    public Builder video_state(EquipState video_state) {
      this.video_state = video_state;
      return this;
    }

    public Builder audio_state(EquipState audio_state) {
      this.audio_state = audio_state;
      return this;
    }

    @Override
    public EquipInfo build() {
      return new EquipInfo(video_state, audio_state, super.buildUnknownFields());
    }
  }
}
