/*
 * Carries a whole-quiz submission as a protobuf message: quiz and room identifiers, a submit type,
 * the elapsed time in milliseconds, a scene, one nested UserQuizAnswer and a list of GroupInfo
 * entries. Builder starts strings at empty, enums at their unknown constants, the time at 0 and
 * the list empty, but leaves user_quiz_answer null, so a request without an answer omits tag 6.
 * ADAPTER writes non-null fields in tag order followed by the preserved unknown bytes, and decode
 * rebuilds the message through a fresh Builder. newBuilder and redact work on a Builder whose list
 * is mutable.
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
import edu.drariza.common.GroupInfo;
import edu.drariza.common.InteractiveScene;
import java.io.IOException;
import java.util.List;
import okio.ByteString;

public final class SubmitQuizRequest extends AndroidMessage<SubmitQuizRequest, SubmitQuizRequest.Builder> {
  public static final ProtoAdapter<SubmitQuizRequest> ADAPTER = new ProtoAdapter_SubmitQuizRequest();

  public static final Parcelable.Creator<SubmitQuizRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_QUIZ_ID = "";
  public static final String DEFAULT_ROOM_ID = "";
  public static final SubmitQuizType DEFAULT_SUBMIT_TYPE = SubmitQuizType.SubmitQuizTypeUnknown;
  /**
   * Boxed so Builder can hold it and a caller can set it to null. A null time is omitted on
   * encode, while 0 is written.
   */
  public static final Long DEFAULT_COST_TIME_MS = 0L;
  public static final InteractiveScene DEFAULT_SCENE = InteractiveScene.InteractiveSceneUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String quiz_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.quiz.SubmitQuizType#ADAPTER"
  )
  public final SubmitQuizType submit_type;

  /**
   * INT64 is a plain varint, so a value from 0 to 127 takes one byte but any negative value takes
   * ten.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long cost_time_ms;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene scene;

  /**
   * A nested message, written length-delimited under tag 6; it has no default and may be null.
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.quiz.UserQuizAnswer#ADAPTER"
  )
  public final UserQuizAnswer user_quiz_answer;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.common.GroupInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupInfo> group_list;

  public SubmitQuizRequest(String quiz_id, String room_id, SubmitQuizType submit_type, Long cost_time_ms, InteractiveScene scene, UserQuizAnswer user_quiz_answer, List<GroupInfo> group_list) {
    this(quiz_id, room_id, submit_type, cost_time_ms, scene, user_quiz_answer, group_list, ByteString.EMPTY);
  }

  public SubmitQuizRequest(String quiz_id, String room_id, SubmitQuizType submit_type, Long cost_time_ms, InteractiveScene scene, UserQuizAnswer user_quiz_answer, List<GroupInfo> group_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.quiz_id = quiz_id;
    this.room_id = room_id;
    this.submit_type = submit_type;
    this.cost_time_ms = cost_time_ms;
    this.scene = scene;
    this.user_quiz_answer = user_quiz_answer;
    // equals, hashCode and toString use group_list without null checks, so they rely on
    // immutableCopyOf, which is given the field name for its error message, to reject a null list.
    this.group_list = Internal.immutableCopyOf("group_list", group_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.quiz_id = quiz_id;
    builder.room_id = room_id;
    builder.submit_type = submit_type;
    builder.cost_time_ms = cost_time_ms;
    builder.scene = scene;
    builder.user_quiz_answer = user_quiz_answer;
    // Internal.copyOf gives the builder a mutable list of its own. redact needs this because
    // redactElements rewrites the builder's list in place.
    builder.group_list = Internal.copyOf(group_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitQuizRequest)) return false;
    SubmitQuizRequest o = (SubmitQuizRequest) other;
    // The unknown bytes and every field must match. user_quiz_answer is compared with its own
    // equals, and group_list by order and content.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quiz_id, o.quiz_id)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(submit_type, o.submit_type)
        && Internal.equals(cost_time_ms, o.cost_time_ms)
        && Internal.equals(scene, o.scene)
        && Internal.equals(user_quiz_answer, o.user_quiz_answer)
        && group_list.equals(o.group_list);
  }

  @Override
  public int hashCode() {
    // Cached in the superclass field, with 0 meaning not computed. After the unknown-bytes hash,
    // seven rounds multiply the running value by 37 and add one field's hash, with null fields
    // adding 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (submit_type != null ? submit_type.hashCode() : 0);
      result = result * 37 + (cost_time_ms != null ? cost_time_ms.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      result = result * 37 + (user_quiz_answer != null ? user_quiz_answer.hashCode() : 0);
      result = result * 37 + group_list.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (submit_type != null) builder.append(", submit_type=").append(submit_type);
    if (cost_time_ms != null) builder.append(", cost_time_ms=").append(cost_time_ms);
    if (scene != null) builder.append(", scene=").append(scene);
    if (user_quiz_answer != null) builder.append(", user_quiz_answer=").append(user_quiz_answer);
    // An empty group_list is left out of the text, just as null fields are.
    if (!group_list.isEmpty()) builder.append(", group_list=").append(group_list);
    return builder.replace(0, 2, "SubmitQuizRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitQuizRequest, Builder> {
    public String quiz_id;
    public String room_id;
    public SubmitQuizType submit_type;
    public Long cost_time_ms;
    public InteractiveScene scene;
    public UserQuizAnswer user_quiz_answer;
    public List<GroupInfo> group_list;

    public Builder() {
      quiz_id = DEFAULT_QUIZ_ID;
      room_id = DEFAULT_ROOM_ID;
      submit_type = DEFAULT_SUBMIT_TYPE;
      cost_time_ms = DEFAULT_COST_TIME_MS;
      scene = DEFAULT_SCENE;
      // user_quiz_answer is not set here, so it stays null until the setter or decode supplies
      // one.
      group_list = Internal.newMutableList();
    }

    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder submit_type(SubmitQuizType submit_type) {
      this.submit_type = submit_type;
      return this;
    }

    public Builder cost_time_ms(Long cost_time_ms) {
      this.cost_time_ms = cost_time_ms;
      return this;
    }

    public Builder scene(InteractiveScene scene) {
      this.scene = scene;
      return this;
    }

    public Builder user_quiz_answer(UserQuizAnswer user_quiz_answer) {
      this.user_quiz_answer = user_quiz_answer;
      return this;
    }

    public Builder group_list(List<GroupInfo> group_list) {
      // Rejects a null list or null elements, then keeps the caller's list itself until build
      // runs.
      Internal.checkElementsNotNull(group_list);
      this.group_list = group_list;
      return this;
    }

    @Override
    public SubmitQuizRequest build() {
      return new SubmitQuizRequest(quiz_id, room_id, submit_type, cost_time_ms, scene, user_quiz_answer, group_list, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitQuizRequest extends ProtoAdapter<SubmitQuizRequest> {

    public ProtoAdapter_SubmitQuizRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitQuizRequest.class);
    }

    @Override
    public int encodedSize(SubmitQuizRequest value) {
      // The sum must equal the length encode writes. The nested answer counts its own encoded size
      // plus its tag and length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.quiz_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id)
          + SubmitQuizType.ADAPTER.encodedSizeWithTag(3, value.submit_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.cost_time_ms)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(5, value.scene)
          + UserQuizAnswer.ADAPTER.encodedSizeWithTag(6, value.user_quiz_answer)
          + GroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(7, value.group_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitQuizRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.quiz_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
      SubmitQuizType.ADAPTER.encodeWithTag(writer, 3, value.submit_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.cost_time_ms);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 5, value.scene);
      // The nested answer is written as a length-prefixed sub-message, and it is skipped entirely
      // when null.
      UserQuizAnswer.ADAPTER.encodeWithTag(writer, 6, value.user_quiz_answer);
      GroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.group_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitQuizRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.submit_type(SubmitQuizType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised submit type number stays in the unknown fields under tag 3 and the
              // default stays set; scene under tag 5 is handled the same way.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // INT64 decodes the varint into a Long, and the last tag-4 value read wins.
          case 4: builder.cost_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 5: {
            try {
              builder.scene(InteractiveScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // The last tag-6 answer read replaces any earlier one on the builder.
          case 6: builder.user_quiz_answer(UserQuizAnswer.ADAPTER.decode(reader)); break;
          // Each tag-7 record appends one GroupInfo, keeping the order on the wire.
          case 7: builder.group_list.add(GroupInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitQuizRequest redact(SubmitQuizRequest value) {
      Builder builder = value.newBuilder();
      // The answer is redacted through its own adapter only when present, and each GroupInfo
      // through GroupInfo.ADAPTER; identifiers and other scalars stay as they are.
      if (builder.user_quiz_answer != null) builder.user_quiz_answer = UserQuizAnswer.ADAPTER.redact(builder.user_quiz_answer);
      Internal.redactElements(builder.group_list, GroupInfo.ADAPTER);
      // Unknown fields are cleared last, so the rebuilt request carries only declared data.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
