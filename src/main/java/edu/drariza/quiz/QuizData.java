/*
 * Small Wire protocol buffer message pairing a quiz identifier with one boolean flag. It is built
 * through its Builder or decoded by ProtoAdapter_QuizData, which reads tags 1 and 2 into a fresh
 * Builder and buffers any other tag as unknown fields. encode writes those unknown fields back
 * after the known ones. The same adapter sizes and redacts messages and backs CREATOR for Android
 * parceling.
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

import java.io.IOException;

import okio.ByteString;

public final class QuizData extends AndroidMessage<QuizData, QuizData.Builder> {
  /**
   * Declared before CREATOR, which reads it during static initialization.
   */
  public static final ProtoAdapter<QuizData> ADAPTER = new ProtoAdapter_QuizData();

  public static final Parcelable.Creator<QuizData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants repeat the literals used by the Builder constructor, so the two must be
   * changed together.
   */
  public static final String DEFAULT_QUIZ_ID = "";

  public static final Boolean DEFAULT_IS_COMPETITION_DEMOTION = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String quiz_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_competition_demotion;

  /**
   * No defaults are applied here, so a null argument stays null and that field is omitted when
   * encoded.
   */
  public QuizData(String quiz_id, Boolean is_competition_demotion) {
    this(quiz_id, is_competition_demotion, ByteString.EMPTY);
  }

  public QuizData(String quiz_id, Boolean is_competition_demotion, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.quiz_id = quiz_id;
    this.is_competition_demotion = is_competition_demotion;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.quiz_id = quiz_id;
    builder.is_competition_demotion = is_competition_demotion;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QuizData)) return false;
    QuizData o = (QuizData) other;
    // Unknown bytes count toward equality along with both known fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quiz_id, o.quiz_id)
        && Internal.equals(is_competition_demotion, o.is_competition_demotion);
  }

  @Override
  public int hashCode() {
    // The cached value in the field inherited from Message is reused; a combined result of zero is
    // recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      result = result * 37 + (is_competition_demotion != null ? is_competition_demotion.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    if (is_competition_demotion != null) builder.append(", is_competition_demotion=").append(is_competition_demotion);
    // For example, quiz_id "a" with the flag true produces ", quiz_id=a,
    // is_competition_demotion=true", and the first two characters become "QuizData{".
    return builder.replace(0, 2, "QuizData{").append('}').toString();
  }

  private static final class ProtoAdapter_QuizData extends ProtoAdapter<QuizData> {
    public ProtoAdapter_QuizData() {
      super(FieldEncoding.LENGTH_DELIMITED, QuizData.class);
    }

    @Override
    public int encodedSize(QuizData value) {
      // The total must match what encode writes; a null field adds nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.quiz_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.is_competition_demotion)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QuizData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.quiz_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.is_competition_demotion);
      // Unknown fields are written last, as raw bytes, so they survive a decode and encode round
      // trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QuizData decode(ProtoReader reader) throws IOException {
      // A fresh Builder supplies the defaults for any tag missing from the input.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop stops when nextTag returns -1. A repeated tag 1 or 2 leaves its later value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.is_competition_demotion(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unrecognized tags are buffered by the reader and returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public QuizData redact(QuizData value) {
      // Only the unknown fields are removed; quiz_id and the flag pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<QuizData, Builder> {
    public String quiz_id;

    public Boolean is_competition_demotion;

    /**
     * These start at the same values as the DEFAULT_ constants, so input with neither tag decodes
     * to those values.
     */
    public Builder() {
      quiz_id = "";
      is_competition_demotion = false;
    }

    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    public Builder is_competition_demotion(Boolean is_competition_demotion) {
      this.is_competition_demotion = is_competition_demotion;
      return this;
    }

    @Override
    public QuizData build() {
      // buildUnknownFields supplies whatever unknown fields were added to this builder, including
      // those copied by newBuilder.
      return new QuizData(quiz_id, is_competition_demotion, super.buildUnknownFields());
    }
  }
}
