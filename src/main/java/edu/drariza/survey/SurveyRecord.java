/*
 * Holds one immutable survey entry made of four protobuf fields (an id string, a SurveyType, a
 * surveyed flag and an int option) and converts it to and from protobuf wire bytes. Instances come
 * from the Builder, which starts every field at its DEFAULT_ value, or from the private adapter's
 * decode, which fills such a Builder tag by tag and then builds. encodedSize, encode and decode
 * must all agree on the same tag numbers. Bytes for tags the adapter does not model are kept in
 * unknownFields, so a decode followed by an encode writes them back.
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

public final class SurveyRecord extends AndroidMessage<SurveyRecord, SurveyRecord.Builder> {
  /**
   * Single shared codec handed to the superclass constructor and to CREATOR, so Android parceling
   * reuses the same protobuf encoding as any other serialization of this record.
   */
  public static final ProtoAdapter<SurveyRecord> ADAPTER = new ProtoAdapter_SurveyRecord();

  public static final Parcelable.Creator<SurveyRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder installs these values, and decode starts from that Builder, so a tag missing from
   * the input leaves its declared default rather than null.
   */
  public static final String DEFAULT_SURVEY_ID = "";
  public static final SurveyType DEFAULT_SURVEY_TYPE = SurveyType.SurveyType_Unknown;
  public static final Boolean DEFAULT_SURVEYED = false;
  public static final Integer DEFAULT_SURVEY_OPTION = 0;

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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean surveyed;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer survey_option;

  /**
   * Convenience form with no unknown bytes; every value is stored exactly as passed, null
   * included.
   */
  public SurveyRecord(String survey_id, SurveyType survey_type, Boolean surveyed, Integer survey_option) {
    this(survey_id, survey_type, surveyed, survey_option, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags, or enum numbers, that this class could not map, so
   * they can be re-encoded later.
   */
  public SurveyRecord(String survey_id, SurveyType survey_type, Boolean surveyed, Integer survey_option, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.survey_id = survey_id;
    this.survey_type = survey_type;
    this.surveyed = surveyed;
    this.survey_option = survey_option;
  }

  @Override
  public Builder newBuilder() {
    // Copies all four fields and the unknown bytes into a fresh Builder, so a caller can change
    // one field and build a new record while this one stays as it was.
    Builder builder = new Builder();
    builder.survey_id = survey_id;
    builder.survey_type = survey_type;
    builder.surveyed = surveyed;
    builder.survey_option = survey_option;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SurveyRecord)) return false;
    SurveyRecord o = (SurveyRecord) other;
    // Records are equal only when their unknown bytes and all four fields match; Internal.equals
    // compares values that may be null, so two null ids count as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(survey_id, o.survey_id)
        && Internal.equals(survey_type, o.survey_type)
        && Internal.equals(surveyed, o.surveyed)
        && Internal.equals(survey_option, o.survey_option);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, with 0 meaning not yet computed; a record whose hash
    // really is 0 just recomputes the same value on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in with multiplier 37 and null adds 0, giving (((u*37+a)*37+b)*37+c)*37+d
      // for unknown-bytes hash u and field hashes a to d, in int arithmetic that may wrap.
      result = result * 37 + (survey_id != null ? survey_id.hashCode() : 0);
      result = result * 37 + (survey_type != null ? survey_type.hashCode() : 0);
      result = result * 37 + (surveyed != null ? surveyed.hashCode() : 0);
      result = result * 37 + (survey_option != null ? survey_option.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (survey_id != null) builder.append(", survey_id=").append(survey_id);
    if (survey_type != null) builder.append(", survey_type=").append(survey_type);
    if (surveyed != null) builder.append(", surveyed=").append(surveyed);
    if (survey_option != null) builder.append(", survey_option=").append(survey_option);
    // Every present field was prefixed with ", ", so replacing the first two characters drops that
    // separator: with only id "s1" and option 3 non-null the result is "SurveyRecord{survey_id=s1,
    // survey_option=3}", and with all four fields null the replace on the empty builder still
    // gives "SurveyRecord{}".
    return builder.replace(0, 2, "SurveyRecord{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SurveyRecord, Builder> {
    public String survey_id;
    public SurveyType survey_type;
    public Boolean surveyed;
    public Integer survey_option;

    /**
     * Because every field starts at its default, build() on an untouched Builder yields the
     * default record, and decode only overwrites the tags that actually appear.
     */
    public Builder() {
      survey_id = DEFAULT_SURVEY_ID;
      survey_type = DEFAULT_SURVEY_TYPE;
      surveyed = DEFAULT_SURVEYED;
      survey_option = DEFAULT_SURVEY_OPTION;
    }

    /**
     * Each setter returns this for chaining and accepts null, which build() passes straight into
     * the record.
     */
    public Builder survey_id(String survey_id) {
      this.survey_id = survey_id;
      return this;
    }

    public Builder survey_type(SurveyType survey_type) {
      this.survey_type = survey_type;
      return this;
    }

    public Builder surveyed(Boolean surveyed) {
      this.surveyed = surveyed;
      return this;
    }

    public Builder survey_option(Integer survey_option) {
      this.survey_option = survey_option;
      return this;
    }

    @Override
    public SurveyRecord build() {
      // buildUnknownFields packs whatever bytes were gathered by addUnknownFields, whether copied
      // in by newBuilder or collected during decode.
      return new SurveyRecord(survey_id, survey_type, surveyed, survey_option, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SurveyRecord extends ProtoAdapter<SurveyRecord> {

    public ProtoAdapter_SurveyRecord() {
      // LENGTH_DELIMITED because a message is written as a length-prefixed block of bytes when
      // nested.
      super(FieldEncoding.LENGTH_DELIMITED, SurveyRecord.class);
    }

    @Override
    public int encodedSize(SurveyRecord value) {
      // Must add up exactly the pieces encode writes, under the same tags, plus the raw length of
      // the unknown bytes; if a field is added to one method but not the other, the sizes used for
      // framing no longer match the written bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.survey_id)
          + SurveyType.ADAPTER.encodedSizeWithTag(2, value.survey_type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.surveyed)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.survey_option)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SurveyRecord value) throws IOException {
      // Known fields go out in tag order 1 to 4, and the saved unknown bytes are appended verbatim
      // after them.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.survey_id);
      SurveyType.ADAPTER.encodeWithTag(writer, 2, value.survey_type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.surveyed);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.survey_option);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SurveyRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessageAndGetUnknownFields after the
      // loop, which closes this message and returns the unknown fields the reader recorded.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up; if a tag repeats, the setter
      // simply replaces the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.survey_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              // A number with no SurveyType constant, say 7, makes the adapter throw; the catch
              // records (tag 2, VARINT, 7) as an unknown field so it is re-encoded, while
              // survey_type keeps its default SurveyType_Unknown.
              builder.survey_type(SurveyType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.surveyed(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.survey_option(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The reader skips an unmodeled tag and remembers its bytes for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SurveyRecord redact(SurveyRecord value) {
      // Keeps all four fields and drops only the unknown bytes; none of the fields is marked for
      // redaction, so nothing else is hidden.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
