/*
 * Message with no declared fields that works only as a container for unknown bytes. decode()
 * stores every tag as unknown data, encode() writes that data back verbatim, and equality and
 * hashing use it alone. A Builder creates instances, newBuilder() copies the unknown bytes
 * forward, and CREATOR parcels instances with the same adapter.
 */
package edu.drariza.user;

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

public final class UpdateBeautyModeRequest extends AndroidMessage<UpdateBeautyModeRequest, UpdateBeautyModeRequest.Builder> {
  public static final ProtoAdapter<UpdateBeautyModeRequest> ADAPTER = new ProtoAdapter_UpdateBeautyModeRequest();

  public static final Parcelable.Creator<UpdateBeautyModeRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public UpdateBeautyModeRequest() {
    // Built this way the message is empty and encodes to zero bytes.
    this(ByteString.EMPTY);
  }

  public UpdateBeautyModeRequest(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The copy starts from a fresh Builder, and the unknown bytes are the only state to carry
    // over.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateBeautyModeRequest)) return false;
    UpdateBeautyModeRequest o = (UpdateBeautyModeRequest) other;
    // Equality is decided solely by the unknown bytes, and instances built from scratch are all
    // equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The hash of the unknown bytes is cached, and a value of 0 triggers recomputation on the
      // next call.
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Nothing is appended before this, so the result is always UpdateBeautyModeRequest{}.
    return builder.replace(0, 2, "UpdateBeautyModeRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateBeautyModeRequest, Builder> {

    public Builder() {
    }

    @Override
    public UpdateBeautyModeRequest build() {
      return new UpdateBeautyModeRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateBeautyModeRequest extends ProtoAdapter<UpdateBeautyModeRequest> {

    public ProtoAdapter_UpdateBeautyModeRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateBeautyModeRequest.class);
    }

    @Override
    public int encodedSize(UpdateBeautyModeRequest value) {
      // Only unknown bytes are written, so this equals their length.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateBeautyModeRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateBeautyModeRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag reaches the default branch, because the message declares none.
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
    public UpdateBeautyModeRequest redact(UpdateBeautyModeRequest value) {
      Builder builder = value.newBuilder();
      // With no fields to keep, the redacted copy is always empty.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
