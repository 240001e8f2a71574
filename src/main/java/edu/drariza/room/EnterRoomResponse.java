package edu.drariza.room;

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
import edu.drariza.common.Fsm;
import edu.drariza.common.RoomInfo;
import edu.drariza.common.UserCurStatus;
import java.io.IOException;
import java.util.Map;
import okio.ByteString;

public final class EnterRoomResponse extends AndroidMessage<EnterRoomResponse, EnterRoomResponse.Builder> {
  public static final ProtoAdapter<EnterRoomResponse> ADAPTER = new ProtoAdapter_EnterRoomResponse();

  public static final Parcelable.Creator<EnterRoomResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;
  public static final String DEFAULT_ERR_TIPS = "";
  public static final UserCurStatus DEFAULT_USER_STATE = UserCurStatus.Unknown;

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
      adapter = "edu.drariza.common.RoomInfo#ADAPTER"
  )
  public final RoomInfo room_info;

  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> channel_conf;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.Fsm#ADAPTER"
  )
  public final Fsm fsm;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.UserCurStatus#ADAPTER"
  )
  public final UserCurStatus user_state;

  public EnterRoomResponse(ErrNo err_no, String err_tips, RoomInfo room_info, Map<String, String> channel_conf, Fsm fsm, UserCurStatus user_state) {
    this(err_no, err_tips, room_info, channel_conf, fsm, user_state, ByteString.EMPTY);
  }

  public EnterRoomResponse(ErrNo err_no, String err_tips, RoomInfo room_info, Map<String, String> channel_conf, Fsm fsm, UserCurStatus user_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.room_info = room_info;
    this.channel_conf = Internal.immutableCopyOf("channel_conf", channel_conf);
    this.fsm = fsm;
    this.user_state = user_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.room_info = room_info;
    builder.channel_conf = Internal.copyOf(channel_conf);
    builder.fsm = fsm;
    builder.user_state = user_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnterRoomResponse)) return false;
    EnterRoomResponse o = (EnterRoomResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(room_info, o.room_info)
        && channel_conf.equals(o.channel_conf)
        && Internal.equals(fsm, o.fsm)
        && Internal.equals(user_state, o.user_state);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (room_info != null ? room_info.hashCode() : 0);
      result = result * 37 + channel_conf.hashCode();
      result = result * 37 + (fsm != null ? fsm.hashCode() : 0);
      result = result * 37 + (user_state != null ? user_state.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (room_info != null) builder.append(", room_info=").append(room_info);
    if (!channel_conf.isEmpty()) builder.append(", channel_conf=").append(channel_conf);
    if (fsm != null) builder.append(", fsm=").append(fsm);
    if (user_state != null) builder.append(", user_state=").append(user_state);
    return builder.replace(0, 2, "EnterRoomResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnterRoomResponse, Builder> {
    public ErrNo err_no;
    public String err_tips;
    public RoomInfo room_info;
    public Map<String, String> channel_conf;
    public Fsm fsm;
    public UserCurStatus user_state;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      channel_conf = Internal.newMutableMap();
      user_state = DEFAULT_USER_STATE;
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

    public Builder channel_conf(Map<String, String> channel_conf) {
      Internal.checkElementsNotNull(channel_conf);
      this.channel_conf = channel_conf;
      return this;
    }

    public Builder fsm(Fsm fsm) {
      this.fsm = fsm;
      return this;
    }

    public Builder user_state(UserCurStatus user_state) {
      this.user_state = user_state;
      return this;
    }

    @Override
    public EnterRoomResponse build() {
      return new EnterRoomResponse(err_no, err_tips, room_info, channel_conf, fsm, user_state, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnterRoomResponse extends ProtoAdapter<EnterRoomResponse> {
    private final ProtoAdapter<Map<String, String>> channel_conf = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_EnterRoomResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, EnterRoomResponse.class);
    }

    @Override
    public int encodedSize(EnterRoomResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + RoomInfo.ADAPTER.encodedSizeWithTag(3, value.room_info)
          + channel_conf.encodedSizeWithTag(4, value.channel_conf)
          + Fsm.ADAPTER.encodedSizeWithTag(5, value.fsm)
          + UserCurStatus.ADAPTER.encodedSizeWithTag(6, value.user_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnterRoomResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      RoomInfo.ADAPTER.encodeWithTag(writer, 3, value.room_info);
      channel_conf.encodeWithTag(writer, 4, value.channel_conf);
      Fsm.ADAPTER.encodeWithTag(writer, 5, value.fsm);
      UserCurStatus.ADAPTER.encodeWithTag(writer, 6, value.user_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnterRoomResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.room_info(RoomInfo.ADAPTER.decode(reader)); break;
          case 4: builder.channel_conf.putAll(channel_conf.decode(reader)); break;
          case 5: builder.fsm(Fsm.ADAPTER.decode(reader)); break;
          case 6: {
            try {
              builder.user_state(UserCurStatus.ADAPTER.decode(reader));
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
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnterRoomResponse redact(EnterRoomResponse value) {
      Builder builder = value.newBuilder();
      if (builder.room_info != null) builder.room_info = RoomInfo.ADAPTER.redact(builder.room_info);
      if (builder.fsm != null) builder.fsm = Fsm.ADAPTER.redact(builder.fsm);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
