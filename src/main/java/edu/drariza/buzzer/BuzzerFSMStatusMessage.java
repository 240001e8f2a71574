/*
 * Bundles four strings (buzzer_id, student_id, student_name, student_avatar_url) and a
 * BuzzerStatusType status, plus unrecognized bytes, into one immutable protobuf message. Builder
 * fills every field from the DEFAULT_ constants, with status starting at BuzzerUnknown. build
 * hands those values and the collected unknown bytes to the full constructor, and newBuilder
 * copies a message back for edits. ADAPTER writes tags 1 to 5 in that order, and decode keeps a
 * status number it does not recognize as an unknown field. equals, hashCode and toString treat
 * every field null-safely, and CREATOR reuses ADAPTER for Android parcels.
 */
package edu.drariza.buzzer;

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

public final class BuzzerFSMStatusMessage extends AndroidMessage<BuzzerFSMStatusMessage, BuzzerFSMStatusMessage.Builder> {
  public static final ProtoAdapter<BuzzerFSMStatusMessage> ADAPTER = new ProtoAdapter_BuzzerFSMStatusMessage();

  public static final Parcelable.Creator<BuzzerFSMStatusMessage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BUZZER_ID = "";
  public static final String DEFAULT_STUDENT_ID = "";
  public static final String DEFAULT_STUDENT_NAME = "";
  public static final String DEFAULT_STUDENT_AVATAR_URL = "";
  /**
   * Read only by Builder, so a message decoded without tag 5 reports BuzzerUnknown rather than
   * null.
   */
  public static final BuzzerStatusType DEFAULT_STATUS = BuzzerStatusType.BuzzerUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String buzzer_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String student_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String student_name;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String student_avatar_url;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.buzzer.BuzzerStatusType#ADAPTER"
  )
  public final BuzzerStatusType status;

  public BuzzerFSMStatusMessage(String buzzer_id, String student_id, String student_name, String student_avatar_url, BuzzerStatusType status) {
    this(buzzer_id, student_id, student_name, student_avatar_url, status, ByteString.EMPTY);
  }

  /**
   * The constructor stores every argument as given without checks, so a message built directly may
   * hold nulls in any field.
   */
  public BuzzerFSMStatusMessage(String buzzer_id, String student_id, String student_name, String student_avatar_url, BuzzerStatusType status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.buzzer_id = buzzer_id;
    this.student_id = student_id;
    this.student_name = student_name;
    this.student_avatar_url = student_avatar_url;
    this.status = status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.buzzer_id = buzzer_id;
    builder.student_id = student_id;
    builder.student_name = student_name;
    builder.student_avatar_url = student_avatar_url;
    builder.status = status;
    // Copying the unknown bytes too means a message rebuilt from this builder still encodes any
    // fields this class does not understand.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BuzzerFSMStatusMessage)) return false;
    BuzzerFSMStatusMessage o = (BuzzerFSMStatusMessage) other;
    // Each field is compared with the null-safe Internal.equals, so two messages whose fields are
    // both null compare equal on that field. The unknown bytes must match as well.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(buzzer_id, o.buzzer_id)
        && Internal.equals(student_id, o.student_id)
        && Internal.equals(student_name, o.student_name)
        && Internal.equals(student_avatar_url, o.student_avatar_url)
        && Internal.equals(status, o.status);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      // Fields are folded in tag order as result * 37 + hash, with null counting as 0. The total
      // is cached in super.hashCode, where 0 means not yet computed, so a set that hashes to
      // exactly 0 is recomputed on every call.
      result = unknownFields().hashCode();
      result = result * 37 + (buzzer_id != null ? buzzer_id.hashCode() : 0);
      result = result * 37 + (student_id != null ? student_id.hashCode() : 0);
      result = result * 37 + (student_name != null ? student_name.hashCode() : 0);
      result = result * 37 + (student_avatar_url != null ? student_avatar_url.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (buzzer_id != null) builder.append(", buzzer_id=").append(buzzer_id);
    if (student_id != null) builder.append(", student_id=").append(student_id);
    if (student_name != null) builder.append(", student_name=").append(student_name);
    if (student_avatar_url != null) builder.append(", student_avatar_url=").append(student_avatar_url);
    if (status != null) builder.append(", status=").append(status);
    // For example, buzzer_id "b1" with every other field null gives
    // "BuzzerFSMStatusMessage{buzzer_id=b1}". Each non-null string, the avatar URL included, is
    // printed in full.
    return builder.replace(0, 2, "BuzzerFSMStatusMessage{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BuzzerFSMStatusMessage, Builder> {
    public String buzzer_id;
    public String student_id;
    public String student_name;
    public String student_avatar_url;
    public BuzzerStatusType status;

    /**
     * Starting from defaults rather than null means that any tag absent from decoded input leaves
     * its field at the matching DEFAULT_ constant.
     */
    public Builder() {
      buzzer_id = DEFAULT_BUZZER_ID;
      student_id = DEFAULT_STUDENT_ID;
      student_name = DEFAULT_STUDENT_NAME;
      student_avatar_url = DEFAULT_STUDENT_AVATAR_URL;
      status = DEFAULT_STATUS;
    }

    public Builder buzzer_id(String buzzer_id) {
      this.buzzer_id = buzzer_id;
      return this;
    }

    public Builder student_id(String student_id) {
      this.student_id = student_id;
      return this;
    }

    public Builder student_name(String student_name) {
      this.student_name = student_name;
      return this;
    }

    public Builder student_avatar_url(String student_avatar_url) {
      this.student_avatar_url = student_avatar_url;
      return this;
    }

    public Builder status(BuzzerStatusType status) {
      this.status = status;
      return this;
    }

    @Override
    public BuzzerFSMStatusMessage build() {
      // The unknown bytes gathered through addUnknownFields or addUnknownField are attached here,
      // which is how an unrecognized status number reaches the message.
      return new BuzzerFSMStatusMessage(buzzer_id, student_id, student_name, student_avatar_url, status, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BuzzerFSMStatusMessage extends ProtoAdapter<BuzzerFSMStatusMessage> {

    public ProtoAdapter_BuzzerFSMStatusMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, BuzzerFSMStatusMessage.class);
    }

    @Override
    public int encodedSize(BuzzerFSMStatusMessage value) {
      // Sizes are summed in the same tag order as encode, plus the unknown bytes. A field added to
      // encode needs a matching term here, and null fields add nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.buzzer_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.student_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.student_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.student_avatar_url)
          + BuzzerStatusType.ADAPTER.encodedSizeWithTag(5, value.status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BuzzerFSMStatusMessage value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.buzzer_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.student_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.student_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.student_avatar_url);
      BuzzerStatusType.ADAPTER.encodeWithTag(writer, 5, value.status);
      // The unknown bytes go last, after tag 5, so a decode followed by an encode keeps fields
      // this class does not understand.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BuzzerFSMStatusMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. A repeated tag overwrites the earlier value
      // for that field, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.buzzer_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.student_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.student_name(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.student_avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          case 5: {
            try {
              // A status number the enum does not define makes the adapter throw. The catch saves
              // the number as a VARINT unknown field under tag 5, and status keeps its earlier
              // value, BuzzerUnknown for a fresh builder.
              builder.status(BuzzerStatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognized tags are read past here and returned together by
            // endMessageAndGetUnknownFields with the beginMessage token.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BuzzerFSMStatusMessage redact(BuzzerFSMStatusMessage value) {
      Builder builder = value.newBuilder();
      // No field is redacted, so the student fields pass through unchanged. Only the unknown bytes
      // are cleared, including any saved status number.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
