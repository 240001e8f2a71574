/*
 * Holds an immutable protobuf message with eight optional fields plus any unrecognized bytes. Tags
 * 1, 2, 6 and 7 are strings; tags 3, 4, 5 and 8 are the enums UserRoomRole, MessageType, MediaType
 * and AuditScene. Decoding reads tags into a Builder whose defaults are empty strings and each
 * enum's Unknown constant, then builds the message. Encoding writes the fields in tag order,
 * followed by the saved unknown bytes. newBuilder and build move data between instance and
 * builder, and the adapter also drives CREATOR for Parcel transfer.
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

public final class AuditInfo extends AndroidMessage<AuditInfo, AuditInfo.Builder> {
  /**
   * Must be initialized before CREATOR, which reads it during static initialization; the
   * declaration order here guarantees that.
   */
  public static final ProtoAdapter<AuditInfo> ADAPTER = new ProtoAdapter_AuditInfo();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<AuditInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These defaults are used only by Builder; the constructors accept null, which encode skips. A
   * default value that is non-null is still written on the wire, since only null is left out.
   */
  public static final String DEFAULT_STU_WARN_TIPS = "";

  public static final String DEFAULT_TEA_WARN_TIPS = "";

  public static final UserRoomRole DEFAULT_AUDIT_ROLE = UserRoomRole.UserRoomRoleUnknown;

  public static final MessageType DEFAULT_MESSAGE_TYPE = MessageType.MessageTypeUnknown;

  public static final MediaType DEFAULT_MEDIA_TYPE = MediaType.MediaTypeUnknown;

  public static final String DEFAULT_AUDIT_UID = "";

  public static final String DEFAULT_USER_NAME = "";

  public static final AuditScene DEFAULT_AUDIT_SCENE = AuditScene.AuditSceneUnknown;

  /**
   * 审核后，学生端的提示
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String stu_warn_tips;

  /**
   * 审核后，老师端的提示
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String tea_warn_tips;

  /**
   * 谁发了这条消息
   */
  @WireField(
      adapter = "edu.drariza.common.UserRoomRole#ADAPTER",
      tag = 3
  )
  public final UserRoomRole audit_role;

  /**
   * 该消息的类型
   */
  @WireField(
      adapter = "edu.drariza.common.MessageType#ADAPTER",
      tag = 4
  )
  public final MessageType message_type;

  /**
   * Decoded like the other enum fields: a number MediaType does not map is kept among the unknown
   * bytes under tag 5, and the field keeps its default.
   */
  @WireField(
      adapter = "edu.drariza.common.MediaType#ADAPTER",
      tag = 5
  )
  public final MediaType media_type;

  /**
   * A plain string with no check on its content. When the tag is absent from the input, it decodes
   * to the builder default.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 6
  )
  public final String audit_uid;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 7
  )
  public final String user_name;

  @WireField(
      adapter = "edu.drariza.common.AuditScene#ADAPTER",
      tag = 8
  )
  public final AuditScene audit_scene;

  /**
   * Convenience constructor with no unknown bytes. Arguments follow tag order 1 to 8. The tip
   * strings are adjacent, and so are audit_uid and user_name, so swapping either pair still
   * compiles.
   */
  public AuditInfo(String stu_warn_tips, String tea_warn_tips, UserRoomRole audit_role,
      MessageType message_type, MediaType media_type, String audit_uid, String user_name,
      AuditScene audit_scene) {
    this(stu_warn_tips, tea_warn_tips, audit_role, message_type, media_type, audit_uid, user_name, audit_scene, ByteString.EMPTY);
  }

  /**
   * Stores the references as given, with no null checks. A null field passed here is omitted by
   * encode and by toString.
   */
  public AuditInfo(String stu_warn_tips, String tea_warn_tips, UserRoomRole audit_role,
      MessageType message_type, MediaType media_type, String audit_uid, String user_name,
      AuditScene audit_scene, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.stu_warn_tips = stu_warn_tips;
    this.tea_warn_tips = tea_warn_tips;
    this.audit_role = audit_role;
    this.message_type = message_type;
    this.media_type = media_type;
    this.audit_uid = audit_uid;
    this.user_name = user_name;
    this.audit_scene = audit_scene;
  }

  /**
   * Copies all eight fields plus the unknown bytes, so a builder from this method builds an equal
   * instance if left untouched.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.stu_warn_tips = stu_warn_tips;
    builder.tea_warn_tips = tea_warn_tips;
    builder.audit_role = audit_role;
    builder.message_type = message_type;
    builder.media_type = media_type;
    builder.audit_uid = audit_uid;
    builder.user_name = user_name;
    builder.audit_scene = audit_scene;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Compares the unknown bytes first, then each field with a null-aware check. Any difference in
   * unrecognized data makes two otherwise identical messages unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AuditInfo)) return false;
    AuditInfo o = (AuditInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(stu_warn_tips, o.stu_warn_tips)
        && Internal.equals(tea_warn_tips, o.tea_warn_tips)
        && Internal.equals(audit_role, o.audit_role)
        && Internal.equals(message_type, o.message_type)
        && Internal.equals(media_type, o.media_type)
        && Internal.equals(audit_uid, o.audit_uid)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(audit_scene, o.audit_scene);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Caches the hash in the inherited hashCode field; a computed value of 0 cannot be told apart
    // from "not cached" and is recomputed. Fields fold in tag order with multiplier 37, so
    // reordering these lines changes hash values. For example, with only stu_warn_tips set, the
    // result is (u*37+s) multiplied by 37 seven more times, wrapping on int overflow, where u and
    // s are the unknown-bytes and string hashes.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (stu_warn_tips != null ? stu_warn_tips.hashCode() : 0);
      result = result * 37 + (tea_warn_tips != null ? tea_warn_tips.hashCode() : 0);
      result = result * 37 + (audit_role != null ? audit_role.hashCode() : 0);
      result = result * 37 + (message_type != null ? message_type.hashCode() : 0);
      result = result * 37 + (media_type != null ? media_type.hashCode() : 0);
      result = result * 37 + (audit_uid != null ? audit_uid.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (audit_scene != null ? audit_scene.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (stu_warn_tips != null) builder.append(", stu_warn_tips=").append(stu_warn_tips);
    if (tea_warn_tips != null) builder.append(", tea_warn_tips=").append(tea_warn_tips);
    if (audit_role != null) builder.append(", audit_role=").append(audit_role);
    if (message_type != null) builder.append(", message_type=").append(message_type);
    if (media_type != null) builder.append(", media_type=").append(media_type);
    if (audit_uid != null) builder.append(", audit_uid=").append(audit_uid);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (audit_scene != null) builder.append(", audit_scene=").append(audit_scene);
    // Each non-null field adds ", name=value", and the first two characters are then swapped for
    // AuditInfo{. With only audit_uid set to "a" this gives AuditInfo{audit_uid=a}. With every
    // field null, the empty builder becomes AuditInfo{}.
    return builder.replace(0, 2, "AuditInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_AuditInfo extends ProtoAdapter<AuditInfo> {
    public ProtoAdapter_AuditInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, AuditInfo.class);
    }

    /**
     * The sum must equal the bytes encode writes. Each non-null field counts its tag, any length
     * prefix and its payload, null counts 0, and unknown bytes count at their raw size.
     */
    @Override
    public int encodedSize(AuditInfo value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.stu_warn_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.tea_warn_tips)
          + UserRoomRole.ADAPTER.encodedSizeWithTag(3, value.audit_role)
          + MessageType.ADAPTER.encodedSizeWithTag(4, value.message_type)
          + MediaType.ADAPTER.encodedSizeWithTag(5, value.media_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.audit_uid)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.user_name)
          + AuditScene.ADAPTER.encodedSizeWithTag(8, value.audit_scene)
          + value.unknownFields().size();
    }

    /**
     * Writes tags in ascending order 1 to 8, then the unknown bytes unchanged. Enum fields go out
     * as the numbers their getValue returns.
     */
    @Override
    public void encode(ProtoWriter writer, AuditInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.stu_warn_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tea_warn_tips);
      UserRoomRole.ADAPTER.encodeWithTag(writer, 3, value.audit_role);
      MessageType.ADAPTER.encodeWithTag(writer, 4, value.message_type);
      MediaType.ADAPTER.encodeWithTag(writer, 5, value.media_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.audit_uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.user_name);
      AuditScene.ADAPTER.encodeWithTag(writer, 8, value.audit_scene);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Starts from a Builder with defaults, so any tag missing from the input leaves that field at
     * its default rather than null. A tag seen twice keeps the later value.
     */
    @Override
    public AuditInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.stu_warn_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.tea_warn_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each of the four enum cases catches EnumConstantNotFoundException, which the enum
          // adapter throws for a number its fromValue does not map. The raw number is stored as a
          // varint unknown field under the same tag, and the field keeps its default, so the value
          // is neither lost nor guessed.
          case 3: {
            try {
              builder.audit_role(UserRoomRole.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.message_type(MessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.media_type(MediaType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.audit_uid(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 8: {
            try {
              builder.audit_scene(AuditScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Any other tag is skipped here; the reader buffers it for endMessageAndGetUnknownFields
          // below.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Must use the token from beginMessage. The returned bytes are added after the enum numbers
      // saved in the catch blocks, so the order of unknown fields can differ from their order in
      // the input.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Drops only the unknown bytes; every named field, including user_name, audit_uid and both tip
     * strings, is copied unchanged into the result.
     */
    @Override
    public AuditInfo redact(AuditInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Public fields may be set directly or through the chaining setters; neither path validates
   * input or rejects null.
   */
  public static final class Builder extends Message.Builder<AuditInfo, Builder> {
    public String stu_warn_tips;

    public String tea_warn_tips;

    public UserRoomRole audit_role;

    public MessageType message_type;

    public MediaType media_type;

    public String audit_uid;

    public String user_name;

    public AuditScene audit_scene;

    /**
     * Defaults are set here, not in build, so a field later set to null on this builder builds a
     * message with that field null.
     */
    public Builder() {
      stu_warn_tips = DEFAULT_STU_WARN_TIPS;
      tea_warn_tips = DEFAULT_TEA_WARN_TIPS;
      audit_role = DEFAULT_AUDIT_ROLE;
      message_type = DEFAULT_MESSAGE_TYPE;
      media_type = DEFAULT_MEDIA_TYPE;
      audit_uid = DEFAULT_AUDIT_UID;
      user_name = DEFAULT_USER_NAME;
      audit_scene = DEFAULT_AUDIT_SCENE;
    }

    /**
     * 审核后，学生端的提示
     */
    public Builder stu_warn_tips(String stu_warn_tips) {
      this.stu_warn_tips = stu_warn_tips;
      return this;
    }

    /**
     * 审核后，老师端的提示
     */
    public Builder tea_warn_tips(String tea_warn_tips) {
      this.tea_warn_tips = tea_warn_tips;
      return this;
    }

    /**
     * 谁发了这条消息
     */
    public Builder audit_role(UserRoomRole audit_role) {
      this.audit_role = audit_role;
      return this;
    }

    /**
     * 该消息的类型
     */
    public Builder message_type(MessageType message_type) {
      this.message_type = message_type;
      return this;
    }

    /**
     * Like the other setters, returns this for chaining and accepts null, which leaves tag 5 out
     * of the encoding.
     */
    public Builder media_type(MediaType media_type) {
      this.media_type = media_type;
      return this;
    }

    public Builder audit_uid(String audit_uid) {
      this.audit_uid = audit_uid;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    /**
     * Accepts any AuditScene constant, while decode calls it only for numbers that
     * AuditScene.fromValue maps.
     */
    public Builder audit_scene(AuditScene audit_scene) {
      this.audit_scene = audit_scene;
      return this;
    }

    /**
     * Passes the fields in constructor order and folds the unknown fields collected by
     * addUnknownField and addUnknownFields into one ByteString.
     */
    @Override
    public AuditInfo build() {
      return new AuditInfo(stu_warn_tips, tea_warn_tips, audit_role, message_type, media_type, audit_uid, user_name, audit_scene, super.buildUnknownFields());
    }
  }
}
