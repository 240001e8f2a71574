/*
 * Holds the reply to a room courseware query: an ErrNo result code, a tips string, a list of
 * Courseware entries and one courseware id marked as default. The message is immutable and its
 * list is an unmodifiable copy. Edits go through newBuilder, which copies the fields into a
 * mutable Builder, and build, which copies them back. The nested adapter encodes tags 1 to 4 in
 * order followed by unrecognised bytes, and it decodes by filling a fresh Builder and appending
 * each tag 3 record to the list. Enum numbers that ErrNo does not define are kept as unknown
 * fields and do not fail the decode.
 */
package edu.drariza.page;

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

public final class GetRoomCoursewareResponse extends AndroidMessage<GetRoomCoursewareResponse, GetRoomCoursewareResponse.Builder> {
  public static final ProtoAdapter<GetRoomCoursewareResponse> ADAPTER = new ProtoAdapter_GetRoomCoursewareResponse();

  public static final Parcelable.Creator<GetRoomCoursewareResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Because the Builder starts err_no at SUCCESS, a decoded response that lacks tag 1 reads as a
   * success.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  public static final String DEFAULT_DEFAULT_COURSEWARE_ID = "";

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
   * Each element travels as its own tag 3 record holding a nested Courseware message.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.Courseware#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Courseware> courseware_list;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String default_courseware_id;

  public GetRoomCoursewareResponse(ErrNo err_no, String err_tips, List<Courseware> courseware_list, String default_courseware_id) {
    this(err_no, err_tips, courseware_list, default_courseware_id, ByteString.EMPTY);
  }

  public GetRoomCoursewareResponse(ErrNo err_no, String err_tips, List<Courseware> courseware_list, String default_courseware_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The list is copied into an unmodifiable one, so later changes to a Builder's list do not
    // reach a built response; a null list or null element is rejected here.
    this.courseware_list = Internal.immutableCopyOf("courseware_list", courseware_list);
    this.default_courseware_id = default_courseware_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The new Builder gets its own mutable copy, so adding to it leaves this response unchanged.
    builder.courseware_list = Internal.copyOf(courseware_list);
    builder.default_courseware_id = default_courseware_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetRoomCoursewareResponse)) return false;
    GetRoomCoursewareResponse o = (GetRoomCoursewareResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && courseware_list.equals(o.courseware_list)
        && Internal.equals(default_courseware_id, o.default_courseware_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + courseware_list.hashCode();
      result = result * 37 + (default_courseware_id != null ? default_courseware_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // An empty list is left out of the text, the same way null scalars are.
    if (!courseware_list.isEmpty()) builder.append(", courseware_list=").append(courseware_list);
    if (default_courseware_id != null) builder.append(", default_courseware_id=").append(default_courseware_id);
    return builder.replace(0, 2, "GetRoomCoursewareResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetRoomCoursewareResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public List<Courseware> courseware_list;
    public String default_courseware_id;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      courseware_list = Internal.newMutableList();
      default_courseware_id = DEFAULT_DEFAULT_COURSEWARE_ID;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder courseware_list(List<Courseware> courseware_list) {
      // Null elements are rejected, but the list itself is stored as given, so later changes by
      // the caller show up until build copies it.
      Internal.checkElementsNotNull(courseware_list);
      this.courseware_list = courseware_list;
      return this;
    }

    public Builder default_courseware_id(String default_courseware_id) {
      this.default_courseware_id = default_courseware_id;
      return this;
    }

    @Override
    public GetRoomCoursewareResponse build() {
      return new GetRoomCoursewareResponse(err_no, err_tips, courseware_list, default_courseware_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetRoomCoursewareResponse extends ProtoAdapter<GetRoomCoursewareResponse> {

    public ProtoAdapter_GetRoomCoursewareResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetRoomCoursewareResponse.class);
    }

    @Override
    public int encodedSize(GetRoomCoursewareResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + Courseware.ADAPTER.asRepeated().encodedSizeWithTag(3, value.courseware_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.default_courseware_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetRoomCoursewareResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      Courseware.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.courseware_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.default_courseware_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetRoomCoursewareResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // For a number that ErrNo does not define, decode throws
              // EnumConstantNotFoundException instead of returning a constant.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is saved as an unknown varint under tag 1 while err_no keeps
              // SUCCESS; for example, an undefined value 42 leaves err_no at SUCCESS, and 42 is
              // written out again through unknownFields on encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 3 record is appended, so two records give two Courseware entries in arrival
          // order.
          case 3: builder.courseware_list.add(Courseware.ADAPTER.decode(reader)); break;
          case 4: builder.default_courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetRoomCoursewareResponse redact(GetRoomCoursewareResponse value) {
      Builder builder = value.newBuilder();
      // Each Courseware is replaced by its own adapter's redacted form, and then this message's
      // unknown bytes are cleared; the scalar fields are kept.
      Internal.redactElements(builder.courseware_list, Courseware.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
