/*
 * Immutable protobuf message holding three strings (an id, a name and an avatar URL), with Wire's
 * binary codec and Android parceling. The nested adapter decodes bytes into a Builder and then an
 * instance, and encodes an instance back as tagged fields followed by the unrecognised bytes it
 * kept. newBuilder and build copy values in both directions. Unknown fields travel with each
 * instance, so they survive a decode-then-encode round trip and count in equals and hashCode.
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

public final class PraiseUser extends AndroidMessage<PraiseUser, PraiseUser.Builder> {
  /**
   * Must stay declared before CREATOR, whose initialiser reads it; static fields initialise in
   * order, so swapping the two would pass null to newCreator.
   */
  public static final ProtoAdapter<PraiseUser> ADAPTER = new ProtoAdapter_PraiseUser();

  public static final Parcelable.Creator<PraiseUser> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  public static final String DEFAULT_AVATAR_URL = "";

  /**
   * Tag numbers must match the cases in the adapter's encode and decode; changing one sends old
   * encoded data to the wrong field or into unknown fields.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  public PraiseUser(String user_id, String user_name, String avatar_url) {
    this(user_id, user_name, avatar_url, ByteString.EMPTY);
  }

  /**
   * Stores values as given, null included; unlike Builder, this path applies no "" defaults.
   */
  public PraiseUser(String user_id, String user_name, String avatar_url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.avatar_url = avatar_url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.avatar_url = avatar_url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PraiseUser)) return false;
    PraiseUser o = (PraiseUser) other;
    // Unknown fields are compared too, so two messages with equal strings but different
    // unrecognised bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(avatar_url, o.avatar_url);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a value
    // whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    // Each present field is prefixed with ", ", and the first two characters are then replaced by
    // the type name. For example, only user_id "7" gives ", user_id=7", then
    // "PraiseUser{user_id=7}". With every field null, the empty buffer becomes "PraiseUser{}".
    return builder.replace(0, 2, "PraiseUser{").append('}').toString();
  }

  private static final class ProtoAdapter_PraiseUser extends ProtoAdapter<PraiseUser> {
    public ProtoAdapter_PraiseUser() {
      super(FieldEncoding.LENGTH_DELIMITED, PraiseUser.class);
    }

    @Override
    public int encodedSize(PraiseUser value) {
      // For example, user_id "ab" costs one key byte, one length byte and two data bytes, 4 in
      // all, and an empty but non-null string still costs 2.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.avatar_url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PraiseUser value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.avatar_url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PraiseUser decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token is needed to close this message and collect its unknown fields after the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last one wins. Absent tags keep
          // the builder's "" default.
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PraiseUser redact(PraiseUser value) {
      // Keeps all three declared values and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PraiseUser, Builder> {
    public String user_id;

    public String user_name;

    public String avatar_url;

    public Builder() {
      // Starting at "" means a builder filled by decode, or used without setters, builds empty
      // strings rather than nulls.
      this.user_id = "";
      this.user_name = "";
      this.avatar_url = "";
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    @Override
    public PraiseUser build() {
      return new PraiseUser(user_id, user_name, avatar_url, super.buildUnknownFields());
    }
  }
}
