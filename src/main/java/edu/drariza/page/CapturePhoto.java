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

import java.io.IOException;

import okio.ByteString;

/**
 * Carries a sequence id and a target user id. Both are strings that default to "" when built or
 * decoded.
 */
public final class CapturePhoto extends AndroidMessage<CapturePhoto, CapturePhoto.Builder> {
  public static final ProtoAdapter<CapturePhoto> ADAPTER = new ProtoAdapter_CapturePhoto();

  public static final Parcelable.Creator<CapturePhoto> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants match the Builder defaults below; change them together.
   */
  public static final String DEFAULT_SEQ_ID = "";

  public static final String DEFAULT_TARGET_USER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String seq_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_user_id;

  public CapturePhoto(String seq_id, String target_user_id) {
    this(seq_id, target_user_id, ByteString.EMPTY);
  }

  /**
   * Nulls are accepted here and kept. The encoders skip them, and toString leaves them out.
   */
  public CapturePhoto(String seq_id, String target_user_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
    this.target_user_id = target_user_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.target_user_id = target_user_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CapturePhoto)) return false;
    CapturePhoto o = (CapturePhoto) other;
    // Unknown bytes take part in equality alongside both ids.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(target_user_id, o.target_user_id);
  }

  @Override
  public int hashCode() {
    // The cached value is reused once it is non-zero; a true hash of 0 is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (target_user_id != null ? target_user_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (target_user_id != null) builder.append(", target_user_id=").append(target_user_id);
    return builder.replace(0, 2, "CapturePhoto{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CapturePhoto, Builder> {
    public String seq_id;

    public String target_user_id;

    /**
     * decode starts from these defaults, so an id missing from the wire comes back as "" rather
     * than null.
     */
    public Builder() {
      seq_id = "";
      target_user_id = "";
    }

    public Builder seq_id(String seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder target_user_id(String target_user_id) {
      this.target_user_id = target_user_id;
      return this;
    }

    @Override
    public CapturePhoto build() {
      return new CapturePhoto(seq_id, target_user_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CapturePhoto extends ProtoAdapter<CapturePhoto> {
    public ProtoAdapter_CapturePhoto() {
      super(FieldEncoding.LENGTH_DELIMITED, CapturePhoto.class);
    }

    @Override
    public int encodedSize(CapturePhoto value) {
      // For example, seq_id "abc" costs one tag byte, one length byte and three UTF-8 bytes, 5 in
      // all; a null field adds nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.seq_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_user_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CapturePhoto value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.seq_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_user_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CapturePhoto decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last one read wins.
          case 1: builder.seq_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.target_user_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CapturePhoto redact(CapturePhoto value) {
      // Neither id has its own redaction, so both survive; only unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
