/*
 * Defines an immutable protobuf message, handled by Wire, holding a survey id under tag 1 and a
 * SurveyType under tag 2. Instances are assembled by the nested Builder, both when decoding and
 * through newBuilder. ADAPTER converts to and from bytes and backs the Parcelable CREATOR. A
 * survey_type number with no SurveyType constant, and any unrecognised tag, is kept as
 * unknown-field bytes so that a decode-encode round trip preserves it.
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

public final class SurveyData extends AndroidMessage<SurveyData, SurveyData.Builder> {
  public static final ProtoAdapter<SurveyData> ADAPTER = new ProtoAdapter_SurveyData();

  /**
   * Parcelling goes through ADAPTER, so a parcel holds the protobuf encoding.
   */
  public static final Parcelable.Creator<SurveyData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the Builder's starting values: a decoded message without tag 1 has an empty id, and
   * one without tag 2 has SurveyType_Unknown.
   */
  public static final String DEFAULT_SURVEY_ID = "";
  public static final SurveyType DEFAULT_SURVEY_TYPE = SurveyType.SurveyType_Unknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String survey_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.survey.SurveyType#ADAPTER"
  )
  public final SurveyType survey_type;

  public SurveyData(String survey_id, SurveyType survey_type) {
    this(survey_id, survey_type, ByteString.EMPTY);
  }

  public SurveyData(String survey_id, SurveyType survey_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.survey_id = survey_id;
    this.survey_type = survey_type;
  }

  @Override
  public Builder newBuilder() {
    // Copies both fields and the unknown-field bytes, so building right away yields an equal
    // message.
    Builder builder = new Builder();
    builder.survey_id = survey_id;
    builder.survey_type = survey_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SurveyData)) return false;
    SurveyData o = (SurveyData) other;
    // Messages that differ only in unknown-field bytes compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(survey_id, o.survey_id)
        && Internal.equals(survey_type, o.survey_type);
  }

  @Override
  public int hashCode() {
    // super.hashCode holds the cached hash, and 0 triggers a fresh computation.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (survey_id != null ? survey_id.hashCode() : 0);
      result = result * 37 + (survey_type != null ? survey_type.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (survey_id != null) builder.append(", survey_id=").append(survey_id);
    if (survey_type != null) builder.append(", survey_type=").append(survey_type);
    // The first present field's ", " is replaced by the class prefix. With survey_id set to s1 and
    // survey_type null, the result is SurveyData{survey_id=s1}.
    return builder.replace(0, 2, "SurveyData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SurveyData, Builder> {
    public String survey_id;
    public SurveyType survey_type;

    public Builder() {
      survey_id = DEFAULT_SURVEY_ID;
      survey_type = DEFAULT_SURVEY_TYPE;
    }

    public Builder survey_id(String survey_id) {
      this.survey_id = survey_id;
      return this;
    }

    public Builder survey_type(SurveyType survey_type) {
      this.survey_type = survey_type;
      return this;
    }

    @Override
    public SurveyData build() {
      return new SurveyData(survey_id, survey_type, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SurveyData extends ProtoAdapter<SurveyData> {

    public ProtoAdapter_SurveyData() {
      super(FieldEncoding.LENGTH_DELIMITED, SurveyData.class);
    }

    @Override
    public int encodedSize(SurveyData value) {
      // This must match what encode writes. A null field adds 0, and unknown fields add their byte
      // length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.survey_id)
          + SurveyType.ADAPTER.encodedSizeWithTag(2, value.survey_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SurveyData value) throws IOException {
      // Writes tag 1, then tag 2, then the stored unknown-field bytes as they are.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.survey_id);
      SurveyType.ADAPTER.encodeWithTag(writer, 2, value.survey_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SurveyData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A repeated tag overwrites the
      // earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.survey_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.survey_type(SurveyType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unmatched survey_type number is kept as a varint unknown field under tag 2, and
              // survey_type keeps its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skips the field while the reader keeps its bytes; they are attached after the loop
            // through endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SurveyData redact(SurveyData value) {
      // No field is marked for redaction, so only unknown-field bytes are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
