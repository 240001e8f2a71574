/*
 * Defines the immutable reply message for a gesture-configuration request: an error code, an error
 * text, a repeated list of gesture type configs and one resource-info message, read and written as
 * protobuf fields 1 to 4. The nested adapter turns wire bytes into a Builder and then into an
 * instance, and turns an instance back into bytes in the same tag order. The Builder is the only
 * mutable stage. newBuilder copies an instance back into a Builder so it can be changed and
 * rebuilt. Fields the adapter does not recognise are kept as unknownFields so they survive a
 * decode-then-encode round trip.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class GetGestureConfigResponse extends AndroidMessage<GetGestureConfigResponse, GetGestureConfigResponse.Builder> {
  public static final ProtoAdapter<GetGestureConfigResponse> ADAPTER = new ProtoAdapter_GetGestureConfigResponse();
  public static final Parcelable.Creator<GetGestureConfigResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 返回码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 报错信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 类型配置信息
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.gesture.GestureTypeConfig#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GestureTypeConfig> gesture_type_config_list;

  /**
   * 手势资源信息
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.gesture.GestureResourceInfo#ADAPTER"
  )
  public final GestureResourceInfo gesture_resource_info;

  public GetGestureConfigResponse(ErrNo err_no, String err_tips,
      List<GestureTypeConfig> gesture_type_config_list,
      GestureResourceInfo gesture_resource_info) {
    this(err_no, err_tips, gesture_type_config_list, gesture_resource_info, ByteString.EMPTY);
  }

  public GetGestureConfigResponse(ErrNo err_no, String err_tips,
      List<GestureTypeConfig> gesture_type_config_list,
      GestureResourceInfo gesture_resource_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // The list is copied into an unmodifiable one, so later changes to a Builder's list never
    // reach this message. equals and hashCode rely on it never being null.
    this.gesture_type_config_list = Internal.immutableCopyOf("gesture_type_config_list", gesture_type_config_list);
    this.gesture_resource_info = gesture_resource_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // A mutable copy is handed to the builder so that adding elements there leaves this message's
    // list untouched.
    builder.gesture_type_config_list = Internal.copyOf(gesture_type_config_list);
    builder.gesture_resource_info = gesture_resource_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetGestureConfigResponse)) return false;
    GetGestureConfigResponse o = (GetGestureConfigResponse) other;
    // The list is compared without a null guard because the constructor always stores a non-null
    // copy. Unknown fields count too, so two messages that differ only in unrecognised fields are
    // not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && gesture_type_config_list.equals(o.gesture_type_config_list)
        && Internal.equals(gesture_resource_info, o.gesture_resource_info);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning "not computed yet". A
    // message whose real hash is 0 is recomputed on every call, which is harmless.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + gesture_type_config_list.hashCode();
      result = result * 37 + (gesture_resource_info != null ? gesture_resource_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!gesture_type_config_list.isEmpty()) builder.append(", gesture_type_config_list=").append(gesture_type_config_list);
    if (gesture_resource_info != null) builder.append(", gesture_resource_info=").append(gesture_resource_info);
    // Each part starts with ", ", and the first two characters are replaced by the class prefix.
    // With only err_no set, ", err_no=SUCCESS" becomes "GetGestureConfigResponse{err_no=SUCCESS}".
    // With nothing set, the replace on an empty buffer still yields "GetGestureConfigResponse{}".
    return builder.replace(0, 2, "GetGestureConfigResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetGestureConfigResponse extends ProtoAdapter<GetGestureConfigResponse> {
    public ProtoAdapter_GetGestureConfigResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetGestureConfigResponse.class);
    }

    @Override
    public int encodedSize(GetGestureConfigResponse value) {
      // Must add up exactly what encode writes, field for field, or a length prefix computed from
      // it would not match the bytes written.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + GestureTypeConfig.ADAPTER.asRepeated().encodedSizeWithTag(3, value.gesture_type_config_list)
          + GestureResourceInfo.ADAPTER.encodedSizeWithTag(4, value.gesture_resource_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetGestureConfigResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      GestureTypeConfig.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.gesture_type_config_list);
      GestureResourceInfo.ADAPTER.encodeWithTag(writer, 4, value.gesture_resource_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetGestureConfigResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number this build does not know is kept as a raw varint unknown field
              // rather than dropped, so re-encoding still carries it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 occurrence holds one element and is appended, so the list keeps wire order.
          case 3: builder.gesture_type_config_list.add(GestureTypeConfig.ADAPTER.decode(reader)); break;
          case 4: builder.gesture_resource_info(GestureResourceInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Fields not set on the wire keep the Builder defaults (SUCCESS, "", empty list), not null.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetGestureConfigResponse redact(GetGestureConfigResponse value) {
      Builder builder = value.newBuilder();
      // Nested messages are redacted through their own adapters, and unknown fields are dropped
      // because their contents cannot be checked.
      Internal.redactElements(builder.gesture_type_config_list, GestureTypeConfig.ADAPTER);
      if (builder.gesture_resource_info != null) builder.gesture_resource_info = GestureResourceInfo.ADAPTER.redact(builder.gesture_resource_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetGestureConfigResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<GestureTypeConfig> gesture_type_config_list;

    public GestureResourceInfo gesture_resource_info;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      // These defaults match DEFAULT_ERR_NO and DEFAULT_ERR_TIPS. The list starts empty and
      // mutable so decode can append to it.
      gesture_type_config_list = Internal.newMutableList();
    }

    /**
     * 返回码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 报错信息
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 类型配置信息
     */
    public Builder gesture_type_config_list(List<GestureTypeConfig> gesture_type_config_list) {
      // Null elements are rejected here. The caller's list is stored as is and only copied at
      // build().
      Internal.checkElementsNotNull(gesture_type_config_list);
      this.gesture_type_config_list = gesture_type_config_list;
      return this;
    }

    /**
     * 手势资源信息
     */
    public Builder gesture_resource_info(GestureResourceInfo gesture_resource_info) {
      this.gesture_resource_info = gesture_resource_info;
      return this;
    }

    @Override
    public GetGestureConfigResponse build() {
      return new GetGestureConfigResponse(err_no, err_tips, gesture_type_config_list, gesture_resource_info, super.buildUnknownFields());
    }
  }
}
