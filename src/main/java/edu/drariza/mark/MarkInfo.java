/*
 * Holds one mark record of four scalar fields as an immutable Wire protobuf message that can also
 * be passed through an Android Parcel. Instances come from the constructors or from Builder.
 * ADAPTER turns them into tagged protobuf bytes and back, and CREATOR reuses ADAPTER for parcels.
 * Decoding starts from a fresh Builder, so a field missing on the wire comes back as the empty
 * string or 0L rather than null. Unrecognised tags are kept as unknown fields and written back on
 * encode. Tags 1 to 4 must agree across the field annotations, encodedSize, encode and decode.
 */
package edu.drariza.mark;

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

public final class MarkInfo extends AndroidMessage<MarkInfo, MarkInfo.Builder> {
  /**
   * Declared before CREATOR because static fields initialise in order and CREATOR reads ADAPTER;
   * in the other order CREATOR would be built from null.
   */
  public static final ProtoAdapter<MarkInfo> ADAPTER = new ProtoAdapter_MarkInfo();

  public static final Parcelable.Creator<MarkInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_MARK_ID = "";
  public static final String DEFAULT_IMG_URL = "";
  public static final Long DEFAULT_PLAYBACK_RELATIVE_TIME = 0L;
  public static final Long DEFAULT_MARK_TIME = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mark_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String img_url;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long playback_relative_time;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long mark_time;

  /**
   * Fields may be null; a null field is left out of the encoding, counts as equal to another null
   * in equals, and is skipped by toString.
   */
  public MarkInfo(String mark_id, String img_url, Long playback_relative_time, Long mark_time) {
    this(mark_id, img_url, playback_relative_time, mark_time, ByteString.EMPTY);
  }

  public MarkInfo(String mark_id, String img_url, Long playback_relative_time, Long mark_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.mark_id = mark_id;
    this.img_url = img_url;
    this.playback_relative_time = playback_relative_time;
    this.mark_time = mark_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.mark_id = mark_id;
    builder.img_url = img_url;
    builder.playback_relative_time = playback_relative_time;
    builder.mark_time = mark_time;
    // Unknown fields are carried over so that a copy edited through the builder still re-encodes
    // the tags this class does not model.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MarkInfo)) return false;
    MarkInfo o = (MarkInfo) other;
    // unknownFields takes part, so two messages with equal known fields but different unrecognised
    // tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(mark_id, o.mark_id)
        && Internal.equals(img_url, o.img_url)
        && Internal.equals(playback_relative_time, o.playback_relative_time)
        && Internal.equals(mark_time, o.mark_time);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, with 0 meaning not yet computed, so a message whose hash
    // really is 0 is recomputed on every call. Each step multiplies by 37 and adds the next
    // field's hash, with null counting as 0, so field order affects the value.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (mark_id != null ? mark_id.hashCode() : 0);
      result = result * 37 + (img_url != null ? img_url.hashCode() : 0);
      result = result * 37 + (playback_relative_time != null ? playback_relative_time.hashCode() : 0);
      result = result * 37 + (mark_time != null ? mark_time.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (mark_id != null) builder.append(", mark_id=").append(mark_id);
    if (img_url != null) builder.append(", img_url=").append(img_url);
    if (playback_relative_time != null) builder.append(", playback_relative_time=").append(playback_relative_time);
    if (mark_time != null) builder.append(", mark_time=").append(mark_time);
    // Each appended part starts with ", ", and replace(0, 2, ...) swaps the first separator for
    // the class prefix. With all fields null the builder is empty, replace clamps the end to
    // length 0, and the result is "MarkInfo{}".
    return builder.replace(0, 2, "MarkInfo{").append('}').toString();
  }

  /**
   * Mutable counterpart used by newBuilder, decode and redact. Its setters return this for
   * chaining, and build copies the current values into a new immutable message.
   */
  public static final class Builder extends Message.Builder<MarkInfo, Builder> {
    public String mark_id;
    public String img_url;
    public Long playback_relative_time;
    public Long mark_time;

    public Builder() {
      mark_id = DEFAULT_MARK_ID;
      img_url = DEFAULT_IMG_URL;
      playback_relative_time = DEFAULT_PLAYBACK_RELATIVE_TIME;
      mark_time = DEFAULT_MARK_TIME;
    }

    public Builder mark_id(String mark_id) {
      this.mark_id = mark_id;
      return this;
    }

    public Builder img_url(String img_url) {
      this.img_url = img_url;
      return this;
    }

    public Builder playback_relative_time(Long playback_relative_time) {
      this.playback_relative_time = playback_relative_time;
      return this;
    }

    public Builder mark_time(Long mark_time) {
      this.mark_time = mark_time;
      return this;
    }

    @Override
    public MarkInfo build() {
      return new MarkInfo(mark_id, img_url, playback_relative_time, mark_time, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MarkInfo extends ProtoAdapter<MarkInfo> {

    public ProtoAdapter_MarkInfo() {
      // LENGTH_DELIMITED because a message nested in another is written as a length prefix
      // followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, MarkInfo.class);
    }

    @Override
    public int encodedSize(MarkInfo value) {
      // Must add up to exactly the bytes encode writes, since a length prefix for this message is
      // taken from it. A null field adds 0. For example, mark_time 0L costs 2 bytes: one key byte
      // for tag 4 and one varint byte for 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.mark_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.img_url)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.playback_relative_time)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.mark_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MarkInfo value) throws IOException {
      // Known fields go out in tag order, and encodeWithTag writes nothing for a null value; the
      // retained unknown bytes are appended raw afterwards.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.mark_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.img_url);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.playback_relative_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.mark_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MarkInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is needed by endMessageAndGetUnknownFields to close this
      // nesting level and collect the unknown fields read in between.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag calls the setter again, so the last value read wins.
          case 1: builder.mark_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.img_url(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.playback_relative_time(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.mark_time(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unrecognised tags are consumed and retained rather than dropped, so they survive a
            // decode/encode round trip.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MarkInfo redact(MarkInfo value) {
      // No field is marked as redacted, so redact only drops unknown fields and keeps all four
      // values.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
