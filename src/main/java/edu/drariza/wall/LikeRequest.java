/*
 * Holds a two-string, one-count request as an immutable Wire protobuf message (tags 1 to 3),
 * together with any unrecognized bytes it was decoded with. A Builder starts from empty strings
 * and 0, and build() turns its current values into a message; newBuilder() goes back the other way
 * for edits. The private adapter computes the size, encodes in tag order followed by the unknown
 * bytes, decodes by feeding a Builder, and redacts by dropping unknown bytes. CREATOR reuses the
 * same adapter so instances can be placed in an Android Parcel.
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

import java.io.IOException;

import okio.ByteString;

public final class LikeRequest extends AndroidMessage<LikeRequest, LikeRequest.Builder> {
    /**
     * Declared before CREATOR because CREATOR reads it during class initialization, and static
     * fields initialize top to bottom.
     */
    public static final ProtoAdapter<LikeRequest> ADAPTER = new ProtoAdapter_LikeRequest();

    public static final Parcelable.Creator<LikeRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These equal the Builder's starting values. The constructors do not substitute them, so a
     * directly constructed request may have null fields.
     */
    public static final String DEFAULT_ROOM_ID = "";

    public static final String DEFAULT_PHOTO_WALL_ID = "";

    public static final Integer DEFAULT_CNT = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String room_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String photo_wall_id;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer cnt;

    /**
     * Use this when there are no unrecognized bytes to keep; the empty ByteString means encode
     * appends nothing extra.
     */
    public LikeRequest(String room_id, String photo_wall_id, Integer cnt) {
        this(room_id, photo_wall_id, cnt, ByteString.EMPTY);
    }

    public LikeRequest(String room_id, String photo_wall_id, Integer cnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.photo_wall_id = photo_wall_id;
        this.cnt = cnt;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.photo_wall_id = photo_wall_id;
        builder.cnt = cnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LikeRequest)) return false;
        LikeRequest o = (LikeRequest) other;
        // Retained unknown bytes take part in equality. Each field goes through Internal.equals
        // because any of them may be null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(photo_wall_id, o.photo_wall_id)
                && Internal.equals(cnt, o.cnt);
    }

    @Override
    public int hashCode() {
        // Computed once and cached in the inherited hashCode field, where 0 means not yet
        // computed. Each field folds in as result * 37 + fieldHash, with null counting as 0; for
        // example, a running 1 and a field hash of 4 give 41.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (photo_wall_id != null ? photo_wall_id.hashCode() : 0);
            result = result * 37 + (cnt != null ? cnt.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each non-null field adds ", name=value", and replace turns the leading ", " into the
        // class prefix. For example, room_id "r", photo_wall_id "" and cnt 2 give
        // "LikeRequest{room_id=r, photo_wall_id=, cnt=2}". An empty string is still printed
        // because only null is skipped.
        StringBuilder builder = new StringBuilder();
        if (room_id != null) builder.append(", room_id=").append(room_id);
        if (photo_wall_id != null) builder.append(", photo_wall_id=").append(photo_wall_id);
        if (cnt != null) builder.append(", cnt=").append(cnt);
        return builder.replace(0, 2, "LikeRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_LikeRequest extends ProtoAdapter<LikeRequest> {
        public ProtoAdapter_LikeRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, LikeRequest.class);
        }

        @Override
        public int encodedSize(LikeRequest value) {
            // Must agree with encode field for field, including the unknown bytes it appends; a
            // null field contributes 0.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
                + ProtoAdapter.STRING.encodedSizeWithTag(2, value.photo_wall_id)
                + ProtoAdapter.INT32.encodedSizeWithTag(3, value.cnt)
                + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LikeRequest value) throws IOException {
            // Writes tags 1, 2 and 3, then copies any retained unrecognized bytes unchanged, so a
            // decoded and re-encoded request keeps them.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.photo_wall_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.cnt);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LikeRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads tags until -1 marks the end of this message. If a tag appears twice, the later
            // value overwrites the earlier one in the Builder.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.photo_wall_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.cnt(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        // Unknown tags are skipped, but their bytes are collected and attached by
                        // endMessageAndGetUnknownFields below.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public LikeRequest redact(LikeRequest value) {
            Builder builder = value.newBuilder();
            // Only the unknown bytes are removed; all three known fields are copied through
            // unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<LikeRequest, Builder> {
        public String room_id;

        public String photo_wall_id;

        public Integer cnt;

        public Builder() {
            // Fields absent from decoded input therefore come out as "" and 0 rather than null.
            room_id = "";
            photo_wall_id = "";
            cnt = 0;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder photo_wall_id(String photo_wall_id) {
            this.photo_wall_id = photo_wall_id;
            return this;
        }

        public Builder cnt(Integer cnt) {
            this.cnt = cnt;
            return this;
        }

        @Override
        public LikeRequest build() {
            // Each call makes a new immutable request, so the Builder can be reused;
            // buildUnknownFields attaches any bytes added through addUnknownFields.
            return new LikeRequest(room_id, photo_wall_id, cnt, buildUnknownFields());
        }
    }
}
