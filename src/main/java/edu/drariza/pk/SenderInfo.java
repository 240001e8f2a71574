/*
 * Holds one sender as an immutable Wire protobuf message: user id, user name, group id, avatar URL
 * and a SenderType at tags 1 to 5. Instances come from the constructors or the nested Builder. The
 * private adapter turns them to and from protobuf bytes, and the Parcelable CREATOR uses the same
 * adapter. Decoding fills a fresh Builder tag by tag, so fields missing from the input keep the
 * Builder's empty-string and SenderTypeUser defaults. Unrecognised tags and unknown enum numbers
 * are kept in unknownFields and written back out on encode.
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

public final class SenderInfo extends AndroidMessage<SenderInfo, SenderInfo.Builder> {
  /**
   * Declared before CREATOR because static fields initialise in order, and newCreator needs this
   * adapter already set.
   */
  public static final ProtoAdapter<SenderInfo> ADAPTER = new ProtoAdapter_SenderInfo();

  public static final Parcelable.Creator<SenderInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_AVATAR_URL = "";

  public static final SenderType DEFAULT_SENDER_TYPE = SenderType.SenderTypeUser;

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
  public final String group_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.pk.SenderType#ADAPTER"
  )
  public final SenderType sender_type;

  /**
   * Leaves unknownFields empty. Neither constructor swaps a null argument for a default, so only
   * the Builder and decoding supply the empty-string values.
   */
  public SenderInfo(String user_id, String user_name, String group_id, String avatar_url,
      SenderType sender_type) {
    this(user_id, user_name, group_id, avatar_url, sender_type, ByteString.EMPTY);
  }

  public SenderInfo(String user_id, String user_name, String group_id, String avatar_url,
      SenderType sender_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.group_id = group_id;
    this.avatar_url = avatar_url;
    this.sender_type = sender_type;
  }

  /**
   * Copies every field plus the unknown-field bytes, so calling build() on the unchanged result
   * gives an object equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.group_id = group_id;
    builder.avatar_url = avatar_url;
    builder.sender_type = sender_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SenderInfo)) return false;
    SenderInfo o = (SenderInfo) other;
    // Unknown fields are compared too, so two senders with the same five fields but different
    // preserved bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(avatar_url, o.avatar_url)
        && Internal.equals(sender_type, o.sender_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. Each
    // field is folded in with a factor of 37, and a null field counts as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      result = result * 37 + (sender_type != null ? sender_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each non-null field is appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // separator for the prefix. For example, user_id=u1 and sender_type=SenderTypeGroup give
    // SenderInfo{user_id=u1, sender_type=SenderTypeGroup}, and all-null fields give SenderInfo{}.
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    if (sender_type != null) builder.append(", sender_type=").append(sender_type);
    return builder.replace(0, 2, "SenderInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SenderInfo, Builder> {
    public String user_id;

    public String user_name;

    public String group_id;

    public String avatar_url;

    public SenderType sender_type;

    /**
     * Starts from the same values as the DEFAULT_ constants, which decode relies on for fields
     * absent from the input.
     */
    public Builder() {
      user_id = "";
      user_name = "";
      group_id = "";
      avatar_url = "";
      sender_type = SenderType.SenderTypeUser;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    public Builder sender_type(SenderType sender_type) {
      this.sender_type = sender_type;
      return this;
    }

    @Override
    public SenderInfo build() {
      // buildUnknownFields packs whatever addUnknownField and addUnknownFields gathered into the
      // new message.
      return new SenderInfo(user_id, user_name, group_id, avatar_url, sender_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SenderInfo extends ProtoAdapter<SenderInfo> {
    public ProtoAdapter_SenderInfo() {
      // LENGTH_DELIMITED because a SenderInfo nested in another message is written as a
      // length-prefixed byte block.
      super(FieldEncoding.LENGTH_DELIMITED, SenderInfo.class);
    }

    @Override
    public int encodedSize(SenderInfo value) {
      // Must add up to exactly the bytes encode writes, field by field in the same tag order, plus
      // the raw unknown-field bytes.
      return STRING.encodedSizeWithTag(1, value.user_id)
          + STRING.encodedSizeWithTag(2, value.user_name)
          + STRING.encodedSizeWithTag(3, value.group_id)
          + STRING.encodedSizeWithTag(4, value.avatar_url)
          + SenderType.ADAPTER.encodedSizeWithTag(5, value.sender_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SenderInfo value) throws IOException {
      STRING.encodeWithTag(writer, 1, value.user_id);
      STRING.encodeWithTag(writer, 2, value.user_name);
      STRING.encodeWithTag(writer, 3, value.group_id);
      STRING.encodeWithTag(writer, 4, value.avatar_url);
      SenderType.ADAPTER.encodeWithTag(writer, 5, value.sender_type);
      // Unknown fields are appended last, so data under tags this class does not know survives a
      // decode-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SenderInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage marks the message boundary. nextTag returns -1 at its end, and
      // endMessageAndGetUnknownFields then hands back the bytes skipped by readUnknownField.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(STRING.decode(reader)); break;
          case 2: builder.user_name(STRING.decode(reader)); break;
          case 3: builder.group_id(STRING.decode(reader)); break;
          case 4: builder.avatar_url(STRING.decode(reader)); break;
          case 5: {
            try {
              builder.sender_type(SenderType.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SenderInfo redact(SenderInfo value) {
      // Only the unknown fields are stripped; all five declared fields are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
