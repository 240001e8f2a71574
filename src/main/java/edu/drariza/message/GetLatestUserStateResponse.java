package edu.drariza.message;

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
import edu.drariza.common.UserState;

import java.io.IOException;

import okio.ByteString;

/**
 * Reply to a latest-user-state request: an error code, a tip string and the state itself. Because
 * err_no defaults to SUCCESS, a reply that carries no tag 1 on the wire decodes as success.
 */
public final class GetLatestUserStateResponse extends AndroidMessage<GetLatestUserStateResponse, GetLatestUserStateResponse.Builder> {
  public static final ProtoAdapter<GetLatestUserStateResponse> ADAPTER = new ProtoAdapter_GetLatestUserStateResponse();

  public static final Parcelable.Creator<GetLatestUserStateResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * Tags 1 to 3 are the wire contract; renumbering any of them makes older readers place values
   * under the wrong field.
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
      adapter = "edu.drariza.common.UserState#ADAPTER"
  )
  public final UserState latest_user_state;

  public GetLatestUserStateResponse(ErrNo err_no, String err_tips, UserState latest_user_state) {
    this(err_no, err_tips, latest_user_state, ByteString.EMPTY);
  }

  /**
   * Values are stored exactly as passed, so this path can produce null fields; only the Builder
   * and decode fill in defaults.
   */
  public GetLatestUserStateResponse(ErrNo err_no, String err_tips, UserState latest_user_state,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.latest_user_state = latest_user_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.latest_user_state = latest_user_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetLatestUserStateResponse)) return false;
    GetLatestUserStateResponse o = (GetLatestUserStateResponse) other;
    // Unknown fields count toward equality, so two replies with identical known fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(latest_user_state, o.latest_user_state);
  }

  @Override
  public int hashCode() {
    // Zero means "not computed yet"; a message whose hash really is 0 is just recomputed on every
    // call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (latest_user_state != null ? latest_user_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (latest_user_state != null) builder.append(", latest_user_state=").append(latest_user_state);
    // Each present field adds a leading ", ", and the first two characters are replaced by the
    // class prefix; with every field null the result is "GetLatestUserStateResponse{}".
    return builder.replace(0, 2, "GetLatestUserStateResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetLatestUserStateResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserState latest_user_state;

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

    public Builder latest_user_state(UserState latest_user_state) {
      this.latest_user_state = latest_user_state;
      return this;
    }

    @Override
    public GetLatestUserStateResponse build() {
      return new GetLatestUserStateResponse(err_no, err_tips, latest_user_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetLatestUserStateResponse extends ProtoAdapter<GetLatestUserStateResponse> {
    public ProtoAdapter_GetLatestUserStateResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetLatestUserStateResponse.class);
    }

    @Override
    public int encodedSize(GetLatestUserStateResponse value) {
      // Must match encode below field for field, or the declared length will differ from the bytes
      // written.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserState.ADAPTER.encodedSizeWithTag(3, value.latest_user_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetLatestUserStateResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserState.ADAPTER.encodeWithTag(writer, 3, value.latest_user_state);
      // Unknown bytes are written after the known fields, so data from a peer with a newer schema
      // survives a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetLatestUserStateResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // If tag 3 appears more than once, each occurrence replaces the previous one, so the
          // last one read wins.
          case 3: builder.latest_user_state(UserState.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetLatestUserStateResponse redact(GetLatestUserStateResponse value) {
      Builder builder = value.newBuilder();
      // Only the nested state has its own redaction; err_no and err_tips pass through unchanged,
      // and unknown fields are dropped because their content cannot be inspected.
      if (builder.latest_user_state != null) builder.latest_user_state = UserState.ADAPTER.redact(builder.latest_user_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
