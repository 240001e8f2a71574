/*
 * Carries an app name and a has_microphone_auth flag as an immutable message that ADAPTER converts
 * to and from protobuf bytes, and CREATOR uses the same adapter for Android parcels. Callers build
 * instances directly, through Builder, or by decoding. newBuilder copies an instance, unknown
 * bytes included, into a Builder for changes. Decoding fills tags 1 and 2 over the Builder
 * defaults of an empty name and false, and keeps any other tag as unknown bytes that encode writes
 * back after the two fields.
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

public final class UpdateMicrophoneAuthRequest extends AndroidMessage<UpdateMicrophoneAuthRequest, UpdateMicrophoneAuthRequest.Builder> {
  public static final ProtoAdapter<UpdateMicrophoneAuthRequest> ADAPTER = new ProtoAdapter_UpdateMicrophoneAuthRequest();

  public static final Parcelable.Creator<UpdateMicrophoneAuthRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Used only by Builder. The constructors store whatever they are given, null included.
   */
  public static final String DEFAULT_APP_NAME = "";
  public static final Boolean DEFAULT_HAS_MICROPHONE_AUTH = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_name;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_microphone_auth;

  /**
   * Shorthand for a message with no retained unknown fields.
   */
  public UpdateMicrophoneAuthRequest(String app_name, Boolean has_microphone_auth) {
    this(app_name, has_microphone_auth, ByteString.EMPTY);
  }

  public UpdateMicrophoneAuthRequest(String app_name, Boolean has_microphone_auth, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_name = app_name;
    this.has_microphone_auth = has_microphone_auth;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_name = app_name;
    builder.has_microphone_auth = has_microphone_auth;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateMicrophoneAuthRequest)) return false;
    UpdateMicrophoneAuthRequest o = (UpdateMicrophoneAuthRequest) other;
    // Unknown bytes take part, so a message decoded with extra tags is not equal to one
    // constructed from the same name and flag.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_name, o.app_name)
        && Internal.equals(has_microphone_auth, o.has_microphone_auth);
  }

  @Override
  public int hashCode() {
    // A 0 in the base class field means no hash is cached yet. The computed value is stored so
    // later calls skip the work.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (app_name != null ? app_name.hashCode() : 0);
      result = result * 37 + (has_microphone_auth != null ? has_microphone_auth.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_name != null) builder.append(", app_name=").append(app_name);
    if (has_microphone_auth != null) builder.append(", has_microphone_auth=").append(has_microphone_auth);
    // With both fields null the buffer is empty and replace yields
    // "UpdateMicrophoneAuthRequest{}". With only has_microphone_auth set to true it yields
    // "UpdateMicrophoneAuthRequest{has_microphone_auth=true}".
    return builder.replace(0, 2, "UpdateMicrophoneAuthRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateMicrophoneAuthRequest, Builder> {
    public String app_name;
    public Boolean has_microphone_auth;

    public Builder() {
      app_name = DEFAULT_APP_NAME;
      has_microphone_auth = DEFAULT_HAS_MICROPHONE_AUTH;
    }

    public Builder app_name(String app_name) {
      this.app_name = app_name;
      return this;
    }

    public Builder has_microphone_auth(Boolean has_microphone_auth) {
      this.has_microphone_auth = has_microphone_auth;
      return this;
    }

    @Override
    public UpdateMicrophoneAuthRequest build() {
      return new UpdateMicrophoneAuthRequest(app_name, has_microphone_auth, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateMicrophoneAuthRequest extends ProtoAdapter<UpdateMicrophoneAuthRequest> {

    public ProtoAdapter_UpdateMicrophoneAuthRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateMicrophoneAuthRequest.class);
    }

    @Override
    public int encodedSize(UpdateMicrophoneAuthRequest value) {
      // Must sum the same pieces encode writes: each field's size including its tag, plus the raw
      // unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.app_name)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.has_microphone_auth)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateMicrophoneAuthRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_name);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.has_microphone_auth);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateMicrophoneAuthRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag reports -1 at the end of the message. A later duplicate of tag 1 or 2
      // replaces the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app_name(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.has_microphone_auth(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Hands the beginMessage token back to collect every tag the loop skipped, then builds the
      // result with those bytes attached.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateMicrophoneAuthRequest redact(UpdateMicrophoneAuthRequest value) {
      // Only the unknown bytes are removed. app_name and has_microphone_auth are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
