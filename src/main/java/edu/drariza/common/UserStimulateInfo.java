/*
 * Holds a repeated list of Honor messages as an immutable Wire message, parcelable on Android
 * through CREATOR. The constructor keeps an unmodifiable copy of the list, newBuilder hands out a
 * mutable copy, and build copies again, so edits to a builder do not reach an already built
 * message. The adapter reads and writes each Honor under tag 1 and passes other tags through as
 * unknown fields.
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
import java.util.List;
import okio.ByteString;

public final class UserStimulateInfo extends AndroidMessage<UserStimulateInfo, UserStimulateInfo.Builder> {
  public static final ProtoAdapter<UserStimulateInfo> ADAPTER = new ProtoAdapter_UserStimulateInfo();

  public static final Parcelable.Creator<UserStimulateInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.Honor#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Honor> honor_list;

  public UserStimulateInfo(List<Honor> honor_list) {
    this(honor_list, ByteString.EMPTY);
  }

  public UserStimulateInfo(List<Honor> honor_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Copies the caller's list, so later changes to that list do not show in this message; a null
    // list is refused here.
    this.honor_list = Internal.immutableCopyOf("honor_list", honor_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy, so adding to the builder's list leaves this message's list untouched.
    builder.honor_list = Internal.copyOf(honor_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserStimulateInfo)) return false;
    UserStimulateInfo o = (UserStimulateInfo) other;
    return unknownFields().equals(o.unknownFields())
        && honor_list.equals(o.honor_list);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class with 0 meaning not yet computed, so a result that
    // happens to be 0 is recomputed on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + honor_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!honor_list.isEmpty()) builder.append(", honor_list=").append(honor_list);
    // Each field is appended with a leading ", ", and those two characters are replaced by the
    // type name: one Honor h gives UserStimulateInfo{honor_list=[h]}, and an empty list gives
    // UserStimulateInfo{}.
    return builder.replace(0, 2, "UserStimulateInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserStimulateInfo, Builder> {
    public List<Honor> honor_list;

    public Builder() {
      honor_list = Internal.newMutableList();
    }

    public Builder honor_list(List<Honor> honor_list) {
      // Throws if the list or any element is null; the list itself is kept as given, not copied,
      // until build.
      Internal.checkElementsNotNull(honor_list);
      this.honor_list = honor_list;
      return this;
    }

    @Override
    public UserStimulateInfo build() {
      return new UserStimulateInfo(honor_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserStimulateInfo extends ProtoAdapter<UserStimulateInfo> {

    public ProtoAdapter_UserStimulateInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserStimulateInfo.class);
    }

    @Override
    public int encodedSize(UserStimulateInfo value) {
      // Each Honor counts as its own tag-1 record, so an empty list adds 0 bytes.
      return Honor.ADAPTER.asRepeated().encodedSizeWithTag(1, value.honor_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserStimulateInfo value) throws IOException {
      Honor.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.honor_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserStimulateInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record appends one Honor, so the list order follows the order on the wire.
          case 1: builder.honor_list.add(Honor.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserStimulateInfo redact(UserStimulateInfo value) {
      Builder builder = value.newBuilder();
      // Replaces each Honor in the builder's copied list with its redacted form; the unknown
      // fields are dropped as well.
      Internal.redactElements(builder.honor_list, Honor.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
