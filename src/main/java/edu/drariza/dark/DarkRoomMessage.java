/*
 * Wraps a single UserDarkStatus (tag 1) in an immutable protobuf message built on Wire's
 * AndroidMessage. A nested ProtoAdapter sizes, writes, reads and redacts it, and a Builder is what
 * decode, newBuilder and redact all go through to make new instances. Bytes for tags the message
 * does not know are kept as unknownFields from decode through to encode, and they count in equals
 * and hashCode. Parcelling also runs through ADAPTER, because CREATOR is made from it.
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

import edu.drariza.common.UserDarkStatus;

import java.io.IOException;

import okio.ByteString;

public final class DarkRoomMessage extends AndroidMessage<DarkRoomMessage, DarkRoomMessage.Builder> {
  public static final ProtoAdapter<DarkRoomMessage> ADAPTER = new ProtoAdapter_DarkRoomMessage();

  public static final Parcelable.Creator<DarkRoomMessage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserDarkStatus#ADAPTER"
  )
  public final UserDarkStatus user_dark_status;

  public DarkRoomMessage(UserDarkStatus user_dark_status) {
    this(user_dark_status, ByteString.EMPTY);
  }

  /**
   * Unknown field bytes passed here are written again by encode and compared in equals; the
   * one-argument constructor passes ByteString.EMPTY when there are none.
   */
  public DarkRoomMessage(UserDarkStatus user_dark_status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_dark_status = user_dark_status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_dark_status = user_dark_status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DarkRoomMessage)) return false;
    DarkRoomMessage o = (DarkRoomMessage) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_dark_status, o.user_dark_status);
  }

  @Override
  public int hashCode() {
    // hashCode is the cached field inherited from Message, where 0 means not yet computed, so a
    // message whose hash really comes out as 0 recomputes it on every call. Folding with 37 makes
    // the result depend on the unknown fields as well as the status.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_dark_status != null ? user_dark_status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_dark_status != null) builder.append(", user_dark_status=").append(user_dark_status);
    // Each present field is appended with a leading ", ", and the first two characters are then
    // replaced by the prefix. With a status X this gives DarkRoomMessage{user_dark_status=X}; with
    // a null status the empty builder becomes DarkRoomMessage{}.
    return builder.replace(0, 2, "DarkRoomMessage{").append('}').toString();
  }

  private static final class ProtoAdapter_DarkRoomMessage extends ProtoAdapter<DarkRoomMessage> {
    public ProtoAdapter_DarkRoomMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, DarkRoomMessage.class);
    }

    @Override
    public int encodedSize(DarkRoomMessage value) {
      // Must count exactly the bytes that encode writes, tag 1 and then the raw unknown fields,
      // because Wire uses this size when the message is written length-prefixed.
      return UserDarkStatus.ADAPTER.encodedSizeWithTag(1, value.user_dark_status) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DarkRoomMessage value) throws IOException {
      UserDarkStatus.ADAPTER.encodeWithTag(writer, 1, value.user_dark_status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DarkRoomMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bytes opened by beginMessage are used up. Any tag other than 1
      // is copied aside by readUnknownField and attached after the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_dark_status(UserDarkStatus.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DarkRoomMessage redact(DarkRoomMessage value) {
      Builder builder = value.newBuilder();
      // Redaction hands the nested status to its own adapter and drops the unknown fields, so the
      // redacted copy carries only the known status.
      if (builder.user_dark_status != null) builder.user_dark_status = UserDarkStatus.ADAPTER.redact(builder.user_dark_status);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<DarkRoomMessage, Builder> {
    /**
     * No default is set, so a decoded message with no tag 1 has a null status.
     */
    public UserDarkStatus user_dark_status;

    public Builder user_dark_status(UserDarkStatus user_dark_status) {
      this.user_dark_status = user_dark_status;
      return this;
    }

    @Override
    public DarkRoomMessage build() {
      return new DarkRoomMessage(user_dark_status, super.buildUnknownFields());
    }
  }
}
