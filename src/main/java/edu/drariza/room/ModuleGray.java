/*
 * Holds one optional boolean as a Wire protobuf message, with value equality, hashing, a text
 * form, a Builder and a binary adapter. Instances come from Builder or the constructors. ADAPTER
 * writes and reads them, and CREATOR moves them through Android Parcels using the same encoding.
 * Tags this class doesn't know survive a decode and are written back after the known field.
 */
package edu.drariza.room;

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

public final class ModuleGray extends AndroidMessage<ModuleGray, ModuleGray.Builder> {
  /**
   * Declared before CREATOR because static fields initialize in order and CREATOR is built from
   * this adapter.
   */
  public static final ProtoAdapter<ModuleGray> ADAPTER = new ProtoAdapter_ModuleGray();

  public static final Parcelable.Creator<ModuleGray> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only Builder applies this default; the constructors accept null, and a null field is left out
   * when encoding.
   */
  public static final Boolean DEFAULT_SWITCH = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean switch_;

  public ModuleGray(Boolean switch_) {
    this(switch_, ByteString.EMPTY);
  }

  public ModuleGray(Boolean switch_, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.switch_ = switch_;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.switch_ = switch_;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ModuleGray)) return false;
    ModuleGray o = (ModuleGray) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(switch_, o.switch_);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, with 0 meaning not yet computed, so a hash that really is
    // 0 is recomputed on every call. With switch_ true the value is unknownFields().hashCode() *
    // 37 + 1231.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (switch_ != null ? switch_.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (switch_ != null) builder.append(", switch=").append(switch_);
    // Each present field adds a leading ", ", and replacing the first two characters turns that
    // into the class prefix. A message whose fields are all null yields "ModuleGray{}".
    return builder.replace(0, 2, "ModuleGray{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ModuleGray, Builder> {
    public Boolean switch_;

    public Builder() {
      switch_ = DEFAULT_SWITCH;
    }

    public Builder switch_(Boolean switch_) {
      this.switch_ = switch_;
      return this;
    }

    @Override
    public ModuleGray build() {
      return new ModuleGray(switch_, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ModuleGray extends ProtoAdapter<ModuleGray> {

    public ProtoAdapter_ModuleGray() {
      super(FieldEncoding.LENGTH_DELIMITED, ModuleGray.class);
    }

    @Override
    public int encodedSize(ModuleGray value) {
      // A null switch_ costs nothing, while false or true costs two bytes: one for the tag-1 key
      // and one for the value.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.switch_)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ModuleGray value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.switch_);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ModuleGray decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.switch_(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ModuleGray redact(ModuleGray value) {
      Builder builder = value.newBuilder();
      // No field here is marked for redaction, so redacting only drops the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
