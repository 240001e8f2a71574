/*
 * Holds one optional boolean, protobuf field 1, and converts it to and from the protobuf wire
 * format with the Wire library. The nested ProtoAdapter does the byte work: decode fills a Builder
 * tag by tag and calls build, while encode and encodedSize read the final field. newBuilder goes
 * the other way so that a copy can be changed. Unknown fields read while decoding stay with the
 * instance and are written back after field 1, so they survive a decode and encode round trip.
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

public final class TeamRoundUserCompetitionInfo extends AndroidMessage<TeamRoundUserCompetitionInfo, TeamRoundUserCompetitionInfo.Builder> {
    private static final long serialVersionUID = 0;

    /**
     * ADAPTER must stay declared before CREATOR because static fields initialize in source order
     * and CREATOR is built from ADAPTER; swapping them would pass newCreator a null adapter.
     */
    public static final ProtoAdapter<TeamRoundUserCompetitionInfo> ADAPTER = new ProtoAdapter_TeamRoundUserCompetitionInfo();

    public static final Parcelable.Creator<TeamRoundUserCompetitionInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * This is only the Builder's starting value, and the constructors store null as given. A
     * message built directly with null is therefore unequal to one decoded without tag 1, which
     * comes out false.
     */
    public static final Boolean DEFAULT_ONLINE_WHEN_BEGIN = false;

    /**
     * 比赛开始时是否在线
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean online_when_begin;

    public TeamRoundUserCompetitionInfo(Boolean online_when_begin) {
        this(online_when_begin, ByteString.EMPTY);
    }

    public TeamRoundUserCompetitionInfo(Boolean online_when_begin, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.online_when_begin = online_when_begin;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.online_when_begin = online_when_begin;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TeamRoundUserCompetitionInfo)) return false;
        TeamRoundUserCompetitionInfo o = (TeamRoundUserCompetitionInfo) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(online_when_begin, o.online_when_begin);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means it has not been computed
        // yet. A result that is really 0 is simply recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (online_when_begin != null ? online_when_begin.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (online_when_begin != null) builder.append(", online_when_begin=").append(online_when_begin);
        // Each present field is prefixed with ", ", and replacing the first two characters swaps
        // that separator for the class name. With a null flag the buffer is empty, replace clamps
        // its end to 0, and the result is TeamRoundUserCompetitionInfo{}.
        return builder.replace(0, 2, "TeamRoundUserCompetitionInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TeamRoundUserCompetitionInfo, Builder> {
        public Boolean online_when_begin;

        public Builder() {
            online_when_begin = DEFAULT_ONLINE_WHEN_BEGIN;
        }

        /**
         * 比赛开始时是否在线
         */
        public Builder online_when_begin(Boolean online_when_begin) {
            this.online_when_begin = online_when_begin;
            return this;
        }

        @Override
        public TeamRoundUserCompetitionInfo build() {
            return new TeamRoundUserCompetitionInfo(online_when_begin, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TeamRoundUserCompetitionInfo extends ProtoAdapter<TeamRoundUserCompetitionInfo> {
        public ProtoAdapter_TeamRoundUserCompetitionInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, TeamRoundUserCompetitionInfo.class);
        }

        @Override
        public int encodedSize(TeamRoundUserCompetitionInfo value) {
            // A null flag adds 0 bytes. A set flag costs 2: one byte for the key of tag 1 and one
            // for the boolean varint. So true with no unknown fields gives 2.
            return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.online_when_begin)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TeamRoundUserCompetitionInfo value) throws IOException {
            ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.online_when_begin);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TeamRoundUserCompetitionInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.online_when_begin(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // The reader buffers skipped fields and returns them from
                        // endMessageAndGetUnknownFields, which is why the token from beginMessage
                        // is passed there.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public TeamRoundUserCompetitionInfo redact(TeamRoundUserCompetitionInfo value) {
            Builder builder = value.newBuilder();
            // The flag is kept; only the unknown fields are dropped.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
