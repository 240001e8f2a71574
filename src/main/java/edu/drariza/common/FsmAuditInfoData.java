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

public final class FsmAuditInfoData extends AndroidMessage<FsmAuditInfoData, FsmAuditInfoData.Builder> {
  public static final ProtoAdapter<FsmAuditInfoData> ADAPTER = new ProtoAdapter_FsmAuditInfoData();

  public static final Parcelable.Creator<FsmAuditInfoData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_RECEIVER = "";
  public static final ScreenShareStatus DEFAULT_STATUS = ScreenShareStatus.ScreenShareStatusUnknown;
  public static final String DEFAULT_EXTRA = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String receiver;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.ScreenShareStatus#ADAPTER"
  )
  public final ScreenShareStatus status;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extra;

  public FsmAuditInfoData(String receiver, ScreenShareStatus status, String extra) {
    this(receiver, status, extra, ByteString.EMPTY);
  }

  public FsmAuditInfoData(String receiver, ScreenShareStatus status, String extra, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.receiver = receiver;
    this.status = status;
    this.extra = extra;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.receiver = receiver;
    builder.status = status;
    builder.extra = extra;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FsmAuditInfoData)) return false;
    FsmAuditInfoData o = (FsmAuditInfoData) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(receiver, o.receiver)
        && Internal.equals(status, o.status)
        && Internal.equals(extra, o.extra);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (receiver != null ? receiver.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (extra != null ? extra.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (receiver != null) builder.append(", receiver=").append(receiver);
    if (status != null) builder.append(", status=").append(status);
    if (extra != null) builder.append(", extra=").append(extra);
    return builder.replace(0, 2, "FsmAuditInfoData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FsmAuditInfoData, Builder> {
    public String receiver;
    public ScreenShareStatus status;
    public String extra;

    public Builder() {
      receiver = DEFAULT_RECEIVER;
      status = DEFAULT_STATUS;
      extra = DEFAULT_EXTRA;
    }

    public Builder receiver(String receiver) {
      this.receiver = receiver;
      return this;
    }

    public Builder status(ScreenShareStatus status) {
      this.status = status;
      return this;
    }

    public Builder extra(String extra) {
      this.extra = extra;
      return this;
    }

    @Override
    public FsmAuditInfoData build() {
      return new FsmAuditInfoData(receiver, status, extra, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmAuditInfoData extends ProtoAdapter<FsmAuditInfoData> {

    public ProtoAdapter_FsmAuditInfoData() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmAuditInfoData.class);
    }

    @Override
    public int encodedSize(FsmAuditInfoData value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.receiver)
          + ScreenShareStatus.ADAPTER.encodedSizeWithTag(2, value.status)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.extra)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmAuditInfoData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.receiver);
      ScreenShareStatus.ADAPTER.encodeWithTag(writer, 2, value.status);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.extra);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmAuditInfoData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.receiver(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.status(ScreenShareStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.extra(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmAuditInfoData redact(FsmAuditInfoData value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
