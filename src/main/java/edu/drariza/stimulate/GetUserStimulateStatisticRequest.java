/*
 * Models a protobuf message with no declared fields, so an instance carries only the unknown-field
 * bytes it was decoded or built with. ADAPTER handles the wire format: decode sends every tag into
 * the reader's unknown buffer, and encode writes that buffer back unchanged. CREATOR passes the
 * same adapter to Android parceling.
 */
package edu.drariza.stimulate;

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

public final class GetUserStimulateStatisticRequest extends AndroidMessage<GetUserStimulateStatisticRequest, GetUserStimulateStatisticRequest.Builder> {
  /**
   * Declared before CREATOR so it is already set when the next static initializer passes it to
   * newCreator; swapping the two lines would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<GetUserStimulateStatisticRequest> ADAPTER = new ProtoAdapter_GetUserStimulateStatisticRequest();

  public static final Parcelable.Creator<GetUserStimulateStatisticRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public GetUserStimulateStatisticRequest() {
    this(ByteString.EMPTY);
  }

  public GetUserStimulateStatisticRequest(ByteString unknownFields) {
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
    if (!(other instanceof GetUserStimulateStatisticRequest)) return false;
    GetUserStimulateStatisticRequest o = (GetUserStimulateStatisticRequest) other;
    // With no declared fields, two requests are equal exactly when their unknown bytes match, so
    // one decoded from input with a stray tag differs from a freshly built one.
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
    // Nothing is appended first, and StringBuilder.replace clamps the end index 2 to the empty
    // length, so the result is just the name followed by {}.
    return builder.replace(0, 2, "GetUserStimulateStatisticRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserStimulateStatisticRequest, Builder> {

    public Builder() {
    }

    @Override
    public GetUserStimulateStatisticRequest build() {
      return new GetUserStimulateStatisticRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserStimulateStatisticRequest extends ProtoAdapter<GetUserStimulateStatisticRequest> {

    public ProtoAdapter_GetUserStimulateStatisticRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserStimulateStatisticRequest.class);
    }

    @Override
    public int encodedSize(GetUserStimulateStatisticRequest value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserStimulateStatisticRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserStimulateStatisticRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; readUnknownField stores each tag in the
      // reader so endMessageAndGetUnknownFields can return it with the matching token.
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
    public GetUserStimulateStatisticRequest redact(GetUserStimulateStatisticRequest value) {
      Builder builder = value.newBuilder();
      // With the unknown bytes cleared nothing remains, so redact always returns an empty request.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
