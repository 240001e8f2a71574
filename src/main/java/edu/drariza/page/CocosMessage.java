/*
 * Defines a message with no declared fields, so every tag it receives is kept as unknown bytes and
 * written back unchanged. decode routes all tags to the default branch. encode and encodedSize
 * cover only those stored bytes, and redact returns a copy with them cleared. CREATOR lets the
 * message cross Android Parcels through the same ADAPTER.
 */
package edu.drariza.page;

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

public final class CocosMessage extends AndroidMessage<CocosMessage, CocosMessage.Builder> {
  public static final ProtoAdapter<CocosMessage> ADAPTER = new ProtoAdapter_CocosMessage();

  public static final Parcelable.Creator<CocosMessage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public CocosMessage() {
    this(ByteString.EMPTY);
  }

  public CocosMessage(ByteString unknownFields) {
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
    if (!(other instanceof CocosMessage)) return false;
    CocosMessage o = (CocosMessage) other;
    // With no fields, equality and the hash depend only on the retained unknown bytes.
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
    // The StringBuilder is empty here, and replace clamps the end index 2 to length 0, so it only
    // inserts the prefix. The result is always CocosMessage{}.
    return builder.replace(0, 2, "CocosMessage{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CocosMessage, Builder> {

    public Builder() {
    }

    @Override
    public CocosMessage build() {
      return new CocosMessage(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CocosMessage extends ProtoAdapter<CocosMessage> {

    public ProtoAdapter_CocosMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, CocosMessage.class);
    }

    @Override
    public int encodedSize(CocosMessage value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CocosMessage value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CocosMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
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
    public CocosMessage redact(CocosMessage value) {
      Builder builder = value.newBuilder();
      // All content is unknown bytes, so the redacted copy is always an empty message.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
