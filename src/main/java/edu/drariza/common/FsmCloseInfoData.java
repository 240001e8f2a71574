/*
 * Holds close details as an immutable protobuf message: the text fields tips and extra under tags
 * 1 and 2, and a close room type under tag 3, plus an Android parcel creator that goes through the
 * same adapter. Builder starts every field at its default, which is empty strings and
 * FsmCloseRoomTypeUnknown, so decoding a stream that omits a tag still leaves that field set. The
 * adapter's size, encode and decode handle the tags in the same order. Bytes it cannot map are
 * kept as unknown fields for re-encoding and equality.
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

public final class FsmCloseInfoData extends AndroidMessage<FsmCloseInfoData, FsmCloseInfoData.Builder> {
  /**
   * ADAPTER must stay above CREATOR: statics initialize in textual order, and newCreator would
   * otherwise receive null.
   */
  public static final ProtoAdapter<FsmCloseInfoData> ADAPTER = new ProtoAdapter_FsmCloseInfoData();

  public static final Parcelable.Creator<FsmCloseInfoData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TIPS = "";
  public static final String DEFAULT_EXTRA = "";
  public static final FsmCloseRoomType DEFAULT_CLOSE_ROOM_TYPE = FsmCloseRoomType.FsmCloseRoomTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tips;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extra;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.FsmCloseRoomType#ADAPTER"
  )
  public final FsmCloseRoomType close_room_type;

  /**
   * Fields may be null when built this way; equals, hashCode and toString all treat a null field
   * as absent instead of failing.
   */
  public FsmCloseInfoData(String tips, String extra, FsmCloseRoomType close_room_type) {
    this(tips, extra, close_room_type, ByteString.EMPTY);
  }

  public FsmCloseInfoData(String tips, String extra, FsmCloseRoomType close_room_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.tips = tips;
    this.extra = extra;
    this.close_room_type = close_room_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.tips = tips;
    builder.extra = extra;
    builder.close_room_type = close_room_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FsmCloseInfoData)) return false;
    FsmCloseInfoData o = (FsmCloseInfoData) other;
    // Retained unknown bytes count toward equality, so messages with matching fields but different
    // unknown data differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(tips, o.tips)
        && Internal.equals(extra, o.extra)
        && Internal.equals(close_room_type, o.close_room_type);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result * 37 plus its hash, with 0 for null, and int overflow wraps.
      // For example, three null fields and no unknown bytes give the empty ByteString's hash
      // multiplied by 37 three times. A result of 0 is not cached and is recomputed on each call.
      result = result * 37 + (tips != null ? tips.hashCode() : 0);
      result = result * 37 + (extra != null ? extra.hashCode() : 0);
      result = result * 37 + (close_room_type != null ? close_room_type.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (tips != null) builder.append(", tips=").append(tips);
    if (extra != null) builder.append(", extra=").append(extra);
    if (close_room_type != null) builder.append(", close_room_type=").append(close_room_type);
    // The leading ", " of the first present field is replaced by the class prefix. For example,
    // tips "a" with the other fields null prints FsmCloseInfoData{tips=a}. Values are printed
    // unquoted.
    return builder.replace(0, 2, "FsmCloseInfoData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FsmCloseInfoData, Builder> {
    public String tips;
    public String extra;
    public FsmCloseRoomType close_room_type;

    public Builder() {
      // These defaults are why a decoded message never has a null field for a tag that was simply
      // absent.
      tips = DEFAULT_TIPS;
      extra = DEFAULT_EXTRA;
      close_room_type = DEFAULT_CLOSE_ROOM_TYPE;
    }

    public Builder tips(String tips) {
      this.tips = tips;
      return this;
    }

    public Builder extra(String extra) {
      this.extra = extra;
      return this;
    }

    public Builder close_room_type(FsmCloseRoomType close_room_type) {
      this.close_room_type = close_room_type;
      return this;
    }

    @Override
    public FsmCloseInfoData build() {
      return new FsmCloseInfoData(tips, extra, close_room_type, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmCloseInfoData extends ProtoAdapter<FsmCloseInfoData> {

    public ProtoAdapter_FsmCloseInfoData() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmCloseInfoData.class);
    }

    @Override
    public int encodedSize(FsmCloseInfoData value) {
      // Must equal the bytes encode writes: tags 1, 2 and 3 in order, then the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.extra)
          + FsmCloseRoomType.ADAPTER.encodedSizeWithTag(3, value.close_room_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmCloseInfoData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.extra);
      FsmCloseRoomType.ADAPTER.encodeWithTag(writer, 3, value.close_room_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmCloseInfoData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag that appears twice overwrites the earlier value through the setter, so the last
          // occurrence wins.
          case 1: builder.tips(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.extra(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.close_room_type(FsmCloseRoomType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unmapped close room type number leaves the field at its default and is kept as
              // an unknown varint under tag 3, so it is written back out on encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Attaches the bytes of every tag skipped in the default branch before build copies them
      // into the message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmCloseInfoData redact(FsmCloseInfoData value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped; tips, extra and close_room_type pass through
      // unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
