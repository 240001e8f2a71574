/*
 * Wraps a single enum field, the latest UserWindowMode at tag 1, as an immutable protobuf message
 * that also keeps unrecognised fields. The nested Builder starts that field at
 * UserWindowModeUnknown, build() freezes it, and newBuilder() copies it back out. The private
 * adapter reads and writes wire bytes, and CREATOR reuses it for parcelling, so ADAPTER must be
 * initialised first.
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

public final class UserWindowModeChange extends AndroidMessage<UserWindowModeChange, UserWindowModeChange.Builder> {
  public static final ProtoAdapter<UserWindowModeChange> ADAPTER = new ProtoAdapter_UserWindowModeChange();

  public static final Parcelable.Creator<UserWindowModeChange> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Used only by the Builder constructor, so decoding bytes that lack tag 1 yields this constant
   * rather than null.
   */
  public static final UserWindowMode DEFAULT_LATEST_USER_WINDOW_MODE = UserWindowMode.UserWindowModeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserWindowMode#ADAPTER"
  )
  public final UserWindowMode latest_user_window_mode;

  public UserWindowModeChange(UserWindowMode latest_user_window_mode) {
    this(latest_user_window_mode, ByteString.EMPTY);
  }

  public UserWindowModeChange(UserWindowMode latest_user_window_mode, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.latest_user_window_mode = latest_user_window_mode;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.latest_user_window_mode = latest_user_window_mode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserWindowModeChange)) return false;
    UserWindowModeChange o = (UserWindowModeChange) other;
    // Unknown fields are compared too. An unrecognised enum number kept there makes two messages
    // unequal even if both show the default mode.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(latest_user_window_mode, o.latest_user_window_mode);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field. A computed 0 looks the same as not yet computed, so
    // it is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (latest_user_window_mode != null ? latest_user_window_mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (latest_user_window_mode != null) builder.append(", latest_user_window_mode=").append(latest_user_window_mode);
    // With a null field the buffer is empty, and replace clamps to its length, giving
    // "UserWindowModeChange{}".
    return builder.replace(0, 2, "UserWindowModeChange{").append('}').toString();
  }

  private static final class ProtoAdapter_UserWindowModeChange extends ProtoAdapter<UserWindowModeChange> {
    public ProtoAdapter_UserWindowModeChange() {
      super(FieldEncoding.LENGTH_DELIMITED, UserWindowModeChange.class);
    }

    @Override
    public int encodedSize(UserWindowModeChange value) {
      return UserWindowMode.ADAPTER.encodedSizeWithTag(1, value.latest_user_window_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserWindowModeChange value) throws IOException {
      UserWindowMode.ADAPTER.encodeWithTag(writer, 1, value.latest_user_window_mode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserWindowModeChange decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds opened by beginMessage, and any tag other than
      // 1 falls to the default branch.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // If the varint on the wire has no UserWindowMode constant, the adapter throws and
              // the number is kept as a VARINT unknown field under tag 1, so re-encoding writes it
              // back. The builder field keeps its previous value, which is the default if this is
              // the first occurrence.
              builder.latest_user_window_mode(UserWindowMode.ADAPTER.decode(reader));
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
      // Appends the reader's buffered unknown fields after any enum numbers added above, so their
      // order in unknownFields can differ from their order on the wire.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Only clears unknown fields, which also discards any unrecognised enum number kept there.
     */
    @Override
    public UserWindowModeChange redact(UserWindowModeChange value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserWindowModeChange, Builder> {
    public UserWindowMode latest_user_window_mode;

    public Builder() {
      latest_user_window_mode = DEFAULT_LATEST_USER_WINDOW_MODE;
    }

    public Builder latest_user_window_mode(UserWindowMode latest_user_window_mode) {
      this.latest_user_window_mode = latest_user_window_mode;
      return this;
    }

    @Override
    public UserWindowModeChange build() {
      return new UserWindowModeChange(latest_user_window_mode, super.buildUnknownFields());
    }
  }
}
