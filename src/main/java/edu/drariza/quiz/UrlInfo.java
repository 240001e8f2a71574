/*
 * Carries two ordered lists of URL strings, one for images and one for PDFs, as an immutable
 * protobuf message. The constructor freezes copies of both lists, newBuilder hands out mutable
 * copies, and the adapter decodes by appending to the Builder's lists before building. Both fields
 * are repeated, so an empty list is their absent state. A built instance never holds a null list,
 * which lets equals, hashCode and toString skip null checks.
 */
package edu.drariza.quiz;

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

public final class UrlInfo extends AndroidMessage<UrlInfo, UrlInfo.Builder> {
  public static final ProtoAdapter<UrlInfo> ADAPTER = new ProtoAdapter_UrlInfo();

  public static final Parcelable.Creator<UrlInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> img_urls;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> pdf_urls;

  public UrlInfo(List<String> img_urls, List<String> pdf_urls) {
    this(img_urls, pdf_urls, ByteString.EMPTY);
  }

  public UrlInfo(List<String> img_urls, List<String> pdf_urls, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // A null list or null element is rejected, and an unmodifiable copy is stored, so later
    // changes to the caller's list or to a Builder's list do not reach this instance.
    this.img_urls = Internal.immutableCopyOf("img_urls", img_urls);
    this.pdf_urls = Internal.immutableCopyOf("pdf_urls", pdf_urls);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // These are mutable copies, so edits through the Builder leave this message unchanged.
    builder.img_urls = Internal.copyOf(img_urls);
    builder.pdf_urls = Internal.copyOf(pdf_urls);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UrlInfo)) return false;
    UrlInfo o = (UrlInfo) other;
    return unknownFields().equals(o.unknownFields())
        && img_urls.equals(o.img_urls)
        && pdf_urls.equals(o.pdf_urls);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + img_urls.hashCode();
      result = result * 37 + pdf_urls.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Empty lists are left out, so with both lists empty the output is just UrlInfo{}.
    if (!img_urls.isEmpty()) builder.append(", img_urls=").append(img_urls);
    if (!pdf_urls.isEmpty()) builder.append(", pdf_urls=").append(pdf_urls);
    return builder.replace(0, 2, "UrlInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UrlInfo, Builder> {
    public List<String> img_urls;
    public List<String> pdf_urls;

    public Builder() {
      // Both lists start empty and mutable so that decode can append to them directly.
      img_urls = Internal.newMutableList();
      pdf_urls = Internal.newMutableList();
    }

    public Builder img_urls(List<String> img_urls) {
      // This throws if the list or any element is null. The list is held by reference until build
      // copies it.
      Internal.checkElementsNotNull(img_urls);
      this.img_urls = img_urls;
      return this;
    }

    public Builder pdf_urls(List<String> pdf_urls) {
      Internal.checkElementsNotNull(pdf_urls);
      this.pdf_urls = pdf_urls;
      return this;
    }

    @Override
    public UrlInfo build() {
      return new UrlInfo(img_urls, pdf_urls, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UrlInfo extends ProtoAdapter<UrlInfo> {

    public ProtoAdapter_UrlInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UrlInfo.class);
    }

    @Override
    public int encodedSize(UrlInfo value) {
      // Each element is written as its own tag-1 or tag-2 record, not packed. Two image URLs of 10
      // bytes each cost 2 × (1 tag byte + 1 length byte + 10) = 24 bytes.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.img_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.pdf_urls)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UrlInfo value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.img_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.pdf_urls);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UrlInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each record adds one element in wire order, and records of the two fields may arrive
          // interleaved.
          case 1: builder.img_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.pdf_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UrlInfo redact(UrlInfo value) {
      Builder builder = value.newBuilder();
      // Neither list is removed; only the unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
