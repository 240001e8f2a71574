/*
 * Wraps one boolean flag, tag 1, in an immutable Wire protobuf message and keeps unrecognised wire
 * fields as raw bytes. The nested adapter encodes and decodes it, and the Parcelable creator uses
 * the same adapter. Decoding goes through the Builder, whose flag starts false, so a message with
 * no tag 1 comes back false rather than null.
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

public final class ModuleSwitch extends AndroidMessage<ModuleSwitch, ModuleSwitch.Builder> {
    /**
     * Must precede CREATOR, which reads it while the class initialises.
     */
    public static final ProtoAdapter<ModuleSwitch> ADAPTER = new ProtoAdapter_ModuleSwitch();
    public static final Parcelable.Creator<ModuleSwitch> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0;
    public static final Boolean DEFAULT_HALF_CW_TO_RTC = false;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 1
    )
    public final Boolean half_cw_to_rtc;

    /**
     * Stores the flag as given, so passing null leaves it null; the Builder instead starts at
     * false.
     */
    public ModuleSwitch(Boolean half_cw_to_rtc) {
        this(half_cw_to_rtc, ByteString.EMPTY);
    }

    public ModuleSwitch(Boolean half_cw_to_rtc, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.half_cw_to_rtc = half_cw_to_rtc;
    }

    public ModuleSwitch.Builder newBuilder() {
        ModuleSwitch.Builder builder = new ModuleSwitch.Builder();
        builder.half_cw_to_rtc = this.half_cw_to_rtc;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ModuleSwitch)) {
            return false;
        } else {
            ModuleSwitch o = (ModuleSwitch)other;
            // True only when both the unknown bytes and the flag match, so two messages with the
            // same flag but different unknown fields are unequal.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.half_cw_to_rtc, o.half_cw_to_rtc) ? false : true;
        }
    }

    public int hashCode() {
        // Cached in the inherited field with 0 meaning not computed yet; the cache stays valid
        // because both inputs are final.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.half_cw_to_rtc != null ? this.half_cw_to_rtc.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.half_cw_to_rtc != null) {
            builder.append(", half_cw_to_rtc=");
            builder.append(this.half_cw_to_rtc);
        }

        // Drops the leading ", " of the single entry, so true gives
        // "ModuleSwitch{half_cw_to_rtc=true}" and a null flag gives "ModuleSwitch{}".
        return builder.replace(0, 2, "ModuleSwitch{").append('}').toString();
    }

    private static final class ProtoAdapter_ModuleSwitch extends ProtoAdapter<ModuleSwitch> {
        public ProtoAdapter_ModuleSwitch() {
            super(FieldEncoding.LENGTH_DELIMITED, ModuleSwitch.class);
        }

        public int encodedSize(ModuleSwitch value) {
            // Must stay in step with encode, using the same tag and adapter plus the raw unknown
            // bytes.
            return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.half_cw_to_rtc) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ModuleSwitch value) throws IOException {
            ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.half_cw_to_rtc);
            writer.writeBytes(value.unknownFields());
        }

        public ModuleSwitch decode(ProtoReader reader) throws IOException {
            ModuleSwitch.Builder builder = new ModuleSwitch.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag;
                // Reads until nextTag returns -1 at the end of this message. A repeated tag 1
                // overwrites the flag, so the last value wins, and any other tag is buffered as
                // unknown.
                while((tag = reader.nextTag()) != -1) {
                    if (tag != 1) {
                        reader.readUnknownField(tag);
                    } else {
                        builder.half_cw_to_rtc(ProtoAdapter.BOOL.decode(reader));
                    }
                }

                // Returns on the first pass, so the outer loop never repeats.
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }
        }

        /**
         * Keeps the flag and clears only the unknown fields.
         */
        public ModuleSwitch redact(ModuleSwitch value) {
            ModuleSwitch.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ModuleSwitch, ModuleSwitch.Builder> {
        /**
         * Starts at DEFAULT_HALF_CW_TO_RTC through the constructor below, which is the value a
         * decoded message gets when tag 1 is absent.
         */
        public Boolean half_cw_to_rtc;

        public Builder() {
            this.half_cw_to_rtc = ModuleSwitch.DEFAULT_HALF_CW_TO_RTC;
        }

        public ModuleSwitch.Builder half_cw_to_rtc(Boolean half_cw_to_rtc) {
            this.half_cw_to_rtc = half_cw_to_rtc;
            return this;
        }

        public ModuleSwitch build() {
            return new ModuleSwitch(this.half_cw_to_rtc, super.buildUnknownFields());
        }
    }
}
