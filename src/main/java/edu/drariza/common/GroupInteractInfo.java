/*
 * Immutable protobuf message carrying three 64-bit values, interactive_status_seq_id,
 * cocos_status_seq_id and page_id, with Wire encoding, decoding and Android Parcel support. Values
 * enter through the constructors or the Builder, and newBuilder copies a message back into a
 * Builder along with its unknown fields. The nested adapter writes tags 1 to 3 as varints followed
 * by the retained unknown-field bytes. Decoding fills a fresh Builder, so any absent tag falls
 * back to 0.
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

import okio.ByteString;

public final class GroupInteractInfo extends AndroidMessage<GroupInteractInfo, GroupInteractInfo.Builder> {
  /**
   * Must precede CREATOR, which is built from this adapter during static initialization.
   */
  public static final ProtoAdapter<GroupInteractInfo> ADAPTER = new ProtoAdapter_GroupInteractInfo();

  public static final Parcelable.Creator<GroupInteractInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Boxed defaults that the Builder starts from, so a built or decoded message holds 0 rather than
   * null for a missing field.
   */
  public static final Long DEFAULT_INTERACTIVE_STATUS_SEQ_ID = 0L;

  public static final Long DEFAULT_COCOS_STATUS_SEQ_ID = 0L;

  public static final Long DEFAULT_PAGE_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long interactive_status_seq_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long cocos_status_seq_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long page_id;

  public GroupInteractInfo(Long interactive_status_seq_id, Long cocos_status_seq_id, Long page_id) {
    this(interactive_status_seq_id, cocos_status_seq_id, page_id, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps bytes of unrecognised tags from decoding so they are re-emitted on encode;
   * the three-argument constructor passes an empty value.
   */
  public GroupInteractInfo(Long interactive_status_seq_id, Long cocos_status_seq_id, Long page_id,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.interactive_status_seq_id = interactive_status_seq_id;
    this.cocos_status_seq_id = cocos_status_seq_id;
    this.page_id = page_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.interactive_status_seq_id = interactive_status_seq_id;
    builder.cocos_status_seq_id = cocos_status_seq_id;
    builder.page_id = page_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupInteractInfo)) return false;
    GroupInteractInfo o = (GroupInteractInfo) other;
    // Internal.equals compares the boxed Longs null-safely. Unknown-field bytes must also match,
    // so two messages with equal numbers can still differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(interactive_status_seq_id, o.interactive_status_seq_id)
        && Internal.equals(cocos_status_seq_id, o.cocos_status_seq_id)
        && Internal.equals(page_id, o.page_id);
  }

  @Override
  public int hashCode() {
    // Lazily computed and cached in the inherited hashCode field, combining unknown fields and
    // then each field in tag order with a multiplier of 37. A result of exactly 0 is recomputed on
    // each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (interactive_status_seq_id != null ? interactive_status_seq_id.hashCode() : 0);
      result = result * 37 + (cocos_status_seq_id != null ? cocos_status_seq_id.hashCode() : 0);
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (interactive_status_seq_id != null) builder.append(", interactive_status_seq_id=").append(interactive_status_seq_id);
    if (cocos_status_seq_id != null) builder.append(", cocos_status_seq_id=").append(cocos_status_seq_id);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    // With only page_id set to 5 and the others null, the text is GroupInteractInfo{page_id=5},
    // because the first ", " is replaced by the prefix.
    return builder.replace(0, 2, "GroupInteractInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupInteractInfo extends ProtoAdapter<GroupInteractInfo> {
    public ProtoAdapter_GroupInteractInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupInteractInfo.class);
    }

    @Override
    public int encodedSize(GroupInteractInfo value) {
      // Each non-null field costs one key byte plus its varint; a message of three Builder-default
      // zeros encodes to 6 bytes, while a negative value takes 10 varint bytes because INT64 is
      // not zigzag-encoded.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.interactive_status_seq_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.cocos_status_seq_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.page_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupInteractInfo value) throws IOException {
      // Fields are written in ascending tag order before the unknown bytes, and a null field
      // writes nothing, matching the size computed above.
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.interactive_status_seq_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.cocos_status_seq_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.page_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupInteractInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; a repeated tag simply overwrites
      // the earlier value through its setter, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.interactive_status_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.cocos_status_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.page_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Any other tag is buffered by the reader rather than rejected.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must come after the loop, since the token from beginMessage ties the collected unknown
      // fields to this message's nesting level.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupInteractInfo redact(GroupInteractInfo value) {
      // No field is marked redacted, so only the unknown fields are removed and the three numbers
      // are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupInteractInfo, Builder> {
    public Long interactive_status_seq_id;

    public Long cocos_status_seq_id;

    public Long page_id;

    /**
     * Setting defaults here gives decoded messages 0 for any tag that never appears in the input.
     */
    public Builder() {
      interactive_status_seq_id = DEFAULT_INTERACTIVE_STATUS_SEQ_ID;
      cocos_status_seq_id = DEFAULT_COCOS_STATUS_SEQ_ID;
      page_id = DEFAULT_PAGE_ID;
    }

    public Builder interactive_status_seq_id(Long interactive_status_seq_id) {
      this.interactive_status_seq_id = interactive_status_seq_id;
      return this;
    }

    public Builder cocos_status_seq_id(Long cocos_status_seq_id) {
      this.cocos_status_seq_id = cocos_status_seq_id;
      return this;
    }

    public Builder page_id(Long page_id) {
      this.page_id = page_id;
      return this;
    }

    @Override
    public GroupInteractInfo build() {
      // buildUnknownFields returns the bytes gathered through addUnknownFields, so a Builder from
      // newBuilder carries the source message's unknown fields into the copy.
      return new GroupInteractInfo(interactive_status_seq_id, cocos_status_seq_id, page_id, super.buildUnknownFields());
    }
  }
}
