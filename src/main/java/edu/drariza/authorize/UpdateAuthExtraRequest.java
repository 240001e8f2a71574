/*
 * Carries a request to replace the extra data of a permission, picked out by room id, group id and
 * permission type, as a Wire protobuf message. Instances are immutable: the Builder collects field
 * values and build() creates the message, while newBuilder() copies a message back into a Builder.
 * The nested adapter writes fields as tags 1 to 4 followed by any unknown fields, decodes them
 * back through a Builder, and produces redacted copies. CREATOR lets the message travel in an
 * Android Parcel through the same adapter.
 */
package edu.drariza.authorize;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.AuthExtra;
import edu.drariza.common.AuthType;

import java.io.IOException;

import okio.ByteString;

/**
 * 修改权限的 extra 参数
 */
public final class UpdateAuthExtraRequest extends AndroidMessage<UpdateAuthExtraRequest, UpdateAuthExtraRequest.Builder> {
  /**
   * Shared by serialization, the Parcel creator and the base message; it is declared before
   * CREATOR, which is built from it during static initialisation.
   */
  public static final ProtoAdapter<UpdateAuthExtraRequest> ADAPTER = new ProtoAdapter_UpdateAuthExtraRequest();

  public static final Parcelable.Creator<UpdateAuthExtraRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match the values a fresh Builder starts with.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_GROUP_ID = "";

  public static final AuthType DEFAULT_AUTH_TYPE = AuthType.AuthTypeUnknown;

  /**
   * 权限所在房间
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 权限所在组
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  /**
   * 新的权限 Extra 内容
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.AuthExtra#ADAPTER"
  )
  public final AuthExtra new_extra;

  /**
   * 需要修改权限的类型
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.AuthType#ADAPTER"
  )
  public final AuthType auth_type;

  /**
   * Convenience constructor for a message with no unknown fields.
   */
  public UpdateAuthExtraRequest(String room_id, String group_id, AuthExtra new_extra,
      AuthType auth_type) {
    this(room_id, group_id, new_extra, auth_type, ByteString.EMPTY);
  }

  public UpdateAuthExtraRequest(String room_id, String group_id, AuthExtra new_extra,
      AuthType auth_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.group_id = group_id;
    this.new_extra = new_extra;
    this.auth_type = auth_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.group_id = group_id;
    builder.new_extra = new_extra;
    builder.auth_type = auth_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Messages are equal only if their unknown fields match too, so a decoded message carrying an
   * unrecognised tag differs from one built with the same known fields.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateAuthExtraRequest)) return false;
    UpdateAuthExtraRequest o = (UpdateAuthExtraRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(new_extra, o.new_extra)
        && Internal.equals(auth_type, o.auth_type);
  }

  /**
   * Caches the hash in the inherited hashCode field, using 0 to mean not yet computed; a hash that
   * really comes out as 0 is recomputed on each call and gives the same value, since all fields
   * are final.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (new_extra != null ? new_extra.hashCode() : 0);
      result = result * 37 + (auth_type != null ? auth_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each non-null field is appended with a leading ", "; replace(0, 2, ...) swaps the first
   * separator for the class name, e.g. room_id "r" alone gives
   * "UpdateAuthExtraRequest{room_id=r}", and no fields gives "UpdateAuthExtraRequest{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (new_extra != null) builder.append(", new_extra=").append(new_extra);
    if (auth_type != null) builder.append(", auth_type=").append(auth_type);
    return builder.replace(0, 2, "UpdateAuthExtraRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateAuthExtraRequest extends ProtoAdapter<UpdateAuthExtraRequest> {
    public ProtoAdapter_UpdateAuthExtraRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateAuthExtraRequest.class);
    }

    /**
     * The size has to agree with what encode writes: the same four tags in the same order plus the
     * raw unknown bytes.
     */
    @Override
    public int encodedSize(UpdateAuthExtraRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_id)
          + AuthExtra.ADAPTER.encodedSizeWithTag(3, value.new_extra)
          + AuthType.ADAPTER.encodedSizeWithTag(4, value.auth_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateAuthExtraRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_id);
      AuthExtra.ADAPTER.encodeWithTag(writer, 3, value.new_extra);
      AuthType.ADAPTER.encodeWithTag(writer, 4, value.auth_type);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tags until nextTag returns -1; the token from beginMessage must be passed to
     * endMessageAndGetUnknownFields so the fields skipped by readUnknownField are collected.
     * Fields absent from the input keep the Builder defaults.
     */
    @Override
    public UpdateAuthExtraRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.new_extra(AuthExtra.ADAPTER.decode(reader)); break;
          // An enum number this build does not know is kept as an unknown varint under tag 4, so
          // re-encoding preserves it while auth_type stays AuthTypeUnknown.
          case 4: {
            try {
              builder.auth_type(AuthType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Redacts the nested extra through its own adapter and drops unknown fields; room, group and
     * type are copied as they are.
     */
    @Override
    public UpdateAuthExtraRequest redact(UpdateAuthExtraRequest value) {
      Builder builder = value.newBuilder();
      if (builder.new_extra != null) builder.new_extra = AuthExtra.ADAPTER.redact(builder.new_extra);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The public fields can be set directly or through the chained setters; new_extra starts as
   * null.
   */
  public static final class Builder extends Message.Builder<UpdateAuthExtraRequest, Builder> {
    public String room_id;

    public String group_id;

    public AuthExtra new_extra;

    public AuthType auth_type;

    public Builder() {
      room_id = "";
      group_id = "";
      auth_type = AuthType.AuthTypeUnknown;
    }

    /**
     * 权限所在房间
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 权限所在组
     */
    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    /**
     * 新的权限 Extra 内容
     */
    public Builder new_extra(AuthExtra new_extra) {
      this.new_extra = new_extra;
      return this;
    }

    /**
     * 需要修改权限的类型
     */
    public Builder auth_type(AuthType auth_type) {
      this.auth_type = auth_type;
      return this;
    }

    @Override
    public UpdateAuthExtraRequest build() {
      // Attaches the unknown fields gathered through addUnknownField(s), such as those collected
      // by decode or copied by newBuilder.
      return new UpdateAuthExtraRequest(room_id, group_id, new_extra, auth_type, super.buildUnknownFields());
    }
  }
}
