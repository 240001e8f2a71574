/*
 * Immutable protobuf message holding a room id and a link-mic id as string fields 1 and 2, with a
 * Builder for creating and copying it and a nested adapter that sizes, encodes, decodes and
 * redacts it. Decoding fills a Builder tag by tag and keeps unrecognised tags as unknown-field
 * bytes. Those bytes then travel with the message through equality, hashing, newBuilder and
 * re-encoding. The same adapter backs CREATOR.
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

public final class UnapplyLinkMicRequest extends AndroidMessage<UnapplyLinkMicRequest, UnapplyLinkMicRequest.Builder> {
  public static final ProtoAdapter<UnapplyLinkMicRequest> ADAPTER = new ProtoAdapter_UnapplyLinkMicRequest();

  /**
   * Parcels are written and read through ADAPTER, so a parcel carries the same bytes that encode
   * produces.
   */
  public static final Parcelable.Creator<UnapplyLinkMicRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are used only by Builder; the constructors store whatever they are given,
   * including null.
   */
  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_LINK_MIC_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String link_mic_id;

  public UnapplyLinkMicRequest(String room_id, String link_mic_id) {
    this(room_id, link_mic_id, ByteString.EMPTY);
  }

  public UnapplyLinkMicRequest(String room_id, String link_mic_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.link_mic_id = link_mic_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.link_mic_id = link_mic_id;
    // Copying the unknown bytes lets a message rebuilt from this builder re-encode them unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UnapplyLinkMicRequest)) return false;
    UnapplyLinkMicRequest o = (UnapplyLinkMicRequest) other;
    // Unknown bytes count, so two requests with equal ids but different preserved bytes are not
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(link_mic_id, o.link_mic_id);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, with 0 meaning not computed yet; because every input is
    // final, a hash that really is 0 is recomputed to the same value on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
    // Each non-null field adds a leading ", " that replace(0, 2, ...) swaps for the prefix:
    // room_id "r1" with link_mic_id null gives "UnapplyLinkMicRequest{room_id=r1}", and with both
    // null the empty builder yields "UnapplyLinkMicRequest{}".
    return builder.replace(0, 2, "UnapplyLinkMicRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UnapplyLinkMicRequest, Builder> {
    public String room_id;
    public String link_mic_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      link_mic_id = DEFAULT_LINK_MIC_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder link_mic_id(String link_mic_id) {
      this.link_mic_id = link_mic_id;
      return this;
    }

    @Override
    public UnapplyLinkMicRequest build() {
      return new UnapplyLinkMicRequest(room_id, link_mic_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UnapplyLinkMicRequest extends ProtoAdapter<UnapplyLinkMicRequest> {

    public ProtoAdapter_UnapplyLinkMicRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UnapplyLinkMicRequest.class);
    }

    @Override
    public int encodedSize(UnapplyLinkMicRequest value) {
      // Must equal the byte count encode writes; a null field contributes 0 because Wire writes
      // nothing for it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.link_mic_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UnapplyLinkMicRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link_mic_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UnapplyLinkMicRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a repeated tag simply overwrites the value
      // read earlier.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader buffers skipped fields itself, and they are attached after the loop by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UnapplyLinkMicRequest redact(UnapplyLinkMicRequest value) {
      // Only the unknown bytes are dropped; neither id is marked redacted, so both survive.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
