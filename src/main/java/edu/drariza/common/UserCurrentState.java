/*
 * Wraps a single UserCurStatus value as an immutable protobuf message that can also be put in an
 * Android Parcel. Instances come from the constructors, from Builder.build, or from
 * ADAPTER.decode, and newBuilder copies one back into a Builder. ADAPTER writes tag 1 through
 * UserCurStatus.ADAPTER and then appends any unknown bytes kept from decoding. A status number
 * this code cannot map is kept among those unknown bytes instead of failing the decode.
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

public final class UserCurrentState extends AndroidMessage<UserCurrentState, UserCurrentState.Builder> {
  public static final ProtoAdapter<UserCurrentState> ADAPTER = new ProtoAdapter_UserCurrentState();

  public static final Parcelable.Creator<UserCurrentState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts from Unknown, so a decoded message without tag 1 reports Unknown rather than
   * null. The constructors accept null as given.
   */
  public static final UserCurStatus DEFAULT_USER_CUR_STATUS = UserCurStatus.Unknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserCurStatus#ADAPTER"
  )
  public final UserCurStatus user_cur_status;

  public UserCurrentState(UserCurStatus user_cur_status) {
    this(user_cur_status, ByteString.EMPTY);
  }

  /**
   * unknownFields holds bytes for tags this class does not read, or a status number that could not
   * be mapped. The one-argument constructor passes ByteString.EMPTY.
   */
  public UserCurrentState(UserCurStatus user_cur_status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_cur_status = user_cur_status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_cur_status = user_cur_status;
    // The unknown bytes go into the builder too, so rebuilding keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserCurrentState)) return false;
    UserCurrentState o = (UserCurrentState) other;
    // Two messages with the same status but different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_cur_status, o.user_cur_status);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the value, and 0 marks it as not computed, so a hash of exactly 0 is
    // recomputed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_cur_status != null ? user_cur_status.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_cur_status != null) builder.append(", user_cur_status=").append(user_cur_status);
    // With a status set this gives, for example, "UserCurrentState{user_cur_status=Leave}", and
    // with it null the result is "UserCurrentState{}".
    return builder.replace(0, 2, "UserCurrentState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserCurrentState, Builder> {
    public UserCurStatus user_cur_status;

    public Builder() {
      user_cur_status = DEFAULT_USER_CUR_STATUS;
    }

    public Builder user_cur_status(UserCurStatus user_cur_status) {
      this.user_cur_status = user_cur_status;
      return this;
    }

    @Override
    public UserCurrentState build() {
      return new UserCurrentState(user_cur_status, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserCurrentState extends ProtoAdapter<UserCurrentState> {

    public ProtoAdapter_UserCurrentState() {
      super(FieldEncoding.LENGTH_DELIMITED, UserCurrentState.class);
    }

    @Override
    public int encodedSize(UserCurrentState value) {
      // A null status adds 0 here and encode writes nothing for it.
      return UserCurStatus.ADAPTER.encodedSizeWithTag(1, value.user_cur_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserCurrentState value) throws IOException {
      UserCurStatus.ADAPTER.encodeWithTag(writer, 1, value.user_cur_status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserCurrentState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 when this message's bytes are used up. A repeated tag 1 overwrites the
      // earlier status.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.user_cur_status(UserCurStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other tags are skipped here but kept by the reader, and they are added to the
            // builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserCurrentState redact(UserCurrentState value) {
      // Only the unknown fields are cleared, and user_cur_status is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
