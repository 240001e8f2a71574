/*
 * Represents an immutable protobuf response holding an ErrNo code, an error text and a nested
 * GroupState message. decode fills a Builder whose err_no and err_tips start at DEFAULT_ERR_NO and
 * DEFAULT_ERR_TIPS, while group_state has no default and stays null when tag 3 is absent. The
 * nested GroupState is sized, encoded, decoded and redacted through its own ADAPTER, so its wire
 * form follows that class.
 */
package edu.drariza.common;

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

public final class GetGroupStateResponse extends AndroidMessage<GetGroupStateResponse, GetGroupStateResponse.Builder> {
  public static final ProtoAdapter<GetGroupStateResponse> ADAPTER = new ProtoAdapter_GetGroupStateResponse();

  public static final Parcelable.Creator<GetGroupStateResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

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
      adapter = "edu.drariza.common.GroupState#ADAPTER"
  )
  public final GroupState group_state;

  public GetGroupStateResponse(ErrNo err_no, String err_tips, GroupState group_state) {
    this(err_no, err_tips, group_state, ByteString.EMPTY);
  }

  /**
   * Stores values as passed, including null; group_state is held by reference.
   */
  public GetGroupStateResponse(ErrNo err_no, String err_tips, GroupState group_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.group_state = group_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.group_state = group_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetGroupStateResponse)) return false;
    GetGroupStateResponse o = (GetGroupStateResponse) other;
    // Unknown fields and all three fields must match; group_state is compared with its own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(group_state, o.group_state);
  }

  @Override
  public int hashCode() {
    // Caches the combined hash in super.hashCode, with 0 as not yet computed; group_state
    // contributes its own hashCode.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (group_state != null ? group_state.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (group_state != null) builder.append(", group_state=").append(group_state);
    return builder.replace(0, 2, "GetGroupStateResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetGroupStateResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;

    /**
     * Unlike the other fields it gets no default in the constructor, so build yields null here
     * unless group_state was set or tag 3 was read.
     */
    public GroupState group_state;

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

    public Builder group_state(GroupState group_state) {
      this.group_state = group_state;
      return this;
    }

    @Override
    public GetGroupStateResponse build() {
      return new GetGroupStateResponse(err_no, err_tips, group_state, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetGroupStateResponse extends ProtoAdapter<GetGroupStateResponse> {

    public ProtoAdapter_GetGroupStateResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetGroupStateResponse.class);
    }

    @Override
    public int encodedSize(GetGroupStateResponse value) {
      // err_no is sized as a key plus the varint of its number, group_state as a key, a length
      // prefix and the size GroupState.ADAPTER reports; keep in step with encode.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + GroupState.ADAPTER.encodedSizeWithTag(3, value.group_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetGroupStateResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      GroupState.ADAPTER.encodeWithTag(writer, 3, value.group_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetGroupStateResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An err_no number outside ErrNo's constants throws; the raw value is kept as a
              // varint unknown field and err_no stays DEFAULT_ERR_NO, so an unrecognized code
              // reads back as ErrNo.SUCCESS.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 occurrence replaces group_state with the newly decoded value rather than
          // merging.
          case 3: builder.group_state(GroupState.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the message opened by beginMessage and attaches the tags skipped by
      // readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetGroupStateResponse redact(GetGroupStateResponse value) {
      Builder builder = value.newBuilder();
      // Redacts the nested message through its own adapter before dropping this message's unknown
      // fields; a null group_state is left null.
      if (builder.group_state != null) builder.group_state = GroupState.ADAPTER.redact(builder.group_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
