/*
 * Immutable protobuf message on the Wire runtime that carries one optional 32-bit integer,
 * win_cnt, at tag 1. Instances come from the constructors, from Builder.build, or from
 * ADAPTER.decode. ADAPTER also sizes, encodes and redacts them, and CREATOR reuses ADAPTER so the
 * Android Parcelable path uses the same byte form. Bytes under tags the adapter does not know are
 * held in unknownFields and written back after win_cnt on encode.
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

public final class GroupStatisticInfo extends AndroidMessage<GroupStatisticInfo, GroupStatisticInfo.Builder> {
  public static final ProtoAdapter<GroupStatisticInfo> ADAPTER = new ProtoAdapter_GroupStatisticInfo();

  public static final Parcelable.Creator<GroupStatisticInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts win_cnt at this value, so a decoded or freshly built message with no tag 1
   * reports 0 rather than null. Only the public constructors can produce a null win_cnt, and a
   * null win_cnt is the only case in which tag 1 is left out of the encoding.
   */
  public static final Integer DEFAULT_WIN_CNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer win_cnt;

  public GroupStatisticInfo(Integer win_cnt) {
    this(win_cnt, ByteString.EMPTY);
  }

  public GroupStatisticInfo(Integer win_cnt, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.win_cnt = win_cnt;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.win_cnt = win_cnt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupStatisticInfo)) return false;
    GroupStatisticInfo o = (GroupStatisticInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(win_cnt, o.win_cnt);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning "not yet computed", so a hash that
    // works out to exactly 0 is recomputed on every call. The unknown bytes are folded in first,
    // then the field as result*37+field, with null counting as 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (win_cnt != null ? win_cnt.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (win_cnt != null) builder.append(", win_cnt=").append(win_cnt);
    // Each present field is appended with a leading ", ", and replacing the first two characters
    // turns that separator into the class name. So win_cnt=5 gives GroupStatisticInfo{win_cnt=5},
    // and a null win_cnt turns the empty buffer into GroupStatisticInfo{}.
    return builder.replace(0, 2, "GroupStatisticInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupStatisticInfo, Builder> {
    public Integer win_cnt;

    public Builder() {
      win_cnt = DEFAULT_WIN_CNT;
    }

    public Builder win_cnt(Integer win_cnt) {
      this.win_cnt = win_cnt;
      return this;
    }

    @Override
    public GroupStatisticInfo build() {
      return new GroupStatisticInfo(win_cnt, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupStatisticInfo extends ProtoAdapter<GroupStatisticInfo> {

    public ProtoAdapter_GroupStatisticInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupStatisticInfo.class);
    }

    @Override
    public int encodedSize(GroupStatisticInfo value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.win_cnt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupStatisticInfo value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.win_cnt);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupStatisticInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. Any tag other than 1 is consumed by
      // readUnknownField and gathered under the token from beginMessage, and that token must be
      // passed to endMessageAndGetUnknownFields to close the same message.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.win_cnt(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupStatisticInfo redact(GroupStatisticInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
