/*
 * An immutable Wire protobuf message that holds two strings, room_id under tag 1 and unique_id
 * under tag 2, as a request for the current gesture type. It can also be passed between Android
 * components through the Parcelable CREATOR. Decoding runs the nested adapter over the bytes into
 * a Builder whose fields start as "" and then builds the request. Tags other than 1 and 2 are kept
 * as raw bytes and written back after the known fields when the request is encoded again.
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

import okio.ByteString;

public final class GetCurrentGestureTypeRequest extends AndroidMessage<GetCurrentGestureTypeRequest, GetCurrentGestureTypeRequest.Builder> {
  /**
   * The adapter must be initialised before CREATOR, since newCreator takes it as its argument. The
   * adapter does the work for encoding, decoding and Parcelable transport alike.
   */
  public static final ProtoAdapter<GetCurrentGestureTypeRequest> ADAPTER = new ProtoAdapter_GetCurrentGestureTypeRequest();

  public static final Parcelable.Creator<GetCurrentGestureTypeRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match what the Builder constructor assigns, but the Builder does not read them,
   * so any change has to be made in both places.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_UNIQUE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String unique_id;

  public GetCurrentGestureTypeRequest(String room_id, String unique_id) {
    this(room_id, unique_id, ByteString.EMPTY);
  }

  /**
   * No argument is checked, so a caller may store null in either field, while the Builder path
   * starts both at "".
   */
  public GetCurrentGestureTypeRequest(String room_id, String unique_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.unique_id = unique_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.unique_id = unique_id;
    // Unrecognised bytes travel into the builder, so editing one field and rebuilding does not
    // lose them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetCurrentGestureTypeRequest)) return false;
    GetCurrentGestureTypeRequest o = (GetCurrentGestureTypeRequest) other;
    // Two requests are equal only when both strings match and their unknown bytes are identical.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(unique_id, o.unique_id);
  }

  @Override
  public int hashCode() {
    // The cached value lives in the superclass field, and 0 marks it as not yet computed. Each
    // string folds in as result * 37 plus its hash, with null counting as 0. With no unknown
    // bytes, the result is the empty byte string's hash times 37 times 37, plus 37 times room_id's
    // hash, plus unique_id's hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (unique_id != null ? unique_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (unique_id != null) builder.append(", unique_id=").append(unique_id);
    // The first ", " is replaced by the class prefix, so room_id "r" and unique_id "u" print as
    // "GetCurrentGestureTypeRequest{room_id=r, unique_id=u}".
    return builder.replace(0, 2, "GetCurrentGestureTypeRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetCurrentGestureTypeRequest extends ProtoAdapter<GetCurrentGestureTypeRequest> {
    public ProtoAdapter_GetCurrentGestureTypeRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetCurrentGestureTypeRequest.class);
    }

    @Override
    public int encodedSize(GetCurrentGestureTypeRequest value) {
      // The size must match encode byte for byte: both tagged strings plus the stored unknown
      // bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.unique_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetCurrentGestureTypeRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.unique_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetCurrentGestureTypeRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this call to the endMessageAndGetUnknownFields call below, which closes the
      // message and returns the skipped tags.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag repeated in the input overwrites the earlier value, so the last occurrence wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.unique_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader retains this field so it can be returned as unknown bytes when the
            // message is closed.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetCurrentGestureTypeRequest redact(GetCurrentGestureTypeRequest value) {
      Builder builder = value.newBuilder();
      // The redacted copy keeps room_id and unique_id and drops the unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetCurrentGestureTypeRequest, Builder> {
    public String room_id;

    public String unique_id;

    public Builder() {
      // Starting from "" means a decoded request that lacks either tag yields an empty string
      // rather than null.
      room_id = "";
      unique_id = "";
    }

    /**
     * 房间号
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 用户id
     */
    public Builder unique_id(String unique_id) {
      this.unique_id = unique_id;
      return this;
    }

    @Override
    public GetCurrentGestureTypeRequest build() {
      // Bytes added to the builder through addUnknownField or addUnknownFields become the new
      // request's unknown fields.
      return new GetCurrentGestureTypeRequest(room_id, unique_id, super.buildUnknownFields());
    }
  }
}
