/*
 * Holds an immutable reply carrying an error code, an error text, a continue flag, a follow level
 * and a text field, and converts it to and from protobuf bytes through ADAPTER. Decoding seeds a
 * Builder with defaults, overwrites each field whose tag appears, files unknown tags and
 * unmappable enum numbers as raw bytes, and calls build(). newBuilder() copies an instance back
 * for edits, and CREATOR parcels instances through the same adapter.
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

public final class FollowPushStreamResponse extends AndroidMessage<FollowPushStreamResponse, FollowPushStreamResponse.Builder> {
  public static final ProtoAdapter<FollowPushStreamResponse> ADAPTER = new ProtoAdapter_FollowPushStreamResponse();

  public static final Parcelable.Creator<FollowPushStreamResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  /**
   * Boxed types let each field be null, which the constructors allow; the Builder starts
   * need_continue as false and level as FollowLevelUnknown.
   */
  public static final Boolean DEFAULT_NEED_CONTINUE = false;
  public static final FollowLevel DEFAULT_LEVEL = FollowLevel.FollowLevelUnknown;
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
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean need_continue;

  /**
   * Holds a FollowLevel decoded by its number; a number outside that enum never lands here and is
   * kept in the unknown bytes instead.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.follow.FollowLevel#ADAPTER"
  )
  public final FollowLevel level;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stimulate_content;

  public FollowPushStreamResponse(ErrNo err_no, String err_tips, Boolean need_continue, FollowLevel level, String stimulate_content) {
    this(err_no, err_tips, need_continue, level, stimulate_content, ByteString.EMPTY);
  }

  public FollowPushStreamResponse(ErrNo err_no, String err_tips, Boolean need_continue, FollowLevel level, String stimulate_content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.need_continue = need_continue;
    this.level = level;
    this.stimulate_content = stimulate_content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.need_continue = need_continue;
    builder.level = level;
    builder.stimulate_content = stimulate_content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowPushStreamResponse)) return false;
    FollowPushStreamResponse o = (FollowPushStreamResponse) other;
    // Unknown bytes are compared first, so replies that differ only in unrecognised tags or
    // unmappable enum numbers are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(need_continue, o.need_continue)
        && Internal.equals(level, o.level)
        && Internal.equals(stimulate_content, o.stimulate_content);
  }

  @Override
  public int hashCode() {
    // Cached with 0 meaning not computed, so a computed hash of 0 is recomputed each call. The
    // five steps multiply the unknown-bytes hash by 37 to the fifth, 69343957, before the fields'
    // own hashes are mixed in.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (need_continue != null ? need_continue.hashCode() : 0);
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
    if (need_continue != null) builder.append(", need_continue=").append(need_continue);
    if (level != null) builder.append(", level=").append(level);
    if (stimulate_content != null) builder.append(", stimulate_content=").append(stimulate_content);
    // Example: need_continue true and level Great with the rest null gives
    // FollowPushStreamResponse{need_continue=true, level=Great}; replace(0, 2, ...) removes the
    // first ", ".
    return builder.replace(0, 2, "FollowPushStreamResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowPushStreamResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public Boolean need_continue;
    public FollowLevel level;
    public String stimulate_content;

    /**
     * Seeding from the defaults lets a decoded reply with no tag 3 read as need_continue false
     * rather than null.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      need_continue = DEFAULT_NEED_CONTINUE;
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

    public Builder need_continue(Boolean need_continue) {
      this.need_continue = need_continue;
      return this;
    }

    public Builder level(FollowLevel level) {
      this.level = level;
      return this;
    }

    public Builder stimulate_content(String stimulate_content) {
      this.stimulate_content = stimulate_content;
      return this;
    }

    @Override
    public FollowPushStreamResponse build() {
      return new FollowPushStreamResponse(err_no, err_tips, need_continue, level, stimulate_content, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowPushStreamResponse extends ProtoAdapter<FollowPushStreamResponse> {

    public ProtoAdapter_FollowPushStreamResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowPushStreamResponse.class);
    }

    @Override
    public int encodedSize(FollowPushStreamResponse value) {
      // Must add up to exactly what encode writes. A need_continue of true costs 2 bytes: key (3
      // << 3) | 0 = 24 and the varint 1; a level of Good also costs 2: key 32 and value 5.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.need_continue)
          + FollowLevel.ADAPTER.encodedSizeWithTag(4, value.level)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.stimulate_content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowPushStreamResponse value) throws IOException {
      // Tags go out in ascending order, followed by the unknown bytes kept from decoding.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.need_continue);
      FollowLevel.ADAPTER.encodeWithTag(writer, 4, value.level);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.stimulate_content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowPushStreamResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message; each recognised tag overwrites its
      // Builder field, so a repeated tag keeps the last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error number ErrNo cannot map is saved as a varint under tag 1, leaving err_no
              // at its default SUCCESS unless an earlier tag 1 set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.need_continue(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: {
            try {
              // FollowLevel.fromValue returns null for numbers other than 0 to 5, the adapter then
              // throws, and the raw number is stored under tag 4 so re-encoding keeps it.
              builder.level(FollowLevel.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.stimulate_content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Appends the unknown bytes that readUnknownField collected in the reader to those the catch
      // blocks already added to the Builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowPushStreamResponse redact(FollowPushStreamResponse value) {
      // Drops unknown bytes only; err_tips and stimulate_content are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
