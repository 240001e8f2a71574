/*
 * Immutable protobuf message, built on the Wire library, that carries two string ids, one optional
 * nested UserVideoInfo and a list of further UserVideoInfo entries. Instances come from Builder or
 * the constructors. The nested adapter in ADAPTER turns them into wire bytes and back, and CREATOR
 * passes them between Android components through that same adapter. Tags not known here are kept
 * as unknown bytes and written back on encode, so a decode and re-encode keeps them. Equality,
 * hashing and toString cover the four fields plus those unknown bytes.
 */
package edu.drariza.common;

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

public final class RefRecordInfo extends AndroidMessage<RefRecordInfo, RefRecordInfo.Builder> {
  public static final ProtoAdapter<RefRecordInfo> ADAPTER = new ProtoAdapter_RefRecordInfo();

  /**
   * Parcelling goes through ADAPTER, so any change to the wire encoding also changes what a
   * parcelled instance carries.
   */
  public static final Parcelable.Creator<RefRecordInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_REF_ROOM_ID = "";

  public static final String DEFAULT_REF_GROUP_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ref_room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ref_group_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserVideoInfo#ADAPTER"
  )
  public final UserVideoInfo teacher_video_info;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.UserVideoInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserVideoInfo> user_video_info_list;

  public RefRecordInfo(String ref_room_id, String ref_group_id, UserVideoInfo teacher_video_info,
      List<UserVideoInfo> user_video_info_list) {
    this(ref_room_id, ref_group_id, teacher_video_info, user_video_info_list, ByteString.EMPTY);
  }

  public RefRecordInfo(String ref_room_id, String ref_group_id, UserVideoInfo teacher_video_info,
      List<UserVideoInfo> user_video_info_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ref_room_id = ref_room_id;
    this.ref_group_id = ref_group_id;
    this.teacher_video_info = teacher_video_info;
    // The list is frozen through Wire's immutable copy, so later edits to the caller's list or a
    // builder's list do not reach this message. The other three fields are stored as given and may
    // be null.
    this.user_video_info_list = Internal.immutableCopyOf("user_video_info_list", user_video_info_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ref_room_id = ref_room_id;
    builder.ref_group_id = ref_group_id;
    builder.teacher_video_info = teacher_video_info;
    // The builder gets a mutable copy, so adding to builder.user_video_info_list never alters this
    // message.
    builder.user_video_info_list = Internal.copyOf(user_video_info_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RefRecordInfo)) return false;
    RefRecordInfo o = (RefRecordInfo) other;
    // Unknown fields take part in equality, so two messages with equal known fields but different
    // unrecognised bytes are not equal. The list is compared by order as well as content.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ref_room_id, o.ref_room_id)
        && Internal.equals(ref_group_id, o.ref_group_id)
        && Internal.equals(teacher_video_info, o.teacher_video_info)
        && user_video_info_list.equals(o.user_video_info_list);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed, so a real
    // result of 0 is simply recomputed on each call. Each step folds in one field as result * 37 +
    // part, with null counting as 0; for example, parts 5, 0, 0, 0, 0 give 5 * 37^4 = 9370805.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ref_room_id != null ? ref_room_id.hashCode() : 0);
      result = result * 37 + (ref_group_id != null ? ref_group_id.hashCode() : 0);
      result = result * 37 + (teacher_video_info != null ? teacher_video_info.hashCode() : 0);
      result = result * 37 + user_video_info_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ref_room_id != null) builder.append(", ref_room_id=").append(ref_room_id);
    if (ref_group_id != null) builder.append(", ref_group_id=").append(ref_group_id);
    if (teacher_video_info != null) builder.append(", teacher_video_info=").append(teacher_video_info);
    if (!user_video_info_list.isEmpty()) builder.append(", user_video_info_list=").append(user_video_info_list);
    // Each present field appends a leading ", name=", and replace swaps the first such comma and
    // space for the class name. With every field absent the builder is empty, replace just
    // inserts, and the result is RefRecordInfo{}.
    return builder.replace(0, 2, "RefRecordInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_RefRecordInfo extends ProtoAdapter<RefRecordInfo> {
    public ProtoAdapter_RefRecordInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, RefRecordInfo.class);
    }

    @Override
    public int encodedSize(RefRecordInfo value) {
      // This must add up exactly the bytes that encode writes, field for field, because an
      // enclosing message writes this size as a length prefix before the body.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.ref_room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ref_group_id)
          + UserVideoInfo.ADAPTER.encodedSizeWithTag(3, value.teacher_video_info)
          + UserVideoInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.user_video_info_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RefRecordInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ref_room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ref_group_id);
      UserVideoInfo.ADAPTER.encodeWithTag(writer, 3, value.teacher_video_info);
      UserVideoInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.user_video_info_list);
      // Unknown fields go last, already in tag-and-value form, so bytes kept from decoding are
      // written back unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RefRecordInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields after the last tag, and
      // that call also returns the skipped fields' bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1, 2 or 3 overwrites the earlier value, so the last one in the input
          // wins. Tag 4 instead appends one element per occurrence, in input order.
          case 1: builder.ref_room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.ref_group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.teacher_video_info(UserVideoInfo.ADAPTER.decode(reader)); break;
          case 4: builder.user_video_info_list.add(UserVideoInfo.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag is read past and recorded, so it survives into unknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RefRecordInfo redact(RefRecordInfo value) {
      Builder builder = value.newBuilder();
      // Redaction only recurses into the nested messages and drops unknown fields; the two string
      // ids are kept as they are.
      if (builder.teacher_video_info != null) builder.teacher_video_info = UserVideoInfo.ADAPTER.redact(builder.teacher_video_info);
      Internal.redactElements(builder.user_video_info_list, UserVideoInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RefRecordInfo, Builder> {
    public String ref_room_id;

    public String ref_group_id;

    public UserVideoInfo teacher_video_info;

    public List<UserVideoInfo> user_video_info_list;

    /**
     * A new builder starts with both ids empty, no teacher entry and an empty mutable list, which
     * is also the state that decode starts from.
     */
    public Builder() {
      ref_room_id = "";
      ref_group_id = "";
      user_video_info_list = Internal.newMutableList();
    }

    public Builder ref_room_id(String ref_room_id) {
      this.ref_room_id = ref_room_id;
      return this;
    }

    public Builder ref_group_id(String ref_group_id) {
      this.ref_group_id = ref_group_id;
      return this;
    }

    public Builder teacher_video_info(UserVideoInfo teacher_video_info) {
      this.teacher_video_info = teacher_video_info;
      return this;
    }

    public Builder user_video_info_list(List<UserVideoInfo> user_video_info_list) {
      // A null list or null elements are rejected here. The list itself is kept, not copied, until
      // build makes the immutable copy.
      Internal.checkElementsNotNull(user_video_info_list);
      this.user_video_info_list = user_video_info_list;
      return this;
    }

    @Override
    public RefRecordInfo build() {
      return new RefRecordInfo(ref_room_id, ref_group_id, teacher_video_info, user_video_info_list, super.buildUnknownFields());
    }
  }
}
