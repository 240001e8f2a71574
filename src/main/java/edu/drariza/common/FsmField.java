/*
 * Holds one immutable protobuf message of three optional fields: a FieldStatus, an opaque byte
 * payload and a 64-bit sequence number. Instances come from the constructors, from Builder.build,
 * or from ADAPTER.decode, which fills a Builder tag by tag; newBuilder copies an instance back
 * into a Builder for edits. ADAPTER also drives encoding and, through CREATOR, Android parceling.
 * The nested FieldStatus enum lists the status codes carried in tag 1 and has its own varint
 * adapter.
 */
package edu.drariza.common;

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
import java.io.IOException;
import okio.ByteString;

public final class FsmField extends AndroidMessage<FsmField, FsmField.Builder> {
  public static final ProtoAdapter<FsmField> ADAPTER = new ProtoAdapter_FsmField();

  /**
   * Parcels by writing the ADAPTER encoding, so a parceled and unparceled FsmField keeps its
   * unknown fields.
   */
  public static final Parcelable.Creator<FsmField> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These fill a fresh Builder, so a decoded message lacking a tag gets these values instead of
   * null; the public constructors take values as given, nulls included.
   */
  public static final FsmField.FieldStatus DEFAULT_STATUS = FsmField.FieldStatus.FieldStatusUnknown;
  public static final ByteString DEFAULT_DATA = ByteString.EMPTY;
  public static final Long DEFAULT_SEQ_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.FsmField$FieldStatus#ADAPTER"
  )
  public final FsmField.FieldStatus status;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString data;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  public FsmField(FsmField.FieldStatus status, ByteString data, Long seq_id) {
    this(status, data, seq_id, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the encoded bytes of tags this class does not model, and encode writes
   * them back after the known fields.
   */
  public FsmField(FsmField.FieldStatus status, ByteString data, Long seq_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.status = status;
    this.data = data;
    this.seq_id = seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.status = status;
    builder.data = data;
    builder.seq_id = seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FsmField)) return false;
    FsmField o = (FsmField) other;
    // Unknown fields take part in equality, so two messages with equal fields but different
    // preserved unknown bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(status, o.status)
        && Internal.equals(data, o.data)
        && Internal.equals(seq_id, o.seq_id);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result with 0 meaning not yet computed; a hash that itself works
    // out to 0 is recomputed on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (status != null) builder.append(", status=").append(status);
    if (data != null) builder.append(", data=").append(data);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    // Each present field is prefixed with ", " and replace strips the first separator, e.g. only
    // seq_id 5 gives ", seq_id=5" and then "FsmField{seq_id=5}"; with no fields the end index is
    // clamped and the result is "FsmField{}".
    return builder.replace(0, 2, "FsmField{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FsmField, Builder> {
    public FsmField.FieldStatus status;
    public ByteString data;
    public Long seq_id;

    /**
     * Starts from the DEFAULT_ values, which is what decode relies on for absent tags.
     */
    public Builder() {
      status = DEFAULT_STATUS;
      data = DEFAULT_DATA;
      seq_id = DEFAULT_SEQ_ID;
    }

    public Builder status(FsmField.FieldStatus status) {
      this.status = status;
      return this;
    }

    public Builder data(ByteString data) {
      this.data = data;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    @Override
    public FsmField build() {
      return new FsmField(status, data, seq_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmField extends ProtoAdapter<FsmField> {

    public ProtoAdapter_FsmField() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmField.class);
    }

    @Override
    public int encodedSize(FsmField value) {
      // Must stay in step with encode: each term is key plus payload for one tag, and a null field
      // adds 0. For seq_id 300 the tag-3 key is one byte and the varint two, giving 3 bytes.
      return FsmField.FieldStatus.ADAPTER.encodedSizeWithTag(1, value.status)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.data)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmField value) throws IOException {
      // Known fields go out in tag order, then the preserved unknown bytes are appended unchanged;
      // null fields are skipped by the adapters.
      FsmField.FieldStatus.ADAPTER.encodeWithTag(writer, 1, value.status);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.data);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmField decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessageAndGetUnknownFields to close this
      // nested message and collect what readUnknownField kept.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice is applied twice, so the
      // last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A status number with no FieldStatus constant throws; e.g. 41 leaves status at
              // FieldStatusUnknown and is kept as a varint unknown field, so encode writes it out
              // again.
              builder.status(FsmField.FieldStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.data(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmField redact(FsmField value) {
      // Only unknown fields are dropped; status, data and seq_id are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Status codes for tag 1; each constant's wire number equals its position in this list, 0
   * through 40.
   */
  public static enum FieldStatus implements WireEnum {
    FieldStatusUnknown(0),

    QuizOn(1),

    QuizOff(2),

    PlayerOn(3),

    PlayerOff(4),

    ChatOn(5),

    ChatOff(6),

    LinkMicOn(7),

    CompeteOn(8),

    CompeteOff(9),

    CompeteSettleReady(10),

    CompeteSettle(11),

    GameOn(12),

    GameOff(13),

    EnvelopeOn(14),

    EnvelopeOff(15),

    FollowOn(16),

    FollowOff(17),

    GestureOn(18),

    PrivateChatOpen(19),

    PrivateChatInProcess(20),

    PrivateChatClose(21),

    CloseInfoForce(22),

    CloseInfoAudit(23),

    CloseInfoFallback(24),

    SaleOn(25),

    SignOn(26),

    SignOff(27),

    BallotBegin(28),

    BallotEnd(29),

    BallotClose(30),

    StopwatchOn(31),

    StopwatchOff(32),

    PhotoWallOpen(33),

    PhotoWallStopCollect(34),

    PhotoWallClose(35),

    SurveyOn(36),

    SurveyOff(37),

    VoteBegin(38),

    VoteEnd(39),

    VoteClose(40);

    public static final ProtoAdapter<FieldStatus> ADAPTER = new ProtoAdapter_FieldStatus();

    private final int value;

    FieldStatus(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static FieldStatus fromValue(int value) {
      // Looks up by wire number; any value outside 0 to 40 returns null, which the adapter turns
      // into EnumConstantNotFoundException.
      switch (value) {
        case 0: return FieldStatusUnknown;
        case 1: return QuizOn;
        case 2: return QuizOff;
        case 3: return PlayerOn;
        case 4: return PlayerOff;
        case 5: return ChatOn;
        case 6: return ChatOff;
        case 7: return LinkMicOn;
        case 8: return CompeteOn;
        case 9: return CompeteOff;
        case 10: return CompeteSettleReady;
        case 11: return CompeteSettle;
        case 12: return GameOn;
        case 13: return GameOff;
        case 14: return EnvelopeOn;
        case 15: return EnvelopeOff;
        case 16: return FollowOn;
        case 17: return FollowOff;
        case 18: return GestureOn;
        case 19: return PrivateChatOpen;
        case 20: return PrivateChatInProcess;
        case 21: return PrivateChatClose;
        case 22: return CloseInfoForce;
        case 23: return CloseInfoAudit;
        case 24: return CloseInfoFallback;
        case 25: return SaleOn;
        case 26: return SignOn;
        case 27: return SignOff;
        case 28: return BallotBegin;
        case 29: return BallotEnd;
        case 30: return BallotClose;
        case 31: return StopwatchOn;
        case 32: return StopwatchOff;
        case 33: return PhotoWallOpen;
        case 34: return PhotoWallStopCollect;
        case 35: return PhotoWallClose;
        case 36: return SurveyOn;
        case 37: return SurveyOff;
        case 38: return VoteBegin;
        case 39: return VoteEnd;
        case 40: return VoteClose;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_FieldStatus extends EnumAdapter<FieldStatus> {
      ProtoAdapter_FieldStatus() {
        super(FieldStatus.class);
      }

      @Override
      protected FieldStatus fromValue(int value) {
        return FieldStatus.fromValue(value);
      }
    }
  }
}
