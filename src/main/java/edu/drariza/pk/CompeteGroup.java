/*
 * Immutable protobuf message, built on the Wire library, that holds one team's standing in a
 * competition: identifiers, a group type, round score, game points, win count, elapsed
 * milliseconds and a frozen flag. Instances come from the constructors, from Builder.build, or
 * from ADAPTER.decode, which fills a Builder tag by tag and then builds it; newBuilder copies an
 * instance back into a Builder so that a changed copy can be built. The nested adapter writes the
 * fields in tag order 1 to 8 and then any retained unknown bytes, and encodedSize must add up
 * exactly the same parts. Equality and hashing include the unknown bytes, so a message carrying
 * unrecognised fields never equals one without them.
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

public final class CompeteGroup extends AndroidMessage<CompeteGroup, CompeteGroup.Builder> {
    /**
     * One shared codec for this type. The constructor hands it to the superclass, and CREATOR
     * reads it during class initialisation, so it has to be declared first among these statics.
     */
    public static final ProtoAdapter<CompeteGroup> ADAPTER = new ProtoAdapter_CompeteGroup();

    /**
     * Rebuilds instances from a Parcel by decoding with ADAPTER. Because the static fields are
     * initialised in order, moving this above ADAPTER would make it capture null.
     */
    public static final Parcelable.Creator<CompeteGroup> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These values match what the Builder starts with, so a decoded message that lacks a tag
     * reports them rather than null.
     */
    public static final String DEFAULT_GROUP_ID = "";

    public static final String DEFAULT_GROUP_NAME = "";

    public static final PKGroupType DEFAULT_GROUP_TYPE = PKGroupType.PKGroupTypeUnknown;

    public static final Integer DEFAULT_ROUND_SCORE = 0;

    public static final Integer DEFAULT_GAME_POINT = 0;

    public static final Integer DEFAULT_WIN_CNT = 0;

    public static final Long DEFAULT_TIME_COST_MS = 0L;

    public static final Boolean DEFAULT_IS_FREEZE = false;

    /**
     * id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String group_id;

    /**
     * 团队名称
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String group_name;

    /**
     * 团队类型
     */
    @WireField(
            tag = 3,
            adapter = "edu.drariza.pk.PKGroupType#ADAPTER"
    )
    public final PKGroupType group_type;

    /**
     * 本轮分数
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer round_score;

    /**
     * 游戏积分
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer game_point;

    /**
     * 获胜次数
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer win_cnt;

    /**
     * 花费时间（毫秒）
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long time_cost_ms;

    /**
     * 队伍是否被冻结
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_freeze;

    /**
     * Stores no unknown fields. Arguments are kept exactly as given, null included, whereas a
     * Builder starts from non-null defaults.
     */
    public CompeteGroup(String group_id, String group_name, PKGroupType group_type,
                        Integer round_score, Integer game_point, Integer win_cnt, Long time_cost_ms,
                        Boolean is_freeze) {
        this(group_id, group_name, group_type, round_score, game_point, win_cnt, time_cost_ms, is_freeze, ByteString.EMPTY);
    }

    public CompeteGroup(String group_id, String group_name, PKGroupType group_type,
                        Integer round_score, Integer game_point, Integer win_cnt, Long time_cost_ms,
                        Boolean is_freeze, ByteString unknownFields) {
        // The superclass keeps the adapter and the unknown-field bytes, which unknownFields(),
        // encoding and equality read later.
        super(ADAPTER, unknownFields);
        this.group_id = group_id;
        this.group_name = group_name;
        this.group_type = group_type;
        this.round_score = round_score;
        this.game_point = game_point;
        this.win_cnt = win_cnt;
        this.time_cost_ms = time_cost_ms;
        this.is_freeze = is_freeze;
    }

    /**
     * Copies every field and the unknown bytes, so calling build() on an untouched copy yields an
     * instance equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.group_id = group_id;
        builder.group_name = group_name;
        builder.group_type = group_type;
        builder.round_score = round_score;
        builder.game_point = game_point;
        builder.win_cnt = win_cnt;
        builder.time_cost_ms = time_cost_ms;
        builder.is_freeze = is_freeze;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CompeteGroup)) return false;
        CompeteGroup o = (CompeteGroup) other;
        // Unknown bytes are compared first. Internal.equals treats two nulls as equal, so a field
        // that is null on both sides does not break equality.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(group_id, o.group_id)
                && Internal.equals(group_name, o.group_name)
                && Internal.equals(group_type, o.group_type)
                && Internal.equals(round_score, o.round_score)
                && Internal.equals(game_point, o.game_point)
                && Internal.equals(win_cnt, o.win_cnt)
                && Internal.equals(time_cost_ms, o.time_cost_ms)
                && Internal.equals(is_freeze, o.is_freeze);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, and zero means not yet computed. A
        // message whose hash works out to 0 is therefore recomputed on every call. Each step
        // multiplies by 37 and adds the next field's hash, counting null as 0, and int overflow
        // simply wraps.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
            result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
            result = result * 37 + (group_type != null ? group_type.hashCode() : 0);
            result = result * 37 + (round_score != null ? round_score.hashCode() : 0);
            result = result * 37 + (game_point != null ? game_point.hashCode() : 0);
            result = result * 37 + (win_cnt != null ? win_cnt.hashCode() : 0);
            result = result * 37 + (time_cost_ms != null ? time_cost_ms.hashCode() : 0);
            result = result * 37 + (is_freeze != null ? is_freeze.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (group_id != null) builder.append(", group_id=").append(group_id);
        if (group_name != null) builder.append(", group_name=").append(group_name);
        if (group_type != null) builder.append(", group_type=").append(group_type);
        if (round_score != null) builder.append(", round_score=").append(round_score);
        if (game_point != null) builder.append(", game_point=").append(game_point);
        if (win_cnt != null) builder.append(", win_cnt=").append(win_cnt);
        if (time_cost_ms != null) builder.append(", time_cost_ms=").append(time_cost_ms);
        if (is_freeze != null) builder.append(", is_freeze=").append(is_freeze);
        // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first separator
        // for the prefix. With only group_id "a" set, the result is "CompeteGroup{group_id=a}". If
        // every field is null the buffer is empty, replace clamps its end to length 0, and the
        // result is "CompeteGroup{}".
        return builder.replace(0, 2, "CompeteGroup{").append('}').toString();
    }

    private static final class ProtoAdapter_CompeteGroup extends ProtoAdapter<CompeteGroup> {
        public ProtoAdapter_CompeteGroup() {
            // Length-delimited encoding means that when this message is nested inside another, it
            // is written behind a length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, CompeteGroup.class);
        }

        @Override
        public int encodedSize(CompeteGroup value) {
            // This sum must stay in step with encode. Each term covers the tag plus the value
            // bytes, and a null field adds 0. For example, round_score 5 under tag 4 costs one tag
            // byte and one varint byte, 2 in all; group_id "ab" costs tag, length and two bytes, 4
            // in all; a negative INT32 takes ten varint bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_name)
                    + PKGroupType.ADAPTER.encodedSizeWithTag(3, value.group_type)
                    + ProtoAdapter.INT32.encodedSizeWithTag(4, value.round_score)
                    + ProtoAdapter.INT32.encodedSizeWithTag(5, value.game_point)
                    + ProtoAdapter.INT32.encodedSizeWithTag(6, value.win_cnt)
                    + ProtoAdapter.INT64.encodedSizeWithTag(7, value.time_cost_ms)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.is_freeze)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CompeteGroup value) throws IOException {
            // encodeWithTag skips null values. The Builder's defaults are non-null, so a message
            // built through it writes all eight tags, even for zero or empty values, unless a
            // setter was given null.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_name);
            PKGroupType.ADAPTER.encodeWithTag(writer, 3, value.group_type);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.round_score);
            ProtoAdapter.INT32.encodeWithTag(writer, 5, value.game_point);
            ProtoAdapter.INT32.encodeWithTag(writer, 6, value.win_cnt);
            ProtoAdapter.INT64.encodeWithTag(writer, 7, value.time_cost_ms);
            ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.is_freeze);
            // Retained unknown bytes go last, already tagged, so fields this class does not know
            // survive a decode followed by a re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CompeteGroup decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties beginMessage to endMessageAndGetUnknownFields, and nextTag returns -1
            // at the end of this message's own bytes.
            long token = reader.beginMessage();
            // Tags may arrive in any order or more than once. A repeated tag overwrites the
            // earlier value, and a tag that never appears leaves the Builder default in place.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: {
                        try {
                            // The enum adapter throws when fromValue has no constant for the
                            // number read. The raw number is then kept as a VARINT unknown field
                            // under tag 3, and group_type keeps its default.
                            builder.group_type(PKGroupType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 4: builder.round_score(ProtoAdapter.INT32.decode(reader)); break;
                    case 5: builder.game_point(ProtoAdapter.INT32.decode(reader)); break;
                    case 6: builder.win_cnt(ProtoAdapter.INT32.decode(reader)); break;
                    case 7: builder.time_cost_ms(ProtoAdapter.INT64.decode(reader)); break;
                    case 8: builder.is_freeze(ProtoAdapter.BOOL.decode(reader)); break;
                    // Unrecognised tags are consumed and buffered by the reader, then collected by
                    // endMessageAndGetUnknownFields.
                    default: reader.readUnknownField(tag); break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * No field here is marked redacted, so redaction only drops the unknown bytes and keeps
         * all eight values.
         */
        @Override
        public CompeteGroup redact(CompeteGroup value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields can be assigned directly or through the chained setters. build passes them straight
     * to the constructor without checking them, so null is accepted.
     */
    public static final class Builder extends Message.Builder<CompeteGroup, Builder> {
        public String group_id;

        public String group_name;

        public PKGroupType group_type;

        public Integer round_score;

        public Integer game_point;

        public Integer win_cnt;

        public Long time_cost_ms;

        public Boolean is_freeze;

        /**
         * Starts from proto defaults rather than null. This is why decoded messages report "", 0,
         * false and PKGroupTypeUnknown for absent tags.
         */
        public Builder() {
            group_id = "";
            group_name = "";
            group_type = PKGroupType.PKGroupTypeUnknown;
            round_score = 0;
            game_point = 0;
            win_cnt = 0;
            time_cost_ms = 0L;
            is_freeze = false;
        }

        /**
         * Each setter stores its argument as is, null included, and returns this for chaining.
         */
        public Builder group_id(String group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder group_name(String group_name) {
            this.group_name = group_name;
            return this;
        }

        public Builder group_type(PKGroupType group_type) {
            this.group_type = group_type;
            return this;
        }

        public Builder round_score(Integer round_score) {
            this.round_score = round_score;
            return this;
        }

        public Builder game_point(Integer game_point) {
            this.game_point = game_point;
            return this;
        }

        public Builder win_cnt(Integer win_cnt) {
            this.win_cnt = win_cnt;
            return this;
        }

        public Builder time_cost_ms(Long time_cost_ms) {
            this.time_cost_ms = time_cost_ms;
            return this;
        }

        public Builder is_freeze(Boolean is_freeze) {
            this.is_freeze = is_freeze;
            return this;
        }

        /**
         * Merges the unknown fields added through addUnknownField or addUnknownFields into one
         * ByteString for the full constructor.
         */
        @Override
        public CompeteGroup build() {
            return new CompeteGroup(group_id, group_name, group_type, round_score, game_point, win_cnt, time_cost_ms, is_freeze, super.buildUnknownFields());
        }
    }
}
