package edu.drariza.playback;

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

public final class LeavePlaybackRequest extends AndroidMessage<LeavePlaybackRequest, LeavePlaybackRequest.Builder> {
  public static final ProtoAdapter<LeavePlaybackRequest> ADAPTER = new ProtoAdapter_LeavePlaybackRequest();

  public static final Parcelable.Creator<LeavePlaybackRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public LeavePlaybackRequest() {
    this(ByteString.EMPTY);
  }

  public LeavePlaybackRequest(ByteString unknownFields) {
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
    if (!(other instanceof LeavePlaybackRequest)) return false;
    LeavePlaybackRequest o = (LeavePlaybackRequest) other;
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
    return builder.replace(0, 2, "LeavePlaybackRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LeavePlaybackRequest, Builder> {

    public Builder() {
    }

    @Override
    public LeavePlaybackRequest build() {
      return new LeavePlaybackRequest(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LeavePlaybackRequest extends ProtoAdapter<LeavePlaybackRequest> {

    public ProtoAdapter_LeavePlaybackRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, LeavePlaybackRequest.class);
    }

    @Override
    public int encodedSize(LeavePlaybackRequest value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LeavePlaybackRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LeavePlaybackRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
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
    public LeavePlaybackRequest redact(LeavePlaybackRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
