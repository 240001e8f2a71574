/*
 * Describes the interactive state of one page as a protobuf message: a page id, an int32 version,
 * an int64 sequence id, a status string and two enums, SyncDataType and CocosVersion. Values flow
 * from a Builder, whose constructor presets every field to an empty string, zero or the Unknown
 * constant, into the immutable message through build; newBuilder reverses the trip for edits. The
 * nested adapter writes tags 1 to 6 in order and then the unknown bytes. On decode it keeps enum
 * numbers it does not recognise as unknown varint fields so they are not lost.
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

public final class InteractiveStatusInfo extends AndroidMessage<InteractiveStatusInfo, InteractiveStatusInfo.Builder> {
  public static final ProtoAdapter<InteractiveStatusInfo> ADAPTER = new ProtoAdapter_InteractiveStatusInfo();

  public static final Parcelable.Creator<InteractiveStatusInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_PAGE_ID = "";
  /**
   * The boxed types let fields be null when the constructor is called directly, and Wire omits
   * null fields on encode; Builder-made messages start these at 0 instead.
   */
  public static final Integer DEFAULT_VERSION = 0;
  public static final Long DEFAULT_SEQ_ID = 0L;
  public static final String DEFAULT_INTERACTIVE_STATUS = "";
  /**
   * A decoded message that lacks tag 5 or tag 6 ends up with these Unknown constants.
   */
  public static final SyncDataType DEFAULT_SYNC_DATA_TYPE = SyncDataType.SyncDataTypeUnknown;
  public static final CocosVersion DEFAULT_COCOS_VERSION = CocosVersion.CocosVersionUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  /**
   * seq_id is a plain varint; for example, 300 takes one key byte (24) and two value bytes, 3
   * bytes in all.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String interactive_status;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.page.SyncDataType#ADAPTER"
  )
  public final SyncDataType sync_data_type;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.page.CocosVersion#ADAPTER"
  )
  public final CocosVersion cocos_version;

  public InteractiveStatusInfo(String page_id, Integer version, Long seq_id, String interactive_status, SyncDataType sync_data_type, CocosVersion cocos_version) {
    this(page_id, version, seq_id, interactive_status, sync_data_type, cocos_version, ByteString.EMPTY);
  }

  /**
   * Values are stored as given with no checks, so any field may be null.
   */
  public InteractiveStatusInfo(String page_id, Integer version, Long seq_id, String interactive_status, SyncDataType sync_data_type, CocosVersion cocos_version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.page_id = page_id;
    this.version = version;
    this.seq_id = seq_id;
    this.interactive_status = interactive_status;
    this.sync_data_type = sync_data_type;
    this.cocos_version = cocos_version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.page_id = page_id;
    builder.version = version;
    builder.seq_id = seq_id;
    builder.interactive_status = interactive_status;
    builder.sync_data_type = sync_data_type;
    builder.cocos_version = cocos_version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InteractiveStatusInfo)) return false;
    InteractiveStatusInfo o = (InteractiveStatusInfo) other;
    // Each field is compared with the null-safe Internal.equals, so a directly built message with
    // a null version differs from one whose version is 0.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(version, o.version)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(interactive_status, o.interactive_status)
        && Internal.equals(sync_data_type, o.sync_data_type)
        && Internal.equals(cocos_version, o.cocos_version);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      // Fields are folded in tag order as result * 37 + field hash, and a null field adds 0.
      result = unknownFields().hashCode();
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (interactive_status != null ? interactive_status.hashCode() : 0);
      result = result * 37 + (sync_data_type != null ? sync_data_type.hashCode() : 0);
      result = result * 37 + (cocos_version != null ? cocos_version.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (version != null) builder.append(", version=").append(version);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (interactive_status != null) builder.append(", interactive_status=").append(interactive_status);
    if (sync_data_type != null) builder.append(", sync_data_type=").append(sync_data_type);
    if (cocos_version != null) builder.append(", cocos_version=").append(cocos_version);
    // If every field is null, nothing is appended and the result is "InteractiveStatusInfo{}".
    return builder.replace(0, 2, "InteractiveStatusInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<InteractiveStatusInfo, Builder> {
    public String page_id;
    public Integer version;
    public Long seq_id;
    public String interactive_status;
    public SyncDataType sync_data_type;
    public CocosVersion cocos_version;

    /**
     * With these presets, build() with no setters called gives page_id "", version 0, seq_id 0, an
     * empty status and both enums at Unknown.
     */
    public Builder() {
      page_id = DEFAULT_PAGE_ID;
      version = DEFAULT_VERSION;
      seq_id = DEFAULT_SEQ_ID;
      interactive_status = DEFAULT_INTERACTIVE_STATUS;
      sync_data_type = DEFAULT_SYNC_DATA_TYPE;
      cocos_version = DEFAULT_COCOS_VERSION;
    }

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder interactive_status(String interactive_status) {
      this.interactive_status = interactive_status;
      return this;
    }

    public Builder sync_data_type(SyncDataType sync_data_type) {
      this.sync_data_type = sync_data_type;
      return this;
    }

    public Builder cocos_version(CocosVersion cocos_version) {
      this.cocos_version = cocos_version;
      return this;
    }

    @Override
    public InteractiveStatusInfo build() {
      return new InteractiveStatusInfo(page_id, version, seq_id, interactive_status, sync_data_type, cocos_version, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InteractiveStatusInfo extends ProtoAdapter<InteractiveStatusInfo> {

    public ProtoAdapter_InteractiveStatusInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, InteractiveStatusInfo.class);
    }

    @Override
    public int encodedSize(InteractiveStatusInfo value) {
      // Null fields add 0; a negative version such as -1 costs one key byte plus ten value bytes,
      // because protobuf sign-extends a negative int32 to 64 bits.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.page_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.version)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.seq_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.interactive_status)
          + SyncDataType.ADAPTER.encodedSizeWithTag(5, value.sync_data_type)
          + CocosVersion.ADAPTER.encodedSizeWithTag(6, value.cocos_version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InteractiveStatusInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.page_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.seq_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.interactive_status);
      SyncDataType.ADAPTER.encodeWithTag(writer, 5, value.sync_data_type);
      CocosVersion.ADAPTER.encodeWithTag(writer, 6, value.cocos_version);
      // The unknown bytes come last, including any enum numbers that decode could not map.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InteractiveStatusInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          // If a scalar tag repeats, the later value overwrites the earlier one.
          case 2: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.interactive_status(ProtoAdapter.STRING.decode(reader)); break;
          case 5: {
            try {
              builder.sync_data_type(SyncDataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unmapped number is kept under tag 5 as an unknown varint, and sync_data_type
              // stays SyncDataTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: {
            try {
              builder.cocos_version(CocosVersion.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The same applies to tag 6: the raw number goes to unknown fields and cocos_version
              // stays CocosVersionUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be handed back here so the reader closes this message and
      // returns the bytes it skipped.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public InteractiveStatusInfo redact(InteractiveStatusInfo value) {
      Builder builder = value.newBuilder();
      // Redaction keeps all six fields and drops only the unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
