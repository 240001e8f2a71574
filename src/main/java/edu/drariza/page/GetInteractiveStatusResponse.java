/*
 * Holds a reply made of an error code, an error tip, interactive-status info and a sequence
 * number, and converts it to and from protobuf bytes. Instances are immutable: any change goes
 * through newBuilder(), which copies every field plus any unknown bytes into a Builder, and
 * build() on that Builder makes a new message. ADAPTER does the byte work. Its decode fills a
 * fresh Builder tag by tag, and its encode writes tags 1 to 4 and then the kept unknown bytes.
 * CREATOR reuses ADAPTER, so Android parcels carry the same encoding. equals and hashCode also
 * cover the unknown bytes, but toString shows only the four known fields.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;

import okio.ByteString;

public final class GetInteractiveStatusResponse extends AndroidMessage<GetInteractiveStatusResponse, GetInteractiveStatusResponse.Builder> {
  public static final ProtoAdapter<GetInteractiveStatusResponse> ADAPTER = new ProtoAdapter_GetInteractiveStatusResponse();

  public static final Parcelable.Creator<GetInteractiveStatusResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match what the Builder constructor sets. The public constructors do not apply
   * them, so a null passed there leaves the field null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Long DEFAULT_SEQ_ID = 0L;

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
   * 互动上课的信息
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.InteractiveStatusInfo#ADAPTER"
  )
  public final InteractiveStatusInfo status;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  /**
   * Builds a message with no unknown fields. No argument is checked, so any of them may be null.
   */
  public GetInteractiveStatusResponse(ErrNo err_no, String err_tips, InteractiveStatusInfo status,
      Long seq_id) {
    this(err_no, err_tips, status, seq_id, ByteString.EMPTY);
  }

  public GetInteractiveStatusResponse(ErrNo err_no, String err_tips, InteractiveStatusInfo status,
      Long seq_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.status = status;
    this.seq_id = seq_id;
  }

  /**
   * The fresh Builder's defaults are all overwritten, nulls included, so calling build() on the
   * unchanged copy gives a message equal to this one. This message stays untouched because its
   * fields are final.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.status = status;
    builder.seq_id = seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetInteractiveStatusResponse)) return false;
    GetInteractiveStatusResponse o = (GetInteractiveStatusResponse) other;
    // Unknown fields take part in the comparison, so two replies with the same four values but
    // different unrecognized bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(status, o.status)
        && Internal.equals(seq_id, o.seq_id);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where zero means not yet computed. A
    // message whose hash really comes out as zero is therefore recomputed on every call. Each
    // field is folded in after multiplying by 37, and a null field counts as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (status != null) builder.append(", status=").append(status);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // separator for the class name and brace. If every field is null the buffer is empty and the
    // result is "GetInteractiveStatusResponse{}".
    return builder.replace(0, 2, "GetInteractiveStatusResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetInteractiveStatusResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public InteractiveStatusInfo status;

    public Long seq_id;

    /**
     * status gets no default and stays null until it is set.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      seq_id = 0L;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 互动上课的信息
     */
    public Builder status(InteractiveStatusInfo status) {
      this.status = status;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    @Override
    public GetInteractiveStatusResponse build() {
      // buildUnknownFields returns what addUnknownField and addUnknownFields gathered, so bytes
      // kept during decode end up in the built message.
      return new GetInteractiveStatusResponse(err_no, err_tips, status, seq_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetInteractiveStatusResponse extends ProtoAdapter<GetInteractiveStatusResponse> {
    public ProtoAdapter_GetInteractiveStatusResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetInteractiveStatusResponse.class);
    }

    @Override
    public int encodedSize(GetInteractiveStatusResponse value) {
      // This must add up to exactly what encode writes, with the same tags. A null field adds
      // nothing, and the unknown bytes count at their raw length.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + InteractiveStatusInfo.ADAPTER.encodedSizeWithTag(3, value.status)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetInteractiveStatusResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      InteractiveStatusInfo.ADAPTER.encodeWithTag(writer, 3, value.status);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetInteractiveStatusResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed to endMessageAndGetUnknownFields once the loop ends. That call
      // also returns the bytes of every tag the switch skipped.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number that ErrNo does not know throws instead of returning. The raw number is
              // then kept as an unknown varint under tag 1, while err_no stays at the Builder
              // default SUCCESS.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.status(InteractiveStatusInfo.ADAPTER.decode(reader)); break;
          case 4: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Reading past an unrecognized tag lets the loop continue. Its bytes come back from
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetInteractiveStatusResponse redact(GetInteractiveStatusResponse value) {
      Builder builder = value.newBuilder();
      // status is the only nested message, so its own adapter redacts it. The three scalar fields
      // are kept as they are, and the unknown fields are dropped.
      if (builder.status != null) builder.status = InteractiveStatusInfo.ADAPTER.redact(builder.status);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
