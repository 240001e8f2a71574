/*
 * Pairs a user_id string with a stimulate_content string as one protobuf message. ADAPTER writes
 * user_id at tag 1 and stimulate_content at tag 2, then the raw unknown bytes. Decode rebuilds the
 * message through a Builder whose fields start as empty strings. CREATOR lets Android parcel the
 * message through the same adapter, and newBuilder plus build is the only way to derive a changed
 * copy.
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
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

public final class StimulateMessageToOne extends AndroidMessage<StimulateMessageToOne, StimulateMessageToOne.Builder> {
  public static final ProtoAdapter<StimulateMessageToOne> ADAPTER = new ProtoAdapter_StimulateMessageToOne();

  public static final Parcelable.Creator<StimulateMessageToOne> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults reach instances only through the Builder; a direct constructor call can leave
   * either field null, and toString and encode then skip it.
   */
  public static final String DEFAULT_USER_ID = "";
  public static final String DEFAULT_STIMULATE_CONTENT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stimulate_content;

  public StimulateMessageToOne(String user_id, String stimulate_content) {
    this(user_id, stimulate_content, ByteString.EMPTY);
  }

  public StimulateMessageToOne(String user_id, String stimulate_content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.stimulate_content = stimulate_content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.stimulate_content = stimulate_content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StimulateMessageToOne)) return false;
    StimulateMessageToOne o = (StimulateMessageToOne) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(stimulate_content, o.stimulate_content);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // String.hashCode is used per field, so user_id "a" (hash 97) with a null stimulate_content
      // gives (u*37+97)*37, where u is the unknown-field hash.
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (stimulate_content != null ? stimulate_content.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (stimulate_content != null) builder.append(", stimulate_content=").append(stimulate_content);
    // For user_id "u1" and content "hi" the builder holds ", user_id=u1, stimulate_content=hi";
    // replacing its first two characters yields StimulateMessageToOne{user_id=u1,
    // stimulate_content=hi}.
    return builder.replace(0, 2, "StimulateMessageToOne{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StimulateMessageToOne, Builder> {
    public String user_id;
    public String stimulate_content;

    public Builder() {
      user_id = DEFAULT_USER_ID;
      stimulate_content = DEFAULT_STIMULATE_CONTENT;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder stimulate_content(String stimulate_content) {
      this.stimulate_content = stimulate_content;
      return this;
    }

    @Override
    public StimulateMessageToOne build() {
      return new StimulateMessageToOne(user_id, stimulate_content, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StimulateMessageToOne extends ProtoAdapter<StimulateMessageToOne> {

    public ProtoAdapter_StimulateMessageToOne() {
      super(FieldEncoding.LENGTH_DELIMITED, StimulateMessageToOne.class);
    }

    @Override
    public int encodedSize(StimulateMessageToOne value) {
      // Each non-null string costs a key byte, a varint length and its UTF-8 bytes: user_id "abc"
      // adds 1+1+3 = 5. Only null is skipped, so an empty string still costs 2 bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.stimulate_content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StimulateMessageToOne value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.stimulate_content);
      // Unknown bytes go after the known tags exactly as they were read, which keeps fields
      // unknown to this class intact through a decode and encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StimulateMessageToOne decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Input tag order does not matter; a repeated tag overwrites the earlier value, and a
          // missing tag leaves the empty-string default.
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.stimulate_content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StimulateMessageToOne redact(StimulateMessageToOne value) {
      Builder builder = value.newBuilder();
      // Both strings are kept as they are; only the unknown bytes are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
