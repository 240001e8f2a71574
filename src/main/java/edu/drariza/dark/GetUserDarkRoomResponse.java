/*
 * Holds an error code (ErrNo, tag 1), an error text (tag 2) and a UserDarkStatus (tag 3) as an
 * immutable Wire protobuf message. The nested ProtoAdapter sizes and encodes the three fields in
 * tag order, followed by any unknown bytes. It decodes them through a Builder whose defaults are
 * SUCCESS and an empty string, and its redact step redacts only the nested status. Unknown tags,
 * and enum numbers that ErrNo does not define, are kept in unknownFields so that re-encoding
 * preserves them.
 */
package edu.drariza.dark;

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
import edu.drariza.common.UserDarkStatus;

import java.io.IOException;

import okio.ByteString;

public final class GetUserDarkRoomResponse extends AndroidMessage<GetUserDarkRoomResponse, GetUserDarkRoomResponse.Builder> {
  public static final ProtoAdapter<GetUserDarkRoomResponse> ADAPTER = new ProtoAdapter_GetUserDarkRoomResponse();

  public static final Parcelable.Creator<GetUserDarkRoomResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These equal the Builder's starting values for err_no and err_tips.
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
      adapter = "edu.drariza.common.UserDarkStatus#ADAPTER"
  )
  public final UserDarkStatus user_dark_status;

  public GetUserDarkRoomResponse(ErrNo err_no, String err_tips, UserDarkStatus user_dark_status) {
    this(err_no, err_tips, user_dark_status, ByteString.EMPTY);
  }

  /**
   * Field values are stored as given, including null; the Builder's defaults apply only when
   * building through it.
   */
  public GetUserDarkRoomResponse(ErrNo err_no, String err_tips, UserDarkStatus user_dark_status,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.user_dark_status = user_dark_status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.user_dark_status = user_dark_status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserDarkRoomResponse)) return false;
    GetUserDarkRoomResponse o = (GetUserDarkRoomResponse) other;
    // Compares unknown bytes first and then each field with null-tolerant Internal.equals. Two
    // responses with the same fields but different retained unknown data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(user_dark_status, o.user_dark_status);
  }

  @Override
  public int hashCode() {
    // Uses the inherited hashCode field as a cache, where 0 marks it as not yet computed. Fields
    // are folded in tag order with a multiplier of 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (user_dark_status != null ? user_dark_status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (user_dark_status != null) builder.append(", user_dark_status=").append(user_dark_status);
    return builder.replace(0, 2, "GetUserDarkRoomResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserDarkRoomResponse extends ProtoAdapter<GetUserDarkRoomResponse> {
    public ProtoAdapter_GetUserDarkRoomResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserDarkRoomResponse.class);
    }

    @Override
    public int encodedSize(GetUserDarkRoomResponse value) {
      // Each term must match the matching write in encode, so that the computed size equals the
      // bytes actually written.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserDarkStatus.ADAPTER.encodedSizeWithTag(3, value.user_dark_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserDarkRoomResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserDarkStatus.ADAPTER.encodeWithTag(writer, 3, value.user_dark_status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserDarkRoomResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // An ErrNo number with no matching constant throws EnumConstantNotFoundException. The
          // raw number is then stored as a varint unknown field under tag 1, and err_no keeps the
          // Builder default. For example, a wire value of 999 decodes with err_no SUCCESS and 999
          // kept in unknownFields.
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Later occurrences of tags 2 or 3 replace earlier ones, since the setters simply
          // assign.
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.user_dark_status(UserDarkStatus.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown fields collected by the reader are added after any unrecognised enum number that
      // was already added inside the loop.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserDarkRoomResponse redact(GetUserDarkRoomResponse value) {
      Builder builder = value.newBuilder();
      // Only the nested status is redacted. err_no and err_tips pass through unchanged, while the
      // unknown fields, including any retained unrecognised ErrNo numbers, are dropped.
      if (builder.user_dark_status != null) builder.user_dark_status = UserDarkStatus.ADAPTER.redact(builder.user_dark_status);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserDarkRoomResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserDarkStatus user_dark_status;

    public Builder() {
      // With these defaults, a decoded response with no tag 1 reports SUCCESS and one with no tag
      // 2 has empty tips. user_dark_status has no default and stays null when tag 3 is absent.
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

    public Builder user_dark_status(UserDarkStatus user_dark_status) {
      this.user_dark_status = user_dark_status;
      return this;
    }

    @Override
    public GetUserDarkRoomResponse build() {
      // Builds from whatever the fields hold, including null if a setter was given null.
      return new GetUserDarkRoomResponse(err_no, err_tips, user_dark_status, super.buildUnknownFields());
    }
  }
}
