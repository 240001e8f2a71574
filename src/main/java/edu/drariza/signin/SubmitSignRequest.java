/*
 * Models a sign-in submission as an immutable protobuf message with a room id, image bytes, a sign
 * type and a scene on tags 1 to 4. Values are assembled in the Builder, which starts from the
 * DEFAULT_ constants, and frozen by build; newBuilder copies them back for edits. The nested
 * adapter computes the size and writes the four fields, then any unknown bytes. On decode it
 * routes each tag to a Builder setter or keeps it as unknown, so unrecognised data survives a
 * round trip.
 */
package edu.drariza.signin;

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

public final class SubmitSignRequest extends AndroidMessage<SubmitSignRequest, SubmitSignRequest.Builder> {
  public static final ProtoAdapter<SubmitSignRequest> ADAPTER = new ProtoAdapter_SubmitSignRequest();

  /**
   * This line comes after ADAPTER because newCreator reads that field during static
   * initialisation.
   */
  public static final Parcelable.Creator<SubmitSignRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults only seed a fresh Builder; the public constructors accept whatever they are
   * given, including null.
   */
  public static final String DEFAULT_ROOM_ID = "";
  public static final ByteString DEFAULT_IMG_DATA = ByteString.EMPTY;
  public static final SignType DEFAULT_SIGN_TYPE = SignType.SignTypeUnknown;
  public static final Scene DEFAULT_SCENE = Scene.SceneUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString img_data;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.signin.SignType#ADAPTER"
  )
  public final SignType sign_type;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.signin.Scene#ADAPTER"
  )
  public final Scene scene;

  public SubmitSignRequest(String room_id, ByteString img_data, SignType sign_type, Scene scene) {
    this(room_id, img_data, sign_type, scene, ByteString.EMPTY);
  }

  /**
   * unknownFields holds bytes for tags this class does not model, plus any enum numbers that the
   * enum types did not recognise during decode.
   */
  public SubmitSignRequest(String room_id, ByteString img_data, SignType sign_type, Scene scene, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.img_data = img_data;
    this.sign_type = sign_type;
    this.scene = scene;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.img_data = img_data;
    builder.sign_type = sign_type;
    builder.scene = scene;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitSignRequest)) return false;
    SubmitSignRequest o = (SubmitSignRequest) other;
    // Unknown fields take part in equality, so two requests with the same four fields but
    // different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(img_data, o.img_data)
        && Internal.equals(sign_type, o.sign_type)
        && Internal.equals(scene, o.scene);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded in as result * 37 plus its hash, with null counting as 0, so the
      // order of the fields affects the value.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (img_data != null ? img_data.hashCode() : 0);
      result = result * 37 + (sign_type != null ? sign_type.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (img_data != null) builder.append(", img_data=").append(img_data);
    if (sign_type != null) builder.append(", sign_type=").append(sign_type);
    if (scene != null) builder.append(", scene=").append(scene);
    // Each present field adds a leading ", ", and replacing the first two characters turns it into
    // the prefix; for example, only room_id "r1" gives SubmitSignRequest{room_id=r1}.
    return builder.replace(0, 2, "SubmitSignRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitSignRequest, Builder> {
    public String room_id;
    public ByteString img_data;
    public SignType sign_type;
    public Scene scene;

    /**
     * Because the Builder starts from the defaults, a decoded message that lacks a tag still holds
     * empty text, empty bytes or the Unknown enum constants rather than null.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      img_data = DEFAULT_IMG_DATA;
      sign_type = DEFAULT_SIGN_TYPE;
      scene = DEFAULT_SCENE;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder img_data(ByteString img_data) {
      this.img_data = img_data;
      return this;
    }

    public Builder sign_type(SignType sign_type) {
      this.sign_type = sign_type;
      return this;
    }

    public Builder scene(Scene scene) {
      this.scene = scene;
      return this;
    }

    @Override
    public SubmitSignRequest build() {
      return new SubmitSignRequest(room_id, img_data, sign_type, scene, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitSignRequest extends ProtoAdapter<SubmitSignRequest> {

    public ProtoAdapter_SubmitSignRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitSignRequest.class);
    }

    @Override
    public int encodedSize(SubmitSignRequest value) {
      // This total must match what encode writes, field for field, because it serves as the length
      // prefix when this message is nested, so keep the two methods in step.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.img_data)
          + SignType.ADAPTER.encodedSizeWithTag(3, value.sign_type)
          + Scene.ADAPTER.encodedSizeWithTag(4, value.scene)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitSignRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.img_data);
      SignType.ADAPTER.encodeWithTag(writer, 3, value.sign_type);
      Scene.ADAPTER.encodeWithTag(writer, 4, value.scene);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitSignRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A tag seen more than once overwrites the earlier value through its setter, so the last
      // occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.img_data(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: {
            try {
              builder.sign_type(SignType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.scene(Scene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // readUnknownField keeps the field inside the reader; its bytes are attached to the
            // builder only by endMessageAndGetUnknownFields after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitSignRequest redact(SubmitSignRequest value) {
      // Redaction copies all four fields and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
