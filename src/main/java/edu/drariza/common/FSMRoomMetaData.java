/*
 * Holds a room's id, app id and status as an immutable Wire protobuf message that can also cross
 * Android process boundaries, through a Parcelable CREATOR built on the same ADAPTER. Instances
 * come either from the Builder, which starts from the declared defaults, or from ADAPTER.decode,
 * which fills a Builder tag by tag. Encoding and size calculation walk the same three tags and
 * then append any preserved unknown bytes. Unknown tags, and status numbers with no RoomStatus
 * constant, are kept as unknown fields so that re-encoding passes them through unchanged.
 */
package edu.drariza.common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class FSMRoomMetaData extends AndroidMessage<FSMRoomMetaData, FSMRoomMetaData.Builder> {
    public static final ProtoAdapter<FSMRoomMetaData> ADAPTER = new ProtoAdapter_FSMRoomMetaData();

    /**
     * Parcelling reuses the protobuf encoding, so any change to ADAPTER changes the parcel format
     * too.
     */
    public static final Parcelable.Creator<FSMRoomMetaData> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are applied only by the Builder constructor; the public constructors store
     * whatever they are given, including nulls.
     */
    public static final String DEFAULT_ROOM_ID = "";

    public static final Integer DEFAULT_APP_ID = 0;

    public static final RoomStatus DEFAULT_ROOM_STATUS = RoomStatus.Unknown;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String room_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer app_id;

    @WireField(
            tag = 3,
            adapter = "edu.drariza.common.FSMRoomMetaData$RoomStatus#ADAPTER"
    )
    public final RoomStatus room_status;

    /**
     * Attaches no unknown fields, so a message built this way encodes only its three tags.
     */
    public FSMRoomMetaData(String room_id, Integer app_id, RoomStatus room_status) {
        this(room_id, app_id, room_status, ByteString.EMPTY);
    }

    public FSMRoomMetaData(String room_id, Integer app_id, RoomStatus room_status, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.room_id = room_id;
        this.app_id = app_id;
        this.room_status = room_status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.room_id = room_id;
        builder.app_id = app_id;
        builder.room_status = room_status;
        // Unknown fields are copied too, so a message rebuilt from this builder still carries any
        // tags it did not understand.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FSMRoomMetaData)) return false;
        FSMRoomMetaData o = (FSMRoomMetaData) other;
        // Unknown fields take part in equality, so two messages whose three fields match are
        // unequal if their preserved extra bytes differ.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(room_id, o.room_id)
                && Internal.equals(app_id, o.app_id)
                && Internal.equals(room_status, o.room_status);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose real hash is 0 is therefore recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
            result = result * 37 + (room_status != null ? room_status.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (room_id != null) builder.append(", room_id=").append(room_id);
        if (app_id != null) builder.append(", app_id=").append(app_id);
        if (room_status != null) builder.append(", room_status=").append(room_status);
        return builder.replace(0, 2, "FSMRoomMetaData{").append('}').toString();
    }

    public enum RoomStatus implements WireEnum {
        //未知状态
        Unknown(0),
        //房间未开启
        Inactive(1),
        //课前准备阶段
        BeforeTeaching(2),
        //上课阶段
        DuringTeaching(3),
        //下课阶段
        AfterTeaching(4),
        //房间关闭
        Close(5);

        public static final ProtoAdapter<RoomStatus> ADAPTER = new ProtoAdapter_RoomStatus();

        private final int value;

        RoomStatus(int value) {
            this.value = value;
        }

        /**
         * Accepts only 0 through 5; any other number returns null, which the adapter turns into an
         * exception that decode catches.
         */
        public static RoomStatus fromValue(int value) {
            switch (value) {
                case 0:
                    return Unknown;
                case 1:
                    return Inactive;
                case 2:
                    return BeforeTeaching;
                case 3:
                    return DuringTeaching;
                case 4:
                    return AfterTeaching;
                case 5:
                    return Close;
                default:
                    return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class ProtoAdapter_RoomStatus extends EnumAdapter<RoomStatus> {
            ProtoAdapter_RoomStatus() {
                super(RoomStatus.class);
            }

            @Override
            protected RoomStatus fromValue(int value) {
                return RoomStatus.fromValue(value);
            }
        }
    }

    private static final class ProtoAdapter_FSMRoomMetaData extends ProtoAdapter<FSMRoomMetaData> {
        public ProtoAdapter_FSMRoomMetaData() {
            // LENGTH_DELIMITED lets this message be nested inside other messages as a
            // length-prefixed field.
            super(FieldEncoding.LENGTH_DELIMITED, FSMRoomMetaData.class);
        }

        @Override
        public int encodedSize(FSMRoomMetaData value) {
            // Wire's encodedSizeWithTag counts a null value as zero bytes, matching encode, which
            // skips null fields; this sum must stay in step with encode field for field.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.app_id)
                    + RoomStatus.ADAPTER.encodedSizeWithTag(3, value.room_status)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FSMRoomMetaData value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.app_id);
            RoomStatus.ADAPTER.encodeWithTag(writer, 3, value.room_status);
            // Unknown bytes go after the known tags, exactly as encodedSize counted them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FSMRoomMetaData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessageAndGetUnknownFields to
            // close this nested message correctly.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.room_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.app_id(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        // A status number with no constant, such as 9, is stored as a VARINT
                        // unknown field instead of failing the decode. room_status then keeps its
                        // builder default of Unknown, and re-encoding writes the original 9 back
                        // out.
                        try {
                            builder.room_status(RoomStatus.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public FSMRoomMetaData redact(FSMRoomMetaData value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<FSMRoomMetaData, Builder> {
        public String room_id;

        public Integer app_id;

        public RoomStatus room_status;

        public Builder() {
            // Because decode starts from these defaults, tags missing from the input yield "", 0
            // and Unknown rather than null.
            room_id = DEFAULT_ROOM_ID;
            app_id = DEFAULT_APP_ID;
            room_status = DEFAULT_ROOM_STATUS;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder app_id(Integer app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder room_status(RoomStatus room_status) {
            this.room_status = room_status;
            return this;
        }

        @Override
        public FSMRoomMetaData build() {
            // buildUnknownFields gathers everything added through addUnknownField and
            // addUnknownFields, including status numbers that decode could not map.
            return new FSMRoomMetaData(room_id, app_id, room_status, super.buildUnknownFields());
        }
    }
}
