/*
 * Holds four optional strings (ak, auth, region and upload_domain) as an immutable protobuf
 * message, and converts it to and from the wire format. Values come from a constructor or from a
 * Builder followed by build(). Decoding also fills a Builder, so fields missing from the bytes
 * read as the Builder's empty-string defaults. The nested adapter writes tags 1 to 4 in order and
 * then any unrecognised bytes kept from decoding, so those bytes survive a decode and re-encode.
 */
package edu.drariza.stage;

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

public final class UploadParams extends AndroidMessage<UploadParams, UploadParams.Builder> {
  /**
   * Static initialisers run in textual order, so ADAPTER must be declared before CREATOR, which is
   * built from it.
   */
  public static final ProtoAdapter<UploadParams> ADAPTER = new ProtoAdapter_UploadParams();

  /**
   * A parcel carries the bytes ADAPTER produces, so it uses the same tag layout as the network
   * form.
   */
  public static final Parcelable.Creator<UploadParams> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only a new Builder uses these defaults; the constructors store whatever they are given,
   * including null.
   */
  public static final String DEFAULT_AK = "";
  public static final String DEFAULT_AUTH = "";
  public static final String DEFAULT_REGION = "";
  public static final String DEFAULT_UPLOAD_DOMAIN = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ak;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String auth;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String region;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String upload_domain;

  public UploadParams(String ak, String auth, String region, String upload_domain) {
    this(ak, auth, region, upload_domain, ByteString.EMPTY);
  }

  public UploadParams(String ak, String auth, String region, String upload_domain, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ak = ak;
    this.auth = auth;
    this.region = region;
    this.upload_domain = upload_domain;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ak = ak;
    builder.auth = auth;
    builder.region = region;
    builder.upload_domain = upload_domain;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UploadParams)) return false;
    UploadParams o = (UploadParams) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ak, o.ak)
        && Internal.equals(auth, o.auth)
        && Internal.equals(region, o.region)
        && Internal.equals(upload_domain, o.upload_domain);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with zero meaning "not computed yet". A message
    // whose real hash is zero is recomputed on each call, which gives the same result because
    // every field is final.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field adds 0. Because each field's hash lands at a different power of 37, a message
      // with only ak set and one with only auth set to the same string still hash differently.
      result = result * 37 + (ak != null ? ak.hashCode() : 0);
      result = result * 37 + (auth != null ? auth.hashCode() : 0);
      result = result * 37 + (region != null ? region.hashCode() : 0);
      result = result * 37 + (upload_domain != null ? upload_domain.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is written with a leading ", ", and replace swaps those first two
    // characters for the prefix. With only region set to "eu", ", region=eu" becomes
    // "UploadParams{region=eu}". With nothing set, replace clamps to the empty buffer and gives
    // "UploadParams{}".
    if (ak != null) builder.append(", ak=").append(ak);
    if (auth != null) builder.append(", auth=").append(auth);
    if (region != null) builder.append(", region=").append(region);
    if (upload_domain != null) builder.append(", upload_domain=").append(upload_domain);
    return builder.replace(0, 2, "UploadParams{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UploadParams, Builder> {
    public String ak;
    public String auth;
    public String region;
    public String upload_domain;

    public Builder() {
      ak = DEFAULT_AK;
      auth = DEFAULT_AUTH;
      region = DEFAULT_REGION;
      upload_domain = DEFAULT_UPLOAD_DOMAIN;
    }

    public Builder ak(String ak) {
      this.ak = ak;
      return this;
    }

    public Builder auth(String auth) {
      this.auth = auth;
      return this;
    }

    public Builder region(String region) {
      this.region = region;
      return this;
    }

    public Builder upload_domain(String upload_domain) {
      this.upload_domain = upload_domain;
      return this;
    }

    @Override
    public UploadParams build() {
      return new UploadParams(ak, auth, region, upload_domain, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UploadParams extends ProtoAdapter<UploadParams> {

    public ProtoAdapter_UploadParams() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadParams.class);
    }

    @Override
    public int encodedSize(UploadParams value) {
      // This must total exactly what encode writes, because the length-delimited form uses it as
      // the size prefix when this message is nested; a null field adds nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.ak)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.auth)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.region)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.upload_domain)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UploadParams value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ak);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.auth);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.region);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.upload_domain);
      // Unknown bytes go after the known fields, so fields this class does not know survive a
      // re-encode, though not necessarily in their first position.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadParams decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a tag repeats, the setter lets the later
      // value replace the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.ak(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.auth(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.region(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.upload_domain(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage closes this message's bounds, and this call also returns the
      // fields that readUnknownField recorded in the loop.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UploadParams redact(UploadParams value) {
      // No field is marked for redaction, so all four known fields stay and only the unknown bytes
      // are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
