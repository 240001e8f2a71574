/*
 * Carries a response holding an error code, error text, a repeated list of MVP entries and a
 * total, as an immutable protobuf message that Wire can encode, decode and pass through Android
 * Parcels. The nested adapter writes the four fields as tags 1 to 4, followed by any unknown
 * bytes. It reads them back by filling a Builder, which then builds the message. newBuilder turns
 * an instance back into a Builder so that a changed copy can be built, and CREATOR sends parceling
 * through the same adapter.
 */
package edu.drariza.pk;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class GetMVPListResponse extends AndroidMessage<GetMVPListResponse, GetMVPListResponse.Builder> {
  /**
   * Declared before CREATOR on purpose: static fields start up in text order, so CREATOR would
   * receive null if the two were swapped.
   */
  public static final ProtoAdapter<GetMVPListResponse> ADAPTER = new ProtoAdapter_GetMVPListResponse();

  public static final Parcelable.Creator<GetMVPListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder; a message made directly through a constructor
   * keeps whatever nulls it is given.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Integer DEFAULT_TOTAL = 0;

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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.pk.MVP#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MVP> mvp_list;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer total;

  public GetMVPListResponse(ErrNo err_no, String err_tips, List<MVP> mvp_list, Integer total) {
    this(err_no, err_tips, mvp_list, total, ByteString.EMPTY);
  }

  public GetMVPListResponse(ErrNo err_no, String err_tips, List<MVP> mvp_list, Integer total,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.mvp_list = Internal.immutableCopyOf("mvp_list", mvp_list);
    this.total = total;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.mvp_list = Internal.copyOf(mvp_list);
    builder.total = total;
    // Carrying the unknown bytes over means that re-encoding a changed copy still emits the fields
    // this version could not read.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetMVPListResponse)) return false;
    GetMVPListResponse o = (GetMVPListResponse) other;
    // Unknown bytes count toward equality, and mvp_list is dereferenced without a null check here,
    // in hashCode and in toString.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && mvp_list.equals(o.mvp_list)
        && Internal.equals(total, o.total);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + mvp_list.hashCode();
      result = result * 37 + (total != null ? total.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!mvp_list.isEmpty()) builder.append(", mvp_list=").append(mvp_list);
    if (total != null) builder.append(", total=").append(total);
    // The leading ", " of the first entry is replaced by the header, so err_no=SUCCESS and total=3
    // with nothing else set gives "GetMVPListResponse{err_no=SUCCESS, total=3}".
    return builder.replace(0, 2, "GetMVPListResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetMVPListResponse extends ProtoAdapter<GetMVPListResponse> {
    public ProtoAdapter_GetMVPListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetMVPListResponse.class);
    }

    @Override
    public int encodedSize(GetMVPListResponse value) {
      // This must add up exactly what encode writes, tag for tag, or the length prefixes of
      // enclosing messages will be wrong.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + MVP.ADAPTER.asRepeated().encodedSizeWithTag(3, value.mvp_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.total)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetMVPListResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      MVP.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.mvp_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.total);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetMVPListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, so the loop reads fields in
      // whatever order they arrive.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An enum number this build does not know is kept as a raw varint unknown field
            // instead of being dropped, so it survives re-encoding.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 occurrence adds one element, which is why the Builder's list must be
          // mutable.
          case 3: builder.mvp_list.add(MVP.ADAPTER.decode(reader)); break;
          case 4: builder.total(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skipped fields are collected by the reader and attached through the token below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetMVPListResponse redact(GetMVPListResponse value) {
      Builder builder = value.newBuilder();
      // Only the nested MVP entries are redacted and the unknown bytes are dropped; the scalar
      // fields are copied unchanged.
      Internal.redactElements(builder.mvp_list, MVP.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<GetMVPListResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<MVP> mvp_list;

    public Integer total;

    /**
     * The list starts empty, not null, so decode can add to it directly.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      total = DEFAULT_TOTAL;
      mvp_list = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder mvp_list(List<MVP> mvp_list) {
      // The list is checked for null elements before it is stored.
      Internal.checkElementsNotNull(mvp_list);
      this.mvp_list = mvp_list;
      return this;
    }

    public Builder total(Integer total) {
      this.total = total;
      return this;
    }

    @Override
    public GetMVPListResponse build() {
      return new GetMVPListResponse(err_no, err_tips, mvp_list, total, super.buildUnknownFields());
    }
  }
}
