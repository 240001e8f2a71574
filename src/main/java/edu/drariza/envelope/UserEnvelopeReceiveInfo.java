/*
 * Holds one immutable protobuf message of five fields (a flag, two strings, a 64-bit and a 32-bit
 * integer) and converts it between Java objects, the Wire binary format and Android parcels.
 * Values are collected in the nested Builder, which starts each field at its DEFAULT_ constant,
 * and are frozen by build(); newBuilder() reverses this to copy a message for editing. The private
 * adapter stored in ADAPTER works in both directions. decode() fills a Builder tag by tag,
 * encode() writes tags 1 to 5 in order, and bytes of unrecognised tags are carried along as
 * unknown fields so they survive a decode-then-encode round trip.
 */
package edu.drariza.envelope;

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

public final class UserEnvelopeReceiveInfo extends AndroidMessage<UserEnvelopeReceiveInfo, UserEnvelopeReceiveInfo.Builder> {
  /**
   * Must stay declared above CREATOR: static fields are initialised in source order and CREATOR
   * reads ADAPTER, so swapping the two would pass a null adapter to newCreator.
   */
  public static final ProtoAdapter<UserEnvelopeReceiveInfo> ADAPTER = new ProtoAdapter_UserEnvelopeReceiveInfo();

  public static final Parcelable.Creator<UserEnvelopeReceiveInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the Builder's starting values, so a decoded message that lacks a tag gets them
   * instead of null; the public constructors store whatever is passed, null included.
   */
  public static final Boolean DEFAULT_RECEIVE_SUCCESS = false;
  public static final String DEFAULT_RECEIVE_COPY = "";
  public static final Long DEFAULT_RECEIVE_AMOUNT = 0L;
  public static final Integer DEFAULT_BATTER_CNT = 0;
  public static final String DEFAULT_USER_AVATAR_URL = "";

  /**
   * Tag numbers here must match those in encode(), encodedSize() and decode()'s switch;
   * renumbering makes already encoded bytes land in the wrong field or among the unknown fields.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean receive_success;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String receive_copy;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long receive_amount;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer batter_cnt;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_avatar_url;

  public UserEnvelopeReceiveInfo(Boolean receive_success, String receive_copy, Long receive_amount, Integer batter_cnt, String user_avatar_url) {
    this(receive_success, receive_copy, receive_amount, batter_cnt, user_avatar_url, ByteString.EMPTY);
  }

  public UserEnvelopeReceiveInfo(Boolean receive_success, String receive_copy, Long receive_amount, Integer batter_cnt, String user_avatar_url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.receive_success = receive_success;
    this.receive_copy = receive_copy;
    this.receive_amount = receive_amount;
    this.batter_cnt = batter_cnt;
    this.user_avatar_url = user_avatar_url;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field plus the unknown bytes, so build() on the untouched copy gives a message
    // equal to this one.
    Builder builder = new Builder();
    builder.receive_success = receive_success;
    builder.receive_copy = receive_copy;
    builder.receive_amount = receive_amount;
    builder.batter_cnt = batter_cnt;
    builder.user_avatar_url = user_avatar_url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserEnvelopeReceiveInfo)) return false;
    UserEnvelopeReceiveInfo o = (UserEnvelopeReceiveInfo) other;
    // Unknown bytes take part in equality, so two messages with the same five fields still differ
    // if only one carries an extra unrecognised tag; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(receive_success, o.receive_success)
        && Internal.equals(receive_copy, o.receive_copy)
        && Internal.equals(receive_amount, o.receive_amount)
        && Internal.equals(batter_cnt, o.batter_cnt)
        && Internal.equals(user_avatar_url, o.user_avatar_url);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, with 0 meaning not yet computed, which is valid because
    // every field is final; a hash that truly comes out as 0 is simply recomputed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, a null adding
      // 0: a running value of 1 and receive_success true (hash 1231) give 1 * 37 + 1231 = 1268.
      result = result * 37 + (receive_success != null ? receive_success.hashCode() : 0);
      result = result * 37 + (receive_copy != null ? receive_copy.hashCode() : 0);
      result = result * 37 + (receive_amount != null ? receive_amount.hashCode() : 0);
      result = result * 37 + (batter_cnt != null ? batter_cnt.hashCode() : 0);
      result = result * 37 + (user_avatar_url != null ? user_avatar_url.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (receive_success != null) builder.append(", receive_success=").append(receive_success);
    if (receive_copy != null) builder.append(", receive_copy=").append(receive_copy);
    if (receive_amount != null) builder.append(", receive_amount=").append(receive_amount);
    if (batter_cnt != null) builder.append(", batter_cnt=").append(batter_cnt);
    if (user_avatar_url != null) builder.append(", user_avatar_url=").append(user_avatar_url);
    // Each present field was appended with a leading ", " that replace swaps for the class prefix:
    // only batter_cnt = 3 gives UserEnvelopeReceiveInfo{batter_cnt=3}, and with every field null
    // the empty buffer becomes UserEnvelopeReceiveInfo{}.
    return builder.replace(0, 2, "UserEnvelopeReceiveInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserEnvelopeReceiveInfo, Builder> {
    public Boolean receive_success;
    public String receive_copy;
    public Long receive_amount;
    public Integer batter_cnt;
    public String user_avatar_url;

    /**
     * Defaults are set once here rather than in build(), so a field explicitly set to null
     * afterwards stays null in the built message.
     */
    public Builder() {
      receive_success = DEFAULT_RECEIVE_SUCCESS;
      receive_copy = DEFAULT_RECEIVE_COPY;
      receive_amount = DEFAULT_RECEIVE_AMOUNT;
      batter_cnt = DEFAULT_BATTER_CNT;
      user_avatar_url = DEFAULT_USER_AVATAR_URL;
    }

    public Builder receive_success(Boolean receive_success) {
      this.receive_success = receive_success;
      return this;
    }

    public Builder receive_copy(String receive_copy) {
      this.receive_copy = receive_copy;
      return this;
    }

    public Builder receive_amount(Long receive_amount) {
      this.receive_amount = receive_amount;
      return this;
    }

    public Builder batter_cnt(Integer batter_cnt) {
      this.batter_cnt = batter_cnt;
      return this;
    }

    public Builder user_avatar_url(String user_avatar_url) {
      this.user_avatar_url = user_avatar_url;
      return this;
    }

    @Override
    public UserEnvelopeReceiveInfo build() {
      return new UserEnvelopeReceiveInfo(receive_success, receive_copy, receive_amount, batter_cnt, user_avatar_url, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserEnvelopeReceiveInfo extends ProtoAdapter<UserEnvelopeReceiveInfo> {

    public ProtoAdapter_UserEnvelopeReceiveInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserEnvelopeReceiveInfo.class);
    }

    @Override
    public int encodedSize(UserEnvelopeReceiveInfo value) {
      // Must mirror encode() tag for tag, because the result becomes the length prefix when this
      // message is nested; a null field counts as 0 bytes, matching encode(), which skips it.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.receive_success)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.receive_copy)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.receive_amount)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.batter_cnt)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.user_avatar_url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserEnvelopeReceiveInfo value) throws IOException {
      // Known fields go out in tag order 1 to 5, then the unknown bytes verbatim, so unrecognised
      // tags are preserved but now follow the known ones.
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.receive_success);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.receive_copy);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.receive_amount);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.batter_cnt);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.user_avatar_url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserEnvelopeReceiveInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessageAndGetUnknownFields to close this
      // message; nextTag returns -1 once the message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag that occurs twice overwrites the earlier value through the setter, so the last
          // occurrence wins.
          case 1: builder.receive_success(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.receive_copy(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.receive_amount(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.batter_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.user_avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are consumed here and buffered by the reader, then attached to the
            // builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserEnvelopeReceiveInfo redact(UserEnvelopeReceiveInfo value) {
      Builder builder = value.newBuilder();
      // None of the five fields is removed; only the unknown bytes are dropped, so the result
      // equals the input whenever those bytes were empty.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
