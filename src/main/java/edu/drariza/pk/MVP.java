/*
 * Defines an immutable Wire protobuf message with five fields: user_id, user_name, avatar_url, an
 * Integer likes and a Boolean liked. The nested adapter encodes the fields in tag order 1 to 5
 * followed by the preserved unknown bytes, and decodes by filling a Builder. The Builder starts
 * every field at its default ("", 0, false), so a decoded message never has null fields. CREATOR
 * routes Android Parcel handling through the same adapter. equals and hashCode cover the unknown
 * fields as well as the five known ones, and redact strips only the unknown fields.
 */
package edu.drariza.pk;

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

public final class MVP extends AndroidMessage<MVP, MVP.Builder> {
    /**
     * All serialization of this type, including Parcel support through CREATOR, goes through this
     * one adapter instance.
     */
    public static final ProtoAdapter<MVP> ADAPTER = new ProtoAdapter_MVP();

    public static final Parcelable.Creator<MVP> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_USER_ID = "";

    public static final String DEFAULT_USER_NAME = "";

    public static final String DEFAULT_AVATAR_URL = "";

    /**
     * Boxed defaults; the matching fields may still be null when a message is built through a
     * constructor.
     */
    public static final Integer DEFAULT_LIKES = 0;

    /**
     * Builder() applies this default, so a decoded message with no tag 5 reads liked as false
     * rather than null.
     */
    public static final Boolean DEFAULT_LIKED = false;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_name;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String avatar_url;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer likes;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean liked;

    public MVP(String user_id, String user_name, String avatar_url, Integer likes, Boolean liked) {
        this(user_id, user_name, avatar_url, likes, liked, ByteString.EMPTY);
    }

    /**
     * Stores the values without validation; null fields are skipped when the message is encoded.
     */
    public MVP(String user_id, String user_name, String avatar_url, Integer likes, Boolean liked,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_id = user_id;
        this.user_name = user_name;
        this.avatar_url = avatar_url;
        this.likes = likes;
        this.liked = liked;
    }

    @Override
    public Builder newBuilder() {
        // Unknown fields are copied too, so a message rebuilt from this builder without changes is
        // equal to this one.
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.user_name = user_name;
        builder.avatar_url = avatar_url;
        builder.likes = likes;
        builder.liked = liked;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MVP)) return false;
        MVP o = (MVP) other;
        // Unknown bytes take part in the comparison, so a message decoded from newer data can
        // differ from one built locally with the same five fields.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(user_id, o.user_id)
                && Internal.equals(user_name, o.user_name)
                && Internal.equals(avatar_url, o.avatar_url)
                && Internal.equals(likes, o.likes)
                && Internal.equals(liked, o.liked);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Each non-null field is folded in as result * 37 + hash. Boolean.TRUE hashes to 1231 and
        // FALSE to 1237, so liked alone changes the result. A computed hash of 0 is not cached and
        // is rebuilt on each call.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
            result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
            result = result * 37 + (likes != null ? likes.hashCode() : 0);
            result = result * 37 + (liked != null ? liked.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (user_id != null) builder.append(", user_id=").append(user_id);
        if (user_name != null) builder.append(", user_name=").append(user_name);
        if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
        if (likes != null) builder.append(", likes=").append(likes);
        if (liked != null) builder.append(", liked=").append(liked);
        // Each field adds ", name=value", and replace(0, 2) turns the first ", " into "MVP{". With
        // all fields null the output is "MVP{}".
        return builder.replace(0, 2, "MVP{").append('}').toString();
    }

    private static final class ProtoAdapter_MVP extends ProtoAdapter<MVP> {
        public ProtoAdapter_MVP() {
            super(FieldEncoding.LENGTH_DELIMITED, MVP.class);
        }

        @Override
        public int encodedSize(MVP value) {
            // Must equal the number of bytes encode writes. For example, user_id "abc" takes 5
            // bytes (key, length, 3 chars) and liked true takes 2 (key, one varint byte). Negative
            // likes values are sign-extended and cost 10 varint bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.avatar_url)
                    + ProtoAdapter.INT32.encodedSizeWithTag(4, value.likes)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.liked)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MVP value) throws IOException {
            // Writes fields in ascending tag order, then the unknown bytes, to match encodedSize.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.avatar_url);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.likes);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.liked);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MVP decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1 at the end of the message. When a tag repeats, the
            // later value replaces the earlier one in the builder.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        builder.user_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 2: {
                        builder.user_name(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 3: {
                        builder.avatar_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    case 4: {
                        builder.likes(ProtoAdapter.INT32.decode(reader));
                        break;
                    }
                    case 5: {
                        builder.liked(ProtoAdapter.BOOL.decode(reader));
                        break;
                    }
                    default: {
                        // Tags other than 1 to 5 are kept by the reader rather than thrown away,
                        // and then attached to the builder after the loop.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Must run after the loop; it ends the nested message started by beginMessage, using
            // the same token, and returns the unknown bytes gathered along the way.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public MVP redact(MVP value) {
            // Removes only the unknown fields; user_id, user_name, avatar_url, likes and liked are
            // all kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MVP, Builder> {
        public String user_id;

        public String user_name;

        public String avatar_url;

        public Integer likes;

        public Boolean liked;

        /**
         * These defaults are what decode relies on for absent tags, so changing them changes how
         * an empty message decodes.
         */
        public Builder() {
            user_id = DEFAULT_USER_ID;
            user_name = DEFAULT_USER_NAME;
            avatar_url = DEFAULT_AVATAR_URL;
            likes = DEFAULT_LIKES;
            liked = DEFAULT_LIKED;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder user_name(String user_name) {
            this.user_name = user_name;
            return this;
        }

        public Builder avatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
            return this;
        }

        public Builder likes(Integer likes) {
            this.likes = likes;
            return this;
        }

        public Builder liked(Boolean liked) {
            this.liked = liked;
            return this;
        }

        @Override
        public MVP build() {
            // Fields set to null through a setter stay null, since build() does not fall back to
            // the defaults.
            return new MVP(user_id, user_name, avatar_url, likes, liked, super.buildUnknownFields());
        }
    }
}
