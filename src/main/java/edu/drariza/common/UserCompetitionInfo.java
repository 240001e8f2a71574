/*
 * Holds an integer auth_index and a boolean online_when_begin as an immutable protobuf message
 * that can also be put in an Android Parcel. Instances come from the constructors, from
 * Builder.build, or from ADAPTER.decode, and newBuilder turns one back into an editable Builder.
 * ADAPTER encodes tag 1 as INT32 and tag 2 as BOOL, then appends any unknown-field bytes kept from
 * decoding, so unrecognised data survives a round trip. equals and hashCode compare both fields
 * together with those unknown bytes.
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

public final class UserCompetitionInfo extends AndroidMessage<UserCompetitionInfo, UserCompetitionInfo.Builder> {
  public static final ProtoAdapter<UserCompetitionInfo> ADAPTER = new ProtoAdapter_UserCompetitionInfo();

  public static final Parcelable.Creator<UserCompetitionInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts from these defaults, so a decoded message missing a tag reports 0 or false
   * rather than null. The constructors do not apply them.
   */
  public static final Integer DEFAULT_AUTH_INDEX = 0;
  public static final Boolean DEFAULT_ONLINE_WHEN_BEGIN = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer auth_index;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean online_when_begin;

  public UserCompetitionInfo(Integer auth_index, Boolean online_when_begin) {
    this(auth_index, online_when_begin, ByteString.EMPTY);
  }

  /**
   * unknownFields carries raw bytes for tags other than 1 and 2. The two-argument constructor
   * passes ByteString.EMPTY.
   */
  public UserCompetitionInfo(Integer auth_index, Boolean online_when_begin, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.auth_index = auth_index;
    this.online_when_begin = online_when_begin;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.auth_index = auth_index;
    builder.online_when_begin = online_when_begin;
    // Carrying unknown fields into the builder keeps them when the copy is rebuilt.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserCompetitionInfo)) return false;
    UserCompetitionInfo o = (UserCompetitionInfo) other;
    // Messages that differ only in their unrecognised bytes still compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(auth_index, o.auth_index)
        && Internal.equals(online_when_begin, o.online_when_begin);
  }

  @Override
  public int hashCode() {
    // The hash is cached in super.hashCode, with 0 meaning not computed. A real hash of 0 is
    // therefore recomputed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (auth_index != null ? auth_index.hashCode() : 0);
      result = result * 37 + (online_when_begin != null ? online_when_begin.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (auth_index != null) builder.append(", auth_index=").append(auth_index);
    if (online_when_begin != null) builder.append(", online_when_begin=").append(online_when_begin);
    // The leading ", " of the first present field is replaced by the class name. For example,
    // auth_index 2 and online_when_begin true give "UserCompetitionInfo{auth_index=2,
    // online_when_begin=true}", and with both fields null the result is "UserCompetitionInfo{}".
    return builder.replace(0, 2, "UserCompetitionInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserCompetitionInfo, Builder> {
    public Integer auth_index;
    public Boolean online_when_begin;

    public Builder() {
      auth_index = DEFAULT_AUTH_INDEX;
      online_when_begin = DEFAULT_ONLINE_WHEN_BEGIN;
    }

    public Builder auth_index(Integer auth_index) {
      this.auth_index = auth_index;
      return this;
    }

    public Builder online_when_begin(Boolean online_when_begin) {
      this.online_when_begin = online_when_begin;
      return this;
    }

    @Override
    public UserCompetitionInfo build() {
      return new UserCompetitionInfo(auth_index, online_when_begin, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserCompetitionInfo extends ProtoAdapter<UserCompetitionInfo> {

    public ProtoAdapter_UserCompetitionInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserCompetitionInfo.class);
    }

    @Override
    public int encodedSize(UserCompetitionInfo value) {
      // Null fields contribute 0 and are also left out by encode, so the computed size matches the
      // bytes written.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.auth_index)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.online_when_begin)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserCompetitionInfo value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.auth_index);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.online_when_begin);
      // Unknown bytes are written last, after tags 1 and 2.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserCompetitionInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1. A tag seen twice keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.auth_index(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.online_when_begin(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Tags other than 1 and 2 are skipped but kept by the reader, and they are gathered
            // into the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserCompetitionInfo redact(UserCompetitionInfo value) {
      // redact removes only the unknown fields. auth_index and online_when_begin are copied
      // unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
