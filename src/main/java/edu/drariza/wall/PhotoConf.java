/*
 * Holds three optional strings as an immutable protobuf message and converts it to and from bytes,
 * Android Parcels and a mutable Builder. Reading goes through ADAPTER.decode, which fills a
 * Builder tag by tag and then calls build; writing goes through ADAPTER.encode in tag order 1 to
 * 3. Tags the adapter does not recognise are kept as raw bytes in unknownFields, so decoding and
 * then re-encoding preserves them, and equals and hashCode take them into account.
 */
package edu.drariza.wall;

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

public final class PhotoConf extends AndroidMessage<PhotoConf, PhotoConf.Builder> {
  public static final ProtoAdapter<PhotoConf> ADAPTER = new ProtoAdapter_PhotoConf();

  /**
   * Parcel support serializes through ADAPTER, so anything that changes the wire format also
   * changes what is written to a Parcel.
   */
  public static final Parcelable.Creator<PhotoConf> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from these values, so a decoded message whose bytes lack a tag holds ""
   * rather than null, while the constructors store null as given.
   */
  public static final String DEFAULT_DOMAIN = "";

  public static final String DEFAULT_SUFFIX = "";

  public static final String DEFAULT_THUMBNAIL_SUFFIX = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String domain;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String suffix;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String thumbnail_suffix;

  /**
   * Same as the full constructor with no unknown bytes.
   */
  public PhotoConf(String domain, String suffix, String thumbnail_suffix) {
    this(domain, suffix, thumbnail_suffix, ByteString.EMPTY);
  }

  public PhotoConf(String domain, String suffix, String thumbnail_suffix, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.domain = domain;
    this.suffix = suffix;
    this.thumbnail_suffix = thumbnail_suffix;
  }

  /**
   * The copy carries the unknown bytes along, so a message rebuilt from it encodes them again.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.domain = domain;
    builder.suffix = suffix;
    builder.thumbnail_suffix = thumbnail_suffix;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PhotoConf)) return false;
    PhotoConf o = (PhotoConf) other;
    // Messages with equal strings but different unknown bytes are unequal, and a null field does
    // not equal "".
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(domain, o.domain)
        && Internal.equals(suffix, o.suffix)
        && Internal.equals(thumbnail_suffix, o.thumbnail_suffix);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; the
    // cache stays valid because every field is final, and a real hash of 0 is simply recomputed on
    // each call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (domain != null ? domain.hashCode() : 0);
      result = result * 37 + (suffix != null ? suffix.hashCode() : 0);
      result = result * 37 + (thumbnail_suffix != null ? thumbnail_suffix.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (domain != null) builder.append(", domain=").append(domain);
    if (suffix != null) builder.append(", suffix=").append(suffix);
    if (thumbnail_suffix != null) builder.append(", thumbnail_suffix=").append(thumbnail_suffix);
    // Each present field is appended with a leading ", ", then the first two characters are
    // swapped for the header: suffix="x" alone gives ", suffix=x" and then "PhotoConf{suffix=x}",
    // and with every field null the clamped replace on the empty buffer yields "PhotoConf{}".
    return builder.replace(0, 2, "PhotoConf{").append('}').toString();
  }

  private static final class ProtoAdapter_PhotoConf extends ProtoAdapter<PhotoConf> {
    public ProtoAdapter_PhotoConf() {
      super(FieldEncoding.LENGTH_DELIMITED, PhotoConf.class);
    }

    @Override
    public int encodedSize(PhotoConf value) {
      // Must equal the byte count encode writes, because length prefixes are built from it; the
      // unknown bytes are added raw since they already include their own tags.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.domain)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.suffix)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.thumbnail_suffix)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PhotoConf value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.domain);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.suffix);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.thumbnail_suffix);
      // Unknown bytes go after the known tags, and protobuf readers accept fields in any order.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PhotoConf decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed back to endMessageAndGetUnknownFields to close this message's
      // scope in the reader.
      long token = reader.beginMessage();
      // nextTag returns -1 when this message ends; a tag that appears twice is set twice, so the
      // last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.domain(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.suffix(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.thumbnail_suffix(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader buffers the skipped field and hands it back when the message is closed,
            // rather than dropping it.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PhotoConf redact(PhotoConf value) {
      // No field is marked for redaction, so all three strings survive and only the unknown bytes
      // are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PhotoConf, Builder> {
    public String domain;

    public String suffix;

    public String thumbnail_suffix;

    /**
     * build with no setter calls therefore gives three empty strings.
     */
    public Builder() {
      this.domain = DEFAULT_DOMAIN;
      this.suffix = DEFAULT_SUFFIX;
      this.thumbnail_suffix = DEFAULT_THUMBNAIL_SUFFIX;
    }

    public Builder domain(String domain) {
      this.domain = domain;
      return this;
    }

    public Builder suffix(String suffix) {
      this.suffix = suffix;
      return this;
    }

    public Builder thumbnail_suffix(String thumbnail_suffix) {
      this.thumbnail_suffix = thumbnail_suffix;
      return this;
    }

    @Override
    public PhotoConf build() {
      // buildUnknownFields returns whatever addUnknownFields collected, or empty bytes if nothing
      // was added.
      return new PhotoConf(domain, suffix, thumbnail_suffix, super.buildUnknownFields());
    }
  }
}
