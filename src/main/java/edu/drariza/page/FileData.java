/*
 * Holds one file record as a protobuf message whose fields are all final, and converts it to and
 * from the wire format and an Android Parcel. Values enter through the public constructors or
 * through Builder, whose defaults fill every field except url_info. ProtoAdapter_FileData.decode
 * fills a Builder tag by tag and calls build(), while encode and encodedSize walk the same twelve
 * tags in order. Unrecognized tags and enum numbers are kept as unknown fields, carried through
 * newBuilder(), compared in equals and hashCode, and written back on encode, so a round trip keeps
 * data this class does not model.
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

/**
 * Changes go through newBuilder() and build(), never by mutation. Equality and hashing cover all
 * twelve fields plus the unknown fields.
 */
public final class FileData extends AndroidMessage<FileData, FileData.Builder> {
  /**
   * The one adapter passed to super by the constructor and used by CREATOR, so parceling and
   * protobuf encoding share the same wire form.
   */
  public static final ProtoAdapter<FileData> ADAPTER = new ProtoAdapter_FileData();

  /**
   * Parcel support writes the message with ADAPTER's encoding and reads it back through decode, so
   * unknown fields survive a Parcel round trip as well.
   */
  public static final Parcelable.Creator<FileData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_INTERACTIVE_INDEX = 0;

  public static final FileType DEFAULT_FILE_TYPE = FileType.FileTypeUnknown;

  public static final FileSource DEFAULT_FILE_SOURCE = FileSource.SourceUnknown;

  public static final FileContent DEFAULT_FILE_CONTENT = FileContent.ContentUnknown;

  public static final String DEFAULT_COPY_FILE_ID = "";

  public static final ByteString DEFAULT_LAYOUT = ByteString.EMPTY;

  /**
   * Aliased to DEFAULT_INTERACTIVE_INDEX, so it is also 0; DEFAULT_COCOS_INDEX chains to this one
   * and is 0 as well.
   */
  public static final Integer DEFAULT_FILE_INDEX = DEFAULT_INTERACTIVE_INDEX;

  public static final Long DEFAULT_INTERACTIVE_STATUS_SEQ_ID = 0L;

  public static final Integer DEFAULT_COCOS_INDEX = DEFAULT_FILE_INDEX;

  /**
   * Chains to DEFAULT_INTERACTIVE_STATUS_SEQ_ID, giving 0L.
   */
  public static final Long DEFAULT_COCOS_STATUS_SEQ_ID = DEFAULT_INTERACTIVE_STATUS_SEQ_ID;

  public static final String DEFAULT_FILE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String file_id;

  /**
   * 互动题文件序号
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer interactive_index;

  /**
   * 文件类型
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.FileType#ADAPTER"
  )
  public final FileType file_type;

  /**
   * 文件来源
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.FileSource#ADAPTER"
  )
  public final FileSource file_source;

  /**
   * 文件内容
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.page.FileContent#ADAPTER"
  )
  public final FileContent file_content;

  /**
   * 复制文件id
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String copy_file_id;

  /**
   * 页面布局
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString layout;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer file_index;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long interactive_status_seq_id;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer cocos_index;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long cocos_status_seq_id;

  /**
   * The only message-typed field. Builder gives it no default, so it is null unless set or
   * decoded, and it is the one field redact() rewrites.
   */
  @WireField(
      tag = 12,
      adapter = "edu.drariza.page.UrlInfo#ADAPTER"
  )
  public final UrlInfo url_info;

  /**
   * Convenience form with no unknown fields. Arguments are stored as given, so any field may be
   * null here, unlike a Builder-built message where only url_info starts null.
   */
  public FileData(String file_id, Integer interactive_index, FileType file_type, FileSource file_source, FileContent file_content, String copy_file_id, ByteString layout, Integer file_index, Long interactive_status_seq_id, Integer cocos_index, Long cocos_status_seq_id, UrlInfo url_info) {
    this(file_id, interactive_index, file_type, file_source, file_content, copy_file_id, layout, file_index, interactive_status_seq_id, cocos_index, cocos_status_seq_id, url_info, ByteString.EMPTY);
  }

  public FileData(String file_id, Integer interactive_index, FileType file_type, FileSource file_source, FileContent file_content, String copy_file_id, ByteString layout, Integer file_index, Long interactive_status_seq_id, Integer cocos_index, Long cocos_status_seq_id, UrlInfo url_info, ByteString unknownFields) {
    // The base class keeps the unknown fields; unknownFields() returns them for equals, hashCode,
    // encode and newBuilder.
    super(ADAPTER, unknownFields);
    this.file_id = file_id;
    this.interactive_index = interactive_index;
    this.file_type = file_type;
    this.file_source = file_source;
    this.file_content = file_content;
    this.copy_file_id = copy_file_id;
    this.layout = layout;
    this.file_index = file_index;
    this.interactive_status_seq_id = interactive_status_seq_id;
    this.cocos_index = cocos_index;
    this.cocos_status_seq_id = cocos_status_seq_id;
    this.url_info = url_info;
  }

  /**
   * Copies every field and the unknown fields, so calling build() on the result without changes
   * gives a message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.file_id = file_id;
    builder.interactive_index = interactive_index;
    builder.file_type = file_type;
    builder.file_source = file_source;
    builder.file_content = file_content;
    builder.copy_file_id = copy_file_id;
    builder.layout = layout;
    builder.file_index = file_index;
    builder.interactive_status_seq_id = interactive_status_seq_id;
    builder.cocos_index = cocos_index;
    builder.cocos_status_seq_id = cocos_status_seq_id;
    builder.url_info = url_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FileData)) return false;
    FileData o = (FileData) other;
    // Unknown fields are compared too, so two messages with the same modeled fields but different
    // unrecognized data are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(file_id, o.file_id)
        && Internal.equals(interactive_index, o.interactive_index)
        && Internal.equals(file_type, o.file_type)
        && Internal.equals(file_source, o.file_source)
        && Internal.equals(file_content, o.file_content)
        && Internal.equals(copy_file_id, o.copy_file_id)
        && Internal.equals(layout, o.layout)
        && Internal.equals(file_index, o.file_index)
        && Internal.equals(interactive_status_seq_id, o.interactive_status_seq_id)
        && Internal.equals(cocos_index, o.cocos_index)
        && Internal.equals(cocos_status_seq_id, o.cocos_status_seq_id)
        && Internal.equals(url_info, o.url_info);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field from the message base class, with 0 meaning not yet computed; a
    // message whose combined value happens to be 0 is therefore recomputed on each call. Each step
    // multiplies by 37 and adds the next field's hash, or 0 for null, in declaration order.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (file_id != null ? file_id.hashCode() : 0);
      result = result * 37 + (interactive_index != null ? interactive_index.hashCode() : 0);
      result = result * 37 + (file_type != null ? file_type.hashCode() : 0);
      result = result * 37 + (file_source != null ? file_source.hashCode() : 0);
      result = result * 37 + (file_content != null ? file_content.hashCode() : 0);
      result = result * 37 + (copy_file_id != null ? copy_file_id.hashCode() : 0);
      result = result * 37 + (layout != null ? layout.hashCode() : 0);
      result = result * 37 + (file_index != null ? file_index.hashCode() : 0);
      result = result * 37 + (interactive_status_seq_id != null ? interactive_status_seq_id.hashCode() : 0);
      result = result * 37 + (cocos_index != null ? cocos_index.hashCode() : 0);
      result = result * 37 + (cocos_status_seq_id != null ? cocos_status_seq_id.hashCode() : 0);
      result = result * 37 + (url_info != null ? url_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (file_id != null) builder.append(", file_id=").append(file_id);
    if (interactive_index != null) builder.append(", interactive_index=").append(interactive_index);
    if (file_type != null) builder.append(", file_type=").append(file_type);
    if (file_source != null) builder.append(", file_source=").append(file_source);
    if (file_content != null) builder.append(", file_content=").append(file_content);
    if (copy_file_id != null) builder.append(", copy_file_id=").append(copy_file_id);
    if (layout != null) builder.append(", layout=").append(layout);
    if (file_index != null) builder.append(", file_index=").append(file_index);
    if (interactive_status_seq_id != null) builder.append(", interactive_status_seq_id=").append(interactive_status_seq_id);
    if (cocos_index != null) builder.append(", cocos_index=").append(cocos_index);
    if (cocos_status_seq_id != null) builder.append(", cocos_status_seq_id=").append(cocos_status_seq_id);
    if (url_info != null) builder.append(", url_info=").append(url_info);
    // Every present field was appended with a leading ", ", and replacing the first two characters
    // turns that into the opening. Example: file_id "a" and file_index 3 give ", file_id=a,
    // file_index=3", then "FileData{file_id=a, file_index=3}". With all fields null the buffer is
    // empty, replace clamps its end, and the result is "FileData{}".
    return builder.replace(0, 2, "FileData{").append('}').toString();
  }

  /**
   * Length-delimited adapter: the encoded message is a byte run that an enclosing message writes
   * with a length prefix.
   */
  private static final class ProtoAdapter_FileData extends ProtoAdapter<FileData> {
    public ProtoAdapter_FileData() {
      super(FieldEncoding.LENGTH_DELIMITED, FileData.class);
    }

    @Override
    public int encodedSize(FileData value) {
      // Must stay in step with encode, using the same tags and adapters plus the raw unknown-field
      // bytes, so the size matches what encode writes. Each encodedSizeWithTag counts tag and
      // value, and a null field adds 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.file_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.interactive_index)
          + FileType.ADAPTER.encodedSizeWithTag(3, value.file_type)
          + FileSource.ADAPTER.encodedSizeWithTag(4, value.file_source)
          + FileContent.ADAPTER.encodedSizeWithTag(5, value.file_content)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.copy_file_id)
          + ProtoAdapter.BYTES.encodedSizeWithTag(7, value.layout)
          + ProtoAdapter.INT32.encodedSizeWithTag(8, value.file_index)
          + ProtoAdapter.INT64.encodedSizeWithTag(9, value.interactive_status_seq_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(10, value.cocos_index)
          + ProtoAdapter.INT64.encodedSizeWithTag(11, value.cocos_status_seq_id)
          + UrlInfo.ADAPTER.encodedSizeWithTag(12, value.url_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FileData value) throws IOException {
      // Fields are written in ascending tag order; encodeWithTag skips null values, so a
      // constructor-built message with nulls omits those tags.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.file_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.interactive_index);
      FileType.ADAPTER.encodeWithTag(writer, 3, value.file_type);
      FileSource.ADAPTER.encodeWithTag(writer, 4, value.file_source);
      FileContent.ADAPTER.encodeWithTag(writer, 5, value.file_content);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.copy_file_id);
      ProtoAdapter.BYTES.encodeWithTag(writer, 7, value.layout);
      ProtoAdapter.INT32.encodeWithTag(writer, 8, value.file_index);
      ProtoAdapter.INT64.encodeWithTag(writer, 9, value.interactive_status_seq_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 10, value.cocos_index);
      ProtoAdapter.INT64.encodeWithTag(writer, 11, value.cocos_status_seq_id);
      UrlInfo.ADAPTER.encodeWithTag(writer, 12, value.url_info);
      // Unknown fields are appended verbatim after the known ones, already in tagged wire form.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FileData decode(ProtoReader reader) throws IOException {
      // Starting from Builder defaults means fields absent from the input decode as 0, "", an
      // empty layout or the Unknown enum constants rather than null; only url_info stays null when
      // missing.
      Builder builder = new Builder();
      // The token from beginMessage is handed back to endMessageAndGetUnknownFields to close this
      // message's bounds and collect the unknown fields read inside it.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A tag seen twice overwrites the
      // earlier value through the builder setter, including url_info, which is replaced rather
      // than merged.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.file_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.interactive_index(ProtoAdapter.INT32.decode(reader)); break;
          case 3: {
            try {
              builder.file_type(FileType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is stored as an unknown varint field
              // under the same tag instead of failing the decode, so it is written back on the
              // next encode while the field itself keeps its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.file_source(FileSource.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.file_content(FileContent.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.copy_file_id(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.layout(ProtoAdapter.BYTES.decode(reader)); break;
          case 8: builder.file_index(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.interactive_status_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 10: builder.cocos_index(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.cocos_status_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 12: builder.url_info(UrlInfo.ADAPTER.decode(reader)); break;
          default: {
            // Skips the value of an unrecognized tag while the reader records it for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FileData redact(FileData value) {
      // Every scalar and enum field is kept unchanged; only the nested url_info is passed through
      // its own adapter's redact.
      Builder builder = value.newBuilder();
      if (builder.url_info != null) builder.url_info = UrlInfo.ADAPTER.redact(builder.url_info);
      // Unknown fields are dropped, so the redacted message carries only modeled fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable staging object with public fields, which callers may assign directly as redact does
   * with url_info; each setter returns this for chaining.
   */
  public static final class Builder extends Message.Builder<FileData, Builder> {
    public String file_id;

    public Integer interactive_index;

    public FileType file_type;

    public FileSource file_source;

    public FileContent file_content;

    public String copy_file_id;

    public ByteString layout;

    public Integer file_index;

    public Long interactive_status_seq_id;

    public Integer cocos_index;

    public Long cocos_status_seq_id;

    public UrlInfo url_info;

    public Builder() {
      // Uses a literal empty string equal to DEFAULT_FILE_ID, while url_info gets no default and
      // stays null.
      file_id = "";
      interactive_index = DEFAULT_INTERACTIVE_INDEX;
      file_type = DEFAULT_FILE_TYPE;
      file_source = DEFAULT_FILE_SOURCE;
      file_content = DEFAULT_FILE_CONTENT;
      copy_file_id = DEFAULT_COPY_FILE_ID;
      layout = DEFAULT_LAYOUT;
      file_index = DEFAULT_FILE_INDEX;
      interactive_status_seq_id = DEFAULT_INTERACTIVE_STATUS_SEQ_ID;
      cocos_index = DEFAULT_COCOS_INDEX;
      cocos_status_seq_id = DEFAULT_COCOS_STATUS_SEQ_ID;
    }

    public Builder file_id(String file_id) {
      this.file_id = file_id;
      return this;
    }

    /**
     * 互动题文件序号
     */
    public Builder interactive_index(Integer interactive_index) {
      this.interactive_index = interactive_index;
      return this;
    }

    /**
     * 文件类型
     */
    public Builder file_type(FileType file_type) {
      this.file_type = file_type;
      return this;
    }

    /**
     * 文件来源
     */
    public Builder file_source(FileSource file_source) {
      this.file_source = file_source;
      return this;
    }

    /**
     * 文件内容
     */
    public Builder file_content(FileContent file_content) {
      this.file_content = file_content;
      return this;
    }

    /**
     * 复制文件id
     */
    public Builder copy_file_id(String copy_file_id) {
      this.copy_file_id = copy_file_id;
      return this;
    }

    /**
     * 页面布局
     */
    public Builder layout(ByteString layout) {
      this.layout = layout;
      return this;
    }

    public Builder file_index(Integer file_index) {
      this.file_index = file_index;
      return this;
    }

    public Builder interactive_status_seq_id(Long interactive_status_seq_id) {
      this.interactive_status_seq_id = interactive_status_seq_id;
      return this;
    }

    public Builder cocos_index(Integer cocos_index) {
      this.cocos_index = cocos_index;
      return this;
    }

    public Builder cocos_status_seq_id(Long cocos_status_seq_id) {
      this.cocos_status_seq_id = cocos_status_seq_id;
      return this;
    }

    public Builder url_info(UrlInfo url_info) {
      this.url_info = url_info;
      return this;
    }

    @Override
    public FileData build() {
      // Passes along the unknown fields accumulated in the base builder, which decode and
      // newBuilder fill through addUnknownField and addUnknownFields.
      return new FileData(file_id, interactive_index, file_type, file_source, file_content, copy_file_id, layout, file_index, interactive_status_seq_id, cocos_index, cocos_status_seq_id, url_info, super.buildUnknownFields());
    }
  }
}
