/*
 * Defines an immutable Wire protocol-buffer message of seven optional string fields, tags 1 to 7,
 * plus any unknown fields kept as raw bytes. Reading goes through the nested adapter, which fills
 * a Builder tag by tag and then calls build(). Writing walks the fields in tag order and appends
 * the preserved unknown bytes. newBuilder() copies a message back into a Builder for edits, and
 * CREATOR sends Android Parcel round-trips through the same adapter.
 */
package edu.drariza.chat;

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

public final class BanInfo extends AndroidMessage<BanInfo, BanInfo.Builder> {
  /**
   * Must stay declared before CREATOR: static fields initialise in textual order and CREATOR is
   * built from ADAPTER, so swapping them would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<BanInfo> ADAPTER = new ProtoAdapter_BanInfo();

  public static final Parcelable.Creator<BanInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts every field at its DEFAULT_ constant, so a decoded message that lacks a tag
   * carries that default rather than null. Null reaches a field only when passed explicitly to a
   * constructor or setter.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  public static final String DEFAULT_AVATAR_URL = "";

  public static final String DEFAULT_REMARK_NAME = "";

  public static final String DEFAULT_BAN_MESSAGE = "";

  /**
   * The tag numbers must match the switch in decode and the calls in encode and encodedSize;
   * changing one without the others breaks reading of data already written.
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
  public final String group_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String remark_name;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ban_message;

  public BanInfo(String user_id, String user_name, String group_id, String group_name,
      String avatar_url, String remark_name, String ban_message) {
    this(user_id, user_name, group_id, group_name, avatar_url, remark_name, ban_message, ByteString.EMPTY);
  }

  /**
   * Primary constructor used by build() and by decoding; the seven-argument form delegates here
   * with ByteString.EMPTY, meaning no unknown fields.
   */
  public BanInfo(String user_id, String user_name, String group_id, String group_name,
      String avatar_url, String remark_name, String ban_message, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.group_id = group_id;
    this.group_name = group_name;
    this.avatar_url = avatar_url;
    this.remark_name = remark_name;
    this.ban_message = ban_message;
  }

  /**
   * Copies every known field and the unknown-field bytes into a fresh Builder, so edits followed
   * by build() yield a new message and leave this one unchanged.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.group_id = group_id;
    builder.group_name = group_name;
    builder.avatar_url = avatar_url;
    builder.remark_name = remark_name;
    builder.ban_message = ban_message;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part in equality, so two messages with identical known fields are unequal
   * if one was decoded from data carrying an extra tag. Internal.equals treats two nulls as equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BanInfo)) return false;
    BanInfo o = (BanInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(avatar_url, o.avatar_url)
        && Internal.equals(remark_name, o.remark_name)
        && Internal.equals(ban_message, o.ban_message);
  }

  /**
   * Caches the hash in the inherited hashCode field, with 0 meaning not yet computed, so a message
   * whose hash really is 0 is recomputed on every call. Each step multiplies by 37 and adds the
   * next field's hash, with null counting as 0.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      result = result * 37 + (remark_name != null ? remark_name.hashCode() : 0);
      result = result * 37 + (ban_message != null ? ban_message.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each non-null field adds a segment that starts with a comma and a space, and replace(0, 2,
   * ...) swaps the first such pair for the class name. With only user_id set to u1 this gives
   * BanInfo{user_id=u1}; with every field null it gives BanInfo{}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
    if (remark_name != null) builder.append(", remark_name=").append(remark_name);
    if (ban_message != null) builder.append(", ban_message=").append(ban_message);
    return builder.replace(0, 2, "BanInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_BanInfo extends ProtoAdapter<BanInfo> {
    public ProtoAdapter_BanInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, BanInfo.class);
    }

    /**
     * Sums the tagged size of each field plus the unknown bytes, and a null field adds 0. For
     * user_id = "ab", the key byte (1 << 3 | 2 = 10), a one-byte length and two data bytes give 4
     * bytes.
     */
    @Override
    public int encodedSize(BanInfo value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.group_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.avatar_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.remark_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.ban_message)
          + value.unknownFields().size();
    }

    /**
     * Writes fields in tag order 1 to 7 and then the unknown bytes verbatim, so a message that is
     * decoded and then re-encoded keeps tags this class does not know.
     */
    @Override
    public void encode(ProtoWriter writer, BanInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.group_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.avatar_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.remark_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.ban_message);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * The token from beginMessage() must be handed to endMessageAndGetUnknownFields() once the
     * loop ends. nextTag() returns -1 at the end of this message. A tag seen twice overwrites its
     * earlier value, and any tag outside 1 to 7 is read by readUnknownField and comes back as
     * unknown bytes.
     */
    @Override
    public BanInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.remark_name(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.ban_message(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * No field here is marked redacted, so the copy keeps every known value and only the unknown
     * bytes are dropped.
     */
    @Override
    public BanInfo redact(BanInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BanInfo, Builder> {
    public String user_id;

    public String user_name;

    public String group_id;

    public String group_name;

    public String avatar_url;

    public String remark_name;

    public String ban_message;

    public Builder() {
      this.user_id = DEFAULT_USER_ID;
      this.user_name = DEFAULT_USER_NAME;
      this.group_id = DEFAULT_GROUP_ID;
      this.group_name = DEFAULT_GROUP_NAME;
      this.avatar_url = DEFAULT_AVATAR_URL;
      this.remark_name = DEFAULT_REMARK_NAME;
      this.ban_message = DEFAULT_BAN_MESSAGE;
    }

    /**
     * The setters store the argument as given, including null, and return this for chaining.
     */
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

    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    public Builder remark_name(String remark_name) {
      this.remark_name = remark_name;
      return this;
    }

    public Builder ban_message(String ban_message) {
      this.ban_message = ban_message;
      return this;
    }

    @Override
    public BanInfo build() {
      return new BanInfo(user_id, user_name, group_id, group_name, avatar_url, remark_name, ban_message, super.buildUnknownFields());
    }
  }
}
