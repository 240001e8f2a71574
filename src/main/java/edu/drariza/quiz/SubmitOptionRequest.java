/*
 * Carries a submitted option answer as a protobuf message: quiz, question and room identifiers, a
 * submit type, a scene, a list of GroupInfo entries and a map from string keys to UserOptionAnswer
 * values. A Builder collects the values, starting strings at empty, enums at their unknown
 * constants and the collections as empty mutable containers; build then turns them into the
 * message, which stores its list and map through immutableCopyOf. ADAPTER encodes the fields in
 * tag order followed by the preserved unknown bytes, and decode fills a fresh Builder as tags
 * arrive in any order. newBuilder gives back mutable collections, which redact uses to redact
 * nested entries.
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
import java.util.Map;
import okio.ByteString;

public final class SubmitOptionRequest extends AndroidMessage<SubmitOptionRequest, SubmitOptionRequest.Builder> {
  public static final ProtoAdapter<SubmitOptionRequest> ADAPTER = new ProtoAdapter_SubmitOptionRequest();

  /**
   * Parcelling goes through ADAPTER's binary encoding, so it carries the same fields and unknown
   * bytes as a network write.
   */
  public static final Parcelable.Creator<SubmitOptionRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts every string here rather than at null, so a built request has empty ids unless
   * a setter is passed null.
   */
  public static final String DEFAULT_QUIZ_ID = "";
  public static final String DEFAULT_QUESTION_ID = "";
  public static final String DEFAULT_ROOM_ID = "";
  /**
   * Decoding keeps these defaults when a tag is absent or when the enum number on the wire is not
   * recognised.
   */
  public static final SubmitQuizType DEFAULT_SUBMIT_TYPE = SubmitQuizType.SubmitQuizTypeUnknown;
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
  public final String question_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.quiz.SubmitQuizType#ADAPTER"
  )
  public final SubmitQuizType submit_type;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene scene;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.GroupInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupInfo> group_list;

  /**
   * On the wire each map entry is a separate tag-7 record holding a string key and a
   * UserOptionAnswer value.
   */
  @WireField(
      tag = 7,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.quiz.UserOptionAnswer#ADAPTER"
  )
  public final Map<String, UserOptionAnswer> user_option_answer_map;

  public SubmitOptionRequest(String quiz_id, String question_id, String room_id, SubmitQuizType submit_type, InteractiveScene scene, List<GroupInfo> group_list, Map<String, UserOptionAnswer> user_option_answer_map) {
    this(quiz_id, question_id, room_id, submit_type, scene, group_list, user_option_answer_map, ByteString.EMPTY);
  }

  public SubmitOptionRequest(String quiz_id, String question_id, String room_id, SubmitQuizType submit_type, InteractiveScene scene, List<GroupInfo> group_list, Map<String, UserOptionAnswer> user_option_answer_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.quiz_id = quiz_id;
    this.question_id = question_id;
    this.room_id = room_id;
    this.submit_type = submit_type;
    this.scene = scene;
    // equals, hashCode and toString read the collection fields without null checks, so they rely
    // on immutableCopyOf, which takes the field name for its error message, to reject a null
    // argument.
    this.group_list = Internal.immutableCopyOf("group_list", group_list);
    this.user_option_answer_map = Internal.immutableCopyOf("user_option_answer_map", user_option_answer_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.quiz_id = quiz_id;
    builder.question_id = question_id;
    builder.room_id = room_id;
    builder.submit_type = submit_type;
    builder.scene = scene;
    // Internal.copyOf gives the builder mutable collections of its own, so adding to
    // builder.group_list does not alter this message.
    builder.group_list = Internal.copyOf(group_list);
    builder.user_option_answer_map = Internal.copyOf(user_option_answer_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitOptionRequest)) return false;
    SubmitOptionRequest o = (SubmitOptionRequest) other;
    // The unknown bytes and all seven fields must match. List order matters and map order does
    // not, and the collections are compared directly because the constructor keeps them non-null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quiz_id, o.quiz_id)
        && Internal.equals(question_id, o.question_id)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(submit_type, o.submit_type)
        && Internal.equals(scene, o.scene)
        && group_list.equals(o.group_list)
        && user_option_answer_map.equals(o.user_option_answer_map);
  }

  @Override
  public int hashCode() {
    // Cached in the superclass field, with 0 meaning not computed. Starting from unknown hash u,
    // each field multiplies the running value by 37 and adds its own hash, so the first two steps
    // give (u * 37 + a) * 37 + b, and null scalars add 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      result = result * 37 + (question_id != null ? question_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (submit_type != null ? submit_type.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      result = result * 37 + group_list.hashCode();
      result = result * 37 + user_option_answer_map.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    if (question_id != null) builder.append(", question_id=").append(question_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (submit_type != null) builder.append(", submit_type=").append(submit_type);
    if (scene != null) builder.append(", scene=").append(scene);
    // Empty collections are left out of the text, just as null scalars are.
    if (!group_list.isEmpty()) builder.append(", group_list=").append(group_list);
    if (!user_option_answer_map.isEmpty()) builder.append(", user_option_answer_map=").append(user_option_answer_map);
    return builder.replace(0, 2, "SubmitOptionRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitOptionRequest, Builder> {
    public String quiz_id;
    public String question_id;
    public String room_id;
    public SubmitQuizType submit_type;
    public InteractiveScene scene;
    public List<GroupInfo> group_list;
    public Map<String, UserOptionAnswer> user_option_answer_map;

    public Builder() {
      quiz_id = DEFAULT_QUIZ_ID;
      question_id = DEFAULT_QUESTION_ID;
      room_id = DEFAULT_ROOM_ID;
      submit_type = DEFAULT_SUBMIT_TYPE;
      scene = DEFAULT_SCENE;
      // The collections start as empty mutable containers so that decode can call add and putAll
      // on them directly.
      group_list = Internal.newMutableList();
      user_option_answer_map = Internal.newMutableMap();
    }

    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    public Builder question_id(String question_id) {
      this.question_id = question_id;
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

    public Builder scene(InteractiveScene scene) {
      this.scene = scene;
      return this;
    }

    public Builder group_list(List<GroupInfo> group_list) {
      // Rejects a null list or one containing null. The builder then holds the caller's list
      // itself, so later changes to that list show up when build runs.
      Internal.checkElementsNotNull(group_list);
      this.group_list = group_list;
      return this;
    }

    public Builder user_option_answer_map(Map<String, UserOptionAnswer> user_option_answer_map) {
      // Applies the same check to the map, covering its keys and values.
      Internal.checkElementsNotNull(user_option_answer_map);
      this.user_option_answer_map = user_option_answer_map;
      return this;
    }

    @Override
    public SubmitOptionRequest build() {
      return new SubmitOptionRequest(quiz_id, question_id, room_id, submit_type, scene, group_list, user_option_answer_map, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitOptionRequest extends ProtoAdapter<SubmitOptionRequest> {
    /**
     * Built once per adapter and reused for size, encode and decode, it treats each entry as a
     * small message of a STRING key and a UserOptionAnswer value.
     */
    private final ProtoAdapter<Map<String, UserOptionAnswer>> user_option_answer_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserOptionAnswer.ADAPTER);

    public ProtoAdapter_SubmitOptionRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitOptionRequest.class);
    }

    @Override
    public int encodedSize(SubmitOptionRequest value) {
      // Must add up to exactly what encode writes. Null scalars count nothing, and the repeated
      // and map adapters count one tagged record per element or entry.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.quiz_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.question_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.room_id)
          + SubmitQuizType.ADAPTER.encodedSizeWithTag(4, value.submit_type)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(5, value.scene)
          + GroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(6, value.group_list)
          + user_option_answer_map.encodedSizeWithTag(7, value.user_option_answer_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitOptionRequest value) throws IOException {
      // Fields are written in tag order, then the preserved unknown bytes; decode accepts them in
      // any order.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.quiz_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.question_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.room_id);
      SubmitQuizType.ADAPTER.encodeWithTag(writer, 4, value.submit_type);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 5, value.scene);
      GroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.group_list);
      user_option_answer_map.encodeWithTag(writer, 7, value.user_option_answer_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitOptionRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated string tag overwrites the earlier value, so the last occurrence on the wire
          // wins.
          case 1: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.question_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.submit_type(SubmitQuizType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised enum number stays in the unknown fields under its own tag, and the
              // builder's default stays in place; tag 5 below does the same for scene.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.scene(InteractiveScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-6 record decodes one GroupInfo and appends it, so element order follows the
          // order on the wire.
          case 6: builder.group_list.add(GroupInfo.ADAPTER.decode(reader)); break;
          // Each tag-7 record decodes to a one-entry map, and putAll merges it, so a key that
          // repeats keeps the value read last.
          case 7: builder.user_option_answer_map.putAll(user_option_answer_map.decode(reader)); break;
          default: {
            // readUnknownField stores the field so that endMessageAndGetUnknownFields can return
            // it below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitOptionRequest redact(SubmitOptionRequest value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into every GroupInfo and UserOptionAnswer through their own adapters
      // and then drops this message's unknown fields; the top-level scalars are kept.
      Internal.redactElements(builder.group_list, GroupInfo.ADAPTER);
      Internal.redactElements(builder.user_option_answer_map, UserOptionAnswer.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
