/*
 * Defines a protobuf message with no declared fields, so everything decoded into it is kept as
 * unknown bytes and written back unchanged on encode. Builder, equals, hashCode and the adapter
 * all work only on those bytes.
 */
package edu.drariza.stage;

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

public final class GroupAward extends AndroidMessage<GroupAward, GroupAward.Builder> {
  public static final ProtoAdapter<GroupAward> ADAPTER = new ProtoAdapter_GroupAward();

  public static final Parcelable.Creator<GroupAward> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public GroupAward() {
    this(ByteString.EMPTY);
  }

  public GroupAward(ByteString unknownFields) {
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
    if (!(other instanceof GroupAward)) return false;
    GroupAward o = (GroupAward) other;
    // With no declared fields, equality rests entirely on the raw unknown bytes, so two awards are
    // equal only if those bytes match exactly.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Cached with 0 meaning not yet computed; an award whose unknown-bytes hash is 0 is
      // recomputed on each call.
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The buffer is always empty here, so the replace just inserts the name and the result is
    // always GroupAward{}, whatever bytes are held.
    return builder.replace(0, 2, "GroupAward{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupAward, Builder> {

    public Builder() {
    }

    @Override
    public GroupAward build() {
      return new GroupAward(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupAward extends ProtoAdapter<GroupAward> {

    public ProtoAdapter_GroupAward() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupAward.class);
    }

    @Override
    public int encodedSize(GroupAward value) {
      // The encoded size is exactly the kept byte count, since encode writes nothing else.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupAward value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupAward decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag falls into default, so all fields are buffered by the reader and attached to
          // the builder once the loop ends.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupAward redact(GroupAward value) {
      Builder builder = value.newBuilder();
      // Clearing unknown fields removes all content, so a redacted award always encodes to zero
      // bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
