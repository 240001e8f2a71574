/*
 * Holds one vote's statistics as an immutable Wire protobuf message with seven tagged fields (tags
 * 1 to 7): two strings, an int32 count, a repeated int32 list, a repeated list of nested
 * UserVoteItem messages and two int64 values. Callers fill a Builder and call build(), or call
 * newBuilder() to get an editable copy of an existing message. The private adapter computes the
 * byte size, encodes fields in tag order followed by any retained unknown bytes, decodes back
 * through a Builder, and redacts nested items. CREATOR reuses the same adapter so the message can
 * cross an Android Parcel.
 */
package edu.drariza.vote;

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

public final class VoteStatistic extends AndroidMessage<VoteStatistic, VoteStatistic.Builder> {
    /**
     * The constructor, CREATOR and the nested encoding all use this one adapter. Adapter strings
     * in this code, such as UserVoteItem#ADAPTER, refer to a public static field with exactly this
     * name.
     */
    public static final ProtoAdapter<VoteStatistic> ADAPTER = new ProtoAdapter_VoteStatistic();

    /**
     * Must stay below ADAPTER: static fields initialize in textual order, so swapping the two
     * would hand newCreator a null adapter.
     */
    public static final Parcelable.Creator<VoteStatistic> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants equal the Builder's starting values. The public constructors do not
     * apply them, so a message constructed directly may hold null scalars.
     */
    public static final String DEFAULT_VOTE_ID = "";

    public static final Integer DEFAULT_SUBMIT_CNT = 0;

    public static final String DEFAULT_RIGHT_PERCENT = "";

    public static final Long DEFAULT_BEGIN_TIME = 0L;

    public static final Long DEFAULT_END_TIME = 0L;

    /**
     * 投票id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String vote_id;

    /**
     * 提交数
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer submit_cnt;

    /**
     * 正确率
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String right_percent;

    /**
     * 选项统计
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REPEATED
    )
    public final List<Integer> option_cnt_list;

    /**
     * Each element is a nested message written with UserVoteItem's own adapter. redact also passes
     * every element through that adapter.
     */
    @WireField(
            tag = 5,
            adapter = "edu.drariza.vote.UserVoteItem#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<UserVoteItem> user_vote_item_list;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long begin_time;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long end_time;

    /**
     * Use this for messages with no unknown fields; the empty ByteString means encode appends no
     * extra bytes.
     */
    public VoteStatistic(String vote_id, Integer submit_cnt, String right_percent, List<Integer> option_cnt_list, List<UserVoteItem> user_vote_item_list, Long begin_time, Long end_time) {
        this(vote_id, submit_cnt, right_percent, option_cnt_list, user_vote_item_list, begin_time, end_time, ByteString.EMPTY);
    }

    public VoteStatistic(String vote_id, Integer submit_cnt, String right_percent, List<Integer> option_cnt_list, List<UserVoteItem> user_vote_item_list, Long begin_time, Long end_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.vote_id = vote_id;
        this.submit_cnt = submit_cnt;
        this.right_percent = right_percent;
        // Both lists are stored as immutable copies, so later edits to the caller's list,
        // including a Builder's, never reach this message. This also lets equals, hashCode and
        // toString use the lists without null checks.
        this.option_cnt_list = Internal.immutableCopyOf("option_cnt_list", option_cnt_list);
        this.user_vote_item_list = Internal.immutableCopyOf("user_vote_item_list", user_vote_item_list);
        this.begin_time = begin_time;
        this.end_time = end_time;
    }

    @Override
    public Builder newBuilder() {
        // The Builder gets mutable copies of both lists, so editing it leaves this message
        // unchanged. Unknown fields are carried over so that a rebuilt message still re-encodes
        // them.
        Builder builder = new Builder();
        builder.vote_id = vote_id;
        builder.submit_cnt = submit_cnt;
        builder.right_percent = right_percent;
        builder.option_cnt_list = Internal.copyOf(option_cnt_list);
        builder.user_vote_item_list = Internal.copyOf(user_vote_item_list);
        builder.begin_time = begin_time;
        builder.end_time = end_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof VoteStatistic)) return false;
        VoteStatistic o = (VoteStatistic) other;
        // Unknown fields count toward equality, so two messages with equal known values but
        // different unrecognized bytes compare unequal. Scalars go through Internal.equals because
        // they may be null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(vote_id, o.vote_id)
                && Internal.equals(submit_cnt, o.submit_cnt)
                && Internal.equals(right_percent, o.right_percent)
                && option_cnt_list.equals(o.option_cnt_list)
                && user_vote_item_list.equals(o.user_vote_item_list)
                && Internal.equals(begin_time, o.begin_time)
                && Internal.equals(end_time, o.end_time);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose real hash is 0 is therefore recomputed on every call. Each field folds in
        // as result * 37 + fieldHash, with null counting as 0; for example, a running 2 and a
        // field hash of 5 give 2 * 37 + 5 = 79.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (vote_id != null ? vote_id.hashCode() : 0);
            result = result * 37 + (submit_cnt != null ? submit_cnt.hashCode() : 0);
            result = result * 37 + (right_percent != null ? right_percent.hashCode() : 0);
            result = result * 37 + option_cnt_list.hashCode();
            result = result * 37 + user_vote_item_list.hashCode();
            result = result * 37 + (begin_time != null ? begin_time.hashCode() : 0);
            result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every present part starts with ", ", and the first two characters are then replaced by
        // the class name and a brace. For example, vote_id "a" and submit_cnt 3 give ", vote_id=a,
        // submit_cnt=3", which becomes "VoteStatistic{vote_id=a, submit_cnt=3}". Null scalars and
        // empty lists are omitted. With nothing present, the buffer is empty and the result is
        // "VoteStatistic{}".
        StringBuilder builder = new StringBuilder();
        if (vote_id != null) builder.append(", vote_id=").append(vote_id);
        if (submit_cnt != null) builder.append(", submit_cnt=").append(submit_cnt);
        if (right_percent != null) builder.append(", right_percent=").append(right_percent);
        if (!option_cnt_list.isEmpty()) builder.append(", option_cnt_list=").append(option_cnt_list);
        if (!user_vote_item_list.isEmpty()) builder.append(", user_vote_item_list=").append(user_vote_item_list);
        if (begin_time != null) builder.append(", begin_time=").append(begin_time);
        if (end_time != null) builder.append(", end_time=").append(end_time);
        return builder.replace(0, 2, "VoteStatistic{").append('}').toString();
    }

    private static final class ProtoAdapter_VoteStatistic extends ProtoAdapter<VoteStatistic> {
        public ProtoAdapter_VoteStatistic() {
            // Messages use length-delimited encoding, which lets this one be embedded as a field
            // of another message.
            super(FieldEncoding.LENGTH_DELIMITED, VoteStatistic.class);
        }

        @Override
        public int encodedSize(VoteStatistic value) {
            // Must match encode exactly: the same adapters and tags, plus the raw unknown bytes
            // that encode appends. A null scalar adds nothing.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.vote_id)
                + ProtoAdapter.INT32.encodedSizeWithTag(2, value.submit_cnt)
                + ProtoAdapter.STRING.encodedSizeWithTag(3, value.right_percent)
                + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(4, value.option_cnt_list)
                + UserVoteItem.ADAPTER.asRepeated().encodedSizeWithTag(5, value.user_vote_item_list)
                + ProtoAdapter.INT64.encodedSizeWithTag(6, value.begin_time)
                + ProtoAdapter.INT64.encodedSizeWithTag(7, value.end_time)
                + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, VoteStatistic value) throws IOException {
            // Fields are written in tag order 1 to 7, then the retained unknown bytes are appended
            // unchanged. This lets fields this code does not recognize survive a decode and
            // re-encode.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.vote_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.submit_cnt);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.right_percent);
            ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 4, value.option_cnt_list);
            UserVoteItem.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.user_vote_item_list);
            ProtoAdapter.INT64.encodeWithTag(writer, 6, value.begin_time);
            ProtoAdapter.INT64.encodeWithTag(writer, 7, value.end_time);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public VoteStatistic decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessageAndGetUnknownFields once
            // nextTag returns -1. That call also returns the bytes skipped by readUnknownField.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A scalar setter overwrites the earlier value, so if a tag repeats, its last
                    // occurrence wins.
                    case 1: builder.vote_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.submit_cnt(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.right_percent(ProtoAdapter.STRING.decode(reader)); break;
                    // A repeated tag appends one element per occurrence to the Builder's public
                    // list, in wire order; for example, tag 4 read with 3 and then 7 yields [3,
                    // 7].
                    case 4: builder.option_cnt_list.add(ProtoAdapter.INT32.decode(reader)); break;
                    case 5: builder.user_vote_item_list.add(UserVoteItem.ADAPTER.decode(reader)); break;
                    case 6: builder.begin_time(ProtoAdapter.INT64.decode(reader)); break;
                    case 7: builder.end_time(ProtoAdapter.INT64.decode(reader)); break;
                    default: {
                        // The unknown field is skipped here, but its bytes are kept and attached
                        // to the built message.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public VoteStatistic redact(VoteStatistic value) {
            Builder builder = value.newBuilder();
            // Only the nested UserVoteItem elements are redacted, in place in the Builder's copy.
            // Scalars and option counts stay as they are, and unknown fields are dropped.
            Internal.redactElements(builder.user_vote_item_list, UserVoteItem.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<VoteStatistic, Builder> {
        public String vote_id;

        public Integer submit_cnt;

        public String right_percent;

        public List<Integer> option_cnt_list;

        public List<UserVoteItem> user_vote_item_list;

        public Long begin_time;

        public Long end_time;

        public Builder() {
            // These match the DEFAULT_ constants, so any field missing from decoded input comes
            // out as an empty string, 0 or an empty list rather than null.
            vote_id = "";
            submit_cnt = 0;
            right_percent = "";
            option_cnt_list = Internal.newMutableList();
            user_vote_item_list = Internal.newMutableList();
            begin_time = 0L;
            end_time = 0L;
        }

        /**
         * 投票id
         */
        public Builder vote_id(String vote_id) {
            this.vote_id = vote_id;
            return this;
        }

        /**
         * 提交数
         */
        public Builder submit_cnt(Integer submit_cnt) {
            this.submit_cnt = submit_cnt;
            return this;
        }

        /**
         * 正确率
         */
        public Builder right_percent(String right_percent) {
            this.right_percent = right_percent;
            return this;
        }

        /**
         * 选项统计
         */
        public Builder option_cnt_list(List<Integer> option_cnt_list) {
            // Rejects lists that contain null elements. The list is kept by reference until
            // build() copies it, so changing it before build() still changes the result.
            Internal.checkElementsNotNull(option_cnt_list);
            this.option_cnt_list = option_cnt_list;
            return this;
        }

        public Builder user_vote_item_list(List<UserVoteItem> user_vote_item_list) {
            Internal.checkElementsNotNull(user_vote_item_list);
            this.user_vote_item_list = user_vote_item_list;
            return this;
        }

        public Builder begin_time(Long begin_time) {
            this.begin_time = begin_time;
            return this;
        }

        public Builder end_time(Long end_time) {
            this.end_time = end_time;
            return this;
        }

        @Override
        public VoteStatistic build() {
            // Each call makes a new immutable message from the current values, so one Builder can
            // produce several. buildUnknownFields supplies any bytes added through
            // addUnknownFields.
            return new VoteStatistic(vote_id, submit_cnt, right_percent, option_cnt_list, user_vote_item_list, begin_time, end_time, buildUnknownFields());
        }
    }
}
