/*
 * Holds a repeated list of Award messages on tag 1 as an immutable protobuf message, plus its Wire
 * adapter and Builder. Decoding appends each Award to the Builder's list in wire order, and build
 * freezes that list. Encoding writes the list through a repeated adapter and then appends retained
 * unknown bytes.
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

public final class UserAwardAttr extends AndroidMessage<UserAwardAttr, UserAwardAttr.Builder> {
  public static final ProtoAdapter<UserAwardAttr> ADAPTER = new ProtoAdapter_UserAwardAttr();

  public static final Parcelable.Creator<UserAwardAttr> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.Award#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Award> awards;

  public UserAwardAttr(List<Award> awards) {
    this(awards, ByteString.EMPTY);
  }

  public UserAwardAttr(List<Award> awards, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an immutable copy, so later changes to the builder's list do not reach the message.
    this.awards = Internal.immutableCopyOf("awards", awards);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the builder a mutable copy; edits made there leave this message's list untouched.
    builder.awards = Internal.copyOf(awards);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAwardAttr)) return false;
    UserAwardAttr o = (UserAwardAttr) other;
    return unknownFields().equals(o.unknownFields())
        && awards.equals(o.awards);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + awards.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list prints as "UserAwardAttr{}".
    if (!awards.isEmpty()) builder.append(", awards=").append(awards);
    return builder.replace(0, 2, "UserAwardAttr{").append('}').toString();
  }

  private static final class ProtoAdapter_UserAwardAttr extends ProtoAdapter<UserAwardAttr> {
    ProtoAdapter_UserAwardAttr() {
      super(FieldEncoding.LENGTH_DELIMITED, UserAwardAttr.class);
    }

    @Override
    public int encodedSize(UserAwardAttr value) {
      // asRepeated writes one tag-1 record per element, so the size is the sum over all awards
      // plus the unknown bytes; an empty list adds 0.
      return Award.ADAPTER.asRepeated().encodedSizeWithTag(1, value.awards)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserAwardAttr value) throws IOException {
      Award.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.awards);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserAwardAttr decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record holds one Award, so repeated records build the list in the order
          // they appear.
          case 1: builder.awards.add(Award.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserAwardAttr redact(UserAwardAttr value) {
      Builder builder = value.newBuilder();
      // Each Award is redacted in place through Award's adapter before the unknown fields are
      // cleared.
      Internal.redactElements(builder.awards, Award.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserAwardAttr, Builder> {
    public List<Award> awards;

    public Builder() {
      awards = Internal.newMutableList();
    }

    public Builder awards(List<Award> awards) {
      // Null elements are rejected here, and the list itself is held by reference until build
      // copies it.
      Internal.checkElementsNotNull(awards);
      this.awards = awards;
      return this;
    }

    @Override
    public UserAwardAttr build() {
      return new UserAwardAttr(awards, super.buildUnknownFields());
    }
  }
}
