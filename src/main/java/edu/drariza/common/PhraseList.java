/*
 * Wraps a repeated string field at tag 1 as a protobuf message that can also be written to an
 * Android Parcel. The constructor stores an immutable copy of the list, while newBuilder hands
 * back a mutable copy, so edits to a Builder never reach an existing message. Decoding appends one
 * string per tag 1 occurrence to the builder's list. Unrecognized tags are kept as unknown bytes,
 * which encode writes after the strings.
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

public final class PhraseList extends AndroidMessage<PhraseList, PhraseList.Builder> {
  public static final ProtoAdapter<PhraseList> ADAPTER = new ProtoAdapter_PhraseList();

  public static final Parcelable.Creator<PhraseList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> phrase_list;

  public PhraseList(List<String> phrase_list) {
    this(phrase_list, ByteString.EMPTY);
  }

  public PhraseList(List<String> phrase_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The copy detaches the message from the caller's list. The field name is handed to the copy
    // helper for its error messages.
    this.phrase_list = Internal.immutableCopyOf("phrase_list", phrase_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.phrase_list = Internal.copyOf(phrase_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PhraseList)) return false;
    PhraseList o = (PhraseList) other;
    // Lists compare element by element in order, so ["a","b"] and ["b","a"] differ.
    return unknownFields().equals(o.unknownFields())
        && phrase_list.equals(o.phrase_list);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + phrase_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out, giving "PhraseList{}". A list holding "hi" gives
    // "PhraseList{phrase_list=[hi]}".
    if (!phrase_list.isEmpty()) builder.append(", phrase_list=").append(phrase_list);
    return builder.replace(0, 2, "PhraseList{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PhraseList, Builder> {
    public List<String> phrase_list;

    public Builder() {
      // Starting with an empty mutable list lets decode call add directly, without a null check.
      phrase_list = Internal.newMutableList();
    }

    public Builder phrase_list(List<String> phrase_list) {
      // Rejects null elements before storing. The list itself is kept as passed, not copied, until
      // build copies it.
      Internal.checkElementsNotNull(phrase_list);
      this.phrase_list = phrase_list;
      return this;
    }

    @Override
    public PhraseList build() {
      return new PhraseList(phrase_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PhraseList extends ProtoAdapter<PhraseList> {

    public ProtoAdapter_PhraseList() {
      super(FieldEncoding.LENGTH_DELIMITED, PhraseList.class);
    }

    @Override
    public int encodedSize(PhraseList value) {
      // Each element is written under its own tag 1, so three strings cost three tags plus their
      // lengths and bytes.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.phrase_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PhraseList value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.phrase_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PhraseList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Repeated tags accumulate in arrival order. Strings are neither merged nor
          // deduplicated.
          case 1: builder.phrase_list.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PhraseList redact(PhraseList value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
