/*
 * Carries one enum value, a UserVideoMode at tag 1, as an immutable protobuf message along with
 * any wire bytes it did not recognise. Decoding goes through the Builder, which defaults the mode
 * to UserVideoModeUnknown. The adapter keeps enum numbers it cannot map, so they survive a decode
 * and re-encode round trip. newBuilder and build let callers copy and alter an instance, and
 * CREATOR moves it across Android Parcels using the same adapter.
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

public final class EquipmentBizConfig extends AndroidMessage<EquipmentBizConfig, EquipmentBizConfig.Builder> {
    public static final ProtoAdapter<EquipmentBizConfig> ADAPTER = new ProtoAdapter_EquipmentBizConfig();
    public static final Parcelable.Creator<EquipmentBizConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final UserVideoMode DEFAULT_VIDEO_MODE = UserVideoMode.UserVideoModeUnknown;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "edu.drariza.common.UserVideoMode#ADAPTER", tag = 1)
    public final UserVideoMode video_mode;

    /**
     * A null mode is stored as null here; only the Builder supplies the UserVideoModeUnknown
     * default.
     */
    public EquipmentBizConfig(UserVideoMode userVideoMode) {
        this(userVideoMode, ByteString.EMPTY);
    }

    public EquipmentBizConfig(UserVideoMode userVideoMode, ByteString byteString) {
        super(ADAPTER, byteString);
        this.video_mode = userVideoMode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.video_mode = this.video_mode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EquipmentBizConfig)) {
            return false;
        }
        EquipmentBizConfig equipmentBizConfig = (EquipmentBizConfig) obj;
        // Unknown bytes, which can include an unmapped enum number saved during decode, take part
        // in equality.
        if (unknownFields().equals(equipmentBizConfig.unknownFields()) && Internal.equals(this.video_mode, equipmentBizConfig.video_mode)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // The hash is the unknown-bytes hash times 37 plus the enum's hash, or 0 when the mode is
        // null; it is cached unless the result is 0.
        int hashCode = (unknownFields().hashCode() * 37) + (this.video_mode != null ? this.video_mode.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.video_mode != null) {
            sb.append(", video_mode=");
            sb.append(this.video_mode);
        }
        // Replaces the leading ", " with the type prefix; with no mode set, the result is
        // "EquipmentBizConfig{}".
        StringBuilder replace = sb.replace(0, 2, "EquipmentBizConfig{");
        replace.append('}');
        return replace.toString();
    }

    private static final class ProtoAdapter_EquipmentBizConfig extends ProtoAdapter<EquipmentBizConfig> {
        ProtoAdapter_EquipmentBizConfig() {
            super(FieldEncoding.LENGTH_DELIMITED, EquipmentBizConfig.class);
        }

        public int encodedSize(EquipmentBizConfig equipmentBizConfig) {
            // The enum is sized as its tagged varint number; a null mode adds no bytes.
            return UserVideoMode.ADAPTER.encodedSizeWithTag(1, equipmentBizConfig.video_mode) + equipmentBizConfig.unknownFields().size();
        }

        public void encode(ProtoWriter protoWriter, EquipmentBizConfig equipmentBizConfig) throws IOException {
            UserVideoMode.ADAPTER.encodeWithTag(protoWriter, 1, equipmentBizConfig.video_mode);
            protoWriter.writeBytes(equipmentBizConfig.unknownFields());
        }

        public EquipmentBizConfig decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                    return builder.build();
                } else if (nextTag != 1) {
                    protoReader.readUnknownField(nextTag);
                } else {
                    // If the number on the wire matches no UserVideoMode constant, decode throws
                    // EnumConstantNotFoundException carrying the raw number. The catch stores that
                    // number as a VARINT unknown field under tag 1, so re-encoding emits the same
                    // value. video_mode keeps whatever it held before, which is the default if
                    // nothing was read.
                    try {
                        builder.video_mode(UserVideoMode.ADAPTER.decode(protoReader));
                    } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                    }
                }
            }
        }

        /**
         * Only the unknown bytes are removed, which also discards any unmapped enum number saved
         * during decode; video_mode is kept.
         */
        public EquipmentBizConfig redact(EquipmentBizConfig equipmentBizConfig) {
            Builder newBuilder = equipmentBizConfig.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<EquipmentBizConfig, Builder> {
        /**
         * Starts at UserVideoModeUnknown, the same constant as DEFAULT_VIDEO_MODE, so a message
         * decoded without tag 1 reports that value instead of null.
         */
        public UserVideoMode video_mode = UserVideoMode.UserVideoModeUnknown;

        public Builder video_mode(UserVideoMode userVideoMode) {
            this.video_mode = userVideoMode;
            return this;
        }

        @Override
        public EquipmentBizConfig build() {
            return new EquipmentBizConfig(this.video_mode, super.buildUnknownFields());
        }
    }
}
