/*
 * Carries a user's type number and a remark as an immutable Wire protobuf message that also works
 * as a Parcelable. The Builder starts at type 0 and an empty remark. decode fills the Builder from
 * tags 1 (int32) and 2 (string) and keeps other tags as unknown bytes, which encode appends after
 * the known fields. newBuilder and build move values between the message and its Builder.
 */
package edu.drariza.student.list;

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

public final class UserExtra extends AndroidMessage<UserExtra, UserExtra.Builder> {
  public static final ProtoAdapter<UserExtra> ADAPTER = new ProtoAdapter_UserExtra();

  public static final Parcelable.Creator<UserExtra> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_USER_TYPE = 0;

  public static final String DEFAULT_REMARK = "";

  /**
   * 用户类型
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer user_type;

  /**
   * 用户备注信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String remark;

  public UserExtra(Integer user_type, String remark) {
    this(user_type, remark, ByteString.EMPTY);
  }

  /**
   * The two-argument constructor passes empty unknown bytes; neither constructor applies the
   * defaults, so null arguments stay null.
   */
  public UserExtra(Integer user_type, String remark, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_type = user_type;
    this.remark = remark;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_type = user_type;
    builder.remark = remark;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserExtra)) return false;
    UserExtra o = (UserExtra) other;
    // Unknown bytes count toward equality alongside both fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_type, o.user_type)
        && Internal.equals(remark, o.remark);
  }

  @Override
  public int hashCode() {
    // Uses the inherited cache, where 0 means not yet computed; a null field adds 0 after the
    // multiply by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_type != null ? user_type.hashCode() : 0);
      result = result * 37 + (remark != null ? remark.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_type != null) builder.append(", user_type=").append(user_type);
    if (remark != null) builder.append(", remark=").append(remark);
    // Drops the leading ", " of the first present field: type 2 with remark "a" builds ",
    // user_type=2, remark=a" and returns "UserExtra{user_type=2, remark=a}".
    return builder.replace(0, 2, "UserExtra{").append('}').toString();
  }

  private static final class ProtoAdapter_UserExtra extends ProtoAdapter<UserExtra> {
    public ProtoAdapter_UserExtra() {
      super(FieldEncoding.LENGTH_DELIMITED, UserExtra.class);
    }

    @Override
    public int encodedSize(UserExtra value) {
      // The sum must match the bytes encode writes, unknown bytes included.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.user_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.remark)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserExtra value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.user_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.remark);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserExtra decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A repeated tag 1 or 2 keeps the last value; every other tag is skipped by readUnknownField
      // and its bytes are collected when the message ends.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_type(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.remark(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserExtra redact(UserExtra value) {
      // Redaction removes only unknown bytes; the type and remark are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserExtra, Builder> {
    public Integer user_type;

    public String remark;

    /**
     * Because of these defaults, a field absent from decoded bytes becomes 0 or "" rather than
     * null.
     */
    public Builder() {
      user_type = DEFAULT_USER_TYPE;
      remark = DEFAULT_REMARK;
    }

    /**
     * 用户类型
     */
    public Builder user_type(Integer user_type) {
      this.user_type = user_type;
      return this;
    }

    /**
     * 用户备注信息
     */
    public Builder remark(String remark) {
      this.remark = remark;
      return this;
    }

    @Override
    public UserExtra build() {
      return new UserExtra(user_type, remark, super.buildUnknownFields());
    }
  }
}
