/*
 * Pairs an optional default StreamConfigV2 with an ordered list of further StreamConfigV2 entries,
 * encoded as a protobuf message through the Wire library. The list field is repeated: the adapter
 * writes one tag 2 record per element, and the decoder appends each record as it arrives, so list
 * order survives a round trip. The message keeps an immutable list while Builder works on a
 * mutable one, and newBuilder and the constructor copy between them. Unrecognized tags are carried
 * as unknown fields through decode and encode.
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
import java.util.List;

import okio.ByteString;

public final class StepStreamConfig extends AndroidMessage<StepStreamConfig, StepStreamConfig.Builder> {
  public static final ProtoAdapter<StepStreamConfig> ADAPTER = new ProtoAdapter_StepStreamConfig();

  public static final Parcelable.Creator<StepStreamConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Has no default, so it stays null when tag 1 is absent, and encoding then writes nothing for
   * it.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.StreamConfigV2#ADAPTER"
  )
  public final StreamConfigV2 default_config;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.StreamConfigV2#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<StreamConfigV2> step_configs;

  public StepStreamConfig(StreamConfigV2 default_config, List<StreamConfigV2> step_configs) {
    this(default_config, step_configs, ByteString.EMPTY);
  }

  public StepStreamConfig(StreamConfigV2 default_config, List<StreamConfigV2> step_configs, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.default_config = default_config;
    // immutableCopyOf rejects a null list, so step_configs is never null, and equals, hashCode and
    // toString call methods on it directly.
    this.step_configs = Internal.immutableCopyOf("step_configs", step_configs);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.default_config = default_config;
    // A mutable copy, so changes to the Builder's list leave this message's list untouched.
    builder.step_configs = Internal.copyOf(step_configs);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StepStreamConfig)) return false;
    StepStreamConfig o = (StepStreamConfig) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(default_config, o.default_config)
        && step_configs.equals(o.step_configs);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (default_config != null ? default_config.hashCode() : 0);
      result = result * 37 + step_configs.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (default_config != null) builder.append(", default_config=").append(default_config);
    // An empty list is left out like a null field; otherwise the list prints with each element's
    // own toString.
    if (!step_configs.isEmpty()) builder.append(", step_configs=").append(step_configs);
    return builder.replace(0, 2, "StepStreamConfig{").append('}').toString();
  }

  private static final class ProtoAdapter_StepStreamConfig extends ProtoAdapter<StepStreamConfig> {
    ProtoAdapter_StepStreamConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, StepStreamConfig.class);
    }

    @Override
    public int encodedSize(StepStreamConfig value) {
      return StreamConfigV2.ADAPTER.encodedSizeWithTag(1, value.default_config)
          + StreamConfigV2.ADAPTER.asRepeated().encodedSizeWithTag(2, value.step_configs)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StepStreamConfig value) throws IOException {
      StreamConfigV2.ADAPTER.encodeWithTag(writer, 1, value.default_config);
      StreamConfigV2.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.step_configs);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StepStreamConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.default_config(StreamConfigV2.ADAPTER.decode(reader)); break;
          // Each tag 2 record appends one element, so N records decode into an N-element list in
          // their original order. If tag 1 appears twice, the last value is kept.
          case 2: builder.step_configs.add(StreamConfigV2.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StepStreamConfig redact(StepStreamConfig value) {
      Builder builder = value.newBuilder();
      if (builder.default_config != null) builder.default_config = StreamConfigV2.ADAPTER.redact(builder.default_config);
      // Redacts each element in place within the Builder's list, which newBuilder already copied,
      // so the original message is not changed.
      Internal.redactElements(builder.step_configs, StreamConfigV2.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<StepStreamConfig, Builder> {
    public StreamConfigV2 default_config;

    public List<StreamConfigV2> step_configs;

    /**
     * Starts with an empty mutable list so decode can append to it; default_config starts as null.
     */
    public Builder() {
      step_configs = Internal.newMutableList();
    }

    public Builder default_config(StreamConfigV2 default_config) {
      this.default_config = default_config;
      return this;
    }

    public Builder step_configs(List<StreamConfigV2> step_configs) {
      // Any null element is rejected before the list is assigned. The caller's list is stored as
      // it is, so changes made to it before build show up in the built message.
      Internal.checkElementsNotNull(step_configs);
      this.step_configs = step_configs;
      return this;
    }

    @Override
    public StepStreamConfig build() {
      return new StepStreamConfig(default_config, step_configs, super.buildUnknownFields());
    }
  }
}
