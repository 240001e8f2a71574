/*
 * Immutable protobuf message pairing two int32 scores, one under "self" and one under "rival",
 * encoded with Wire and parcelable on Android. The nested adapter writes tag 1 and tag 2 followed
 * by kept unknown bytes, and decodes by filling a Builder whose fields start at 0. Unrecognised
 * tags are collected during decode and stored on the instance, so re-encoding keeps them and
 * equality depends on them.
 */
package edu.drariza.pk;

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

public final class RoundScoreInfo extends AndroidMessage<RoundScoreInfo, RoundScoreInfo.Builder> {
  public static final ProtoAdapter<RoundScoreInfo> ADAPTER = new ProtoAdapter_RoundScoreInfo();

  /**
   * Relies on ADAPTER already being set, which holds only while ADAPTER is declared first.
   */
  public static final Parcelable.Creator<RoundScoreInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_SELF = 0;

  public static final Integer DEFAULT_RIVAL = 0;

  /**
   * Tags 1 and 2 are shared with the adapter's switch and size sum; renumbering breaks
   * compatibility with existing encoded data.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer self;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer rival;

  public RoundScoreInfo(Integer self, Integer rival) {
    this(self, rival, ByteString.EMPTY);
  }

  /**
   * Null scores are accepted here, and toString, hashCode and the adapter's size and encode treat
   * a null field as absent.
   */
  public RoundScoreInfo(Integer self, Integer rival, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.self = self;
    this.rival = rival;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.self = self;
    builder.rival = rival;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoundScoreInfo)) return false;
    RoundScoreInfo o = (RoundScoreInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(self, o.self)
        && Internal.equals(rival, o.rival);
  }

  @Override
  public int hashCode() {
    // Memoised in the inherited field; a computed hash of 0 is not remembered and is recalculated
    // each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (self != null ? self.hashCode() : 0);
      result = result * 37 + (rival != null ? rival.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (self != null) builder.append(", self=").append(self);
    if (rival != null) builder.append(", rival=").append(rival);
    // With both scores set to 3 and 1, the buffer ", self=3, rival=1" becomes
    // "RoundScoreInfo{self=3, rival=1}".
    return builder.replace(0, 2, "RoundScoreInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_RoundScoreInfo extends ProtoAdapter<RoundScoreInfo> {
    public ProtoAdapter_RoundScoreInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, RoundScoreInfo.class);
    }

    @Override
    public int encodedSize(RoundScoreInfo value) {
      // Negative values cost the most. Self = -1 is sign-extended to a ten-byte varint plus one
      // key byte, 11 bytes, while self = 5 and rival = 0 cost 2 bytes each, 4 in all.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.self)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.rival)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoundScoreInfo value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.self);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.rival);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoundScoreInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.self(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.rival(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The skipped field is buffered by the reader and returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoundScoreInfo redact(RoundScoreInfo value) {
      // Scores are kept unchanged; only unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RoundScoreInfo, Builder> {
    public Integer self;

    public Integer rival;

    public Builder() {
      // Defaults of 0 mean a decoded message missing a tag reports 0 for it, not null.
      this.self = 0;
      this.rival = 0;
    }

    public Builder self(Integer self) {
      this.self = self;
      return this;
    }

    public Builder rival(Integer rival) {
      this.rival = rival;
      return this;
    }

    @Override
    public RoundScoreInfo build() {
      return new RoundScoreInfo(self, rival, super.buildUnknownFields());
    }
  }
}
