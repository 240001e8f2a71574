/*
 * Defines an immutable protobuf response message, handled by Wire, with an ErrNo status (tag 1), a
 * tip string (tag 2) and a map from string keys to SurveyRecord values (tag 3). The constructor
 * freezes the map as an immutable copy. newBuilder hands out a mutable copy, and decoding fills
 * the builder's map entry by entry. ADAPTER encodes and decodes the message and backs the
 * Parcelable CREATOR. Unrecognised tags and unmatched ErrNo numbers are kept as unknown-field
 * bytes.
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
import edu.drariza.common.ErrNo;
import java.io.IOException;
import java.util.Map;
import okio.ByteString;

public final class SurveyFullRecordResponse extends AndroidMessage<SurveyFullRecordResponse, SurveyFullRecordResponse.Builder> {
  public static final ProtoAdapter<SurveyFullRecordResponse> ADAPTER = new ProtoAdapter_SurveyFullRecordResponse();

  public static final Parcelable.Creator<SurveyFullRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the Builder defaults, so a decoded response with no tag 1 reads as ErrNo.SUCCESS.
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
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.survey.SurveyRecord#ADAPTER"
  )
  public final Map<String, SurveyRecord> full_record;

  public SurveyFullRecordResponse(ErrNo err_no, String err_tips, Map<String, SurveyRecord> full_record) {
    this(err_no, err_tips, full_record, ByteString.EMPTY);
  }

  public SurveyFullRecordResponse(ErrNo err_no, String err_tips, Map<String, SurveyRecord> full_record, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Because the stored map is an immutable copy, later changes to the caller's map do not reach
    // this message.
    this.full_record = Internal.immutableCopyOf("full_record", full_record);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The builder gets its own mutable copy, since the message's map is immutable; editing the
    // builder leaves this message unchanged.
    builder.full_record = Internal.copyOf(full_record);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SurveyFullRecordResponse)) return false;
    SurveyFullRecordResponse o = (SurveyFullRecordResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && full_record.equals(o.full_record);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + full_record.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // An empty map is left out of the text. For example, with err_no SUCCESS, err_tips empty and
    // no records, the output is SurveyFullRecordResponse{err_no=SUCCESS, err_tips=}.
    if (!full_record.isEmpty()) builder.append(", full_record=").append(full_record);
    return builder.replace(0, 2, "SurveyFullRecordResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SurveyFullRecordResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public Map<String, SurveyRecord> full_record;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      // Each builder starts with its own mutable map, which decode fills through putAll.
      full_record = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder full_record(Map<String, SurveyRecord> full_record) {
      // Rejects a map holding null entries. The map is then stored as given, without a copy, until
      // build copies it.
      Internal.checkElementsNotNull(full_record);
      this.full_record = full_record;
      return this;
    }

    @Override
    public SurveyFullRecordResponse build() {
      return new SurveyFullRecordResponse(err_no, err_tips, full_record, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SurveyFullRecordResponse extends ProtoAdapter<SurveyFullRecordResponse> {
    /**
     * This adapter handles one map entry per tag-3 record: the key through STRING and the value
     * through SurveyRecord.ADAPTER.
     */
    private final ProtoAdapter<Map<String, SurveyRecord>> full_record = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, SurveyRecord.ADAPTER);

    public ProtoAdapter_SurveyFullRecordResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SurveyFullRecordResponse.class);
    }

    @Override
    public int encodedSize(SurveyFullRecordResponse value) {
      // Sums the size of every tag-3 entry record. The size must match the bytes that encode
      // writes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + full_record.encodedSizeWithTag(3, value.full_record)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SurveyFullRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      full_record.encodeWithTag(writer, 3, value.full_record);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SurveyFullRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An ErrNo number with no constant is kept as a varint unknown field under tag 1,
              // and err_no keeps SUCCESS.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record decodes to a one-entry map that is merged in. A key seen twice keeps
          // its later value.
          case 3: builder.full_record.putAll(full_record.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SurveyFullRecordResponse redact(SurveyFullRecordResponse value) {
      Builder builder = value.newBuilder();
      // Applies SurveyRecord.ADAPTER.redact to each map value before unknown-field bytes are
      // cleared; err_no and err_tips are kept.
      Internal.redactElements(builder.full_record, SurveyRecord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
