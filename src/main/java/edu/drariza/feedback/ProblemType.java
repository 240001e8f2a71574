/*
 * Holds a name and an integer id for one problem category, the element type of the list in
 * GetProblemTypeListResponse, and converts it to and from protobuf bytes and Android parcels. The
 * nested adapter writes the name as tag 1 and the id as tag 2, then any unknown bytes. Decode
 * starts from an empty name and id 0 and overwrites them as tags arrive. newBuilder copies the
 * fields and unknown bytes into a mutable Builder, and build makes a new instance with final
 * fields.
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

public final class ProblemType extends AndroidMessage<ProblemType, ProblemType.Builder> {
  public static final ProtoAdapter<ProblemType> ADAPTER = new ProtoAdapter_ProblemType();

  public static final Parcelable.Creator<ProblemType> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TYPE_NAME = "";
  /**
   * The id is boxed, so the constructors and the setter accept null; a null id is left out of
   * encoding and toString.
   */
  public static final Integer DEFAULT_TYPE_ID = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String type_name;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer type_id;

  public ProblemType(String type_name, Integer type_id) {
    this(type_name, type_id, ByteString.EMPTY);
  }

  /**
   * Makes no checks; unknownFields holds the bytes from unrecognised tags, which encode writes
   * back out.
   */
  public ProblemType(String type_name, Integer type_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type_name = type_name;
    this.type_id = type_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type_name = type_name;
    builder.type_id = type_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ProblemType)) return false;
    ProblemType o = (ProblemType) other;
    // Unknown bytes take part in equality, so an entry decoded with extra fields is not equal to
    // one built with the same name and id.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type_name, o.type_name)
        && Internal.equals(type_id, o.type_id);
  }

  @Override
  public int hashCode() {
    // The computed hash is stored in the superclass field and reused; 0 marks it as unset, so a
    // hash equal to 0 is recomputed every time. For example, unknown hash h, name hash n and id 2
    // give (h * 37 + n) * 37 + 2.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type_name != null ? type_name.hashCode() : 0);
      result = result * 37 + (type_id != null ? type_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type_name != null) builder.append(", type_name=").append(type_name);
    if (type_id != null) builder.append(", type_id=").append(type_id);
    // Drops the leading ", " before adding the prefix; type_id 3 alone gives
    // ProblemType{type_id=3}.
    return builder.replace(0, 2, "ProblemType{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ProblemType, Builder> {
    public String type_name;
    public Integer type_id;

    public Builder() {
      type_name = DEFAULT_TYPE_NAME;
      type_id = DEFAULT_TYPE_ID;
    }

    public Builder type_name(String type_name) {
      this.type_name = type_name;
      return this;
    }

    public Builder type_id(Integer type_id) {
      this.type_id = type_id;
      return this;
    }

    @Override
    public ProblemType build() {
      return new ProblemType(type_name, type_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ProblemType extends ProtoAdapter<ProblemType> {

    public ProtoAdapter_ProblemType() {
      super(FieldEncoding.LENGTH_DELIMITED, ProblemType.class);
    }

    @Override
    public int encodedSize(ProblemType value) {
      // INT32 sizes a negative id as a ten-byte varint, so negative ids take more space than small
      // positive ones.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.type_name)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.type_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ProblemType value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.type_name);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.type_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ProblemType decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.type_name(ProtoAdapter.STRING.decode(reader)); break;
          // A later tag 2 replaces an earlier one, so the last id in the input wins.
          case 2: builder.type_id(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ProblemType redact(ProblemType value) {
      Builder builder = value.newBuilder();
      // Changes no field; only the unknown bytes are removed from the copy.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
