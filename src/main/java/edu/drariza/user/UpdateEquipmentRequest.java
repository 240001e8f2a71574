/*
 * An empty protobuf request for an equipment update: it declares no fields, so its only state is
 * the unknown-field bytes retained from decoding, which encode writes back unchanged. It can be
 * parcelled through ADAPTER like the other messages.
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

public final class UpdateEquipmentRequest extends AndroidMessage<UpdateEquipmentRequest, UpdateEquipmentRequest.Builder> {
  public static final ProtoAdapter<UpdateEquipmentRequest> ADAPTER = new ProtoAdapter_UpdateEquipmentRequest();

  /**
   * ADAPTER has to be initialised before this line runs, which holds only while this declaration
   * stays below it.
   */
  public static final Parcelable.Creator<UpdateEquipmentRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public UpdateEquipmentRequest() {
    this(ByteString.EMPTY);
  }

  public UpdateEquipmentRequest(ByteString unknownFields) {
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
    if (!(other instanceof UpdateEquipmentRequest)) return false;
    UpdateEquipmentRequest o = (UpdateEquipmentRequest) other;
    // With no declared fields, equality and the cached hash depend solely on the retained unknown
    // bytes.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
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
    // Nothing is appended, so replace(0, 2, ...) runs on an empty builder, which StringBuilder
    // permits, and the result is always UpdateEquipmentRequest{}.
    return builder.replace(0, 2, "UpdateEquipmentRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateEquipmentRequest, Builder> {

    public Builder() {
    }

    @Override
    public UpdateEquipmentRequest build() {
      return new UpdateEquipmentRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateEquipmentRequest extends ProtoAdapter<UpdateEquipmentRequest> {

    public ProtoAdapter_UpdateEquipmentRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateEquipmentRequest.class);
    }

    @Override
    public int encodedSize(UpdateEquipmentRequest value) {
      // The size is just the retained unknown bytes, so a request built with the no-argument
      // constructor encodes to zero bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateEquipmentRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateEquipmentRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag lands here, so fields sent by a peer with a richer definition are kept in
          // the message and re-emitted by encode.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateEquipmentRequest redact(UpdateEquipmentRequest value) {
      Builder builder = value.newBuilder();
      // Dropping the unknown bytes leaves nothing, so the result equals new
      // UpdateEquipmentRequest().
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
