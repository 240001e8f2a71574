/*
 * Declares Retrofit endpoints for whiteboard data. They cover a form-encoded fetch of one board
 * page, a JSON request naming specific packets, and a JSON upload of packets held locally. All
 * three return the raw response body as a String for the caller to parse. SupplyPacket and
 * BoardPacketBody are the Gson request shapes used by the packet request.
 */
package com.edu.android.daliketang.teach.provider.apiservice;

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

    @POST("/ev/board/v1/board_data_list/")
    @FormUrlEncoded
    Single<String> getBoardData(@Field("board_id") String boardId,
                                @Field("page_id") String pageId,
                                @Field("classroom_id") String classroomId);

    /**
     * Sent as a JSON body, not form-encoded like getBoardData. BoardPacketBody's fields go out
     * under their SerializedName keys.
     */
    @POST("/ev/board/v1/packet_supplyment/")
    @Headers({"Content-Type: application/json", "ReqFormat:1"})
    Single<String> getBoardPackets(@Body BoardPacketBody body);

    @POST("/ev/board/v1/submit_board_data/")
    @Headers({"Content-Type: application/json", "ReqFormat:1"})
    Single<String> sendLocalPackets(@Body e packetsList);

    /**
     * Names one packet by the pair of operator and packetId. Two instances holding the same pair
     * compare equal and hash alike.
     */
    class SupplyPacket {
        public static ChangeQuickRedirect patchRedirect;
        @SerializedName("operator")
        public String operator;
        @SerializedName("packet_id")
        public long packetId;

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this,
                    patchRedirect, false, 3453, new Class[0],
                    Integer.TYPE)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this,
                        patchRedirect, false, 3453, new Class[0],
                        Integer.TYPE);
            } else {
                // Equal packets share operator and packetId, so they always hash alike; a null
                // operator, which equals accepts, hashes as zero. Long's hashCode folds the id to
                // 32 bits as (int)(v ^ (v >>> 32)), so id 5 gives 5.
                return (operator == null ? 0 : operator.hashCode()) & Long.valueOf(packetId).hashCode();
            }
        }

        @Override
        public boolean equals(Object obj) {

            if (PatchProxy.isSupport(new Object[]{obj}, this,
                    patchRedirect, false, 3454, new Class[]{Object.class},
                    Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this,
                        patchRedirect, false, 3454, new Class[]{Object.class},
                        Boolean.TYPE);
            } else {
                if (!(obj instanceof SupplyPacket)) {
                    return false;
                }

                SupplyPacket sourceObj = (SupplyPacket) obj;

                // TextUtils.equals treats two null operators as equal. A null obj fails the
                // instanceof check above and yields false.
                return TextUtils.equals(sourceObj.operator, operator) && sourceObj.packetId == packetId;
            }
        }
    }

    /**
     * Request body for getBoardPackets. The supplyPackets list is serialized as the supply_packet
     * array.
     */
    class BoardPacketBody {
        @SerializedName("board_id")
        public String boardId;
        @SerializedName("classroom_id")
        public String classroomId;
        @SerializedName("supply_packet")
        public List<SupplyPacket> supplyPackets;
    }

}
