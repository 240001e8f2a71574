/*
 * Immutable Wire protobuf message that carries one optional boolean, high_camera_open, at tag 1.
 * Builder and ADAPTER.decode start the flag at false, whereas the public constructors store what
 * they are given, including null. CREATOR reuses ADAPTER for the Android Parcelable path.
 * Unrecognized tags are kept in unknownFields and written back after the flag on encode.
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

public final class HighCameraState extends AndroidMessage<HighCameraState, HighCameraState.Builder> {
  public static final ProtoAdapter<HighCameraState> ADAPTER = new ProtoAdapter_HighCameraState();

  public static final Parcelable.Creator<HighCameraState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Because Builder starts from this value, decoding bytes that lack tag 1 yields false. Encoding
   * that message then writes tag 1 explicitly as false, since only a null flag is skipped.
   */
  public static final Boolean DEFAULT_HIGH_CAMERA_OPEN = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean high_camera_open;

  public HighCameraState(Boolean high_camera_open) {
    this(high_camera_open, ByteString.EMPTY);
  }

  public HighCameraState(Boolean high_camera_open, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.high_camera_open = high_camera_open;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.high_camera_open = high_camera_open;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HighCameraState)) return false;
    HighCameraState o = (HighCameraState) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(high_camera_open, o.high_camera_open);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning "not computed", and is built as
    // unknown-bytes hash *37 plus the flag's hash, or 0 for null.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (high_camera_open != null ? high_camera_open.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (high_camera_open != null) builder.append(", high_camera_open=").append(high_camera_open);
    // A true flag prints as HighCameraState{high_camera_open=true}, while a null flag leaves the
    // buffer empty and prints as HighCameraState{}.
    return builder.replace(0, 2, "HighCameraState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HighCameraState, Builder> {
    public Boolean high_camera_open;

    public Builder() {
      high_camera_open = DEFAULT_HIGH_CAMERA_OPEN;
    }

    public Builder high_camera_open(Boolean high_camera_open) {
      this.high_camera_open = high_camera_open;
      return this;
    }

    @Override
    public HighCameraState build() {
      return new HighCameraState(high_camera_open, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HighCameraState extends ProtoAdapter<HighCameraState> {

    public ProtoAdapter_HighCameraState() {
      super(FieldEncoding.LENGTH_DELIMITED, HighCameraState.class);
    }

    @Override
    public int encodedSize(HighCameraState value) {
      // This total must match encode byte for byte: a non-null flag costs one tag byte plus one
      // varint byte, and null costs 0, plus the unknown bytes.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.high_camera_open)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HighCameraState value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.high_camera_open);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HighCameraState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last flag in the bytes wins.
          case 1: builder.high_camera_open(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Other tags are consumed here and returned by endMessageAndGetUnknownFields, which
            // needs the token from beginMessage for this same message.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public HighCameraState redact(HighCameraState value) {
      // The flag is kept, and only the unknown bytes are dropped, on a copy from newBuilder, so
      // the input message stays as it was.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
