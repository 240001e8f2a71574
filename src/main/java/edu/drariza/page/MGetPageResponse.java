/*
 * Holds a response as an immutable Wire protocol buffer message with three fields: an error code
 * (tag 1), an error text (tag 2) and a map from string keys to Page messages (tag 3). Values are
 * gathered in the nested Builder and frozen by build. build copies the map into an unmodifiable
 * one. The private adapter reads and writes the wire format and also backs CREATOR for Android
 * parcelling. Fields the adapter does not recognise are kept as raw bytes and written back out on
 * encode, so a decode-then-encode round trip keeps them.
 */
package edu.drariza.page;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public final class MGetPageResponse extends AndroidMessage<MGetPageResponse, MGetPageResponse.Builder> {
    public static final ProtoAdapter<MGetPageResponse> ADAPTER;

    public static final Parcelable.Creator<MGetPageResponse> CREATOR;

    /**
     * These are the same values the Builder starts with, so a response built without setting these
     * fields carries SUCCESS and an empty text.
     */
    public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

    public static final String DEFAULT_ERR_TIPS = "";

    private static final long serialVersionUID = 0L;

    @WireField(
            adapter = "edu.drariza.common.ErrNo#ADAPTER",
            tag = 1
    )
    public final ErrNo err_no;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String err_tips;

    /**
     * Each map entry travels as its own tag-3 record holding a string key and a Page value.
     */
    @WireField(
            adapter = "edu.drariza.page.Page#ADAPTER",
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 3
    )
    public final Map<String, Page> page_map ;

    public MGetPageResponse(ErrNo err_no, String err_tips, Map<String, Page> page_map) {
        this(err_no, err_tips, page_map, ByteString.EMPTY);
    }

    public MGetPageResponse(ErrNo err_no, String err_tips, Map<String, Page> page_map, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_no = err_no;
        this.err_tips = err_tips;
        // Copies the caller's map into an unmodifiable one, so later changes to the passed map or
        // to a Builder's map do not reach this message.
        this.page_map = Internal.immutableCopyOf("page_map", page_map);
    }


    /**
     * The map is copied into a mutable one because the field itself is unmodifiable and builder
     * edits must not affect this instance.
     */
    public MGetPageResponse.Builder newBuilder() {
        MGetPageResponse.Builder builder = new MGetPageResponse.Builder();
        builder.err_no = this.err_no;
        builder.err_tips = this.err_tips;
        builder.page_map = Internal.copyOf(this.page_map);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return true;
        } else if (!(other instanceof MGetPageResponse)) {
            return false;
        } else {
            MGetPageResponse response = (MGetPageResponse)other;
            // Unknown bytes take part in equality, so two responses with equal known values but
            // different retained bytes are unequal; Internal.equals handles the nullable err_no
            // and err_tips.
            if (!this.unknownFields().equals(response.unknownFields()) || !Internal.equals(this.err_no, response.err_no) || !Internal.equals(this.err_tips, response.err_tips) || !this.page_map.equals(response.page_map)) {
                result = false;
            }

            return result;
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // response whose hash really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            int unknownHash = this.unknownFields().hashCode() * 37;
            ErrNo errNo = this.err_no;
            int errTipsHash = 0;
            int errNoHash;
            if (errNo != null) {
                errNoHash = errNo.hashCode();
            } else {
                errNoHash = 0;
            }

            errNoHash = (unknownHash + errNoHash) * 37;
            String errTips = this.err_tips;
            if (errTips != null) {
                errTipsHash = errTips.hashCode();
            }

            // Combines to ((unknown*37 + errNo)*37 + errTips)*37 + map, with null parts counting
            // 0; if every part is 0 except a map hash of 5, the result is 5.
            result = (errNoHash + errTipsHash) * 37 + this.page_map.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.err_no != null) {
            builder.append(", err_no=");
            builder.append(this.err_no);
        }

        if (this.err_tips != null) {
            builder.append(", err_tips=");
            builder.append(this.err_tips);
        }

        if (!this.page_map.isEmpty()) {
            builder.append(", page_map=");
            builder.append(this.page_map);
        }

        // Each appended part starts with ", ", so replacing the first two characters yields e.g.
        // MGetPageResponse{err_tips=x}; when nothing was appended, the replace acts on an empty
        // buffer and the text is MGetPageResponse{}.
        builder.replace(0, 2, "MGetPageResponse{");
        builder.append('}');
        return builder.toString();
    }

    static {
        // CREATOR is derived from ADAPTER on the next line, so these two assignments must stay in
        // this order.
        ADAPTER = new ProtoAdapter_MGetPageResponse();
        CREATOR = AndroidMessage.newCreator(ADAPTER);
    }

    private static final class ProtoAdapter_MGetPageResponse extends ProtoAdapter<MGetPageResponse> {
        private final ProtoAdapter<Map<String, Page>> page_map;

        public ProtoAdapter_MGetPageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, MGetPageResponse.class);
            // Built once per adapter and reused by encodedSize, encode and decode; it writes each
            // entry as a nested record of string key and Page value.
            this.page_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, Page.ADAPTER);
        }

        /**
         * Must match the bytes encode writes, because callers use it for length prefixes; null
         * fields add 0 and unknown fields add their raw length.
         */
        public int encodedSize(MGetPageResponse response) {
            return ErrNo.ADAPTER.encodedSizeWithTag(1, response.err_no) + ProtoAdapter.STRING.encodedSizeWithTag(2, response.err_tips) + this.page_map.encodedSizeWithTag(3, response.page_map) + response.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MGetPageResponse response) throws IOException {
            ErrNo.ADAPTER.encodeWithTag(writer, 1, response.err_no);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, response.err_tips);
            this.page_map.encodeWithTag(writer, 3, response.page_map);
            // Retained unknown bytes go after the known fields.
            writer.writeBytes(response.unknownFields());
        }

        public MGetPageResponse decode(ProtoReader reader) throws IOException {
            MGetPageResponse.Builder builder = new MGetPageResponse.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message; the unknown bytes collected since
                // beginMessage are attached before building.
                if (tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                if (tag != 1) {
                    if (tag != 2) {
                        if (tag != 3) {
                            reader.readUnknownField(tag);
                        } else {
                            // Each tag-3 record decodes to a single entry, so entries are merged
                            // one at a time; a repeated key keeps the last value read.
                            builder.page_map.putAll(this.page_map.decode(reader));
                        }
                    } else {
                        builder.err_tips(ProtoAdapter.STRING.decode(reader));
                    }
                } else {
                    try {
                        builder.err_no(ErrNo.ADAPTER.decode(reader));
                    } catch (EnumConstantNotFoundException e) {
                        builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                    }
                }
            }
        }

        /**
         * Returns a copy with every Page in the map redacted by Page's adapter and all unknown
         * fields dropped; err_no and err_tips are kept as they are.
         */
        public MGetPageResponse redact(MGetPageResponse response) {
            MGetPageResponse.Builder builder = response.newBuilder();
            Internal.redactElements(builder.page_map, Page.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
    /**
     * The fields are public, so callers may assign them directly; that skips the null check done
     * by the page_map setter.
     */
    public static final class Builder extends Message.Builder<MGetPageResponse, MGetPageResponse.Builder> {
        public ErrNo err_no;

        public String err_tips;

        public Map<String, Page> page_map;

        public Builder() {
            this.err_no = ErrNo.SUCCESS;
            this.err_tips = "";
            this.page_map = Internal.newMutableMap();
        }

        public MGetPageResponse.Builder err_no(ErrNo err_no) {
            this.err_no = err_no;
            return this;
        }

        public MGetPageResponse.Builder err_tips(String err_tips) {
            this.err_tips = err_tips;
            return this;
        }

        public MGetPageResponse.Builder page_map(Map<String, Page> page_map) {
            // Rejects null keys or values before storing; the map is kept by reference, so the
            // caller's map is what build later copies.
            Internal.checkElementsNotNull(page_map);
            this.page_map = page_map;
            return this;
        }

        public MGetPageResponse build() {
            // buildUnknownFields gathers bytes added through addUnknownField(s); the constructor
            // makes its own copy of the map, so this builder can keep being used after build.
            return new MGetPageResponse(this.err_no, this.err_tips, this.page_map, super.buildUnknownFields());
        }
    }
}
