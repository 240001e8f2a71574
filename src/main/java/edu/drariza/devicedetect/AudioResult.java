/*
 * Carries the outcome of an audio check, a boolean plus an ErrorCode, as an immutable Wire
 * protobuf message that can also travel in an Android Parcel. Builder supplies the defaults false
 * and ErrorCodeUnknown. The nested adapter decodes into a Builder, encodes tag 1, then tag 2, then
 * any preserved unknown bytes, and strips the unknown bytes on redaction.
 */
package edu.drariza.devicedetect;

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

public final class AudioResult extends AndroidMessage<AudioResult, AudioResult.Builder> {
  public static final ProtoAdapter<AudioResult> ADAPTER = new ProtoAdapter_AudioResult();

  private static final long serialVersionUID = 0L;

  /**
   * Relies on ADAPTER being initialised first, since static fields run in source order.
   */
  public static final Parcelable.Creator<AudioResult> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Boolean DEFAULT_RESULT = false;

  public static final ErrorCode DEFAULT_ERROR_CODE = ErrorCode.ErrorCodeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean result;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.devicedetect.ErrorCode#ADAPTER"
  )
  public final ErrorCode error_code;

  /**
   * No defaults are applied here; null arguments stay null and those tags are omitted on encode.
   */
  public AudioResult(Boolean result, ErrorCode error_code) {
    this(result, error_code, ByteString.EMPTY);
  }

  public AudioResult(Boolean result, ErrorCode error_code, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.error_code = error_code;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.error_code = error_code;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AudioResult)) return false;
    AudioResult o = (AudioResult) other;
    // Unknown bytes count toward equality, so a message decoded from input with extra tags differs
    // from one built with the same two values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(result, o.result)
        && Internal.equals(error_code, o.error_code);
  }

  @Override
  public int hashCode() {
    // The local variable shadows the field named result, hence this.result below. The value is
    // cached in the inherited hashCode field, but a computed 0 is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (result != null) builder.append(", result=").append(result);
    if (error_code != null) builder.append(", error_code=").append(error_code);
    // For example, result=false with error_code null yields "AudioResult{result=false}"; with both
    // null, replace clamps to the empty buffer and gives "AudioResult{}".
    return builder.replace(0, 2, "AudioResult{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AudioResult, Builder> {
    public Boolean result;

    public ErrorCode error_code;

    public Builder() {
      result = DEFAULT_RESULT;
      error_code = DEFAULT_ERROR_CODE;
    }

    public Builder result(Boolean result) {
      this.result = result;
      return this;
    }

    public Builder error_code(ErrorCode error_code) {
      this.error_code = error_code;
      return this;
    }

    @Override
    public AudioResult build() {
      return new AudioResult(result, error_code, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AudioResult extends ProtoAdapter<AudioResult> {
    public ProtoAdapter_AudioResult() {
      super(FieldEncoding.LENGTH_DELIMITED, AudioResult.class);
    }

    @Override
    public int encodedSize(AudioResult value) {
      // Has to agree with encode. A non-null result costs two bytes: key 0x08 and one value byte.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.result)
          + ErrorCode.ADAPTER.encodedSizeWithTag(2, value.error_code)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AudioResult value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.result);
      ErrorCode.ADAPTER.encodeWithTag(writer, 2, value.error_code);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AudioResult decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.result(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: {
            try {
              builder.error_code(ErrorCode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other tags are buffered by the reader and attached to the builder after the loop
            // ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AudioResult redact(AudioResult value) {
      // Neither known field is redacted; only the unknown bytes are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
