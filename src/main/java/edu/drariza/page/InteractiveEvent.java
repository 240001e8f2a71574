/*
 * Holds one immutable protobuf message of three strings and three enum values, with Wire code to
 * build, compare, print and serialize it. Instances come from the constructors, from
 * Builder.build, or from ADAPTER.decode, which fills a fresh Builder tag by tag and then calls
 * build; newBuilder goes the other way, for making a changed copy. ADAPTER.encode and encodedSize
 * walk the six fields in tag order and then append the unknown fields, so the two must be changed
 * together. Unknown tags and unrecognized enum numbers are kept as unknown fields and written back
 * out on encode.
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
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class InteractiveEvent extends AndroidMessage<InteractiveEvent, InteractiveEvent.Builder> {
  /**
   * Shared codec for this message. CREATOR is built from it, so it must stay declared before
   * CREATOR, because static fields are initialized in textual order.
   */
  public static final ProtoAdapter<InteractiveEvent> ADAPTER = new ProtoAdapter_InteractiveEvent();

  public static final Parcelable.Creator<InteractiveEvent> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants match what Builder's constructor assigns. The public constructors do
   * not apply them, so a directly constructed message may hold null where a decoded one holds
   * these values.
   */
  public static final String DEFAULT_INTERACTIVE_EVENT = "";

  public static final String DEFAULT_PAGE_ID = "";

  public static final String DEFAULT_OPERATOR_ID = "";

  public static final InteractiveVersion DEFAULT_VERSION = InteractiveVersion.InteractiveVersionUnknown;

  public static final SyncDataType DEFAULT_SYNC_DATA_TYPE = SyncDataType.SyncDataTypeUnknown;

  public static final CocosVersion DEFAULT_COCOS_VERSION = CocosVersion.CocosVersionUnknown;

  /**
   * The tag numbers identify each field in the encoded bytes. Changing one makes previously
   * encoded data decode into the wrong field or into unknown fields.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String interactive_event;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator_id;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.InteractiveVersion#ADAPTER"
  )
  public final InteractiveVersion version;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.page.SyncDataType#ADAPTER"
  )
  public final SyncDataType sync_data_type;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.page.CocosVersion#ADAPTER"
  )
  public final CocosVersion cocos_version;

  public InteractiveEvent(String interactive_event, String page_id, String operator_id,
      InteractiveVersion version, SyncDataType sync_data_type, CocosVersion cocos_version) {
    this(interactive_event, page_id, operator_id, version, sync_data_type, cocos_version, ByteString.EMPTY);
  }

  /**
   * Used by Builder.build and decode. unknownFields carries the bytes of unrecognized tags so they
   * survive a decode and re-encode.
   */
  public InteractiveEvent(String interactive_event, String page_id, String operator_id,
      InteractiveVersion version, SyncDataType sync_data_type, CocosVersion cocos_version,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.interactive_event = interactive_event;
    this.page_id = page_id;
    this.operator_id = operator_id;
    this.version = version;
    this.sync_data_type = sync_data_type;
    this.cocos_version = cocos_version;
  }

  /**
   * Copies every field and the unknown-field bytes, so calling build() on an unchanged builder
   * gives a message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.interactive_event = interactive_event;
    builder.page_id = page_id;
    builder.operator_id = operator_id;
    builder.version = version;
    builder.sync_data_type = sync_data_type;
    builder.cocos_version = cocos_version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part in the comparison, so messages with equal known fields but different
   * unrecognized data are not equal. Internal.equals treats two nulls as equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InteractiveEvent)) return false;
    InteractiveEvent o = (InteractiveEvent) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(interactive_event, o.interactive_event)
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(operator_id, o.operator_id)
        && Internal.equals(version, o.version)
        && Internal.equals(sync_data_type, o.sync_data_type)
        && Internal.equals(cocos_version, o.cocos_version);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache inherited from the message base class, and 0 means not yet computed. A
    // message whose real hash is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the field's hash, with null counting as 0. For
      // example, an unknown-field hash of 1 and a field hash of 5 give 1*37+5 = 42 before the next
      // field is folded in.
      result = result * 37 + (interactive_event != null ? interactive_event.hashCode() : 0);
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (operator_id != null ? operator_id.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (sync_data_type != null ? sync_data_type.hashCode() : 0);
      result = result * 37 + (cocos_version != null ? cocos_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (interactive_event != null) builder.append(", interactive_event=").append(interactive_event);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (operator_id != null) builder.append(", operator_id=").append(operator_id);
    if (version != null) builder.append(", version=").append(version);
    if (sync_data_type != null) builder.append(", sync_data_type=").append(sync_data_type);
    if (cocos_version != null) builder.append(", cocos_version=").append(cocos_version);
    // Each present field is appended after a leading ", ", and replace(0, 2, ...) swaps the first
    // ", " for the class name and brace. So interactive_event="a" alone gives
    // InteractiveEvent{interactive_event=a}, and all-null fields give InteractiveEvent{}.
    return builder.replace(0, 2, "InteractiveEvent{").append('}').toString();
  }

  /**
   * Mutable counterpart of the message, whose public fields and chained setters can be filled in
   * any order before build(). The setters store null without checks.
   */
  public static final class Builder extends Message.Builder<InteractiveEvent, Builder> {
    public String interactive_event;

    public String page_id;

    public String operator_id;

    public InteractiveVersion version;

    public SyncDataType sync_data_type;

    public CocosVersion cocos_version;

    /**
     * Starts every field at its protobuf default, either an empty string or the Unknown enum
     * constant. A decoded message therefore leaves absent fields at these values rather than null.
     */
    public Builder() {
      interactive_event = "";
      page_id = "";
      operator_id = "";
      version = InteractiveVersion.InteractiveVersionUnknown;
      sync_data_type = SyncDataType.SyncDataTypeUnknown;
      cocos_version = CocosVersion.CocosVersionUnknown;
    }

    public Builder interactive_event(String interactive_event) {
      this.interactive_event = interactive_event;
      return this;
    }

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    public Builder operator_id(String operator_id) {
      this.operator_id = operator_id;
      return this;
    }

    public Builder version(InteractiveVersion version) {
      this.version = version;
      return this;
    }

    public Builder sync_data_type(SyncDataType sync_data_type) {
      this.sync_data_type = sync_data_type;
      return this;
    }

    public Builder cocos_version(CocosVersion cocos_version) {
      this.cocos_version = cocos_version;
      return this;
    }

    @Override
    public InteractiveEvent build() {
      // buildUnknownFields gathers everything added through addUnknownField(s), including what
      // decode records for unknown tags and enum numbers.
      return new InteractiveEvent(interactive_event, page_id, operator_id, version, sync_data_type, cocos_version, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InteractiveEvent extends ProtoAdapter<InteractiveEvent> {
    public ProtoAdapter_InteractiveEvent() {
      super(FieldEncoding.LENGTH_DELIMITED, InteractiveEvent.class);
    }

    @Override
    public int encodedSize(InteractiveEvent value) {
      // Must count exactly what encode writes, using the same tags, plus the raw unknown-field
      // bytes. A null field adds nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.interactive_event)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.page_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.operator_id)
          + InteractiveVersion.ADAPTER.encodedSizeWithTag(4, value.version)
          + SyncDataType.ADAPTER.encodedSizeWithTag(5, value.sync_data_type)
          + CocosVersion.ADAPTER.encodedSizeWithTag(6, value.cocos_version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InteractiveEvent value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.interactive_event);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.page_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.operator_id);
      InteractiveVersion.ADAPTER.encodeWithTag(writer, 4, value.version);
      SyncDataType.ADAPTER.encodeWithTag(writer, 5, value.sync_data_type);
      CocosVersion.ADAPTER.encodeWithTag(writer, 6, value.cocos_version);
      // Unknown fields are written last, after all known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InteractiveEvent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that endMessageAndGetUnknownFields needs in order to close
      // this message and collect the unknown tags read inside it. nextTag returns -1 at the end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a scalar tag appears more than once, the later value overwrites the earlier, so the
          // last occurrence wins.
          case 1: builder.interactive_event(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.operator_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.version(InteractiveVersion.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.sync_data_type(SyncDataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: {
            try {
              builder.cocos_version(CocosVersion.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // readUnknownField consumes the value, and the reader records it for
          // endMessageAndGetUnknownFields.
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public InteractiveEvent redact(InteractiveEvent value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
