/*
 * Holds an immutable point of three integers that ADAPTER turns into protocol buffer bytes and
 * back, and that CREATOR passes through an Android Parcel using those same bytes. Points come from
 * the constructors, from Builder.build, or from ADAPTER.decode, which fills a Builder one tag at a
 * time. newBuilder copies a point back into a Builder so it can be edited. Tags other than 1 to 3
 * are kept as unknown fields, so encoding the point again writes them back out, and they also
 * count in equals and hashCode.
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

public final class StagePoint extends AndroidMessage<StagePoint, StagePoint.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<StagePoint> ADAPTER = new ProtoAdapter_StagePoint();

  public static final Parcelable.Creator<StagePoint> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Builder starts x, y and z at these zeros, so a decoded point that lacks a coordinate reads 0,
   * while the constructors accept null.
   */
  public static final Integer DEFAULT_X = 0;

  public static final Integer DEFAULT_Y = 0;

  public static final Integer DEFAULT_Z = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer x;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer y;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer z;

  public StagePoint(Integer x, Integer y, Integer z) {
    this(x, y, z, ByteString.EMPTY);
  }

  public StagePoint(Integer x, Integer y, Integer z, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.x = x;
    this.y = y;
    this.z = z;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.x = x;
    builder.y = y;
    builder.z = z;
    // Copying the unknown fields keeps them when the copy is rebuilt and encoded again.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StagePoint)) return false;
    StagePoint o = (StagePoint) other;
    // Unknown field bytes count here, so two points with the same x, y and z but different unread
    // extra fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(x, o.x)
        && Internal.equals(y, o.y)
        && Internal.equals(z, o.z);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field; a computed value of 0 looks the same
    // as "not yet computed", so it is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (x != null ? x.hashCode() : 0);
      result = result * 37 + (y != null ? y.hashCode() : 0);
      result = result * 37 + (z != null ? z.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (x != null) builder.append(", x=").append(x);
    if (y != null) builder.append(", y=").append(y);
    if (z != null) builder.append(", z=").append(z);
    // Each present field adds a leading ", ", and replacing the first two characters swaps that
    // prefix for the class name: x=1, y=null, z=3 gives ", x=1, z=3", then "StagePoint{x=1, z=3}".
    // With all three null, the empty buffer becomes "StagePoint{}".
    return builder.replace(0, 2, "StagePoint{").append('}').toString();
  }

  private static final class ProtoAdapter_StagePoint extends ProtoAdapter<StagePoint> {
    public ProtoAdapter_StagePoint() {
      super(FieldEncoding.LENGTH_DELIMITED, StagePoint.class);
    }

    @Override
    public int encodedSize(StagePoint value) {
      // Must match what encode writes byte for byte, because StagePosition uses this size as the
      // length prefix of each nested corner; unknown fields count at their raw length since encode
      // copies them unchanged.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.x)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.y)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.z)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StagePoint value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.x);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.y);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.z);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StagePoint decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; tags may arrive in any order, and a
      // repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.x(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.y(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.z(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The reader skips other tags here but records them and returns them from
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StagePoint redact(StagePoint value) {
      // No field is marked redacted, so redaction only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<StagePoint, Builder> {
    public Integer x;

    public Integer y;

    public Integer z;

    public Builder() {
      x = DEFAULT_X;
      y = DEFAULT_Y;
      z = DEFAULT_Z;
    }

    public Builder x(Integer x) {
      this.x = x;
      return this;
    }

    public Builder y(Integer y) {
      this.y = y;
      return this;
    }

    public Builder z(Integer z) {
      this.z = z;
      return this;
    }

    @Override
    public StagePoint build() {
      return new StagePoint(x, y, z, super.buildUnknownFields());
    }
  }
}
