/*
 * Defines a protobuf message with no declared fields, so everything read for it is held as unknown
 * bytes and written back unchanged. Builder and ADAPTER only move those bytes: decode skips every
 * tag into the reader's unknown-field store, encode writes them out, and equals and hashCode look
 * at nothing else.
 */
package edu.drariza.vote;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import java.io.IOException;
import okio.ByteString;

public final class UserVoteItem extends AndroidMessage<UserVoteItem, UserVoteItem.Builder> {
  public static final ProtoAdapter<UserVoteItem> ADAPTER = new ProtoAdapter_UserVoteItem();

  public static final Parcelable.Creator<UserVoteItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Creates an empty item; encoding it writes zero bytes.
   */
  public UserVoteItem() {
    this(ByteString.EMPTY);
  }

  public UserVoteItem(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserVoteItem)) return false;
    UserVoteItem o = (UserVoteItem) other;
    // Two items are equal exactly when their preserved bytes are equal, so any two empty items are
    // equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // No field is ever appended, so replace works on an empty buffer and every item prints as
    // "UserVoteItem{}", whatever unknown bytes it holds.
    return builder.replace(0, 2, "UserVoteItem{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserVoteItem, Builder> {

    public Builder() {
    }

    @Override
    public UserVoteItem build() {
      return new UserVoteItem(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserVoteItem extends ProtoAdapter<UserVoteItem> {

    public ProtoAdapter_UserVoteItem() {
      super(FieldEncoding.LENGTH_DELIMITED, UserVoteItem.class);
    }

    @Override
    public int encodedSize(UserVoteItem value) {
      // The size is just the preserved byte count, 0 for an empty item.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserVoteItem value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserVoteItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag goes to readUnknownField, so the loop only gathers bytes for
          // endMessageAndGetUnknownFields.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserVoteItem redact(UserVoteItem value) {
      Builder builder = value.newBuilder();
      // Dropping the unknown bytes leaves nothing, so redacting any item yields an item equal to
      // new UserVoteItem().
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
