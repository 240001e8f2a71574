/*
 * Holds the reply to a user-info request as an immutable protobuf message: an error code, error
 * text and a map from string keys to UserInfo values. A Builder gathers values and build() passes
 * them to the full constructor, which freezes the map. ProtoAdapter_GetUserInfoResponse encodes
 * the three tags in order, followed by any kept unknown fields, and decodes by filling a Builder
 * tag by tag. CREATOR reuses that adapter for Android parcelling.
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
import java.util.Map;
import okio.ByteString;

public final class GetUserInfoResponse extends AndroidMessage<GetUserInfoResponse, GetUserInfoResponse.Builder> {
  /**
   * Must stay declared before CREATOR, which reads it during static initialization.
   */
  public static final ProtoAdapter<GetUserInfoResponse> ADAPTER = new ProtoAdapter_GetUserInfoResponse();

  public static final Parcelable.Creator<GetUserInfoResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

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
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.room.UserInfo#ADAPTER"
  )
  public final Map<String, UserInfo> user_info;

  public GetUserInfoResponse(ErrNo err_no, String err_tips, Map<String, UserInfo> user_info) {
    this(err_no, err_tips, user_info, ByteString.EMPTY);
  }

  /**
   * Full constructor used by build() and so by decode; unknownFields keeps bytes of unrecognised
   * tags for re-encoding.
   */
  public GetUserInfoResponse(ErrNo err_no, String err_tips, Map<String, UserInfo> user_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Stored as an immutable copy; equals, hashCode and toString use it without a null check, so
    // it must never be null.
    this.user_info = Internal.immutableCopyOf("user_info", user_info);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.user_info = Internal.copyOf(user_info);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserInfoResponse)) return false;
    GetUserInfoResponse o = (GetUserInfoResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && user_info.equals(o.user_info);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field, where 0 means not yet computed. For example, an unknown-field
    // hash of 1, null err_no and err_tips, and an empty map (hash 0) give ((1 * 37 + 0) * 37 + 0)
    // * 37 + 0 = 50653.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + user_info.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Null fields and an empty map are skipped, and replace turns the leading ", " into the class
    // prefix; with nothing set the result is "GetUserInfoResponse{}".
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!user_info.isEmpty()) builder.append(", user_info=").append(user_info);
    return builder.replace(0, 2, "GetUserInfoResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserInfoResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    /**
     * Initialised at declaration rather than in the constructor. decode calls putAll on it
     * directly, so it has to start non-null.
     */
    public Map<String, UserInfo> user_info = Internal.newMutableMap();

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

    /**
     * Checks the entries for nulls, then keeps the caller's map itself until build() copies it.
     */
    public Builder user_info(Map<String, UserInfo> user_info) {
      Internal.checkElementsNotNull(user_info);
      this.user_info = user_info;
      return this;
    }

    @Override
    public GetUserInfoResponse build() {
      return new GetUserInfoResponse(err_no, err_tips, user_info, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserInfoResponse extends ProtoAdapter<GetUserInfoResponse> {
    /**
     * Map adapter that writes each entry as a separate tag 3 record with a string key and a
     * UserInfo value. It shares its name with the message field but is the adapter, not the data.
     */
    private final ProtoAdapter<Map<String, UserInfo>> user_info = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserInfo.ADAPTER);


    public ProtoAdapter_GetUserInfoResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserInfoResponse.class);
    }

    @Override
    public int encodedSize(GetUserInfoResponse value) {
      // Must equal the bytes encode writes, unknown fields included, since the size serves as the
      // length prefix when this message is nested.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + user_info.encodedSizeWithTag(3, value.user_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserInfoResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      user_info.encodeWithTag(writer, 3, value.user_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserInfoResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An unknown ErrNo number is kept as a varint unknown field under tag 1 instead of
              // failing the decode.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 3 record carries one entry; putAll merges it, so a duplicate key keeps the
          // later UserInfo.
          case 3: builder.user_info.putAll(user_info.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserInfoResponse redact(GetUserInfoResponse value) {
      // Works on the builder's own copy of the map, so redacting each UserInfo value in place
      // leaves the original message untouched. err_no and err_tips pass through unchanged, and
      // unknown fields are dropped.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.user_info, UserInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
