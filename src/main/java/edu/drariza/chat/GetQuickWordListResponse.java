/*
 * Holds the reply to a quick word list request as an immutable protobuf message that can also be
 * parcelled: an error code, an error tip string and the list of quick words. Builder starts from
 * success, empty tips and an empty list. The nested adapter encodes tags 1 to 3 plus unknown
 * bytes, and decoding keeps any unrecognised error code rather than failing. Callers presumably
 * check err_no before relying on quick_word_list, although nothing here enforces that.
 */
package edu.drariza.chat;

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

public final class GetQuickWordListResponse extends AndroidMessage<GetQuickWordListResponse, GetQuickWordListResponse.Builder> {
  public static final ProtoAdapter<GetQuickWordListResponse> ADAPTER = new ProtoAdapter_GetQuickWordListResponse();

  public static final Parcelable.Creator<GetQuickWordListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the Builder's starting value, so a reply built without setting err_no reports SUCCESS.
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

  /**
   * Each tag 3 on the wire adds one QuickWord, and the list is never null in a built message.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.chat.QuickWord#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<QuickWord> quick_word_list;

  public GetQuickWordListResponse(ErrNo err_no, String err_tips, List<QuickWord> quick_word_list) {
    this(err_no, err_tips, quick_word_list, ByteString.EMPTY);
  }

  /**
   * err_no and err_tips may be null. quick_word_list must be non-null with no null elements,
   * because it is frozen into an immutable copy.
   */
  public GetQuickWordListResponse(ErrNo err_no, String err_tips, List<QuickWord> quick_word_list,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.quick_word_list = Internal.immutableCopyOf("quick_word_list", quick_word_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // A mutable copy, so builder edits leave this response unchanged.
    builder.quick_word_list = Internal.copyOf(quick_word_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetQuickWordListResponse)) return false;
    GetQuickWordListResponse o = (GetQuickWordListResponse) other;
    // Compares unknown fields first, then every known field. The list comparison is element by
    // element, in order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && quick_word_list.equals(o.quick_word_list);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means the hash has not been computed yet, so a true hash of 0 is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + quick_word_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!quick_word_list.isEmpty()) builder.append(", quick_word_list=").append(quick_word_list);
    // Leaves out null fields and an empty list. Only err_no set to SUCCESS gives
    // "GetQuickWordListResponse{err_no=SUCCESS}".
    return builder.replace(0, 2, "GetQuickWordListResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetQuickWordListResponse extends ProtoAdapter<GetQuickWordListResponse> {
    public ProtoAdapter_GetQuickWordListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetQuickWordListResponse.class);
    }

    @Override
    public int encodedSize(GetQuickWordListResponse value) {
      // A null err_no or err_tips and an empty list add nothing. The sum must equal what encode
      // writes, since it is used as the length prefix when this message is nested.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + QuickWord.ADAPTER.asRepeated().encodedSizeWithTag(3, value.quick_word_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetQuickWordListResponse value) throws IOException {
      // Writes tags in ascending order with the unknown bytes last, matching the size computed
      // above.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      QuickWord.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.quick_word_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetQuickWordListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error number this enum does not define is kept as a varint unknown field under
              // tag 1, and err_no stays at SUCCESS. Callers may therefore see SUCCESS for a reply
              // whose real code was unrecognised.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Decodes one QuickWord per occurrence and appends it, keeping wire order.
          case 3: builder.quick_word_list.add(QuickWord.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are kept by the reader and gathered when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetQuickWordListResponse redact(GetQuickWordListResponse value) {
      Builder builder = value.newBuilder();
      // Redacts each QuickWord in the copied list through its own adapter. err_no and err_tips are
      // kept, and unknown fields are dropped.
      Internal.redactElements(builder.quick_word_list, QuickWord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetQuickWordListResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<QuickWord> quick_word_list;

    /**
     * Defaults give a successful, empty reply if nothing else is set.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      quick_word_list = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder quick_word_list(List<QuickWord> quick_word_list) {
      // Throws on any null element. The list is kept by reference, not copied, until build.
      Internal.checkElementsNotNull(quick_word_list);
      this.quick_word_list = quick_word_list;
      return this;
    }

    @Override
    public GetQuickWordListResponse build() {
      // build is where the list gets frozen and the builder's unknown fields are attached.
      return new GetQuickWordListResponse(err_no, err_tips, quick_word_list, super.buildUnknownFields());
    }
  }
}
