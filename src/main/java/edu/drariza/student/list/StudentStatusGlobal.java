/*
 * Holds three status values (chat, audio stream and video stream) as an immutable protobuf message
 * built on Wire's Android message base, so it can be encoded, decoded and passed as a Parcelable.
 * Instances come from the public constructors or from Builder.build, and newBuilder copies an
 * instance back into a Builder for editing. The nested adapter writes and reads the three enum
 * fields under tags 1 to 3. It carries any bytes it does not recognise as unknown fields, so they
 * are written back out unchanged.
 */
package edu.drariza.student.list;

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

public final class StudentStatusGlobal extends AndroidMessage<StudentStatusGlobal, StudentStatusGlobal.Builder> {
  /**
   * Single adapter shared by encoding, decoding, the Parcelable creator and every instance via the
   * super constructor; it is declared before CREATOR because CREATOR is built from it during
   * static initialisation.
   */
  public static final ProtoAdapter<StudentStatusGlobal> ADAPTER = new ProtoAdapter_StudentStatusGlobal();

  public static final Parcelable.Creator<StudentStatusGlobal> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults apply only through Builder; the public constructors take whatever is passed, so
   * a directly constructed message can hold null statuses, which toString omits and hashCode
   * counts as 0.
   */
  public static final StatusType DEFAULT_CHAT_STATUS = StatusType.StatusTypeUnknown;

  public static final StatusType DEFAULT_AUDIO_STATUS = StatusType.StatusTypeUnknown;

  public static final StatusType DEFAULT_VIDEO_STATUS = StatusType.StatusTypeUnknown;

  /**
   * 聊天状态
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType chat_status;

  /**
   * 音频流状态
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType audio_status;

  /**
   * 视频流状态
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.student.list.StatusType#ADAPTER"
  )
  public final StatusType video_status;

  public StudentStatusGlobal(StatusType chat_status, StatusType audio_status, StatusType video_status) {
    this(chat_status, audio_status, video_status, ByteString.EMPTY);
  }

  /**
   * Every other path ends here, including Builder.build, which passes the unknown bytes gathered
   * while decoding.
   */
  public StudentStatusGlobal(StatusType chat_status, StatusType audio_status, StatusType video_status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.chat_status = chat_status;
    this.audio_status = audio_status;
    this.video_status = video_status;
  }

  @Override
  public Builder newBuilder() {
    // Copies all three fields and the unknown bytes, so building the unchanged builder gives a
    // message equal to this one.
    Builder builder = new Builder();
    builder.chat_status = chat_status;
    builder.audio_status = audio_status;
    builder.video_status = video_status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StudentStatusGlobal)) return false;
    StudentStatusGlobal o = (StudentStatusGlobal) other;
    // Unknown fields take part in equality, so two messages with the same three statuses but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(chat_status, o.chat_status)
        && Internal.equals(audio_status, o.audio_status)
        && Internal.equals(video_status, o.video_status);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field inherited from the message base, and 0 means not yet computed, so
    // a message whose hash really is 0 is recomputed on every call; each step multiplies by 37 and
    // adds the next field's hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (chat_status != null ? chat_status.hashCode() : 0);
      result = result * 37 + (audio_status != null ? audio_status.hashCode() : 0);
      result = result * 37 + (video_status != null ? video_status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (chat_status != null) builder.append(", chat_status=").append(chat_status);
    if (audio_status != null) builder.append(", audio_status=").append(audio_status);
    if (video_status != null) builder.append(", video_status=").append(video_status);
    // Each present field was appended with a leading ", ", and replacing characters 0 to 2 swaps
    // the first separator for the prefix: ", chat_status=X" becomes
    // "StudentStatusGlobal{chat_status=X}". With nothing appended, replace clamps its end to
    // length 0 and yields "StudentStatusGlobal{}".
    return builder.replace(0, 2, "StudentStatusGlobal{").append('}').toString();
  }

  private static final class ProtoAdapter_StudentStatusGlobal extends ProtoAdapter<StudentStatusGlobal> {
    public ProtoAdapter_StudentStatusGlobal() {
      super(FieldEncoding.LENGTH_DELIMITED, StudentStatusGlobal.class);
    }

    @Override
    public int encodedSize(StudentStatusGlobal value) {
      // Must equal exactly what encode writes: the three tagged fields plus the raw unknown bytes.
      return StatusType.ADAPTER.encodedSizeWithTag(1, value.chat_status)
          + StatusType.ADAPTER.encodedSizeWithTag(2, value.audio_status)
          + StatusType.ADAPTER.encodedSizeWithTag(3, value.video_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StudentStatusGlobal value) throws IOException {
      StatusType.ADAPTER.encodeWithTag(writer, 1, value.chat_status);
      StatusType.ADAPTER.encodeWithTag(writer, 2, value.audio_status);
      StatusType.ADAPTER.encodeWithTag(writer, 3, value.video_status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StudentStatusGlobal decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed to endMessageAndGetUnknownFields after the loop, which closes
      // this message and returns the bytes of fields skipped by readUnknownField.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice overwrites the earlier
      // value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.chat_status(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.audio_status(StatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.video_status(StatusType.ADAPTER.decode(reader));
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
    public StudentStatusGlobal redact(StudentStatusGlobal value) {
      // Redaction only drops unknown fields; all three statuses are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<StudentStatusGlobal, Builder> {
    public StatusType chat_status;

    public StatusType audio_status;

    public StatusType video_status;

    /**
     * Starting from the defaults means a field absent from the decoded bytes ends up as
     * StatusTypeUnknown rather than null.
     */
    public Builder() {
      chat_status = DEFAULT_CHAT_STATUS;
      audio_status = DEFAULT_AUDIO_STATUS;
      video_status = DEFAULT_VIDEO_STATUS;
    }

    /**
     * 聊天状态
     */
    public Builder chat_status(StatusType chat_status) {
      this.chat_status = chat_status;
      return this;
    }

    /**
     * 音频流状态
     */
    public Builder audio_status(StatusType audio_status) {
      this.audio_status = audio_status;
      return this;
    }

    /**
     * 视频流状态
     */
    public Builder video_status(StatusType video_status) {
      this.video_status = video_status;
      return this;
    }

    @Override
    public StudentStatusGlobal build() {
      return new StudentStatusGlobal(chat_status, audio_status, video_status, super.buildUnknownFields());
    }
  }
}
