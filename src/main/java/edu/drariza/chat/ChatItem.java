/*
 * Holds an immutable chat message for Wire protobuf encoding, made of a message id, text, a sender
 * kind, sender details, optional rich-text data and extra data. The rich-text data is an honor
 * badge, placeholders and a system event with the users it concerns. Each message class pairs a
 * Builder with a private ProtoAdapter. The Builder starts from the proto defaults and is what
 * decode fills field by field; the adapter sizes, writes, reads and redacts the message. Encoding
 * runs top-down: ChatItem's adapter calls the adapters of its nested messages and enums, each
 * writing its fields in tag order and then any unknown bytes it kept. Decoding walks the same path
 * back and keeps tags and enum numbers it cannot map, so re-encoding writes them out again.
 */
package edu.drariza.chat;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.UserRoomRole;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Top-level message with public final fields, so a change goes through newBuilder(), edits on the
 * builder, then build() to get a new instance.
 */
public final class ChatItem extends AndroidMessage<ChatItem, ChatItem.Builder> {
  public static final ProtoAdapter<ChatItem> ADAPTER = new ProtoAdapter_ChatItem();

  /**
   * Android Parcelable hook that rebuilds instances from a Parcel through ADAPTER, so parceling
   * uses the same wire format as encode.
   */
  public static final Parcelable.Creator<ChatItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Proto defaults for the first three fields; Builder() assigns the same values as literals
   * rather than reading these constants, so the two places must change together.
   */
  public static final String DEFAULT_MSG_ID = "";

  public static final String DEFAULT_CONTENT = "";

  public static final ChatType DEFAULT_CHAT_TYPE = ChatType.ChatTypeUnknown;

  /**
   * May be null when the public constructor is used, since it applies no defaults; a decoded
   * message carries "" when tag 1 is absent, because decode starts from a Builder.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg_id;

  /**
   * 内容
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  /**
   * 发言用户类型
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.chat.ChatItem$ChatType#ADAPTER"
  )
  public final ChatType chat_type;

  /**
   * 发言用户信息
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.chat.ChatItem$ChatUserInfo#ADAPTER"
  )
  public final ChatUserInfo user_info;

  /**
   * Has no Builder default, so it stays null unless set or decoded; a null value adds no bytes on
   * encode, and redact only recurses into it when present.
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.chat.ChatItem$RichTextInfo#ADAPTER"
  )
  public final RichTextInfo rich_text_info;

  /**
   * Also null by default; its sizing, encoding and redaction all come from ExtraInfo.ADAPTER.
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.chat.ExtraInfo#ADAPTER"
  )
  public final ExtraInfo extra_info;

  /**
   * Convenience form for messages with no kept unknown data; the delegated constructor receives an
   * empty buffer instead of null.
   */
  public ChatItem(String msg_id, String content, ChatType chat_type, ChatUserInfo user_info,
      RichTextInfo rich_text_info, ExtraInfo extra_info) {
    this(msg_id, content, chat_type, user_info, rich_text_info, extra_info, ByteString.EMPTY);
  }

  public ChatItem(String msg_id, String content, ChatType chat_type, ChatUserInfo user_info,
      RichTextInfo rich_text_info, ExtraInfo extra_info, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown bytes, which unknownFields(), equals,
    // hashCode and encode read back later.
    super(ADAPTER, unknownFields);
    this.msg_id = msg_id;
    this.content = content;
    this.chat_type = chat_type;
    this.user_info = user_info;
    this.rich_text_info = rich_text_info;
    this.extra_info = extra_info;
  }

  /**
   * Copies every field plus the unknown bytes, so build() on an unedited result gives a message
   * equal to this one; each adapter's redact starts from this copy.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_id = msg_id;
    builder.content = content;
    builder.chat_type = chat_type;
    builder.user_info = user_info;
    builder.rich_text_info = rich_text_info;
    builder.extra_info = extra_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Compares unknown bytes first, then each field with Internal.equals, which allows null on
   * either side; two messages that differ only in kept unknown data are therefore unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChatItem)) return false;
    ChatItem o = (ChatItem) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(msg_id, o.msg_id)
        && Internal.equals(content, o.content)
        && Internal.equals(chat_type, o.chat_type)
        && Internal.equals(user_info, o.user_info)
        && Internal.equals(rich_text_info, o.rich_text_info)
        && Internal.equals(extra_info, o.extra_info);
  }

  /**
   * Caches the result in the inherited hashCode field, where 0 means not yet computed; the fields
   * are final, so the cached value cannot go stale, though a true hash of 0 is recomputed on each
   * call. Each step is result * 37 + field hash, with null counted as 0: for an unknown-bytes hash
   * u and field hashes a and b, the first two steps give u*37+a, then (u*37+a)*37+b.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (chat_type != null ? chat_type.hashCode() : 0);
      result = result * 37 + (user_info != null ? user_info.hashCode() : 0);
      result = result * 37 + (rich_text_info != null ? rich_text_info.hashCode() : 0);
      result = result * 37 + (extra_info != null ? extra_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each present field is appended with a leading ", " and replace(0, 2, ...) swaps that first
   * separator for the class name: msg_id "a" and content "b" give ", msg_id=a, content=b", then
   * "ChatItem{msg_id=a, content=b}". With every field null the buffer is empty, replace clamps the
   * end to the length, and the result is "ChatItem{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    if (content != null) builder.append(", content=").append(content);
    if (chat_type != null) builder.append(", chat_type=").append(chat_type);
    if (user_info != null) builder.append(", user_info=").append(user_info);
    if (rich_text_info != null) builder.append(", rich_text_info=").append(rich_text_info);
    if (extra_info != null) builder.append(", extra_info=").append(extra_info);
    return builder.replace(0, 2, "ChatItem{").append('}').toString();
  }

  /**
   * Sender details, used as ChatItem's tag 4 and as each element of SystemEventMsg.uid_list; it
   * follows the same builder, adapter and cached-hash pattern as ChatItem.
   */
  public static final class ChatUserInfo extends AndroidMessage<ChatUserInfo, ChatUserInfo.Builder> {
    public static final ProtoAdapter<ChatUserInfo> ADAPTER = new ProtoAdapter_ChatUserInfo();

    public static final Parcelable.Creator<ChatUserInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These defaults match what Builder() assigns; the user_role default comes from UserRoomRole
     * in another package.
     */
    public static final String DEFAULT_USER_ID = "";

    public static final String DEFAULT_USER_NAME = "";

    public static final UserRoomRole DEFAULT_USER_ROLE = UserRoomRole.UserRoomRoleUnknown;

    public static final String DEFAULT_REMARK_NAME = "";

    public static final String DEFAULT_AVATAR_URL = "";

    /**
     * 发言人user_id
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_id;

    /**
     * 发言人昵称
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_name;

    /**
     * 发言人身份
     */
    @WireField(
        tag = 3,
        adapter = "edu.drariza.common.UserRoomRole#ADAPTER"
    )
    public final UserRoomRole user_role;

    /**
     * 备注名称
     */
    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String remark_name;

    /**
     * 用户头像地址
     */
    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String avatar_url;

    /**
     * Used when no unknown bytes need keeping; decode goes through Builder.build() and the
     * seven-argument path instead.
     */
    public ChatUserInfo(String user_id, String user_name, UserRoomRole user_role,
        String remark_name, String avatar_url) {
      this(user_id, user_name, user_role, remark_name, avatar_url, ByteString.EMPTY);
    }

    public ChatUserInfo(String user_id, String user_name, UserRoomRole user_role,
        String remark_name, String avatar_url, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.user_id = user_id;
      this.user_name = user_name;
      this.user_role = user_role;
      this.remark_name = remark_name;
      this.avatar_url = avatar_url;
    }

    /**
     * Field-for-field copy that ProtoAdapter_ChatUserInfo.redact starts from; the unknown bytes
     * are carried across so the adapter can clear them afterwards.
     */
    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.user_id = user_id;
      builder.user_name = user_name;
      builder.user_role = user_role;
      builder.remark_name = remark_name;
      builder.avatar_url = avatar_url;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * Same rule as ChatItem.equals: unknown bytes first, then each of the five fields, with nulls
     * allowed.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof ChatUserInfo)) return false;
      ChatUserInfo o = (ChatUserInfo) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(user_id, o.user_id)
          && Internal.equals(user_name, o.user_name)
          && Internal.equals(user_role, o.user_role)
          && Internal.equals(remark_name, o.remark_name)
          && Internal.equals(avatar_url, o.avatar_url);
    }

    /**
     * Five-field version of the cached multiply-by-37 hash; any change to the field set must reach
     * equals, hashCode, toString, newBuilder, Builder and the adapter together.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
        result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
        result = result * 37 + (user_role != null ? user_role.hashCode() : 0);
        result = result * 37 + (remark_name != null ? remark_name.hashCode() : 0);
        result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    /**
     * Null fields are omitted but empty strings still print, so a fresh Builder's build() gives
     * "ChatUserInfo{user_id=, user_name=, user_role=UserRoomRoleUnknown, remark_name=,
     * avatar_url=}".
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (user_id != null) builder.append(", user_id=").append(user_id);
      if (user_name != null) builder.append(", user_name=").append(user_name);
      if (user_role != null) builder.append(", user_role=").append(user_role);
      if (remark_name != null) builder.append(", remark_name=").append(remark_name);
      if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
      return builder.replace(0, 2, "ChatUserInfo{").append('}').toString();
    }

    /**
     * Mutable staging object; its public fields can be set directly or through the chained
     * setters, and build() checks none of them.
     */
    public static final class Builder extends Message.Builder<ChatUserInfo, Builder> {
      public String user_id;

      public String user_name;

      public UserRoomRole user_role;

      public String remark_name;

      public String avatar_url;

      /**
       * Starts from the proto defaults, so decode leaves absent fields at "" or
       * UserRoomRoleUnknown rather than null.
       */
      public Builder() {
        user_id = "";
        user_name = "";
        user_role = UserRoomRole.UserRoomRoleUnknown;
        remark_name = "";
        avatar_url = "";
      }

      /**
       * 发言人user_id
       */
      public Builder user_id(String user_id) {
        // Setters store the argument as given, null included, and return this for chaining.
        this.user_id = user_id;
        return this;
      }

      /**
       * 发言人昵称
       */
      public Builder user_name(String user_name) {
        this.user_name = user_name;
        return this;
      }

      /**
       * 发言人身份
       */
      public Builder user_role(UserRoomRole user_role) {
        this.user_role = user_role;
        return this;
      }

      /**
       * 备注名称
       */
      public Builder remark_name(String remark_name) {
        this.remark_name = remark_name;
        return this;
      }

      /**
       * 用户头像地址
       */
      public Builder avatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
        return this;
      }

      @Override
      public ChatUserInfo build() {
        // buildUnknownFields() gathers the bytes added through addUnknownField(s), from decode or
        // newBuilder, into the new message.
        return new ChatUserInfo(user_id, user_name, user_role, remark_name, avatar_url, super.buildUnknownFields());
      }
    }

    /**
     * LENGTH_DELIMITED because this message is embedded in a parent as a length-prefixed field.
     */
    private static final class ProtoAdapter_ChatUserInfo extends ProtoAdapter<ChatUserInfo> {
      public ProtoAdapter_ChatUserInfo() {
        super(FieldEncoding.LENGTH_DELIMITED, ChatUserInfo.class);
      }

      /**
       * Must total exactly the bytes encode writes: same adapters, same tags, unknown bytes last.
       * A null field contributes nothing.
       */
      @Override
      public int encodedSize(ChatUserInfo value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
            + UserRoomRole.ADAPTER.encodedSizeWithTag(3, value.user_role)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.remark_name)
            + ProtoAdapter.STRING.encodedSizeWithTag(5, value.avatar_url)
            + value.unknownFields().size();
      }

      /**
       * Writes tags 1 through 5 in order and then the kept unknown bytes as they are, so fields
       * read under tags this class cannot map come out after the known ones.
       */
      @Override
      public void encode(ProtoWriter writer, ChatUserInfo value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
        UserRoomRole.ADAPTER.encodeWithTag(writer, 3, value.user_role);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.remark_name);
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.avatar_url);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * beginMessage returns a token for this nested message, and nextTag yields -1 at its end.
       * Each known tag goes through a builder setter, so a repeated scalar tag keeps its last
       * value. readUnknownField buffers other tags inside the reader, and
       * endMessageAndGetUnknownFields(token) hands them back once the loop ends.
       */
      @Override
      public ChatUserInfo decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
            case 3: {
              try {
                builder.user_role(UserRoomRole.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                // A role number that UserRoomRole.ADAPTER cannot map raises
                // EnumConstantNotFoundException; the raw number is kept as an unknown varint under
                // tag 3, and user_role keeps its builder default.
                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
              }
              break;
            }
            case 4: builder.remark_name(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.avatar_url(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              // Skips this field's payload while recording it, so decoding carries on and the
              // bytes end up in unknownFields().
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      /**
       * No field here is marked for redaction, so only the unknown bytes are dropped and the five
       * fields pass through unchanged.
       */
      @Override
      public ChatUserInfo redact(ChatUserInfo value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Defaults cover only msg_id, content and chat_type; user_info, rich_text_info and extra_info
   * stay null unless set.
   */
  public static final class Builder extends Message.Builder<ChatItem, Builder> {
    public String msg_id;

    public String content;

    public ChatType chat_type;

    public ChatUserInfo user_info;

    public RichTextInfo rich_text_info;

    public ExtraInfo extra_info;

    public Builder() {
      msg_id = "";
      content = "";
      chat_type = ChatType.ChatTypeUnknown;
    }

    public Builder msg_id(String msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    /**
     * 内容
     */
    public Builder content(String content) {
      this.content = content;
      return this;
    }

    /**
     * 发言用户类型
     */
    public Builder chat_type(ChatType chat_type) {
      this.chat_type = chat_type;
      return this;
    }

    /**
     * 发言用户信息
     */
    public Builder user_info(ChatUserInfo user_info) {
      this.user_info = user_info;
      return this;
    }

    public Builder rich_text_info(RichTextInfo rich_text_info) {
      this.rich_text_info = rich_text_info;
      return this;
    }

    public Builder extra_info(ExtraInfo extra_info) {
      this.extra_info = extra_info;
      return this;
    }

    @Override
    public ChatItem build() {
      // Nested message objects are passed on by reference rather than rebuilt, together with the
      // gathered unknown bytes.
      return new ChatItem(msg_id, content, chat_type, user_info, rich_text_info, extra_info, super.buildUnknownFields());
    }
  }

  /**
   * Rich-text part of a ChatItem with an honor, a placeholder list and a system event; the two
   * single messages may be absent, while an absent list reads as empty.
   */
  public static final class RichTextInfo extends AndroidMessage<RichTextInfo, RichTextInfo.Builder> {
    public static final ProtoAdapter<RichTextInfo> ADAPTER = new ProtoAdapter_RichTextInfo();

    public static final Parcelable.Creator<RichTextInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Null unless set, because Builder() gives it no starting value.
     */
    @WireField(
        tag = 1,
        adapter = "edu.drariza.chat.ChatItem$RichTextInfo$Honor#ADAPTER"
    )
    public final Honor honor;

    /**
     * Repeated field: decode appends one element for each tag-2 entry it meets, and equals,
     * hashCode and toString call methods on this list without a null check.
     */
    @WireField(
        tag = 2,
        adapter = "edu.drariza.chat.PlaceHolder#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PlaceHolder> placeholder_list;

    @WireField(
        tag = 3,
        adapter = "edu.drariza.chat.ChatItem$RichTextInfo$SystemEventMsg#ADAPTER"
    )
    public final SystemEventMsg event_msg;

    public RichTextInfo(Honor honor, List<PlaceHolder> placeholder_list, SystemEventMsg event_msg) {
      this(honor, placeholder_list, event_msg, ByteString.EMPTY);
    }

    public RichTextInfo(Honor honor, List<PlaceHolder> placeholder_list, SystemEventMsg event_msg,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.honor = honor;
      this.placeholder_list = Internal.immutableCopyOf("placeholder_list", placeholder_list);
      this.event_msg = event_msg;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.honor = honor;
      // Internal.copyOf gives the builder a list it may grow or edit, which redact needs because
      // Internal.redactElements changes the builder's list in place.
      builder.placeholder_list = Internal.copyOf(placeholder_list);
      builder.event_msg = event_msg;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * The list is compared with List.equals, element by element in order, so the same placeholders
     * in another order make the messages unequal.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof RichTextInfo)) return false;
      RichTextInfo o = (RichTextInfo) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(honor, o.honor)
          && placeholder_list.equals(o.placeholder_list)
          && Internal.equals(event_msg, o.event_msg);
    }

    /**
     * List.hashCode folds element hashes in order, which keeps it consistent with the ordered
     * equals above.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (honor != null ? honor.hashCode() : 0);
        result = result * 37 + placeholder_list.hashCode();
        result = result * 37 + (event_msg != null ? event_msg.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (honor != null) builder.append(", honor=").append(honor);
      // An empty list is left out, just as a null field is, so a RichTextInfo holding only a
      // system event prints just "event_msg=...".
      if (!placeholder_list.isEmpty()) builder.append(", placeholder_list=").append(placeholder_list);
      if (event_msg != null) builder.append(", event_msg=").append(event_msg);
      return builder.replace(0, 2, "RichTextInfo{").append('}').toString();
    }

    /**
     * System event inside rich text: an event kind plus the users it concerns, each carried as a
     * full ChatUserInfo.
     */
    public static final class SystemEventMsg extends AndroidMessage<SystemEventMsg, SystemEventMsg.Builder> {
      public static final ProtoAdapter<SystemEventMsg> ADAPTER = new ProtoAdapter_SystemEventMsg();

      public static final Parcelable.Creator<SystemEventMsg> CREATOR = AndroidMessage.newCreator(ADAPTER);

      private static final long serialVersionUID = 0L;

      public static final ChatSystemEventType DEFAULT_EVENT_TYPE = ChatSystemEventType.ChatSystemEventTypeUnknown;

      @WireField(
          tag = 1,
          adapter = "edu.drariza.chat.ChatItem$RichTextInfo$SystemEventMsg$ChatSystemEventType#ADAPTER"
      )
      public final ChatSystemEventType event_type;

      /**
       * Each element is a full ChatUserInfo, written as its own tag-2 entry in list order.
       */
      @WireField(
          tag = 2,
          adapter = "edu.drariza.chat.ChatItem$ChatUserInfo#ADAPTER",
          label = WireField.Label.REPEATED
      )
      public final List<ChatUserInfo> uid_list;

      public SystemEventMsg(ChatSystemEventType event_type, List<ChatUserInfo> uid_list) {
        this(event_type, uid_list, ByteString.EMPTY);
      }

      public SystemEventMsg(ChatSystemEventType event_type, List<ChatUserInfo> uid_list,
          ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.event_type = event_type;
        this.uid_list = Internal.immutableCopyOf("uid_list", uid_list);
      }

      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.event_type = event_type;
        builder.uid_list = Internal.copyOf(uid_list);
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      /**
       * Ordered comparison of uid_list, the same rule as in RichTextInfo.equals.
       */
      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SystemEventMsg)) return false;
        SystemEventMsg o = (SystemEventMsg) other;
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(event_type, o.event_type)
            && uid_list.equals(o.uid_list);
      }

      /**
       * The list term adds uid_list.hashCode() directly without a null branch, unlike the nullable
       * event_type.
       */
      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + (event_type != null ? event_type.hashCode() : 0);
          result = result * 37 + uid_list.hashCode();
          hashCode = result;
        }
        return result;
      }

      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        if (event_type != null) builder.append(", event_type=").append(event_type);
        // An empty uid_list is left out, so a default builder's build() prints
        // "SystemEventMsg{event_type=ChatSystemEventTypeUnknown}".
        if (!uid_list.isEmpty()) builder.append(", uid_list=").append(uid_list);
        return builder.replace(0, 2, "SystemEventMsg{").append('}').toString();
      }

      /**
       * event_type starts at the Unknown constant, and uid_list starts as a fresh mutable list
       * that decode appends to.
       */
      public static final class Builder extends Message.Builder<SystemEventMsg, Builder> {
        public ChatSystemEventType event_type;

        public List<ChatUserInfo> uid_list;

        public Builder() {
          event_type = ChatSystemEventType.ChatSystemEventTypeUnknown;
          uid_list = Internal.newMutableList();
        }

        public Builder event_type(ChatSystemEventType event_type) {
          this.event_type = event_type;
          return this;
        }

        public Builder uid_list(List<ChatUserInfo> uid_list) {
          // Internal.checkElementsNotNull rejects a list holding a null element before it is
          // stored; the list itself is kept as passed, so changes the caller makes to it
          // afterwards show up in the builder until build().
          Internal.checkElementsNotNull(uid_list);
          this.uid_list = uid_list;
          return this;
        }

        @Override
        public SystemEventMsg build() {
          return new SystemEventMsg(event_type, uid_list, super.buildUnknownFields());
        }
      }

      /**
       * Wire enum whose declared numbers 0 to 15 are what travels on the wire; getValue, not the
       * ordinal, supplies the number, so constants may be reordered but their numbers must stay
       * fixed.
       */
      public enum ChatSystemEventType implements WireEnum {
        ChatSystemEventTypeUnknown(0),

        ChatSystemEventTypeBanUser(1),

        ChatSystemEventTypeLiftUser(2),

        ChatSystemEventTypeBanRoom(3),

        ChatSystemEventTypeLiftRoom(4),

        ChatSystemEventTypeTeacherEnter(5),

        ChatSystemEventTypeTeacherExit(6),

        ChatSystemEventTypeStudentEnter(7),

        ChatSystemEventTypeStudentExit(8),

        ChatSystemEventTypeStudentSign(9),

        ChatSystemEventTypeBackEnd(10),

        ChatSystemEventTypeStudentGetKing(11),

        ChatSystemEventTypeBanGroup(12),

        ChatSystemEventTypeLiftGroup(13),

        ChatSystemEventTypeContinuousRight(14),

        ChatSystemEventTypeAccumulative(15);

        /**
         * EnumAdapter reads a varint and maps it through fromValue below.
         */
        public static final ProtoAdapter<ChatSystemEventType> ADAPTER = new ProtoAdapter_ChatSystemEventType();

        private final int value;

        ChatSystemEventType(int value) {
          this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static ChatSystemEventType fromValue(int value) {
          // Maps by the declared number, not by position; any other number, such as 16 or -1,
          // returns null, and EnumAdapter turns that null into EnumConstantNotFoundException
          // carrying the number.
          switch (value) {
            case 0: return ChatSystemEventTypeUnknown;
            case 1: return ChatSystemEventTypeBanUser;
            case 2: return ChatSystemEventTypeLiftUser;
            case 3: return ChatSystemEventTypeBanRoom;
            case 4: return ChatSystemEventTypeLiftRoom;
            case 5: return ChatSystemEventTypeTeacherEnter;
            case 6: return ChatSystemEventTypeTeacherExit;
            case 7: return ChatSystemEventTypeStudentEnter;
            case 8: return ChatSystemEventTypeStudentExit;
            case 9: return ChatSystemEventTypeStudentSign;
            case 10: return ChatSystemEventTypeBackEnd;
            case 11: return ChatSystemEventTypeStudentGetKing;
            case 12: return ChatSystemEventTypeBanGroup;
            case 13: return ChatSystemEventTypeLiftGroup;
            case 14: return ChatSystemEventTypeContinuousRight;
            case 15: return ChatSystemEventTypeAccumulative;
            default: return null;
          }
        }

        @Override
        public int getValue() {
          return value;
        }

        /**
         * Bridges EnumAdapter to fromValue; a new constant also needs its case in fromValue, or
         * decode will keep that number as unknown data.
         */
        private static final class ProtoAdapter_ChatSystemEventType extends EnumAdapter<ChatSystemEventType> {
          ProtoAdapter_ChatSystemEventType() {
            super(ChatSystemEventType.class);
          }

          @Override
          protected ChatSystemEventType fromValue(int value) {
            return ChatSystemEventType.fromValue(value);
          }
        }
      }

      /**
       * Writes event_type under tag 1 and each user under tag 2, with length-delimited framing
       * because this message sits inside RichTextInfo.
       */
      private static final class ProtoAdapter_SystemEventMsg extends ProtoAdapter<SystemEventMsg> {
        public ProtoAdapter_SystemEventMsg() {
          super(FieldEncoding.LENGTH_DELIMITED, SystemEventMsg.class);
        }

        /**
         * asRepeated() sizes each element as a separately tagged, length-prefixed entry, so two
         * users cost two tag-2 headers, two lengths and their two bodies.
         */
        @Override
        public int encodedSize(SystemEventMsg value) {
          return ChatSystemEventType.ADAPTER.encodedSizeWithTag(1, value.event_type)
              + ChatUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.uid_list)
              + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SystemEventMsg value) throws IOException {
          ChatSystemEventType.ADAPTER.encodeWithTag(writer, 1, value.event_type);
          ChatUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.uid_list);
          writer.writeBytes(value.unknownFields());
        }

        /**
         * Tag 2 appends to the builder's list, so users come back in wire order; a message with no
         * tag-2 entries decodes to an empty list.
         */
        @Override
        public SystemEventMsg decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              case 1: {
                try {
                  builder.event_type(ChatSystemEventType.ADAPTER.decode(reader));
                } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  // For instance, event number 20 has no constant, so fromValue returns null, the
                  // adapter throws, and 20 is kept as an unknown varint under tag 1 while
                  // event_type stays ChatSystemEventTypeUnknown.
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                }
                break;
              }
              case 2: builder.uid_list.add(ChatUserInfo.ADAPTER.decode(reader)); break;
              default: {
                reader.readUnknownField(tag);
              }
            }
          }
          builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
          return builder.build();
        }

        /**
         * Redacts each ChatUserInfo in the list, which for that type only drops its unknown bytes,
         * and then drops this message's own unknown bytes.
         */
        @Override
        public SystemEventMsg redact(SystemEventMsg value) {
          Builder builder = value.newBuilder();
          Internal.redactElements(builder.uid_list, ChatUserInfo.ADAPTER);
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }

    /**
     * Badge data for rich text: a type and an int32 count, both of which get builder defaults,
     * unlike the nested message fields.
     */
    public static final class Honor extends AndroidMessage<Honor, Honor.Builder> {
      public static final ProtoAdapter<Honor> ADAPTER = new ProtoAdapter_Honor();

      public static final Parcelable.Creator<Honor> CREATOR = AndroidMessage.newCreator(ADAPTER);

      private static final long serialVersionUID = 0L;

      public static final HonorType DEFAULT_HONOR_TYPE = HonorType.HonorTypeUnknown;

      /**
       * Boxed Integer to match the nullable field type; Builder() sets 0 as a literal rather than
       * reading this constant.
       */
      public static final Integer DEFAULT_CONTINUOUS_RIGHT_CNT = 0;

      @WireField(
          tag = 1,
          adapter = "edu.drariza.chat.ChatItem$RichTextInfo$Honor$HonorType#ADAPTER"
      )
      public final HonorType honor_type;

      /**
       * Boxed, so it can be null when built directly; INT32 writes a negative value as a ten-byte
       * varint, so -1 costs ten bytes plus the tag.
       */
      @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
      )
      public final Integer continuous_right_cnt;

      public Honor(HonorType honor_type, Integer continuous_right_cnt) {
        this(honor_type, continuous_right_cnt, ByteString.EMPTY);
      }

      public Honor(HonorType honor_type, Integer continuous_right_cnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.honor_type = honor_type;
        this.continuous_right_cnt = continuous_right_cnt;
      }

      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.honor_type = honor_type;
        builder.continuous_right_cnt = continuous_right_cnt;
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Honor)) return false;
        Honor o = (Honor) other;
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(honor_type, o.honor_type)
            && Internal.equals(continuous_right_cnt, o.continuous_right_cnt);
      }

      /**
       * Integer.hashCode is the value itself, so a count of 5 makes the last step result * 37 + 5.
       */
      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + (honor_type != null ? honor_type.hashCode() : 0);
          result = result * 37 + (continuous_right_cnt != null ? continuous_right_cnt.hashCode() : 0);
          hashCode = result;
        }
        return result;
      }

      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        if (honor_type != null) builder.append(", honor_type=").append(honor_type);
        if (continuous_right_cnt != null) builder.append(", continuous_right_cnt=").append(continuous_right_cnt);
        return builder.replace(0, 2, "Honor{").append('}').toString();
      }

      /**
       * Two known values; any other number arriving under Honor's tag 1 is kept as unknown data by
       * ProtoAdapter_Honor.decode.
       */
      public enum HonorType implements WireEnum {
        HonorTypeUnknown(0),

        HonorTypeContinuousRight(1);

        public static final ProtoAdapter<HonorType> ADAPTER = new ProtoAdapter_HonorType();

        private final int value;

        HonorType(int value) {
          this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static HonorType fromValue(int value) {
          // Only 0 and 1 map; 2, for example, returns null.
          switch (value) {
            case 0: return HonorTypeUnknown;
            case 1: return HonorTypeContinuousRight;
            default: return null;
          }
        }

        @Override
        public int getValue() {
          return value;
        }

        private static final class ProtoAdapter_HonorType extends EnumAdapter<HonorType> {
          ProtoAdapter_HonorType() {
            super(HonorType.class);
          }

          @Override
          protected HonorType fromValue(int value) {
            return HonorType.fromValue(value);
          }
        }
      }

      /**
       * Starts at HonorTypeUnknown and 0, so a decoded Honor with no tag 2 reports a count of 0,
       * not null.
       */
      public static final class Builder extends Message.Builder<Honor, Builder> {
        public HonorType honor_type;

        public Integer continuous_right_cnt;

        public Builder() {
          honor_type = HonorType.HonorTypeUnknown;
          continuous_right_cnt = 0;
        }

        public Builder honor_type(HonorType honor_type) {
          this.honor_type = honor_type;
          return this;
        }

        /**
         * Accepts null, in which case encode writes no tag 2.
         */
        public Builder continuous_right_cnt(Integer continuous_right_cnt) {
          this.continuous_right_cnt = continuous_right_cnt;
          return this;
        }

        @Override
        public Honor build() {
          return new Honor(honor_type, continuous_right_cnt, super.buildUnknownFields());
        }
      }

      /**
       * Writes honor_type as a varint under tag 1 and the count as an int32 varint under tag 2.
       */
      private static final class ProtoAdapter_Honor extends ProtoAdapter<Honor> {
        public ProtoAdapter_Honor() {
          super(FieldEncoding.LENGTH_DELIMITED, Honor.class);
        }

        /**
         * Uses the same two adapters and tags as encode, plus the size of the kept unknown bytes.
         */
        @Override
        public int encodedSize(Honor value) {
          return HonorType.ADAPTER.encodedSizeWithTag(1, value.honor_type)
              + ProtoAdapter.INT32.encodedSizeWithTag(2, value.continuous_right_cnt)
              + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Honor value) throws IOException {
          HonorType.ADAPTER.encodeWithTag(writer, 1, value.honor_type);
          ProtoAdapter.INT32.encodeWithTag(writer, 2, value.continuous_right_cnt);
          writer.writeBytes(value.unknownFields());
        }

        /**
         * A repeated tag 1 or tag 2 overwrites the earlier value, since each case calls a plain
         * setter.
         */
        @Override
        public Honor decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              case 1: {
                try {
                  builder.honor_type(HonorType.ADAPTER.decode(reader));
                } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  // Same path as event_type: an unmapped honor number is kept as a tag-1 unknown
                  // varint, and honor_type keeps its default.
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                }
                break;
              }
              case 2: builder.continuous_right_cnt(ProtoAdapter.INT32.decode(reader)); break;
              default: {
                reader.readUnknownField(tag);
              }
            }
          }
          builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
          return builder.build();
        }

        /**
         * Only unknown bytes are dropped; the type and the count survive.
         */
        @Override
        public Honor redact(Honor value) {
          Builder builder = value.newBuilder();
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }

    /**
     * Only the list gets a starting value; honor and event_msg stay null until set, so an
     * untouched builder builds a RichTextInfo that writes no tag 1 or tag 3.
     */
    public static final class Builder extends Message.Builder<RichTextInfo, Builder> {
      public Honor honor;

      public List<PlaceHolder> placeholder_list;

      public SystemEventMsg event_msg;

      public Builder() {
        placeholder_list = Internal.newMutableList();
      }

      public Builder honor(Honor honor) {
        this.honor = honor;
        return this;
      }

      public Builder placeholder_list(List<PlaceHolder> placeholder_list) {
        // Same null-element check and by-reference storage as SystemEventMsg.Builder.uid_list.
        Internal.checkElementsNotNull(placeholder_list);
        this.placeholder_list = placeholder_list;
        return this;
      }

      public Builder event_msg(SystemEventMsg event_msg) {
        this.event_msg = event_msg;
        return this;
      }

      @Override
      public RichTextInfo build() {
        return new RichTextInfo(honor, placeholder_list, event_msg, super.buildUnknownFields());
      }
    }

    /**
     * Each child is sized and written through its own adapter, and encodedSizeWithTag includes the
     * child's tag and length prefix in the total.
     */
    private static final class ProtoAdapter_RichTextInfo extends ProtoAdapter<RichTextInfo> {
      public ProtoAdapter_RichTextInfo() {
        super(FieldEncoding.LENGTH_DELIMITED, RichTextInfo.class);
      }

      @Override
      public int encodedSize(RichTextInfo value) {
        return Honor.ADAPTER.encodedSizeWithTag(1, value.honor)
            + PlaceHolder.ADAPTER.asRepeated().encodedSizeWithTag(2, value.placeholder_list)
            + SystemEventMsg.ADAPTER.encodedSizeWithTag(3, value.event_msg)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, RichTextInfo value) throws IOException {
        Honor.ADAPTER.encodeWithTag(writer, 1, value.honor);
        PlaceHolder.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.placeholder_list);
        SystemEventMsg.ADAPTER.encodeWithTag(writer, 3, value.event_msg);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Tags 1 and 3 replace any earlier value with the later one, while tag 2 appends;
       * PlaceHolder payloads are decoded by their own adapter.
       */
      @Override
      public RichTextInfo decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.honor(Honor.ADAPTER.decode(reader)); break;
            case 2: builder.placeholder_list.add(PlaceHolder.ADAPTER.decode(reader)); break;
            case 3: builder.event_msg(SystemEventMsg.ADAPTER.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      /**
       * Redacts each present child through its adapter and every placeholder in place; a null
       * child is left null, because redact is only called on values that are present.
       */
      @Override
      public RichTextInfo redact(RichTextInfo value) {
        Builder builder = value.newBuilder();
        if (builder.honor != null) builder.honor = Honor.ADAPTER.redact(builder.honor);
        Internal.redactElements(builder.placeholder_list, PlaceHolder.ADAPTER);
        if (builder.event_msg != null) builder.event_msg = SystemEventMsg.ADAPTER.redact(builder.event_msg);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Top of the encode and decode chain; its calls into the ChatUserInfo, RichTextInfo and
   * ExtraInfo adapters drive all nested work.
   */
  private static final class ProtoAdapter_ChatItem extends ProtoAdapter<ChatItem> {
    public ProtoAdapter_ChatItem() {
      super(FieldEncoding.LENGTH_DELIMITED, ChatItem.class);
    }

    /**
     * Must match encode byte for byte, because Wire writes a message's length prefix from this
     * value before its body when it is nested; a field added to one method and not the other would
     * misframe the surrounding bytes.
     */
    @Override
    public int encodedSize(ChatItem value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + ChatType.ADAPTER.encodedSizeWithTag(3, value.chat_type)
          + ChatUserInfo.ADAPTER.encodedSizeWithTag(4, value.user_info)
          + RichTextInfo.ADAPTER.encodedSizeWithTag(5, value.rich_text_info)
          + ExtraInfo.ADAPTER.encodedSizeWithTag(6, value.extra_info)
          + value.unknownFields().size();
    }

    /**
     * Fields go out in tag order 1 to 6, each child writing its own length prefix, and unknown
     * bytes kept from decoding come last.
     */
    @Override
    public void encode(ProtoWriter writer, ChatItem value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      ChatType.ADAPTER.encodeWithTag(writer, 3, value.chat_type);
      ChatUserInfo.ADAPTER.encodeWithTag(writer, 4, value.user_info);
      RichTextInfo.ADAPTER.encodeWithTag(writer, 5, value.rich_text_info);
      ExtraInfo.ADAPTER.encodeWithTag(writer, 6, value.extra_info);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * A ChatItem with no tags decodes to msg_id "", content "", chat_type ChatTypeUnknown and
     * three null message fields, because only the first three have builder defaults.
     */
    @Override
    public ChatItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.msg_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.chat_type(ChatType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // For instance, chat type 7 is outside 0 to 2, so the raw 7 is stored as an unknown
              // varint under tag 3 and re-encoded after tag 6, while chat_type reads
              // ChatTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.user_info(ChatUserInfo.ADAPTER.decode(reader)); break;
          case 5: builder.rich_text_info(RichTextInfo.ADAPTER.decode(reader)); break;
          // The tag-6 payload is handed whole to ExtraInfo's own adapter.
          case 6: builder.extra_info(ExtraInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Recurses into the three message fields when present and clears the unknown bytes; msg_id,
     * content and chat_type are copied unchanged.
     */
    @Override
    public ChatItem redact(ChatItem value) {
      Builder builder = value.newBuilder();
      if (builder.user_info != null) builder.user_info = ChatUserInfo.ADAPTER.redact(builder.user_info);
      if (builder.rich_text_info != null) builder.rich_text_info = RichTextInfo.ADAPTER.redact(builder.rich_text_info);
      if (builder.extra_info != null) builder.extra_info = ExtraInfo.ADAPTER.redact(builder.extra_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Sender kind carried under ChatItem's tag 3; getValue supplies the wire number 0, 1 or 2.
   */
  public enum ChatType implements WireEnum {
    ChatTypeUnknown(0),

    ChatTypeUser(1),

    ChatTypeSystem(2);

    public static final ProtoAdapter<ChatType> ADAPTER = new ProtoAdapter_ChatType();

    private final int value;

    ChatType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static ChatType fromValue(int value) {
      // Numbers map one-to-one; anything else, such as 3, returns null.
      switch (value) {
        case 0: return ChatTypeUnknown;
        case 1: return ChatTypeUser;
        case 2: return ChatTypeSystem;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Connects ChatType.fromValue to EnumAdapter, so that ChatItem's decode sees an unmapped
     * number as EnumConstantNotFoundException.
     */
    private static final class ProtoAdapter_ChatType extends EnumAdapter<ChatType> {
      ProtoAdapter_ChatType() {
        super(ChatType.class);
      }

      @Override
      protected ChatType fromValue(int value) {
        return ChatType.fromValue(value);
      }
    }
  }
}
