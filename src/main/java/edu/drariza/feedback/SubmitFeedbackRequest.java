/*
 * Carries a feedback submission made of an img string, a room id, a list of problem type ids, a
 * description and a nested CommonInfo, and converts it to and from protobuf bytes and Android
 * parcels. The Builder is filled either by the caller or by decode, which appends one id for each
 * tag-3 value and hands tag 5 to CommonInfo's adapter. build copies the id list into an
 * unmodifiable list, and newBuilder copies it back into a mutable one, so editing a builder's list
 * after build does not change the built message. redact passes the nested CommonInfo through its
 * own redaction.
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
import java.io.IOException;
import java.util.List;
import okio.ByteString;

public final class SubmitFeedbackRequest extends AndroidMessage<SubmitFeedbackRequest, SubmitFeedbackRequest.Builder> {
  /**
   * Shared adapter; it must be initialised before CREATOR reads it on the next line.
   */
  public static final ProtoAdapter<SubmitFeedbackRequest> ADAPTER = new ProtoAdapter_SubmitFeedbackRequest();

  public static final Parcelable.Creator<SubmitFeedbackRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are Builder defaults for the three strings; common_info has no default and stays null
   * unless it is set or decoded, and while it is null tag 5 is not written.
   */
  public static final String DEFAULT_IMG = "";
  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_PROBLEM_DESC = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String img;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Each int32 value read under tag 3 adds one id, keeping the input order and any duplicates.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> problem_type_id_list;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String problem_desc;

  /**
   * Nested message; equality, hashing and toString call into CommonInfo's own methods.
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.feedback.CommonInfo#ADAPTER"
  )
  public final CommonInfo common_info;

  public SubmitFeedbackRequest(String img, String room_id, List<Integer> problem_type_id_list, String problem_desc, CommonInfo common_info) {
    this(img, room_id, problem_type_id_list, problem_desc, common_info, ByteString.EMPTY);
  }

  public SubmitFeedbackRequest(String img, String room_id, List<Integer> problem_type_id_list, String problem_desc, CommonInfo common_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.img = img;
    this.room_id = room_id;
    // Stores an unmodifiable copy; the Wire helper rejects a null list or a null id rather than
    // storing it.
    this.problem_type_id_list = Internal.immutableCopyOf("problem_type_id_list", problem_type_id_list);
    this.problem_desc = problem_desc;
    this.common_info = common_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.img = img;
    builder.room_id = room_id;
    // A fresh mutable copy, so adding ids to the builder leaves this message unchanged.
    builder.problem_type_id_list = Internal.copyOf(problem_type_id_list);
    builder.problem_desc = problem_desc;
    builder.common_info = common_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitFeedbackRequest)) return false;
    SubmitFeedbackRequest o = (SubmitFeedbackRequest) other;
    // The id list is compared with List.equals, so order and duplicates matter: [1, 2] differs
    // from [2, 1].
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(img, o.img)
        && Internal.equals(room_id, o.room_id)
        && problem_type_id_list.equals(o.problem_type_id_list)
        && Internal.equals(problem_desc, o.problem_desc)
        && Internal.equals(common_info, o.common_info);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (img != null ? img.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      // The list hash depends on element order, which matches the equality rule above; the list is
      // never null after the constructor's copy, so no null check is needed.
      result = result * 37 + problem_type_id_list.hashCode();
      result = result * 37 + (problem_desc != null ? problem_desc.hashCode() : 0);
      result = result * 37 + (common_info != null ? common_info.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (img != null) builder.append(", img=").append(img);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // An empty id list is left out of the text, in the same way as a null scalar field.
    if (!problem_type_id_list.isEmpty()) builder.append(", problem_type_id_list=").append(problem_type_id_list);
    if (problem_desc != null) builder.append(", problem_desc=").append(problem_desc);
    if (common_info != null) builder.append(", common_info=").append(common_info);
    // Removes the ", " that starts the first appended field; for example, a message with only
    // room_id r and ids [4] set, and null elsewhere, gives SubmitFeedbackRequest{room_id=r,
    // problem_type_id_list=[4]}.
    return builder.replace(0, 2, "SubmitFeedbackRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitFeedbackRequest, Builder> {
    public String img;
    public String room_id;
    public List<Integer> problem_type_id_list;
    public String problem_desc;
    public CommonInfo common_info;

    public Builder() {
      img = DEFAULT_IMG;
      room_id = DEFAULT_ROOM_ID;
      // Starts empty and mutable, so decode can call add on it without going through a setter.
      problem_type_id_list = Internal.newMutableList();
      problem_desc = DEFAULT_PROBLEM_DESC;
    }

    public Builder img(String img) {
      this.img = img;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder problem_type_id_list(List<Integer> problem_type_id_list) {
      // Throws when the list or any element is null; the list itself is kept and is copied only
      // when build runs.
      Internal.checkElementsNotNull(problem_type_id_list);
      this.problem_type_id_list = problem_type_id_list;
      return this;
    }

    public Builder problem_desc(String problem_desc) {
      this.problem_desc = problem_desc;
      return this;
    }

    public Builder common_info(CommonInfo common_info) {
      this.common_info = common_info;
      return this;
    }

    @Override
    public SubmitFeedbackRequest build() {
      return new SubmitFeedbackRequest(img, room_id, problem_type_id_list, problem_desc, common_info, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitFeedbackRequest extends ProtoAdapter<SubmitFeedbackRequest> {

    public ProtoAdapter_SubmitFeedbackRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitFeedbackRequest.class);
    }

    @Override
    public int encodedSize(SubmitFeedbackRequest value) {
      // Adds each field's tagged size to the unknown bytes; a null common_info and an empty id
      // list each add 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.img)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.problem_type_id_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.problem_desc)
          + CommonInfo.ADAPTER.encodedSizeWithTag(5, value.common_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitFeedbackRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.img);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
      // Writes each id as its own tag-3 record, in list order.
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.problem_type_id_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.problem_desc);
      CommonInfo.ADAPTER.encodeWithTag(writer, 5, value.common_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitFeedbackRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.img(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // Appends instead of replacing, so three tag-3 values 5, 5 and 9 yield the list [5, 5,
          // 9].
          case 3: builder.problem_type_id_list.add(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.problem_desc(ProtoAdapter.STRING.decode(reader)); break;
          // CommonInfo's adapter reads the nested bytes; a second tag 5 replaces the first value
          // rather than merging with it.
          case 5: builder.common_info(CommonInfo.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are read past and kept as unknown bytes.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitFeedbackRequest redact(SubmitFeedbackRequest value) {
      Builder builder = value.newBuilder();
      // Redacts the nested message through its own adapter, skipping it when it is null, then
      // drops this message's unknown bytes; the strings and ids are kept.
      if (builder.common_info != null) builder.common_info = CommonInfo.ADAPTER.redact(builder.common_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
