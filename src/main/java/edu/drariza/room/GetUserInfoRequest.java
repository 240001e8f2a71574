/*
 * Holds a request for user information as an immutable protobuf message whose single field is a
 * repeated list of user id strings (tag 1), plus unrecognised fields kept as raw bytes. The
 * Builder collects ids in a mutable list, and the constructor stores an immutable copy, so a built
 * message cannot be changed through its list. The nested adapter writes one tag-1 entry per id and
 * decodes by appending each tag-1 string in order.
 */
package edu.drariza.room;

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

public final class GetUserInfoRequest extends AndroidMessage<GetUserInfoRequest, GetUserInfoRequest.Builder> {
  public static final ProtoAdapter<GetUserInfoRequest> ADAPTER = new ProtoAdapter_GetUserInfoRequest();

  public static final Parcelable.Creator<GetUserInfoRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> user_id;

  public GetUserInfoRequest(List<String> user_id) {
    this(user_id, ByteString.EMPTY);
  }

  public GetUserInfoRequest(List<String> user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // A null list or a null element is rejected here, with user_id named in the error. The stored
    // list is a read-only copy, so later changes to the caller's list do not reach the message.
    this.user_id = Internal.immutableCopyOf("user_id", user_id);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy lets the builder add or remove ids without touching this message.
    builder.user_id = Internal.copyOf(user_id);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserInfoRequest)) return false;
    GetUserInfoRequest o = (GetUserInfoRequest) other;
    // user_id needs no null check because the constructor never stores null. List equality is
    // order-sensitive: ["a","b"] and ["b","a"] are different requests.
    return unknownFields().equals(o.unknownFields())
        && user_id.equals(o.user_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + user_id.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out, giving "GetUserInfoRequest{}"; ids ["u1","u2"] give
    // "GetUserInfoRequest{user_id=[u1, u2]}".
    if (!user_id.isEmpty()) builder.append(", user_id=").append(user_id);
    return builder.replace(0, 2, "GetUserInfoRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserInfoRequest, Builder> {
    public List<String> user_id;

    public Builder() {
      user_id = Internal.newMutableList();
    }

    public Builder user_id(List<String> user_id) {
      Internal.checkElementsNotNull(user_id);
      // Stores the given list itself, not a copy, so later adds through builder.user_id go into
      // that same list.
      this.user_id = user_id;
      return this;
    }

    @Override
    public GetUserInfoRequest build() {
      return new GetUserInfoRequest(user_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserInfoRequest extends ProtoAdapter<GetUserInfoRequest> {
    public ProtoAdapter_GetUserInfoRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserInfoRequest.class);
    }

    @Override
    public int encodedSize(GetUserInfoRequest value) {
      // Each id is sized as its own tag-1 field, matching the entries encode writes.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserInfoRequest value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.user_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserInfoRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // Each tag-1 occurrence appends one id, so ids keep their wire order and duplicates
            // are kept.
            builder.user_id.add(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            // Skipped tags are returned as raw bytes by endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserInfoRequest redact(GetUserInfoRequest value) {
      // Only the unknown bytes are dropped; the id list is kept as it is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
