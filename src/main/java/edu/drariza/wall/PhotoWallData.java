/*
 * Stores six values as an immutable protobuf message: two strings, two 64-bit numbers and two
 * 32-bit numbers under tags 1 to 6. ADAPTER writes the values in tag order followed by any
 * unrecognised bytes. Its decode starts from a Builder preloaded with defaults, overwrites each
 * tag it reads and keeps unknown tags as raw bytes. The Parcel creator, newBuilder and redact all
 * build on the same ADAPTER and Builder, so a round trip through bytes, a Parcel or a builder copy
 * yields an equal message.
 */
package edu.drariza.wall;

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

public final class PhotoWallData extends AndroidMessage<PhotoWallData, PhotoWallData.Builder> {
  public static final ProtoAdapter<PhotoWallData> ADAPTER = new ProtoAdapter_PhotoWallData();

  /**
   * Parcelling reuses the protobuf encoding from ADAPTER, so tag numbers and types here also fix
   * the Parcel layout.
   */
  public static final Parcelable.Creator<PhotoWallData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_PHOTO_WALL_ID = "";

  /**
   * Boxed defaults let the Builder start from 0 while the constructors still accept null for any
   * field.
   */
  public static final Long DEFAULT_OPEN_TS_MS = 0L;

  public static final Long DEFAULT_STOP_COLLECT_TS_MS = 0L;

  public static final Integer DEFAULT_TOTAL_LIKE_CNT = 0;

  public static final Integer DEFAULT_CUR_PAGE_NO = 0;

  public static final String DEFAULT_MAXIMIZE_PHOTO_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String photo_wall_id;

  /**
   * INT64 is written as a varint, so a small value such as 1000 takes two bytes after the tag, and
   * larger millisecond counts take more.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long open_ts_ms;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long stop_collect_ts_ms;

  /**
   * INT32 negatives are sign-extended to ten varint bytes on the wire, so -1 costs eleven bytes
   * with its tag.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer total_like_cnt;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer cur_page_no;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String maximize_photo_id;

  /**
   * Delegates with empty unknown bytes; nothing is checked, so null values are stored as passed.
   */
  public PhotoWallData(String photo_wall_id, Long open_ts_ms, Long stop_collect_ts_ms,
      Integer total_like_cnt, Integer cur_page_no, String maximize_photo_id) {
    this(photo_wall_id, open_ts_ms, stop_collect_ts_ms, total_like_cnt, cur_page_no, maximize_photo_id, ByteString.EMPTY);
  }

  public PhotoWallData(String photo_wall_id, Long open_ts_ms, Long stop_collect_ts_ms,
      Integer total_like_cnt, Integer cur_page_no, String maximize_photo_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.photo_wall_id = photo_wall_id;
    this.open_ts_ms = open_ts_ms;
    this.stop_collect_ts_ms = stop_collect_ts_ms;
    this.total_like_cnt = total_like_cnt;
    this.cur_page_no = cur_page_no;
    this.maximize_photo_id = maximize_photo_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.photo_wall_id = photo_wall_id;
    builder.open_ts_ms = open_ts_ms;
    builder.stop_collect_ts_ms = stop_collect_ts_ms;
    builder.total_like_cnt = total_like_cnt;
    builder.cur_page_no = cur_page_no;
    builder.maximize_photo_id = maximize_photo_id;
    // Sharing the unknown bytes lets a message modified through the builder keep fields this class
    // does not define.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PhotoWallData)) return false;
    PhotoWallData o = (PhotoWallData) other;
    // Boxed values are compared through Internal.equals, so two distinct Long objects holding the
    // same number still match, while null and 0 do not.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(photo_wall_id, o.photo_wall_id)
        && Internal.equals(open_ts_ms, o.open_ts_ms)
        && Internal.equals(stop_collect_ts_ms, o.stop_collect_ts_ms)
        && Internal.equals(total_like_cnt, o.total_like_cnt)
        && Internal.equals(cur_page_no, o.cur_page_no)
        && Internal.equals(maximize_photo_id, o.maximize_photo_id);
  }

  @Override
  public int hashCode() {
    // Same caching rule as the other messages: 0 marks an uncomputed hash, and each field is
    // folded in by multiplying the running value by 37 before adding it, so changing the field
    // order changes the result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (photo_wall_id != null ? photo_wall_id.hashCode() : 0);
      result = result * 37 + (open_ts_ms != null ? open_ts_ms.hashCode() : 0);
      result = result * 37 + (stop_collect_ts_ms != null ? stop_collect_ts_ms.hashCode() : 0);
      result = result * 37 + (total_like_cnt != null ? total_like_cnt.hashCode() : 0);
      result = result * 37 + (cur_page_no != null ? cur_page_no.hashCode() : 0);
      result = result * 37 + (maximize_photo_id != null ? maximize_photo_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (photo_wall_id != null) builder.append(", photo_wall_id=").append(photo_wall_id);
    if (open_ts_ms != null) builder.append(", open_ts_ms=").append(open_ts_ms);
    if (stop_collect_ts_ms != null) builder.append(", stop_collect_ts_ms=").append(stop_collect_ts_ms);
    if (total_like_cnt != null) builder.append(", total_like_cnt=").append(total_like_cnt);
    if (cur_page_no != null) builder.append(", cur_page_no=").append(cur_page_no);
    if (maximize_photo_id != null) builder.append(", maximize_photo_id=").append(maximize_photo_id);
    // Fields that are null are left out entirely; with only cur_page_no=2 present the buffer ",
    // cur_page_no=2" becomes "PhotoWallData{cur_page_no=2}".
    return builder.replace(0, 2, "PhotoWallData{").append('}').toString();
  }

  private static final class ProtoAdapter_PhotoWallData extends ProtoAdapter<PhotoWallData> {
    public ProtoAdapter_PhotoWallData() {
      // LENGTH_DELIMITED makes an enclosing message write this one as a length prefix followed by
      // encodedSize bytes.
      super(FieldEncoding.LENGTH_DELIMITED, PhotoWallData.class);
    }

    @Override
    public int encodedSize(PhotoWallData value) {
      // Each term must use the same adapter and tag as the matching line in encode, or the length
      // prefix written by an enclosing message will not match the body.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.photo_wall_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.open_ts_ms)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.stop_collect_ts_ms)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.total_like_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.cur_page_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.maximize_photo_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PhotoWallData value) throws IOException {
      // Writing in ascending tag order keeps the output stable for equal messages, since the
      // unknown bytes always come last.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.photo_wall_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.open_ts_ms);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.stop_collect_ts_ms);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.total_like_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.cur_page_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.maximize_photo_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PhotoWallData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Everything read between beginMessage and the matching end call belongs to this message;
      // nested length limits are restored through the token.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.photo_wall_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each decoded value replaces the preloaded default, so a tag absent from the input
          // leaves 0 or "" in place rather than null.
          case 2: builder.open_ts_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.stop_collect_ts_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.total_like_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.cur_page_no(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.maximize_photo_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags, including any defined by a newer schema, are captured here so
            // they are not lost when the message is re-encoded.
            reader.readUnknownField(tag);
          }
        }
      }
      // The collected unknown bytes are attached before build, so they become part of the
      // resulting message's equality and hash.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PhotoWallData redact(PhotoWallData value) {
      Builder builder = value.newBuilder();
      // Every one of the six known fields is kept; only the unrecognised bytes are cleared.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PhotoWallData, Builder> {
    public String photo_wall_id;

    public Long open_ts_ms;

    public Long stop_collect_ts_ms;

    public Integer total_like_cnt;

    public Integer cur_page_no;

    public String maximize_photo_id;

    /**
     * Defaults are applied here rather than in build, so a setter call with null still produces a
     * null field in the built message.
     */
    public Builder() {
      this.photo_wall_id = DEFAULT_PHOTO_WALL_ID;
      this.open_ts_ms = DEFAULT_OPEN_TS_MS;
      this.stop_collect_ts_ms = DEFAULT_STOP_COLLECT_TS_MS;
      this.total_like_cnt = DEFAULT_TOTAL_LIKE_CNT;
      this.cur_page_no = DEFAULT_CUR_PAGE_NO;
      this.maximize_photo_id = DEFAULT_MAXIMIZE_PHOTO_ID;
    }

    public Builder photo_wall_id(String photo_wall_id) {
      this.photo_wall_id = photo_wall_id;
      return this;
    }

    public Builder open_ts_ms(Long open_ts_ms) {
      this.open_ts_ms = open_ts_ms;
      return this;
    }

    public Builder stop_collect_ts_ms(Long stop_collect_ts_ms) {
      this.stop_collect_ts_ms = stop_collect_ts_ms;
      return this;
    }

    public Builder total_like_cnt(Integer total_like_cnt) {
      this.total_like_cnt = total_like_cnt;
      return this;
    }

    /**
     * Any Integer is accepted; no range check is made on the page number.
     */
    public Builder cur_page_no(Integer cur_page_no) {
      this.cur_page_no = cur_page_no;
      return this;
    }

    public Builder maximize_photo_id(String maximize_photo_id) {
      this.maximize_photo_id = maximize_photo_id;
      return this;
    }

    @Override
    public PhotoWallData build() {
      // Fields pass straight through to the constructor, together with the unknown bytes
      // accumulated on this builder.
      return new PhotoWallData(photo_wall_id, open_ts_ms, stop_collect_ts_ms, total_like_cnt, cur_page_no, maximize_photo_id, super.buildUnknownFields());
    }
  }
}
