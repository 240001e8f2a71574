/*
 * Requests a status change for one page of a courseware in a room, as a Wire protobuf message.
 * Three strings sit at tags 1–3, and a nested InteractiveStatusInfo sits at tag 4. Builder starts
 * the strings at "" and leaves status null. ADAPTER writes the fields in tag order followed by the
 * unknown fields, decode fills a Builder tag by tag, and redact delegates the nested status to its
 * own adapter. CREATOR parcels through ADAPTER.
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

public final class UpdateInteractiveStatusRequest extends AndroidMessage<UpdateInteractiveStatusRequest, UpdateInteractiveStatusRequest.Builder> {
  public static final ProtoAdapter<UpdateInteractiveStatusRequest> ADAPTER = new ProtoAdapter_UpdateInteractiveStatusRequest();

  public static final Parcelable.Creator<UpdateInteractiveStatusRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These empty-string defaults are applied by Builder only. The constructors keep nulls.
   */
  public static final String DEFAULT_ROOM_ID = "";
  public static final String DEFAULT_COURSEWARE_ID = "";
  public static final String DEFAULT_PAGE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.InteractiveStatusInfo#ADAPTER"
  )
  public final InteractiveStatusInfo status;

  public UpdateInteractiveStatusRequest(String room_id, String courseware_id, String page_id, InteractiveStatusInfo status) {
    this(room_id, courseware_id, page_id, status, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, without copying. unknownFields keeps unmapped tags for
   * re-encoding.
   */
  public UpdateInteractiveStatusRequest(String room_id, String courseware_id, String page_id, InteractiveStatusInfo status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.courseware_id = courseware_id;
    this.page_id = page_id;
    this.status = status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.courseware_id = courseware_id;
    builder.page_id = page_id;
    builder.status = status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateInteractiveStatusRequest)) return false;
    UpdateInteractiveStatusRequest o = (UpdateInteractiveStatusRequest) other;
    // The unknown fields take part in equality, so two requests with the same four fields but
    // different extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(status, o.status);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      // Each field folds into the running value as result*37 plus its hash, with 0 for null.
      // Fields are taken in the order room_id, courseware_id, page_id, status.
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (status != null) builder.append(", status=").append(status);
    // For example, room_id "r" with every other field left at its Builder default prints
    // "UpdateInteractiveStatusRequest{room_id=r, courseware_id=, page_id=}". The empty strings
    // appear, and the null status does not.
    return builder.replace(0, 2, "UpdateInteractiveStatusRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateInteractiveStatusRequest, Builder> {
    public String room_id;
    public String courseware_id;
    public String page_id;
    public InteractiveStatusInfo status;

    /**
     * status gets no default, so it stays null unless a value is set or decoded.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      courseware_id = DEFAULT_COURSEWARE_ID;
      page_id = DEFAULT_PAGE_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    public Builder status(InteractiveStatusInfo status) {
      this.status = status;
      return this;
    }

    @Override
    public UpdateInteractiveStatusRequest build() {
      return new UpdateInteractiveStatusRequest(room_id, courseware_id, page_id, status, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateInteractiveStatusRequest extends ProtoAdapter<UpdateInteractiveStatusRequest> {

    public ProtoAdapter_UpdateInteractiveStatusRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateInteractiveStatusRequest.class);
    }

    @Override
    public int encodedSize(UpdateInteractiveStatusRequest value) {
      // The four field sizes plus the unknown bytes must equal exactly what encode emits.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.courseware_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.page_id)
          + InteractiveStatusInfo.ADAPTER.encodedSizeWithTag(4, value.status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateInteractiveStatusRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.courseware_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.page_id);
      InteractiveStatusInfo.ADAPTER.encodeWithTag(writer, 4, value.status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateInteractiveStatusRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags come in any order the bytes hold them. A repeated tag overwrites the value read
      // earlier.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          // The nested message is decoded from its own length-delimited span by its adapter.
          case 4: builder.status(InteractiveStatusInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateInteractiveStatusRequest redact(UpdateInteractiveStatusRequest value) {
      Builder builder = value.newBuilder();
      // A null status stays null, and a present one is swapped for its redacted copy. The three
      // strings are kept as they are.
      if (builder.status != null) builder.status = InteractiveStatusInfo.ADAPTER.redact(builder.status);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
