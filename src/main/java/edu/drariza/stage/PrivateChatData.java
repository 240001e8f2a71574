/*
 * Immutable Wire message that pairs an id string with two PrivateChatUser records, the initiator
 * and the target, plus a Builder and a protobuf adapter. Decoding fills a fresh Builder tag by tag
 * and then builds. Encoding writes tags 1 to 3 and then any unknown-field bytes kept from an
 * earlier decode, so fields this code does not know survive a round trip. Equality and hashing
 * include those unknown bytes. Redaction recurses into both users and drops the unknown fields.
 */
package edu.drariza.stage;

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

public final class PrivateChatData extends AndroidMessage<PrivateChatData, PrivateChatData.Builder> {
  public static final ProtoAdapter<PrivateChatData> ADAPTER = new ProtoAdapter_PrivateChatData();

  /**
   * CREATOR is built from ADAPTER and rebuilds instances from a Parcel with it, so ADAPTER must be
   * declared first: static fields initialise in textual order.
   */
  public static final Parcelable.Creator<PrivateChatData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_UNIQ_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String uniq_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stage.PrivateChatUser#ADAPTER"
  )
  public final PrivateChatUser initiator;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.PrivateChatUser#ADAPTER"
  )
  public final PrivateChatUser target;

  /**
   * Starts with no unknown fields. Any argument may be null, and a null field is simply left out
   * when encoded.
   */
  public PrivateChatData(String uniq_id, PrivateChatUser initiator, PrivateChatUser target) {
    this(uniq_id, initiator, target, ByteString.EMPTY);
  }

  public PrivateChatData(String uniq_id, PrivateChatUser initiator, PrivateChatUser target, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uniq_id = uniq_id;
    this.initiator = initiator;
    this.target = target;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uniq_id = uniq_id;
    builder.initiator = initiator;
    builder.target = target;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown fields are compared before the named ones, so two messages with equal named fields
    // still differ if one carries extra undecoded tags.
    if (other == this) return true;
    if (!(other instanceof PrivateChatData)) return false;
    PrivateChatData o = (PrivateChatData) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uniq_id, o.uniq_id)
        && Internal.equals(initiator, o.initiator)
        && Internal.equals(target, o.target);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, with 0 meaning not yet computed, so a hash that really
    // works out to 0 is recomputed on every call. A null field contributes 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uniq_id != null ? uniq_id.hashCode() : 0);
      result = result * 37 + (initiator != null ? initiator.hashCode() : 0);
      result = result * 37 + (target != null ? target.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uniq_id != null) builder.append(", uniq_id=").append(uniq_id);
    if (initiator != null) builder.append(", initiator=").append(initiator);
    if (target != null) builder.append(", target=").append(target);
    // Each appended part starts with ", ", and replace(0, 2, ...) swaps the first one for the
    // class prefix. For example, uniq_id "a" with both users null gives ", uniq_id=a" and then
    // PrivateChatData{uniq_id=a}. With every field null the buffer is empty, and replace still
    // inserts the prefix, giving PrivateChatData{}.
    return builder.replace(0, 2, "PrivateChatData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PrivateChatData, Builder> {
    public String uniq_id;
    public PrivateChatUser initiator;
    public PrivateChatUser target;

    public Builder() {
      // Only uniq_id gets a default. initiator and target start null, so a decoded message with no
      // tag 2 or 3 has null users.
      uniq_id = DEFAULT_UNIQ_ID;
    }

    public Builder uniq_id(String uniq_id) {
      this.uniq_id = uniq_id;
      return this;
    }

    public Builder initiator(PrivateChatUser initiator) {
      this.initiator = initiator;
      return this;
    }

    public Builder target(PrivateChatUser target) {
      this.target = target;
      return this;
    }

    @Override
    public PrivateChatData build() {
      return new PrivateChatData(uniq_id, initiator, target, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PrivateChatData extends ProtoAdapter<PrivateChatData> {

    public ProtoAdapter_PrivateChatData() {
      super(FieldEncoding.LENGTH_DELIMITED, PrivateChatData.class);
    }

    @Override
    public int encodedSize(PrivateChatData value) {
      // Must agree byte for byte with encode below, and a null field adds 0. For example, uniq_id
      // "abc" costs one key byte, one length byte and three data bytes, 5 in all.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.uniq_id)
          + PrivateChatUser.ADAPTER.encodedSizeWithTag(2, value.initiator)
          + PrivateChatUser.ADAPTER.encodedSizeWithTag(3, value.target)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PrivateChatData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.uniq_id);
      PrivateChatUser.ADAPTER.encodeWithTag(writer, 2, value.initiator);
      PrivateChatUser.ADAPTER.encodeWithTag(writer, 3, value.target);
      // Unknown fields are appended after the known ones, so their original position relative to
      // tags 1 to 3 is not kept.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PrivateChatData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bounds. If a tag appears twice, the later
      // value replaces the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uniq_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.initiator(PrivateChatUser.ADAPTER.decode(reader)); break;
          case 3: builder.target(PrivateChatUser.ADAPTER.decode(reader)); break;
          default: {
            // Skips any tag other than 1 to 3. The reader keeps its bytes, which
            // endMessageAndGetUnknownFields hands back below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the nested scope opened by beginMessage, using its token, and returns the skipped
      // bytes, which become this message's unknown fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PrivateChatData redact(PrivateChatData value) {
      Builder builder = value.newBuilder();
      // Each user is redacted through its own adapter, which in turn redacts that user's position.
      // A null user stays null.
      if (builder.initiator != null) builder.initiator = PrivateChatUser.ADAPTER.redact(builder.initiator);
      if (builder.target != null) builder.target = PrivateChatUser.ADAPTER.redact(builder.target);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
