/*
 * Declares the board HTTP endpoints as Retrofit-style methods, each returning an RxJava Single of
 * the raw response body as a String. One call requests missing packets, one submits local packets
 * and one lists board data from form fields. Gson serializes PacketSupplyRequest into the JSON
 * body of the supplement call, and its list holds SupplyPacket entries, each identifying a packet
 * by operator and id.
 */
package com.edu.classroom.teach.provider.apiservice;

import android.text.TextUtils;

import com.bytedance.retrofit2.d.e;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.POST;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Single;

import java.util.List;

public interface BoardApiService {

    /**
     * These JSON and ReqFormat headers apply only to the two body-posting calls; getBoardData
     * sends form-encoded fields instead.
     */
    @Headers({"Content-Type: application/json", "ReqFormat:1"})
    @POST("/ev/board/v1/packet_supplyment/")
    Single<String> getBoardPackets(@Body PacketSupplyRequest request);

    @Headers({"Content-Type: application/json", "ReqFormat:1"})
    @POST("/ev/board/v1/submit_board_data/")
    Single<String> sendLocalPackets(@Body e request);

    /**
     * The Java parameter boardGroupId is sent under the field name page_id, not a board-group
     * name.
     */
    @FormUrlEncoded
    @POST("/ev/board/v1/board_data_list/")
    Single<String> getBoardData(@Field("board_id") String boardId,
                                @Field("page_id") String boardGroupId,
                                @Field("classroom_id") String classroomId);

    /**
     * Gson writes each field under its SerializedName key. The list goes out under the singular
     * key supply_packet.
     */
    class PacketSupplyRequest {
        @SerializedName("board_id")
        public String boardId;

        @SerializedName("classroom_id")
        public String classroomId;

        @SerializedName("supply_packet")
        public List<SupplyPacket> supplyPackets;
    }

    /**
     * A packet is identified by its operator string together with its numeric id. The two methods
     * below keep equality and hashing tied to exactly those two fields.
     */
    class SupplyPacket {
        public static ChangeQuickRedirect patchRedirect;
        @SerializedName("operator")
        public String operator;
        @SerializedName("packet_id")
        public long packetId;

        @Override
        public int hashCode() {
            // Built only from operator and packetId, the same fields equals compares, so equal
            // packets hash alike. A null operator hashes as zero, matching equals, which accepts
            // null operators.
            return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18006, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18006, new Class[0], Integer.TYPE)).intValue() : (this.operator == null ? 0 : this.operator.hashCode()) & Long.valueOf(this.packetId).hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            // The operator strings are compared with TextUtils.equals, so two null operators count
            // as equal. Any object that is not a SupplyPacket, including null, gives false.
            return PatchProxy.isSupport(new Object[]{obj}, this, patchRedirect, false, 18007, new Class[]{Object.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, patchRedirect, false, 18007, new Class[]{Object.class}, Boolean.TYPE)).booleanValue() : (obj instanceof SupplyPacket) && TextUtils.equals(((SupplyPacket) obj).operator, this.operator) && ((SupplyPacket) obj).packetId == this.packetId;
        }
    }
}
