/*
 * Holds the reply to an exit-room request as an immutable protobuf message: an ErrNo result code
 * (tag 1) and a tips string (tag 2), with unrecognised fields kept as raw bytes. The Builder
 * starts at SUCCESS and an empty string, so a reply that carries neither field reads as success.
 * The nested adapter writes the two fields and then the kept bytes, and it decodes into a fresh
 * Builder. CREATOR parcels through the same adapter.
 */
package edu.drariza.room;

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

public final class ExitRoomResponse extends AndroidMessage<ExitRoomResponse, ExitRoomResponse.Builder> {
  public static final ProtoAdapter<ExitRoomResponse> ADAPTER = new ProtoAdapter_ExitRoomResponse();

  public static final Parcelable.Creator<ExitRoomResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the values the Builder begins with, so an absent err_no decodes as SUCCESS.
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

  public ExitRoomResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, null included; equals, hashCode and toString all guard against
   * null.
   */
  public ExitRoomResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ExitRoomResponse)) return false;
    ExitRoomResponse o = (ExitRoomResponse) other;
    // Bytes kept from unknown fields also decide equality, so replies with the same code and tips
    // may still differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // A stored zero means the hash is not cached yet; the 37-multiplier mix runs once and is then
    // reused.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // Example: err_no null and err_tips "busy" give ", err_tips=busy", which becomes
    // "ExitRoomResponse{err_tips=busy}" once the first two characters are replaced.
    return builder.replace(0, 2, "ExitRoomResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ExitRoomResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public ExitRoomResponse build() {
      return new ExitRoomResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ExitRoomResponse extends ProtoAdapter<ExitRoomResponse> {
    public ProtoAdapter_ExitRoomResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, ExitRoomResponse.class);
    }

    @Override
    public int encodedSize(ExitRoomResponse value) {
      // The sum matches encode byte for byte: the tagged err_no, the tagged err_tips, then the raw
      // unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ExitRoomResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ExitRoomResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1; with a repeated tag the later value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A result code number unknown to ErrNo does not fail the decode. err_no stays
              // SUCCESS, and the number is saved as an unknown varint under tag 1.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            // Any other tag is skipped and returned with the unknown bytes when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ExitRoomResponse redact(ExitRoomResponse value) {
      // Neither field is redacted, so the copy differs only by losing its unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
