/*
 * Holds two lists of strings and moves them to and from protobuf bytes through the Wire ADAPTER.
 * Each list element travels as its own tagged record. decode therefore appends one element per
 * occurrence of tag 1 or tag 2 to the Builder's mutable lists, and build freezes them into
 * unmodifiable copies. newBuilder hands out mutable copies, so editing a Builder leaves the built
 * message unchanged.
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

public final class CocosInfo extends AndroidMessage<CocosInfo, CocosInfo.Builder> {
  public static final ProtoAdapter<CocosInfo> ADAPTER = new ProtoAdapter_CocosInfo();

  public static final Parcelable.Creator<CocosInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> cocos_urls;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> zip_urls;

  public CocosInfo(List<String> cocos_urls, List<String> zip_urls) {
    this(cocos_urls, zip_urls, ByteString.EMPTY);
  }

  public CocosInfo(List<String> cocos_urls, List<String> zip_urls, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // immutableCopyOf copies the list, so later changes to the caller's or the Builder's list
    // never reach this message. It also refuses a null list, which is why equals and hashCode use
    // both lists without null checks.
    this.cocos_urls = Internal.immutableCopyOf("cocos_urls", cocos_urls);
    this.zip_urls = Internal.immutableCopyOf("zip_urls", zip_urls);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cocos_urls = Internal.copyOf(cocos_urls);
    builder.zip_urls = Internal.copyOf(zip_urls);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CocosInfo)) return false;
    CocosInfo o = (CocosInfo) other;
    return unknownFields().equals(o.unknownFields())
        && cocos_urls.equals(o.cocos_urls)
        && zip_urls.equals(o.zip_urls);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + cocos_urls.hashCode();
      result = result * 37 + zip_urls.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Empty lists are left out of the text. With both lists empty, the result is CocosInfo{}.
    if (!cocos_urls.isEmpty()) builder.append(", cocos_urls=").append(cocos_urls);
    if (!zip_urls.isEmpty()) builder.append(", zip_urls=").append(zip_urls);
    return builder.replace(0, 2, "CocosInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CocosInfo, Builder> {
    public List<String> cocos_urls;
    public List<String> zip_urls;

    public Builder() {
      cocos_urls = Internal.newMutableList();
      zip_urls = Internal.newMutableList();
    }

    /**
     * The list is stored as given, not copied, after a check that it holds no null elements.
     * Changes the caller makes to it before build still show up in the built copy.
     */
    public Builder cocos_urls(List<String> cocos_urls) {
      Internal.checkElementsNotNull(cocos_urls);
      this.cocos_urls = cocos_urls;
      return this;
    }

    public Builder zip_urls(List<String> zip_urls) {
      Internal.checkElementsNotNull(zip_urls);
      this.zip_urls = zip_urls;
      return this;
    }

    @Override
    public CocosInfo build() {
      return new CocosInfo(cocos_urls, zip_urls, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CocosInfo extends ProtoAdapter<CocosInfo> {

    public ProtoAdapter_CocosInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, CocosInfo.class);
    }

    @Override
    public int encodedSize(CocosInfo value) {
      // asRepeated sizes one tagged record per element, and an empty list adds 0. For example, two
      // URLs under tag 1 count as two one-byte keys plus two length-prefixed strings.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.cocos_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.zip_urls)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CocosInfo value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.cocos_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.zip_urls);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CocosInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag 1 record appends one element, so list order follows the order of the records
          // in the input.
          case 1: builder.cocos_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.zip_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CocosInfo redact(CocosInfo value) {
      // Plain strings have nothing to redact, so this only drops the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
