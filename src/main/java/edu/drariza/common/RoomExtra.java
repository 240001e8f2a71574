/*
 * Immutable Wire protobuf message holding one string-to-string map, custom_conf, under tag 1. On
 * the wire the map is a run of tag-1 entries, each handled by a map adapter kept in the nested
 * ProtoAdapter. Decode merges these entries into a Builder's map, and build freezes it. Unknown
 * tags are kept as raw bytes and written after the map, and CREATOR parcels the message through
 * the same adapter.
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
import java.util.Map;

import okio.ByteString;

public final class RoomExtra extends AndroidMessage<RoomExtra, RoomExtra.Builder> {
  public static final ProtoAdapter<RoomExtra> ADAPTER = new ProtoAdapter_RoomExtra();

  public static final Parcelable.Creator<RoomExtra> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> custom_conf;

  public RoomExtra(Map<String, String> custom_conf) {
    this(custom_conf, ByteString.EMPTY);
  }

  public RoomExtra(Map<String, String> custom_conf, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The message holds an immutable copy, so later changes to the map passed in, or to a
    // builder's map, do not show here. equals, hashCode and toString call custom_conf without a
    // null check.
    this.custom_conf = Internal.immutableCopyOf("custom_conf", custom_conf);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets its own mutable copy to edit.
    builder.custom_conf = Internal.copyOf(custom_conf);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomExtra)) return false;
    RoomExtra o = (RoomExtra) other;
    return unknownFields().equals(o.unknownFields())
        && custom_conf.equals(o.custom_conf);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + custom_conf.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty map prints as RoomExtra{}, because the empty builder only gets the class name
    // inserted and has no stray comma to replace.
    if (!custom_conf.isEmpty()) builder.append(", custom_conf=").append(custom_conf);
    return builder.replace(0, 2, "RoomExtra{").append('}').toString();
  }

  private static final class ProtoAdapter_RoomExtra extends ProtoAdapter<RoomExtra> {
    /**
     * The map adapter writes every entry as its own tag-1 record, with the key and value inside
     * it.
     */
    private final ProtoAdapter<Map<String, String>> custom_conf = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_RoomExtra() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomExtra.class);
    }

    @Override
    public int encodedSize(RoomExtra value) {
      return custom_conf.encodedSizeWithTag(1, value.custom_conf)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomExtra value) throws IOException {
      custom_conf.encodeWithTag(writer, 1, value.custom_conf);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomExtra decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record decodes to a map of one entry, and putAll merges it in, so a key
          // seen twice keeps its last value.
          case 1: builder.custom_conf.putAll(custom_conf.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoomExtra redact(RoomExtra value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RoomExtra, Builder> {
    public Map<String, String> custom_conf;

    public Builder() {
      custom_conf = Internal.newMutableMap();
    }

    public Builder custom_conf(Map<String, String> custom_conf) {
      // A null map and null keys or values are rejected. The map itself is kept, not copied, until
      // build makes the immutable copy.
      Internal.checkElementsNotNull(custom_conf);
      this.custom_conf = custom_conf;
      return this;
    }

    @Override
    public RoomExtra build() {
      return new RoomExtra(custom_conf, super.buildUnknownFields());
    }
  }
}
