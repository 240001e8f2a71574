/*
 * Models a link-mic application as an immutable protobuf message, with a room id and a link-mic id
 * as strings on tags 1 and 2 and a nested EquipInfo message on tag 3. The Builder collects values,
 * build freezes them and newBuilder copies them back. The nested adapter sizes, writes and reads
 * the three fields, delegating tag 3 to EquipInfo.ADAPTER, and keeps unmapped tags as unknown
 * bytes.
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

public final class ApplyLinkMicRequest extends AndroidMessage<ApplyLinkMicRequest, ApplyLinkMicRequest.Builder> {
  public static final ProtoAdapter<ApplyLinkMicRequest> ADAPTER = new ProtoAdapter_ApplyLinkMicRequest();

  public static final Parcelable.Creator<ApplyLinkMicRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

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
   * Unlike the two strings, this field has no DEFAULT_ constant, so it stays null unless a value
   * is set or decoded.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.EquipInfo#ADAPTER"
  )
  public final EquipInfo equip_info;

  public ApplyLinkMicRequest(String room_id, String link_mic_id, EquipInfo equip_info) {
    this(room_id, link_mic_id, equip_info, ByteString.EMPTY);
  }

  /**
   * unknownFields carries any tags beyond 3 that were read during decode; the three-argument
   * constructor passes ByteString.EMPTY.
   */
  public ApplyLinkMicRequest(String room_id, String link_mic_id, EquipInfo equip_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.link_mic_id = link_mic_id;
    this.equip_info = equip_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.link_mic_id = link_mic_id;
    builder.equip_info = equip_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ApplyLinkMicRequest)) return false;
    ApplyLinkMicRequest o = (ApplyLinkMicRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(link_mic_id, o.link_mic_id)
        && Internal.equals(equip_info, o.equip_info);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
      // A null equip_info contributes 0, so a request without it still hashes consistently.
      result = result * 37 + (equip_info != null ? equip_info.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
    if (equip_info != null) builder.append(", equip_info=").append(equip_info);
    return builder.replace(0, 2, "ApplyLinkMicRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ApplyLinkMicRequest, Builder> {
    public String room_id;
    public String link_mic_id;
    public EquipInfo equip_info;

    /**
     * Only the two strings receive defaults, and equip_info stays null, which is why redact checks
     * it before use.
     */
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

    public Builder equip_info(EquipInfo equip_info) {
      this.equip_info = equip_info;
      return this;
    }

    @Override
    public ApplyLinkMicRequest build() {
      return new ApplyLinkMicRequest(room_id, link_mic_id, equip_info, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ApplyLinkMicRequest extends ProtoAdapter<ApplyLinkMicRequest> {

    public ProtoAdapter_ApplyLinkMicRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, ApplyLinkMicRequest.class);
    }

    @Override
    public int encodedSize(ApplyLinkMicRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.link_mic_id)
          + EquipInfo.ADAPTER.encodedSizeWithTag(3, value.equip_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ApplyLinkMicRequest value) throws IOException {
      // The strings are written before the nested message and the unknown bytes last, following
      // tag order.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link_mic_id);
      EquipInfo.ADAPTER.encodeWithTag(writer, 3, value.equip_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ApplyLinkMicRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          // A second tag-3 field replaces the earlier EquipInfo through the setter rather than
          // merging with it.
          case 3: builder.equip_info(EquipInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This call must follow the loop, because endMessageAndGetUnknownFields closes the token
      // from beginMessage and returns the unknown fields the reader saved for this message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ApplyLinkMicRequest redact(ApplyLinkMicRequest value) {
      Builder builder = value.newBuilder();
      // Redaction also passes the nested EquipInfo through its own adapter's redact, then clears
      // the unknown fields at this level. The null check is needed because the Builder leaves
      // equip_info null by default.
      if (builder.equip_info != null) builder.equip_info = EquipInfo.ADAPTER.redact(builder.equip_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
