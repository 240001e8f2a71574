/*
 * Represents a protobuf message with no declared fields, so whatever arrives on the wire is held
 * verbatim as unknown-field bytes. The adapter reports their length as the size and writes them
 * back as they are. On decode it sends every tag to the reader's unknown-field store. An Applicant
 * can therefore be decoded, parcelled and re-encoded with its content intact, while its own code
 * never inspects that content.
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
import java.io.IOException;
import okio.ByteString;

public final class Applicant extends AndroidMessage<Applicant, Applicant.Builder> {
  public static final ProtoAdapter<Applicant> ADAPTER = new ProtoAdapter_Applicant();

  /**
   * ADAPTER must be initialised first, since newCreator receives its value when this line runs.
   */
  public static final Parcelable.Creator<Applicant> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public Applicant() {
    this(ByteString.EMPTY);
  }

  public Applicant(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Applicant)) return false;
    Applicant o = (Applicant) other;
    // Two instances are equal exactly when their unknown bytes are equal, so differently ordered
    // encodings of the same data compare unequal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Because the buffer is empty, replace inserts the prefix at position 0 and gives Applicant{},
    // whatever unknown bytes the message holds.
    return builder.replace(0, 2, "Applicant{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Applicant, Builder> {

    public Builder() {
    }

    @Override
    public Applicant build() {
      return new Applicant(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Applicant extends ProtoAdapter<Applicant> {

    public ProtoAdapter_Applicant() {
      super(FieldEncoding.LENGTH_DELIMITED, Applicant.class);
    }

    @Override
    public int encodedSize(Applicant value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Applicant value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Applicant decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag falls to the default branch, since no field is mapped.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Applicant redact(Applicant value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
