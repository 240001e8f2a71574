/*
 * Describes one student's state as an immutable protobuf message: a StudentStreamMode, two
 * EquipmentStatus messages for audio and video, and a HandupStatus. The nested adapter writes the
 * enum as tag 1 and the three sub-messages as tags 2 to 4, handing each to that type's own
 * ADAPTER, then appends any unknown bytes. decode fills a Builder whose only default is the stream
 * mode, so absent sub-messages stay null. redact walks the same tree, redacting each present
 * sub-message before clearing this message's unknown bytes.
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

public final class StudentStatus extends AndroidMessage<StudentStatus, StudentStatus.Builder> {
  public static final ProtoAdapter<StudentStatus> ADAPTER = new ProtoAdapter_StudentStatus();

  /**
   * Kept after ADAPTER so newCreator receives an initialised adapter.
   */
  public static final Parcelable.Creator<StudentStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the enum field has a default. The three message fields start as null in a Builder.
   */
  public static final StudentStreamMode DEFAULT_STREAM_MODE = StudentStreamMode.StudentStreamModeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.student.list.StudentStreamMode#ADAPTER"
  )
  public final StudentStreamMode stream_mode;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.student.list.EquipmentStatus#ADAPTER"
  )
  public final EquipmentStatus audio_status;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.student.list.EquipmentStatus#ADAPTER"
  )
  public final EquipmentStatus video_status;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.student.list.HandupStatus#ADAPTER"
  )
  public final HandupStatus handup_status;

  /**
   * Sub-messages may be passed as null; each null one is omitted when encoding.
   */
  public StudentStatus(StudentStreamMode stream_mode, EquipmentStatus audio_status, EquipmentStatus video_status, HandupStatus handup_status) {
    this(stream_mode, audio_status, video_status, handup_status, ByteString.EMPTY);
  }

  public StudentStatus(StudentStreamMode stream_mode, EquipmentStatus audio_status, EquipmentStatus video_status, HandupStatus handup_status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.stream_mode = stream_mode;
    this.audio_status = audio_status;
    this.video_status = video_status;
    this.handup_status = handup_status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.stream_mode = stream_mode;
    builder.audio_status = audio_status;
    builder.video_status = video_status;
    builder.handup_status = handup_status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StudentStatus)) return false;
    StudentStatus o = (StudentStatus) other;
    // Sub-messages compare through their own equals, so unknown bytes inside a nested status also
    // affect the result.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(stream_mode, o.stream_mode)
        && Internal.equals(audio_status, o.audio_status)
        && Internal.equals(video_status, o.video_status)
        && Internal.equals(handup_status, o.handup_status);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      // Nested messages contribute their own cached hashes, and each absent field adds 0 before
      // the next multiply by 37.
      result = unknownFields().hashCode();
      result = result * 37 + (stream_mode != null ? stream_mode.hashCode() : 0);
      result = result * 37 + (audio_status != null ? audio_status.hashCode() : 0);
      result = result * 37 + (video_status != null ? video_status.hashCode() : 0);
      result = result * 37 + (handup_status != null ? handup_status.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (stream_mode != null) builder.append(", stream_mode=").append(stream_mode);
    if (audio_status != null) builder.append(", audio_status=").append(audio_status);
    if (video_status != null) builder.append(", video_status=").append(video_status);
    if (handup_status != null) builder.append(", handup_status=").append(handup_status);
    // Nested messages print through their own toString, so a set audio_status shows as
    // "audio_status=EquipmentStatus{...}" inside this message's braces.
    return builder.replace(0, 2, "StudentStatus{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StudentStatus, Builder> {
    public StudentStreamMode stream_mode;
    public EquipmentStatus audio_status;
    public EquipmentStatus video_status;
    public HandupStatus handup_status;

    public Builder() {
      // Without setter calls, build gives a status with only stream_mode set and the three
      // sub-messages null.
      stream_mode = DEFAULT_STREAM_MODE;
    }

    public Builder stream_mode(StudentStreamMode stream_mode) {
      this.stream_mode = stream_mode;
      return this;
    }

    public Builder audio_status(EquipmentStatus audio_status) {
      this.audio_status = audio_status;
      return this;
    }

    public Builder video_status(EquipmentStatus video_status) {
      this.video_status = video_status;
      return this;
    }

    public Builder handup_status(HandupStatus handup_status) {
      this.handup_status = handup_status;
      return this;
    }

    @Override
    public StudentStatus build() {
      return new StudentStatus(stream_mode, audio_status, video_status, handup_status, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StudentStatus extends ProtoAdapter<StudentStatus> {

    public ProtoAdapter_StudentStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, StudentStatus.class);
    }

    @Override
    public int encodedSize(StudentStatus value) {
      // Each nested size from encodedSizeWithTag includes the tag and length prefix. A null
      // sub-message adds 0, matching encode skipping it.
      return StudentStreamMode.ADAPTER.encodedSizeWithTag(1, value.stream_mode)
          + EquipmentStatus.ADAPTER.encodedSizeWithTag(2, value.audio_status)
          + EquipmentStatus.ADAPTER.encodedSizeWithTag(3, value.video_status)
          + HandupStatus.ADAPTER.encodedSizeWithTag(4, value.handup_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StudentStatus value) throws IOException {
      StudentStreamMode.ADAPTER.encodeWithTag(writer, 1, value.stream_mode);
      EquipmentStatus.ADAPTER.encodeWithTag(writer, 2, value.audio_status);
      EquipmentStatus.ADAPTER.encodeWithTag(writer, 3, value.video_status);
      HandupStatus.ADAPTER.encodeWithTag(writer, 4, value.handup_status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StudentStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.stream_mode(StudentStreamMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A stream mode number with no constant is kept as a varint unknown field under tag
              // 1, and stream_mode keeps its earlier value, the default if none.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each sub-message is decoded from its own length-delimited payload. A repeated tag
          // replaces the earlier sub-message rather than merging with it.
          case 2: builder.audio_status(EquipmentStatus.ADAPTER.decode(reader)); break;
          case 3: builder.video_status(EquipmentStatus.ADAPTER.decode(reader)); break;
          case 4: builder.handup_status(HandupStatus.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StudentStatus redact(StudentStatus value) {
      Builder builder = value.newBuilder();
      // Only sub-messages that are present are redacted; absent ones stay null.
      if (builder.audio_status != null) builder.audio_status = EquipmentStatus.ADAPTER.redact(builder.audio_status);
      if (builder.video_status != null) builder.video_status = EquipmentStatus.ADAPTER.redact(builder.video_status);
      if (builder.handup_status != null) builder.handup_status = HandupStatus.ADAPTER.redact(builder.handup_status);
      // Cleared after the nested redaction, so both this level's and the nested levels' unknown
      // bytes are gone from the result.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
