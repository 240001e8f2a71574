/*
 * Carries one optional FeedbackStatus enum at tag 1 as an immutable protobuf message. The nested
 * adapter converts it to and from bytes, and the Builder starts the field at FeedbackStatusUnknown
 * so a missing tag decodes to that value. Undefined enum numbers and unhandled tags are retained
 * as unknown fields and re-emitted on encoding. The Parcelable CREATOR shares the same adapter.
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

public final class UserFeedbackStatus extends AndroidMessage<UserFeedbackStatus, UserFeedbackStatus.Builder> {
  public static final ProtoAdapter<UserFeedbackStatus> ADAPTER = new ProtoAdapter_UserFeedbackStatus();

  public static final Parcelable.Creator<UserFeedbackStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final FeedbackStatus DEFAULT_FEEDBACK_STATUS = FeedbackStatus.FeedbackStatusUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.FeedbackStatus#ADAPTER"
  )
  public final FeedbackStatus feedback_status;

  public UserFeedbackStatus(FeedbackStatus feedback_status) {
    this(feedback_status, ByteString.EMPTY);
  }

  public UserFeedbackStatus(FeedbackStatus feedback_status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.feedback_status = feedback_status;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.feedback_status = feedback_status;
    // The unknown bytes are copied too, so a rebuilt message still re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserFeedbackStatus)) return false;
    UserFeedbackStatus o = (UserFeedbackStatus) other;
    // Messages with the same status but different unknown bytes are not equal. Two null statuses
    // compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(feedback_status, o.feedback_status);
  }

  @Override
  public int hashCode() {
    // The value is cached in the inherited hashCode field, where 0 means not yet computed. For
    // example, unknown hash 2 and status hash 7 give 2*37+7 = 81.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (feedback_status != null ? feedback_status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (feedback_status != null) builder.append(", feedback_status=").append(feedback_status);
    // The leading ", " is cut and the prefix inserted. A null status gives UserFeedbackStatus{}.
    return builder.replace(0, 2, "UserFeedbackStatus{").append('}').toString();
  }

  private static final class ProtoAdapter_UserFeedbackStatus extends ProtoAdapter<UserFeedbackStatus> {
    public ProtoAdapter_UserFeedbackStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, UserFeedbackStatus.class);
    }

    @Override
    public int encodedSize(UserFeedbackStatus value) {
      // This must equal the bytes encode writes, because it becomes the length prefix when nested.
      // A null status adds 0.
      return FeedbackStatus.ADAPTER.encodedSizeWithTag(1, value.feedback_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserFeedbackStatus value) throws IOException {
      FeedbackStatus.ADAPTER.encodeWithTag(writer, 1, value.feedback_status);
      // The retained unknown bytes follow the known tag, preserving fields this adapter does not
      // read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserFeedbackStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.feedback_status(FeedbackStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A status number with no FeedbackStatus constant is kept as a VARINT unknown field
              // under tag 1, and feedback_status stays FeedbackStatusUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is buffered and returned with the unknown fields.
            reader.readUnknownField(tag);
          }
        }
      }
      // Passing the beginMessage token ends this message and attaches the unknown fields collected
      // in between.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserFeedbackStatus redact(UserFeedbackStatus value) {
      Builder builder = value.newBuilder();
      // feedback_status is preserved, and only the unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserFeedbackStatus, Builder> {
    public FeedbackStatus feedback_status;

    public Builder() {
      feedback_status = FeedbackStatus.FeedbackStatusUnknown;
    }

    public Builder feedback_status(FeedbackStatus feedback_status) {
      this.feedback_status = feedback_status;
      return this;
    }

    @Override
    public UserFeedbackStatus build() {
      // buildUnknownFields packages all unknown fields added through this builder.
      return new UserFeedbackStatus(feedback_status, super.buildUnknownFields());
    }
  }
}
