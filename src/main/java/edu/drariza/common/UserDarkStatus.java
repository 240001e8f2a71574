/*
 * Holds an immutable protobuf message with an optional UserDarkStatusType enum at tag 1 and an
 * optional int32 at tag 2, converted to and from wire bytes by the nested adapter. Decoding fills
 * a Builder whose fields start at the DEFAULT values, so an absent tag yields the default and not
 * null, although the public constructors accept nulls. Tags the adapter does not handle, and enum
 * numbers with no constant, are kept as unknown fields and written back after the known fields.
 * The Parcelable CREATOR is built from the same adapter.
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

public final class UserDarkStatus extends AndroidMessage<UserDarkStatus, UserDarkStatus.Builder> {
  public static final ProtoAdapter<UserDarkStatus> ADAPTER = new ProtoAdapter_UserDarkStatus();

  public static final Parcelable.Creator<UserDarkStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final UserDarkStatusType DEFAULT_DARK_STATUS_TYPE = UserDarkStatusType.DarkStatusTypeUnknown;

  public static final Integer DEFAULT_LEAVE_DARK_TS = 0;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserDarkStatusType#ADAPTER"
  )
  public final UserDarkStatusType dark_status_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer leave_dark_ts;

  public UserDarkStatus(UserDarkStatusType dark_status_type, Integer leave_dark_ts) {
    // Passing ByteString.EMPTY means instances built this way start with no unknown fields.
    this(dark_status_type, leave_dark_ts, ByteString.EMPTY);
  }

  public UserDarkStatus(UserDarkStatusType dark_status_type, Integer leave_dark_ts,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.dark_status_type = dark_status_type;
    this.leave_dark_ts = leave_dark_ts;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.dark_status_type = dark_status_type;
    builder.leave_dark_ts = leave_dark_ts;
    // The unknown bytes are copied as well, so calling build() on this builder gives a message
    // equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserDarkStatus)) return false;
    UserDarkStatus o = (UserDarkStatus) other;
    // Unknown fields count toward equality, so messages with the same known values but different
    // extra tags are unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(dark_status_type, o.dark_status_type)
        && Internal.equals(leave_dark_ts, o.leave_dark_ts);
  }

  @Override
  public int hashCode() {
    // The hashCode field is an inherited cache in which 0 means not yet computed, so a result that
    // is truly 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The hash is built as ((unknown*37)+status)*37+timestamp, with 0 for a null field. For
      // example, hashes 1, 2 and 3 give (1*37+2)*37+3 = 1446.
      result = result * 37 + (dark_status_type != null ? dark_status_type.hashCode() : 0);
      result = result * 37 + (leave_dark_ts != null ? leave_dark_ts.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (dark_status_type != null) builder.append(", dark_status_type=").append(dark_status_type);
    if (leave_dark_ts != null) builder.append(", leave_dark_ts=").append(leave_dark_ts);
    // Each present field appends a leading ", ", and replace(0, 2) swaps the first separator for
    // the class prefix. With only leave_dark_ts=5 set, the result is
    // UserDarkStatus{leave_dark_ts=5}. With both fields null, the empty buffer becomes
    // UserDarkStatus{}.
    return builder.replace(0, 2, "UserDarkStatus{").append('}').toString();
  }

  private static final class ProtoAdapter_UserDarkStatus extends ProtoAdapter<UserDarkStatus> {
    public ProtoAdapter_UserDarkStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, UserDarkStatus.class);
    }

    @Override
    public int encodedSize(UserDarkStatus value) {
      // The total must equal the bytes encode writes, since an enclosing message uses it as the
      // length prefix. A null field contributes 0.
      return UserDarkStatusType.ADAPTER.encodedSizeWithTag(1, value.dark_status_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.leave_dark_ts)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserDarkStatus value) throws IOException {
      UserDarkStatusType.ADAPTER.encodeWithTag(writer, 1, value.dark_status_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.leave_dark_ts);
      // Raw unknown bytes go after the known tags, so tags read but not understood survive a
      // decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserDarkStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields to close this message and
      // collect the unknown fields buffered meanwhile.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.dark_status_type(UserDarkStatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no UserDarkStatusType constant is stored as a VARINT unknown
              // field under tag 1 instead of failing, and dark_status_type keeps its builder
              // default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.leave_dark_ts(ProtoAdapter.INT32.decode(reader));
            break;
          }
          default: {
            // Any other tag is skipped and buffered, to be returned by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserDarkStatus redact(UserDarkStatus value) {
      // Both known fields keep their values, and only the unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserDarkStatus, Builder> {
    public UserDarkStatusType dark_status_type;

    public Integer leave_dark_ts;

    public Builder() {
      // These defaults match DEFAULT_DARK_STATUS_TYPE and DEFAULT_LEAVE_DARK_TS.
      dark_status_type = UserDarkStatusType.DarkStatusTypeUnknown;
      leave_dark_ts = 0;
    }

    public Builder dark_status_type(UserDarkStatusType dark_status_type) {
      this.dark_status_type = dark_status_type;
      return this;
    }

    public Builder leave_dark_ts(Integer leave_dark_ts) {
      this.leave_dark_ts = leave_dark_ts;
      return this;
    }

    @Override
    public UserDarkStatus build() {
      return new UserDarkStatus(dark_status_type, leave_dark_ts, super.buildUnknownFields());
    }
  }
}
