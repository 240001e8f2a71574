/*
 * Bundles everything returned when a playback session is entered: a status and error tip, room and
 * user info, teacher, student and external video entries, room and personal message playback,
 * chat, laser pen blocks, marks, module switches and a ready flag. Builder gathers the fourteen
 * fields, and build() hands them to the full constructor. That constructor wraps the three
 * repeated fields with Internal.immutableCopyOf and stores the rest as given. ADAPTER encodes tags
 * 1 to 14 in order followed by the retained unknown bytes, delegating each nested type to its own
 * ADAPTER, and decodes by filling a Builder as tags arrive. Redaction walks every nested message
 * and list through those adapters and drops unknown fields.
 */
package edu.drariza.playback;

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
import edu.drariza.common.RoomInfo;
import edu.drariza.common.RoomUserBaseInfo;
import java.io.IOException;
import java.util.List;
import okio.ByteString;

public final class EnterPlaybackResponse extends AndroidMessage<EnterPlaybackResponse, EnterPlaybackResponse.Builder> {
  /**
   * Declared before CREATOR, because static initialization runs in textual order and CREATOR reads
   * this field.
   */
  public static final ProtoAdapter<EnterPlaybackResponse> ADAPTER = new ProtoAdapter_EnterPlaybackResponse();

  public static final Parcelable.Creator<EnterPlaybackResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Fresh builders start at SUCCESS, so a response decoded without a tag-1 record reports SUCCESS.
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

  /**
   * Nested message that stays null unless set, because Builder gives it no starting value.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.RoomInfo#ADAPTER"
  )
  public final RoomInfo room_info;

  /**
   * A single VideoInfo under tag 4. student_video_infos uses the same type under tag 5, so only
   * the tag number tells the two apart on the wire.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.playback.VideoInfo#ADAPTER"
  )
  public final VideoInfo teacher_video_info;

  /**
   * Repeated message field: each element is written as its own tag-5 record, in list order.
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.playback.VideoInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<VideoInfo> student_video_infos;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.playback.EquipVideoInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<EquipVideoInfo> external_video_infos;

  /**
   * msg_room and msg_self share the MsgPlayback type, so tags 7 and 8 alone decide which field a
   * record lands in. Both tags must stay distinct and match on both ends.
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.playback.MsgPlayback#ADAPTER"
  )
  public final MsgPlayback msg_room;

  @WireField(
      tag = 8,
      adapter = "edu.drariza.playback.MsgPlayback#ADAPTER"
  )
  public final MsgPlayback msg_self;

  @WireField(
      tag = 9,
      adapter = "edu.drariza.playback.ChatPlayback#ADAPTER"
  )
  public final ChatPlayback chat;

  @WireField(
      tag = 10,
      adapter = "edu.drariza.playback.PlaybackMessageBlocksDetail#ADAPTER"
  )
  public final PlaybackMessageBlocksDetail laser_pen_msg;

  @WireField(
      tag = 11,
      adapter = "edu.drariza.playback.MarkInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MarkInfo> mark_list;

  @WireField(
      tag = 12,
      adapter = "edu.drariza.common.RoomUserBaseInfo#ADAPTER"
  )
  public final RoomUserBaseInfo user_info;

  @WireField(
      tag = 13,
      adapter = "edu.drariza.playback.ModuleSwitch#ADAPTER"
  )
  public final ModuleSwitch module_switch;

  /**
   * Boxed so that null, meaning not sent, stays distinct from false. Only a non-null value is
   * encoded, costing key 0x70 plus one value byte, 2 bytes in all.
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean ready;

  public EnterPlaybackResponse(ErrNo err_no, String err_tips, RoomInfo room_info, VideoInfo teacher_video_info, List<VideoInfo> student_video_infos, List<EquipVideoInfo> external_video_infos, MsgPlayback msg_room, MsgPlayback msg_self, ChatPlayback chat, PlaybackMessageBlocksDetail laser_pen_msg, List<MarkInfo> mark_list, RoomUserBaseInfo user_info, ModuleSwitch module_switch, Boolean ready) {
    this(err_no, err_tips, room_info, teacher_video_info, student_video_infos, external_video_infos, msg_room, msg_self, chat, laser_pen_msg, mark_list, user_info, module_switch, ready, ByteString.EMPTY);
  }

  /**
   * Repeated lists go through Internal.immutableCopyOf; equals, hashCode and toString call list
   * methods on the results without null checks. Singular fields, including nested messages and
   * ready, keep null exactly as given.
   */
  public EnterPlaybackResponse(ErrNo err_no, String err_tips, RoomInfo room_info, VideoInfo teacher_video_info, List<VideoInfo> student_video_infos, List<EquipVideoInfo> external_video_infos, MsgPlayback msg_room, MsgPlayback msg_self, ChatPlayback chat, PlaybackMessageBlocksDetail laser_pen_msg, List<MarkInfo> mark_list, RoomUserBaseInfo user_info, ModuleSwitch module_switch, Boolean ready, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.room_info = room_info;
    this.teacher_video_info = teacher_video_info;
    this.student_video_infos = Internal.immutableCopyOf("student_video_infos", student_video_infos);
    this.external_video_infos = Internal.immutableCopyOf("external_video_infos", external_video_infos);
    this.msg_room = msg_room;
    this.msg_self = msg_self;
    this.chat = chat;
    this.laser_pen_msg = laser_pen_msg;
    this.mark_list = Internal.immutableCopyOf("mark_list", mark_list);
    this.user_info = user_info;
    this.module_switch = module_switch;
    this.ready = ready;
  }

  /**
   * Repeated fields are handed over through Internal.copyOf rather than as the message's own
   * lists. redact later rewrites those builder lists in place, so they must be modifiable.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.room_info = room_info;
    builder.teacher_video_info = teacher_video_info;
    builder.student_video_infos = Internal.copyOf(student_video_infos);
    builder.external_video_infos = Internal.copyOf(external_video_infos);
    builder.msg_room = msg_room;
    builder.msg_self = msg_self;
    builder.chat = chat;
    builder.laser_pen_msg = laser_pen_msg;
    builder.mark_list = Internal.copyOf(mark_list);
    builder.user_info = user_info;
    builder.module_switch = module_switch;
    builder.ready = ready;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown bytes are compared first, then each field in tag order. Lists compare element by
   * element in order, and nested messages use their own equals.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnterPlaybackResponse)) return false;
    EnterPlaybackResponse o = (EnterPlaybackResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(room_info, o.room_info)
        && Internal.equals(teacher_video_info, o.teacher_video_info)
        && student_video_infos.equals(o.student_video_infos)
        && external_video_infos.equals(o.external_video_infos)
        && Internal.equals(msg_room, o.msg_room)
        && Internal.equals(msg_self, o.msg_self)
        && Internal.equals(chat, o.chat)
        && Internal.equals(laser_pen_msg, o.laser_pen_msg)
        && mark_list.equals(o.mark_list)
        && Internal.equals(user_info, o.user_info)
        && Internal.equals(module_switch, o.module_switch)
        && Internal.equals(ready, o.ready);
  }

  /**
   * Uses the same 37-multiplier fold over all fourteen fields in tag order, cached in Message's
   * hashCode. A null singular field adds 0, while a list adds its own hash, which is 1 for an
   * empty list under java.util.List's rule.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (room_info != null ? room_info.hashCode() : 0);
      result = result * 37 + (teacher_video_info != null ? teacher_video_info.hashCode() : 0);
      result = result * 37 + student_video_infos.hashCode();
      result = result * 37 + external_video_infos.hashCode();
      result = result * 37 + (msg_room != null ? msg_room.hashCode() : 0);
      result = result * 37 + (msg_self != null ? msg_self.hashCode() : 0);
      result = result * 37 + (chat != null ? chat.hashCode() : 0);
      result = result * 37 + (laser_pen_msg != null ? laser_pen_msg.hashCode() : 0);
      result = result * 37 + mark_list.hashCode();
      result = result * 37 + (user_info != null ? user_info.hashCode() : 0);
      result = result * 37 + (module_switch != null ? module_switch.hashCode() : 0);
      result = result * 37 + (ready != null ? ready.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  /**
   * Null singular fields and empty lists are skipped. Nested messages print through their own
   * toString, so the text grows with the chat, mark and video contents.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (room_info != null) builder.append(", room_info=").append(room_info);
    if (teacher_video_info != null) builder.append(", teacher_video_info=").append(teacher_video_info);
    if (!student_video_infos.isEmpty()) builder.append(", student_video_infos=").append(student_video_infos);
    if (!external_video_infos.isEmpty()) builder.append(", external_video_infos=").append(external_video_infos);
    if (msg_room != null) builder.append(", msg_room=").append(msg_room);
    if (msg_self != null) builder.append(", msg_self=").append(msg_self);
    if (chat != null) builder.append(", chat=").append(chat);
    if (laser_pen_msg != null) builder.append(", laser_pen_msg=").append(laser_pen_msg);
    if (!mark_list.isEmpty()) builder.append(", mark_list=").append(mark_list);
    if (user_info != null) builder.append(", user_info=").append(user_info);
    if (module_switch != null) builder.append(", module_switch=").append(module_switch);
    if (ready != null) builder.append(", ready=").append(ready);
    return builder.replace(0, 2, "EnterPlaybackResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnterPlaybackResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public RoomInfo room_info;
    public VideoInfo teacher_video_info;
    public List<VideoInfo> student_video_infos;
    public List<EquipVideoInfo> external_video_infos;
    public MsgPlayback msg_room;
    public MsgPlayback msg_self;
    public ChatPlayback chat;
    public PlaybackMessageBlocksDetail laser_pen_msg;
    public List<MarkInfo> mark_list;
    public RoomUserBaseInfo user_info;
    public ModuleSwitch module_switch;

    /**
     * Null until set, so an unset ready is omitted from the wire and decodes back as null.
     */
    public Boolean ready;

    /**
     * Only err_no, err_tips and the three lists get starting values. The nested messages and ready
     * stay null and are left out of encoding until set.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      student_video_infos = Internal.newMutableList();
      external_video_infos = Internal.newMutableList();
      mark_list = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder room_info(RoomInfo room_info) {
      this.room_info = room_info;
      return this;
    }

    public Builder teacher_video_info(VideoInfo teacher_video_info) {
      this.teacher_video_info = teacher_video_info;
      return this;
    }

    /**
     * Replaces the whole list after rejecting null elements. The given list itself is stored, so
     * caller edits made before build() are included.
     */
    public Builder student_video_infos(List<VideoInfo> student_video_infos) {
      Internal.checkElementsNotNull(student_video_infos);
      this.student_video_infos = student_video_infos;
      return this;
    }

    public Builder external_video_infos(List<EquipVideoInfo> external_video_infos) {
      Internal.checkElementsNotNull(external_video_infos);
      this.external_video_infos = external_video_infos;
      return this;
    }

    public Builder msg_room(MsgPlayback msg_room) {
      this.msg_room = msg_room;
      return this;
    }

    public Builder msg_self(MsgPlayback msg_self) {
      this.msg_self = msg_self;
      return this;
    }

    public Builder chat(ChatPlayback chat) {
      this.chat = chat;
      return this;
    }

    public Builder laser_pen_msg(PlaybackMessageBlocksDetail laser_pen_msg) {
      this.laser_pen_msg = laser_pen_msg;
      return this;
    }

    /**
     * Same replace-after-check rule as the other list setters; decode bypasses it and appends to
     * the existing list instead.
     */
    public Builder mark_list(List<MarkInfo> mark_list) {
      Internal.checkElementsNotNull(mark_list);
      this.mark_list = mark_list;
      return this;
    }

    public Builder user_info(RoomUserBaseInfo user_info) {
      this.user_info = user_info;
      return this;
    }

    public Builder module_switch(ModuleSwitch module_switch) {
      this.module_switch = module_switch;
      return this;
    }

    public Builder ready(Boolean ready) {
      this.ready = ready;
      return this;
    }

    @Override
    public EnterPlaybackResponse build() {
      return new EnterPlaybackResponse(err_no, err_tips, room_info, teacher_video_info, student_video_infos, external_video_infos, msg_room, msg_self, chat, laser_pen_msg, mark_list, user_info, module_switch, ready, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnterPlaybackResponse extends ProtoAdapter<EnterPlaybackResponse> {

    public ProtoAdapter_EnterPlaybackResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, EnterPlaybackResponse.class);
    }

    /**
     * The sum must equal encode's bytes field for field. asRepeated() sizes every list element
     * with its own key, nested adapters include their length prefixes, and null or empty fields
     * add 0.
     */
    @Override
    public int encodedSize(EnterPlaybackResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + RoomInfo.ADAPTER.encodedSizeWithTag(3, value.room_info)
          + VideoInfo.ADAPTER.encodedSizeWithTag(4, value.teacher_video_info)
          + VideoInfo.ADAPTER.asRepeated().encodedSizeWithTag(5, value.student_video_infos)
          + EquipVideoInfo.ADAPTER.asRepeated().encodedSizeWithTag(6, value.external_video_infos)
          + MsgPlayback.ADAPTER.encodedSizeWithTag(7, value.msg_room)
          + MsgPlayback.ADAPTER.encodedSizeWithTag(8, value.msg_self)
          + ChatPlayback.ADAPTER.encodedSizeWithTag(9, value.chat)
          + PlaybackMessageBlocksDetail.ADAPTER.encodedSizeWithTag(10, value.laser_pen_msg)
          + MarkInfo.ADAPTER.asRepeated().encodedSizeWithTag(11, value.mark_list)
          + RoomUserBaseInfo.ADAPTER.encodedSizeWithTag(12, value.user_info)
          + ModuleSwitch.ADAPTER.encodedSizeWithTag(13, value.module_switch)
          + ProtoAdapter.BOOL.encodedSizeWithTag(14, value.ready)
          + value.unknownFields().size();
    }

    /**
     * Writes tags 1 to 14 in order, then the unknown bytes. Null singular fields and empty lists
     * write nothing.
     */
    @Override
    public void encode(ProtoWriter writer, EnterPlaybackResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      RoomInfo.ADAPTER.encodeWithTag(writer, 3, value.room_info);
      VideoInfo.ADAPTER.encodeWithTag(writer, 4, value.teacher_video_info);
      VideoInfo.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.student_video_infos);
      EquipVideoInfo.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.external_video_infos);
      MsgPlayback.ADAPTER.encodeWithTag(writer, 7, value.msg_room);
      MsgPlayback.ADAPTER.encodeWithTag(writer, 8, value.msg_self);
      ChatPlayback.ADAPTER.encodeWithTag(writer, 9, value.chat);
      PlaybackMessageBlocksDetail.ADAPTER.encodeWithTag(writer, 10, value.laser_pen_msg);
      MarkInfo.ADAPTER.asRepeated().encodeWithTag(writer, 11, value.mark_list);
      RoomUserBaseInfo.ADAPTER.encodeWithTag(writer, 12, value.user_info);
      ModuleSwitch.ADAPTER.encodeWithTag(writer, 13, value.module_switch);
      ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.ready);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnterPlaybackResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Singular fields keep the last occurrence of their tag. The repeated fields at tags 5, 6
      // and 11 append to the builder's lists in arrival order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An ErrNo number with no constant stays in the unknown fields as a tag-1 varint,
              // and err_no keeps SUCCESS or any value decoded earlier. So a status the enum lacks
              // leaves err_no reading SUCCESS, with the actual number readable only from
              // unknownFields().
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.room_info(RoomInfo.ADAPTER.decode(reader)); break;
          case 4: builder.teacher_video_info(VideoInfo.ADAPTER.decode(reader)); break;
          case 5: builder.student_video_infos.add(VideoInfo.ADAPTER.decode(reader)); break;
          case 6: builder.external_video_infos.add(EquipVideoInfo.ADAPTER.decode(reader)); break;
          case 7: builder.msg_room(MsgPlayback.ADAPTER.decode(reader)); break;
          case 8: builder.msg_self(MsgPlayback.ADAPTER.decode(reader)); break;
          case 9: builder.chat(ChatPlayback.ADAPTER.decode(reader)); break;
          case 10: builder.laser_pen_msg(PlaybackMessageBlocksDetail.ADAPTER.decode(reader)); break;
          case 11: builder.mark_list.add(MarkInfo.ADAPTER.decode(reader)); break;
          case 12: builder.user_info(RoomUserBaseInfo.ADAPTER.decode(reader)); break;
          case 13: builder.module_switch(ModuleSwitch.ADAPTER.decode(reader)); break;
          case 14: builder.ready(ProtoAdapter.BOOL.decode(reader)); break;
          // Tags outside 1 to 14 are buffered and reattached after the loop, so encode writes them
          // back after tag 14.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Redacts each non-null nested message and every list element through its own adapter,
     * replacing only the builder's references, so value itself is unchanged. err_no, err_tips and
     * ready are kept as they are, and unknown fields are dropped.
     */
    @Override
    public EnterPlaybackResponse redact(EnterPlaybackResponse value) {
      Builder builder = value.newBuilder();
      if (builder.room_info != null) builder.room_info = RoomInfo.ADAPTER.redact(builder.room_info);
      if (builder.teacher_video_info != null) builder.teacher_video_info = VideoInfo.ADAPTER.redact(builder.teacher_video_info);
      // redactElements rewrites the builder's list one element at a time, which is why newBuilder
      // must supply a list that can be modified.
      Internal.redactElements(builder.student_video_infos, VideoInfo.ADAPTER);
      Internal.redactElements(builder.external_video_infos, EquipVideoInfo.ADAPTER);
      if (builder.msg_room != null) builder.msg_room = MsgPlayback.ADAPTER.redact(builder.msg_room);
      if (builder.msg_self != null) builder.msg_self = MsgPlayback.ADAPTER.redact(builder.msg_self);
      if (builder.chat != null) builder.chat = ChatPlayback.ADAPTER.redact(builder.chat);
      if (builder.laser_pen_msg != null) builder.laser_pen_msg = PlaybackMessageBlocksDetail.ADAPTER.redact(builder.laser_pen_msg);
      Internal.redactElements(builder.mark_list, MarkInfo.ADAPTER);
      if (builder.user_info != null) builder.user_info = RoomUserBaseInfo.ADAPTER.redact(builder.user_info);
      if (builder.module_switch != null) builder.module_switch = ModuleSwitch.ADAPTER.redact(builder.module_switch);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
