/*
 * Describes a courseware item: an id and name, a Ratio enum, lists of Page and UrlInfo messages,
 * and nested InteractiveInfo and CocosInfo messages. Conversion to and from protobuf bytes goes
 * through the Wire ADAPTER. decode fills a Builder tag by tag, appending to the two lists and
 * handing nested messages to their own adapters, then builds an immutable Courseware whose lists
 * are unmodifiable copies. encode and encodedSize visit tags 1 to 7 in order before the unknown
 * bytes. redact walks the same structure, redacting each list element and each present nested
 * message through its adapter.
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
import edu.drariza.quiz.Ratio;
import java.io.IOException;
import java.util.List;
import okio.ByteString;

public final class Courseware extends AndroidMessage<Courseware, Courseware.Builder> {
  public static final ProtoAdapter<Courseware> ADAPTER = new ProtoAdapter_Courseware();

  public static final Parcelable.Creator<Courseware> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from these values, so a decoded courseware missing tags 1 to 3 has empty
   * strings and RatioUnknown. interactive_info and cocos_info have no default and stay null.
   */
  public static final String DEFAULT_COURSEWARE_ID = "";
  public static final String DEFAULT_COURSEWARE_NAME = "";
  public static final Ratio DEFAULT_COURSEWARE_RATIO = Ratio.RatioUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_name;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.quiz.Ratio#ADAPTER"
  )
  public final Ratio courseware_ratio;

  /**
   * This is a repeated message field: each Page travels as its own length-delimited record under
   * tag 4, and the same holds for UrlInfo under tag 5.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.Page#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Page> page_list;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.page.UrlInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UrlInfo> content_urls;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.page.InteractiveInfo#ADAPTER"
  )
  public final InteractiveInfo interactive_info;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.page.CocosInfo#ADAPTER"
  )
  public final CocosInfo cocos_info;

  public Courseware(String courseware_id, String courseware_name, Ratio courseware_ratio, List<Page> page_list, List<UrlInfo> content_urls, InteractiveInfo interactive_info, CocosInfo cocos_info) {
    this(courseware_id, courseware_name, courseware_ratio, page_list, content_urls, interactive_info, cocos_info, ByteString.EMPTY);
  }

  public Courseware(String courseware_id, String courseware_name, Ratio courseware_ratio, List<Page> page_list, List<UrlInfo> content_urls, InteractiveInfo interactive_info, CocosInfo cocos_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.courseware_id = courseware_id;
    this.courseware_name = courseware_name;
    this.courseware_ratio = courseware_ratio;
    // The copies make both lists unmodifiable and independent of the Builder. Because the copy
    // also refuses a null list, page_list and content_urls are never null in a built message,
    // which equals and hashCode rely on.
    this.page_list = Internal.immutableCopyOf("page_list", page_list);
    this.content_urls = Internal.immutableCopyOf("content_urls", content_urls);
    this.interactive_info = interactive_info;
    this.cocos_info = cocos_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.courseware_id = courseware_id;
    builder.courseware_name = courseware_name;
    builder.courseware_ratio = courseware_ratio;
    // copyOf gives the Builder mutable copies, so adding to them does not alter this message.
    builder.page_list = Internal.copyOf(page_list);
    builder.content_urls = Internal.copyOf(content_urls);
    builder.interactive_info = interactive_info;
    builder.cocos_info = cocos_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Courseware)) return false;
    Courseware o = (Courseware) other;
    // Lists compare element by element in order, so the same pages in a different order make two
    // coursewares unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(courseware_name, o.courseware_name)
        && Internal.equals(courseware_ratio, o.courseware_ratio)
        && page_list.equals(o.page_list)
        && content_urls.equals(o.content_urls)
        && Internal.equals(interactive_info, o.interactive_info)
        && Internal.equals(cocos_info, o.cocos_info);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + (courseware_name != null ? courseware_name.hashCode() : 0);
      result = result * 37 + (courseware_ratio != null ? courseware_ratio.hashCode() : 0);
      // Lists are folded in directly because they are never null, while each single field goes
      // through a null check that adds 0. For example, with every field null or empty the result
      // is the unknown-bytes hash times 37 seven times, plus the two empty-list hashes folded in
      // at their places.
      result = result * 37 + page_list.hashCode();
      result = result * 37 + content_urls.hashCode();
      result = result * 37 + (interactive_info != null ? interactive_info.hashCode() : 0);
      result = result * 37 + (cocos_info != null ? cocos_info.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (courseware_name != null) builder.append(", courseware_name=").append(courseware_name);
    if (courseware_ratio != null) builder.append(", courseware_ratio=").append(courseware_ratio);
    // Lists appear in the text only when non-empty, and nested messages only when present. An
    // empty but non-null name still prints, as courseware_name= with nothing after it.
    if (!page_list.isEmpty()) builder.append(", page_list=").append(page_list);
    if (!content_urls.isEmpty()) builder.append(", content_urls=").append(content_urls);
    if (interactive_info != null) builder.append(", interactive_info=").append(interactive_info);
    if (cocos_info != null) builder.append(", cocos_info=").append(cocos_info);
    return builder.replace(0, 2, "Courseware{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Courseware, Builder> {
    public String courseware_id;
    public String courseware_name;
    public Ratio courseware_ratio;
    public List<Page> page_list;
    public List<UrlInfo> content_urls;
    public InteractiveInfo interactive_info;
    public CocosInfo cocos_info;

    public Builder() {
      courseware_id = DEFAULT_COURSEWARE_ID;
      courseware_name = DEFAULT_COURSEWARE_NAME;
      courseware_ratio = DEFAULT_COURSEWARE_RATIO;
      page_list = Internal.newMutableList();
      content_urls = Internal.newMutableList();
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    public Builder courseware_name(String courseware_name) {
      this.courseware_name = courseware_name;
      return this;
    }

    public Builder courseware_ratio(Ratio courseware_ratio) {
      this.courseware_ratio = courseware_ratio;
      return this;
    }

    /**
     * Replaces the whole list with the given one, stored without copying after a null-element
     * check. decode does not call this setter; it appends to the existing list instead.
     */
    public Builder page_list(List<Page> page_list) {
      Internal.checkElementsNotNull(page_list);
      this.page_list = page_list;
      return this;
    }

    public Builder content_urls(List<UrlInfo> content_urls) {
      Internal.checkElementsNotNull(content_urls);
      this.content_urls = content_urls;
      return this;
    }

    public Builder interactive_info(InteractiveInfo interactive_info) {
      this.interactive_info = interactive_info;
      return this;
    }

    public Builder cocos_info(CocosInfo cocos_info) {
      this.cocos_info = cocos_info;
      return this;
    }

    @Override
    public Courseware build() {
      return new Courseware(courseware_id, courseware_name, courseware_ratio, page_list, content_urls, interactive_info, cocos_info, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Courseware extends ProtoAdapter<Courseware> {

    public ProtoAdapter_Courseware() {
      super(FieldEncoding.LENGTH_DELIMITED, Courseware.class);
    }

    @Override
    public int encodedSize(Courseware value) {
      // Each repeated entry costs a key plus a length-prefixed body, and an empty list or a null
      // nested message adds 0. The total must equal what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.courseware_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.courseware_name)
          + Ratio.ADAPTER.encodedSizeWithTag(3, value.courseware_ratio)
          + Page.ADAPTER.asRepeated().encodedSizeWithTag(4, value.page_list)
          + UrlInfo.ADAPTER.asRepeated().encodedSizeWithTag(5, value.content_urls)
          + InteractiveInfo.ADAPTER.encodedSizeWithTag(6, value.interactive_info)
          + CocosInfo.ADAPTER.encodedSizeWithTag(7, value.cocos_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Courseware value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.courseware_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.courseware_name);
      Ratio.ADAPTER.encodeWithTag(writer, 3, value.courseware_ratio);
      // Elements are written in list order, each with its own tag 4 key, so decode rebuilds the
      // same order.
      Page.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.page_list);
      UrlInfo.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.content_urls);
      InteractiveInfo.ADAPTER.encodeWithTag(writer, 6, value.interactive_info);
      CocosInfo.ADAPTER.encodeWithTag(writer, 7, value.cocos_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Courseware decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.courseware_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              // An unrecognized Ratio number is kept under tag 3 as a raw varint, and
              // courseware_ratio stays RatioUnknown from the Builder default.
              builder.courseware_ratio(Ratio.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag 4 record is decoded by Page.ADAPTER and appended, so the list grows in input
          // order.
          case 4: builder.page_list.add(Page.ADAPTER.decode(reader)); break;
          case 5: builder.content_urls.add(UrlInfo.ADAPTER.decode(reader)); break;
          // A second tag 6 record replaces the earlier InteractiveInfo rather than being combined
          // with it, and tag 7 behaves the same way.
          case 6: builder.interactive_info(InteractiveInfo.ADAPTER.decode(reader)); break;
          case 7: builder.cocos_info(CocosInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Courseware redact(Courseware value) {
      Builder builder = value.newBuilder();
      // redactElements rewrites each element of the Builder's list in place. That list is the copy
      // made by newBuilder, so value itself is left untouched.
      Internal.redactElements(builder.page_list, Page.ADAPTER);
      Internal.redactElements(builder.content_urls, UrlInfo.ADAPTER);
      // Nested messages are redacted only when present, since a null field has nothing to pass to
      // the adapter.
      if (builder.interactive_info != null) builder.interactive_info = InteractiveInfo.ADAPTER.redact(builder.interactive_info);
      if (builder.cocos_info != null) builder.cocos_info = CocosInfo.ADAPTER.redact(builder.cocos_info);
      // Unknown bytes are dropped last, including any unrecognized Ratio number kept under tag 3.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
