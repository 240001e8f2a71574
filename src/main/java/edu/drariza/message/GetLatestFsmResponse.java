/*
 * Holds a reply made of an ErrNo code, an error text and an Fsm value, and converts it to and from
 * protobuf bytes through the Wire ADAPTER. decode fills a Builder tag by tag and then calls build.
 * encode and encodedSize walk the same three tags in order and then append the retained unknown
 * bytes. Built instances are immutable, and newBuilder copies their fields and unknown bytes into
 * a fresh Builder for edits. CREATOR reuses ADAPTER, so the message crosses Android Parcels as
 * encoded bytes.
 */
package edu.drariza.message;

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
import edu.drariza.common.Fsm;
import java.io.IOException;
import okio.ByteString;

public final class GetLatestFsmResponse extends AndroidMessage<GetLatestFsmResponse, GetLatestFsmResponse.Builder> {
  public static final ProtoAdapter<GetLatestFsmResponse> ADAPTER = new ProtoAdapter_GetLatestFsmResponse();

  public static final Parcelable.Creator<GetLatestFsmResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the Builder applies this default. The constructors accept null, so a message built
   * directly can hold a null err_no, while a decoded one that lacks tag 1 reads as SUCCESS.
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
   * This field has no default, so it stays null in a fresh Builder and after a decode that has no
   * tag 3. Encoding writes nothing for a null field.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.Fsm#ADAPTER"
  )
  public final Fsm latest_fsm;

  public GetLatestFsmResponse(ErrNo err_no, String err_tips, Fsm latest_fsm) {
    this(err_no, err_tips, latest_fsm, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the bytes of tags this class does not declare, so they survive a decode
   * followed by a re-encode.
   */
  public GetLatestFsmResponse(ErrNo err_no, String err_tips, Fsm latest_fsm, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.latest_fsm = latest_fsm;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.latest_fsm = latest_fsm;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetLatestFsmResponse)) return false;
    GetLatestFsmResponse o = (GetLatestFsmResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(latest_fsm, o.latest_fsm);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class field, where 0 means not yet computed. A message whose
    // hash really comes out as 0 recomputes it on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (latest_fsm != null ? latest_fsm.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (latest_fsm != null) builder.append(", latest_fsm=").append(latest_fsm);
    // Each present field adds a ", name=value" piece, and replace(0, 2, ...) swaps the first
    // leading ", " for the class name. With only err_no set to SUCCESS, the text becomes
    // GetLatestFsmResponse{err_no=SUCCESS}.
    return builder.replace(0, 2, "GetLatestFsmResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetLatestFsmResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public Fsm latest_fsm;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder latest_fsm(Fsm latest_fsm) {
      this.latest_fsm = latest_fsm;
      return this;
    }

    @Override
    public GetLatestFsmResponse build() {
      return new GetLatestFsmResponse(err_no, err_tips, latest_fsm, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetLatestFsmResponse extends ProtoAdapter<GetLatestFsmResponse> {

    public ProtoAdapter_GetLatestFsmResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetLatestFsmResponse.class);
    }

    @Override
    public int encodedSize(GetLatestFsmResponse value) {
      // This sum must equal exactly the bytes that encode writes, because it sizes the length
      // prefix. A null field adds 0.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + Fsm.ADAPTER.encodedSizeWithTag(3, value.latest_fsm)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetLatestFsmResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      Fsm.ADAPTER.encodeWithTag(writer, 3, value.latest_fsm);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetLatestFsmResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields after the loop. That call
      // closes the nested read and returns the tags the default branch buffered.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no constant in ErrNo is kept as a raw varint under tag 1, so a
              // re-encode writes it back. err_no meanwhile keeps the Builder default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.latest_fsm(Fsm.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetLatestFsmResponse redact(GetLatestFsmResponse value) {
      Builder builder = value.newBuilder();
      if (builder.latest_fsm != null) builder.latest_fsm = Fsm.ADAPTER.redact(builder.latest_fsm);
      // The nested Fsm goes through its own adapter's redact, and all unknown bytes are dropped.
      // err_no and err_tips are copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
