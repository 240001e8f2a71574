/*
 * Wraps one repeated string field, tag 1, as an immutable protobuf message that can also travel
 * through an Android Parcel via CREATOR. The adapter decodes bytes into a Builder and calls build,
 * and newBuilder goes the other way for edits. encode writes the strings and then any unknown
 * fields kept from decoding, so those fields survive a round trip.
 */
package edu.drariza.page;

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

public final class StringList extends AndroidMessage<StringList, StringList.Builder> {
  public static final ProtoAdapter<StringList> ADAPTER = new ProtoAdapter_StringList();

  public static final Parcelable.Creator<StringList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> str_list;

  public StringList(List<String> str_list) {
    this(str_list, ByteString.EMPTY);
  }

  public StringList(List<String> str_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Copies into an unmodifiable list, so changes made after build to the caller's list or the
    // builder's list do not reach this message.
    this.str_list = Internal.immutableCopyOf("str_list", str_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the builder its own mutable copy, so edits through the builder leave this message
    // unchanged.
    builder.str_list = Internal.copyOf(str_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StringList)) return false;
    StringList o = (StringList) other;
    return unknownFields().equals(o.unknownFields())
        && str_list.equals(o.str_list);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the superclass field, and 0 means not yet computed, so a hash that
    // works out to 0 is recomputed on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + str_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!str_list.isEmpty()) builder.append(", str_list=").append(str_list);
    // Each present field is appended with a leading ", ", and replace swaps those first two
    // characters for the class name. So [a, b] prints as StringList{str_list=[a, b]}, and an empty
    // list prints as StringList{}.
    return builder.replace(0, 2, "StringList{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StringList, Builder> {
    public List<String> str_list;

    public Builder() {
      str_list = Internal.newMutableList();
    }

    public Builder str_list(List<String> str_list) {
      Internal.checkElementsNotNull(str_list);
      // Keeps the caller's list itself rather than a copy; the copy is made in build.
      this.str_list = str_list;
      return this;
    }

    @Override
    public StringList build() {
      return new StringList(str_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StringList extends ProtoAdapter<StringList> {

    public ProtoAdapter_StringList() {
      super(FieldEncoding.LENGTH_DELIMITED, StringList.class);
    }

    @Override
    public int encodedSize(StringList value) {
      // Must agree with what encode writes: each element tagged 1, plus the raw bytes of the
      // unknown fields.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.str_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StringList value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.str_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StringList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 appends one string, so repeated values keep their wire order.
          case 1: builder.str_list.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Other tags are held by the reader and returned as unknown fields when the message
            // ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StringList redact(StringList value) {
      Builder builder = value.newBuilder();
      // Strings carry no redaction, so redacting only drops the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
