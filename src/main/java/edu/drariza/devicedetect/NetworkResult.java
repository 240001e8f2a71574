/*
 * Holds one network-quality sample as an immutable Wire protobuf message with an enum quality, an
 * int32 rtt and a float loss rate. The nested adapter turns instances into protobuf bytes and
 * back. The Parcelable CREATOR is built on that same adapter, so parcelling and wire encoding
 * share one format. Instances come from the constructors or from the Builder, which starts at the
 * DEFAULT_ constants. decode fills a Builder and calls build, and newBuilder copies an instance
 * back into a Builder for edits.
 */
package edu.drariza.devicedetect;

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

public final class NetworkResult extends AndroidMessage<NetworkResult, NetworkResult.Builder> {
  /**
   * Declared before CREATOR because static fields initialise in textual order, and CREATOR is made
   * from ADAPTER; reordering them would hand newCreator a null.
   */
  public static final ProtoAdapter<NetworkResult> ADAPTER = new ProtoAdapter_NetworkResult();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<NetworkResult> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Quality DEFAULT_QUALITY = Quality.QualityUnknown;

  public static final Integer DEFAULT_RTT = 0;

  public static final Float DEFAULT_LOST_RATE = 0F;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.devicedetect.Quality#ADAPTER"
  )
  public final Quality quality;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer rtt;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  public final Float lost_rate;

  public NetworkResult(Quality quality, Integer rtt, Float lost_rate) {
    // Starts with no unknown fields, so a message made here re-encodes only its three known tags.
    this(quality, rtt, lost_rate, ByteString.EMPTY);
  }

  public NetworkResult(Quality quality, Integer rtt, Float lost_rate, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.quality = quality;
    this.rtt = rtt;
    this.lost_rate = lost_rate;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.quality = quality;
    builder.rtt = rtt;
    builder.lost_rate = lost_rate;
    // Carries over the bytes of tags the decoder did not recognise, so a copy edited through the
    // builder still writes them out.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NetworkResult)) return false;
    NetworkResult o = (NetworkResult) other;
    // Unknown fields take part in equality, so two messages with equal known fields but different
    // unrecognised bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quality, o.quality)
        && Internal.equals(rtt, o.rtt)
        && Internal.equals(lost_rate, o.lost_rate);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really is 0 is recomputed on every call and gets the same value, since
    // all fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field, with null counting as 0: with
      // unknown-field hash h, quality hash q, null rtt and loss hash l, the result is
      // ((h*37+q)*37+0)*37+l.
      result = result * 37 + (quality != null ? quality.hashCode() : 0);
      result = result * 37 + (rtt != null ? rtt.hashCode() : 0);
      result = result * 37 + (lost_rate != null ? lost_rate.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (quality != null) builder.append(", quality=").append(quality);
    if (rtt != null) builder.append(", rtt=").append(rtt);
    if (lost_rate != null) builder.append(", lost_rate=").append(lost_rate);
    // Each present field is appended with a leading ", ", and replace swaps those first two
    // characters for the header; if every field is null the buffer is empty, replace clamps the
    // end to 0 and the result is NetworkResult{}.
    return builder.replace(0, 2, "NetworkResult{").append('}').toString();
  }

  private static final class ProtoAdapter_NetworkResult extends ProtoAdapter<NetworkResult> {
    public ProtoAdapter_NetworkResult() {
      super(FieldEncoding.LENGTH_DELIMITED, NetworkResult.class);
    }

    @Override
    public int encodedSize(NetworkResult value) {
      // Must stay in step with encode, term for term and tag for tag; a null field adds 0 bytes
      // here and is not written there.
      return Quality.ADAPTER.encodedSizeWithTag(1, value.quality)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.rtt)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.lost_rate)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NetworkResult value) throws IOException {
      Quality.ADAPTER.encodeWithTag(writer, 1, value.quality);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.rtt);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.lost_rate);
      // Unrecognised tags go out after the known ones, as the raw bytes kept when the message was
      // decoded.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NetworkResult decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields below; nextTag
      // returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.quality(Quality.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A quality number with no Quality constant is kept as an unknown varint under tag 1
              // rather than dropped. quality stays at its builder default, and the raw number is
              // written back with the other unknown fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.rtt(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.lost_rate(ProtoAdapter.FLOAT.decode(reader)); break;
          default: {
            // Reads past the unrecognised field so the loop can go on; the reader keeps its bytes,
            // and they are attached below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Tags missing from the input leave the Builder defaults in place, so decoding empty input
      // yields quality QualityUnknown, rtt 0 and lost_rate 0 rather than nulls.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public NetworkResult redact(NetworkResult value) {
      // Only the unknown fields are removed; the three known fields are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<NetworkResult, Builder> {
    public Quality quality;

    public Integer rtt;

    public Float lost_rate;

    public Builder() {
      // Defaults are the protobuf zero values, so new Builder().build() equals a message decoded
      // from empty input.
      quality = DEFAULT_QUALITY;
      rtt = DEFAULT_RTT;
      lost_rate = DEFAULT_LOST_RATE;
    }

    public Builder quality(Quality quality) {
      this.quality = quality;
      return this;
    }

    public Builder rtt(Integer rtt) {
      this.rtt = rtt;
      return this;
    }

    public Builder lost_rate(Float lost_rate) {
      this.lost_rate = lost_rate;
      return this;
    }

    @Override
    public NetworkResult build() {
      // buildUnknownFields gathers whatever was added through addUnknownField or addUnknownFields;
      // the new message keeps the builder's current values, and later setter calls do not change
      // it.
      return new NetworkResult(quality, rtt, lost_rate, super.buildUnknownFields());
    }
  }
}
