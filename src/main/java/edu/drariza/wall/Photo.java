/*
 * Holds one photo as a protobuf message made of a photo_id string, a UserBasicInfo and a photo_uri
 * string, with an adapter for bytes and a Builder for construction. decode fills a Builder from
 * tags 1 to 3, and build passes the fields and any unrecognised bytes to the full constructor.
 * encode writes the same tags in order and then those bytes. The other wall messages encode,
 * decode and redact each element of their photo lists through Photo.ADAPTER.
 */
package edu.drariza.wall;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.UserBasicInfo;

import java.io.IOException;

import okio.ByteString;

/**
 * string photo_id = 1;
 * UserBasicInfo user_basic_info = 2;
 * string photo_uri = 3;
 */
public final class Photo extends AndroidMessage<Photo, Photo.Builder> {
  /**
   * ADAPTER is declared before CREATOR so that it is already initialised when newCreator reads it.
   */
  public static final ProtoAdapter<Photo> ADAPTER = new ProtoAdapter_Photo();

  public static final Parcelable.Creator<Photo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts photo_id and photo_uri from these empty strings, so a decoded Photo missing
   * tag 1 or tag 3 holds an empty string there. user_basic_info has no default and stays null.
   */
  public static final String DEFAULT_PHOTO_ID = "";

  public static final String DEFAULT_PHOTO_URI = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String photo_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.UserBasicInfo#ADAPTER"
  )
  public final UserBasicInfo user_basic_info;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String photo_uri;

  public Photo(String photo_id, UserBasicInfo user_basic_info, String photo_uri) {
    this(photo_id, user_basic_info, photo_uri, ByteString.EMPTY);
  }

  public Photo(String photo_id, UserBasicInfo user_basic_info, String photo_uri, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.photo_id = photo_id;
    this.user_basic_info = user_basic_info;
    // No field is checked or copied, so any of the three may be null; equals, hashCode and
    // toString all guard against that.
    this.photo_uri = photo_uri;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.photo_id = photo_id;
    builder.user_basic_info = user_basic_info;
    builder.photo_uri = photo_uri;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Photo)) return false;
    Photo o = (Photo) other;
    // Unknown bytes count toward equality, and user_basic_info is compared by its own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(photo_id, o.photo_id)
        && Internal.equals(user_basic_info, o.user_basic_info)
        && Internal.equals(photo_uri, o.photo_uri);
  }

  @Override
  public int hashCode() {
    // The hash is cached in hashCode, with 0 meaning unset. Field order matters: swapping the
    // photo_id and photo_uri values changes the result*37 folding and so the hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (photo_id != null ? photo_id.hashCode() : 0);
      result = result * 37 + (user_basic_info != null ? user_basic_info.hashCode() : 0);
      result = result * 37 + (photo_uri != null ? photo_uri.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (photo_id != null) builder.append(", photo_id=").append(photo_id);
    if (user_basic_info != null) builder.append(", user_basic_info=").append(user_basic_info);
    if (photo_uri != null) builder.append(", photo_uri=").append(photo_uri);
    // A Photo built from a fresh Builder with only photo_id p1 set still carries the empty
    // photo_uri default, so it prints "Photo{photo_id=p1, photo_uri=}".
    return builder.replace(0, 2, "Photo{").append('}').toString();
  }

  private static final class ProtoAdapter_Photo extends ProtoAdapter<Photo> {
    public ProtoAdapter_Photo() {
      super(FieldEncoding.LENGTH_DELIMITED, Photo.class);
    }

    @Override
    public int encodedSize(Photo value) {
      // This must match what encode writes, tag for tag plus the unknown bytes, or the reported
      // size will disagree with the output.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.photo_id)
          + UserBasicInfo.ADAPTER.encodedSizeWithTag(2, value.user_basic_info)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.photo_uri)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Photo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.photo_id);
      UserBasicInfo.ADAPTER.encodeWithTag(writer, 2, value.user_basic_info);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.photo_uri);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Photo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Each tag overwrites its field, so when a tag occurs twice the last value wins; -1 ends the
      // loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.photo_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_basic_info(UserBasicInfo.ADAPTER.decode(reader)); break;
          case 3: builder.photo_uri(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Photo redact(Photo value) {
      Builder builder = value.newBuilder();
      // Only the nested UserBasicInfo is redacted, and only when present. photo_id and photo_uri
      // are kept, and the unknown bytes are removed.
      if (builder.user_basic_info != null) builder.user_basic_info = UserBasicInfo.ADAPTER.redact(builder.user_basic_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Photo, Builder> {
    public String photo_id;

    public UserBasicInfo user_basic_info;

    public String photo_uri;

    /**
     * user_basic_info is left null here, so build produces a Photo without it unless the setter is
     * called.
     */
    public Builder() {
      photo_id = DEFAULT_PHOTO_ID;
      photo_uri = DEFAULT_PHOTO_URI;
    }

    /**
     * string photo_id = 1;
     */
    public Builder photo_id(String photo_id) {
      this.photo_id = photo_id;
      return this;
    }

    /**
     * UserBasicInfo user_basic_info = 2;
     */
    public Builder user_basic_info(UserBasicInfo user_basic_info) {
      this.user_basic_info = user_basic_info;
      return this;
    }

    /**
     * string photo_uri = 3;
     */
    public Builder photo_uri(String photo_uri) {
      this.photo_uri = photo_uri;
      return this;
    }

    @Override
    public Photo build() {
      // The unknown bytes added from newBuilder or from decode are handed to the new Photo so that
      // encode can write them back.
      return new Photo(photo_id, user_basic_info, photo_uri, super.buildUnknownFields());
    }
  }
}
