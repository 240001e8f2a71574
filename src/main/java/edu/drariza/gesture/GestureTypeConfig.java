/*
 * Carries one gesture type plus a list of int32 gesture action ids as a protobuf message (fields 1
 * and 2). Instances are immutable and changed through a Builder, and a nested adapter handles the
 * wire form and the Parcelable CREATOR. Decoding tolerates enum numbers this build does not know:
 * such a number is kept as an unknown field instead of failing, so it survives a decode followed
 * by a re-encode. Equality and hashing treat those unknown bytes as part of the message, while
 * redaction drops them.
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

import edu.drariza.common.GestureType;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

//手势行为参数配置
public final class GestureTypeConfig extends AndroidMessage<GestureTypeConfig, GestureTypeConfig.Builder> {
  public static final ProtoAdapter<GestureTypeConfig> ADAPTER = new ProtoAdapter_GestureTypeConfig();

  public static final Parcelable.Creator<GestureTypeConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final GestureType DEFAULT_GESTURE_TYPE = GestureType.GestureTypeUnknown;

  /**
   * 	手势类型
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.GestureType#ADAPTER"
  )
  public final GestureType gesture_type;

  /**
   * 	手势动作id列表
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> gesture_action_id_list;

  public GestureTypeConfig(GestureType gesture_type, List<Integer> gesture_action_id_list) {
    this(gesture_type, gesture_action_id_list, ByteString.EMPTY);
  }

  public GestureTypeConfig(GestureType gesture_type, List<Integer> gesture_action_id_list,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.gesture_type = gesture_type;
    // Copied into an immutable list, so the message cannot change after construction even if the
    // builder's list later does.
    this.gesture_action_id_list = Internal.immutableCopyOf("gesture_action_id_list", gesture_action_id_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.gesture_type = gesture_type;
    builder.gesture_action_id_list = Internal.copyOf(gesture_action_id_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GestureTypeConfig)) return false;
    GestureTypeConfig o = (GestureTypeConfig) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(gesture_type, o.gesture_type)
        && gesture_action_id_list.equals(o.gesture_action_id_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (gesture_type != null ? gesture_type.hashCode() : 0);
      // Order in the hash matters: unknown fields first, then type, then list, with each step
      // multiplying by 37.
      result = result * 37 + gesture_action_id_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (gesture_type != null) builder.append(", gesture_type=").append(gesture_type);
    if (!gesture_action_id_list.isEmpty()) builder.append(", gesture_action_id_list=").append(gesture_action_id_list);
    // With a type set and ids [1, 2], this yields "GestureTypeConfig{gesture_type=...,
    // gesture_action_id_list=[1, 2]}"; an empty list is left out entirely.
    return builder.replace(0, 2, "GestureTypeConfig{").append('}').toString();
  }

  private static final class ProtoAdapter_GestureTypeConfig extends ProtoAdapter<GestureTypeConfig> {
    public ProtoAdapter_GestureTypeConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, GestureTypeConfig.class);
    }

    @Override
    public int encodedSize(GestureTypeConfig value) {
      // Size and encode must agree: the type under tag 1, each id in the list under tag 2, then
      // the unknown bytes.
      return GestureType.ADAPTER.encodedSizeWithTag(1, value.gesture_type)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(2, value.gesture_action_id_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GestureTypeConfig value) throws IOException {
      GestureType.ADAPTER.encodeWithTag(writer, 1, value.gesture_type);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 2, value.gesture_action_id_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GestureTypeConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number with no matching GestureType throws, and catching it here stops one
              // unrecognised value from failing the whole message.
              builder.gesture_type(GestureType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is saved as a varint under tag 1, and gesture_type keeps its
              // previous value (GestureTypeUnknown unless an earlier tag 1 set it); encode later
              // writes the saved number back out with the unknown bytes.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag 2 occurrence adds one id, which relies on the fresh Builder's list being
          // mutable.
          case 2: builder.gesture_action_id_list.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GestureTypeConfig redact(GestureTypeConfig value) {
      // Nothing here is nested, so redaction only strips unknown fields, including any
      // unrecognised enum numbers saved during decoding.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GestureTypeConfig, Builder> {
    public GestureType gesture_type;

    public List<Integer> gesture_action_id_list;

    public Builder() {
      // A fresh Builder starts at GestureTypeUnknown with an empty mutable list, and decode
      // appends to that list directly.
      gesture_type = DEFAULT_GESTURE_TYPE;
      gesture_action_id_list = Internal.newMutableList();
    }

    /**
     * 	手势类型
     */
    public Builder gesture_type(GestureType gesture_type) {
      this.gesture_type = gesture_type;
      return this;
    }

    /**
     * 	手势动作id列表
     */
    public Builder gesture_action_id_list(List<Integer> gesture_action_id_list) {
      // Rejects null elements up front; the list itself is stored by reference and copied only
      // when build() runs, so edits made to it before then are kept.
      Internal.checkElementsNotNull(gesture_action_id_list);
      this.gesture_action_id_list = gesture_action_id_list;
      return this;
    }

    @Override
    public GestureTypeConfig build() {
      return new GestureTypeConfig(gesture_type, gesture_action_id_list, super.buildUnknownFields());
    }
  }
}
