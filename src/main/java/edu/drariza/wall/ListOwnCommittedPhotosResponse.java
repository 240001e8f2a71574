/*
 * Defines an immutable protobuf message that carries an error code, an error text and a list of
 * Photo messages, along with its wire adapter and its builder. Decoding runs through the adapter:
 * it fills a Builder tag by tag, and build passes the fields and any unrecognised bytes to the
 * full constructor. Encoding writes tags 1 to 3 in order and then appends the saved unknown bytes,
 * so fields this class does not know survive a round trip. newBuilder gives a mutable copy that
 * redact edits before it rebuilds.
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
import java.util.List;

import okio.ByteString;

/**
 * ErrNo err_no = 1;//错误码
 * string err_tips = 2;//错误提示
 * repeated Photo own_photos = 3;//用户提交过的所有照片
 */
public final class ListOwnCommittedPhotosResponse extends AndroidMessage<ListOwnCommittedPhotosResponse, ListOwnCommittedPhotosResponse.Builder> {
  /**
   * ADAPTER has to stay above CREATOR because static fields initialise in text order. If it moved
   * below, newCreator would receive null.
   */
  public static final ProtoAdapter<ListOwnCommittedPhotosResponse> ADAPTER = new ProtoAdapter_ListOwnCommittedPhotosResponse();

  public static final Parcelable.Creator<ListOwnCommittedPhotosResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from these defaults, so a decoded response that lacks tag 1 or tag 2
   * reports SUCCESS and an empty tip rather than null.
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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.wall.Photo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Photo> own_photos;

  public ListOwnCommittedPhotosResponse(ErrNo err_no, String err_tips, List<Photo> own_photos) {
    this(err_no, err_tips, own_photos, ByteString.EMPTY);
  }

  public ListOwnCommittedPhotosResponse(ErrNo err_no, String err_tips, List<Photo> own_photos, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The list goes through Internal.immutableCopyOf. equals, hashCode and toString call
    // own_photos methods with no null guard, so this field is expected to be non-null, unlike
    // err_no and err_tips.
    this.own_photos = Internal.immutableCopyOf("own_photos", own_photos);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The builder needs a mutable copy because decode appends to builder.own_photos and redact
    // rewrites its elements in place; neither should touch this message.
    builder.own_photos = Internal.copyOf(own_photos);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ListOwnCommittedPhotosResponse)) return false;
    ListOwnCommittedPhotosResponse o = (ListOwnCommittedPhotosResponse) other;
    // Unknown bytes are compared as well, so two responses with the same err_no, tips and photos
    // but different unread fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && own_photos.equals(o.own_photos);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means the hash has not been computed yet. A response whose hash really
    // is 0 is therefore recomputed on every call. For example, with unknown-bytes hash u the
    // result is ((u*37 + errNoHash)*37 + tipsHash)*37 + listHash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + own_photos.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!own_photos.isEmpty()) builder.append(", own_photos=").append(own_photos);
    // Each present field starts with ", ", and replace(0, 2, ...) swaps the first of these for the
    // class name. So ", err_no=SUCCESS" becomes "ListOwnCommittedPhotosResponse{err_no=SUCCESS}".
    // When nothing was appended, replace clamps to the empty string and the result is
    // "ListOwnCommittedPhotosResponse{}".
    return builder.replace(0, 2, "ListOwnCommittedPhotosResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_ListOwnCommittedPhotosResponse extends ProtoAdapter<ListOwnCommittedPhotosResponse> {
    public ProtoAdapter_ListOwnCommittedPhotosResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, ListOwnCommittedPhotosResponse.class);
    }

    @Override
    public int encodedSize(ListOwnCommittedPhotosResponse value) {
      // This has to add up to exactly what encode writes, field by field plus the raw unknown
      // bytes, or the reported size will not match the bytes produced.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + Photo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.own_photos)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ListOwnCommittedPhotosResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      Photo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.own_photos);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ListOwnCommittedPhotosResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. Each occurrence of tag 3 adds one Photo, so
      // the list keeps the order it had on the wire.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.own_photos.add(Photo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Tags skipped by readUnknownField come back here as raw bytes and are attached before
      // build.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ListOwnCommittedPhotosResponse redact(ListOwnCommittedPhotosResponse value) {
      Builder builder = value.newBuilder();
      // Only the nested photos are redacted and the unknown bytes dropped; err_no and err_tips are
      // copied unchanged.
      Internal.redactElements(builder.own_photos, Photo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ListOwnCommittedPhotosResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<Photo> own_photos;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      own_photos = Internal.newMutableList();
    }

    /**
     * ErrNo err_no = 1;//错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * string err_tips = 2;//错误提示
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * repeated Photo own_photos = 3;//用户提交过的所有照片
     */
    public Builder own_photos(List<Photo> own_photos) {
      // After the null check on its elements, the caller's list is stored by reference. Changes
      // the caller makes to it before build still reach the built message.
      Internal.checkElementsNotNull(own_photos);
      this.own_photos = own_photos;
      return this;
    }

    @Override
    public ListOwnCommittedPhotosResponse build() {
      // buildUnknownFields gathers everything added through addUnknownField or addUnknownFields,
      // including unknown enum numbers kept by decode.
      return new ListOwnCommittedPhotosResponse(err_no, err_tips, own_photos, super.buildUnknownFields());
    }
  }
}
