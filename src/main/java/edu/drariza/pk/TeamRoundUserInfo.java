/*
 * Pairs a user's basic info (field 1) with that user's TeamRoundUserCompetitionInfo (field 2) as
 * one Wire protobuf message. Both fields are nested messages, so the nested ProtoAdapter hands
 * each one to that type's own ADAPTER for size, encoding, decoding and redaction. Around those
 * calls it adds only the tag numbers and unknown-field handling. Instances are immutable, and
 * changes go through newBuilder, which copies both references and the unknown fields, followed by
 * build. Neither the constructors nor the Builder check either field, so both may be null.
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

import edu.drariza.common.UserBasicInfo;

import java.io.IOException;

import okio.ByteString;

public final class TeamRoundUserInfo extends AndroidMessage<TeamRoundUserInfo, TeamRoundUserInfo.Builder> {
    private static final long serialVersionUID = 0;

    /**
     * ADAPTER has to be initialized before CREATOR and before any instance is constructed, because
     * CREATOR and the constructor both read it.
     */
    public static final ProtoAdapter<TeamRoundUserInfo> ADAPTER = new ProtoAdapter_TeamRoundUserInfo();

    public static final Parcelable.Creator<TeamRoundUserInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    @WireField(tag = 1, adapter = "edu.drariza.common.UserBasicInfo#ADAPTER")
    public final UserBasicInfo user_basic_info;

    @WireField(tag = 2, adapter = "edu.drariza.pk.TeamRoundUserCompetitionInfo#ADAPTER")
    public final TeamRoundUserCompetitionInfo user_competition_info;

    public TeamRoundUserInfo(UserBasicInfo user_basic_info, TeamRoundUserCompetitionInfo user_competition_info) {
        this(user_basic_info, user_competition_info, ByteString.EMPTY);
    }

    /**
     * Neither argument is checked. A null value means the field is absent when encoded, because
     * its size and encoding contribute nothing.
     */
    public TeamRoundUserInfo(UserBasicInfo user_basic_info, TeamRoundUserCompetitionInfo user_competition_info, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_basic_info = user_basic_info;
        this.user_competition_info = user_competition_info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_basic_info = user_basic_info;
        builder.user_competition_info = user_competition_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TeamRoundUserInfo)) return false;
        TeamRoundUserInfo o = (TeamRoundUserInfo) other;
        // Unknown fields take part in equality. Two messages with the same user data but different
        // unrecognized bytes from the wire compare unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(user_basic_info, o.user_basic_info)
                && Internal.equals(user_competition_info, o.user_competition_info);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Fields fold in tag order with multiplier 37, and a null field counts as 0. With
            // unknown-field hash h and only field 2 set to x, the result is
            // (h*37+0)*37+x.hashCode().
            result = result * 37 + (user_basic_info != null ? user_basic_info.hashCode() : 0);
            result = result * 37 + (user_competition_info != null ? user_competition_info.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (user_basic_info != null) builder.append(", user_basic_info=").append(user_basic_info);
        if (user_competition_info != null) builder.append(", user_competition_info=").append(user_competition_info);
        return builder.replace(0, 2, "TeamRoundUserInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TeamRoundUserInfo, Builder> {
        public UserBasicInfo user_basic_info;

        public TeamRoundUserCompetitionInfo user_competition_info;

        /**
         * No defaults are assigned, so both fields start null, unlike the boolean in
         * TeamRoundUserCompetitionInfo, which starts false.
         */
        public Builder() {
        }

        public Builder user_basic_info(UserBasicInfo user_basic_info) {
            this.user_basic_info = user_basic_info;
            return this;
        }

        public Builder user_competition_info(TeamRoundUserCompetitionInfo user_competition_info) {
            this.user_competition_info = user_competition_info;
            return this;
        }

        @Override
        public TeamRoundUserInfo build() {
            return new TeamRoundUserInfo(user_basic_info, user_competition_info, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TeamRoundUserInfo extends ProtoAdapter<TeamRoundUserInfo> {
        public ProtoAdapter_TeamRoundUserInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, TeamRoundUserInfo.class);
        }

        @Override
        public int encodedSize(TeamRoundUserInfo value) {
            // Both nested adapters use LENGTH_DELIMITED encoding, so each present field costs its
            // key, a length prefix and the nested bytes. A null field adds 0.
            return UserBasicInfo.ADAPTER.encodedSizeWithTag(1, value.user_basic_info)
                    + TeamRoundUserCompetitionInfo.ADAPTER.encodedSizeWithTag(2, value.user_competition_info)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TeamRoundUserInfo value) throws IOException {
            UserBasicInfo.ADAPTER.encodeWithTag(writer, 1, value.user_basic_info);
            // Fields are written in tag order, and the unknown fields are appended last. This
            // matches the sum computed in encodedSize.
            TeamRoundUserCompetitionInfo.ADAPTER.encodeWithTag(writer, 2, value.user_competition_info);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TeamRoundUserInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.user_basic_info(UserBasicInfo.ADAPTER.decode(reader)); break;
                    // If a tag appears more than once, the builder setter overwrites the value, so
                    // the last occurrence wins.
                    case 2: builder.user_competition_info(TeamRoundUserCompetitionInfo.ADAPTER.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public TeamRoundUserInfo redact(TeamRoundUserInfo value) {
            Builder builder = value.newBuilder();
            // Each nested message is redacted through its own adapter, so redaction reaches inside
            // it. Null fields are skipped and stay null, because redact is never called with null
            // here.
            if (builder.user_basic_info != null) builder.user_basic_info = UserBasicInfo.ADAPTER.redact(builder.user_basic_info);
            if (builder.user_competition_info != null) builder.user_competition_info = TeamRoundUserCompetitionInfo.ADAPTER.redact(builder.user_competition_info);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
