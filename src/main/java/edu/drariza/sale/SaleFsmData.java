/*
 * Holds a single sale_info string under tag 1 as an immutable protobuf message, with a Builder for
 * edits and a nested adapter used for wire bytes and Android parcels. The string is treated as
 * opaque text: nothing here parses or checks it. A decoded instance gets "" when tag 1 is absent.
 * Unknown tags ride along as raw bytes written back after sale_info.
 */
package edu.drariza.sale;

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

public final class SaleFsmData extends AndroidMessage<SaleFsmData, SaleFsmData.Builder> {
  public static final ProtoAdapter<SaleFsmData> ADAPTER = new ProtoAdapter_SaleFsmData();

  public static final Parcelable.Creator<SaleFsmData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Used only by the Builder; the constructors keep null as given.
   */
  public static final String DEFAULT_SALE_INFO = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sale_info;

  public SaleFsmData(String sale_info) {
    this(sale_info, ByteString.EMPTY);
  }

  /**
   * encode() writes unknownFields out verbatim, so it has to hold complete encoded fields.
   */
  public SaleFsmData(String sale_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.sale_info = sale_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.sale_info = sale_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SaleFsmData)) return false;
    SaleFsmData o = (SaleFsmData) other;
    // Unknown bytes are compared as well, so a decoded copy with extra tags is not equal to a
    // hand-built one with the same sale_info.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(sale_info, o.sale_info);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (sale_info != null ? sale_info.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (sale_info != null) builder.append(", sale_info=").append(sale_info);
    // The first ", " becomes the prefix; a null sale_info leaves the buffer empty and the result
    // is "SaleFsmData{}".
    return builder.replace(0, 2, "SaleFsmData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SaleFsmData, Builder> {
    public String sale_info;

    public Builder() {
      sale_info = DEFAULT_SALE_INFO;
    }

    public Builder sale_info(String sale_info) {
      this.sale_info = sale_info;
      return this;
    }

    @Override
    public SaleFsmData build() {
      return new SaleFsmData(sale_info, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SaleFsmData extends ProtoAdapter<SaleFsmData> {

    public ProtoAdapter_SaleFsmData() {
      super(FieldEncoding.LENGTH_DELIMITED, SaleFsmData.class);
    }

    @Override
    public int encodedSize(SaleFsmData value) {
      // A null sale_info adds nothing; otherwise the cost is a key byte, a length varint and the
      // UTF-8 bytes, so a 200-byte string takes 1 + 2 + 200 = 203.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.sale_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SaleFsmData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.sale_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SaleFsmData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 repeats, the later string replaces the earlier one.
          case 1: builder.sale_info(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects whatever readUnknownField buffered for this message, using the token from
      // beginMessage.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SaleFsmData redact(SaleFsmData value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
