/*
 * Stage is an immutable protobuf message carrying a room id, a sequence number, a status, a
 * next-tick time and repeated user and teacher entries, and it can also be passed as an Android
 * Parcelable. New values are assembled in the mutable Builder and frozen by build(), while
 * newBuilder() goes the other way so a copy can be edited. The nested adapter writes and reads the
 * wire form, and fields it does not recognise are kept as raw bytes so they survive a decode and
 * re-encode. The Parcelable creator relies on that same adapter.
 */
package edu.drariza.stage;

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

public final class Stage extends AndroidMessage<Stage, Stage.Builder> {
  /**
   * Static fields initialise in textual order, so this must stay above CREATOR; if CREATOR came
   * first it would be handed a null adapter.
   */
  public static final ProtoAdapter<Stage> ADAPTER = new ProtoAdapter_Stage();

  public static final Parcelable.Creator<Stage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are applied only by the Builder constructor; calling a Stage
   * constructor directly can leave any scalar field null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final Long DEFAULT_SEQ_ID = 0L;

  public static final StageStatus DEFAULT_DEPRECATED_STATUS = StageStatus.StageStatusUnknown;

  public static final Long DEFAULT_DEPRECATED_NEXT_TICK_TIME = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.StageStatus#ADAPTER"
  )
  public final StageStatus deprecated_status;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.stage.UserStageInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserStageInfo> users;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long deprecated_next_tick_time;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.stage.TeacherStageInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TeacherStageInfo> teachers;

  /**
   * Convenience form for a message with no unknown fields, so it uses ByteString.EMPTY.
   */
  public Stage(String room_id, Long seq_id, StageStatus deprecated_status,
      List<UserStageInfo> users, Long deprecated_next_tick_time,
      List<TeacherStageInfo> teachers) {
    this(room_id, seq_id, deprecated_status, users, deprecated_next_tick_time, teachers, ByteString.EMPTY);
  }

  public Stage(String room_id, Long seq_id, StageStatus deprecated_status,
      List<UserStageInfo> users, Long deprecated_next_tick_time,
      List<TeacherStageInfo> teachers, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.seq_id = seq_id;
    this.deprecated_status = deprecated_status;
    this.users = Internal.immutableCopyOf("users", users);
    this.deprecated_next_tick_time = deprecated_next_tick_time;
    this.teachers = Internal.immutableCopyOf("teachers", teachers);
  }

  /**
   * Scalars are carried over as they are and both lists go through Internal.copyOf, so adding to
   * the builder's lists leaves this message's lists alone; unknown fields come along too, so a
   * rebuilt message encodes the same bytes.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.seq_id = seq_id;
    builder.deprecated_status = deprecated_status;
    builder.users = Internal.copyOf(users);
    builder.deprecated_next_tick_time = deprecated_next_tick_time;
    builder.teachers = Internal.copyOf(teachers);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields are part of equality, so two messages with equal known fields but different
   * preserved bytes are not equal; scalars use null-tolerant Internal.equals.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Stage)) return false;
    Stage o = (Stage) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(deprecated_status, o.deprecated_status)
        && users.equals(o.users)
        && Internal.equals(deprecated_next_tick_time, o.deprecated_next_tick_time)
        && teachers.equals(o.teachers);
  }

  /**
   * The result is stored in the inherited hashCode field, with 0 meaning not yet computed; a
   * message whose hash really is 0 is recomputed on every call. Each field is folded in as result
   * * 37 + field hash, with null counting as 0.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (deprecated_status != null ? deprecated_status.hashCode() : 0);
      result = result * 37 + users.hashCode();
      result = result * 37 + (deprecated_next_tick_time != null ? deprecated_next_tick_time.hashCode() : 0);
      result = result * 37 + teachers.hashCode();
      hashCode = result;
    }
    return result;
  }

  /**
   * Every present field adds a leading ", "; for example room_id "r" and seq_id 5 give ",
   * room_id=r, seq_id=5", and replacing the first two characters yields "Stage{room_id=r,
   * seq_id=5}". With nothing appended the replace still gives "Stage{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (deprecated_status != null) builder.append(", deprecated_status=").append(deprecated_status);
    if (!users.isEmpty()) builder.append(", users=").append(users);
    if (deprecated_next_tick_time != null) builder.append(", deprecated_next_tick_time=").append(deprecated_next_tick_time);
    if (!teachers.isEmpty()) builder.append(", teachers=").append(teachers);
    return builder.replace(0, 2, "Stage{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Stage, Builder> {
    public String room_id;

    public Long seq_id;

    public StageStatus deprecated_status;

    public List<UserStageInfo> users;

    public Long deprecated_next_tick_time;

    public List<TeacherStageInfo> teachers;

    /**
     * Scalars start at the declared defaults and both lists start empty and mutable, which decode
     * relies on because it calls add() on them directly.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      seq_id = DEFAULT_SEQ_ID;
      deprecated_status = DEFAULT_DEPRECATED_STATUS;
      deprecated_next_tick_time = DEFAULT_DEPRECATED_NEXT_TICK_TIME;
      users = Internal.newMutableList();
      teachers = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder deprecated_status(StageStatus deprecated_status) {
      this.deprecated_status = deprecated_status;
      return this;
    }

    /**
     * Throws if any element is null; the given list itself is stored, not a copy, so later changes
     * to it by the caller show up in this builder.
     */
    public Builder users(List<UserStageInfo> users) {
      Internal.checkElementsNotNull(users);
      this.users = users;
      return this;
    }

    public Builder deprecated_next_tick_time(Long deprecated_next_tick_time) {
      this.deprecated_next_tick_time = deprecated_next_tick_time;
      return this;
    }

    public Builder teachers(List<TeacherStageInfo> teachers) {
      Internal.checkElementsNotNull(teachers);
      this.teachers = teachers;
      return this;
    }

    @Override
    public Stage build() {
      return new Stage(room_id, seq_id, deprecated_status, users, deprecated_next_tick_time, teachers, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Stage extends ProtoAdapter<Stage> {
    public ProtoAdapter_Stage() {
      super(FieldEncoding.LENGTH_DELIMITED, Stage.class);
    }

    /**
     * This has to count exactly the fields that encode() writes, tag for tag, plus the raw unknown
     * bytes that encode() appends at the end.
     */
    @Override
    public int encodedSize(Stage value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.seq_id)
          + StageStatus.ADAPTER.encodedSizeWithTag(3, value.deprecated_status)
          + UserStageInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.users)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.deprecated_next_tick_time)
          + TeacherStageInfo.ADAPTER.asRepeated().encodedSizeWithTag(6, value.teachers)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Stage value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.seq_id);
      StageStatus.ADAPTER.encodeWithTag(writer, 3, value.deprecated_status);
      UserStageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.users);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.deprecated_next_tick_time);
      TeacherStageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.teachers);
      // Preserved unknown fields are written after all known fields, as they are, so values from a
      // newer schema pass through unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Stage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Unknown fields are gathered between beginMessage and endMessageAndGetUnknownFields, so the
      // token must be passed back at the end.
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message; a tag that appears more than once
      // replaces the earlier value for scalars and appends for repeated fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: {
            try {
              builder.deprecated_status(StageStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-4 or tag-6 record holds one element, so the repeated lists grow one entry per
          // occurrence.
          case 4: builder.users.add(UserStageInfo.ADAPTER.decode(reader)); break;
          case 5: builder.deprecated_next_tick_time(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.teachers.add(TeacherStageInfo.ADAPTER.decode(reader)); break;
          default: {
            // Other tags are skipped here, but the reader still records them and they come back
            // through endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Stage redact(Stage value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.users, UserStageInfo.ADAPTER);
      Internal.redactElements(builder.teachers, TeacherStageInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
