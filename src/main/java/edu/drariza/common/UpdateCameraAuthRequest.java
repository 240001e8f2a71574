/*
 * Holds an app name and a has_camera_auth flag as an immutable message, with a matching Builder
 * and a protobuf ADAPTER that also backs the Parcelable CREATOR. Decoding goes through a Builder
 * whose defaults are an empty name and false, fills tags 1 and 2 as they arrive, and keeps other
 * tags as unknown bytes. Encoding writes tag 1, then tag 2, then those bytes. Together, newBuilder
 * and build let a caller copy a message, change a field and get a new instance.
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

public final class UpdateCameraAuthRequest extends AndroidMessage<UpdateCameraAuthRequest, UpdateCameraAuthRequest.Builder> {
  public static final ProtoAdapter<UpdateCameraAuthRequest> ADAPTER = new ProtoAdapter_UpdateCameraAuthRequest();

  public static final Parcelable.Creator<UpdateCameraAuthRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_APP_NAME = "";
  public static final Boolean DEFAULT_HAS_CAMERA_AUTH = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_name;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_camera_auth;

  /**
   * Passes ByteString.EMPTY, so messages made this way carry no unknown fields. Nulls are stored
   * as given.
   */
  public UpdateCameraAuthRequest(String app_name, Boolean has_camera_auth) {
    this(app_name, has_camera_auth, ByteString.EMPTY);
  }

  public UpdateCameraAuthRequest(String app_name, Boolean has_camera_auth, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_name = app_name;
    this.has_camera_auth = has_camera_auth;
  }

  @Override
  public Builder newBuilder() {
    // Copies the field values and the retained unknown bytes, so calling build on an unchanged
    // builder yields a message equal to this one.
    Builder builder = new Builder();
    builder.app_name = app_name;
    builder.has_camera_auth = has_camera_auth;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateCameraAuthRequest)) return false;
    UpdateCameraAuthRequest o = (UpdateCameraAuthRequest) other;
    // Equality includes the unknown-field bytes, so a decoded message with extra tags differs from
    // one built from the same two values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_name, o.app_name)
        && Internal.equals(has_camera_auth, o.has_camera_auth);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the base class, where 0 means not yet computed. When app_name is null,
    // that step adds 0 and only the unknown-field hash and the flag contribute.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (app_name != null ? app_name.hashCode() : 0);
      result = result * 37 + (has_camera_auth != null ? has_camera_auth.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_name != null) builder.append(", app_name=").append(app_name);
    if (has_camera_auth != null) builder.append(", has_camera_auth=").append(has_camera_auth);
    // For app_name "cam" and has_camera_auth false, the buffer holds ", app_name=cam,
    // has_camera_auth=false", and replace turns it into "UpdateCameraAuthRequest{app_name=cam,
    // has_camera_auth=false}".
    return builder.replace(0, 2, "UpdateCameraAuthRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateCameraAuthRequest, Builder> {
    public String app_name;
    public Boolean has_camera_auth;

    public Builder() {
      app_name = DEFAULT_APP_NAME;
      has_camera_auth = DEFAULT_HAS_CAMERA_AUTH;
    }

    public Builder app_name(String app_name) {
      this.app_name = app_name;
      return this;
    }

    public Builder has_camera_auth(Boolean has_camera_auth) {
      this.has_camera_auth = has_camera_auth;
      return this;
    }

    @Override
    public UpdateCameraAuthRequest build() {
      return new UpdateCameraAuthRequest(app_name, has_camera_auth, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateCameraAuthRequest extends ProtoAdapter<UpdateCameraAuthRequest> {

    public ProtoAdapter_UpdateCameraAuthRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateCameraAuthRequest.class);
    }

    @Override
    public int encodedSize(UpdateCameraAuthRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.app_name)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.has_camera_auth)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateCameraAuthRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_name);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.has_camera_auth);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateCameraAuthRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A repeated tag 1 or 2 overwrites the earlier value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app_name(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.has_camera_auth(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateCameraAuthRequest redact(UpdateCameraAuthRequest value) {
      // Clears only the unknown bytes. Both known fields stay, since neither is marked for
      // redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
