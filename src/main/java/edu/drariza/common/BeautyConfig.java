/*
 * Immutable protobuf message holding a string-to-int map, a nested FilterConfig and two strings,
 * tagged 1 to 4. The nested adapter encodes and decodes these fields, using a map adapter for tag
 * 1 and FilterConfig's own adapter for tag 2. Builder gathers values and unknown fields, and
 * build() hands them to the constructor, which stores an immutable copy of the map. newBuilder()
 * returns a builder holding a mutable copy, so edits to it never reach the original message.
 * Unrecognised tags are kept as unknown fields and written out after the known ones.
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

public final class BeautyConfig extends AndroidMessage<BeautyConfig, BeautyConfig.Builder> {
  public static final ProtoAdapter<BeautyConfig> ADAPTER = new ProtoAdapter_BeautyConfig();

  public static final Parcelable.Creator<BeautyConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_PROPERTY_ID = "";

  public static final String DEFAULT_BACKGROUND_URL = "";

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Map<String, Integer> facial_effect_config;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.FilterConfig#ADAPTER"
  )
  public final FilterConfig filter_effect_config;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String property_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String background_url;

  public BeautyConfig(Map<String, Integer> facial_effect_config,
      FilterConfig filter_effect_config, String property_id, String background_url) {
    this(facial_effect_config, filter_effect_config, property_id, background_url, ByteString.EMPTY);
  }

  public BeautyConfig(Map<String, Integer> facial_effect_config,
      FilterConfig filter_effect_config, String property_id, String background_url,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Because the map is copied here, later edits to the caller's or builder's map do not reach
    // the message, and equals, hashCode and toString use the field without a null check.
    this.facial_effect_config = Internal.immutableCopyOf("facial_effect_config", facial_effect_config);
    this.filter_effect_config = filter_effect_config;
    this.property_id = property_id;
    this.background_url = background_url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets its own mutable copy, since the message's map is immutable and shared.
    builder.facial_effect_config = Internal.copyOf(facial_effect_config);
    builder.filter_effect_config = filter_effect_config;
    builder.property_id = property_id;
    builder.background_url = background_url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BeautyConfig)) return false;
    BeautyConfig o = (BeautyConfig) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && facial_effect_config.equals(o.facial_effect_config)
        && Internal.equals(filter_effect_config, o.filter_effect_config)
        && Internal.equals(property_id, o.property_id)
        && Internal.equals(background_url, o.background_url);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded in with a multiplier of 37 in declaration order, with null
      // contributing 0, so any change to the field order changes the hash.
      result = result * 37 + facial_effect_config.hashCode();
      result = result * 37 + (filter_effect_config != null ? filter_effect_config.hashCode() : 0);
      result = result * 37 + (property_id != null ? property_id.hashCode() : 0);
      result = result * 37 + (background_url != null ? background_url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty map is left out in the same way as a null field, so a message with no fields set
    // prints "BeautyConfig{}".
    if (!facial_effect_config.isEmpty()) builder.append(", facial_effect_config=").append(facial_effect_config);
    if (filter_effect_config != null) builder.append(", filter_effect_config=").append(filter_effect_config);
    if (property_id != null) builder.append(", property_id=").append(property_id);
    if (background_url != null) builder.append(", background_url=").append(background_url);
    return builder.replace(0, 2, "BeautyConfig{").append('}').toString();
  }

  private static final class ProtoAdapter_BeautyConfig extends ProtoAdapter<BeautyConfig> {
    /**
     * The map adapter is created once per adapter instance and is reused by encodedSize, encode
     * and decode; following protobuf map encoding, each entry is its own tag-1 record.
     */
    private final ProtoAdapter<Map<String, Integer>> facial_effect_config = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.INT32);

    ProtoAdapter_BeautyConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, BeautyConfig.class);
    }

    @Override
    public int encodedSize(BeautyConfig value) {
      // The sum must match what encode writes field for field, because it serves as the length
      // prefix when this message is nested.
      return this.facial_effect_config.encodedSizeWithTag(1, value.facial_effect_config)
          + FilterConfig.ADAPTER.encodedSizeWithTag(2, value.filter_effect_config)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.property_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.background_url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BeautyConfig value) throws IOException {
      this.facial_effect_config.encodeWithTag(writer, 1, value.facial_effect_config);
      FilterConfig.ADAPTER.encodeWithTag(writer, 2, value.filter_effect_config);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.property_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.background_url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BeautyConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record carries one entry, so entries accumulate through putAll; if a key
          // arrives twice, the later value replaces the earlier one.
          case 1: builder.facial_effect_config.putAll(this.facial_effect_config.decode(reader)); break;
          // A second tag-2 record replaces the earlier FilterConfig through the setter instead of
          // merging with it.
          case 2: builder.filter_effect_config(FilterConfig.ADAPTER.decode(reader)); break;
          case 3: builder.property_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.background_url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BeautyConfig redact(BeautyConfig value) {
      Builder builder = value.newBuilder();
      // The nested FilterConfig is redacted through its own adapter, while the map and both
      // strings are kept unchanged.
      if (builder.filter_effect_config != null) builder.filter_effect_config = FilterConfig.ADAPTER.redact(builder.filter_effect_config);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BeautyConfig, Builder> {
    public Map<String, Integer> facial_effect_config;

    public FilterConfig filter_effect_config;

    public String property_id;

    public String background_url;

    public Builder() {
      // These defaults mean a decoded message has empty strings rather than null when tags 3 or 4
      // are missing, and filter_effect_config stays null when tag 2 is missing.
      property_id = "";
      background_url = "";
      // The map starts empty and mutable, because decode adds entries to it in place.
      facial_effect_config = Internal.newMutableMap();
    }

    public Builder facial_effect_config(Map<String, Integer> facial_effect_config) {
      // Null entries are rejected here, but the map is stored by reference, so changes to it made
      // before build() still show up in the built message.
      Internal.checkElementsNotNull(facial_effect_config);
      this.facial_effect_config = facial_effect_config;
      return this;
    }

    public Builder filter_effect_config(FilterConfig filter_effect_config) {
      this.filter_effect_config = filter_effect_config;
      return this;
    }

    public Builder property_id(String property_id) {
      this.property_id = property_id;
      return this;
    }

    public Builder background_url(String background_url) {
      this.background_url = background_url;
      return this;
    }

    @Override
    public BeautyConfig build() {
      // The constructor copies the map, so the builder can keep being changed and reused after
      // build().
      return new BeautyConfig(facial_effect_config, filter_effect_config, property_id, background_url, super.buildUnknownFields());
    }
  }
}
