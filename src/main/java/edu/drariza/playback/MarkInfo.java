/*
 * Holds one mark as an immutable Wire protobuf message. It has two strings under tags 1 and 2, two
 * 64-bit integers under tags 3 and 4, and any unrecognised wire fields kept as raw bytes. The
 * nested adapter turns instances into bytes and back, and the Parcelable creator uses the same
 * adapter. Decoding fills a Builder that starts from empty strings and zero times, so a field
 * missing from the input comes out as that default. Only the constructors can leave fields null.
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

public final class MarkInfo extends AndroidMessage<MarkInfo, MarkInfo.Builder> {
    /**
     * Declared before CREATOR because newCreator reads it during static initialisation; swapping
     * the two would hand the creator a null adapter.
     */
    public static final ProtoAdapter<MarkInfo> ADAPTER = new ProtoAdapter_MarkInfo();
    public static final Parcelable.Creator<MarkInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_MARK_ID = "";
    public static final String DEFAULT_IMG_URL = "";
    public static final Long DEFAULT_MARK_TIME = 0L;
    /**
     * Reuses the same 0L as the mark time default, and the Builder copies both into every new
     * builder.
     */
    public static final Long DEFAULT_PLAYBACK_RELATIVE_TIME = MarkInfo.DEFAULT_MARK_TIME;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String mark_id;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String img_url;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            tag = 3
    )
    public final Long mark_time;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            tag = 4
    )
    public final Long playback_relative_time;

    /**
     * Starts with no unknown fields; arguments are stored as given, nulls included, with no
     * fallback to the defaults above.
     */
    public MarkInfo(String mark_id, String img_url, Long mark_time, Long playback_relative_time) {
        this(mark_id, img_url, mark_time, playback_relative_time, ByteString.EMPTY);
    }

    public MarkInfo(String mark_id, String img_url, Long mark_time, Long playback_relative_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.mark_id = mark_id;
        this.img_url = img_url;
        this.mark_time = mark_time;
        this.playback_relative_time = playback_relative_time;
    }

    public MarkInfo.Builder newBuilder() {
        MarkInfo.Builder builder = new MarkInfo.Builder();
        builder.mark_id = this.mark_id;
        builder.img_url = this.img_url;
        builder.mark_time = this.mark_time;
        builder.playback_relative_time = this.playback_relative_time;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof MarkInfo)) {
            return false;
        } else {
            MarkInfo o = (MarkInfo)other;
            // Yields false as soon as the unknown bytes or any of the four field pairs differ, and
            // true only when all five match.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.mark_id, o.mark_id) || !Internal.equals(this.img_url, o.img_url) || !Internal.equals(this.mark_time, o.mark_time) || !Internal.equals(this.playback_relative_time, o.playback_relative_time) ? false : true;
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose hash really is 0 is simply recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0,
            // so field order changes the result; keep these fields the same as those in equals.
            result = result * 37 + (this.mark_id != null ? this.mark_id.hashCode() : 0);
            result = result * 37 + (this.img_url != null ? this.img_url.hashCode() : 0);
            result = result * 37 + (this.mark_time != null ? this.mark_time.hashCode() : 0);
            result = result * 37 + (this.playback_relative_time != null ? this.playback_relative_time.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.mark_id != null) {
            builder.append(", mark_id=");
            builder.append(this.mark_id);
        }
        if (this.img_url != null) {
            builder.append(", img_url=");
            builder.append(this.img_url);
        }
        if (this.mark_time != null) {
            builder.append(", mark_time=");
            builder.append(this.mark_time);
        }
        if (this.playback_relative_time != null) {
            builder.append(", playback_relative_time=");
            builder.append(this.playback_relative_time);
        }
        // Each present field was appended with a leading ", "; replacing the first two characters
        // turns that separator into the prefix. For example, mark_id "a" and mark_time 5 give ",
        // mark_id=a, mark_time=5" and then "MarkInfo{mark_id=a, mark_time=5}". All nulls give
        // "MarkInfo{}".
        return builder.replace(0, 2, "MarkInfo{").append('}').toString();
    }

    private static final class ProtoAdapter_MarkInfo extends ProtoAdapter<MarkInfo> {
        public ProtoAdapter_MarkInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, MarkInfo.class);
        }

        /**
         * Must count the same tags and adapters as encode, plus the unknown bytes, or a length
         * prefix written from this size would not match the bytes that follow.
         */
        public int encodedSize(MarkInfo value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.mark_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.img_url) + ProtoAdapter.INT64.encodedSizeWithTag(3, value.mark_time) + ProtoAdapter.INT64.encodedSizeWithTag(4, value.playback_relative_time) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MarkInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.mark_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.img_url);
            ProtoAdapter.INT64.encodeWithTag(writer, 3, value.mark_time);
            ProtoAdapter.INT64.encodeWithTag(writer, 4, value.playback_relative_time);
            // Unknown fields kept from decoding are written back after the known ones, so a round
            // trip keeps data this class does not model.
            writer.writeBytes(value.unknownFields());
        }

        public MarkInfo decode(ProtoReader reader) throws IOException {
            MarkInfo.Builder builder = new MarkInfo.Builder();
            // The token marks where this message began and is handed back once the tags run out.
            long token = reader.beginMessage();

            // Runs only once: the inner loop drains every tag and the method then returns.
            while(true) {
                int tag;
                while((tag = reader.nextTag()) != -1) {
                    switch(tag) {
                        case 1:
                            // A repeated tag overwrites the builder field, so the last occurrence
                            // wins.
                            builder.mark_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.img_url(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.mark_time(ProtoAdapter.INT64.decode(reader));
                            break;
                        case 4:
                            builder.playback_relative_time(ProtoAdapter.INT64.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are buffered by the reader and come back from the
                            // end-of-message call.
                            reader.readUnknownField(tag);
                    }
                }

                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }
        }

        /**
         * Keeps all four declared fields and discards only the unknown fields.
         */
        public MarkInfo redact(MarkInfo value) {
            MarkInfo.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MarkInfo, MarkInfo.Builder> {
        public String mark_id = "";
        public String img_url = "";
        public Long mark_time;
        public Long playback_relative_time;

        public Builder() {
            this.mark_time = MarkInfo.DEFAULT_MARK_TIME;
            this.playback_relative_time = MarkInfo.DEFAULT_PLAYBACK_RELATIVE_TIME;
        }

        public MarkInfo.Builder mark_id(String mark_id) {
            this.mark_id = mark_id;
            return this;
        }

        public MarkInfo.Builder img_url(String img_url) {
            this.img_url = img_url;
            return this;
        }

        public MarkInfo.Builder mark_time(Long mark_time) {
            this.mark_time = mark_time;
            return this;
        }

        public MarkInfo.Builder playback_relative_time(Long playback_relative_time) {
            this.playback_relative_time = playback_relative_time;
            return this;
        }

        /**
         * A field set to null through a setter stays null in the built message.
         */
        public MarkInfo build() {
            return new MarkInfo(this.mark_id, this.img_url, this.mark_time, this.playback_relative_time, super.buildUnknownFields());
        }
    }
}
