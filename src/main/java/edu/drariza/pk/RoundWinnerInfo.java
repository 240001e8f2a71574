/*
 * Immutable protobuf message naming a winning group id (string, tag 1) and the points it gained
 * (int32, tag 2), with Wire encoding and Android parceling. Decoding walks the tags into a Builder
 * that defaults to "" and 0, then builds an instance carrying any unrecognised bytes. Encoding
 * writes both fields and then those bytes back, and newBuilder, equals and hashCode all include
 * them.
 */
package edu.drariza.pk;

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

public final class RoundWinnerInfo extends AndroidMessage<RoundWinnerInfo, RoundWinnerInfo.Builder> {
  public static final ProtoAdapter<RoundWinnerInfo> ADAPTER = new ProtoAdapter_RoundWinnerInfo();

  /**
   * Declared after ADAPTER on purpose, since class initialisation runs top to bottom and this line
   * reads ADAPTER.
   */
  public static final Parcelable.Creator<RoundWinnerInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_GROUP_ID = "";

  public static final Integer DEFAULT_GAIN_POINT = 0;

  /**
   * The tag must agree with the adapter's encode and decode; moving it makes existing data decode
   * as unknown.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer gain_point;

  public RoundWinnerInfo(String group_id, Integer gain_point) {
    this(group_id, gain_point, ByteString.EMPTY);
  }

  /**
   * No defaults are applied here, so group_id or gain_point may be null when built directly.
   */
  public RoundWinnerInfo(String group_id, Integer gain_point, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
    this.gain_point = gain_point;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.gain_point = gain_point;
    // Copies the kept unknown bytes so a builder round trip does not lose them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoundWinnerInfo)) return false;
    RoundWinnerInfo o = (RoundWinnerInfo) other;
    // Unknown fields are compared before the declared ones and must match as well.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(gain_point, o.gain_point);
  }

  @Override
  public int hashCode() {
    // Computed once and stored in the inherited field; a true result of 0 is indistinguishable
    // from "not cached" and gets recomputed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (gain_point != null ? gain_point.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (gain_point != null) builder.append(", gain_point=").append(gain_point);
    // The leading ", " of the first present field is replaced by "RoundWinnerInfo{"; with both
    // fields null the result is "RoundWinnerInfo{}".
    return builder.replace(0, 2, "RoundWinnerInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_RoundWinnerInfo extends ProtoAdapter<RoundWinnerInfo> {
    public ProtoAdapter_RoundWinnerInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, RoundWinnerInfo.class);
    }

    @Override
    public int encodedSize(RoundWinnerInfo value) {
      // With group_id "g1" and gain_point 3, the string costs 4 bytes (key, length, two data
      // bytes) and the int 2 bytes, 6 in all, plus unknown bytes. A negative gain_point alone
      // takes 11 bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.gain_point)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoundWinnerInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.gain_point);
      // Unknown bytes come after the declared fields and are written as kept.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoundWinnerInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A duplicate tag overwrites the earlier value, and a missing one leaves the "" or 0
          // default.
          case 1: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.gain_point(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoundWinnerInfo redact(RoundWinnerInfo value) {
      // Both declared fields are kept; only unknown fields are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RoundWinnerInfo, Builder> {
    public String group_id;

    public Integer gain_point;

    public Builder() {
      this.group_id = "";
      this.gain_point = 0;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder gain_point(Integer gain_point) {
      this.gain_point = gain_point;
      return this;
    }

    @Override
    public RoundWinnerInfo build() {
      // Attaches the unknown fields gathered by addUnknownFields to the new instance.
      return new RoundWinnerInfo(group_id, gain_point, super.buildUnknownFields());
    }
  }
}
