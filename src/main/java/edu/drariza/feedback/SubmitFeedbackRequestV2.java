/*
 * Holds one feedback submission as an immutable protobuf message built with the Wire library,
 * which can also be passed between Android components as a Parcelable. Callers fill a Builder,
 * whose constructor presets zero or empty values and fresh mutable lists, and then call build(),
 * which copies the three repeated lists into immutable ones. ADAPTER writes tags 1 to 10 in order
 * and then any unknown bytes, and it reads them back into a fresh Builder, so absent fields keep
 * the Builder presets. newBuilder() turns a message back into a Builder for edits, and redact()
 * drops unknown fields and redacts the nested common_info.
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

public final class SubmitFeedbackRequestV2 extends AndroidMessage<SubmitFeedbackRequestV2, SubmitFeedbackRequestV2.Builder> {
  /**
   * The single codec for this message, which the constructors, the field annotations and CREATOR
   * all refer to; static fields initialize in textual order, so it must stay declared above
   * CREATOR.
   */
  public static final ProtoAdapter<SubmitFeedbackRequestV2> ADAPTER = new ProtoAdapter_SubmitFeedbackRequestV2();

  /**
   * Parceling goes through ADAPTER's encode and decode, so a Parcel round trip keeps exactly what
   * the protobuf encoding keeps, unknown fields included.
   */
  public static final Parcelable.Creator<SubmitFeedbackRequestV2> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the Builder uses these presets; because encodeWithTag skips only null values, a built
   * message writes app_id 0 and the empty strings explicitly instead of leaving them out.
   */
  public static final Integer DEFAULT_APP_ID = 0;
  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_PROBLEM_DESC = "";
  public static final String DEFAULT_RECORD_URL = "";
  public static final String DEFAULT_EXTRA_INFO = "";
  public static final UploadSourceType DEFAULT_UPLOAD_SOURCE_TYPE = UploadSourceType.UploadSourceTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer app_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Repeated field: decode appends every tag 3 value in the order read; the constructor's copy
   * leaves it non-null, which lets equals, hashCode and toString use it without a null check.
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

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> img_url;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> log_url;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String record_url;

  /**
   * The Builder gives this no preset, so it stays null unless set and is then left out of the
   * encoding.
   */
  @WireField(
      tag = 8,
      adapter = "edu.drariza.feedback.CommonInfo#ADAPTER"
  )
  public final CommonInfo common_info;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extra_info;

  /**
   * An unrecognized enum number on the wire is not stored here; decode keeps the raw number as an
   * unknown tag 10 field, and this field keeps the Builder preset.
   */
  @WireField(
      tag = 10,
      adapter = "edu.drariza.feedback.UploadSourceType#ADAPTER"
  )
  public final UploadSourceType upload_source_type;

  public SubmitFeedbackRequestV2(Integer app_id, String room_id, List<Integer> problem_type_id_list, String problem_desc, List<String> img_url, List<String> log_url, String record_url, CommonInfo common_info, String extra_info, UploadSourceType upload_source_type) {
    // Shortcut for a message with no unknown fields.
    this(app_id, room_id, problem_type_id_list, problem_desc, img_url, log_url, record_url, common_info, extra_info, upload_source_type, ByteString.EMPTY);
  }

  /**
   * The lists go into immutable copies, so later changes to the caller's or the Builder's lists do
   * not reach this message; every other argument is stored as given, null included.
   */
  public SubmitFeedbackRequestV2(Integer app_id, String room_id, List<Integer> problem_type_id_list, String problem_desc, List<String> img_url, List<String> log_url, String record_url, CommonInfo common_info, String extra_info, UploadSourceType upload_source_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
    this.room_id = room_id;
    this.problem_type_id_list = Internal.immutableCopyOf("problem_type_id_list", problem_type_id_list);
    this.problem_desc = problem_desc;
    this.img_url = Internal.immutableCopyOf("img_url", img_url);
    this.log_url = Internal.immutableCopyOf("log_url", log_url);
    this.record_url = record_url;
    this.common_info = common_info;
    this.extra_info = extra_info;
    this.upload_source_type = upload_source_type;
  }

  /**
   * The lists come back as mutable copies, so Builder edits leave this message's immutable lists
   * untouched, and the unknown fields are carried over, so build() on an unchanged Builder equals
   * this message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.room_id = room_id;
    builder.problem_type_id_list = Internal.copyOf(problem_type_id_list);
    builder.problem_desc = problem_desc;
    builder.img_url = Internal.copyOf(img_url);
    builder.log_url = Internal.copyOf(log_url);
    builder.record_url = record_url;
    builder.common_info = common_info;
    builder.extra_info = extra_info;
    builder.upload_source_type = upload_source_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitFeedbackRequestV2)) return false;
    SubmitFeedbackRequestV2 o = (SubmitFeedbackRequestV2) other;
    // Unknown fields take part, so two messages with the same known fields but different unknown
    // bytes are unequal; lists are compared directly because they are never null here.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(room_id, o.room_id)
        && problem_type_id_list.equals(o.problem_type_id_list)
        && Internal.equals(problem_desc, o.problem_desc)
        && img_url.equals(o.img_url)
        && log_url.equals(o.log_url)
        && Internal.equals(record_url, o.record_url)
        && Internal.equals(common_info, o.common_info)
        && Internal.equals(extra_info, o.extra_info)
        && Internal.equals(upload_source_type, o.upload_source_type);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, with 0 meaning not yet computed; a message whose hash
    // really is 0 gets recomputed on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0; with
      // an unknown-field hash U and app_id 5, the value after this line is U*37+5.
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + problem_type_id_list.hashCode();
      result = result * 37 + (problem_desc != null ? problem_desc.hashCode() : 0);
      result = result * 37 + img_url.hashCode();
      result = result * 37 + log_url.hashCode();
      result = result * 37 + (record_url != null ? record_url.hashCode() : 0);
      result = result * 37 + (common_info != null ? common_info.hashCode() : 0);
      result = result * 37 + (extra_info != null ? extra_info.hashCode() : 0);
      result = result * 37 + (upload_source_type != null ? upload_source_type.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Null fields and empty lists are skipped, and each part starts with ", ", so with only app_id
    // 5 set the result is SubmitFeedbackRequestV2{app_id=5}.
    StringBuilder builder = new StringBuilder();
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (!problem_type_id_list.isEmpty()) builder.append(", problem_type_id_list=").append(problem_type_id_list);
    if (problem_desc != null) builder.append(", problem_desc=").append(problem_desc);
    if (!img_url.isEmpty()) builder.append(", img_url=").append(img_url);
    if (!log_url.isEmpty()) builder.append(", log_url=").append(log_url);
    if (record_url != null) builder.append(", record_url=").append(record_url);
    if (common_info != null) builder.append(", common_info=").append(common_info);
    if (extra_info != null) builder.append(", extra_info=").append(extra_info);
    if (upload_source_type != null) builder.append(", upload_source_type=").append(upload_source_type);
    // Swaps the leading ", " for the class name; if nothing was appended, StringBuilder.replace
    // clamps the end index on the empty buffer and the result is SubmitFeedbackRequestV2{}.
    return builder.replace(0, 2, "SubmitFeedbackRequestV2{").append('}').toString();
  }

  /**
   * Mutable staging area; assigning the public fields directly skips the null-element check that
   * the list setters make.
   */
  public static final class Builder extends Message.Builder<SubmitFeedbackRequestV2, Builder> {
    public Integer app_id;
    public String room_id;
    public List<Integer> problem_type_id_list;
    public String problem_desc;
    public List<String> img_url;
    public List<String> log_url;
    public String record_url;
    public CommonInfo common_info;
    public String extra_info;
    public UploadSourceType upload_source_type;

    /**
     * common_info is the only field left null here.
     */
    public Builder() {
      app_id = DEFAULT_APP_ID;
      room_id = DEFAULT_ROOM_ID;
      problem_type_id_list = Internal.newMutableList();
      problem_desc = DEFAULT_PROBLEM_DESC;
      img_url = Internal.newMutableList();
      log_url = Internal.newMutableList();
      record_url = DEFAULT_RECORD_URL;
      extra_info = DEFAULT_EXTRA_INFO;
      upload_source_type = DEFAULT_UPLOAD_SOURCE_TYPE;
    }

    public Builder app_id(Integer app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * Internal.checkElementsNotNull fails on null elements, and then the caller's own list is
     * kept; the copy happens only in build(), so changes made to that list before build() show up
     * in the message.
     */
    public Builder problem_type_id_list(List<Integer> problem_type_id_list) {
      Internal.checkElementsNotNull(problem_type_id_list);
      this.problem_type_id_list = problem_type_id_list;
      return this;
    }

    public Builder problem_desc(String problem_desc) {
      this.problem_desc = problem_desc;
      return this;
    }

    /**
     * Same element check and by-reference storage as problem_type_id_list(List).
     */
    public Builder img_url(List<String> img_url) {
      Internal.checkElementsNotNull(img_url);
      this.img_url = img_url;
      return this;
    }

    /**
     * Same element check and by-reference storage as problem_type_id_list(List).
     */
    public Builder log_url(List<String> log_url) {
      Internal.checkElementsNotNull(log_url);
      this.log_url = log_url;
      return this;
    }

    public Builder record_url(String record_url) {
      this.record_url = record_url;
      return this;
    }

    public Builder common_info(CommonInfo common_info) {
      this.common_info = common_info;
      return this;
    }

    public Builder extra_info(String extra_info) {
      this.extra_info = extra_info;
      return this;
    }

    public Builder upload_source_type(UploadSourceType upload_source_type) {
      this.upload_source_type = upload_source_type;
      return this;
    }

    @Override
    public SubmitFeedbackRequestV2 build() {
      // Unknown fields added through addUnknownField or addUnknownFields become the message's
      // unknownFields.
      return new SubmitFeedbackRequestV2(app_id, room_id, problem_type_id_list, problem_desc, img_url, log_url, record_url, common_info, extra_info, upload_source_type, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitFeedbackRequestV2 extends ProtoAdapter<SubmitFeedbackRequestV2> {

    public ProtoAdapter_SubmitFeedbackRequestV2() {
      // LENGTH_DELIMITED because the message, when nested, is written as a length prefix followed
      // by its body.
      super(FieldEncoding.LENGTH_DELIMITED, SubmitFeedbackRequestV2.class);
    }

    @Override
    public int encodedSize(SubmitFeedbackRequestV2 value) {
      // Must agree byte for byte with encode(); each term is key size plus value size and is 0 for
      // null. For example, app_id 5 costs 2 bytes (key and one varint byte), room_id "ab" costs 4
      // (key, length, two bytes), and a negative app_id costs 11 because INT32 sign-extends to a
      // 10-byte varint.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.app_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.problem_type_id_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.problem_desc)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.img_url)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.log_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.record_url)
          + CommonInfo.ADAPTER.encodedSizeWithTag(8, value.common_info)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.extra_info)
          + UploadSourceType.ADAPTER.encodedSizeWithTag(10, value.upload_source_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitFeedbackRequestV2 value) throws IOException {
      // Fields are written in tag order with nulls skipped; the unknown bytes come last, so fields
      // this class does not know survive a decode and encode round trip.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.problem_type_id_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.problem_desc);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.img_url);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.log_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.record_url);
      CommonInfo.ADAPTER.encodeWithTag(writer, 8, value.common_info);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.extra_info);
      UploadSourceType.ADAPTER.encodeWithTag(writer, 10, value.upload_source_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitFeedbackRequestV2 decode(ProtoReader reader) throws IOException {
      // A fresh Builder means absent fields come out with the Builder presets rather than null,
      // except common_info.
      Builder builder = new Builder();
      // This token must be handed to endMessageAndGetUnknownFields to close the message and
      // collect what readUnknownField buffered.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a singular field seen twice keeps its last
      // value, while tags 3, 5 and 6 append.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app_id(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.problem_type_id_list.add(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.problem_desc(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.img_url.add(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.log_url.add(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.record_url(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.common_info(CommonInfo.ADAPTER.decode(reader)); break;
          case 9: builder.extra_info(ProtoAdapter.STRING.decode(reader)); break;
          case 10: {
            // UploadSourceType.ADAPTER throws for a number that fromValue does not know; the raw
            // number is kept as an unknown varint under tag 10, so re-encoding writes tag 10
            // twice: the preset first, then the raw number.
            try {
              builder.upload_source_type(UploadSourceType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // The reader buffers tags that no case matches and returns them through
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitFeedbackRequestV2 redact(SubmitFeedbackRequestV2 value) {
      // Top-level known fields are kept as they are; only common_info is redacted, by its own
      // adapter, and all unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.common_info != null) builder.common_info = CommonInfo.ADAPTER.redact(builder.common_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
