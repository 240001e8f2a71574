/*
 * Describes a keyed block with a start and an end time as an immutable Wire protobuf message. It
 * has a string under tag 1, two 64-bit integers under tags 2 and 3, and unrecognised wire fields
 * kept as raw bytes. The nested adapter handles encoding, decoding and Parcelable transport.
 * Decoding fills a Builder that starts from an empty key and zero times, so absent fields come out
 * as those defaults. Nothing ties the two times together: an end_time below start_time is stored
 * and encoded as given.
 */
package edu.drariza.playback;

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

public final class PlaybackMessageBlock extends AndroidMessage<PlaybackMessageBlock, PlaybackMessageBlock.Builder> {
    public static final ProtoAdapter<PlaybackMessageBlock> ADAPTER = new ProtoAdapter_PlaybackMessageBlock();
    public static final Parcelable.Creator<PlaybackMessageBlock> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_BLOCK_KEY = "";
    public static final Long DEFAULT_START_TIME = 0L;
    /**
     * Reuses the same 0L as the start time default.
     */
    public static final Long DEFAULT_END_TIME = PlaybackMessageBlock.DEFAULT_START_TIME;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String block_key;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            tag = 2
    )
    public final Long start_time;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            tag = 3
    )
    public final Long end_time;

    /**
     * Starts with no unknown fields; arguments are stored as given, nulls included.
     */
    public PlaybackMessageBlock(String block_key, Long start_time, Long end_time) {
        this(block_key, start_time, end_time, ByteString.EMPTY);
    }

    public PlaybackMessageBlock(String block_key, Long start_time, Long end_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.block_key = block_key;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    public PlaybackMessageBlock.Builder newBuilder() {
        PlaybackMessageBlock.Builder builder = new PlaybackMessageBlock.Builder();
        builder.block_key = this.block_key;
        builder.start_time = this.start_time;
        builder.end_time = this.end_time;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PlaybackMessageBlock)) {
            return false;
        } else {
            PlaybackMessageBlock o = (PlaybackMessageBlock)other;
            // Yields false once the unknown bytes or any of the three field pairs differ, and true
            // only when all four match.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.block_key, o.block_key) || !Internal.equals(this.start_time, o.start_time) || !Internal.equals(this.end_time, o.end_time) ? false : true;
        }
    }

    public int hashCode() {
        // Cached in the inherited field with 0 meaning not computed yet; a hash that really is 0
        // is simply recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Multiplying by 37 before adding each field's hash makes order matter, so swapping
            // start_time and end_time values changes the result; keep these fields the same as
            // those in equals.
            result = result * 37 + (this.block_key != null ? this.block_key.hashCode() : 0);
            result = result * 37 + (this.start_time != null ? this.start_time.hashCode() : 0);
            result = result * 37 + (this.end_time != null ? this.end_time.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.block_key != null) {
            builder.append(", block_key=");
            builder.append(this.block_key);
        }
        if (this.start_time != null) {
            builder.append(", start_time=");
            builder.append(this.start_time);
        }
        if (this.end_time != null) {
            builder.append(", end_time=");
            builder.append(this.end_time);
        }
        // Replaces the first entry's ", " with the prefix. For example, key "k" with times 10 and
        // 20 gives "PlaybackMessageBlock{block_key=k, start_time=10, end_time=20}", and all nulls
        // give "PlaybackMessageBlock{}".
        return builder.replace(0, 2, "PlaybackMessageBlock{").append('}').toString();
    }

    private static final class ProtoAdapter_PlaybackMessageBlock extends ProtoAdapter<PlaybackMessageBlock> {
        public ProtoAdapter_PlaybackMessageBlock() {
            super(FieldEncoding.LENGTH_DELIMITED, PlaybackMessageBlock.class);
        }

        public int encodedSize(PlaybackMessageBlock value) {
            // Must count the same tags and adapters as encode, plus the unknown bytes, so that a
            // length prefix written from it matches the body.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.block_key) + ProtoAdapter.INT64.encodedSizeWithTag(2, value.start_time) + ProtoAdapter.INT64.encodedSizeWithTag(3, value.end_time) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PlaybackMessageBlock value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.block_key);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.start_time);
            ProtoAdapter.INT64.encodeWithTag(writer, 3, value.end_time);
            // Unknown fields go out last and unchanged, so a decode-encode round trip keeps them.
            writer.writeBytes(value.unknownFields());
        }

        public PlaybackMessageBlock decode(ProtoReader reader) throws IOException {
            PlaybackMessageBlock.Builder builder = new PlaybackMessageBlock.Builder();
            // The token must be passed back to endMessageAndGetUnknownFields to close this
            // message.
            long token = reader.beginMessage();

            while(true) {
                int tag;
                // Each tag overwrites its builder field, so if a tag repeats, the last value is
                // kept.
                while((tag = reader.nextTag()) != -1) {
                    switch(tag) {
                        case 1:
                            builder.block_key(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.start_time(ProtoAdapter.INT64.decode(reader));
                            break;
                        case 3:
                            builder.end_time(ProtoAdapter.INT64.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are buffered rather than dropped and come back
                            // from the end-of-message call.
                            reader.readUnknownField(tag);
                    }
                }

                // Returns on the first pass, so the outer loop never repeats.
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }
        }

        /**
         * Keeps key and both times and clears only the unknown fields.
         */
        public PlaybackMessageBlock redact(PlaybackMessageBlock value) {
            PlaybackMessageBlock.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The defaults here are what a decode gets for missing tags, namely an empty key and 0 for
     * both times.
     */
    public static final class Builder extends Message.Builder<PlaybackMessageBlock, PlaybackMessageBlock.Builder> {
        public String block_key = "";
        public Long start_time;
        public Long end_time;

        public Builder() {
            this.start_time = PlaybackMessageBlock.DEFAULT_START_TIME;
            this.end_time = PlaybackMessageBlock.DEFAULT_END_TIME;
        }

        public PlaybackMessageBlock.Builder block_key(String block_key) {
            this.block_key = block_key;
            return this;
        }

        public PlaybackMessageBlock.Builder start_time(Long start_time) {
            this.start_time = start_time;
            return this;
        }

        public PlaybackMessageBlock.Builder end_time(Long end_time) {
            this.end_time = end_time;
            return this;
        }

        public PlaybackMessageBlock build() {
            // A null passed to a setter stays null in the built message.
            return new PlaybackMessageBlock(this.block_key, this.start_time, this.end_time, super.buildUnknownFields());
        }
    }
}
