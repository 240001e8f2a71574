/*
 * Immutable protobuf message with two frontier_url strings, a primary and a backup, plus a
 * repeated short_poll_url string list, tagged 1 to 3. The nested adapter converts between this
 * class and wire bytes. Builder collects values and unknown fields, and build() passes them to the
 * constructor, which stores an immutable copy of the list. newBuilder() returns a builder holding
 * a mutable copy of that list, so edits to the builder leave the original message unchanged.
 * Unrecognised tags are kept as unknown fields and written after the known tags, so they survive a
 * round trip.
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

public final class ChannelConfig extends AndroidMessage<ChannelConfig, ChannelConfig.Builder> {
  public static final ProtoAdapter<ChannelConfig> ADAPTER = new ProtoAdapter_ChannelConfig();

  public static final Parcelable.Creator<ChannelConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_FRONTIER_URL = "";

  public static final String DEFAULT_BACKUP_FRONTIER_URL = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String frontier_url;

  /**
   * 灾备用的frontier连接
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String backup_frontier_url;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> short_poll_url;

  public ChannelConfig(String frontier_url, String backup_frontier_url,
      List<String> short_poll_url) {
    this(frontier_url, backup_frontier_url, short_poll_url, ByteString.EMPTY);
  }

  public ChannelConfig(String frontier_url, String backup_frontier_url,
      List<String> short_poll_url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.frontier_url = frontier_url;
    this.backup_frontier_url = backup_frontier_url;
    // The list is copied and its order kept, so later changes to the caller's list are not seen,
    // and the other methods use the field without a null check.
    this.short_poll_url = Internal.immutableCopyOf("short_poll_url", short_poll_url);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.frontier_url = frontier_url;
    builder.backup_frontier_url = backup_frontier_url;
    // The builder needs its own mutable copy because the message's list is immutable and the
    // builder's list is appended to in place.
    builder.short_poll_url = Internal.copyOf(short_poll_url);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChannelConfig)) return false;
    ChannelConfig o = (ChannelConfig) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(frontier_url, o.frontier_url)
        && Internal.equals(backup_frontier_url, o.backup_frontier_url)
        && short_poll_url.equals(o.short_poll_url);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (frontier_url != null ? frontier_url.hashCode() : 0);
      result = result * 37 + (backup_frontier_url != null ? backup_frontier_url.hashCode() : 0);
      // The list hash also depends on order, which keeps it consistent with equals.
      result = result * 37 + short_poll_url.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (frontier_url != null) builder.append(", frontier_url=").append(frontier_url);
    if (backup_frontier_url != null) builder.append(", backup_frontier_url=").append(backup_frontier_url);
    // An empty list is omitted just as a null string is, so a message with no fields set prints
    // "ChannelConfig{}".
    if (!short_poll_url.isEmpty()) builder.append(", short_poll_url=").append(short_poll_url);
    return builder.replace(0, 2, "ChannelConfig{").append('}').toString();
  }

  private static final class ProtoAdapter_ChannelConfig extends ProtoAdapter<ChannelConfig> {
    ProtoAdapter_ChannelConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelConfig.class);
    }

    @Override
    public int encodedSize(ChannelConfig value) {
      // The sum must match encode, because it serves as the length prefix when this message is
      // nested; the repeated adapter adds one tag-3 record per element, so two URLs count two
      // tagged strings and an empty list adds nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.frontier_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.backup_frontier_url)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.short_poll_url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChannelConfig value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.frontier_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.backup_frontier_url);
      // Elements are written in list order, each as its own tag-3 string, so decode rebuilds them
      // in the same order.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.short_poll_url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChannelConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.frontier_url(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.backup_frontier_url(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record appends one string in the order it arrives, whereas a repeated tag 1
          // or 2 replaces the earlier value.
          case 3: builder.short_poll_url.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ChannelConfig redact(ChannelConfig value) {
      Builder builder = value.newBuilder();
      // Redaction only clears unknown fields, and all three URL fields are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ChannelConfig, Builder> {
    public String frontier_url;

    public String backup_frontier_url;

    public List<String> short_poll_url;

    public Builder() {
      // A decoded message gets empty strings rather than null for a missing tag 1 or 2, and an
      // empty list when no tag 3 appears.
      frontier_url = "";
      backup_frontier_url = "";
      short_poll_url = Internal.newMutableList();
    }

    public Builder frontier_url(String frontier_url) {
      this.frontier_url = frontier_url;
      return this;
    }

    /**
     * 灾备用的frontier连接
     */
    public Builder backup_frontier_url(String backup_frontier_url) {
      this.backup_frontier_url = backup_frontier_url;
      return this;
    }

    public Builder short_poll_url(List<String> short_poll_url) {
      // Null elements are rejected here, but the list is stored by reference, so changes made to
      // it before build() still reach the message.
      Internal.checkElementsNotNull(short_poll_url);
      this.short_poll_url = short_poll_url;
      return this;
    }

    @Override
    public ChannelConfig build() {
      // The constructor copies the list, so the builder can keep being edited or reused after this
      // call.
      return new ChannelConfig(frontier_url, backup_frontier_url, short_poll_url, super.buildUnknownFields());
    }
  }
}
