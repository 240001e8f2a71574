/*
 * Holds a reply made of an error code, an error tip string and a list of ProblemType entries, and
 * converts it to and from protobuf bytes and Android parcels. The nested ProtoAdapter writes
 * fields 1 to 3 and then any unknown bytes. It reads a stream back by filling a Builder one tag at
 * a time and then building a new instance with final fields. newBuilder and build carry an
 * instance through a mutable Builder and back, and redact uses the same path.
 */
package edu.drariza.feedback;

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

public final class GetProblemTypeListResponse extends AndroidMessage<GetProblemTypeListResponse, GetProblemTypeListResponse.Builder> {
  /**
   * Shared adapter for parcelling, encoding and decoding; it must be initialised before CREATOR,
   * whose static initialiser on the next line reads it.
   */
  public static final ProtoAdapter<GetProblemTypeListResponse> ADAPTER = new ProtoAdapter_GetProblemTypeListResponse();

  public static final Parcelable.Creator<GetProblemTypeListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder constructor; the message constructors accept
   * null for these fields, and a null field is then left out of encoding and toString.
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
   * Repeated field: each tag-3 record in the input adds one entry, in the order it is read.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.feedback.ProblemType#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ProblemType> problem_type_list;

  public GetProblemTypeListResponse(ErrNo err_no, String err_tips, List<ProblemType> problem_type_list) {
    this(err_no, err_tips, problem_type_list, ByteString.EMPTY);
  }

  public GetProblemTypeListResponse(ErrNo err_no, String err_tips, List<ProblemType> problem_type_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Stores an unmodifiable copy, so later changes to the caller's list do not reach this
    // message; the Wire helper rejects a null list or a null element here.
    this.problem_type_list = Internal.immutableCopyOf("problem_type_list", problem_type_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Gives the builder its own mutable copy, so edits made before build leave this message's list
    // unchanged.
    builder.problem_type_list = Internal.copyOf(problem_type_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetProblemTypeListResponse)) return false;
    GetProblemTypeListResponse o = (GetProblemTypeListResponse) other;
    // Unknown fields count toward equality, so two replies that differ only in unrecognised bytes
    // are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && problem_type_list.equals(o.problem_type_list);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the superclass field, where 0 means not yet computed, so a hash that
    // really is 0 is recomputed on each call. Each step is previous * 37 + field hash, with 0 for
    // a null field; for example, an unknown hash of 0 and an err_no hash of 5 give 5 after the
    // first step.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + problem_type_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!problem_type_list.isEmpty()) builder.append(", problem_type_list=").append(problem_type_list);
    // Each present field is prefixed with ", ", so the first two characters are replaced with the
    // class name and brace; with no fields, the empty buffer yields GetProblemTypeListResponse{}.
    return builder.replace(0, 2, "GetProblemTypeListResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetProblemTypeListResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public List<ProblemType> problem_type_list;

    /**
     * Starts err_no at SUCCESS, err_tips at the empty string and the list empty and mutable, so
     * decode can append to the list directly.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      problem_type_list = Internal.newMutableList();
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
     * Throws if the list or any element is null, then keeps the caller's list itself rather than a
     * copy; build makes the copy.
     */
    public Builder problem_type_list(List<ProblemType> problem_type_list) {
      Internal.checkElementsNotNull(problem_type_list);
      this.problem_type_list = problem_type_list;
      return this;
    }

    @Override
    public GetProblemTypeListResponse build() {
      return new GetProblemTypeListResponse(err_no, err_tips, problem_type_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetProblemTypeListResponse extends ProtoAdapter<GetProblemTypeListResponse> {

    public ProtoAdapter_GetProblemTypeListResponse() {
      // Length-delimited, so when nested as a field the encoded message is prefixed by its byte
      // length.
      super(FieldEncoding.LENGTH_DELIMITED, GetProblemTypeListResponse.class);
    }

    /**
     * Must match encode exactly: it adds each field's tagged size to the raw unknown bytes, and a
     * null field adds nothing.
     */
    @Override
    public int encodedSize(GetProblemTypeListResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProblemType.ADAPTER.asRepeated().encodedSizeWithTag(3, value.problem_type_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetProblemTypeListResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProblemType.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.problem_type_list);
      // The unknown bytes kept from decoding are written after the known fields, so fields this
      // class does not know survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetProblemTypeListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; tags may arrive in any order, and a later
      // scalar value replaces an earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error code number with no matching ErrNo constant is kept as a varint unknown
              // field instead of failing, and err_no keeps its SUCCESS default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.problem_type_list.add(ProblemType.ADAPTER.decode(reader)); break;
          default: {
            // Skips a field with an unrecognised tag and records it, so it is returned with the
            // unknown fields below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must run after the loop with the token from beginMessage; it closes this message in the
      // reader and returns the bytes recorded for unknown tags.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetProblemTypeListResponse redact(GetProblemTypeListResponse value) {
      Builder builder = value.newBuilder();
      // Each nested ProblemType goes through its own adapter's redact, and the unknown bytes are
      // then dropped; err_no and err_tips are kept unchanged.
      Internal.redactElements(builder.problem_type_list, ProblemType.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
