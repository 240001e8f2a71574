/*
 * Wraps a repeated field of CocosData records so a whole sequence can be encoded, decoded and
 * passed in a Parcel as one protobuf message through the Wire library. Each element is written as
 * its own tag 1 entry, and decoding appends entries in the order they appear, so list order
 * survives a round trip. The message is immutable, and changes go through newBuilder, the Builder
 * and build, as with CocosData.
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

public final class CocosDataList extends AndroidMessage<CocosDataList, CocosDataList.Builder> {
  public static final ProtoAdapter<CocosDataList> ADAPTER = new ProtoAdapter_CocosDataList();

  public static final Parcelable.Creator<CocosDataList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * REPEATED label: zero or more CocosData records, held as an empty list rather than null when
   * none were sent.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.page.CocosData#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CocosData> cocos_data_list;

  public CocosDataList(List<CocosData> cocos_data_list) {
    this(cocos_data_list, ByteString.EMPTY);
  }

  public CocosDataList(List<CocosData> cocos_data_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cocos_data_list = Internal.immutableCopyOf("cocos_data_list", cocos_data_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cocos_data_list = Internal.copyOf(cocos_data_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CocosDataList)) return false;
    CocosDataList o = (CocosDataList) other;
    // List equality compares elements pairwise in order, so the same records in a different order
    // make unequal messages.
    return unknownFields().equals(o.unknownFields())
        && cocos_data_list.equals(o.cocos_data_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A List hash depends on element order and on each CocosData.hashCode, matching the ordered
      // comparison in equals.
      result = result * 37 + cocos_data_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is omitted, so the result is then "CocosDataList{}".
    if (!cocos_data_list.isEmpty()) builder.append(", cocos_data_list=").append(cocos_data_list);
    return builder.replace(0, 2, "CocosDataList{").append('}').toString();
  }

  private static final class ProtoAdapter_CocosDataList extends ProtoAdapter<CocosDataList> {
    public ProtoAdapter_CocosDataList() {
      super(FieldEncoding.LENGTH_DELIMITED, CocosDataList.class);
    }

    @Override
    public int encodedSize(CocosDataList value) {
      // asRepeated sizes each element as a separate tag 1 entry with its own length prefix, so an
      // empty list contributes 0 bytes.
      return CocosData.ADAPTER.asRepeated().encodedSizeWithTag(1, value.cocos_data_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CocosDataList value) throws IOException {
      CocosData.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.cocos_data_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CocosDataList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag 1 entry decodes one complete CocosData and appends it, which relies on the
          // new Builder's list starting empty and mutable.
          case 1: builder.cocos_data_list.add(CocosData.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CocosDataList redact(CocosDataList value) {
      Builder builder = value.newBuilder();
      // Each element is redacted through CocosData.ADAPTER, which in turn redacts its nested
      // CocosMessage and drops its unknown fields.
      Internal.redactElements(builder.cocos_data_list, CocosData.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CocosDataList, Builder> {
    public List<CocosData> cocos_data_list;

    public Builder() {
      // Starts with an empty mutable list so decode can append to it directly.
      cocos_data_list = Internal.newMutableList();
    }

    public Builder cocos_data_list(List<CocosData> cocos_data_list) {
      // Rejects a list holding a null element; the list itself is kept by reference, so changes
      // made to it before build still show up in the built message.
      Internal.checkElementsNotNull(cocos_data_list);
      this.cocos_data_list = cocos_data_list;
      return this;
    }

    @Override
    public CocosDataList build() {
      return new CocosDataList(cocos_data_list, super.buildUnknownFields());
    }
  }
}
