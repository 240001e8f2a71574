/*
 * Holds one file entry of a page as an immutable protobuf message built on Wire's AndroidMessage,
 * with scalar fields, two enum fields and the nested UrlInfo and FileLayout messages. Instances
 * come from the constructors, from Builder (which starts from the DEFAULT_ values), or from
 * ProtoAdapter_File.decode, which fills a Builder tag by tag. The same adapter measures, writes
 * and redacts instances, and CREATOR reuses it so Android parcels carry the encoded bytes. Bytes
 * under tags the adapter does not know, and enum numbers that FileType or FileContent cannot map,
 * are kept as unknown fields and written back on encode.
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

public final class File extends AndroidMessage<File, File.Builder> {
  /**
   * Must be declared before CREATOR: static fields initialize in textual order, and newCreator
   * would otherwise receive null.
   */
  public static final ProtoAdapter<File> ADAPTER = new ProtoAdapter_File();

  public static final Parcelable.Creator<File> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Starting values that the Builder constructor assigns; url_info and layout have none, so they
   * stay null unless set.
   */
  public static final String DEFAULT_FILE_ID = "";
  public static final FileType DEFAULT_FILE_TYPE = FileType.FileTypeUnknown;
  public static final Integer DEFAULT_FILE_INDEX = 0;
  public static final FileContent DEFAULT_FILE_CONTENT = FileContent.ContentUnknown;
  public static final Integer DEFAULT_INTERACTIVE_INDEX = 0;
  public static final Integer DEFAULT_COCOS_INDEX = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String file_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.FileType#ADAPTER"
  )
  public final FileType file_type;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.UrlInfo#ADAPTER"
  )
  public final UrlInfo url_info;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer file_index;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.page.FileContent#ADAPTER"
  )
  public final FileContent file_content;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer interactive_index;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer cocos_index;

  @WireField(
      tag = 8,
      adapter = "edu.drariza.page.FileLayout#ADAPTER"
  )
  public final FileLayout layout;

  public File(String file_id, FileType file_type, UrlInfo url_info, Integer file_index, FileContent file_content, Integer interactive_index, Integer cocos_index, FileLayout layout) {
    this(file_id, file_type, url_info, file_index, file_content, interactive_index, cocos_index, layout, ByteString.EMPTY);
  }

  /**
   * Stores the arguments as given, nulls included; unknownFields holds the raw bytes of
   * unrecognized tags so that encoding can write them back.
   */
  public File(String file_id, FileType file_type, UrlInfo url_info, Integer file_index, FileContent file_content, Integer interactive_index, Integer cocos_index, FileLayout layout, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.file_id = file_id;
    this.file_type = file_type;
    this.url_info = url_info;
    this.file_index = file_index;
    this.file_content = file_content;
    this.interactive_index = interactive_index;
    this.cocos_index = cocos_index;
    this.layout = layout;
  }

  /**
   * Copies every field and the unknown bytes, so calling build() on the result without changes
   * yields an equal File.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.file_id = file_id;
    builder.file_type = file_type;
    builder.url_info = url_info;
    builder.file_index = file_index;
    builder.file_content = file_content;
    builder.interactive_index = interactive_index;
    builder.cocos_index = cocos_index;
    builder.layout = layout;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown bytes are compared first, so two Files with identical known fields but different
   * unrecognized data are not equal; Internal.equals treats two nulls as equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof File)) return false;
    File o = (File) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(file_id, o.file_id)
        && Internal.equals(file_type, o.file_type)
        && Internal.equals(url_info, o.url_info)
        && Internal.equals(file_index, o.file_index)
        && Internal.equals(file_content, o.file_content)
        && Internal.equals(interactive_index, o.interactive_index)
        && Internal.equals(cocos_index, o.cocos_index)
        && Internal.equals(layout, o.layout);
  }

  /**
   * The result is cached in the base class's hashCode field, where 0 means not yet computed, so a
   * hash that really comes out as 0 is recomputed on every call. Each step multiplies by 37 and
   * adds the next field's hash, or 0 for null.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (file_id != null ? file_id.hashCode() : 0);
      result = result * 37 + (file_type != null ? file_type.hashCode() : 0);
      result = result * 37 + (url_info != null ? url_info.hashCode() : 0);
      result = result * 37 + (file_index != null ? file_index.hashCode() : 0);
      result = result * 37 + (file_content != null ? file_content.hashCode() : 0);
      result = result * 37 + (interactive_index != null ? interactive_index.hashCode() : 0);
      result = result * 37 + (cocos_index != null ? cocos_index.hashCode() : 0);
      result = result * 37 + (layout != null ? layout.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (file_id != null) builder.append(", file_id=").append(file_id);
    if (file_type != null) builder.append(", file_type=").append(file_type);
    if (url_info != null) builder.append(", url_info=").append(url_info);
    if (file_index != null) builder.append(", file_index=").append(file_index);
    if (file_content != null) builder.append(", file_content=").append(file_content);
    if (interactive_index != null) builder.append(", interactive_index=").append(interactive_index);
    if (cocos_index != null) builder.append(", cocos_index=").append(cocos_index);
    if (layout != null) builder.append(", layout=").append(layout);
    // Every appended part starts with ", ", so replacing the first two characters turns, for
    // example, ", file_id=a, file_index=3" into "File{file_id=a, file_index=3}"; with all fields
    // null the buffer is empty and the result is "File{}".
    return builder.replace(0, 2, "File{").append('}').toString();
  }

  /**
   * Mutable staging area used by callers and by decode; its fields are public, so they can be set
   * directly or through the chained setters.
   */
  public static final class Builder extends Message.Builder<File, Builder> {
    public String file_id;
    public FileType file_type;
    public UrlInfo url_info;
    public Integer file_index;
    public FileContent file_content;
    public Integer interactive_index;
    public Integer cocos_index;

    public FileLayout layout;

    public Builder() {
      file_id = DEFAULT_FILE_ID;
      file_type = DEFAULT_FILE_TYPE;
      file_index = DEFAULT_FILE_INDEX;
      file_content = DEFAULT_FILE_CONTENT;
      interactive_index = DEFAULT_INTERACTIVE_INDEX;
      cocos_index = DEFAULT_COCOS_INDEX;
    }

    public Builder file_id(String file_id) {
      this.file_id = file_id;
      return this;
    }

    public Builder file_type(FileType file_type) {
      this.file_type = file_type;
      return this;
    }

    public Builder url_info(UrlInfo url_info) {
      this.url_info = url_info;
      return this;
    }

    public Builder file_index(Integer file_index) {
      this.file_index = file_index;
      return this;
    }

    public Builder file_content(FileContent file_content) {
      this.file_content = file_content;
      return this;
    }

    public Builder interactive_index(Integer interactive_index) {
      this.interactive_index = interactive_index;
      return this;
    }

    public Builder cocos_index(Integer cocos_index) {
      this.cocos_index = cocos_index;
      return this;
    }

    public Builder layout(FileLayout layout) {
      this.layout = layout;
      return this;
    }

    @Override
    public File build() {
      // buildUnknownFields gathers the bytes added through addUnknownFields or addUnknownField
      // into the ByteString the new File keeps.
      return new File(file_id, file_type, url_info, file_index, file_content, interactive_index, cocos_index, layout, buildUnknownFields());
    }
  }

  /**
   * Knows the tag and adapter for each field; LENGTH_DELIMITED means that a File nested in another
   * message is written as a length prefix followed by these bytes.
   */
  private static final class ProtoAdapter_File extends ProtoAdapter<File> {

    public ProtoAdapter_File() {
      super(FieldEncoding.LENGTH_DELIMITED, File.class);
    }

    /**
     * Must agree byte for byte with encode. Null fields add nothing; a set field costs its tag
     * plus its value, e.g. file_id "ab" takes 1 tag byte, 1 length byte and 2 data bytes, 4 in
     * all, while a negative int32 such as file_index -1 takes 11 bytes because it is written as a
     * ten-byte varint.
     */
    @Override
    public int encodedSize(File value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.file_id)
          + FileType.ADAPTER.encodedSizeWithTag(2, value.file_type)
          + UrlInfo.ADAPTER.encodedSizeWithTag(3, value.url_info)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.file_index)
          + FileContent.ADAPTER.encodedSizeWithTag(5, value.file_content)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.interactive_index)
          + ProtoAdapter.INT32.encodedSizeWithTag(7, value.cocos_index)
          + FileLayout.ADAPTER.encodedSizeWithTag(8, value.layout)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, File value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.file_id);
      FileType.ADAPTER.encodeWithTag(writer, 2, value.file_type);
      UrlInfo.ADAPTER.encodeWithTag(writer, 3, value.url_info);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.file_index);
      FileContent.ADAPTER.encodeWithTag(writer, 5, value.file_content);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.interactive_index);
      ProtoAdapter.INT32.encodeWithTag(writer, 7, value.cocos_index);
      FileLayout.ADAPTER.encodeWithTag(writer, 8, value.layout);
      // Unknown bytes go after the known fields, so an enum number kept as unknown during decode
      // reappears under its original tag but at the end of the output.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Starts from a fresh Builder, so a field absent from the input keeps its default (e.g.
     * file_index 0) rather than null, while url_info and layout stay null. If a tag repeats, the
     * later value replaces the earlier one.
     */
    @Override
    public File decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields once
      // nextTag returns -1 at the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.file_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.file_type(FileType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number FileType cannot map, say 9, raises EnumConstantNotFoundException; it is
              // stored as a varint unknown field under tag 2, leaving file_type at its default, so
              // it survives re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.url_info(UrlInfo.ADAPTER.decode(reader)); break;
          case 4: builder.file_index(ProtoAdapter.INT32.decode(reader)); break;
          case 5: {
            try {
              builder.file_content(FileContent.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.interactive_index(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.cocos_index(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.layout(FileLayout.ADAPTER.decode(reader)); break;
          // Unrecognized tags are read past and remembered by the reader, which hands them back
          // from endMessageAndGetUnknownFields.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Returns a copy with the nested url_info and layout redacted by their own adapters and all
     * unknown bytes dropped; scalar and enum fields are kept as they are.
     */
    @Override
    public File redact(File value) {
      Builder builder = value.newBuilder();
      if (builder.url_info != null) builder.url_info = UrlInfo.ADAPTER.redact(builder.url_info);
      if (builder.layout != null) builder.layout = FileLayout.ADAPTER.redact(builder.layout);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
