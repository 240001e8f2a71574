/*
 * Carries the reply to a praise-list request as an immutable Wire protobuf message: an ErrNo
 * status, a tips string and one nested PraiseGroup. The Builder starts with SUCCESS and an empty
 * tips string but leaves the PraiseGroup null, so a reply decoded without tag 3 has no group at
 * all. The private adapter writes and reads the three tags in order and hands the nested part to
 * PraiseGroup.ADAPTER, both for coding and for redaction.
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

import okio.ByteString;

public final class StuGetPraiseListResponse extends AndroidMessage<StuGetPraiseListResponse, StuGetPraiseListResponse.Builder> {
  public static final ProtoAdapter<StuGetPraiseListResponse> ADAPTER = new ProtoAdapter_StuGetPraiseListResponse();

  public static final Parcelable.Creator<StuGetPraiseListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * praise_group_list has no default constant, matching the Builder, which leaves it null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * Typed as a single PraiseGroup message; encodedSize and encode delegate its bytes to
   * PraiseGroup.ADAPTER.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.pk.PraiseGroup#ADAPTER"
  )
  public final PraiseGroup praise_group_list;

  public StuGetPraiseListResponse(ErrNo err_no, String err_tips, PraiseGroup praise_group_list) {
    this(err_no, err_tips, praise_group_list, ByteString.EMPTY);
  }

  public StuGetPraiseListResponse(ErrNo err_no, String err_tips, PraiseGroup praise_group_list,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.praise_group_list = praise_group_list;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.praise_group_list = praise_group_list;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StuGetPraiseListResponse)) return false;
    StuGetPraiseListResponse o = (StuGetPraiseListResponse) other;
    // The nested group is compared through its own equals via Internal.equals, which also treats
    // two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(praise_group_list, o.praise_group_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The nested group's own hashCode is folded in last, multiplied in like the others by 37, with
    // a null group adding 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (praise_group_list != null ? praise_group_list.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // The nested group is appended through its own toString.
    if (praise_group_list != null) builder.append(", praise_group_list=").append(praise_group_list);
    return builder.replace(0, 2, "StuGetPraiseListResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StuGetPraiseListResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public PraiseGroup praise_group_list;

    public Builder() {
      // praise_group_list is left null here, unlike the other two fields.
      this.err_no = ErrNo.SUCCESS;
      this.err_tips = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder praise_group_list(PraiseGroup praise_group_list) {
      this.praise_group_list = praise_group_list;
      return this;
    }

    @Override
    public StuGetPraiseListResponse build() {
      return new StuGetPraiseListResponse(err_no, err_tips, praise_group_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StuGetPraiseListResponse extends ProtoAdapter<StuGetPraiseListResponse> {
    ProtoAdapter_StuGetPraiseListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, StuGetPraiseListResponse.class);
    }

    @Override
    public int encodedSize(StuGetPraiseListResponse value) {
      // A null group adds nothing, since encodedSizeWithTag counts zero for a null value, and
      // encode likewise skips it.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + PraiseGroup.ADAPTER.encodedSizeWithTag(3, value.praise_group_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StuGetPraiseListResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      PraiseGroup.ADAPTER.encodeWithTag(writer, 3, value.praise_group_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StuGetPraiseListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An unrecognised status number does not become an ErrNo; it is stored as a raw
              // varint under tag 1 and err_no keeps SUCCESS from the Builder, so such a reply
              // reads as successful unless the unknown fields are inspected.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // The nested message is decoded by PraiseGroup.ADAPTER over its own length-delimited
          // slice; a second tag 3 replaces the first group rather than merging with it.
          case 3: builder.praise_group_list(PraiseGroup.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the scope opened by beginMessage and returns every field skipped above, which then
      // travel with the reply.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StuGetPraiseListResponse redact(StuGetPraiseListResponse value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested group through its adapter before the unknown bytes are
      // dropped; a null group stays null.
      if (builder.praise_group_list != null) builder.praise_group_list = PraiseGroup.ADAPTER.redact(builder.praise_group_list);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
