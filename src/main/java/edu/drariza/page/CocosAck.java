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

import java.io.IOException;

import okio.ByteString;

/**
 * Acknowledgement naming a Cocos message type and the sequence id being acknowledged.
 */
public final class CocosAck extends AndroidMessage<CocosAck, CocosAck.Builder> {
  public static final ProtoAdapter<CocosAck> ADAPTER = new ProtoAdapter_CocosAck();

  public static final Parcelable.Creator<CocosAck> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final CocosMsgType DEFAULT_MSG_TYPE = CocosMsgType.CocosMsgTypeUnknown;

  /**
   * Stored as a boxed Long, so an instance built through the constructor can hold null, which the
   * encoders then leave out.
   */
  public static final Long DEFAULT_ACK_SEQ_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.page.CocosMsgType#ADAPTER"
  )
  public final CocosMsgType msg_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long ack_seq_id;

  public CocosAck(CocosMsgType msg_type, Long ack_seq_id) {
    this(msg_type, ack_seq_id, ByteString.EMPTY);
  }

  public CocosAck(CocosMsgType msg_type, Long ack_seq_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg_type = msg_type;
    this.ack_seq_id = ack_seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_type = msg_type;
    builder.ack_seq_id = ack_seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CocosAck)) return false;
    CocosAck o = (CocosAck) other;
    // Unknown fields take part in equality, so an unrecognised msg_type kept as raw bytes makes
    // two acks differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(msg_type, o.msg_type)
        && Internal.equals(ack_seq_id, o.ack_seq_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
      result = result * 37 + (ack_seq_id != null ? ack_seq_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (msg_type != null) builder.append(", msg_type=").append(msg_type);
    if (ack_seq_id != null) builder.append(", ack_seq_id=").append(ack_seq_id);
    return builder.replace(0, 2, "CocosAck{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CocosAck, Builder> {
    public CocosMsgType msg_type;

    public Long ack_seq_id;

    /**
     * Decoded acks start from these values, so a missing msg_type reads as CocosMsgTypeUnknown and
     * a missing id reads as 0.
     */
    public Builder() {
      msg_type = CocosMsgType.CocosMsgTypeUnknown;
      ack_seq_id = 0L;
    }

    public Builder msg_type(CocosMsgType msg_type) {
      this.msg_type = msg_type;
      return this;
    }

    public Builder ack_seq_id(Long ack_seq_id) {
      this.ack_seq_id = ack_seq_id;
      return this;
    }

    @Override
    public CocosAck build() {
      return new CocosAck(msg_type, ack_seq_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CocosAck extends ProtoAdapter<CocosAck> {
    public ProtoAdapter_CocosAck() {
      super(FieldEncoding.LENGTH_DELIMITED, CocosAck.class);
    }

    @Override
    public int encodedSize(CocosAck value) {
      // For example, ack_seq_id 300 is tag byte 0x10 plus varint 0xAC 0x02, 3 bytes in all; a
      // negative id always takes a 10-byte varint plus its tag.
      return CocosMsgType.ADAPTER.encodedSizeWithTag(1, value.msg_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.ack_seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CocosAck value) throws IOException {
      CocosMsgType.ADAPTER.encodeWithTag(writer, 1, value.msg_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.ack_seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CocosAck decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.msg_type(CocosMsgType.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag 2 replaces the earlier id, so the last one read wins.
          case 2: builder.ack_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CocosAck redact(CocosAck value) {
      // Both fields are kept; only unknown bytes are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
