/*
 * Holds an int64 follow_start_ms and two strings, FollowId and ContentId, as an immutable Wire
 * protobuf message that can also be passed as an Android Parcelable. A Builder collects the
 * fields, ADAPTER writes tags 1 to 3 and then any unknown bytes, and decode reads them into a
 * fresh Builder. Only follow_start_ms gets a Builder preset, so FollowId and ContentId stay null
 * and are left out of the encoding unless they are set.
 */
package edu.drariza.follow;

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

public final class FollowData extends AndroidMessage<FollowData, FollowData.Builder> {
  /**
   * Declared above CREATOR because CREATOR is built from it during static initialization.
   */
  public static final ProtoAdapter<FollowData> ADAPTER = new ProtoAdapter_FollowData();

  public static final Parcelable.Creator<FollowData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder preset; FollowId and ContentId have none.
   */
  public static final Long DEFAULT_FOLLOW_START_MS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long follow_start_ms;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String FollowId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ContentId;

  public FollowData(Long follow_start_ms, String FollowId, String ContentId) {
    this(follow_start_ms, FollowId, ContentId, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, null included; ADAPTER skips null ones.
   */
  public FollowData(Long follow_start_ms, String FollowId, String ContentId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.follow_start_ms = follow_start_ms;
    this.FollowId = FollowId;
    this.ContentId = ContentId;
  }

  @Override
  public Builder newBuilder() {
    // Copies all three fields and the unknown bytes, so build() on the unchanged result equals
    // this message.
    Builder builder = new Builder();
    builder.follow_start_ms = follow_start_ms;
    builder.FollowId = FollowId;
    builder.ContentId = ContentId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FollowData)) return false;
    FollowData o = (FollowData) other;
    // Compares unknown fields and all three fields, including the two that toString does not show.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(follow_start_ms, o.follow_start_ms)
        && Internal.equals(FollowId, o.FollowId)
        && Internal.equals(ContentId, o.ContentId);
  }

  @Override
  public int hashCode() {
    // Cached in super.hashCode, with 0 meaning not computed; a real hash of 0 is recomputed on
    // each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Long.hashCode folds the high 32 bits into the low ones, so follow_start_ms 5 adds 5 to
      // unknown-field hash U times 37.
      result = result * 37 + (follow_start_ms != null ? follow_start_ms.hashCode() : 0);
      result = result * 37 + (FollowId != null ? FollowId.hashCode() : 0);
      result = result * 37 + (ContentId != null ? ContentId.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Prints follow_start_ms only, so messages that differ only in FollowId or ContentId print
    // alike.
    if (follow_start_ms != null) builder.append(", follow_start_ms=").append(follow_start_ms);
    return builder.replace(0, 2, "FollowData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FollowData, Builder> {
    public Long follow_start_ms;

    public String FollowId;

    public String ContentId;

    public Builder() {
      // Only this field is preset; the two strings start null.
      follow_start_ms = DEFAULT_FOLLOW_START_MS;
    }

    public Builder follow_start_ms(Long follow_start_ms) {
      this.follow_start_ms = follow_start_ms;
      return this;
    }

    public Builder FollowId(String FollowId) {
      this.FollowId = FollowId;
      return this;
    }

    public Builder ContentId(String ContentId) {
      this.ContentId = ContentId;
      return this;
    }

    @Override
    public FollowData build() {
      return new FollowData(follow_start_ms, FollowId, ContentId, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FollowData extends ProtoAdapter<FollowData> {

    public ProtoAdapter_FollowData() {
      super(FieldEncoding.LENGTH_DELIMITED, FollowData.class);
    }

    @Override
    public int encodedSize(FollowData value) {
      // Must match encode(); follow_start_ms 0 still costs 2 bytes (key and one varint byte), a
      // negative value costs 11 (key and a 10-byte varint), and null strings cost 0.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.follow_start_ms)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.FollowId)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.ContentId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FollowData value) throws IOException {
      // Tag order, nulls skipped, unknown bytes last so they survive a decode and encode round
      // trip.
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.follow_start_ms);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.FollowId);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.ContentId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FollowData decode(ProtoReader reader) throws IOException {
      // Absent tag 1 comes out as 0 from the Builder preset, while absent tags 2 and 3 leave the
      // strings null.
      Builder builder = new Builder();
      // Pairs with endMessageAndGetUnknownFields to close the message and collect the buffered
      // unknown tags.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end; a tag seen twice keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.follow_start_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.FollowId(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.ContentId(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unmatched tags are buffered by the reader and not dropped.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FollowData redact(FollowData value) {
      // No nested messages, so only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
