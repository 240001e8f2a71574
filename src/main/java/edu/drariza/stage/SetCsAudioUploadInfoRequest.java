/*
 * Wire message with no declared fields, plus an empty Builder and a protobuf adapter. Every tag
 * found when decoding is stored as unknown-field bytes. Its encoded size, its encoding, equality
 * and hash therefore all depend on those bytes alone, and an instance built with no unknown fields
 * encodes to zero bytes.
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
import java.io.IOException;
import okio.ByteString;

public final class SetCsAudioUploadInfoRequest extends AndroidMessage<SetCsAudioUploadInfoRequest, SetCsAudioUploadInfoRequest.Builder> {
  public static final ProtoAdapter<SetCsAudioUploadInfoRequest> ADAPTER = new ProtoAdapter_SetCsAudioUploadInfoRequest();

  public static final Parcelable.Creator<SetCsAudioUploadInfoRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * An instance made here holds no unknown fields, so all instances made this way are equal.
   */
  public SetCsAudioUploadInfoRequest() {
    this(ByteString.EMPTY);
  }

  public SetCsAudioUploadInfoRequest(ByteString unknownFields) {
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
    if (!(other instanceof SetCsAudioUploadInfoRequest)) return false;
    SetCsAudioUploadInfoRequest o = (SetCsAudioUploadInfoRequest) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Cached with 0 meaning not yet computed. The value is just the hash of the unknown bytes.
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
    // The buffer is always empty here, and replace(0, 2, ...) on an empty buffer just inserts the
    // prefix. The result is therefore always SetCsAudioUploadInfoRequest{}, whatever unknown
    // fields are held.
    return builder.replace(0, 2, "SetCsAudioUploadInfoRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SetCsAudioUploadInfoRequest, Builder> {

    public Builder() {
    }

    @Override
    public SetCsAudioUploadInfoRequest build() {
      return new SetCsAudioUploadInfoRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SetCsAudioUploadInfoRequest extends ProtoAdapter<SetCsAudioUploadInfoRequest> {

    public ProtoAdapter_SetCsAudioUploadInfoRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SetCsAudioUploadInfoRequest.class);
    }

    @Override
    public int encodedSize(SetCsAudioUploadInfoRequest value) {
      // The message's whole size is its unknown bytes, so 0 for an instance built with no unknown
      // fields.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SetCsAudioUploadInfoRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SetCsAudioUploadInfoRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // With no known tags, every tag read goes to the default branch. The loop stops when nextTag
      // returns -1.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The bytes collected here become the only content of the built message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SetCsAudioUploadInfoRequest redact(SetCsAudioUploadInfoRequest value) {
      // Redaction discards the only content this message has, giving an instance equal to new
      // SetCsAudioUploadInfoRequest().
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
