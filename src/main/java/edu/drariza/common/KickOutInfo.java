/*
 * Carries three optional strings as a protobuf message that can also be written to an Android
 * Parcel through CREATOR, which uses the same adapter. The nested adapter writes tags 1 to 3
 * followed by any unrecognized bytes. It reads them back into a Builder that starts every field at
 * the empty string, so a decoded message holds "" rather than null for each absent field.
 * newBuilder and build copy values between the immutable message and its mutable Builder, and the
 * unknown bytes travel along so a round trip keeps fields not declared here.
 */
package edu.drariza.common;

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

public final class KickOutInfo extends AndroidMessage<KickOutInfo, KickOutInfo.Builder> {
  public static final ProtoAdapter<KickOutInfo> ADAPTER = new ProtoAdapter_KickOutInfo();

  public static final Parcelable.Creator<KickOutInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";
  public static final String DEFAULT_DEVICE_ID = "";
  public static final String DEFAULT_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tips;

  /**
   * Uses empty unknown fields. A field left null here is skipped when encoding and prints nothing
   * in toString.
   */
  public KickOutInfo(String user_id, String device_id, String tips) {
    this(user_id, device_id, tips, ByteString.EMPTY);
  }

  public KickOutInfo(String user_id, String device_id, String tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.device_id = device_id;
    this.tips = tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.device_id = device_id;
    builder.tips = tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof KickOutInfo)) return false;
    KickOutInfo o = (KickOutInfo) other;
    // Unknown bytes take part in equality, so two messages with the same strings but different
    // unrecognized fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(device_id, o.device_id)
        && Internal.equals(tips, o.tips);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class field, with 0 meaning not yet computed, so a result
    // that happens to be 0 is recomputed on each call. The fold is ((u*37 + a)*37 + b)*37 + c over
    // the unknown-field hash u and the three string hashes, where null gives 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      result = result * 37 + (tips != null ? tips.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (device_id != null) builder.append(", device_id=").append(device_id);
    if (tips != null) builder.append(", tips=").append(tips);
    // Each present field adds a leading ", ", and replace swaps the first two characters for the
    // class name and brace. With only tips="x" the result is "KickOutInfo{tips=x}"; with every
    // field null the empty builder becomes "KickOutInfo{}".
    return builder.replace(0, 2, "KickOutInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<KickOutInfo, Builder> {
    public String user_id;
    public String device_id;
    public String tips;

    public Builder() {
      user_id = DEFAULT_USER_ID;
      device_id = DEFAULT_DEVICE_ID;
      tips = DEFAULT_TIPS;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    public Builder tips(String tips) {
      this.tips = tips;
      return this;
    }

    @Override
    public KickOutInfo build() {
      return new KickOutInfo(user_id, device_id, tips, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_KickOutInfo extends ProtoAdapter<KickOutInfo> {

    public ProtoAdapter_KickOutInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, KickOutInfo.class);
    }

    @Override
    public int encodedSize(KickOutInfo value) {
      // Must match encode field for field. A null field adds 0 bytes and is not written, while ""
      // still costs a tag and a zero length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.device_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, KickOutInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.device_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.tips);
      // Unknown fields are appended after the known ones, so their position in the original input
      // is not kept.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public KickOutInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A tag seen twice overwrites the earlier
      // value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.device_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage closes this message's scope and hands back the bytes buffered
      // by readUnknownField, which keeps them for re-encoding.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public KickOutInfo redact(KickOutInfo value) {
      // Only the unknown fields are removed; the three strings are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
