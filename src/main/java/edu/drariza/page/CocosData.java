/*
 * Holds one record of thirteen optional protobuf fields, mostly ids, counters and flags plus one
 * nested CocosMessage, and converts it to and from the protobuf wire format through the Wire
 * library. Instances are immutable: a change goes through newBuilder, edits on the Builder, then
 * build, which hands the fields and any preserved unknown fields to the full constructor. ADAPTER
 * does the byte work, encoding fields in tag order 1 to 13 and decoding into a Builder that starts
 * from the DEFAULT_ values. CREATOR reuses ADAPTER for Parcel support. equals, hashCode and
 * toString cover the same thirteen fields, and the first two also cover the unknown fields.
 */
package edu.drariza.page;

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

public final class CocosData extends AndroidMessage<CocosData, CocosData.Builder> {
  /**
   * ADAPTER must be initialised before CREATOR because newCreator receives it as an argument;
   * static initialisers run in text order, so swapping these two declarations would hand null to
   * newCreator.
   */
  public static final ProtoAdapter<CocosData> ADAPTER = new ProtoAdapter_CocosData();

  public static final Parcelable.Creator<CocosData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are the values the Builder starts from, so a message built without
   * setting a field, or decoded from bytes lacking that tag, reports these values rather than
   * null.
   */
  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final Long DEFAULT_SEQ_ID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final Integer DEFAULT_PAGE_NUM = 0;

  public static final String DEFAULT_SAVE_ATTR = "";

  public static final Boolean DEFAULT_AUTH_MODE = false;

  public static final String DEFAULT_UID = "";

  public static final String DEFAULT_COURSEWARE_ID = "";

  public static final Long DEFAULT_YC_SEQ_ID = 0L;

  public static final Integer DEFAULT_VERSION = 0;

  public static final String DEFAULT_DST_PAGE_ID = "";

  public static final Boolean DEFAULT_IS_FLIP = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timestamp;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  /**
   * Nested message under tag 3; it has no DEFAULT_ constant, so it stays null when absent, and it
   * is the only field that redact descends into.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.CocosMessage#ADAPTER"
  )
  public final CocosMessage cocos_message;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer page_num;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String save_attr;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean auth_mode;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String uid;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long yc_seq_id;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String dst_page_id;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_flip;

  /**
   * Convenience constructor with no unknown fields; any argument may be null, and equals treats
   * two nulls as equal while toString skips them.
   */
  public CocosData(Long timestamp, Long seq_id, CocosMessage cocos_message, String room_id,
      Integer page_num, String save_attr, Boolean auth_mode, String uid, String courseware_id,
      Long yc_seq_id, Integer version, String dst_page_id, Boolean is_flip) {
    this(timestamp, seq_id, cocos_message, room_id, page_num, save_attr, auth_mode, uid,
        courseware_id, yc_seq_id, version, dst_page_id, is_flip, ByteString.EMPTY);
  }

  /**
   * Full constructor used by Builder.build; unknownFields carries tags this class does not
   * recognise, so encode writes them back out unchanged.
   */
  public CocosData(Long timestamp, Long seq_id, CocosMessage cocos_message, String room_id,
      Integer page_num, String save_attr, Boolean auth_mode, String uid, String courseware_id,
      Long yc_seq_id, Integer version, String dst_page_id, Boolean is_flip, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.timestamp = timestamp;
    this.seq_id = seq_id;
    this.cocos_message = cocos_message;
    this.room_id = room_id;
    this.page_num = page_num;
    this.save_attr = save_attr;
    this.auth_mode = auth_mode;
    this.uid = uid;
    this.courseware_id = courseware_id;
    this.yc_seq_id = yc_seq_id;
    this.version = version;
    this.dst_page_id = dst_page_id;
    this.is_flip = is_flip;
  }

  /**
   * Returns a Builder preloaded with every current field and the unknown fields, so a caller can
   * change a few fields and build a new message while this one stays as it is.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.timestamp = timestamp;
    builder.seq_id = seq_id;
    builder.cocos_message = cocos_message;
    builder.room_id = room_id;
    builder.page_num = page_num;
    builder.save_attr = save_attr;
    builder.auth_mode = auth_mode;
    builder.uid = uid;
    builder.courseware_id = courseware_id;
    builder.yc_seq_id = yc_seq_id;
    builder.version = version;
    builder.dst_page_id = dst_page_id;
    builder.is_flip = is_flip;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CocosData)) return false;
    CocosData o = (CocosData) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(cocos_message, o.cocos_message)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(page_num, o.page_num)
        && Internal.equals(save_attr, o.save_attr)
        && Internal.equals(auth_mode, o.auth_mode)
        && Internal.equals(uid, o.uid)
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(yc_seq_id, o.yc_seq_id)
        && Internal.equals(version, o.version)
        && Internal.equals(dst_page_id, o.dst_page_id)
        && Internal.equals(is_flip, o.is_flip);
  }

  @Override
  public int hashCode() {
    // hashCode is a field inherited from Message that caches the result; zero means not yet
    // computed, so a message whose real hash is zero is recomputed on every call. Caching is valid
    // because every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with null
      // counting as 0; for example with unknown fields hashing to h and timestamp 1L, the value
      // becomes h*37 + 1 before seq_id is added.
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (cocos_message != null ? cocos_message.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (page_num != null ? page_num.hashCode() : 0);
      result = result * 37 + (save_attr != null ? save_attr.hashCode() : 0);
      result = result * 37 + (auth_mode != null ? auth_mode.hashCode() : 0);
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + (yc_seq_id != null ? yc_seq_id.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (dst_page_id != null ? dst_page_id.hashCode() : 0);
      result = result * 37 + (is_flip != null ? is_flip.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is written with a leading comma and space, and the first two characters
    // are replaced below.
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (cocos_message != null) builder.append(", cocos_message=").append(cocos_message);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (page_num != null) builder.append(", page_num=").append(page_num);
    if (save_attr != null) builder.append(", save_attr=").append(save_attr);
    if (auth_mode != null) builder.append(", auth_mode=").append(auth_mode);
    if (uid != null) builder.append(", uid=").append(uid);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (yc_seq_id != null) builder.append(", yc_seq_id=").append(yc_seq_id);
    if (version != null) builder.append(", version=").append(version);
    if (dst_page_id != null) builder.append(", dst_page_id=").append(dst_page_id);
    if (is_flip != null) builder.append(", is_flip=").append(is_flip);
    // replace(0, 2, ...) swaps the first ", " for the class name and brace, so a message with only
    // seq_id 5 set prints "CocosData{seq_id=5}"; with every field null the builder is empty,
    // replace clamps its end to length 0, and the result is "CocosData{}".
    return builder.replace(0, 2, "CocosData{").append('}').toString();
  }

  private static final class ProtoAdapter_CocosData extends ProtoAdapter<CocosData> {
    public ProtoAdapter_CocosData() {
      // LENGTH_DELIMITED means that when CocosData is nested in another message it is written as a
      // length prefix followed by its encoded bytes.
      super(FieldEncoding.LENGTH_DELIMITED, CocosData.class);
    }

    @Override
    public int encodedSize(CocosData value) {
      // Sums the tagged size of every field plus the raw unknown-field bytes; this must agree
      // exactly with what encode writes, because the total becomes the length prefix when this
      // message is nested.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.timestamp)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.seq_id)
          + CocosMessage.ADAPTER.encodedSizeWithTag(3, value.cocos_message)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.room_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.page_num)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.save_attr)
          + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.auth_mode)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.uid)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.courseware_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(10, value.yc_seq_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(11, value.version)
          + ProtoAdapter.STRING.encodedSizeWithTag(12, value.dst_page_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(13, value.is_flip)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CocosData value) throws IOException {
      // Fields are written in ascending tag order and the preserved unknown fields are appended
      // after all known ones.
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timestamp);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.seq_id);
      CocosMessage.ADAPTER.encodeWithTag(writer, 3, value.cocos_message);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.room_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.page_num);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.save_attr);
      ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.auth_mode);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.courseware_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 10, value.yc_seq_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 11, value.version);
      ProtoAdapter.STRING.encodeWithTag(writer, 12, value.dst_page_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.is_flip);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CocosData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that must be passed to endMessageAndGetUnknownFields below;
      // the loop runs until nextTag returns -1 at the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag seen more than once overwrites the earlier value, so the last occurrence wins;
          // for tag 3 the last nested message replaces any earlier one rather than being merged
          // with it.
          case 1: builder.timestamp(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.cocos_message(CocosMessage.ADAPTER.decode(reader)); break;
          case 4: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.page_num(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.save_attr(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.auth_mode(ProtoAdapter.BOOL.decode(reader)); break;
          case 8: builder.uid(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.yc_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 11: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 12: builder.dst_page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 13: builder.is_flip(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Tags outside 1 to 13 are read by the reader rather than dropped, then attached to
            // the builder after the loop so re-encoding reproduces them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CocosData redact(CocosData value) {
      // Redaction keeps every scalar field, since none here is marked redacted, passes the nested
      // message through its own adapter's redact, and drops all unknown fields.
      Builder builder = value.newBuilder();
      if (builder.cocos_message != null) builder.cocos_message = CocosMessage.ADAPTER.redact(builder.cocos_message);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable holder for assembling a CocosData; its public fields can be set directly or through
   * the chained setters, and build passes their current values to an immutable message.
   */
  public static final class Builder extends Message.Builder<CocosData, Builder> {
    public Long timestamp;

    public Long seq_id;

    public CocosMessage cocos_message;

    public String room_id;

    public Integer page_num;

    public String save_attr;

    public Boolean auth_mode;

    public String uid;

    public String courseware_id;

    public Long yc_seq_id;

    public Integer version;

    public String dst_page_id;

    public Boolean is_flip;

    /**
     * Starts every scalar field at its DEFAULT_ value while cocos_message is left null.
     */
    public Builder() {
      timestamp = DEFAULT_TIMESTAMP;
      seq_id = DEFAULT_SEQ_ID;
      room_id = DEFAULT_ROOM_ID;
      page_num = DEFAULT_PAGE_NUM;
      save_attr = DEFAULT_SAVE_ATTR;
      auth_mode = DEFAULT_AUTH_MODE;
      uid = DEFAULT_UID;
      courseware_id = DEFAULT_COURSEWARE_ID;
      yc_seq_id = DEFAULT_YC_SEQ_ID;
      version = DEFAULT_VERSION;
      dst_page_id = DEFAULT_DST_PAGE_ID;
      is_flip = DEFAULT_IS_FLIP;
    }

    /**
     * Each setter accepts null, which clears the field so toString skips it.
     */
    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder cocos_message(CocosMessage cocos_message) {
      this.cocos_message = cocos_message;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder page_num(Integer page_num) {
      this.page_num = page_num;
      return this;
    }

    public Builder save_attr(String save_attr) {
      this.save_attr = save_attr;
      return this;
    }

    public Builder auth_mode(Boolean auth_mode) {
      this.auth_mode = auth_mode;
      return this;
    }

    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    public Builder yc_seq_id(Long yc_seq_id) {
      this.yc_seq_id = yc_seq_id;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder dst_page_id(String dst_page_id) {
      this.dst_page_id = dst_page_id;
      return this;
    }

    public Builder is_flip(Boolean is_flip) {
      this.is_flip = is_flip;
      return this;
    }

    @Override
    public CocosData build() {
      // buildUnknownFields gathers whatever was added through addUnknownFields, including fields
      // preserved by decode or carried over by newBuilder.
      return new CocosData(timestamp, seq_id, cocos_message, room_id, page_num, save_attr, auth_mode, uid, courseware_id, yc_seq_id, version, dst_page_id, is_flip, super.buildUnknownFields());
    }
  }
}
