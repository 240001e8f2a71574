/*
 * Holds a reply made of an error code, an error tip and a page image URL, and converts it to and
 * from protobuf bytes on tags 1 to 3. Instances are immutable: newBuilder copies the three fields
 * and any unknown bytes into a Builder, and its build() makes a new message. The nested adapter
 * decodes by filling a fresh Builder and encodes the fields in tag order followed by the kept
 * unknown bytes. It also backs CREATOR, so Android parcels carry the same encoding. equals and
 * hashCode include the unknown bytes, while toString shows only the known fields.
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

public final class GetPrivateChatPageImageResponse extends AndroidMessage<GetPrivateChatPageImageResponse, GetPrivateChatPageImageResponse.Builder> {
  public static final ProtoAdapter<GetPrivateChatPageImageResponse> ADAPTER = new ProtoAdapter_GetPrivateChatPageImageResponse();

  public static final Parcelable.Creator<GetPrivateChatPageImageResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These mirror the Builder's starting values. The public constructors skip them, so null
   * arguments remain null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_PAGE_IMAGE_URL = "";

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
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_image_url;

  /**
   * ByteString.EMPTY is passed, so a message made this way has no unknown fields to compare or
   * encode.
   */
  public GetPrivateChatPageImageResponse(ErrNo err_no, String err_tips, String page_image_url) {
    this(err_no, err_tips, page_image_url, ByteString.EMPTY);
  }

  public GetPrivateChatPageImageResponse(ErrNo err_no, String err_tips, String page_image_url,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.page_image_url = page_image_url;
  }

  @Override
  public Builder newBuilder() {
    // Starting from a fresh Builder and overwriting every field, null included, means build() on
    // the unchanged copy returns a message equal to this one.
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.page_image_url = page_image_url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetPrivateChatPageImageResponse)) return false;
    GetPrivateChatPageImageResponse o = (GetPrivateChatPageImageResponse) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(page_image_url, o.page_image_url);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and stored in the inherited hashCode field, where 0 means not yet
    // computed. A hash that really comes to 0 is therefore recomputed on each call. A null field
    // adds 0 at its step of the multiply-by-37 chain.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (page_image_url != null ? page_image_url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (page_image_url != null) builder.append(", page_image_url=").append(page_image_url);
    // The first two characters are the leading ", " of the first present field, and they are
    // replaced by the class name. If all three fields are null the output is
    // "GetPrivateChatPageImageResponse{}".
    return builder.replace(0, 2, "GetPrivateChatPageImageResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetPrivateChatPageImageResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public String page_image_url;

    /**
     * All three fields start at non-null defaults, so a Builder used without setters builds a
     * SUCCESS reply with an empty tip and an empty URL.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      page_image_url = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder page_image_url(String page_image_url) {
      this.page_image_url = page_image_url;
      return this;
    }

    @Override
    public GetPrivateChatPageImageResponse build() {
      return new GetPrivateChatPageImageResponse(err_no, err_tips, page_image_url, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetPrivateChatPageImageResponse extends ProtoAdapter<GetPrivateChatPageImageResponse> {
    public ProtoAdapter_GetPrivateChatPageImageResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetPrivateChatPageImageResponse.class);
    }

    @Override
    public int encodedSize(GetPrivateChatPageImageResponse value) {
      // This has to match encode field for field. A null field adds nothing, and the unknown bytes
      // count at their raw size.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.page_image_url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetPrivateChatPageImageResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.page_image_url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetPrivateChatPageImageResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage pairs with endMessageAndGetUnknownFields below, which returns
      // the bytes of every skipped tag.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An unrecognized enum number throws. Keeping it as an unknown varint under tag 1
              // lets a later encode write it out again, while err_no itself stays SUCCESS from the
              // Builder.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.page_image_url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipping the field lets later tags still be read. Its bytes come back from
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetPrivateChatPageImageResponse redact(GetPrivateChatPageImageResponse value) {
      Builder builder = value.newBuilder();
      // No field needs redacting, so only the unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
