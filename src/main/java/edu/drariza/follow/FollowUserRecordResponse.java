/*
 * Defines the reply message for a follow-user-record call: an error code, an error text, two
 * follow levels and a follow id, carried through the Wire protobuf runtime. Callers build an
 * instance with Builder, whose fields start at the DEFAULT_ constants, and read the public final
 * fields of the built message. ADAPTER converts between instances and protobuf bytes, and CREATOR
 * reuses it for Android Parcel transport. On decode, any tag this class does not know, and any
 * enum number with no matching constant, is kept as unknown-field bytes. Those bytes are written
 * back out on encode, so a round trip through this class does not drop them.
 */
package edu.drariza.follow;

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

public final class FollowUserRecordResponse extends AndroidMessage<FollowUserRecordResponse, FollowUserRecordResponse.Builder> {
  /**
   * The single codec for this type: encoding, decoding, size calculation and redaction all go
   * through this instance.
   */
  public static final ProtoAdapter<FollowUserRecordResponse> ADAPTER = new ProtoAdapter_FollowUserRecordResponse();

  /**
   * Parcel writes and reads go through ADAPTER, so a parceled message carries the same protobuf
   * bytes as one sent over the wire, unknown fields included.
   */
  public static final Parcelable.Creator<FollowUserRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults only seed Builder; the two constructors take whatever values are passed,
   * including null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final FollowLevel DEFAULT_LAST_LEVEL = FollowLevel.UnknownLevel;

  public static final String DEFAULT_LAST_FOLLOW_ID = "";

  public static final FollowLevel DEFAULT_BEST_LEVEL = FollowLevel.UnknownLevel;

  /**
   * When decode meets a tag-1 number that has no ErrNo constant, the number goes into the unknown
   * fields and this field stays at whatever the Builder held, normally DEFAULT_ERR_NO.
   */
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
      adapter = "edu.drariza.follow.FollowLevel#ADAPTER"
  )
  public final FollowLevel last_level;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String last_follow_id;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.follow.FollowLevel#ADAPTER"
  )
  public final FollowLevel best_level;

  /**
   * Same as the full constructor with no unknown fields, so a message built this way re-encodes
   * only the five declared tags.
   */
  public FollowUserRecordResponse(ErrNo err_no, String err_tips, FollowLevel last_level,
      String last_follow_id, FollowLevel best_level) {
    this(err_no, err_tips, last_level, last_follow_id, best_level, ByteString.EMPTY);
  }

  public FollowUserRecordResponse(ErrNo err_no, String err_tips, FollowLevel last_level,
      String last_follow_id, FollowLevel best_level, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.last_level = last_level;
    this.last_follow_id = last_follow_id;
    this.best_level = best_level;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes, so build() on an untouched builder gives a message
    // equal to this one.
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.last_level = last_level;
    builder.last_follow_id = last_follow_id;
    builder.best_level = best_level;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowUserRecordResponse)) return false;
    FollowUserRecordResponse o = (FollowUserRecordResponse) other;
    // The unknown bytes take part in equality, so two messages with equal declared fields but
    // different unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(last_level, o.last_level)
        && Internal.equals(last_follow_id, o.last_follow_id)
        && Internal.equals(best_level, o.best_level);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really works out to 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (last_level != null ? last_level.hashCode() : 0);
      result = result * 37 + (last_follow_id != null ? last_follow_id.hashCode() : 0);
      result = result * 37 + (best_level != null ? best_level.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (last_level != null) builder.append(", last_level=").append(last_level);
    if (last_follow_id != null) builder.append(", last_follow_id=").append(last_follow_id);
    if (best_level != null) builder.append(", best_level=").append(best_level);
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for the
    // class name and brace. For example, err_no=SUCCESS alone gives
    // "FollowUserRecordResponse{err_no=SUCCESS}". When all fields are null the buffer is empty,
    // and the result is "FollowUserRecordResponse{}".
    return builder.replace(0, 2, "FollowUserRecordResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowUserRecordResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public FollowLevel last_level;

    public String last_follow_id;

    public FollowLevel best_level;

    public Builder() {
      // A decoded message starts from these values, so a field whose tag is absent from the bytes
      // comes out as its default, not null.
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      last_level = DEFAULT_LAST_LEVEL;
      last_follow_id = DEFAULT_LAST_FOLLOW_ID;
      best_level = DEFAULT_BEST_LEVEL;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder last_level(FollowLevel last_level) {
      this.last_level = last_level;
      return this;
    }

    public Builder last_follow_id(String last_follow_id) {
      this.last_follow_id = last_follow_id;
      return this;
    }

    public Builder best_level(FollowLevel best_level) {
      this.best_level = best_level;
      return this;
    }

    @Override
    public FollowUserRecordResponse build() {
      // Passes the collected unknown fields along, so tags kept by decode survive into the built
      // message.
      return new FollowUserRecordResponse(err_no, err_tips, last_level, last_follow_id, best_level, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowUserRecordResponse extends ProtoAdapter<FollowUserRecordResponse> {
    public ProtoAdapter_FollowUserRecordResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowUserRecordResponse.class);
    }

    @Override
    public int encodedSize(FollowUserRecordResponse value) {
      // Must add up exactly the bytes that encode writes, in the same tags. A null field adds
      // nothing here and is also skipped by encode.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + FollowLevel.ADAPTER.encodedSizeWithTag(3, value.last_level)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.last_follow_id)
          + FollowLevel.ADAPTER.encodedSizeWithTag(5, value.best_level)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowUserRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      FollowLevel.ADAPTER.encodeWithTag(writer, 3, value.last_level);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.last_follow_id);
      FollowLevel.ADAPTER.encodeWithTag(writer, 5, value.best_level);
      // Unknown bytes go after tags 1 to 5, so tags not known to this class come after the known
      // ones in the output.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowUserRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A tag that occurs more than once is
      // simply overwritten, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is kept as a varint under its tag, so re-encoding reproduces it
              // even though no enum constant matches.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.last_level(FollowLevel.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.last_follow_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: {
            try {
              builder.best_level(FollowLevel.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // The reader buffers the skipped field, and endMessageAndGetUnknownFields hands it
            // back below.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be passed here to close this message's bytes and collect
      // the buffered unknown fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowUserRecordResponse redact(FollowUserRecordResponse value) {
      Builder builder = value.newBuilder();
      // Only the unknown bytes are dropped; the five declared fields keep their values in the
      // redacted copy.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
