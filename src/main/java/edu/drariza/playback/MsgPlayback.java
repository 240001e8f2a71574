/*
 * Carries one string, tag 1, as an immutable Wire protobuf message that also keeps unrecognised
 * wire fields as raw bytes. The nested adapter handles the byte form for protobuf streams and for
 * the Parcelable creator. Decoding goes through the Builder, whose string starts empty, so a
 * decoded message without tag 1 holds "" rather than null.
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

public final class MsgPlayback extends AndroidMessage<MsgPlayback, MsgPlayback.Builder> {
    /**
     * Must precede CREATOR, which reads it during static initialisation.
     */
    public static final ProtoAdapter<MsgPlayback> ADAPTER = new ProtoAdapter_MsgPlayback();
    public static final Parcelable.Creator<MsgPlayback> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_LINK = "";

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String link;

    /**
     * Starts with no unknown fields; a null link is stored as null.
     */
    public MsgPlayback(String link) {
        this(link, ByteString.EMPTY);
    }

    public MsgPlayback(String link, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.link = link;
    }

    public MsgPlayback.Builder newBuilder() {
        MsgPlayback.Builder builder = new MsgPlayback.Builder();
        builder.link = this.link;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof MsgPlayback)) {
            return false;
        } else {
            MsgPlayback o = (MsgPlayback)other;
            // True only when both the unknown bytes and link match.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.link, o.link) ? false : true;
        }
    }

    public int hashCode() {
        // Cached in the inherited field with 0 meaning not yet computed; the fields are final, so
        // the cached value stays valid.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.link != null ? this.link.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.link != null) {
            builder.append(", link=");
            builder.append(this.link);
        }
        // Removes the leading ", " of the entry: link "x" yields "MsgPlayback{link=x}", and a null
        // link yields "MsgPlayback{}".
        return builder.replace(0, 2, "MsgPlayback{").append('}').toString();
    }

    private static final class ProtoAdapter_MsgPlayback extends ProtoAdapter<MsgPlayback> {
        public ProtoAdapter_MsgPlayback() {
            super(FieldEncoding.LENGTH_DELIMITED, MsgPlayback.class);
        }

        public int encodedSize(MsgPlayback value) {
            // Must match encode field for field, plus the unknown bytes, or a length prefix
            // written from this size would be wrong.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.link) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MsgPlayback value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.link);
            writer.writeBytes(value.unknownFields());
        }

        public MsgPlayback decode(ProtoReader reader) throws IOException {
            MsgPlayback.Builder builder = new MsgPlayback.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag;
                // A repeated tag 1 overwrites, so the last string wins; other tags are buffered
                // and returned as unknown fields below.
                while((tag = reader.nextTag()) != -1) {
                    if (tag != 1) {
                        reader.readUnknownField(tag);
                    } else {
                        builder.link(ProtoAdapter.STRING.decode(reader));
                    }
                }

                // Returns on the first pass of the outer loop.
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }
        }

        /**
         * Keeps link and clears only the unknown fields.
         */
        public MsgPlayback redact(MsgPlayback value) {
            MsgPlayback.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MsgPlayback, MsgPlayback.Builder> {
        /**
         * Starts empty, so building without calling link() gives "" rather than null; calling
         * link(null) does store null.
         */
        public String link = "";

        public Builder() {
        }

        public MsgPlayback.Builder link(String link) {
            this.link = link;
            return this;
        }

        public MsgPlayback build() {
            return new MsgPlayback(this.link, super.buildUnknownFields());
        }
    }
}
