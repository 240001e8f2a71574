/*
 * Wraps a map from string keys to StudentStatus values as an immutable protobuf message. Builder
 * collects entries in a mutable map, and the constructor stores the map through
 * Internal.immutableCopyOf. ADAPTER encodes the map under tag 1 using a map adapter built from the
 * string and StudentStatus adapters. decode merges every tag-1 occurrence into the builder's map,
 * so entries spread across the input accumulate. Unknown tags are retained as bytes and written
 * back after the map.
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
import java.util.Map;
import okio.ByteString;

public final class StudentListChannelData extends AndroidMessage<StudentListChannelData, StudentListChannelData.Builder> {
  public static final ProtoAdapter<StudentListChannelData> ADAPTER = new ProtoAdapter_StudentListChannelData();

  /**
   * Declared after ADAPTER, so the adapter is set when the creator is built.
   */
  public static final Parcelable.Creator<StudentListChannelData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.student.list.StudentStatus#ADAPTER"
  )
  public final Map<String, StudentStatus> student_status_map;

  public StudentListChannelData(Map<String, StudentStatus> student_status_map) {
    this(student_status_map, ByteString.EMPTY);
  }

  public StudentListChannelData(Map<String, StudentStatus> student_status_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The name string labels this field for the helper. equals, hashCode and toString then use the
    // stored map with no null check.
    this.student_status_map = Internal.immutableCopyOf("student_status_map", student_status_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.student_status_map = Internal.copyOf(student_status_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StudentListChannelData)) return false;
    StudentListChannelData o = (StudentListChannelData) other;
    return unknownFields().equals(o.unknownFields())
        && student_status_map.equals(o.student_status_map);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The cached hash adds the map's hash to the unknown-field hash times 37. A stored 0 means
      // not yet computed.
      result = result * 37 + student_status_map.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty map is left out, which gives "StudentListChannelData{}".
    if (!student_status_map.isEmpty()) builder.append(", student_status_map=").append(student_status_map);
    return builder.replace(0, 2, "StudentListChannelData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StudentListChannelData, Builder> {
    public Map<String, StudentStatus> student_status_map;

    public Builder() {
      student_status_map = Internal.newMutableMap();
    }

    public Builder student_status_map(Map<String, StudentStatus> student_status_map) {
      // Null entries are rejected before the map is taken. The map itself is stored as given.
      Internal.checkElementsNotNull(student_status_map);
      this.student_status_map = student_status_map;
      return this;
    }

    @Override
    public StudentListChannelData build() {
      return new StudentListChannelData(student_status_map, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StudentListChannelData extends ProtoAdapter<StudentListChannelData> {
    /**
     * One adapter instance is reused for every message. Each encoded entry pairs a string key with
     * a StudentStatus value.
     */
    private final ProtoAdapter<Map<String, StudentStatus>> student_status_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, StudentStatus.ADAPTER);

    public ProtoAdapter_StudentListChannelData() {
      super(FieldEncoding.LENGTH_DELIMITED, StudentListChannelData.class);
    }

    @Override
    public int encodedSize(StudentListChannelData value) {
      return student_status_map.encodedSizeWithTag(1, value.student_status_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StudentListChannelData value) throws IOException {
      student_status_map.encodeWithTag(writer, 1, value.student_status_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StudentListChannelData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // putAll merges rather than replaces. If keys "a" and "b" arrive in separate tag-1
          // fields, both end up in the map, and a key seen twice keeps its later value.
          case 1: builder.student_status_map.putAll(student_status_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StudentListChannelData redact(StudentListChannelData value) {
      Builder builder = value.newBuilder();
      // Each StudentStatus value in the builder's map is redacted through its own adapter, which
      // strips its unknown bytes, before the outer unknown bytes are cleared.
      Internal.redactElements(builder.student_status_map, StudentStatus.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
