/*
 * Holds a screen-sharing state as an on/off flag, a status and a position, encoded as a protobuf
 * message through the Wire library. Instances are immutable: newBuilder copies the fields and any
 * unknown fields into a Builder, and build makes a new instance from it. ADAPTER converts
 * instances to bytes and back, and CREATOR reuses that adapter so Android parcels carry the same
 * protobuf encoding. Decoding starts from the Builder defaults, so a flag or status missing from
 * the input comes back as false or ScreenShareStateNormal, not null.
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

import okio.ByteString;

/**
 * 共享屏幕状态
 */
public final class ScreenShareState extends AndroidMessage<ScreenShareState, ScreenShareState.Builder> {
  /**
   * One shared adapter instance; the constructors hand it to the superclass, and CREATOR is built
   * from it.
   */
  public static final ProtoAdapter<ScreenShareState> ADAPTER = new ProtoAdapter_ScreenShareState();

  public static final Parcelable.Creator<ScreenShareState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the Builder constructor applies these defaults; the public constructors keep whatever is
   * passed, including null.
   */
  public static final Boolean DEFAULT_SCREEN_SHARE_OPEN = false;

  public static final ScreenShareStatus DEFAULT_STATUS = ScreenShareStatus.ScreenShareStateNormal;

  /**
   * 屏幕共享开关
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean screen_share_open;

  /**
   * 共享状态
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.ScreenShareStatus#ADAPTER"
  )
  public final ScreenShareStatus status;

  /**
   * Optional nested message with no default: it stays null unless tag 3 is set or decoded, and
   * redact runs it through Position's own redaction.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.Position#ADAPTER"
  )
  public final Position position;

  /**
   * Starts with no unknown fields, for messages built in code rather than decoded.
   */
  public ScreenShareState(Boolean screen_share_open, ScreenShareStatus status, Position position) {
    this(screen_share_open, status, position, ByteString.EMPTY);
  }

  public ScreenShareState(Boolean screen_share_open, ScreenShareStatus status, Position position, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.screen_share_open = screen_share_open;
    this.status = status;
    this.position = position;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.screen_share_open = screen_share_open;
    builder.status = status;
    builder.position = position;
    // Copying unknown fields over lets a message decoded with extra tags keep those bytes when
    // rebuilt and re-encoded.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ScreenShareState)) return false;
    ScreenShareState o = (ScreenShareState) other;
    // Unknown fields count toward equality, so equal known fields with different extra tags are
    // not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(screen_share_open, o.screen_share_open)
        && Internal.equals(status, o.status)
        && Internal.equals(position, o.position);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero marks a hash not yet computed in the inherited cache field, so a message whose hash
    // really is 0 is recomputed on each call. Each step multiplies by 37 and adds the next field's
    // hash, using 0 for null.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (screen_share_open != null ? screen_share_open.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (position != null ? position.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (screen_share_open != null) builder.append(", screen_share_open=").append(screen_share_open);
    if (status != null) builder.append(", status=").append(status);
    if (position != null) builder.append(", position=").append(position);
    // Each present field adds a leading ", ", so replacing the first two characters with the
    // header drops the extra separator. For example, only screen_share_open=true gives
    // "ScreenShareState{screen_share_open=true}", and all-null fields give "ScreenShareState{}".
    return builder.replace(0, 2, "ScreenShareState{").append('}').toString();
  }

  private static final class ProtoAdapter_ScreenShareState extends ProtoAdapter<ScreenShareState> {
    ProtoAdapter_ScreenShareState() {
      super(FieldEncoding.LENGTH_DELIMITED, ScreenShareState.class);
    }

    @Override
    public int encodedSize(ScreenShareState value) {
      // Must match what encode writes: each field's tagged size, where a null field counts 0
      // because nothing is written for it, plus the raw unknown-field bytes.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.screen_share_open)
          + ScreenShareStatus.ADAPTER.encodedSizeWithTag(2, value.status)
          + Position.ADAPTER.encodedSizeWithTag(3, value.position)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ScreenShareState value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.screen_share_open);
      ScreenShareStatus.ADAPTER.encodeWithTag(writer, 2, value.status);
      Position.ADAPTER.encodeWithTag(writer, 3, value.position);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ScreenShareState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. Fields may arrive in any order, and
      // a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.screen_share_open(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: {
            try {
              builder.status(ScreenShareStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A status number with no ScreenShareStatus constant is kept as a varint unknown
              // field under tag 2, and status stays at its Builder default, so the number survives
              // re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.position(Position.ADAPTER.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 go into the reader's unknown-field buffer, which
            // endMessageAndGetUnknownFields returns below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ScreenShareState redact(ScreenShareState value) {
      // Only the nested position is redacted; the flag and status are kept as they are, and all
      // unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.position != null) builder.position = Position.ADAPTER.redact(builder.position);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ScreenShareState, Builder> {
    public Boolean screen_share_open;

    public ScreenShareStatus status;

    public Position position;

    public Builder() {
      screen_share_open = DEFAULT_SCREEN_SHARE_OPEN;
      status = DEFAULT_STATUS;
    }

    /**
     * 屏幕共享开关
     */
    public Builder screen_share_open(Boolean screen_share_open) {
      this.screen_share_open = screen_share_open;
      return this;
    }

    /**
     * 共享状态
     */
    public Builder status(ScreenShareStatus status) {
      this.status = status;
      return this;
    }

    public Builder position(Position position) {
      this.position = position;
      return this;
    }

    @Override
    public ScreenShareState build() {
      // buildUnknownFields joins the fields added through addUnknownField(s) into one ByteString.
      return new ScreenShareState(screen_share_open, status, position, super.buildUnknownFields());
    }
  }
}
