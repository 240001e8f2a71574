/*
 * Immutable request carrying an app id, a room id and one nested BatchMsgAck, with a Builder to
 * assemble it and a Wire adapter that encodes it as protobuf fields 1, 2 and 3. Decoding runs
 * through the Builder, so absent strings come out as empty strings, while the constructors accept
 * null as given. Tags the adapter does not recognize are kept as unknown-field bytes and written
 * back after the known fields, so a decode followed by an encode keeps them. CREATOR parcels the
 * message through the same adapter.
 */
package edu.drariza.channel;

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

public final class BatchAckMsgRequest extends AndroidMessage<BatchAckMsgRequest, BatchAckMsgRequest.Builder> {
  public static final ProtoAdapter<BatchAckMsgRequest> ADAPTER = new ProtoAdapter_BatchAckMsgRequest();

  public static final Parcelable.Creator<BatchAckMsgRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_APP_ID = "";
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.channel.BatchMsgAck#ADAPTER"
  )
  public final BatchMsgAck batch_msg_ack;

  public BatchAckMsgRequest(String app_id, String room_id, BatchMsgAck batch_msg_ack) {
    this(app_id, room_id, batch_msg_ack, ByteString.EMPTY);
  }

  /**
   * Main constructor; the unknown-field bytes are held by the base class and take part in equals,
   * hashCode and encoding.
   */
  public BatchAckMsgRequest(String app_id, String room_id, BatchMsgAck batch_msg_ack, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
    this.room_id = room_id;
    this.batch_msg_ack = batch_msg_ack;
  }

  /**
   * Copies every field and the unknown bytes into a fresh Builder, so edits to the Builder never
   * touch this instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.room_id = room_id;
    builder.batch_msg_ack = batch_msg_ack;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BatchAckMsgRequest)) return false;
    BatchAckMsgRequest o = (BatchAckMsgRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(batch_msg_ack, o.batch_msg_ack);
  }

  /**
   * The hash is cached in the base field after the first call; 0 means not yet computed, so a
   * message whose hash really is 0 recomputes it on every call.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (batch_msg_ack != null ? batch_msg_ack.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (batch_msg_ack != null) builder.append(", batch_msg_ack=").append(batch_msg_ack);
    // Each present field adds a leading ", ", and replacing the first two characters turns that
    // into the opening brace. For example, only room_id "r1" gives BatchAckMsgRequest{room_id=r1},
    // and with no fields the empty builder becomes BatchAckMsgRequest{}.
    return builder.replace(0, 2, "BatchAckMsgRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BatchAckMsgRequest, Builder> {
    public String app_id;
    public String room_id;
    public BatchMsgAck batch_msg_ack;

    /**
     * Starting from empty strings means a decoded request lacking tag 1 or 2 holds "" rather than
     * null; batch_msg_ack has no default and stays null.
     */
    public Builder() {
      app_id = DEFAULT_APP_ID;
      room_id = DEFAULT_ROOM_ID;
    }

    public Builder app_id(String app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder batch_msg_ack(BatchMsgAck batch_msg_ack) {
      this.batch_msg_ack = batch_msg_ack;
      return this;
    }

    @Override
    public BatchAckMsgRequest build() {
      return new BatchAckMsgRequest(app_id, room_id, batch_msg_ack, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BatchAckMsgRequest extends ProtoAdapter<BatchAckMsgRequest> {

    public ProtoAdapter_BatchAckMsgRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, BatchAckMsgRequest.class);
    }

    /**
     * Sums each tagged field and the raw unknown bytes, covering exactly what encode writes, so
     * the two must change together.
     */
    @Override
    public int encodedSize(BatchAckMsgRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.app_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id)
          + BatchMsgAck.ADAPTER.encodedSizeWithTag(3, value.batch_msg_ack)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatchAckMsgRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
      BatchMsgAck.ADAPTER.encodeWithTag(writer, 3, value.batch_msg_ack);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatchAckMsgRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1 at the end of this message; a tag seen twice
      // overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.batch_msg_ack(BatchMsgAck.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognized tags are consumed here and then gathered by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BatchAckMsgRequest redact(BatchAckMsgRequest value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested ack and then drops all unknown bytes; the two strings
      // are copied unchanged.
      if (builder.batch_msg_ack != null) builder.batch_msg_ack = BatchMsgAck.ADAPTER.redact(builder.batch_msg_ack);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
