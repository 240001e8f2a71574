/*
 * Defines an immutable protobuf request message, handled by Wire, with a room id, a survey id, a
 * SurveyType and an int32 option under tags 1 to 4. Decoding and newBuilder both assemble
 * instances through the nested Builder. ADAPTER converts between objects and bytes and also backs
 * the Parcelable CREATOR. Unrecognised tags, and survey_type numbers with no SurveyType constant,
 * are kept as unknown-field bytes. Those bytes are written back on encode and take part in equals
 * and hashCode.
 */
package edu.drariza.survey;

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

public final class SubmitSurveyRequest extends AndroidMessage<SubmitSurveyRequest, SubmitSurveyRequest.Builder> {
  public static final ProtoAdapter<SubmitSurveyRequest> ADAPTER = new ProtoAdapter_SubmitSurveyRequest();

  /**
   * Rebuilds parcelled instances by decoding through ADAPTER, so a parcel carries the protobuf
   * encoding.
   */
  public static final Parcelable.Creator<SubmitSurveyRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the starting values of the Builder, so a decoded message that lacks a tag gets these
   * values. A message made directly through a constructor may hold null instead.
   */
  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_SURVEY_ID = "";
  public static final SurveyType DEFAULT_SURVEY_TYPE = SurveyType.SurveyType_Unknown;
  public static final Integer DEFAULT_SURVEY_OPTION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String survey_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.survey.SurveyType#ADAPTER"
  )
  public final SurveyType survey_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer survey_option;

  public SubmitSurveyRequest(String room_id, String survey_id, SurveyType survey_type, Integer survey_option) {
    // This is a shortcut for a message with no unknown-field bytes.
    this(room_id, survey_id, survey_type, survey_option, ByteString.EMPTY);
  }

  public SubmitSurveyRequest(String room_id, String survey_id, SurveyType survey_type, Integer survey_option, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.survey_id = survey_id;
    this.survey_type = survey_type;
    this.survey_option = survey_option;
  }

  /**
   * Copies all four fields and the unknown-field bytes, so building an untouched builder gives a
   * message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.survey_id = survey_id;
    builder.survey_type = survey_type;
    builder.survey_option = survey_option;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitSurveyRequest)) return false;
    SubmitSurveyRequest o = (SubmitSurveyRequest) other;
    // Unknown-field bytes count, so two requests with equal fields but different unrecognised tags
    // are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(survey_id, o.survey_id)
        && Internal.equals(survey_type, o.survey_type)
        && Internal.equals(survey_option, o.survey_option);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, and 0 means not yet computed. A hash that truly works out
    // to 0 is simply recomputed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (survey_id != null ? survey_id.hashCode() : 0);
      result = result * 37 + (survey_type != null ? survey_type.hashCode() : 0);
      result = result * 37 + (survey_option != null ? survey_option.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (survey_id != null) builder.append(", survey_id=").append(survey_id);
    if (survey_type != null) builder.append(", survey_type=").append(survey_type);
    if (survey_option != null) builder.append(", survey_option=").append(survey_option);
    // Each present field starts with ", ", so the first two characters are replaced by the class
    // name and brace. With only room_id set to r1, this gives SubmitSurveyRequest{room_id=r1}. If
    // every field is null, the buffer is empty, replace clamps its end index, and the result is
    // SubmitSurveyRequest{}.
    return builder.replace(0, 2, "SubmitSurveyRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitSurveyRequest, Builder> {
    public String room_id;
    public String survey_id;
    public SurveyType survey_type;
    public Integer survey_option;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      survey_id = DEFAULT_SURVEY_ID;
      survey_type = DEFAULT_SURVEY_TYPE;
      survey_option = DEFAULT_SURVEY_OPTION;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder survey_id(String survey_id) {
      this.survey_id = survey_id;
      return this;
    }

    public Builder survey_type(SurveyType survey_type) {
      this.survey_type = survey_type;
      return this;
    }

    public Builder survey_option(Integer survey_option) {
      this.survey_option = survey_option;
      return this;
    }

    @Override
    public SubmitSurveyRequest build() {
      return new SubmitSurveyRequest(room_id, survey_id, survey_type, survey_option, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitSurveyRequest extends ProtoAdapter<SubmitSurveyRequest> {

    public ProtoAdapter_SubmitSurveyRequest() {
      // LENGTH_DELIMITED means that, when nested in another message, this one is written with a
      // length prefix.
      super(FieldEncoding.LENGTH_DELIMITED, SubmitSurveyRequest.class);
    }

    @Override
    public int encodedSize(SubmitSurveyRequest value) {
      // This must count exactly the bytes that encode writes. A null field adds 0 because the
      // adapters skip nulls. Unknown fields add their raw length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.survey_id)
          + SurveyType.ADAPTER.encodedSizeWithTag(3, value.survey_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.survey_option)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitSurveyRequest value) throws IOException {
      // Fields are written in tag order, followed by the kept unknown-field bytes unchanged.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.survey_id);
      SurveyType.ADAPTER.encodeWithTag(writer, 3, value.survey_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.survey_option);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitSurveyRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessageAndGetUnknownFields. nextTag
      // returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        // If a tag appears twice, the later value overwrites the earlier one in the builder.
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.survey_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.survey_type(SurveyType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A survey_type number with no constant is stored as a varint unknown field under
              // tag 3, so re-encoding writes it back. In that case survey_type keeps its builder
              // default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.survey_option(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skips the field's bytes while the reader collects them; they are attached to the
            // builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitSurveyRequest redact(SubmitSurveyRequest value) {
      // No field is marked for redaction, so redact keeps all four fields and drops only the
      // unknown-field bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
