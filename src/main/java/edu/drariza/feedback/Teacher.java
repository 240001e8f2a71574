/*
 * Represents a teacher as an immutable Wire protobuf message with three string fields: an id, a
 * name and an SSO id under tags 1 to 3. The private adapter converts between instances and
 * protobuf bytes, keeping unrecognised tags as raw bytes that are written back on encoding.
 * Android parcels use that adapter through CREATOR. Decoding builds through Builder, whose
 * constructor starts every field at the empty string.
 */
package edu.drariza.feedback;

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

public final class Teacher extends AndroidMessage<Teacher, Teacher.Builder> {
  public static final ProtoAdapter<Teacher> ADAPTER = new ProtoAdapter_Teacher();

  public static final Parcelable.Creator<Teacher> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants match the Builder() defaults; the constructors do not apply them, so direct
   * construction may leave fields null.
   */
  public static final String DEFAULT_TEACHER_ID = "";

  public static final String DEFAULT_TEACHER_NAME = "";

  public static final String DEFAULT_SSO_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String teacher_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String teacher_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sso_id;

  public Teacher(String teacher_id, String teacher_name, String sso_id) {
    this(teacher_id, teacher_name, sso_id, ByteString.EMPTY);
  }

  public Teacher(String teacher_id, String teacher_name, String sso_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.teacher_id = teacher_id;
    this.teacher_name = teacher_name;
    this.sso_id = sso_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.teacher_id = teacher_id;
    builder.teacher_name = teacher_name;
    builder.sso_id = sso_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Teacher)) return false;
    // Unknown bytes are compared as well, so two teachers with the same three strings can still be
    // unequal.
    Teacher o = (Teacher) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(teacher_id, o.teacher_id)
        && Internal.equals(teacher_name, o.teacher_name)
        && Internal.equals(sso_id, o.sso_id);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed, so a hash that
    // truly is 0 gets recomputed each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (teacher_id != null ? teacher_id.hashCode() : 0);
      result = result * 37 + (teacher_name != null ? teacher_name.hashCode() : 0);
      result = result * 37 + (sso_id != null ? sso_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (teacher_id != null) builder.append(", teacher_id=").append(teacher_id);
    if (teacher_name != null) builder.append(", teacher_name=").append(teacher_name);
    if (sso_id != null) builder.append(", sso_id=").append(sso_id);
    // Each non-null field appends ", name=value", and the replace turns the first ", " into
    // "Teacher{"; teacher_id="7", teacher_name="", sso_id=null gives Teacher{teacher_id=7,
    // teacher_name=}, and all-null gives Teacher{}.
    return builder.replace(0, 2, "Teacher{").append('}').toString();
  }

  private static final class ProtoAdapter_Teacher extends ProtoAdapter<Teacher> {
    public ProtoAdapter_Teacher() {
      super(FieldEncoding.LENGTH_DELIMITED, Teacher.class);
    }

    @Override
    public int encodedSize(Teacher value) {
      // Has to match encode() field for field, since a length prefix for this message would be
      // taken from this total.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.teacher_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.teacher_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.sso_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Teacher value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.teacher_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.teacher_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sso_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Teacher decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message; the token from beginMessage() must then
      // be passed to endMessageAndGetUnknownFields().
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.teacher_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.teacher_name(ProtoAdapter.STRING.decode(reader)); break;
          // Later occurrences of a tag replace earlier ones; tags never seen keep the empty-string
          // default.
          case 3: builder.sso_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Teacher redact(Teacher value) {
      // All three strings are kept because none is marked redacted; only the unknown bytes are
      // removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Teacher, Builder> {
    public String teacher_id;

    public String teacher_name;

    public String sso_id;

    /**
     * These empty strings are what a decoded Teacher holds for any tag absent from the input.
     */
    public Builder() {
      teacher_id = "";
      teacher_name = "";
      sso_id = "";
    }

    public Builder teacher_id(String teacher_id) {
      this.teacher_id = teacher_id;
      return this;
    }

    public Builder teacher_name(String teacher_name) {
      this.teacher_name = teacher_name;
      return this;
    }

    public Builder sso_id(String sso_id) {
      this.sso_id = sso_id;
      return this;
    }

    @Override
    public Teacher build() {
      // buildUnknownFields() supplies whatever unknown bytes were added, so a decoded message
      // re-encodes them.
      return new Teacher(teacher_id, teacher_name, sso_id, super.buildUnknownFields());
    }
  }
}
