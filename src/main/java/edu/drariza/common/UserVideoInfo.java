/*
 * Holds one user's video record as an immutable protobuf message: string fields at tags 1, 2 and
 * 5, int64 fields at tags 3 and 4, and any bytes the decoder did not recognise. Values are
 * gathered in the nested Builder, whose constructor starts every field at its DEFAULT_ constant,
 * and frozen by build(). newBuilder() copies them back out for editing. The private adapter turns
 * instances into wire bytes and back, and CREATOR is built on that same adapter, so parcelling an
 * instance goes through the protobuf encoding.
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

import okio.ByteString;

public final class UserVideoInfo extends AndroidMessage<UserVideoInfo, UserVideoInfo.Builder> {
  /**
   * Must be initialised before CREATOR, which is built from it; static fields initialise in
   * textual order, so placing this line below CREATOR would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<UserVideoInfo> ADAPTER = new ProtoAdapter_UserVideoInfo();

  public static final Parcelable.Creator<UserVideoInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are read only by the Builder constructor. A message made directly
   * through a constructor can hold null instead; null fields are left out of the encoding, and
   * equals treats null and "" as different.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_VID = "";

  public static final Long DEFAULT_VIDEO_START_TS_MS = 0L;

  public static final Long DEFAULT_VIDEO_DURATION_MS = 0L;

  public static final String DEFAULT_PLAY_AUTH_TOKEN = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vid;

  /**
   * Encoded as a plain varint, so a negative value always costs ten bytes on the wire.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long video_start_ts_ms;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long video_duration_ms;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String play_auth_token;

  public UserVideoInfo(String user_id, String vid, Long video_start_ts_ms,
      Long video_duration_ms, String play_auth_token) {
    this(user_id, vid, video_start_ts_ms, video_duration_ms, play_auth_token, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps encoded fields whose tags are not 1 to 5, so they survive a decode and
   * re-encode; the shorter constructor passes an empty ByteString.
   */
  public UserVideoInfo(String user_id, String vid, Long video_start_ts_ms,
      Long video_duration_ms, String play_auth_token, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.vid = vid;
    this.video_start_ts_ms = video_start_ts_ms;
    this.video_duration_ms = video_duration_ms;
    this.play_auth_token = play_auth_token;
  }

  /**
   * The Builder constructor sets defaults first, and these assignments then overwrite them, with
   * null too if this message held null.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.vid = vid;
    builder.video_start_ts_ms = video_start_ts_ms;
    builder.video_duration_ms = video_duration_ms;
    builder.play_auth_token = play_auth_token;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part, so two messages with equal known fields differ if one was decoded
   * from bytes carrying an extra tag.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserVideoInfo)) return false;
    UserVideoInfo o = (UserVideoInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(vid, o.vid)
        && Internal.equals(video_start_ts_ms, o.video_start_ts_ms)
        && Internal.equals(video_duration_ms, o.video_duration_ms)
        && Internal.equals(play_auth_token, o.play_auth_token);
  }

  @Override
  public int hashCode() {
    // hashCode is the cached value inherited from Message, and 0 means not yet computed, so a
    // message whose hash really is 0 recomputes on every call. Each null field adds 0 before the
    // next multiply by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (vid != null ? vid.hashCode() : 0);
      result = result * 37 + (video_start_ts_ms != null ? video_start_ts_ms.hashCode() : 0);
      result = result * 37 + (video_duration_ms != null ? video_duration_ms.hashCode() : 0);
      result = result * 37 + (play_auth_token != null ? play_auth_token.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is prefixed with ", ", and replace(0, 2, ...) swaps the first prefix for
    // the class name: user_id "u" and vid "v" give ", user_id=u, vid=v", then
    // "UserVideoInfo{user_id=u, vid=v}". With every field null, the empty buffer still becomes
    // "UserVideoInfo{}" because StringBuilder.replace clamps the end to the length.
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (vid != null) builder.append(", vid=").append(vid);
    if (video_start_ts_ms != null) builder.append(", video_start_ts_ms=").append(video_start_ts_ms);
    if (video_duration_ms != null) builder.append(", video_duration_ms=").append(video_duration_ms);
    if (play_auth_token != null) builder.append(", play_auth_token=").append(play_auth_token);
    return builder.replace(0, 2, "UserVideoInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_UserVideoInfo extends ProtoAdapter<UserVideoInfo> {
    public ProtoAdapter_UserVideoInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserVideoInfo.class);
    }

    /**
     * Must match exactly what encode writes, since the writer sizes an enclosing length prefix
     * from it. A null field adds 0. A video_duration_ms of 300 adds one tag byte plus a two-byte
     * varint, 3 bytes, and an empty string adds a tag byte and a zero length byte.
     */
    @Override
    public int encodedSize(UserVideoInfo value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.vid)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.video_start_ts_ms)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.video_duration_ms)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.play_auth_token)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserVideoInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.vid);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.video_start_ts_ms);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.video_duration_ms);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.play_auth_token);
      // Unknown bytes go after the known fields, already in wire form with their own tags.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Fields may arrive in any order, and a repeated tag overwrites the earlier value. Absent tags
     * keep the Builder defaults, so a decoded message never has null in these five fields.
     */
    @Override
    public UserVideoInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds. nextTag returns -1 at its end, and the token must
      // be handed back to endMessageAndGetUnknownFields to close the message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.vid(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.video_start_ts_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.video_duration_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.play_auth_token(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Consumes the unrecognised field's payload and buffers it in the reader until
            // endMessageAndGetUnknownFields returns it below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Only drops unknown fields; every known field, play_auth_token included, is copied unchanged
     * because none is marked redacted.
     */
    @Override
    public UserVideoInfo redact(UserVideoInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserVideoInfo, Builder> {
    public String user_id;

    public String vid;

    public Long video_start_ts_ms;

    public Long video_duration_ms;

    public String play_auth_token;

    public Builder() {
      user_id = DEFAULT_USER_ID;
      vid = DEFAULT_VID;
      video_start_ts_ms = DEFAULT_VIDEO_START_TS_MS;
      video_duration_ms = DEFAULT_VIDEO_DURATION_MS;
      play_auth_token = DEFAULT_PLAY_AUTH_TOKEN;
    }

    /**
     * Setters return this for chaining and accept null, which then leaves that field out of the
     * encoding.
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder vid(String vid) {
      this.vid = vid;
      return this;
    }

    public Builder video_start_ts_ms(Long video_start_ts_ms) {
      this.video_start_ts_ms = video_start_ts_ms;
      return this;
    }

    public Builder video_duration_ms(Long video_duration_ms) {
      this.video_duration_ms = video_duration_ms;
      return this;
    }

    public Builder play_auth_token(String play_auth_token) {
      this.play_auth_token = play_auth_token;
      return this;
    }

    /**
     * buildUnknownFields gathers the bytes added through addUnknownField and addUnknownFields,
     * such as those decode collects from the reader.
     */
    @Override
    public UserVideoInfo build() {
      return new UserVideoInfo(user_id, vid, video_start_ts_ms, video_duration_ms, play_auth_token, super.buildUnknownFields());
    }
  }
}
