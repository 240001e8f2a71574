/*
 * Defines a protocol buffer message for one channel message: identifiers, a raw byte payload, a
 * send time, how the payload is encoded, how it is routed, which users or devices receive it, and
 * whether an ack is wanted. Values are gathered in the nested Builder, and its build call hands
 * them to the constructor, which freezes the two id lists. The private adapter writes and reads
 * the wire form field by field, and decoding fills a fresh Builder. Enum numbers that the enums do
 * not list are kept as unknown fields instead of being lost.
 */
package edu.drariza.channel;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class ChannelMessage extends AndroidMessage<ChannelMessage, ChannelMessage.Builder> {
  /**
   * Must stay declared before CREATOR, because static fields are set in textual order and CREATOR
   * is built from this adapter; swapping them would hand CREATOR a null adapter.
   */
  public static final ProtoAdapter<ChannelMessage> ADAPTER = new ProtoAdapter_ChannelMessage();

  /**
   * Parcelling goes through ADAPTER, so a parcel carries the encoded message bytes, and rebuilding
   * a message from a parcel runs decode.
   */
  public static final Parcelable.Creator<ChannelMessage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match the starting values that the Builder constructor assigns, which is what
   * decode yields for a field absent from the input.
   */
  public static final String DEFAULT_MSG_ID = "";

  public static final String DEFAULT_MSG_TYPE = "";

  public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

  public static final String DEFAULT_ROOM_ID = "";

  public static final Long DEFAULT_SEND_TIMESTAMP = 0L;

  public static final EncodingType DEFAULT_ENCODING_TYPE = EncodingType.EncodingTypeUnknown;

  public static final PushType DEFAULT_PUSH_TYPE = PushType.PushTypeUnknown;

  public static final Boolean DEFAULT_NEED_ACK = false;

  /**
   * 消息 ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg_id;

  /**
   * 消息类型
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg_type;

  /**
   * 消息的具体内容
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString payload;

  /**
   * 房间ID
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 发送时间戳
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long send_timestamp;

  /**
   * 编码方式
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.channel.ChannelMessage$EncodingType#ADAPTER"
  )
  public final EncodingType encoding_type;

  /**
   * 推送类型
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.channel.ChannelMessage$PushType#ADAPTER"
  )
  public final PushType push_type;

  /**
   * 指定接收用户 id 列表
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> received_user_id_list;

  /**
   * 指定接收终端id 列表
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> received_device_id_list;

  /**
   * 是否需要ack
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean need_ack;

  public ChannelMessage(String msg_id, String msg_type, ByteString payload, String room_id,
      Long send_timestamp, EncodingType encoding_type, PushType push_type,
      List<String> received_user_id_list, List<String> received_device_id_list, Boolean need_ack) {
    // Convenience form with no unknown fields. Unlike the Builder, it applies no defaults, so null
    // scalar arguments stay null in the message.
    this(msg_id, msg_type, payload, room_id, send_timestamp, encoding_type, push_type, received_user_id_list, received_device_id_list, need_ack, ByteString.EMPTY);
  }

  public ChannelMessage(String msg_id, String msg_type, ByteString payload, String room_id,
      Long send_timestamp, EncodingType encoding_type, PushType push_type,
      List<String> received_user_id_list, List<String> received_device_id_list, Boolean need_ack,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg_id = msg_id;
    this.msg_type = msg_type;
    this.payload = payload;
    this.room_id = room_id;
    this.send_timestamp = send_timestamp;
    this.encoding_type = encoding_type;
    this.push_type = push_type;
    // Stores an unmodifiable copy, so later changes to the caller's list do not reach the message.
    // The field name passed along labels any error the copy reports. equals, hashCode and toString
    // call these lists without null checks and rely on this step leaving them set.
    this.received_user_id_list = Internal.immutableCopyOf("received_user_id_list", received_user_id_list);
    this.received_device_id_list = Internal.immutableCopyOf("received_device_id_list", received_device_id_list);
    this.need_ack = need_ack;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_id = msg_id;
    builder.msg_type = msg_type;
    builder.payload = payload;
    builder.room_id = room_id;
    builder.send_timestamp = send_timestamp;
    builder.encoding_type = encoding_type;
    builder.push_type = push_type;
    // Copies back into mutable lists, so edits made through the builder leave this immutable
    // message untouched.
    builder.received_user_id_list = Internal.copyOf(received_user_id_list);
    builder.received_device_id_list = Internal.copyOf(received_device_id_list);
    builder.need_ack = need_ack;
    // Carries the unknown fields over, so a round trip through the builder keeps wire data from
    // fields this class does not define.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChannelMessage)) return false;
    ChannelMessage o = (ChannelMessage) other;
    // Unknown fields take part in equality, so two messages with the same known values but
    // different leftover wire data are unequal. Scalars go through Internal.equals because
    // constructor arguments may be null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(msg_id, o.msg_id)
        && Internal.equals(msg_type, o.msg_type)
        && Internal.equals(payload, o.payload)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(send_timestamp, o.send_timestamp)
        && Internal.equals(encoding_type, o.encoding_type)
        && Internal.equals(push_type, o.push_type)
        && received_user_id_list.equals(o.received_user_id_list)
        && received_device_id_list.equals(o.received_device_id_list)
        && Internal.equals(need_ack, o.need_ack);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose hash really is 0 recomputes it on every call. Each field folds in as result *
    // 37 plus its own hash, with 0 for null, so a running value of 2 and a field hash of 5 give
    // 79.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
      result = result * 37 + (payload != null ? payload.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (send_timestamp != null ? send_timestamp.hashCode() : 0);
      result = result * 37 + (encoding_type != null ? encoding_type.hashCode() : 0);
      result = result * 37 + (push_type != null ? push_type.hashCode() : 0);
      result = result * 37 + received_user_id_list.hashCode();
      result = result * 37 + received_device_id_list.hashCode();
      result = result * 37 + (need_ack != null ? need_ack.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is appended with a leading comma and space; null scalars and empty lists
    // are left out.
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    if (msg_type != null) builder.append(", msg_type=").append(msg_type);
    if (payload != null) builder.append(", payload=").append(payload);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (send_timestamp != null) builder.append(", send_timestamp=").append(send_timestamp);
    if (encoding_type != null) builder.append(", encoding_type=").append(encoding_type);
    if (push_type != null) builder.append(", push_type=").append(push_type);
    if (!received_user_id_list.isEmpty()) builder.append(", received_user_id_list=").append(received_user_id_list);
    if (!received_device_id_list.isEmpty()) builder.append(", received_device_id_list=").append(received_device_id_list);
    if (need_ack != null) builder.append(", need_ack=").append(need_ack);
    // Swaps the first two characters, the leading comma and space, for the class name and an
    // opening brace. When no field is present the builder is empty, replace clamps its end to 0,
    // and the result is ChannelMessage{}.
    return builder.replace(0, 2, "ChannelMessage{").append('}').toString();
  }

  /**
   * Tells how payload is encoded. getValue gives the number that goes on the wire.
   */
  public enum EncodingType implements WireEnum {
    /**
     * 未设定
     */
    EncodingTypeUnknown(0),

    Json(1),

    Proto(2);

    public static final ProtoAdapter<EncodingType> ADAPTER = new ProtoAdapter_EncodingType();

    private final int value;

    EncodingType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static EncodingType fromValue(int value) {
      // Numbers 0 to 2 map to constants and any other number gives null, which the enum adapter
      // reports to decode as an unknown constant.
      switch (value) {
        case 0: return EncodingTypeUnknown;
        case 1: return Json;
        case 2: return Proto;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_EncodingType extends EnumAdapter<EncodingType> {
      ProtoAdapter_EncodingType() {
        super(EncodingType.class);
      }

      @Override
      protected EncodingType fromValue(int value) {
        return EncodingType.fromValue(value);
      }
    }
  }

  /**
   * Nothing in this class ties a push type to room_id or to the two id lists; the push type
   * travels as a plain number.
   */
  public enum PushType implements WireEnum {
    /**
     * 未设定
     */
    PushTypeUnknown(0),

    /**
     * 推送到房间ID
     */
    PushByRoomId(1),

    /**
     * 推送人id
     */
    PushByUserId(2),

    /**
     * 推送设备id
     */
    PushByDeviceId(3);

    public static final ProtoAdapter<PushType> ADAPTER = new ProtoAdapter_PushType();

    private final int value;

    PushType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static PushType fromValue(int value) {
      // Numbers 0 to 3 map to constants. Any other number, such as 4, gives null and reaches
      // decode as an unknown constant.
      switch (value) {
        case 0: return PushTypeUnknown;
        case 1: return PushByRoomId;
        case 2: return PushByUserId;
        case 3: return PushByDeviceId;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_PushType extends EnumAdapter<PushType> {
      ProtoAdapter_PushType() {
        super(PushType.class);
      }

      @Override
      protected PushType fromValue(int value) {
        return PushType.fromValue(value);
      }
    }
  }

  /**
   * Mutable staging area. Its public fields can be set directly or through the chained setters,
   * and build passes them unchanged, together with any collected unknown fields, to the full
   * constructor.
   */
  public static final class Builder extends com.squareup.wire.Message.Builder<ChannelMessage, Builder> {
    public String msg_id;

    public String msg_type;

    public ByteString payload;

    public String room_id;

    public Long send_timestamp;

    public EncodingType encoding_type;

    public PushType push_type;

    public List<String> received_user_id_list;

    public List<String> received_device_id_list;

    public Boolean need_ack;

    /**
     * Starts each field at its proto default, so a built message holds no null field unless a
     * setter or a direct assignment puts one there.
     */
    public Builder() {
      msg_id = "";
      msg_type = "";
      payload = ByteString.EMPTY;
      room_id = "";
      send_timestamp = DEFAULT_SEND_TIMESTAMP;
      encoding_type = EncodingType.EncodingTypeUnknown;
      push_type = PushType.PushTypeUnknown;
      received_user_id_list = Internal.newMutableList();
      received_device_id_list = Internal.newMutableList();
      need_ack = false;
    }

    /**
     * 消息 ID
     */
    public Builder msg_id(String msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    /**
     * 消息类型
     */
    public Builder msg_type(String msg_type) {
      this.msg_type = msg_type;
      return this;
    }

    /**
     * 消息的具体内容
     */
    public Builder payload(ByteString payload) {
      this.payload = payload;
      return this;
    }

    /**
     * 房间ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 发送时间戳
     */
    public Builder send_timestamp(Long send_timestamp) {
      this.send_timestamp = send_timestamp;
      return this;
    }

    /**
     * 编码方式
     */
    public Builder encoding_type(EncodingType encoding_type) {
      this.encoding_type = encoding_type;
      return this;
    }

    /**
     * 推送类型
     */
    public Builder push_type(PushType push_type) {
      this.push_type = push_type;
      return this;
    }

    /**
     * 指定接收用户 id 列表
     */
    public Builder received_user_id_list(List<String> received_user_id_list) {
      // Rejects a list holding null elements. The list itself is kept by reference, so edits the
      // caller makes before build still show up; the frozen copy is made only in the constructor.
      Internal.checkElementsNotNull(received_user_id_list);
      this.received_user_id_list = received_user_id_list;
      return this;
    }

    /**
     * 指定接收终端id 列表
     */
    public Builder received_device_id_list(List<String> received_device_id_list) {
      // Same rule as received_user_id_list: elements are checked for null here, and the list is
      // copied only when build runs.
      Internal.checkElementsNotNull(received_device_id_list);
      this.received_device_id_list = received_device_id_list;
      return this;
    }

    /**
     * 是否需要ack
     */
    public Builder need_ack(Boolean need_ack) {
      this.need_ack = need_ack;
      return this;
    }

    @Override
    public ChannelMessage build() {
      // buildUnknownFields gathers the unknown fields added so far, whether they came from decode
      // or from newBuilder.
      return new ChannelMessage(msg_id, msg_type, payload, room_id, send_timestamp, encoding_type, push_type, received_user_id_list, received_device_id_list, need_ack, super.buildUnknownFields());
    }
  }

  /**
   * Encoding and decoding must agree on each field's tag and adapter. A new field needs a matching
   * line in encodedSize, encode and decode, as well as in the Builder, newBuilder, equals,
   * hashCode and toString.
   */
  private static final class ProtoAdapter_ChannelMessage extends ProtoAdapter<ChannelMessage> {
    public ProtoAdapter_ChannelMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelMessage.class);
    }

    @Override
    public int encodedSize(ChannelMessage value) {
      // Sums the tagged size of each field the same way encode writes it, plus the raw
      // unknown-field bytes, so the total can size a buffer before encode runs. A null field adds
      // nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg_type)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.payload)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.room_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.send_timestamp)
          + EncodingType.ADAPTER.encodedSizeWithTag(6, value.encoding_type)
          + PushType.ADAPTER.encodedSizeWithTag(7, value.push_type)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(8, value.received_user_id_list)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, value.received_device_id_list)
          + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.need_ack)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChannelMessage value) throws IOException {
      // Fields go out in tag order, and the adapters skip null values.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg_type);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.payload);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.room_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.send_timestamp);
      EncodingType.ADAPTER.encodeWithTag(writer, 6, value.encoding_type);
      PushType.ADAPTER.encodeWithTag(writer, 7, value.push_type);
      // Each list element is written as its own tag 8 or tag 9 entry.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, value.received_user_id_list);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, value.received_device_id_list);
      ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.need_ack);
      // Unknown fields are written back verbatim after the known ones, so data this class does not
      // define survives a re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChannelMessage decode(ProtoReader reader) throws IOException {
      // A fresh Builder supplies the defaults, so any field absent from the input ends up as an
      // empty string, zero, false or the Unknown constant.
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessageAndGetUnknownFields below to close
      // this message and collect its unknown fields.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a scalar tag appears twice, the later
      // value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.msg_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.msg_type(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.payload(ProtoAdapter.BYTES.decode(reader)); break;
          case 4: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.send_timestamp(ProtoAdapter.INT64.decode(reader)); break;
          case 6: {
            try {
              // An encoding number outside the enum, such as 7, throws
              // EnumConstantNotFoundException. It is then stored as an unknown varint under tag 6,
              // so a re-encode keeps it, while encoding_type stays at its default.
              builder.encoding_type(EncodingType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 7: {
            try {
              // Handled the same way as tag 6: a number such as 5 is kept as an unknown varint
              // under tag 7, and push_type stays PushTypeUnknown.
              builder.push_type(PushType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // List tags may repeat, and each occurrence appends one element in wire order.
          case 8: builder.received_user_id_list.add(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.received_device_id_list.add(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.need_ack(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // The reader reads and keeps any tag not listed above, and hands it back below with
            // this message's unknown fields.
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ChannelMessage redact(ChannelMessage value) {
      // Only unknown fields are dropped. Every known field, payload included, is kept as it is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
