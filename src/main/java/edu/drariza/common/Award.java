/*
 * Models a protobuf message that declares no fields of its own. Whatever arrives is stored as
 * unknown bytes and written back verbatim. As a result equals, hashCode, toString and redact
 * depend only on those bytes, and the Builder only carries them into the constructor.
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
import java.io.IOException;
import okio.ByteString;

public final class Award extends AndroidMessage<Award, Award.Builder> {
  public static final ProtoAdapter<Award> ADAPTER = new ProtoAdapter_Award();

  public static final Parcelable.Creator<Award> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public Award() {
    this(ByteString.EMPTY);
  }

  public Award(ByteString unknownFields) {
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
    if (!(other instanceof Award)) return false;
    Award o = (Award) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      // The hash is just the unknown bytes' hash, cached in super.hashCode. Because 0 marks the
      // cache as empty, a hash of 0 is recomputed on each call.
      result = unknownFields().hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The buffer is empty, so replace(0, 2, ...) simply inserts the name. The text is always
    // Award{}, even when unknown bytes are present.
    return builder.replace(0, 2, "Award{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Award, Builder> {

    public Builder() {
    }

    @Override
    public Award build() {
      return new Award(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Award extends ProtoAdapter<Award> {

    public ProtoAdapter_Award() {
      super(FieldEncoding.LENGTH_DELIMITED, Award.class);
    }

    @Override
    public int encodedSize(Award value) {
      // Encoded size equals the stored unknown byte count, so an Award decoded from empty input
      // encodes to zero bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Award value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Award decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag lands in default, so content is never rejected for being unrecognised;
          // readUnknownField keeps it for endMessageAndGetUnknownFields below.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Award redact(Award value) {
      Builder builder = value.newBuilder();
      // After clearing, the result always equals new Award().
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
