/*
 * Carries a boolean result and an int32 error code as an immutable Wire protobuf message that can
 * also be passed as an Android Parcelable. The inner adapter encodes the two fields by tag and
 * decodes them through a Builder. newBuilder copies an instance, unknown fields included, back
 * into a Builder. Fields missing from decoded input keep the Builder defaults false and 0.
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

public final class PlayVideoResult extends AndroidMessage<PlayVideoResult, PlayVideoResult.Builder> {
  /**
   * Must stay above CREATOR, which is made from it during static initialisation.
   */
  public static final ProtoAdapter<PlayVideoResult> ADAPTER = new ProtoAdapter_PlayVideoResult();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<PlayVideoResult> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Boolean DEFAULT_RESULT = false;

  public static final Integer DEFAULT_ERROR_CODE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean result;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer error_code;

  public PlayVideoResult(Boolean result, Integer error_code) {
    // Uses empty unknown fields, so only tags 1 and 2 are ever written for a message made here.
    this(result, error_code, ByteString.EMPTY);
  }

  public PlayVideoResult(Boolean result, Integer error_code, ByteString unknownFields) {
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
    if (!(other instanceof PlayVideoResult)) return false;
    PlayVideoResult o = (PlayVideoResult) other;
    // Unrecognised bytes count toward equality, so messages that differ only in fields this class
    // does not know are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(result, o.result)
        && Internal.equals(error_code, o.error_code);
  }

  @Override
  public int hashCode() {
    // Reuses the cached hash from the inherited field, with 0 standing for not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // this.result is needed because the local int named result hides the field here.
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
    // Fields are appended behind a ", " prefix that replace turns into the header, so a message
    // with both fields null prints PlayVideoResult{}.
    return builder.replace(0, 2, "PlayVideoResult{").append('}').toString();
  }

  private static final class ProtoAdapter_PlayVideoResult extends ProtoAdapter<PlayVideoResult> {
    public ProtoAdapter_PlayVideoResult() {
      super(FieldEncoding.LENGTH_DELIMITED, PlayVideoResult.class);
    }

    @Override
    public int encodedSize(PlayVideoResult value) {
      // Must match encode term by term; a null field contributes 0 bytes and is skipped when
      // writing.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.result)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.error_code)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlayVideoResult value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.result);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.error_code);
      // Unknown fields follow the known tags, as the raw bytes kept from decoding.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlayVideoResult decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this message's start to endMessageAndGetUnknownFields below; the loop stops
      // when nextTag returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // When a tag appears more than once, the setter keeps only the last value read.
          case 1: builder.result(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.error_code(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Consumes the field so decoding can go on; the reader records its bytes for the call
            // below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // A message with neither tag present decodes to result false and error_code 0 from the
      // Builder defaults.
      return builder.build();
    }

    @Override
    public PlayVideoResult redact(PlayVideoResult value) {
      Builder builder = value.newBuilder();
      // Clears only the unknown fields; result and error_code are copied as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PlayVideoResult, Builder> {
    public Boolean result;

    public Integer error_code;

    public Builder() {
      // Starts at false and 0, the protobuf zero values, so an unset Builder builds the same
      // message that empty input decodes to.
      result = DEFAULT_RESULT;
      error_code = DEFAULT_ERROR_CODE;
    }

    public Builder result(Boolean result) {
      this.result = result;
      return this;
    }

    public Builder error_code(Integer error_code) {
      this.error_code = error_code;
      return this;
    }

    @Override
    public PlayVideoResult build() {
      // The built message takes the unknown fields collected so far; later setter calls leave it
      // unchanged.
      return new PlayVideoResult(result, error_code, super.buildUnknownFields());
    }
  }
}
