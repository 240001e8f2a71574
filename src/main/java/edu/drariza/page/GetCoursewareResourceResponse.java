/*
 * Represents a reply with an ErrNo code, an error text and a repeated list of Courseware messages,
 * as a Wire protobuf message with a Builder and a binary adapter. A caller either builds it
 * through the Builder, whose defaults are ErrNo.SUCCESS, the empty default text and an empty list,
 * or gets it from ADAPTER.decode. newBuilder copies a message back into a Builder for changes.
 * Encoding writes fields 1 to 3 in tag order and then the unknown bytes. Decoding accepts the
 * fields in any order, appends each courseware entry it meets, and keeps unrecognised enum numbers
 * as unknown fields rather than failing.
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

public final class GetCoursewareResourceResponse extends AndroidMessage<GetCoursewareResourceResponse, GetCoursewareResourceResponse.Builder> {
  /**
   * Declared ahead of CREATOR because CREATOR is built from it during static initialization, which
   * runs in textual order.
   */
  public static final ProtoAdapter<GetCoursewareResourceResponse> ADAPTER = new ProtoAdapter_GetCoursewareResourceResponse();

  public static final Parcelable.Creator<GetCoursewareResourceResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Default err_no for a new Builder, so a decoded reply without tag 1 reads as SUCCESS rather
   * than null.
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
      adapter = "edu.drariza.page.Courseware#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Courseware> courseware_list;

  public GetCoursewareResourceResponse(ErrNo err_no, String err_tips, List<Courseware> courseware_list) {
    this(err_no, err_tips, courseware_list, ByteString.EMPTY);
  }

  public GetCoursewareResourceResponse(ErrNo err_no, String err_tips, List<Courseware> courseware_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The list is stored as an unmodifiable copy; err_no and err_tips are kept as passed, null
    // included.
    this.courseware_list = Internal.immutableCopyOf("courseware_list", courseware_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // A mutable copy, so the builder can add to the list without changing this message.
    builder.courseware_list = Internal.copyOf(courseware_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetCoursewareResourceResponse)) return false;
    GetCoursewareResourceResponse o = (GetCoursewareResourceResponse) other;
    // All three fields and the unknown bytes must match. List order matters, since List.equals
    // compares element by element.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && courseware_list.equals(o.courseware_list);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field's hash, or 0 for null, is added after the running value is multiplied by 37, so
      // the order of the fields affects the result.
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + courseware_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // Null scalars and an empty list are omitted. Each printed part begins with ", ", which the
    // replace below turns into the class-name prefix.
    if (!courseware_list.isEmpty()) builder.append(", courseware_list=").append(courseware_list);
    return builder.replace(0, 2, "GetCoursewareResourceResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetCoursewareResourceResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public List<Courseware> courseware_list;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      // decode appends Courseware entries straight into this list, so it has to start out mutable.
      courseware_list = Internal.newMutableList();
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
      // Null entries are rejected before the list is stored; the list is held by reference until
      // build copies it.
      Internal.checkElementsNotNull(courseware_list);
      this.courseware_list = courseware_list;
      return this;
    }

    @Override
    public GetCoursewareResourceResponse build() {
      return new GetCoursewareResourceResponse(err_no, err_tips, courseware_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetCoursewareResourceResponse extends ProtoAdapter<GetCoursewareResourceResponse> {

    public ProtoAdapter_GetCoursewareResourceResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetCoursewareResourceResponse.class);
    }

    @Override
    public int encodedSize(GetCoursewareResourceResponse value) {
      // Null scalars and an empty list add no bytes. asRepeated sizes one tag-3 record per
      // Courseware, each with its own key and length prefix.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + Courseware.ADAPTER.asRepeated().encodedSizeWithTag(3, value.courseware_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetCoursewareResourceResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      Courseware.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.courseware_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetCoursewareResourceResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number that matches no ErrNo constant throws EnumConstantNotFoundException; it
              // is caught so decoding can go on.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Stores the raw number as an unknown varint under tag 1, so re-encoding still
              // carries it while err_no keeps its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record is one Courseware and is appended, so list order follows the order
          // in the input.
          case 3: builder.courseware_list.add(Courseware.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetCoursewareResourceResponse redact(GetCoursewareResourceResponse value) {
      Builder builder = value.newBuilder();
      // Each Courseware is replaced by its adapter's redacted form; err_no and err_tips are kept
      // and the unknown bytes are dropped.
      Internal.redactElements(builder.courseware_list, Courseware.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
