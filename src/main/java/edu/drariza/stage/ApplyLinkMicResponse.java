/*
 * Holds the reply to a link-mic application as an immutable protobuf message. It has five optional
 * fields: an error code and tip, an integer rank, a room id and a nested visibility value. Builder
 * fills in the DEFAULT_ constants, and ProtoAdapter_ApplyLinkMicResponse turns replies to and from
 * protobuf bytes. CREATOR uses that same adapter to pass the message through an Android Parcel.
 * Tags the decoder does not know, and error numbers with no ErrNo constant, are kept as unknown
 * fields, so re-encoding writes them back.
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
import edu.drariza.board.Visibility;
import edu.drariza.common.ErrNo;
import java.io.IOException;
import okio.ByteString;

public final class ApplyLinkMicResponse extends AndroidMessage<ApplyLinkMicResponse, ApplyLinkMicResponse.Builder> {
  /**
   * Declared before CREATOR so that the adapter already exists when Java's static initialisation
   * builds CREATOR from it.
   */
  public static final ProtoAdapter<ApplyLinkMicResponse> ADAPTER = new ProtoAdapter_ApplyLinkMicResponse();

  public static final Parcelable.Creator<ApplyLinkMicResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only in Builder's constructor; the public constructors store
   * whatever they are given, so a reply built directly can hold nulls where a Builder-made one
   * would not.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  public static final Integer DEFAULT_RANK = 0;
  public static final String DEFAULT_ROOM_ID = "";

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
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer rank;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.board.Visibility#ADAPTER"
  )
  public final Visibility visibility;

  public ApplyLinkMicResponse(ErrNo err_no, String err_tips, Integer rank, String room_id, Visibility visibility) {
    this(err_no, err_tips, rank, room_id, visibility, ByteString.EMPTY);
  }

  public ApplyLinkMicResponse(ErrNo err_no, String err_tips, Integer rank, String room_id, Visibility visibility, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.rank = rank;
    this.room_id = room_id;
    this.visibility = visibility;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.rank = rank;
    builder.room_id = room_id;
    builder.visibility = visibility;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown fields are compared first, so two replies with equal known fields but different
    // unrecognised bytes are not equal.
    if (other == this) return true;
    if (!(other instanceof ApplyLinkMicResponse)) return false;
    ApplyLinkMicResponse o = (ApplyLinkMicResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(rank, o.rank)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(visibility, o.visibility);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the superclass field, with 0 meaning not yet computed, so a reply
    // whose hash is really 0 is recomputed on every call; caching is sound because every field is
    // final.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (rank != null ? rank.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (visibility != null ? visibility.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (rank != null) builder.append(", rank=").append(rank);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (visibility != null) builder.append(", visibility=").append(visibility);
    // Each present field was appended with a leading ", ", and replacing the first two characters
    // turns that separator into the type name; with no fields set, the result is
    // ApplyLinkMicResponse{}.
    return builder.replace(0, 2, "ApplyLinkMicResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ApplyLinkMicResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public Integer rank;
    public String room_id;
    public Visibility visibility;

    /**
     * visibility has no DEFAULT_ constant and stays null, so a decoded reply without tag 5 has a
     * null visibility while the other four fields fall back to defaults.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      rank = DEFAULT_RANK;
      room_id = DEFAULT_ROOM_ID;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder rank(Integer rank) {
      this.rank = rank;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder visibility(Visibility visibility) {
      this.visibility = visibility;
      return this;
    }

    @Override
    public ApplyLinkMicResponse build() {
      return new ApplyLinkMicResponse(err_no, err_tips, rank, room_id, visibility, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ApplyLinkMicResponse extends ProtoAdapter<ApplyLinkMicResponse> {

    public ProtoAdapter_ApplyLinkMicResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, ApplyLinkMicResponse.class);
    }

    @Override
    public int encodedSize(ApplyLinkMicResponse value) {
      // Must list the same tags as encode, because this size becomes the length prefix when the
      // reply is nested; null fields add 0. Example: rank 5 under tag 3 costs one key byte plus
      // one value byte, 2 bytes. Rank -1 costs 1 + 10 = 11 bytes, because negative INT32 values
      // are sign-extended to 64-bit varints.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.rank)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.room_id)
          + Visibility.ADAPTER.encodedSizeWithTag(5, value.visibility)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ApplyLinkMicResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.rank);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.room_id);
      Visibility.ADAPTER.encodeWithTag(writer, 5, value.visibility);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ApplyLinkMicResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice overwrites the earlier
      // value through the builder setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error number with no ErrNo constant is saved as a varint unknown field under
              // tag 1, so encode writes it back, while err_no keeps its SUCCESS default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.rank(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.visibility(Visibility.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ApplyLinkMicResponse redact(ApplyLinkMicResponse value) {
      Builder builder = value.newBuilder();
      // Redaction recurses only into visibility and drops every unknown field; the scalar fields
      // pass through unchanged.
      if (builder.visibility != null) builder.visibility = Visibility.ADAPTER.redact(builder.visibility);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
