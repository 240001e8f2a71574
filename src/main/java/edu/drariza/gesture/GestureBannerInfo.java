/*
 * Immutable protobuf message carrying a gesture id, the name of the first user who submitted it
 * and a submit count, with a Builder for assembly and copying and a ProtoAdapter for the wire
 * form. decode starts from a Builder preloaded with "", "" and 0, sets a field for each of tags 1
 * to 3 it meets, and keeps every other tag as unknown fields, which encode appends after the known
 * ones. Those unknown fields count in equals and hashCode and survive newBuilder, while redact
 * drops them.
 */
package edu.drariza.gesture;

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

public final class GestureBannerInfo extends AndroidMessage<GestureBannerInfo, GestureBannerInfo.Builder> {
  /**
   * Declared ahead of CREATOR because CREATOR is built from it during static initialisation; in
   * the other order CREATOR would capture null.
   */
  public static final ProtoAdapter<GestureBannerInfo> ADAPTER = new ProtoAdapter_GestureBannerInfo();

  public static final Parcelable.Creator<GestureBannerInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_GESTURE_ID = "";
  public static final String DEFAULT_FIRST_SUBMIT_USER_NAME = "";
  /**
   * Boxed, so the field can hold null as well as 0.
   */
  public static final Integer DEFAULT_SUBMIT_USER_COUNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gesture_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String first_submit_user_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer submit_user_count;

  public GestureBannerInfo(String gesture_id, String first_submit_user_name, Integer submit_user_count) {
    this(gesture_id, first_submit_user_name, submit_user_count, ByteString.EMPTY);
  }

  /**
   * Every constructor and build() end here; values are stored without null checks.
   */
  public GestureBannerInfo(String gesture_id, String first_submit_user_name, Integer submit_user_count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.gesture_id = gesture_id;
    this.first_submit_user_name = first_submit_user_name;
    this.submit_user_count = submit_user_count;
  }

  @Override
  public Builder newBuilder() {
    // The copy carries the unknown fields along, so a modified copy still re-encodes tags this
    // class does not know.
    Builder builder = new Builder();
    builder.gesture_id = gesture_id;
    builder.first_submit_user_name = first_submit_user_name;
    builder.submit_user_count = submit_user_count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GestureBannerInfo)) return false;
    GestureBannerInfo o = (GestureBannerInfo) other;
    // Internal.equals accepts null on either side, so two instances with the same field null
    // compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(gesture_id, o.gesture_id)
        && Internal.equals(first_submit_user_name, o.first_submit_user_name)
        && Internal.equals(submit_user_count, o.submit_user_count);
  }

  @Override
  public int hashCode() {
    // The computed hash is cached in super.hashCode; 0 doubles as "not computed", so a hash of
    // exactly 0 is worked out again each time.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (gesture_id != null ? gesture_id.hashCode() : 0);
      result = result * 37 + (first_submit_user_name != null ? first_submit_user_name.hashCode() : 0);
      result = result * 37 + (submit_user_count != null ? submit_user_count.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (gesture_id != null) builder.append(", gesture_id=").append(gesture_id);
    if (first_submit_user_name != null) builder.append(", first_submit_user_name=").append(first_submit_user_name);
    if (submit_user_count != null) builder.append(", submit_user_count=").append(submit_user_count);
    // Only non-null fields appear; with just submit_user_count 3 the builder holds ",
    // submit_user_count=3" and the leading ", " is replaced, giving
    // "GestureBannerInfo{submit_user_count=3}".
    return builder.replace(0, 2, "GestureBannerInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GestureBannerInfo, Builder> {
    public String gesture_id;
    public String first_submit_user_name;
    public Integer submit_user_count;

    public Builder() {
      // These defaults are what decode reports for any of tags 1 to 3 absent from the input.
      gesture_id = DEFAULT_GESTURE_ID;
      first_submit_user_name = DEFAULT_FIRST_SUBMIT_USER_NAME;
      submit_user_count = DEFAULT_SUBMIT_USER_COUNT;
    }

    public Builder gesture_id(String gesture_id) {
      this.gesture_id = gesture_id;
      return this;
    }

    public Builder first_submit_user_name(String first_submit_user_name) {
      this.first_submit_user_name = first_submit_user_name;
      return this;
    }

    /**
     * Accepts null, in which case the count is left out of the encoded bytes.
     */
    public Builder submit_user_count(Integer submit_user_count) {
      this.submit_user_count = submit_user_count;
      return this;
    }

    @Override
    public GestureBannerInfo build() {
      return new GestureBannerInfo(gesture_id, first_submit_user_name, submit_user_count, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GestureBannerInfo extends ProtoAdapter<GestureBannerInfo> {

    public ProtoAdapter_GestureBannerInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GestureBannerInfo.class);
    }

    @Override
    public int encodedSize(GestureBannerInfo value) {
      // Sums the same tags encode writes. A count of 5 under tag 3 takes one key byte and one
      // value byte; a negative count takes one key byte and ten value bytes, since int32 varints
      // are sign-extended to 64 bits.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.gesture_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.first_submit_user_name)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.submit_user_count)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GestureBannerInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.gesture_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.first_submit_user_name);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.submit_user_count);
      // The raw unknown bytes follow the known tags, keeping tags from other senders intact.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GestureBannerInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessageAndGetUnknownFields must be paired with the same token; the
      // loop stops when nextTag returns -1 at the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.gesture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.first_submit_user_name(ProtoAdapter.STRING.decode(reader)); break;
          // If a tag appears more than once, each read overwrites the last, so the final
          // occurrence wins.
          case 3: builder.submit_user_count(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are read past and kept by the reader, then attached to the builder
            // after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GestureBannerInfo redact(GestureBannerInfo value) {
      // Keeps all three known fields and clears only the unknown ones.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
