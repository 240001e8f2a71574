/*
 * Wraps a single 32-bit integer, app_id under tag 1, as an immutable protobuf message, with a
 * Builder for assembly and a private adapter in ADAPTER for the binary form. Unknown tags read
 * during decode are kept and written back after tag 1 on encode.
 */
package edu.drariza.feedback;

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

public final class GetProblemTypeListRequest extends AndroidMessage<GetProblemTypeListRequest, GetProblemTypeListRequest.Builder> {
  /**
   * Must precede CREATOR, which reads it during class initialisation.
   */
  public static final ProtoAdapter<GetProblemTypeListRequest> ADAPTER = new ProtoAdapter_GetProblemTypeListRequest();

  public static final Parcelable.Creator<GetProblemTypeListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder default, so a request decoded without tag 1 has app_id 0 rather than null; the
   * constructors still accept null.
   */
  public static final Integer DEFAULT_APP_ID = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer app_id;

  public GetProblemTypeListRequest(Integer app_id) {
    this(app_id, ByteString.EMPTY);
  }

  public GetProblemTypeListRequest(Integer app_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetProblemTypeListRequest)) return false;
    GetProblemTypeListRequest o = (GetProblemTypeListRequest) other;
    // Equality rests on app_id and the unknown bytes alone, so two requests with the same app_id
    // differ if only one was decoded with extra tags.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_id, o.app_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      // Cached after the first call; with running value r and app_id 7 the result is r * 37 + 7,
      // since Integer.hashCode returns the value itself.
      result = unknownFields().hashCode();
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_id != null) builder.append(", app_id=").append(app_id);
    // With app_id 7 this returns GetProblemTypeListRequest{app_id=7}; with app_id null the empty
    // buffer becomes GetProblemTypeListRequest{}.
    return builder.replace(0, 2, "GetProblemTypeListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetProblemTypeListRequest, Builder> {
    public Integer app_id;

    public Builder() {
      app_id = DEFAULT_APP_ID;
    }

    public Builder app_id(Integer app_id) {
      this.app_id = app_id;
      return this;
    }

    @Override
    public GetProblemTypeListRequest build() {
      return new GetProblemTypeListRequest(app_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetProblemTypeListRequest extends ProtoAdapter<GetProblemTypeListRequest> {

    public ProtoAdapter_GetProblemTypeListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetProblemTypeListRequest.class);
    }

    @Override
    public int encodedSize(GetProblemTypeListRequest value) {
      // Must stay in step with encode(): app_id 7 takes 2 bytes, key byte 8 (tag 1 shifted left 3,
      // varint type 0) and value byte 7, plus the unknown bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.app_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetProblemTypeListRequest value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.app_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetProblemTypeListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last occurrence wins.
          case 1: builder.app_id(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetProblemTypeListRequest redact(GetProblemTypeListRequest value) {
      Builder builder = value.newBuilder();
      // Only the unknown bytes are dropped; app_id is kept as it is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
