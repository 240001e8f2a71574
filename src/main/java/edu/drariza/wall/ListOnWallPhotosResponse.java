/*
 * Carries an error code, an error text and an optional nested OnWallPhotos message as an immutable
 * protobuf message, encoded and decoded by a private Wire adapter. The adapter writes fields in
 * tag order and then any unknown bytes. Its decode builds through a Builder, whose defaults fill
 * err_no and err_tips when they are absent. The nested message is delegated to
 * OnWallPhotos.ADAPTER for size, encoding, decoding and redaction, so changes there flow into this
 * message's bytes.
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
import edu.drariza.common.ErrNo;
import java.io.IOException;
import okio.ByteString;

public final class ListOnWallPhotosResponse extends AndroidMessage<ListOnWallPhotosResponse, ListOnWallPhotosResponse.Builder> {
  public static final ProtoAdapter<ListOnWallPhotosResponse> ADAPTER = new ProtoAdapter_ListOnWallPhotosResponse();

  public static final Parcelable.Creator<ListOnWallPhotosResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Decoding starts from these defaults, so a message with no tag 1 reads as ErrNo.SUCCESS.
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
   * Has no default: it stays null unless the input carries tag 3 or a Builder sets it.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.wall.OnWallPhotos#ADAPTER"
  )
  public final OnWallPhotos on_wall_photos;

  public ListOnWallPhotosResponse(ErrNo err_no, String err_tips, OnWallPhotos on_wall_photos) {
    this(err_no, err_tips, on_wall_photos, ByteString.EMPTY);
  }

  public ListOnWallPhotosResponse(ErrNo err_no, String err_tips, OnWallPhotos on_wall_photos, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.on_wall_photos = on_wall_photos;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The nested message instance is assigned as is, so both messages refer to the same object.
    builder.on_wall_photos = on_wall_photos;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ListOnWallPhotosResponse)) return false;
    ListOnWallPhotosResponse o = (ListOnWallPhotosResponse) other;
    // The nested message compares through its own equals, and unknown fields must match as well.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(on_wall_photos, o.on_wall_photos);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    // The hash is cached with 0 meaning not computed; with three fields it is ((u*37 + e)*37 +
    // t)*37 + w, where each letter is that part's hash and null counts as 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (on_wall_photos != null ? on_wall_photos.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (on_wall_photos != null) builder.append(", on_wall_photos=").append(on_wall_photos);
    // The leading ", " from the first present field is replaced by the class name; with only
    // err_tips set to x, the result is ListOnWallPhotosResponse{err_tips=x}.
    return builder.replace(0, 2, "ListOnWallPhotosResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ListOnWallPhotosResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public OnWallPhotos on_wall_photos;

    /**
     * on_wall_photos is left null here, unlike the two other fields.
     */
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

    public Builder on_wall_photos(OnWallPhotos on_wall_photos) {
      this.on_wall_photos = on_wall_photos;
      return this;
    }

    @Override
    public ListOnWallPhotosResponse build() {
      return new ListOnWallPhotosResponse(err_no, err_tips, on_wall_photos, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ListOnWallPhotosResponse extends ProtoAdapter<ListOnWallPhotosResponse> {

    public ProtoAdapter_ListOnWallPhotosResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, ListOnWallPhotosResponse.class);
    }

    @Override
    public int encodedSize(ListOnWallPhotosResponse value) {
      // Must match encode in total, as the size becomes the length prefix when this message is
      // nested; the nested OnWallPhotos adds its tagged, length-prefixed size, or 0 when null.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + OnWallPhotos.ADAPTER.encodedSizeWithTag(3, value.on_wall_photos)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ListOnWallPhotosResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      OnWallPhotos.ADAPTER.encodeWithTag(writer, 3, value.on_wall_photos);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ListOnWallPhotosResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An enum number not defined in ErrNo throws instead of returning. The catch stores
              // the raw number as an unknown varint under tag 1, so err_no keeps its builder
              // default while the number still survives re-encoding. For example, an unlisted code
              // 999 decodes with err_no SUCCESS and tag 1 = 999 among the unknown fields.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Nested bytes are handed to OnWallPhotos.ADAPTER, which reads only its own
          // length-delimited span.
          case 3: builder.on_wall_photos(OnWallPhotos.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ListOnWallPhotosResponse redact(ListOnWallPhotosResponse value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested message so its own redaction rules apply; the two
      // top-level fields are kept.
      if (builder.on_wall_photos != null) builder.on_wall_photos = OnWallPhotos.ADAPTER.redact(builder.on_wall_photos);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
