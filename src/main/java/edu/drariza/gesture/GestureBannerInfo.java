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

public final class GestureBannerInfo extends AndroidMessage<GestureBannerInfo, GestureBannerInfo.Builder> {
  public static final ProtoAdapter<GestureBannerInfo> ADAPTER = new ProtoAdapter_GestureBannerInfo();

  public static final Parcelable.Creator<GestureBannerInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Boolean DEFAULT_LINK_MIC = false;
  public static final Long DEFAULT_SEQ_ID = 0L;
  public static final Boolean DEFAULT_GESTURE = false;
  public static final String DEFAULT_GESTURE_ID = "";
  public static final String DEFAULT_FIRST_SUBMIT_USER_NAME = "";
  public static final Integer DEFAULT_SUBMIT_USER_COUNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean link_mic;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean gesture;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gesture_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String first_submit_user_name;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer submit_user_count;

  public GestureBannerInfo(Boolean link_mic, Long seq_id, Boolean gesture, String gesture_id, String first_submit_user_name, Integer submit_user_count) {
    this(link_mic, seq_id, gesture, gesture_id, first_submit_user_name, submit_user_count, ByteString.EMPTY);
  }

  public GestureBannerInfo(Boolean link_mic, Long seq_id, Boolean gesture, String gesture_id, String first_submit_user_name, Integer submit_user_count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.link_mic = link_mic;
    this.seq_id = seq_id;
    this.gesture = gesture;
    this.gesture_id = gesture_id;
    this.first_submit_user_name = first_submit_user_name;
    this.submit_user_count = submit_user_count;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.link_mic = link_mic;
    builder.seq_id = seq_id;
    builder.gesture = gesture;
    builder.gesture_id = gesture_id;
    builder.first_submit_user_name = first_submit_user_name;
    builder.submit_user_count = submit_user_count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GestureBannerInfo)) return false;
    GestureBannerInfo o = (GestureBannerInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(link_mic, o.link_mic)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(gesture, o.gesture)
        && Internal.equals(gesture_id, o.gesture_id)
        && Internal.equals(first_submit_user_name, o.first_submit_user_name)
        && Internal.equals(submit_user_count, o.submit_user_count);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (link_mic != null ? link_mic.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (gesture != null ? gesture.hashCode() : 0);
      result = result * 37 + (gesture_id != null ? gesture_id.hashCode() : 0);
      result = result * 37 + (first_submit_user_name != null ? first_submit_user_name.hashCode() : 0);
      result = result * 37 + (submit_user_count != null ? submit_user_count.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (link_mic != null) builder.append(", link_mic=").append(link_mic);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (gesture != null) builder.append(", gesture=").append(gesture);
    if (gesture_id != null) builder.append(", gesture_id=").append(gesture_id);
    if (first_submit_user_name != null) builder.append(", first_submit_user_name=").append(first_submit_user_name);
    if (submit_user_count != null) builder.append(", submit_user_count=").append(submit_user_count);
    return builder.replace(0, 2, "GestureBannerInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GestureBannerInfo, Builder> {
    public Boolean link_mic;
    public Long seq_id;
    public Boolean gesture;
    public String gesture_id;
    public String first_submit_user_name;
    public Integer submit_user_count;

    public Builder() {
      link_mic = DEFAULT_LINK_MIC;
      seq_id = DEFAULT_SEQ_ID;
      gesture = DEFAULT_GESTURE;
      gesture_id = DEFAULT_GESTURE_ID;
      first_submit_user_name = DEFAULT_FIRST_SUBMIT_USER_NAME;
      submit_user_count = DEFAULT_SUBMIT_USER_COUNT;
    }

    public Builder link_mic(Boolean link_mic) {
      this.link_mic = link_mic;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder gesture(Boolean gesture) {
      this.gesture = gesture;
      return this;
    }

    public Builder gesture_id(String gesture_id) {
      this.gesture_id = gesture_id;
      return this;
    }

    public Builder first_submit_user_name(String first_submit_user_name) {
      this.first_submit_user_name = first_submit_user_name;
      return this;
    }

    public Builder submit_user_count(Integer submit_user_count) {
      this.submit_user_count = submit_user_count;
      return this;
    }

    @Override
    public GestureBannerInfo build() {
      return new GestureBannerInfo(link_mic, seq_id, gesture, gesture_id, first_submit_user_name, submit_user_count, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GestureBannerInfo extends ProtoAdapter<GestureBannerInfo> {

    public ProtoAdapter_GestureBannerInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GestureBannerInfo.class);
    }

    @Override
    public int encodedSize(GestureBannerInfo value) {
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.link_mic)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.seq_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.gesture)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.gesture_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.first_submit_user_name)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.submit_user_count)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GestureBannerInfo value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.link_mic);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.seq_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.gesture);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.gesture_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.first_submit_user_name);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.submit_user_count);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GestureBannerInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.link_mic(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.gesture(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.gesture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.first_submit_user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.submit_user_count(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GestureBannerInfo redact(GestureBannerInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
