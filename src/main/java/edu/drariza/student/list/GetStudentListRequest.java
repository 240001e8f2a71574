/*
 * Represents a request with no declared fields. Its only content is whatever unknown-field bytes
 * were decoded or added, and it keeps, re-encodes, compares and hashes those bytes. ADAPTER
 * decodes by recording every tag it meets, and Builder.build wraps the collected bytes into a new
 * request.
 */
package edu.drariza.student.list;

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

public final class GetStudentListRequest extends AndroidMessage<GetStudentListRequest, GetStudentListRequest.Builder> {
  public static final ProtoAdapter<GetStudentListRequest> ADAPTER = new ProtoAdapter_GetStudentListRequest();

  /**
   * Declared after ADAPTER so the adapter is already initialised when newCreator receives it.
   */
  public static final Parcelable.Creator<GetStudentListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public GetStudentListRequest() {
    this(ByteString.EMPTY);
  }

  public GetStudentListRequest(ByteString unknownFields) {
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
    if (!(other instanceof GetStudentListRequest)) return false;
    GetStudentListRequest o = (GetStudentListRequest) other;
    // With no declared fields, two requests are equal exactly when their unknown bytes match.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // The cached value uses 0 as "not computed", so a hash that comes out as 0 is recomputed on
    // each call.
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
    // Nothing is ever appended, so replace on the empty buffer just inserts the name and the text
    // is always "GetStudentListRequest{}".
    return builder.replace(0, 2, "GetStudentListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetStudentListRequest, Builder> {

    public Builder() {
    }

    @Override
    public GetStudentListRequest build() {
      return new GetStudentListRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetStudentListRequest extends ProtoAdapter<GetStudentListRequest> {

    public ProtoAdapter_GetStudentListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetStudentListRequest.class);
    }

    @Override
    public int encodedSize(GetStudentListRequest value) {
      // Size and payload are just the stored unknown bytes, so a request built with no unknown
      // fields encodes to zero bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetStudentListRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetStudentListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag falls to default, so each field read goes into the buffer returned after the
      // loop.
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
    public GetStudentListRequest redact(GetStudentListRequest value) {
      Builder builder = value.newBuilder();
      // After redaction the request is empty.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
