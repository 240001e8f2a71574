/*
 * Holds one user's dark-screen record (user id, dark type, entry time and duration) as an
 * immutable Wire protobuf message that can also be passed in an Android Parcel. Instances come
 * from the constructors, from Builder.build, or from the nested adapter's decode, which fills a
 * Builder tag by tag. The static ADAPTER handles sizing, encoding, decoding, parcelling through
 * CREATOR, and redaction. Bytes for tags this class does not know are kept as unknown fields,
 * count in equals and hashCode, and are written back after the known fields.
 */
package edu.drariza.dark;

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

public final class UserDarkInfo extends AndroidMessage<UserDarkInfo, UserDarkInfo.Builder> {
  public static final ProtoAdapter<UserDarkInfo> ADAPTER = new ProtoAdapter_UserDarkInfo();

  private static final long serialVersionUID = 0L;

  /**
   * Must stay declared after ADAPTER, because static fields initialise in source order; above it,
   * newCreator would receive a null adapter.
   */
  public static final Parcelable.Creator<UserDarkInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These defaults are applied only by Builder; the public constructors store whatever is passed,
   * including null.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final UserDarkType DEFAULT_DARK_TYPE = UserDarkType.UserDarkTypeUnknown;

  public static final Long DEFAULT_ENTER_DARK_TIME = 0L;

  public static final Integer DEFAULT_DARK_DURATION = 0;

  /**
   * 用户 ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  /**
   * 黑屏类型
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.dark.UserDarkType#ADAPTER"
  )
  public final UserDarkType dark_type;

  /**
   * 进入黑屏时间
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long enter_dark_time;

  /**
   * Duration of the dark period, encoded as a signed 32-bit varint; in protobuf a negative int32
   * is sign-extended and costs ten bytes.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer dark_duration;

  /**
   * Applies no defaults, so null arguments stay null and those tags are left out when encoding.
   */
  public UserDarkInfo(String user_id, UserDarkType dark_type, Long enter_dark_time,
      Integer dark_duration) {
    this(user_id, dark_type, enter_dark_time, dark_duration, ByteString.EMPTY);
  }

  public UserDarkInfo(String user_id, UserDarkType dark_type, Long enter_dark_time,
      Integer dark_duration, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.dark_type = dark_type;
    this.enter_dark_time = enter_dark_time;
    this.dark_duration = dark_duration;
  }

  /**
   * Copies the fields and unknown bytes into a fresh Builder, so editing it and calling build
   * yields a new message and leaves this one unchanged.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.dark_type = dark_type;
    builder.enter_dark_time = enter_dark_time;
    builder.dark_duration = dark_duration;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserDarkInfo)) return false;
    UserDarkInfo o = (UserDarkInfo) other;
    // Unknown bytes are compared first, so two messages with equal known fields but different
    // preserved bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(dark_type, o.dark_type)
        && Internal.equals(enter_dark_time, o.enter_dark_time)
        && Internal.equals(dark_duration, o.dark_duration);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field; a computed value of 0 looks like "not
    // yet computed" and is recalculated on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (dark_type != null ? dark_type.hashCode() : 0);
      result = result * 37 + (enter_dark_time != null ? enter_dark_time.hashCode() : 0);
      result = result * 37 + (dark_duration != null ? dark_duration.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (dark_type != null) builder.append(", dark_type=").append(dark_type);
    if (enter_dark_time != null) builder.append(", enter_dark_time=").append(enter_dark_time);
    if (dark_duration != null) builder.append(", dark_duration=").append(dark_duration);
    // Each present field is prefixed with ", ", and replace swaps the first two characters for the
    // class name. For example, a message with only user_id "a" gives "UserDarkInfo{user_id=a}".
    // With every field null the buffer is empty, replace clamps its end to 0, and the result is
    // "UserDarkInfo{}".
    return builder.replace(0, 2, "UserDarkInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserDarkInfo, Builder> {
    public String user_id;

    public UserDarkType dark_type;

    public Long enter_dark_time;

    public Integer dark_duration;

    /**
     * Seeds the defaults, so built or decoded messages have non-null fields unless a setter is
     * given null.
     */
    public Builder() {
      user_id = DEFAULT_USER_ID;
      dark_type = DEFAULT_DARK_TYPE;
      enter_dark_time = DEFAULT_ENTER_DARK_TIME;
      dark_duration = DEFAULT_DARK_DURATION;
    }

    /**
     * 用户 ID
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    /**
     * 黑屏类型
     */
    public Builder dark_type(UserDarkType dark_type) {
      this.dark_type = dark_type;
      return this;
    }

    /**
     * 进入黑屏时间
     */
    public Builder enter_dark_time(Long enter_dark_time) {
      this.enter_dark_time = enter_dark_time;
      return this;
    }

    public Builder dark_duration(Integer dark_duration) {
      this.dark_duration = dark_duration;
      return this;
    }

    @Override
    public UserDarkInfo build() {
      return new UserDarkInfo(user_id, dark_type, enter_dark_time, dark_duration, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserDarkInfo extends ProtoAdapter<UserDarkInfo> {
    public ProtoAdapter_UserDarkInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserDarkInfo.class);
    }

    @Override
    public int encodedSize(UserDarkInfo value) {
      // Must mirror encode field for field. A null field adds nothing; for example, dark_duration
      // 300 adds 3 bytes: one key byte (4<<3) plus a two-byte varint.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + UserDarkType.ADAPTER.encodedSizeWithTag(2, value.dark_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.enter_dark_time)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.dark_duration)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserDarkInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      UserDarkType.ADAPTER.encodeWithTag(writer, 2, value.dark_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.enter_dark_time);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.dark_duration);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserDarkInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. Tags missing from the input keep the
      // Builder defaults rather than becoming null.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.dark_type(UserDarkType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.enter_dark_time(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.dark_duration(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The reader records the skipped field and hands it back through
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserDarkInfo redact(UserDarkInfo value) {
      // Only unknown fields are dropped; every known field, user_id included, is copied through
      // unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
