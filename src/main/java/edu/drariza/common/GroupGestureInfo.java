/*
 * Holds an immutable gesture record: an int32 version, an overall GestureState and a map from
 * string keys to UserGestureState, with protobuf encoding, decoding and Parcel support. The
 * adapter writes the map at tag 3 through a map adapter and reads it back one entry at a time into
 * the Builder's mutable map. equals, hashCode and toString use the map with no null check, so the
 * field must always hold a map. GestureState numbers the enum adapter does not know are kept as
 * unknown fields instead of failing the decode.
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
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public final class GroupGestureInfo extends AndroidMessage<GroupGestureInfo, GroupGestureInfo.Builder> {
  /**
   * Declared before CREATOR, which needs it during static initialization.
   */
  public static final ProtoAdapter<GroupGestureInfo> ADAPTER = new ProtoAdapter_GroupGestureInfo();

  public static final Parcelable.Creator<GroupGestureInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_VERSION = 0;

  /**
   * Start value for gesture_state in the Builder, and the value kept when tag 2 holds an unknown
   * number.
   */
  public static final GestureState DEFAULT_GESTURE_STATE = GestureState.GestureStateUnknown;

  /**
   * 版本
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.GestureState#ADAPTER"
  )
  public final GestureState gesture_state;

  /**
   * 用户手势状态
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.common.UserGestureState#ADAPTER"
  )
  public final Map<String, UserGestureState> user_gesture_state_map;

  public GroupGestureInfo(Integer version, GestureState gesture_state,
      Map<String, UserGestureState> user_gesture_state_map) {
    this(version, gesture_state, user_gesture_state_map, ByteString.EMPTY);
  }

  public GroupGestureInfo(Integer version, GestureState gesture_state,
      Map<String, UserGestureState> user_gesture_state_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = version;
    this.gesture_state = gesture_state;
    // Keeps an unmodifiable copy, so later changes to the caller's or the Builder's map do not
    // reach this message.
    this.user_gesture_state_map = Internal.immutableCopyOf("user_gesture_state_map", user_gesture_state_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.gesture_state = gesture_state;
    // Gives the Builder its own mutable copy, so edits there leave this message's map alone.
    builder.user_gesture_state_map = Internal.copyOf(user_gesture_state_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupGestureInfo)) return false;
    GroupGestureInfo o = (GroupGestureInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && Internal.equals(gesture_state, o.gesture_state)
        && user_gesture_state_map.equals(o.user_gesture_state_map);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (gesture_state != null ? gesture_state.hashCode() : 0);
      // Unlike the nullable fields, the map is hashed directly. An empty map adds 0 to the running
      // total.
      result = result * 37 + user_gesture_state_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (gesture_state != null) builder.append(", gesture_state=").append(gesture_state);
    // An empty map is left out of the text, so a message with no entries shows only version and
    // gesture_state.
    if (!user_gesture_state_map.isEmpty()) builder.append(", user_gesture_state_map=").append(user_gesture_state_map);
    return builder.replace(0, 2, "GroupGestureInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_GroupGestureInfo extends ProtoAdapter<GroupGestureInfo> {
    /**
     * Built once per adapter and reused. It reads and writes each entry as a key/value pair under
     * the field tag.
     */
    private final ProtoAdapter<Map<String, UserGestureState>> user_gesture_state_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserGestureState.ADAPTER);

    public ProtoAdapter_GroupGestureInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupGestureInfo.class);
    }

    @Override
    public int encodedSize(GroupGestureInfo value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.version)
          + GestureState.ADAPTER.encodedSizeWithTag(2, value.gesture_state)
          + user_gesture_state_map.encodedSizeWithTag(3, value.user_gesture_state_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupGestureInfo value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version);
      GestureState.ADAPTER.encodeWithTag(writer, 2, value.gesture_state);
      // Writes one tag-3 record per entry and nothing for an empty map.
      user_gesture_state_map.encodeWithTag(writer, 3, value.user_gesture_state_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupGestureInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 2: {
            try {
              // GestureState.ADAPTER throws for a number with no constant. The number is stored
              // under tag 2 as a VARINT unknown field, and gesture_state keeps its default.
              builder.gesture_state(GestureState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-3 record decodes to one entry, and putAll adds it to the Builder's map, so
          // entries accumulate and a key seen twice keeps the later value.
          case 3: builder.user_gesture_state_map.putAll(user_gesture_state_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupGestureInfo redact(GroupGestureInfo value) {
      Builder builder = value.newBuilder();
      // Replaces each UserGestureState value in the Builder's copy with its redacted form. Keys
      // stay as they are, and the message's own map is untouched.
      Internal.redactElements(builder.user_gesture_state_map, UserGestureState.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GroupGestureInfo, Builder> {
    public Integer version;

    public GestureState gesture_state;

    public Map<String, UserGestureState> user_gesture_state_map;

    public Builder() {
      this.version = DEFAULT_VERSION;
      this.gesture_state = DEFAULT_GESTURE_STATE;
      // Starts with an empty mutable map so decode can add entries to it.
      this.user_gesture_state_map = Internal.newMutableMap();
    }

    /**
     * 版本
     */
    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder gesture_state(GestureState gesture_state) {
      this.gesture_state = gesture_state;
      return this;
    }

    /**
     * 用户手势状态
     */
    public Builder user_gesture_state_map(Map<String, UserGestureState> user_gesture_state_map) {
      // Rejects null keys or values before storing. The caller's map itself is held, not a copy,
      // until build copies it.
      Internal.checkElementsNotNull(user_gesture_state_map);
      this.user_gesture_state_map = user_gesture_state_map;
      return this;
    }

    @Override
    public GroupGestureInfo build() {
      // The constructor copies the map, so the builder can keep being changed after build.
      return new GroupGestureInfo(version, gesture_state, user_gesture_state_map, super.buildUnknownFields());
    }
  }
}
