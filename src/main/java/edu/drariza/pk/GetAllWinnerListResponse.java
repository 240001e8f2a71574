/*
 * Wire protobuf reply carrying an ErrNo status (tag 1), a tip string (tag 2) and a repeated list
 * of strings (tag 3), as an immutable, Parcelable value. ADAPTER encodes the fields in tag order,
 * then the stored unknown-field bytes. It decodes by filling a fresh Builder and calling build.
 * The list is made immutable when a message is built and copied back to a mutable list by
 * newBuilder, so edits to a builder do not reach a built message.
 */
package edu.drariza.pk;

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
import java.util.List;

import okio.ByteString;

public final class GetAllWinnerListResponse extends AndroidMessage<GetAllWinnerListResponse, GetAllWinnerListResponse.Builder> {
  public static final ProtoAdapter<GetAllWinnerListResponse> ADAPTER = new ProtoAdapter_GetAllWinnerListResponse();

  public static final Parcelable.Creator<GetAllWinnerListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts from these defaults, but the constructors do not apply them: a null err_no or
   * err_tips stays null and is skipped by encoding and toString.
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
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> winner_list;

  public GetAllWinnerListResponse(ErrNo err_no, String err_tips, List<String> winner_list) {
    this(err_no, err_tips, winner_list, ByteString.EMPTY);
  }

  public GetAllWinnerListResponse(ErrNo err_no, String err_tips, List<String> winner_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // immutableCopyOf gets the field name for its error message; because of the copy, later
    // changes to the caller's list do not alter this message.
    this.winner_list = Internal.immutableCopyOf("winner_list", winner_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // copyOf gives the builder its own mutable list, so adding to it leaves this message's list
    // untouched.
    builder.winner_list = Internal.copyOf(winner_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetAllWinnerListResponse)) return false;
    GetAllWinnerListResponse o = (GetAllWinnerListResponse) other;
    // List equality is element by element in order, so the same names in a different order make
    // the responses unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && winner_list.equals(o.winner_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      // winner_list is never null once the constructor has run, so it is hashed with no null
      // check; an empty list still adds its own hash.
      result = result * 37 + winner_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // An empty list is left out, so SUCCESS, "" and no winners print as
    // "GetAllWinnerListResponse{err_no=SUCCESS, err_tips=}".
    if (!winner_list.isEmpty()) builder.append(", winner_list=").append(winner_list);
    return builder.replace(0, 2, "GetAllWinnerListResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetAllWinnerListResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<String> winner_list;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      // The list starts mutable because decode appends to it directly, once for each tag 3.
      winner_list = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder winner_list(List<String> winner_list) {
      // This rejects a list that holds a null element. The list itself is stored, not copied,
      // until build makes the immutable copy.
      Internal.checkElementsNotNull(winner_list);
      this.winner_list = winner_list;
      return this;
    }

    @Override
    public GetAllWinnerListResponse build() {
      return new GetAllWinnerListResponse(err_no, err_tips, winner_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetAllWinnerListResponse extends ProtoAdapter<GetAllWinnerListResponse> {
    public ProtoAdapter_GetAllWinnerListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetAllWinnerListResponse.class);
    }

    @Override
    public int encodedSize(GetAllWinnerListResponse value) {
      // The repeated size counts a tag plus a length-prefixed string for each element; the total
      // has to match what encode writes below.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.winner_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetAllWinnerListResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.winner_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetAllWinnerListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A number ErrNo has no constant for, say 99, lands in the catch and is kept as an
            // unknown tag-1 varint 99. err_no keeps its current value (SUCCESS if unset), and
            // re-encoding still writes 99.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each occurrence of tag 3 appends one element, so the input order sets the list order.
          case 3: builder.winner_list.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetAllWinnerListResponse redact(GetAllWinnerListResponse value) {
      // Only the unknown fields are cleared; err_no, err_tips and winner_list are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
