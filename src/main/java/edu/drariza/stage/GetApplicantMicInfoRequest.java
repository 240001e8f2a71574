/*
 * Carries a room id and a link-mic id as an immutable Wire protobuf request that can also be
 * parcelled on Android. Both strings start empty in the Builder, so decoding a message that lacks
 * a tag yields "" for it rather than null, while the public constructors accept null. The private
 * adapter writes tag 1, then tag 2, then the preserved unknown bytes, and decoding reverses this
 * through a Builder that collects any tags it cannot recognise.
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

public final class GetApplicantMicInfoRequest extends AndroidMessage<GetApplicantMicInfoRequest, GetApplicantMicInfoRequest.Builder> {
  public static final ProtoAdapter<GetApplicantMicInfoRequest> ADAPTER = new ProtoAdapter_GetApplicantMicInfoRequest();

  public static final Parcelable.Creator<GetApplicantMicInfoRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * This equals the Builder's starting value, so a decoded request without tag 1 reports an empty
   * room_id.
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

  /**
   * Null ids are allowed here. The adapter writes nothing for a null field, and equals, hashCode
   * and toString treat null as absent.
   */
  public GetApplicantMicInfoRequest(String room_id, String link_mic_id) {
    this(room_id, link_mic_id, ByteString.EMPTY);
  }

  public GetApplicantMicInfoRequest(String room_id, String link_mic_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.link_mic_id = link_mic_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.link_mic_id = link_mic_id;
    // Copying the unknown fields lets a modified copy still re-encode the bytes this class could
    // not interpret.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetApplicantMicInfoRequest)) return false;
    GetApplicantMicInfoRequest o = (GetApplicantMicInfoRequest) other;
    // Internal.equals is null-safe, so a null id matches only another null id. An empty string and
    // null therefore differ here, even though they can look alike elsewhere.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(link_mic_id, o.link_mic_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero is the "not computed" marker for the cached value. For unknown hash u and string hashes
    // r and l, the result is (u*37 + r)*37 + l, where a null string contributes 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
    // The first two characters are always a ", " from an appended field, or the buffer is empty.
    // Example: only room_id "7" set gives "GetApplicantMicInfoRequest{room_id=7}".
    return builder.replace(0, 2, "GetApplicantMicInfoRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetApplicantMicInfoRequest extends ProtoAdapter<GetApplicantMicInfoRequest> {
    public ProtoAdapter_GetApplicantMicInfoRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetApplicantMicInfoRequest.class);
    }

    @Override
    public int encodedSize(GetApplicantMicInfoRequest value) {
      // This sums the tagged sizes plus the raw unknown bytes and must match what encode writes,
      // since an enclosing message's length prefix depends on it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.link_mic_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetApplicantMicInfoRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link_mic_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetApplicantMicInfoRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, the later value overwrites the earlier one, because each case simply
          // calls the setter again.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here and kept by the reader, then returned by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetApplicantMicInfoRequest redact(GetApplicantMicInfoRequest value) {
      Builder builder = value.newBuilder();
      // Both ids survive. Only the unknown bytes are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetApplicantMicInfoRequest, Builder> {
    public String room_id;

    public String link_mic_id;

    public Builder() {
      room_id = "";
      link_mic_id = "";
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
    public GetApplicantMicInfoRequest build() {
      return new GetApplicantMicInfoRequest(room_id, link_mic_id, super.buildUnknownFields());
    }
  }
}
