/*
 * Holds an immutable protobuf message with two boolean flags, two nested StreamConfig messages and
 * two integer strategy values, plus any wire bytes it did not recognise. The private adapter class
 * turns the message into and out of the protobuf wire format, and decode assembles every instance
 * through the Builder. newBuilder copies an instance back into a Builder so it can be altered and
 * rebuilt. equals and hashCode cover every field and the unknown bytes, and CREATOR moves the
 * message across Android Parcels using the same adapter.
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

public final class DualStreamConfig extends AndroidMessage<DualStreamConfig, DualStreamConfig.Builder> {
    /**
     * ADAPTER must be initialised before CREATOR, which is built from it; static initialisers run
     * in textual order, so swapping these two lines would hand newCreator a null adapter.
     */
    public static final ProtoAdapter<DualStreamConfig> ADAPTER = new ProtoAdapter_DualStreamConfig();
    public static final Parcelable.Creator<DualStreamConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * These four defaults are assigned in the static block further down, not here; the Builder's
     * field initialisers repeat the same false and 0 literals rather than reading these constants.
     */
    public static final Boolean DEFAULT_ENABLE_PULL_FALLBACK;
    public static final Boolean DEFAULT_ENABLE_PUSH_DUAL_STREAM;
    public static final Integer DEFAULT_PULL_FALLBACK_STRATEGY;
    public static final Integer DEFAULT_PUSH_FALLBACK_STRATEGY;
    private static final long serialVersionUID = 0;
    /**
     * The tag numbers in these annotations must match the ones the adapter uses in encodedSize,
     * encode and decode; tags 3 and 4 both use StreamConfig's adapter, so only the tag tells the
     * big config from the small one on the wire.
     */
    @WireField(adapter = "edu.drariza.common.StreamConfig#ADAPTER", tag = 3)
    public final StreamConfig big_stream_config;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 2)
    public final Boolean enable_pull_fallback;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 1)
    public final Boolean enable_push_dual_stream;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 6)
    public final Integer pull_fallback_strategy;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 5)
    public final Integer push_fallback_strategy;
    @WireField(adapter = "edu.drariza.common.StreamConfig#ADAPTER", tag = 4)
    public final StreamConfig small_stream_config;

    /**
     * Convenience form for a message with no unknown fields; nulls pass straight through, because
     * only the Builder applies defaults.
     */
    public DualStreamConfig(Boolean enable_push_dual_stream, Boolean enable_pull_fallback, StreamConfig big_stream_config, StreamConfig small_stream_config, Integer push_fallback_strategy, Integer pull_fallback_strategy) {
        this(enable_push_dual_stream, enable_pull_fallback, big_stream_config, small_stream_config, push_fallback_strategy, pull_fallback_strategy, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given; byteString carries the fields decode did not recognise, so
     * re-encoding reproduces them.
     */
    public DualStreamConfig(Boolean enable_push_dual_stream, Boolean enable_pull_fallback, StreamConfig big_stream_config, StreamConfig small_stream_config, Integer push_fallback_strategy, Integer pull_fallback_strategy, ByteString byteString) {
        super(ADAPTER, byteString);
        this.enable_push_dual_stream = enable_push_dual_stream;
        this.enable_pull_fallback = enable_pull_fallback;
        this.big_stream_config = big_stream_config;
        this.small_stream_config = small_stream_config;
        this.push_fallback_strategy = push_fallback_strategy;
        this.pull_fallback_strategy = pull_fallback_strategy;
    }

    /**
     * Copies every field and the unknown bytes, so calling build() on an untouched builder yields
     * an equal message; the nested StreamConfig references are shared with this instance, not
     * copied.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.enable_push_dual_stream = this.enable_push_dual_stream;
        builder.enable_pull_fallback = this.enable_pull_fallback;
        builder.big_stream_config = this.big_stream_config;
        builder.small_stream_config = this.small_stream_config;
        builder.push_fallback_strategy = this.push_fallback_strategy;
        builder.pull_fallback_strategy = this.pull_fallback_strategy;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields take part in equality, so two messages with identical known fields but
     * different unrecognised bytes are unequal; Internal.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DualStreamConfig)) {
            return false;
        }
        DualStreamConfig dualStreamConfig = (DualStreamConfig) obj;
        if (unknownFields().equals(dualStreamConfig.unknownFields()) && Internal.equals(this.enable_push_dual_stream, dualStreamConfig.enable_push_dual_stream) && Internal.equals(this.enable_pull_fallback, dualStreamConfig.enable_pull_fallback) && Internal.equals(this.big_stream_config, dualStreamConfig.big_stream_config) && Internal.equals(this.small_stream_config, dualStreamConfig.small_stream_config) && Internal.equals(this.push_fallback_strategy, dualStreamConfig.push_fallback_strategy) && Internal.equals(this.pull_fallback_strategy, dualStreamConfig.pull_fallback_strategy)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the hashCode field inherited from Message, where 0 means not yet
        // computed; a hash that happens to come out as 0 is therefore recomputed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Fields are folded in declaration order with multiplier 37, h =
        // ((((((u*37+a)*37+b)*37+c)*37+d)*37+e)*37+f), where u is the unknown-bytes hash and each
        // null field contributes 0; equal messages give equal results because equals compares
        // exactly these seven parts.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.enable_push_dual_stream != null ? this.enable_push_dual_stream.hashCode() : 0)) * 37;
        Boolean pullFallback = this.enable_pull_fallback;
        int pullStrategyHash = 0;
        int hashCode2 = (hashCode + (pullFallback != null ? pullFallback.hashCode() : 0)) * 37;
        StreamConfig bigConfig = this.big_stream_config;
        int hashCode3 = (hashCode2 + (bigConfig != null ? bigConfig.hashCode() : 0)) * 37;
        StreamConfig smallConfig = this.small_stream_config;
        int hashCode4 = (hashCode3 + (smallConfig != null ? smallConfig.hashCode() : 0)) * 37;
        Integer pushStrategy = this.push_fallback_strategy;
        int hashCode5 = (hashCode4 + (pushStrategy != null ? pushStrategy.hashCode() : 0)) * 37;
        Integer pullStrategy = this.pull_fallback_strategy;
        if (pullStrategy != null) {
            pullStrategyHash = pullStrategy.hashCode();
        }
        int result = hashCode5 + pullStrategyHash;
        this.hashCode = result;
        return result;
    }

    /**
     * Appends a ", name=value" piece for each non-null field only, then swaps the first two
     * characters (the leading ", ") for the type name and an opening brace. With only
     * enable_push_dual_stream set to true, ", enable_push_dual_stream=true" becomes
     * "DualStreamConfig{enable_push_dual_stream=true}"; with nothing set, replace clamps its range
     * on the empty builder and the result is "DualStreamConfig{}".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.enable_push_dual_stream != null) {
            sb.append(", enable_push_dual_stream=");
            sb.append(this.enable_push_dual_stream);
        }
        if (this.enable_pull_fallback != null) {
            sb.append(", enable_pull_fallback=");
            sb.append(this.enable_pull_fallback);
        }
        if (this.big_stream_config != null) {
            sb.append(", big_stream_config=");
            sb.append(this.big_stream_config);
        }
        if (this.small_stream_config != null) {
            sb.append(", small_stream_config=");
            sb.append(this.small_stream_config);
        }
        if (this.push_fallback_strategy != null) {
            sb.append(", push_fallback_strategy=");
            sb.append(this.push_fallback_strategy);
        }
        if (this.pull_fallback_strategy != null) {
            sb.append(", pull_fallback_strategy=");
            sb.append(this.pull_fallback_strategy);
        }
        StringBuilder replace = sb.replace(0, 2, "DualStreamConfig{");
        replace.append('}');
        return replace.toString();
    }

    private static final class ProtoAdapter_DualStreamConfig extends ProtoAdapter<DualStreamConfig> {
        ProtoAdapter_DualStreamConfig() {
            // LENGTH_DELIMITED means that when this message is nested in another, it is written as
            // a length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, DualStreamConfig.class);
        }

        /**
         * Sums each field's tagged size plus the raw unknown bytes; encodedSizeWithTag gives 0 for
         * a null value, so unset fields cost nothing. This total must stay in step with encode,
         * because the length prefix written for a nested block depends on it.
         */
        public int encodedSize(DualStreamConfig dualStreamConfig) {
            return ProtoAdapter.BOOL.encodedSizeWithTag(1, dualStreamConfig.enable_push_dual_stream) + ProtoAdapter.BOOL.encodedSizeWithTag(2, dualStreamConfig.enable_pull_fallback) + StreamConfig.ADAPTER.encodedSizeWithTag(3, dualStreamConfig.big_stream_config) + StreamConfig.ADAPTER.encodedSizeWithTag(4, dualStreamConfig.small_stream_config) + ProtoAdapter.INT32.encodedSizeWithTag(5, dualStreamConfig.push_fallback_strategy) + ProtoAdapter.INT32.encodedSizeWithTag(6, dualStreamConfig.pull_fallback_strategy) + dualStreamConfig.unknownFields().size();
        }

        /**
         * Writes the fields in ascending tag order and then appends the unknown bytes verbatim;
         * encodeWithTag skips null values.
         */
        public void encode(ProtoWriter protoWriter, DualStreamConfig dualStreamConfig) throws IOException {
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 1, dualStreamConfig.enable_push_dual_stream);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 2, dualStreamConfig.enable_pull_fallback);
            StreamConfig.ADAPTER.encodeWithTag(protoWriter, 3, dualStreamConfig.big_stream_config);
            StreamConfig.ADAPTER.encodeWithTag(protoWriter, 4, dualStreamConfig.small_stream_config);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 5, dualStreamConfig.push_fallback_strategy);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 6, dualStreamConfig.pull_fallback_strategy);
            protoWriter.writeBytes(dualStreamConfig.unknownFields());
        }

        public DualStreamConfig decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token returned by beginMessage must be passed back to
            // endMessageAndGetUnknownFields to close this same message.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, which ends the loop.
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            // If a tag appears twice, the setter overwrites the earlier value, so
                            // a nested config read twice is replaced rather than merged.
                            builder.enable_push_dual_stream(ProtoAdapter.BOOL.decode(protoReader));
                            break;
                        case 2:
                            builder.enable_pull_fallback(ProtoAdapter.BOOL.decode(protoReader));
                            break;
                        case 3:
                            builder.big_stream_config(StreamConfig.ADAPTER.decode(protoReader));
                            break;
                        case 4:
                            builder.small_stream_config(StreamConfig.ADAPTER.decode(protoReader));
                            break;
                        case 5:
                            builder.push_fallback_strategy(ProtoAdapter.INT32.decode(protoReader));
                            break;
                        case 6:
                            builder.pull_fallback_strategy(ProtoAdapter.INT32.decode(protoReader));
                            break;
                        default:
                            // Unrecognised tags are buffered by the reader and come back as
                            // unknown fields when the message ends.
                            protoReader.readUnknownField(nextTag);
                            break;
                    }
                } else {
                    // The Builder starts with false and 0, so a flag or strategy missing from the
                    // input decodes to that default rather than null, while a missing nested
                    // config stays null.
                    builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                    return builder.build();
                }
            }
        }

        /**
         * Redaction recurses into each non-null nested config through StreamConfig's adapter and
         * drops the unknown bytes; the flags and strategy values are kept unchanged.
         */
        public DualStreamConfig redact(DualStreamConfig dualStreamConfig) {
            Builder newBuilder = dualStreamConfig.newBuilder();
            if (newBuilder.big_stream_config != null) {
                newBuilder.big_stream_config = StreamConfig.ADAPTER.redact(newBuilder.big_stream_config);
            }
            if (newBuilder.small_stream_config != null) {
                newBuilder.small_stream_config = StreamConfig.ADAPTER.redact(newBuilder.small_stream_config);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    static {
        // The literals are boxed once, so both flag defaults refer to the same Boolean and both
        // strategy defaults to the same Integer.
        Boolean defaultFlag = false;
        DEFAULT_ENABLE_PUSH_DUAL_STREAM = defaultFlag;
        DEFAULT_ENABLE_PULL_FALLBACK = defaultFlag;
        Integer defaultStrategy = 0;
        DEFAULT_PUSH_FALLBACK_STRATEGY = defaultStrategy;
        DEFAULT_PULL_FALLBACK_STRATEGY = defaultStrategy;
    }

    /**
     * Fields can be set directly or through the chained setters. build() reads them at call time,
     * so one builder can produce several messages.
     */
    public static final class Builder extends Message.Builder<DualStreamConfig, Builder> {
        public StreamConfig big_stream_config;
        public StreamConfig small_stream_config;
        /**
         * Both flags start as false and both strategies as 0, while the two nested configs start
         * as null.
         */
        public Boolean enable_push_dual_stream = false;
        public Boolean enable_pull_fallback = false;
        public Integer push_fallback_strategy = 0;
        public Integer pull_fallback_strategy = 0;

        public Builder enable_push_dual_stream(Boolean enable_push_dual_stream) {
            this.enable_push_dual_stream = enable_push_dual_stream;
            return this;
        }

        public Builder enable_pull_fallback(Boolean enable_pull_fallback) {
            this.enable_pull_fallback = enable_pull_fallback;
            return this;
        }

        public Builder big_stream_config(StreamConfig big_stream_config) {
            this.big_stream_config = big_stream_config;
            return this;
        }

        public Builder small_stream_config(StreamConfig small_stream_config) {
            this.small_stream_config = small_stream_config;
            return this;
        }

        public Builder push_fallback_strategy(Integer push_fallback_strategy) {
            this.push_fallback_strategy = push_fallback_strategy;
            return this;
        }

        public Builder pull_fallback_strategy(Integer pull_fallback_strategy) {
            this.pull_fallback_strategy = pull_fallback_strategy;
            return this;
        }

        @Override
        public DualStreamConfig build() {
            // buildUnknownFields packs whatever addUnknownFields collected into the ByteString the
            // new message keeps.
            return new DualStreamConfig(this.enable_push_dual_stream, this.enable_pull_fallback, this.big_stream_config, this.small_stream_config, this.push_fallback_strategy, this.pull_fallback_strategy, super.buildUnknownFields());
        }
    }
}
