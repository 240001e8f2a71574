package edu.drariza.follow;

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

public final class FollowData extends AndroidMessage<FollowData, FollowData.Builder> {
  public static final ProtoAdapter<FollowData> ADAPTER = new ProtoAdapter_FollowData();

  public static final Parcelable.Creator<FollowData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_FOLLOW_START_MS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long follow_start_ms;

  public FollowData(Long follow_start_ms) {
    this(follow_start_ms, ByteString.EMPTY);
  }

  public FollowData(Long follow_start_ms, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.follow_start_ms = follow_start_ms;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.follow_start_ms = follow_start_ms;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowData)) return false;
    FollowData o = (FollowData) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(follow_start_ms, o.follow_start_ms);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (follow_start_ms != null ? follow_start_ms.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (follow_start_ms != null) builder.append(", follow_start_ms=").append(follow_start_ms);
    return builder.replace(0, 2, "FollowData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowData, Builder> {
    public Long follow_start_ms;

    public Builder() {
      follow_start_ms = DEFAULT_FOLLOW_START_MS;
    }

    public Builder follow_start_ms(Long follow_start_ms) {
      this.follow_start_ms = follow_start_ms;
      return this;
    }

    @Override
    public FollowData build() {
      return new FollowData(follow_start_ms, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowData extends ProtoAdapter<FollowData> {

    public ProtoAdapter_FollowData() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowData.class);
    }

    @Override
    public int encodedSize(FollowData value) {
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.follow_start_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowData value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.follow_start_ms);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.follow_start_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowData redact(FollowData value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
