/*
 * An immutable Wire protobuf message holding only a sequence id under tag 1, built through its
 * nested Builder and encoded and decoded by the private adapter. Unrecognised tags are kept as
 * unknown-field bytes so they survive a round trip, and the Parcelable CREATOR parcels through the
 * same ADAPTER.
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

public final class UserStateVersion extends AndroidMessage<UserStateVersion, UserStateVersion.Builder> {
    public static final ProtoAdapter<UserStateVersion> ADAPTER = new ProtoAdapter_UserStateVersion();
    public static final Parcelable.Creator<UserStateVersion> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    public static final Long DEFAULT_SEQ_ID = 0L;
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long seq_id;

    public UserStateVersion(Long seq_id) {
        this(seq_id, ByteString.EMPTY);
    }

    public UserStateVersion(Long seq_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.seq_id = seq_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.seq_id = this.seq_id;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof UserStateVersion)) {
            return false;
        } else {
            UserStateVersion o = (UserStateVersion)other;
            // Two versions are equal only when both the unknown-field bytes and seq_id match; two
            // null seq_ids count as equal.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.seq_id, o.seq_id);
        }
    }

    @Override
    public int hashCode() {
        // Hash is cached in the inherited hashCode field, with 0 meaning not yet computed; it is
        // the unknown-field hash times 37 plus the seq_id hash, or plus 0 when seq_id is null.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.seq_id != null ? this.seq_id.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.seq_id != null) {
            builder.append(", seq_id=").append(this.seq_id);
        }

        // The leading ", " is swapped for the class prefix; with seq_id null this gives
        // "UserStateVersion{}".
        return builder.replace(0, 2, "UserStateVersion{").append('}').toString();
    }

    private static final class ProtoAdapter_UserStateVersion extends ProtoAdapter<UserStateVersion> {
        public ProtoAdapter_UserStateVersion() {
            super(FieldEncoding.LENGTH_DELIMITED, UserStateVersion.class);
        }

        @Override
        public int encodedSize(UserStateVersion value) {
            // Must match encode: the tag-1 field size, which is 0 when seq_id is null, plus the
            // unknown-field byte count.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserStateVersion value) throws IOException {
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserStateVersion decode(ProtoReader reader) throws IOException {
            long token;
            Builder builder;
            int tag;
            // The Builder starts seq_id at 0, so input without tag 1 decodes to seq_id 0 rather
            // than null.
            builder = new Builder();
            token = reader.beginMessage();

            while((tag = reader.nextTag()) != -1) {
                switch(tag) {
                    case 1:
                        builder.seq_id(ProtoAdapter.INT64.decode(reader));
                        break;
                    default:
                        // Tags other than 1 are buffered by the reader and collected below as
                        // unknown fields.
                        reader.readUnknownField(tag);
                }
            }

            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public UserStateVersion redact(UserStateVersion value) {
            // seq_id is kept as is; only the unknown fields are removed, since their contents
            // cannot be checked.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<UserStateVersion, Builder> {
        public Long seq_id;

        public Builder() {
            this.seq_id = UserStateVersion.DEFAULT_SEQ_ID;
        }

        public Builder seq_id(Long seq_id) {
            this.seq_id = seq_id;
            return this;
        }

        @Override
        public UserStateVersion build() {
            // Combines seq_id with whatever unknown fields were added before this call.
            return new UserStateVersion(this.seq_id, this.buildUnknownFields());
        }
    }
}
