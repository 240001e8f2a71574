/*
 * Immutable protobuf message pairing a GestureType with a gesture id string, plus a Builder and a
 * ProtoAdapter that writes them as tags 1 and 2 and reads them back. Decoding begins from
 * GestureTypeUnknown and "", so missing tags give those values. A type number GestureType cannot
 * name is saved as an unknown varint under tag 1, and every unrecognised tag is kept likewise;
 * both are appended again on encode and counted by equals and hashCode.
 */
package edu.drariza.gesture;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import edu.drariza.common.GestureType;
import java.io.IOException;
import okio.ByteString;

public final class GestureFsmData extends AndroidMessage<GestureFsmData, GestureFsmData.Builder> {
  /**
   * Has to be initialised before CREATOR, which reads it while the class's statics are set up.
   */
  public static final ProtoAdapter<GestureFsmData> ADAPTER = new ProtoAdapter_GestureFsmData();

  public static final Parcelable.Creator<GestureFsmData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final GestureType DEFAULT_GESTURE_TYPE = GestureType.GestureTypeUnknown;
  public static final String DEFAULT_GESTURE_ID = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.GestureType#ADAPTER"
  )
  public final GestureType gesture_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gesture_id;

  public GestureFsmData(GestureType gesture_type, String gesture_id) {
    this(gesture_type, gesture_id, ByteString.EMPTY);
  }

  /**
   * Stores both values as given; null is allowed and then left out of toString and the encoded
   * bytes.
   */
  public GestureFsmData(GestureType gesture_type, String gesture_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.gesture_type = gesture_type;
    this.gesture_id = gesture_id;
  }

  @Override
  public Builder newBuilder() {
    // The copy includes the unknown fields, so rebuilding it keeps any tags picked up during
    // decode.
    Builder builder = new Builder();
    builder.gesture_type = gesture_type;
    builder.gesture_id = gesture_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GestureFsmData)) return false;
    GestureFsmData o = (GestureFsmData) other;
    // Two instances match only if their unknown bytes, type and id all match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(gesture_type, o.gesture_type)
        && Internal.equals(gesture_id, o.gesture_id);
  }

  @Override
  public int hashCode() {
    // Cached after the first call; the value 0 is treated as "not cached", so a real hash of 0 is
    // recomputed each time.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (gesture_type != null ? gesture_type.hashCode() : 0);
      result = result * 37 + (gesture_id != null ? gesture_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (gesture_type != null) builder.append(", gesture_type=").append(gesture_type);
    if (gesture_id != null) builder.append(", gesture_id=").append(gesture_id);
    // With both fields set the text is ", gesture_type=X, gesture_id=Y" before the first ", " is
    // swapped out, giving "GestureFsmData{gesture_type=X, gesture_id=Y}".
    return builder.replace(0, 2, "GestureFsmData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GestureFsmData, Builder> {
    public GestureType gesture_type;
    public String gesture_id;

    public Builder() {
      // A fresh Builder already holds GestureTypeUnknown and "", so build() without setters yields
      // those rather than null.
      gesture_type = DEFAULT_GESTURE_TYPE;
      gesture_id = DEFAULT_GESTURE_ID;
    }

    public Builder gesture_type(GestureType gesture_type) {
      this.gesture_type = gesture_type;
      return this;
    }

    public Builder gesture_id(String gesture_id) {
      this.gesture_id = gesture_id;
      return this;
    }

    @Override
    public GestureFsmData build() {
      // Builds without checks; null fields pass straight through.
      return new GestureFsmData(gesture_type, gesture_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GestureFsmData extends ProtoAdapter<GestureFsmData> {

    public ProtoAdapter_GestureFsmData() {
      super(FieldEncoding.LENGTH_DELIMITED, GestureFsmData.class);
    }

    @Override
    public int encodedSize(GestureFsmData value) {
      // Kept in step with encode: tag 1 costs one key byte plus the varint of the enum number, tag
      // 2 one key byte, a length varint and the UTF-8 bytes, and unknown bytes are added as they
      // are.
      return GestureType.ADAPTER.encodedSizeWithTag(1, value.gesture_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.gesture_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GestureFsmData value) throws IOException {
      GestureType.ADAPTER.encodeWithTag(writer, 1, value.gesture_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.gesture_id);
      // Unknown fields go after the two known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GestureFsmData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The returned token closes this message in endMessageAndGetUnknownFields; nextTag yields -1
      // when the message's bytes run out.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.gesture_type(GestureType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unrecognised number is kept as a varint unknown field under tag 1 while
              // gesture_type keeps its current value, so it is written back on encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A later tag 2 replaces an earlier one.
          case 2: builder.gesture_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is read past and held by the reader for the unknown fields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GestureFsmData redact(GestureFsmData value) {
      // Clears only the unknown fields; gesture_type and gesture_id are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
