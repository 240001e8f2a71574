/*
 * Holds the reply to a praise-list request as an immutable protobuf message: an error code, an
 * error text and a repeated list of PraiseGroup entries. The nested adapter turns bytes into a
 * Builder and then a message on decode, and writes fields back by tag number 1 to 3 on encode.
 * newBuilder and Builder.build let callers copy a message, change it and rebuild it. CREATOR
 * reuses ADAPTER, so Parcel transport carries the same encoded bytes as the wire format.
 */
package edu.drariza.pk;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class TeaGetPraiseListResponse extends AndroidMessage<TeaGetPraiseListResponse, TeaGetPraiseListResponse.Builder> {
  /**
   * The one adapter used for encoding, decoding, sizing and redaction; CREATOR and the superclass
   * constructor both depend on it.
   */
  public static final ProtoAdapter<TeaGetPraiseListResponse> ADAPTER = new ProtoAdapter_TeaGetPraiseListResponse();

  public static final Parcelable.Creator<TeaGetPraiseListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the value the Builder constructor starts with, so a decoded reply without tag 1
   * reports SUCCESS rather than null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 点赞列表
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.pk.PraiseGroup#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PraiseGroup> praise_group_list;

  public TeaGetPraiseListResponse(ErrNo err_no, String err_tips, List<PraiseGroup> praise_group_list) {
    this(err_no, err_tips, praise_group_list, ByteString.EMPTY);
  }

  /**
   * Takes an immutable copy of the list, so later edits to a Builder's list cannot change a built
   * message.
   */
  public TeaGetPraiseListResponse(ErrNo err_no, String err_tips, List<PraiseGroup> praise_group_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.praise_group_list = Internal.immutableCopyOf("praise_group_list", praise_group_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Gives the builder its own mutable copy, because the message's list is immutable and the
    // builder may append to it.
    builder.praise_group_list = Internal.copyOf(praise_group_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TeaGetPraiseListResponse)) return false;
    TeaGetPraiseListResponse o = (TeaGetPraiseListResponse) other;
    // Unknown fields count toward equality, so two replies with the same known fields differ if
    // one carried extra tags from a newer schema.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && praise_group_list.equals(o.praise_group_list);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited field; 0 means "not yet computed", so a hash that really is
    // 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + praise_group_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field adds a leading ", "; the replace below swaps the first two characters for
    // the class name, so an all-empty message prints "TeaGetPraiseListResponse{}".
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!praise_group_list.isEmpty()) builder.append(", praise_group_list=").append(praise_group_list);
    return builder.replace(0, 2, "TeaGetPraiseListResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_TeaGetPraiseListResponse extends ProtoAdapter<TeaGetPraiseListResponse> {
    public ProtoAdapter_TeaGetPraiseListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, TeaGetPraiseListResponse.class);
    }

    @Override
    public int encodedSize(TeaGetPraiseListResponse value) {
      // Must stay in step with encode below: same adapters, same tags, plus the raw unknown bytes
      // appended at the end.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + PraiseGroup.ADAPTER.asRepeated().encodedSizeWithTag(3, value.praise_group_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TeaGetPraiseListResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      PraiseGroup.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.praise_group_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TeaGetPraiseListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message starts; it must be passed back to
      // endMessageAndGetUnknownFields once the tag loop ends.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error code this build does not know is kept as a raw varint under tag 1, so
              // re-encoding the reply does not lose it; err_no keeps its default in that case.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each occurrence of tag 3 carries one group, so the list grows by one element per tag
          // read.
          case 3: builder.praise_group_list.add(PraiseGroup.ADAPTER.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are recorded by the reader and come back through the
            // unknown-fields call after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TeaGetPraiseListResponse redact(TeaGetPraiseListResponse value) {
      Builder builder = value.newBuilder();
      // Redacts inside each group and drops unknown fields; err_no and err_tips are copied
      // unchanged.
      Internal.redactElements(builder.praise_group_list, PraiseGroup.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<TeaGetPraiseListResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<PraiseGroup> praise_group_list;

    public Builder() {
      // Decoding starts from these values, so fields absent from the bytes end up as SUCCESS, ""
      // and an empty list.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      praise_group_list = Internal.newMutableList();
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误信息
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 点赞列表
     */
    public Builder praise_group_list(List<PraiseGroup> praise_group_list) {
      // Stores the caller's list itself rather than a copy; the copy is made only when build runs.
      Internal.checkElementsNotNull(praise_group_list);
      this.praise_group_list = praise_group_list;
      return this;
    }

    @Override
    public TeaGetPraiseListResponse build() {
      return new TeaGetPraiseListResponse(err_no, err_tips, praise_group_list, super.buildUnknownFields());
    }
  }
}
