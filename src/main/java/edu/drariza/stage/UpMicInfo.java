/*
 * Wire protobuf message, also Parcelable on Android, holding two optional enum fields: state (tag
 * 1) and strategy (tag 2). ProtoAdapter_UpMicInfo writes and reads the wire form and keeps any
 * fields it does not recognise as unknown bytes. Builder gathers values and unknown fields for
 * build(), and newBuilder() copies a message back into a Builder so one field can be changed while
 * the rest are kept.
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

import okio.ByteString;

public final class UpMicInfo extends AndroidMessage<UpMicInfo, UpMicInfo.Builder> {
  public static final ProtoAdapter<UpMicInfo> ADAPTER = new ProtoAdapter_UpMicInfo();

  /**
   * Static fields initialise in declaration order, so ADAPTER must stay above this line; otherwise
   * newCreator would receive a null adapter.
   */
  public static final Parcelable.Creator<UpMicInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final UpMicState DEFAULT_STATE = UpMicState.UpMicStateUnknown;

  public static final UpMicStrategy DEFAULT_STRATEGY = UpMicStrategy.UpMicStrategyUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.stage.UpMicState#ADAPTER"
  )
  public final UpMicState state;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stage.UpMicStrategy#ADAPTER"
  )
  public final UpMicStrategy strategy;

  /**
   * Builds a message with no unknown fields; either enum may be null, and null fields are left out
   * of encoding.
   */
  public UpMicInfo(UpMicState state, UpMicStrategy strategy) {
    this(state, strategy, ByteString.EMPTY);
  }

  public UpMicInfo(UpMicState state, UpMicStrategy strategy, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.state = state;
    this.strategy = strategy;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.state = state;
    builder.strategy = strategy;
    // Copying the unknown fields means a message decoded from newer input keeps those bytes
    // through an edit and re-encode.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpMicInfo)) return false;
    UpMicInfo o = (UpMicInfo) other;
    // Unknown fields count toward equality, so two messages with the same state and strategy but
    // different extra bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(state, o.state)
        && Internal.equals(strategy, o.strategy);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, where 0 means not yet computed; a hash
    // that really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (state != null ? state.hashCode() : 0);
      result = result * 37 + (strategy != null ? strategy.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (state != null) builder.append(", state=").append(state);
    if (strategy != null) builder.append(", strategy=").append(strategy);
    // Each present field adds a leading ", ", and replacing the first two characters turns that
    // into the prefix, e.g. "UpMicInfo{strategy=UpMicStrategyUnknown}". With both states null the
    // builder is empty and the result is "UpMicInfo{}".
    return builder.replace(0, 2, "UpMicInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_UpMicInfo extends ProtoAdapter<UpMicInfo> {
    public ProtoAdapter_UpMicInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UpMicInfo.class);
    }

    @Override
    public int encodedSize(UpMicInfo value) {
      // Wire's encodedSizeWithTag gives 0 for a null value, matching encodeWithTag, which writes
      // nothing for null. The unknown bytes are added as-is because encode copies them verbatim.
      return UpMicState.ADAPTER.encodedSizeWithTag(1, value.state)
          + UpMicStrategy.ADAPTER.encodedSizeWithTag(2, value.strategy)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpMicInfo value) throws IOException {
      UpMicState.ADAPTER.encodeWithTag(writer, 1, value.state);
      UpMicStrategy.ADAPTER.encodeWithTag(writer, 2, value.strategy);
      // Unknown fields go last, after tags 1 and 2, as the raw bytes they were read as.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpMicInfo decode(ProtoReader reader) throws IOException {
      // Both fields start at their Unknown values, so a state missing from the input decodes to that
      // value rather than null. Only the constructors can yield null states.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.state(UpMicState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number this build does not know is kept as a raw varint under the same
              // tag, so re-encoding writes it back unchanged. state then stays at the
              // builder default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.strategy(UpMicStrategy.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Same handling as for tag 1: the unknown strategy number is kept as a varint under
              // tag 2.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is skipped. The reader records it so that
            // endMessageAndGetUnknownFields returns it below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpMicInfo redact(UpMicInfo value) {
      // Redaction keeps both enums and drops only the unknown fields, including enum numbers saved
      // as unknown during decode.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpMicInfo, Builder> {
    public UpMicState state;

    public UpMicStrategy strategy;

    public Builder() {
      // These defaults are why a decoded message never has null fields.
      state = DEFAULT_STATE;
      strategy = DEFAULT_STRATEGY;
    }

    public Builder state(UpMicState state) {
      this.state = state;
      return this;
    }

    public Builder strategy(UpMicStrategy strategy) {
      this.strategy = strategy;
      return this;
    }

    @Override
    public UpMicInfo build() {
      // buildUnknownFields gathers everything passed to addUnknownField and addUnknownFields on
      // this builder.
      return new UpMicInfo(state, strategy, super.buildUnknownFields());
    }
  }
}
