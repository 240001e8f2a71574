/*
 * Carries one user's status entry as an immutable protobuf message: three strings at tags 1, 2 and
 * 4, a UserCurStatus enum at tag 3, and any unrecognised fields. The nested Builder starts each
 * field at its DEFAULT_ constant, build() freezes the values, and newBuilder() copies them back
 * for editing. The private adapter encodes and decodes wire bytes and keeps an unrecognised status
 * number as an unknown field. CREATOR reuses that adapter for parcelling.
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

public final class userStatusItem extends AndroidMessage<userStatusItem, userStatusItem.Builder> {
  /**
   * Must stay above CREATOR, because static fields initialise in textual order and CREATOR is
   * built from this adapter.
   */
  public static final ProtoAdapter<userStatusItem> ADAPTER = new ProtoAdapter_userStatusItem();

  public static final Parcelable.Creator<userStatusItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  /**
   * Used only by the Builder, so decoding bytes without tag 3 gives UserCurStatus.Unknown, whereas
   * the constructors accept null.
   */
  public static final UserCurStatus DEFAULT_USER_STATE = UserCurStatus.Unknown;

  public static final String DEFAULT_REMARK_NAME = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserCurStatus#ADAPTER"
  )
  public final UserCurStatus user_state;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String remark_name;

  public userStatusItem(String user_id, String user_name, UserCurStatus user_state,
      String remark_name) {
    this(user_id, user_name, user_state, remark_name, ByteString.EMPTY);
  }

  /**
   * unknownFields carries encoded fields with tags other than 1 to 4, and any unrecognised status
   * number, so they are written back on re-encode.
   */
  public userStatusItem(String user_id, String user_name, UserCurStatus user_state,
      String remark_name, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.user_state = user_state;
    this.remark_name = remark_name;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.user_state = user_state;
    builder.remark_name = remark_name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof userStatusItem)) return false;
    userStatusItem o = (userStatusItem) other;
    // Unknown fields are compared first, so a kept unrecognised status number makes two otherwise
    // equal items differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(user_state, o.user_state)
        && Internal.equals(remark_name, o.remark_name);
  }

  @Override
  public int hashCode() {
    // Uses the inherited cache, where 0 means not yet computed; each null field contributes 0
    // before the next multiply by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (user_state != null ? user_state.hashCode() : 0);
      result = result * 37 + (remark_name != null ? remark_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Only non-null fields appear. user_name "n" and remark_name "r" build ", user_name=n,
    // remark_name=r", and replacing the first two characters gives "userStatusItem{user_name=n,
    // remark_name=r}".
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (user_state != null) builder.append(", user_state=").append(user_state);
    if (remark_name != null) builder.append(", remark_name=").append(remark_name);
    return builder.replace(0, 2, "userStatusItem{").append('}').toString();
  }

  private static final class ProtoAdapter_userStatusItem extends ProtoAdapter<userStatusItem> {
    public ProtoAdapter_userStatusItem() {
      super(FieldEncoding.LENGTH_DELIMITED, userStatusItem.class);
    }

    @Override
    public int encodedSize(userStatusItem value) {
      // Must equal the byte count encode produces, since an enclosing writer uses it as the length
      // prefix; null fields add 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
          + UserCurStatus.ADAPTER.encodedSizeWithTag(3, value.user_state)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.remark_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, userStatusItem value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      // Goes through UserCurStatus.ADAPTER; a null state writes nothing for tag 3.
      UserCurStatus.ADAPTER.encodeWithTag(writer, 3, value.user_state);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.remark_name);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public userStatusItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may come in any order; a repeated tag overwrites the earlier value, and unlisted tags
      // fall to the default branch.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              // An unknown status number makes the adapter throw. The number is then stored under
              // tag 3 as a VARINT unknown field, and user_state keeps its previous value, the
              // default Unknown on the first occurrence.
              builder.user_state(UserCurStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.remark_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The reader's buffered unknown fields are appended after any status numbers added above, so
      // their order may differ from the wire order.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public userStatusItem redact(userStatusItem value) {
      // Clears only unknown fields, dropping any unrecognised status number; the four known fields
      // are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<userStatusItem, Builder> {
    public String user_id;

    public String user_name;

    public UserCurStatus user_state;

    public String remark_name;

    public Builder() {
      user_id = DEFAULT_USER_ID;
      user_name = DEFAULT_USER_NAME;
      user_state = DEFAULT_USER_STATE;
      remark_name = DEFAULT_REMARK_NAME;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    /**
     * Accepts null, and a null state is then left out of both encodedSize and encode.
     */
    public Builder user_state(UserCurStatus user_state) {
      this.user_state = user_state;
      return this;
    }

    public Builder remark_name(String remark_name) {
      this.remark_name = remark_name;
      return this;
    }

    @Override
    public userStatusItem build() {
      // buildUnknownFields supplies the bytes collected through addUnknownField and
      // addUnknownFields, including those decode gathers from the reader.
      return new userStatusItem(user_id, user_name, user_state, remark_name, super.buildUnknownFields());
    }
  }
}
