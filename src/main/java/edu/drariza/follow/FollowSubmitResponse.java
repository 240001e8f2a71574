/*
 * Immutable protobuf reply to a follow submission, holding an ErrNo status, an error tip, a level
 * string and a stimulate_content string. The nested Wire ProtoAdapter encodes and decodes it, and
 * the same ADAPTER backs the Parcelable CREATOR. Decoding starts from a Builder preset to
 * defaults, so tags missing from the bytes come out as SUCCESS or "" and never null. Anything the
 * adapter cannot map to a field is kept in unknownFields, which is compared, hashed and re-encoded
 * together with the four known fields.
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

public final class FollowSubmitResponse extends AndroidMessage<FollowSubmitResponse, FollowSubmitResponse.Builder> {
  public static final ProtoAdapter<FollowSubmitResponse> ADAPTER = new ProtoAdapter_FollowSubmitResponse();

  public static final Parcelable.Creator<FollowSubmitResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Because the Builder starts from SUCCESS, a reply whose bytes lack tag 1 decodes with err_no
   * SUCCESS.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  public static final String DEFAULT_LEVEL = "";
  public static final String DEFAULT_STIMULATE_CONTENT = "";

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
  public final String level;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stimulate_content;

  public FollowSubmitResponse(ErrNo err_no, String err_tips, String level, String stimulate_content) {
    this(err_no, err_tips, level, stimulate_content, ByteString.EMPTY);
  }

  /**
   * The unknown bytes given here are written out again, unchanged, after tags 1 to 4.
   */
  public FollowSubmitResponse(ErrNo err_no, String err_tips, String level, String stimulate_content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.level = level;
    this.stimulate_content = stimulate_content;
  }

  @Override
  public Builder newBuilder() {
    // Copies the four fields and the unknown bytes, so build() on the result reproduces an equal
    // response.
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.level = level;
    builder.stimulate_content = stimulate_content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowSubmitResponse)) return false;
    FollowSubmitResponse o = (FollowSubmitResponse) other;
    // A difference only in the unknown bytes is enough to make two responses unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(level, o.level)
        && Internal.equals(stimulate_content, o.stimulate_content);
  }

  @Override
  public int hashCode() {
    // The value is cached in the inherited hashCode slot. Because 0 marks "not computed", a
    // response whose hash is genuinely 0 repeats the calculation each time. Null fields add 0 at
    // their step of the multiply-by-37 chain.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (level != null ? level.hashCode() : 0);
      result = result * 37 + (stimulate_content != null ? stimulate_content.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (level != null) builder.append(", level=").append(level);
    if (stimulate_content != null) builder.append(", stimulate_content=").append(stimulate_content);
    // The first ", " separator is overwritten by the class prefix. If every field is null nothing
    // was appended, the clamped replace leaves only the prefix, and the output is
    // "FollowSubmitResponse{}".
    return builder.replace(0, 2, "FollowSubmitResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowSubmitResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public String level;
    public String stimulate_content;

    /**
     * The defaults only reach messages made through this Builder, including every decoded one;
     * direct construction can still store nulls.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      level = DEFAULT_LEVEL;
      stimulate_content = DEFAULT_STIMULATE_CONTENT;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder level(String level) {
      this.level = level;
      return this;
    }

    public Builder stimulate_content(String stimulate_content) {
      this.stimulate_content = stimulate_content;
      return this;
    }

    @Override
    public FollowSubmitResponse build() {
      return new FollowSubmitResponse(err_no, err_tips, level, stimulate_content, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowSubmitResponse extends ProtoAdapter<FollowSubmitResponse> {

    public ProtoAdapter_FollowSubmitResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowSubmitResponse.class);
    }

    @Override
    public int encodedSize(FollowSubmitResponse value) {
      // Must add up to exactly the bytes encode produces, since it becomes the length prefix of
      // this message when it is nested.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.level)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.stimulate_content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowSubmitResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.level);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.stimulate_content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowSubmitResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // If the status number has no ErrNo constant, err_no keeps the Builder's SUCCESS and
              // the raw number is stored as a varint unknown field under tag 1. Callers therefore
              // see SUCCESS, and re-encoding the reply carries the original number in the unknown
              // bytes.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.level(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.stimulate_content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are consumed so the loop can continue, and the reader keeps them
            // for endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowSubmitResponse redact(FollowSubmitResponse value) {
      // Redacting leaves the status, tip, level and content untouched and drops only the unknown
      // bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
