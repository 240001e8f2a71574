/*
 * Describes one quiz question as an immutable Wire protocol-buffer message, holding two string ids
 * and three enums (one of them from the common package), with CREATOR for Android Parcels. A fresh
 * Builder starts every field at its proto default: empty strings and the zero constants. The
 * nested adapter's decode then overwrites only the fields present on the wire before calling
 * build. An enum number with no matching constant is kept as an unknown field instead of failing,
 * so encode writes it back out unchanged after the known tags 1 to 5.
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

import edu.drariza.common.CooperationMode;

import java.io.IOException;

import okio.ByteString;

public final class QuizPageInfo extends AndroidMessage<QuizPageInfo, QuizPageInfo.Builder> {
  public static final ProtoAdapter<QuizPageInfo> ADAPTER = new ProtoAdapter_QuizPageInfo();

  public static final Parcelable.Creator<QuizPageInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Proto default for quiz_id and question_id. The Builder starts at the same empty string, while
   * the constructors accept whatever is passed, null included.
   */
  public static final String DEFAULT_QUIZ_ID = "";

  public static final String DEFAULT_QUESTION_ID = "";

  public static final QuestionSection DEFAULT_QUESTION_SECTION = QuestionSection.QuestionSectionUnknown;

  public static final CooperationMode DEFAULT_COOPERATION_MODE = CooperationMode.CooperationModeUnknown;

  public static final QuizScene DEFAULT_QUIZ_SCENE = QuizScene.QuizSceneDefault;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String quiz_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String question_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.QuestionSection#ADAPTER"
  )
  public final QuestionSection question_section;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.CooperationMode#ADAPTER"
  )
  public final CooperationMode cooperation_mode;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.page.QuizScene#ADAPTER"
  )
  public final QuizScene quiz_scene;

  public QuizPageInfo(String quiz_id, String question_id, QuestionSection question_section,
      CooperationMode cooperation_mode, QuizScene quiz_scene) {
    this(quiz_id, question_id, question_section, cooperation_mode, quiz_scene, ByteString.EMPTY);
  }

  public QuizPageInfo(String quiz_id, String question_id, QuestionSection question_section,
      CooperationMode cooperation_mode, QuizScene quiz_scene, ByteString unknownFields) {
    // Fields are stored as given with no null check, so a message built through a constructor may
    // hold nulls that a Builder never starts with. equals, hashCode and toString all handle null.
    super(ADAPTER, unknownFields);
    this.quiz_id = quiz_id;
    this.question_id = question_id;
    this.question_section = question_section;
    this.cooperation_mode = cooperation_mode;
    this.quiz_scene = quiz_scene;
  }

  @Override
  public Builder newBuilder() {
    // Copies field values straight across. Strings and enum constants cannot be changed, so
    // sharing them with the builder leaves this message unaffected.
    Builder builder = new Builder();
    builder.quiz_id = quiz_id;
    builder.question_id = question_id;
    builder.question_section = question_section;
    builder.cooperation_mode = cooperation_mode;
    builder.quiz_scene = quiz_scene;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QuizPageInfo)) return false;
    QuizPageInfo o = (QuizPageInfo) other;
    // Unknown fields count toward equality. Two messages with the same five fields but a different
    // unrecognised enum number kept during decode are therefore not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quiz_id, o.quiz_id)
        && Internal.equals(question_id, o.question_id)
        && Internal.equals(question_section, o.question_section)
        && Internal.equals(cooperation_mode, o.cooperation_mode)
        && Internal.equals(quiz_scene, o.quiz_scene);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field contributes 0 before the next multiply by 37, which agrees with
      // Internal.equals treating two nulls as equal.
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      result = result * 37 + (question_id != null ? question_id.hashCode() : 0);
      result = result * 37 + (question_section != null ? question_section.hashCode() : 0);
      result = result * 37 + (cooperation_mode != null ? cooperation_mode.hashCode() : 0);
      result = result * 37 + (quiz_scene != null ? quiz_scene.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields are printed, but the Builder defaults are all non-null. A message from
    // a fresh builder therefore shows all five fields, starting QuizPageInfo{quiz_id=,
    // question_id=, and so on.
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    if (question_id != null) builder.append(", question_id=").append(question_id);
    if (question_section != null) builder.append(", question_section=").append(question_section);
    if (cooperation_mode != null) builder.append(", cooperation_mode=").append(cooperation_mode);
    if (quiz_scene != null) builder.append(", quiz_scene=").append(quiz_scene);
    return builder.replace(0, 2, "QuizPageInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<QuizPageInfo, Builder> {
    public String quiz_id;

    public String question_id;

    public QuestionSection question_section;

    public CooperationMode cooperation_mode;

    public QuizScene quiz_scene;

    /**
     * Starts from the same values as the DEFAULT_ constants, so decode leaves any field absent
     * from the wire at its proto default rather than null.
     */
    public Builder() {
      quiz_id = "";
      question_id = "";
      question_section = QuestionSection.QuestionSectionUnknown;
      cooperation_mode = CooperationMode.CooperationModeUnknown;
      quiz_scene = QuizScene.QuizSceneDefault;
    }

    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    public Builder question_id(String question_id) {
      this.question_id = question_id;
      return this;
    }

    public Builder question_section(QuestionSection question_section) {
      this.question_section = question_section;
      return this;
    }

    public Builder cooperation_mode(CooperationMode cooperation_mode) {
      this.cooperation_mode = cooperation_mode;
      return this;
    }

    public Builder quiz_scene(QuizScene quiz_scene) {
      this.quiz_scene = quiz_scene;
      return this;
    }

    @Override
    public QuizPageInfo build() {
      return new QuizPageInfo(quiz_id, question_id, question_section, cooperation_mode, quiz_scene, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_QuizPageInfo extends ProtoAdapter<QuizPageInfo> {
    public ProtoAdapter_QuizPageInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, QuizPageInfo.class);
    }

    @Override
    public int encodedSize(QuizPageInfo value) {
      // A null field adds nothing. Defaults such as the empty strings are non-null, so they are
      // sized and later written with their tags. This sum must agree with encode field for field.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.quiz_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.question_id)
          + QuestionSection.ADAPTER.encodedSizeWithTag(3, value.question_section)
          + CooperationMode.ADAPTER.encodedSizeWithTag(4, value.cooperation_mode)
          + QuizScene.ADAPTER.encodedSizeWithTag(5, value.quiz_scene)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QuizPageInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.quiz_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.question_id);
      QuestionSection.ADAPTER.encodeWithTag(writer, 3, value.question_section);
      CooperationMode.ADAPTER.encodeWithTag(writer, 4, value.cooperation_mode);
      QuizScene.ADAPTER.encodeWithTag(writer, 5, value.quiz_scene);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QuizPageInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Strings are set directly, so if a tag repeats, the later value replaces the earlier
          // one.
          case 1: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.question_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            // EnumAdapter throws EnumConstantNotFoundException when fromValue has no constant for
            // the number read. The catch stores that raw number as an unknown varint under the
            // same tag, and question_section keeps its previous value.
            try {
              builder.question_section(QuestionSection.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.cooperation_mode(CooperationMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            // For example, a wire value of 7 on tag 5 leaves quiz_scene at QuizSceneDefault and
            // keeps 7 under tag 5 in the unknown fields, so re-encoding writes it again.
            try {
              builder.quiz_scene(QuizScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the bytes of tags skipped by readUnknownField. The unrecognised enum numbers caught
      // above were already added to the builder one at a time.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public QuizPageInfo redact(QuizPageInfo value) {
      // No field is marked as redacted, so redaction only drops the unknown fields, including any
      // unrecognised enum numbers kept during decode.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
