/*
 * Holds a resource description made of an int32 version (field 1) and a repeated list of
 * GestureModelInfo entries (field 2), readable and writable in protobuf wire format. Instances are
 * immutable: changes go through newBuilder(), editing the Builder, then build(), which copies the
 * list again. The nested adapter does all encoding and decoding, and the Parcelable CREATOR
 * parcels through that same adapter. Tags the adapter does not recognise are kept as unknown
 * fields and written back out, and equality and hashing include them.
 */
package edu.drariza.gesture;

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
import java.util.List;

import okio.ByteString;

public final class GestureResourceInfo extends AndroidMessage<GestureResourceInfo, GestureResourceInfo.Builder> {
  /**
   * Constructors pass this one shared adapter to the superclass and CREATOR reuses it, so it must
   * be declared before CREATOR; otherwise CREATOR would capture null during static initialisation.
   */
  public static final ProtoAdapter<GestureResourceInfo> ADAPTER = new ProtoAdapter_GestureResourceInfo();

  public static final Parcelable.Creator<GestureResourceInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_VERSION = 0;

  /**
   * 	版本
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.gesture.GestureModelInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GestureModelInfo> model_list;

  public GestureResourceInfo(Integer version, List<GestureModelInfo> model_list) {
    this(version, model_list, ByteString.EMPTY);
  }

  public GestureResourceInfo(Integer version, List<GestureModelInfo> model_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = version;
    // Stores an immutable copy, so later changes to the caller's or a Builder's list do not reach
    // this message.
    this.model_list = Internal.immutableCopyOf("model_list", model_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    // Copies the list so that appending through the builder leaves this message's list untouched.
    builder.model_list = Internal.copyOf(model_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GestureResourceInfo)) return false;
    GestureResourceInfo o = (GestureResourceInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && model_list.equals(o.model_list);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + model_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (!model_list.isEmpty()) builder.append(", model_list=").append(model_list);
    // Each present field adds a leading ", ", and replacing the first two characters swaps that
    // separator for the class prefix. With version 3 and an empty list, ", version=3" becomes
    // "GestureResourceInfo{version=3}"; with nothing present, the empty buffer gives
    // "GestureResourceInfo{}" because replace clamps the end index.
    return builder.replace(0, 2, "GestureResourceInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_GestureResourceInfo extends ProtoAdapter<GestureResourceInfo> {
    public ProtoAdapter_GestureResourceInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GestureResourceInfo.class);
    }

    @Override
    public int encodedSize(GestureResourceInfo value) {
      // Must count exactly what encode writes: field 1, every list entry under field 2, then the
      // raw unknown bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.version)
          + GestureModelInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.model_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GestureResourceInfo value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version);
      GestureModelInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.model_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GestureResourceInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until this message ends; a repeated field 1 overwrites version, while each
      // field 2 occurrence appends one decoded model, so list order follows input order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.model_list.add(GestureModelInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GestureResourceInfo redact(GestureResourceInfo value) {
      Builder builder = value.newBuilder();
      // Redacts each nested model in place, then drops unknown fields; version is kept as is.
      Internal.redactElements(builder.model_list, GestureModelInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GestureResourceInfo, Builder> {
    public Integer version;

    public List<GestureModelInfo> model_list;

    public Builder() {
      // With these defaults, a Builder built untouched gives version 0 and an empty list rather
      // than nulls.
      version = DEFAULT_VERSION;
      model_list = Internal.newMutableList();
    }

    /**
     * 	版本
     */
    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    /**
     * Keeps the caller's list reference after checking its elements; the copy is made only in
     * build().
     */
    public Builder model_list(List<GestureModelInfo> model_list) {
      Internal.checkElementsNotNull(model_list);
      this.model_list = model_list;
      return this;
    }

    @Override
    public GestureResourceInfo build() {
      return new GestureResourceInfo(version, model_list, super.buildUnknownFields());
    }
  }
}
