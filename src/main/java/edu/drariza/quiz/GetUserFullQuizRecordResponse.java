/*
 * Carries the reply to a full quiz-record query as one immutable protobuf message: an error code
 * and tip, a list of Quiz messages, two string-keyed maps of QuizRecord and UserQuizRecord
 * messages, and a CDN prefix string. Builder gathers values into mutable collections, and build()
 * hands them to the constructor, which freezes each collection; newBuilder() copies them back out.
 * The adapter writes the fields in tag order followed by leftover bytes, and decode fills a fresh
 * Builder, merging repeated and map entries as they arrive. redact reaches into every nested
 * message.
 */
package edu.drariza.quiz;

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
import java.util.Map;
import okio.ByteString;

public final class GetUserFullQuizRecordResponse extends AndroidMessage<GetUserFullQuizRecordResponse, GetUserFullQuizRecordResponse.Builder> {
  public static final ProtoAdapter<GetUserFullQuizRecordResponse> ADAPTER = new ProtoAdapter_GetUserFullQuizRecordResponse();

  public static final Parcelable.Creator<GetUserFullQuizRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * A built response defaults to ErrNo.SUCCESS with empty strings and collections, so a reply that
   * never sets err_no reads as success.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  public static final String DEFAULT_CDN_PREFIX = "";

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
      adapter = "edu.drariza.quiz.Quiz#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Quiz> quiz_list;

  /**
   * In protobuf, a map field goes on the wire as one nested key/value entry per pair under its
   * tag; the map adapter in ProtoAdapter_GetUserFullQuizRecordResponse handles these entries.
   */
  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.quiz.QuizRecord#ADAPTER"
  )
  public final Map<String, QuizRecord> quiz_record_map;

  @WireField(
      tag = 5,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.quiz.UserQuizRecord#ADAPTER"
  )
  public final Map<String, UserQuizRecord> user_quiz_record_map;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cdn_prefix;

  public GetUserFullQuizRecordResponse(ErrNo err_no, String err_tips, List<Quiz> quiz_list, Map<String, QuizRecord> quiz_record_map, Map<String, UserQuizRecord> user_quiz_record_map, String cdn_prefix) {
    this(err_no, err_tips, quiz_list, quiz_record_map, user_quiz_record_map, cdn_prefix, ByteString.EMPTY);
  }

  public GetUserFullQuizRecordResponse(ErrNo err_no, String err_tips, List<Quiz> quiz_list, Map<String, QuizRecord> quiz_record_map, Map<String, UserQuizRecord> user_quiz_record_map, String cdn_prefix, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Each collection is copied into an immutable one, so changes to the builder's list or maps
    // after build() do not reach this message.
    this.quiz_list = Internal.immutableCopyOf("quiz_list", quiz_list);
    this.quiz_record_map = Internal.immutableCopyOf("quiz_record_map", quiz_record_map);
    this.user_quiz_record_map = Internal.immutableCopyOf("user_quiz_record_map", user_quiz_record_map);
    this.cdn_prefix = cdn_prefix;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Mutable copies let the builder add or remove entries without touching this message.
    builder.quiz_list = Internal.copyOf(quiz_list);
    builder.quiz_record_map = Internal.copyOf(quiz_record_map);
    builder.user_quiz_record_map = Internal.copyOf(user_quiz_record_map);
    builder.cdn_prefix = cdn_prefix;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserFullQuizRecordResponse)) return false;
    GetUserFullQuizRecordResponse o = (GetUserFullQuizRecordResponse) other;
    // Lists compare in order and maps by entries; unknown fields also count, so leftover bytes
    // from decoding make otherwise equal responses differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && quiz_list.equals(o.quiz_list)
        && quiz_record_map.equals(o.quiz_record_map)
        && user_quiz_record_map.equals(o.user_quiz_record_map)
        && Internal.equals(cdn_prefix, o.cdn_prefix);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode, with 0 meaning not yet computed. Fields fold in tag order as
    // result*37 plus each hash, with null counting as 0, so a running value of 1 and an err_no
    // hashing to 3 give 40.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + quiz_list.hashCode();
      result = result * 37 + quiz_record_map.hashCode();
      result = result * 37 + user_quiz_record_map.hashCode();
      result = result * 37 + (cdn_prefix != null ? cdn_prefix.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // Null strings and empty collections are skipped; replace then swaps the first ", " for the
    // class name, so a response with only err_tips non-null prints
    // GetUserFullQuizRecordResponse{err_tips=...}.
    if (!quiz_list.isEmpty()) builder.append(", quiz_list=").append(quiz_list);
    if (!quiz_record_map.isEmpty()) builder.append(", quiz_record_map=").append(quiz_record_map);
    if (!user_quiz_record_map.isEmpty()) builder.append(", user_quiz_record_map=").append(user_quiz_record_map);
    if (cdn_prefix != null) builder.append(", cdn_prefix=").append(cdn_prefix);
    return builder.replace(0, 2, "GetUserFullQuizRecordResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserFullQuizRecordResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public List<Quiz> quiz_list;
    public Map<String, QuizRecord> quiz_record_map;
    public Map<String, UserQuizRecord> user_quiz_record_map;
    public String cdn_prefix;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      quiz_list = Internal.newMutableList();
      quiz_record_map = Internal.newMutableMap();
      user_quiz_record_map = Internal.newMutableMap();
      cdn_prefix = DEFAULT_CDN_PREFIX;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder quiz_list(List<Quiz> quiz_list) {
      // Throws if the list or any element is null, then keeps the caller's list by reference until
      // build() copies it.
      Internal.checkElementsNotNull(quiz_list);
      this.quiz_list = quiz_list;
      return this;
    }

    public Builder quiz_record_map(Map<String, QuizRecord> quiz_record_map) {
      // For maps, this checks every key and value for null before the map is stored by reference.
      Internal.checkElementsNotNull(quiz_record_map);
      this.quiz_record_map = quiz_record_map;
      return this;
    }

    public Builder user_quiz_record_map(Map<String, UserQuizRecord> user_quiz_record_map) {
      Internal.checkElementsNotNull(user_quiz_record_map);
      this.user_quiz_record_map = user_quiz_record_map;
      return this;
    }

    public Builder cdn_prefix(String cdn_prefix) {
      this.cdn_prefix = cdn_prefix;
      return this;
    }

    @Override
    public GetUserFullQuizRecordResponse build() {
      return new GetUserFullQuizRecordResponse(err_no, err_tips, quiz_list, quiz_record_map, user_quiz_record_map, cdn_prefix, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserFullQuizRecordResponse extends ProtoAdapter<GetUserFullQuizRecordResponse> {
    /**
     * Built once per adapter instance and reused; decode reads one key/value entry per tag
     * occurrence, which is why decode below merges results with putAll.
     */
    private final ProtoAdapter<Map<String, QuizRecord>> quiz_record_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, QuizRecord.ADAPTER);

    private final ProtoAdapter<Map<String, UserQuizRecord>> user_quiz_record_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserQuizRecord.ADAPTER);

    public ProtoAdapter_GetUserFullQuizRecordResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserFullQuizRecordResponse.class);
    }

    @Override
    public int encodedSize(GetUserFullQuizRecordResponse value) {
      // Each term must match a write in encode; null singular fields and empty collections add 0.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + Quiz.ADAPTER.asRepeated().encodedSizeWithTag(3, value.quiz_list)
          + quiz_record_map.encodedSizeWithTag(4, value.quiz_record_map)
          + user_quiz_record_map.encodedSizeWithTag(5, value.user_quiz_record_map)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.cdn_prefix)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserFullQuizRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      Quiz.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.quiz_list);
      quiz_record_map.encodeWithTag(writer, 4, value.quiz_record_map);
      user_quiz_record_map.encodeWithTag(writer, 5, value.user_quiz_record_map);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.cdn_prefix);
      // Unknown bytes go last, so tags this class does not know survive a decode-encode round
      // trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserFullQuizRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An err_no number that ErrNo cannot map is not lost: it is stored as an unknown
              // varint under tag 1 and written back on encode, while builder.err_no keeps its
              // SUCCESS default.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 3 occurrence appends one Quiz, in arrival order.
          case 3: builder.quiz_list.add(Quiz.ADAPTER.decode(reader)); break;
          // Each occurrence carries one entry and is merged with putAll, so a key seen twice keeps
          // the later record.
          case 4: builder.quiz_record_map.putAll(quiz_record_map.decode(reader)); break;
          case 5: builder.user_quiz_record_map.putAll(user_quiz_record_map.decode(reader)); break;
          case 6: builder.cdn_prefix(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Must follow the loop, with the token from beginMessage, to close this message and collect
      // every skipped tag.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserFullQuizRecordResponse redact(GetUserFullQuizRecordResponse value) {
      Builder builder = value.newBuilder();
      // Redacts each nested Quiz and record with its own adapter, replacing the elements in the
      // builder's copies; err_tips and cdn_prefix are kept as they are.
      Internal.redactElements(builder.quiz_list, Quiz.ADAPTER);
      Internal.redactElements(builder.quiz_record_map, QuizRecord.ADAPTER);
      Internal.redactElements(builder.user_quiz_record_map, UserQuizRecord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
