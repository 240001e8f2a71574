/*
 * Immutable Wire protobuf message with a single string field, config_id, under tag 1. Decode fills
 * a Builder and calls build. Unrecognised tags are kept as unknown bytes and written back after
 * config_id on encode. CREATOR parcels the message through the same adapter held in ADAPTER.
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

public final class RoomCustomInfo extends AndroidMessage<RoomCustomInfo, RoomCustomInfo.Builder> {
  public static final ProtoAdapter<RoomCustomInfo> ADAPTER = new ProtoAdapter_RoomCustomInfo();

  public static final Parcelable.Creator<RoomCustomInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_CONFIG_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String config_id;

  public RoomCustomInfo(String config_id) {
    this(config_id, ByteString.EMPTY);
  }

  public RoomCustomInfo(String config_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // config_id is stored as given and may be null through this constructor, while a Builder
    // starts it as an empty string. toString and hashCode treat null as absent.
    this.config_id = config_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.config_id = config_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomCustomInfo)) return false;
    RoomCustomInfo o = (RoomCustomInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(config_id, o.config_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached, and 0 means not computed; for example, an unknown-field hash h with a
    // null config_id gives h * 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (config_id != null ? config_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (config_id != null) builder.append(", config_id=").append(config_id);
    // With config_id null nothing is appended and the output is RoomCustomInfo{}. Otherwise the
    // leading comma and space are replaced by the class name.
    return builder.replace(0, 2, "RoomCustomInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_RoomCustomInfo extends ProtoAdapter<RoomCustomInfo> {
    public ProtoAdapter_RoomCustomInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomCustomInfo.class);
    }

    @Override
    public int encodedSize(RoomCustomInfo value) {
      // Size and encode must agree byte for byte, since an enclosing message writes this size as a
      // length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.config_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomCustomInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomCustomInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the last value read is kept.
          case 1: builder.config_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoomCustomInfo redact(RoomCustomInfo value) {
      // With no nested messages, redaction only removes the unknown fields; config_id is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RoomCustomInfo, Builder> {
    public String config_id;

    public Builder() {
      config_id = "";
    }

    public Builder config_id(String config_id) {
      this.config_id = config_id;
      return this;
    }

    @Override
    public RoomCustomInfo build() {
      return new RoomCustomInfo(config_id, super.buildUnknownFields());
    }
  }
}
