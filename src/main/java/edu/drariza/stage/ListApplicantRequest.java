/*
 * Holds the parameters of a paged applicant-list query as an immutable protobuf message: room and
 * link-mic IDs, offset, limit, group ID and a boolean filter. The nested adapter converts it to
 * and from the wire format. Decoding fills a Builder that starts at the DEFAULT_ values and then
 * calls build(), and newBuilder() copies a message back into a Builder for edits. Tags outside 1–6
 * are kept as unknown-field bytes, which equals, hashCode and re-encoding carry along, and which
 * only redact drops.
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

public final class ListApplicantRequest extends AndroidMessage<ListApplicantRequest, ListApplicantRequest.Builder> {
  /**
   * Static fields initialize in declaration order, and CREATOR below is built from ADAPTER, so
   * ADAPTER must stay declared first or CREATOR would receive null.
   */
  public static final ProtoAdapter<ListApplicantRequest> ADAPTER = new ProtoAdapter_ListApplicantRequest();

  public static final Parcelable.Creator<ListApplicantRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder's constructor; the public constructors store
   * whatever they are given, null included.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_LINK_MIC_ID = "";

  public static final Integer DEFAULT_OFFSET = 0;

  public static final Integer DEFAULT_LIMIT = 0;

  public static final Long DEFAULT_GROUP_ID = 0L;

  public static final Boolean DEFAULT_FILTER_HAS_UP_MIC = false;

  /**
   * Each tag number here must match the one used in the adapter's encodedSize, encode and decode;
   * changing one place without the others breaks compatibility with peers that exchange this
   * message.
   */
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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer offset;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer limit;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long group_id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean filter_has_up_mic;

  public ListApplicantRequest(String room_id, String link_mic_id, Integer offset, Integer limit,
      Long group_id, Boolean filter_has_up_mic) {
    this(room_id, link_mic_id, offset, limit, group_id, filter_has_up_mic, ByteString.EMPTY);
  }

  public ListApplicantRequest(String room_id, String link_mic_id, Integer offset, Integer limit,
      Long group_id, Boolean filter_has_up_mic, ByteString unknownFields) {
    // super stores the unknown-field bytes that equals, hashCode and encode read; the shorter
    // constructor above passes ByteString.EMPTY.
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.link_mic_id = link_mic_id;
    this.offset = offset;
    this.limit = limit;
    this.group_id = group_id;
    this.filter_has_up_mic = filter_has_up_mic;
  }

  @Override
  public Builder newBuilder() {
    // The new Builder first fills in defaults, but every field is then overwritten, so a null in
    // this message stays null in the builder rather than reverting to a default.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.link_mic_id = link_mic_id;
    builder.offset = offset;
    builder.limit = limit;
    builder.group_id = group_id;
    builder.filter_has_up_mic = filter_has_up_mic;
    // Carries unrecognized tags over, so a message rebuilt from this builder re-encodes them
    // unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ListApplicantRequest)) return false;
    ListApplicantRequest o = (ListApplicantRequest) other;
    // Unknown fields take part in equality: two requests with identical known fields but different
    // extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(link_mic_id, o.link_mic_id)
        && Internal.equals(offset, o.offset)
        && Internal.equals(limit, o.limit)
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(filter_has_up_mic, o.filter_has_up_mic);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, where 0 means not yet computed, so a
    // message whose hash really is 0 is recomputed on each call. Each step multiplies by 37 and
    // adds the next field's hash, or 0 for null; from a running value of 1 and an offset of 5, the
    // step gives 1*37+5 = 42.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (filter_has_up_mic != null ? filter_has_up_mic.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is prefixed with ", ", and the replace below swaps those first two
    // characters for the class name. A request with only limit=10 set prints
    // ListApplicantRequest{limit=10}, and one with every field null prints ListApplicantRequest{}
    // because replace clamps its end to the empty length.
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
    if (offset != null) builder.append(", offset=").append(offset);
    if (limit != null) builder.append(", limit=").append(limit);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (filter_has_up_mic != null) builder.append(", filter_has_up_mic=").append(filter_has_up_mic);
    return builder.replace(0, 2, "ListApplicantRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_ListApplicantRequest extends ProtoAdapter<ListApplicantRequest> {
    public ProtoAdapter_ListApplicantRequest() {
      // LENGTH_DELIMITED is the encoding used when this message appears as a field inside another
      // message.
      super(FieldEncoding.LENGTH_DELIMITED, ListApplicantRequest.class);
    }

    @Override
    public int encodedSize(ListApplicantRequest value) {
      // Must add up to exactly the bytes encode writes. A null field adds 0, while a non-null
      // default such as "" or 0 is still counted and written.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.link_mic_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.offset)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.limit)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.group_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.filter_has_up_mic)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ListApplicantRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.link_mic_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.offset);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.limit);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.group_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.filter_has_up_mic);
      // Unknown bytes are appended verbatim after the known fields, so tags this code does not
      // recognize survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ListApplicantRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is handed back to endMessageAndGetUnknownFields once nextTag
      // returns -1 at the end of this message's bytes.
      long token = reader.beginMessage();
      // A tag that appears twice overwrites its earlier value through the setter. Fields absent
      // from the input keep the Builder's defaults, so decoding empty bytes yields "", "", 0, 0, 0
      // and false rather than nulls.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.offset(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.limit(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.group_id(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.filter_has_up_mic(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // The reader consumes and buffers the unrecognized field; the buffered bytes are
            // collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ListApplicantRequest redact(ListApplicantRequest value) {
      // Only unknown fields are removed; no field here is marked redacted, so all six values
      // survive redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Public fields can be set directly or through the chaining setters, and build() snapshots them
   * into a new message.
   */
  public static final class Builder extends Message.Builder<ListApplicantRequest, Builder> {
    public String room_id;

    public String link_mic_id;

    public Integer offset;

    public Integer limit;

    public Long group_id;

    public Boolean filter_has_up_mic;

    /**
     * An untouched builder therefore yields empty strings, zeros and false, never null; the
     * setters below accept null and pass it through to build().
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      link_mic_id = DEFAULT_LINK_MIC_ID;
      offset = DEFAULT_OFFSET;
      limit = DEFAULT_LIMIT;
      group_id = DEFAULT_GROUP_ID;
      filter_has_up_mic = DEFAULT_FILTER_HAS_UP_MIC;
    }

    /**
     * 房间ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 接麦ID
     */
    public Builder link_mic_id(String link_mic_id) {
      this.link_mic_id = link_mic_id;
      return this;
    }

    /**
     * 页码偏移量
     */
    public Builder offset(Integer offset) {
      this.offset = offset;
      return this;
    }

    /**
     * 页码大小
     */
    public Builder limit(Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * 分组 ID
     */
    public Builder group_id(Long group_id) {
      this.group_id = group_id;
      return this;
    }

    /**
     * 标签 是否为上麦观众
     */
    public Builder filter_has_up_mic(Boolean filter_has_up_mic) {
      this.filter_has_up_mic = filter_has_up_mic;
      return this;
    }

    @Override
    public ListApplicantRequest build() {
      // buildUnknownFields returns the bytes gathered by addUnknownFields, or an empty ByteString
      // when none were added.
      return new ListApplicantRequest(room_id, link_mic_id, offset, limit, group_id, filter_has_up_mic, super.buildUnknownFields());
    }
  }
}
