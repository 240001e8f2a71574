/*
 * Carries a team's id, name and list of group statistics as a Wire protobuf message using fields 1
 * to 3. Decoding starts from a Builder whose strings hold the defaults and whose list is an empty
 * mutable list. It appends one GroupStatistics per tag-3 record and then builds an immutable
 * message. Encoding writes the fields in tag order, then the unknown fields. newBuilder hands out
 * mutable copies, so an edit never touches the original, and equals, hashCode and toString use the
 * list without null checks because the constructor always stores a copied list.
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
import java.util.List;

import okio.ByteString;

public final class TeamStatistics extends AndroidMessage<TeamStatistics, TeamStatistics.Builder> {
    private static final long serialVersionUID = 0;

    public static final ProtoAdapter<TeamStatistics> ADAPTER = new ProtoAdapter_TeamStatistics();

    public static final Parcelable.Creator<TeamStatistics> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * These defaults apply only through the Builder. The constructors store team_id and team_name
     * exactly as given, including null.
     */
    public static final String DEFAULT_TEAM_ID = "";

    public static final String DEFAULT_TEAM_NAME = "";

    /**
     * 队伍ID
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String team_id;

    /**
     * 队伍名
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String team_name;

    /**
     * 小组统计数据集合
     */
    @WireField(tag = 3, adapter = "edu.drariza.pk.GroupStatistics#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GroupStatistics> group_statistics_list;

    public TeamStatistics(String team_id, String team_name, List<GroupStatistics> group_statistics_list) {
        this(team_id, team_name, group_statistics_list, ByteString.EMPTY);
    }

    public TeamStatistics(String team_id, String team_name, List<GroupStatistics> group_statistics_list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.team_id = team_id;
        this.team_name = team_name;
        // The list is copied into an immutable list, so later changes to the caller's or the
        // builder's list never reach the message. immutableCopyOf also rejects a null list.
        this.group_statistics_list = Internal.immutableCopyOf("group_statistics_list", group_statistics_list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.team_id = team_id;
        builder.team_name = team_name;
        // This gives the builder a mutable copy, so adding to or redacting the builder's list
        // leaves this message's immutable list unchanged.
        builder.group_statistics_list = Internal.copyOf(group_statistics_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TeamStatistics)) return false;
        TeamStatistics o = (TeamStatistics) other;
        // Lists compare element by element in order, so the same groups in a different order are
        // unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(team_id, o.team_id)
                && Internal.equals(team_name, o.team_name)
                && group_statistics_list.equals(o.group_statistics_list);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (team_id != null ? team_id.hashCode() : 0);
            result = result * 37 + (team_name != null ? team_name.hashCode() : 0);
            // The list is not null-checked. An empty list contributes its standard List hash of 1,
            // not 0.
            result = result * 37 + group_statistics_list.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (team_id != null) builder.append(", team_id=").append(team_id);
        if (team_name != null) builder.append(", team_name=").append(team_name);
        // An empty list is left out of the text, the same way a null string is.
        if (!group_statistics_list.isEmpty()) builder.append(", group_statistics_list=").append(group_statistics_list);
        return builder.replace(0, 2, "TeamStatistics{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TeamStatistics, Builder> {
        public String team_id;

        public String team_name;

        public List<GroupStatistics> group_statistics_list;

        public Builder() {
            team_id = DEFAULT_TEAM_ID;
            team_name = DEFAULT_TEAM_NAME;
            // Starting with an empty mutable list lets decode append each element with add instead
            // of rebuilding the list through the setter.
            group_statistics_list = Internal.newMutableList();
        }

        /**
         * 队伍ID
         */
        public Builder team_id(String team_id) {
            this.team_id = team_id;
            return this;
        }

        /**
         * 队伍名
         */
        public Builder team_name(String team_name) {
            this.team_name = team_name;
            return this;
        }

        /**
         * 小组统计数据集合
         */
        public Builder group_statistics_list(List<GroupStatistics> group_statistics_list) {
            // Elements are checked for null, but the list itself is kept by reference. The builder
            // shares the caller's list until build copies it.
            Internal.checkElementsNotNull(group_statistics_list);
            this.group_statistics_list = group_statistics_list;
            return this;
        }

        @Override
        public TeamStatistics build() {
            return new TeamStatistics(team_id, team_name, group_statistics_list, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TeamStatistics extends ProtoAdapter<TeamStatistics> {
        public ProtoAdapter_TeamStatistics() {
            super(FieldEncoding.LENGTH_DELIMITED, TeamStatistics.class);
        }

        @Override
        public int encodedSize(TeamStatistics value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.team_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.team_name)
                    + GroupStatistics.ADAPTER.asRepeated().encodedSizeWithTag(3, value.group_statistics_list)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TeamStatistics value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.team_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.team_name);
            GroupStatistics.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.group_statistics_list);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TeamStatistics decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.team_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.team_name(ProtoAdapter.STRING.decode(reader)); break;
                    // Each tag-3 record becomes one element, appended in arrival order, so the
                    // list order matches the wire order.
                    case 3: builder.group_statistics_list.add(GroupStatistics.ADAPTER.decode(reader)); break;
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public TeamStatistics redact(TeamStatistics value) {
            Builder builder = value.newBuilder();
            // Each GroupStatistics is redacted in place inside the builder's list. That list is
            // the copy made by newBuilder, so the original message keeps its unredacted elements.
            Internal.redactElements(builder.group_statistics_list, GroupStatistics.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
