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

public final class Courseware extends AndroidMessage<Courseware, Courseware.Builder> {
  public static final ProtoAdapter<Courseware> ADAPTER = new ProtoAdapter_Courseware();

  public static final Parcelable.Creator<Courseware> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_COURSEWARE_ID = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.page.InteractiveInfo#ADAPTER"
  )
  public final InteractiveInfo interactive_info;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.CocosInfo#ADAPTER"
  )
  public final CocosInfo cocos_info;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> content_urls;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.Page#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Page> page_list;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  public Courseware(InteractiveInfo interactive_info, CocosInfo cocos_info, List<String> content_urls, List<Page> page_list, String courseware_id) {
    this(interactive_info, cocos_info, content_urls, page_list, courseware_id, ByteString.EMPTY);
  }

  public Courseware(InteractiveInfo interactive_info, CocosInfo cocos_info, List<String> content_urls, List<Page> page_list, String courseware_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.interactive_info = interactive_info;
    this.cocos_info = cocos_info;
    this.content_urls = Internal.immutableCopyOf("content_urls", content_urls);
    this.page_list = Internal.immutableCopyOf("page_list", page_list);
    this.courseware_id = courseware_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.interactive_info = interactive_info;
    builder.cocos_info = cocos_info;
    builder.content_urls = Internal.copyOf(content_urls);
    builder.page_list = Internal.copyOf(page_list);
    builder.courseware_id = courseware_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Courseware)) return false;
    Courseware o = (Courseware) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(interactive_info, o.interactive_info)
        && Internal.equals(cocos_info, o.cocos_info)
        && content_urls.equals(o.content_urls)
        && page_list.equals(o.page_list)
        && Internal.equals(courseware_id, o.courseware_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (interactive_info != null ? interactive_info.hashCode() : 0);
      result = result * 37 + (cocos_info != null ? cocos_info.hashCode() : 0);
      result = result * 37 + content_urls.hashCode();
      result = result * 37 + page_list.hashCode();
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (interactive_info != null) builder.append(", interactive_info=").append(interactive_info);
    if (cocos_info != null) builder.append(", cocos_info=").append(cocos_info);
    if (!content_urls.isEmpty()) builder.append(", content_urls=").append(content_urls);
    if (!page_list.isEmpty()) builder.append(", page_list=").append(page_list);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    return builder.replace(0, 2, "Courseware{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Courseware, Builder> {
    public InteractiveInfo interactive_info;
    public CocosInfo cocos_info;
    public List<String> content_urls;
    public List<Page> page_list;
    public String courseware_id;

    public Builder() {
      content_urls = Internal.newMutableList();
      page_list = Internal.newMutableList();
      courseware_id = DEFAULT_COURSEWARE_ID;
    }

    public Builder interactive_info(InteractiveInfo interactive_info) {
      this.interactive_info = interactive_info;
      return this;
    }

    public Builder cocos_info(CocosInfo cocos_info) {
      this.cocos_info = cocos_info;
      return this;
    }

    public Builder content_urls(List<String> content_urls) {
      Internal.checkElementsNotNull(content_urls);
      this.content_urls = content_urls;
      return this;
    }

    public Builder page_list(List<Page> page_list) {
      Internal.checkElementsNotNull(page_list);
      this.page_list = page_list;
      return this;
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    @Override
    public Courseware build() {
      return new Courseware(interactive_info, cocos_info, content_urls, page_list, courseware_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Courseware extends ProtoAdapter<Courseware> {

    public ProtoAdapter_Courseware() {
      super(FieldEncoding.LENGTH_DELIMITED, Courseware.class);
    }

    @Override
    public int encodedSize(Courseware value) {
      return InteractiveInfo.ADAPTER.encodedSizeWithTag(1, value.interactive_info)
          + CocosInfo.ADAPTER.encodedSizeWithTag(2, value.cocos_info)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.content_urls)
          + Page.ADAPTER.asRepeated().encodedSizeWithTag(4, value.page_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.courseware_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Courseware value) throws IOException {
      InteractiveInfo.ADAPTER.encodeWithTag(writer, 1, value.interactive_info);
      CocosInfo.ADAPTER.encodeWithTag(writer, 2, value.cocos_info);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.content_urls);
      Page.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.page_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.courseware_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Courseware decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.interactive_info(InteractiveInfo.ADAPTER.decode(reader)); break;
          case 2: builder.cocos_info(CocosInfo.ADAPTER.decode(reader)); break;
          case 3: builder.content_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.page_list.add(Page.ADAPTER.decode(reader)); break;
          case 5: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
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
      if (builder.interactive_info != null) builder.interactive_info = InteractiveInfo.ADAPTER.redact(builder.interactive_info);
      if (builder.cocos_info != null) builder.cocos_info = CocosInfo.ADAPTER.redact(builder.cocos_info);
      Internal.redactElements(builder.page_list, Page.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
