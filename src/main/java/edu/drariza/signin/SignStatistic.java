/*
 * Holds a protobuf message that declares no fields of its own, so every tag read from the wire is
 * kept as raw unknown-field bytes. The nested adapter writes those bytes back unchanged, so an
 * instance can be decoded, parcelled and re-encoded without losing content. equals and hashCode
 * depend only on those bytes, and the Builder does nothing but collect them.
 */
package edu.drariza.signin;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import java.io.IOException;
import okio.ByteString;

public final class SignStatistic extends AndroidMessage<SignStatistic, SignStatistic.Builder> {
  public static final ProtoAdapter<SignStatistic> ADAPTER = new ProtoAdapter_SignStatistic();

  /**
   * CREATOR must stay after ADAPTER because static fields are initialised in source order; moving
   * it above would hand newCreator a null adapter.
   */
  public static final Parcelable.Creator<SignStatistic> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public SignStatistic() {
    this(ByteString.EMPTY);
  }

  public SignStatistic(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SignStatistic)) return false;
    SignStatistic o = (SignStatistic) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // A cached value of zero means the hash has not been computed yet, so a message whose real
    // hash is zero recomputes it on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With no fields the buffer is empty, and replace clamps its end index to the length, so the
    // result is just SignStatistic{}.
    return builder.replace(0, 2, "SignStatistic{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SignStatistic, Builder> {

    public Builder() {
    }

    @Override
    public SignStatistic build() {
      return new SignStatistic(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SignStatistic extends ProtoAdapter<SignStatistic> {

    public ProtoAdapter_SignStatistic() {
      super(FieldEncoding.LENGTH_DELIMITED, SignStatistic.class);
    }

    @Override
    public int encodedSize(SignStatistic value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SignStatistic value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SignStatistic decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, and the loop must run until then before the
      // token from beginMessage can be closed.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SignStatistic redact(SignStatistic value) {
      // Redaction drops the unknown fields, which are all this message holds, so the redacted copy
      // is always empty.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
