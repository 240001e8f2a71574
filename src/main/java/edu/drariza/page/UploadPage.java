/*
 * Wraps one Page message together with the id of the courseware it belongs to, as an immutable
 * protobuf message encoded and decoded through ADAPTER. page has no default: it stays null until
 * set, and a null page is neither encoded nor printed. courseware_id starts as an empty string.
 * Reading, sizing and redacting the page all go through Page.ADAPTER, so this message inherits
 * Page's wire format and redaction rules.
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
import okio.ByteString;

public final class UploadPage extends AndroidMessage<UploadPage, UploadPage.Builder> {
  public static final ProtoAdapter<UploadPage> ADAPTER = new ProtoAdapter_UploadPage();

  public static final Parcelable.Creator<UploadPage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_COURSEWARE_ID = "";

  /**
   * Nested message under tag 1, written length-delimited through Page.ADAPTER.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.page.Page#ADAPTER"
  )
  public final Page page;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  public UploadPage(Page page, String courseware_id) {
    this(page, courseware_id, ByteString.EMPTY);
  }

  public UploadPage(Page page, String courseware_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.page = page;
    this.courseware_id = courseware_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.page = page;
    builder.courseware_id = courseware_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Compares the page through Page's own equals with a null-tolerant check, after the unknown
   * bytes.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UploadPage)) return false;
    UploadPage o = (UploadPage) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(page, o.page)
        && Internal.equals(courseware_id, o.courseware_id);
  }

  /**
   * Same 37-multiplier fold as equals uses, cached in Message's hashCode. A null page contributes
   * 0.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (page != null ? page.hashCode() : 0);
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (page != null) builder.append(", page=").append(page);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    return builder.replace(0, 2, "UploadPage{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UploadPage, Builder> {
    public Page page;
    public String courseware_id;

    /**
     * page starts null, so build() without page(...) gives a message with no tag 1 on the wire.
     */
    public Builder() {
      courseware_id = DEFAULT_COURSEWARE_ID;
    }

    public Builder page(Page page) {
      this.page = page;
      return this;
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    @Override
    public UploadPage build() {
      return new UploadPage(page, courseware_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UploadPage extends ProtoAdapter<UploadPage> {

    public ProtoAdapter_UploadPage() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadPage.class);
    }

    @Override
    public int encodedSize(UploadPage value) {
      // Page.ADAPTER accounts for the page's key and length prefix. A null page adds 0, so an
      // empty courseware_id ("") plus no page sizes to 2 bytes: key 0x12 and a zero length.
      return Page.ADAPTER.encodedSizeWithTag(1, value.page)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.courseware_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UploadPage value) throws IOException {
      Page.ADAPTER.encodeWithTag(writer, 1, value.page);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.courseware_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadPage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A second tag-1 record replaces the first page instead of merging with it.
          case 1: builder.page(Page.ADAPTER.decode(reader)); break;
          case 2: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UploadPage redact(UploadPage value) {
      Builder builder = value.newBuilder();
      // The null check skips an absent page. Only the builder's reference is replaced, so the page
      // inside value stays as it was.
      if (builder.page != null) builder.page = Page.ADAPTER.redact(builder.page);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
