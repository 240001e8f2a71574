/*
 * Holds a five-field protobuf message, made of two boolean flags, a string, a PutDownType and an
 * int32 version on tag 10, and converts it to and from protobuf bytes with the Wire library. The
 * nested adapter reads and writes these fields. Decoding fills a Builder whose constructor sets
 * every field to its default, then calls build to produce the immutable message. Bytes the adapter
 * does not recognise are kept as unknown fields and written back after the known ones. The
 * Parcelable CREATOR is made from the same adapter, so parceling round-trips through the protobuf
 * form.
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

public final class UserHandUpAttr extends AndroidMessage<UserHandUpAttr, UserHandUpAttr.Builder> {
  /**
   * Must be initialised before CREATOR, which is created from it, so it stays above CREATOR.
   */
  public static final ProtoAdapter<UserHandUpAttr> ADAPTER = new ProtoAdapter_UserHandUpAttr();

  public static final Parcelable.Creator<UserHandUpAttr> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Defaults set by the Builder constructor, so any of the five fields absent from the input
   * decodes to false, "", PutDownTypeUnknown or 0 rather than null.
   */
  public static final Boolean DEFAULT_IS_HAND_UP = false;

  public static final Boolean DEFAULT_IS_PICK_UP = false;

  public static final PutDownType DEFAULT_PUT_DOWN_TYPE = PutDownType.PutDownTypeUnknown;

  public static final Integer DEFAULT_VERSION = 0;

  public static final String DEFAULT_HAND_UP_TS_MS = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_hand_up;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hand_up_ts_ms;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_pick_up;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.PutDownType#ADAPTER"
  )
  public final PutDownType put_down_type;

  /**
   * Tag 10 leaves tags 5 to 9 unused here. Input carrying those tags falls to the default branch
   * in decode and is kept as unknown bytes.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  public UserHandUpAttr(Boolean is_hand_up, String hand_up_ts_ms, Boolean is_pick_up, PutDownType put_down_type, Integer version) {
    this(is_hand_up, hand_up_ts_ms, is_pick_up, put_down_type, version, ByteString.EMPTY);
  }

  /**
   * Values are stored as given, nulls included. A null field is omitted from the encoded bytes,
   * left out of toString, and adds 0 to the hash.
   */
  public UserHandUpAttr(Boolean is_hand_up, String hand_up_ts_ms, Boolean is_pick_up, PutDownType put_down_type, Integer version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.is_hand_up = is_hand_up;
    this.hand_up_ts_ms = hand_up_ts_ms;
    this.is_pick_up = is_pick_up;
    this.put_down_type = put_down_type;
    this.version = version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.is_hand_up = is_hand_up;
    builder.hand_up_ts_ms = hand_up_ts_ms;
    builder.is_pick_up = is_pick_up;
    builder.put_down_type = put_down_type;
    builder.version = version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserHandUpAttr)) return false;
    UserHandUpAttr o = (UserHandUpAttr) other;
    // Equality requires identical retained unknown bytes as well as equal values for all five
    // fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(is_hand_up, o.is_hand_up)
        && Internal.equals(hand_up_ts_ms, o.hand_up_ts_ms)
        && Internal.equals(is_pick_up, o.is_pick_up)
        && Internal.equals(put_down_type, o.put_down_type)
        && Internal.equals(version, o.version);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 meaning not yet computed, so a combined hash
    // of exactly 0 is recomputed each call. Fields are folded in declaration order as result * 37
    // + fieldHash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (is_hand_up != null ? is_hand_up.hashCode() : 0);
      result = result * 37 + (hand_up_ts_ms != null ? hand_up_ts_ms.hashCode() : 0);
      result = result * 37 + (is_pick_up != null ? is_pick_up.hashCode() : 0);
      result = result * 37 + (put_down_type != null ? put_down_type.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (is_hand_up != null) builder.append(", is_hand_up=").append(is_hand_up);
    if (hand_up_ts_ms != null) builder.append(", hand_up_ts_ms=").append(hand_up_ts_ms);
    if (is_pick_up != null) builder.append(", is_pick_up=").append(is_pick_up);
    if (put_down_type != null) builder.append(", put_down_type=").append(put_down_type);
    if (version != null) builder.append(", version=").append(version);
    // Each non-null field contributes ", name=value", and replace turns the first ", " into
    // "UserHandUpAttr{". For example, is_hand_up=true and version=3 give
    // "UserHandUpAttr{is_hand_up=true, version=3}". All-null fields give "UserHandUpAttr{}"
    // because replace clamps to the empty buffer.
    return builder.replace(0, 2, "UserHandUpAttr{").append('}').toString();
  }

  private static final class ProtoAdapter_UserHandUpAttr extends ProtoAdapter<UserHandUpAttr> {
    public ProtoAdapter_UserHandUpAttr() {
      super(FieldEncoding.LENGTH_DELIMITED, UserHandUpAttr.class);
    }

    @Override
    public int encodedSize(UserHandUpAttr value) {
      // Must match encode byte for byte, since this count becomes the length prefix when the
      // message is nested. For version 0 the tag-10 key is (10 << 3) | 0 = 80, one byte, plus one
      // value byte, so 2 bytes. A negative version such as -1 takes ten value bytes as a
      // sign-extended varint.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.is_hand_up)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.hand_up_ts_ms)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.is_pick_up)
          + PutDownType.ADAPTER.encodedSizeWithTag(4, value.put_down_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(10, value.version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserHandUpAttr value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.is_hand_up);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.hand_up_ts_ms);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.is_pick_up);
      PutDownType.ADAPTER.encodeWithTag(writer, 4, value.put_down_type);
      // Fields are written in ascending tag order, with version last among the known fields,
      // before the unknown bytes.
      ProtoAdapter.INT32.encodeWithTag(writer, 10, value.version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserHandUpAttr decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this beginMessage to the endMessageAndGetUnknownFields call made once
      // nextTag returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.is_hand_up(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.hand_up_ts_ms(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.is_pick_up(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: {
            try {
              builder.put_down_type(PutDownType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A PutDownType number with no matching constant is stored as a varint unknown field
              // on tag 4 rather than failing. put_down_type keeps its earlier value, the default
              // unless an earlier tag 4 set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 10: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Every tag other than 1 to 4 and 10 is read here and buffered by the reader until the
            // message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserHandUpAttr redact(UserHandUpAttr value) {
      // Redaction removes only unknown fields; hand_up_ts_ms and all other declared fields are
      // kept unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserHandUpAttr, Builder> {
    public Boolean is_hand_up;

    public String hand_up_ts_ms;

    public Boolean is_pick_up;

    public PutDownType put_down_type;

    public Integer version;

    public Builder() {
      is_hand_up = DEFAULT_IS_HAND_UP;
      hand_up_ts_ms = DEFAULT_HAND_UP_TS_MS;
      is_pick_up = DEFAULT_IS_PICK_UP;
      put_down_type = DEFAULT_PUT_DOWN_TYPE;
      version = DEFAULT_VERSION;
    }

    public Builder is_hand_up(Boolean is_hand_up) {
      this.is_hand_up = is_hand_up;
      return this;
    }

    public Builder hand_up_ts_ms(String hand_up_ts_ms) {
      this.hand_up_ts_ms = hand_up_ts_ms;
      return this;
    }

    public Builder is_pick_up(Boolean is_pick_up) {
      this.is_pick_up = is_pick_up;
      return this;
    }

    public Builder put_down_type(PutDownType put_down_type) {
      this.put_down_type = put_down_type;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    @Override
    public UserHandUpAttr build() {
      // Builds the message with every current Builder value and the unknown fields gathered so
      // far, including those added by decode.
      return new UserHandUpAttr(is_hand_up, hand_up_ts_ms, is_pick_up, put_down_type, version, super.buildUnknownFields());
    }
  }
}
