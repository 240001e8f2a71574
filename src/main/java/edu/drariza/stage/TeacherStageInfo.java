/*
 * Pairs a teacher identifier string with a StagePosition in one protocol buffer message, the outer
 * layer of three nested messages that ends at StagePoint. Sizing, encoding, decoding and redaction
 * pass the position to StagePosition.ADAPTER, which in turn passes the corners to
 * StagePoint.ADAPTER. Builder sets teacher_id from DEFAULT_TEACHER_ID and leaves position null, so
 * a decoded message missing tag 2 has no position. Unknown tags at this level are kept and written
 * after the known fields.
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

public final class TeacherStageInfo extends AndroidMessage<TeacherStageInfo, TeacherStageInfo.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<TeacherStageInfo> ADAPTER = new ProtoAdapter_TeacherStageInfo();

  public static final Parcelable.Creator<TeacherStageInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_TEACHER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String teacher_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stage.StagePosition#ADAPTER"
  )
  public final StagePosition position;

  public TeacherStageInfo(String teacher_id, StagePosition position) {
    this(teacher_id, position, ByteString.EMPTY);
  }

  public TeacherStageInfo(String teacher_id, StagePosition position, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.teacher_id = teacher_id;
    this.position = position;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.teacher_id = teacher_id;
    builder.position = position;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TeacherStageInfo)) return false;
    TeacherStageInfo o = (TeacherStageInfo) other;
    // The position is compared through StagePosition.equals and then StagePoint.equals, so unknown
    // bytes at any of the three levels make two messages unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(teacher_id, o.teacher_id)
        && Internal.equals(position, o.position);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (teacher_id != null ? teacher_id.hashCode() : 0);
      // The position's hash comes from StagePosition.hashCode, which caches its own value, so
      // repeated calls do not walk the nested points again.
      result = result * 37 + (position != null ? position.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (teacher_id != null) builder.append(", teacher_id=").append(teacher_id);
    if (position != null) builder.append(", position=").append(position);
    return builder.replace(0, 2, "TeacherStageInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_TeacherStageInfo extends ProtoAdapter<TeacherStageInfo> {
    public ProtoAdapter_TeacherStageInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, TeacherStageInfo.class);
    }

    @Override
    public int encodedSize(TeacherStageInfo value) {
      // STRING size counts teacher_id as UTF-8 bytes, not Java chars, plus its tag and length
      // prefix; the position adds its own tag, length prefix and nested size.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.teacher_id)
          + StagePosition.ADAPTER.encodedSizeWithTag(2, value.position)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TeacherStageInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.teacher_id);
      StagePosition.ADAPTER.encodeWithTag(writer, 2, value.position);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TeacherStageInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the last string wins.
          case 1: builder.teacher_id(ProtoAdapter.STRING.decode(reader)); break;
          // The nested position is built by its own Builder, so its full_screen and order are
          // never null even when the bytes leave them out.
          case 2: builder.position(StagePosition.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TeacherStageInfo redact(TeacherStageInfo value) {
      Builder builder = value.newBuilder();
      // Redacting the position also redacts its corners, so the result has no unknown fields at
      // any of the three levels.
      if (builder.position != null) builder.position = StagePosition.ADAPTER.redact(builder.position);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<TeacherStageInfo, Builder> {
    public String teacher_id;

    public StagePosition position;

    public Builder() {
      // teacher_id gets a default here but position does not, so build can give a message whose
      // position is null, and encoding then leaves out tag 2.
      teacher_id = DEFAULT_TEACHER_ID;
    }

    public Builder teacher_id(String teacher_id) {
      this.teacher_id = teacher_id;
      return this;
    }

    public Builder position(StagePosition position) {
      this.position = position;
      return this;
    }

    @Override
    public TeacherStageInfo build() {
      return new TeacherStageInfo(teacher_id, position, super.buildUnknownFields());
    }
  }
}
