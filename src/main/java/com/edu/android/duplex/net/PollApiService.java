/*
 * Declares the GET endpoints used to poll room messages. Each call returns a b_2 of PollResponse.
 * Each message kind can be requested by room id and live id, or by a complete request URL. The gap
 * endpoint takes only a URL.
 */
package com.edu.android.duplex.net;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Path;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.Url;
import com.edu.android.duplex.net.model.PollResponse;

public interface PollApiService {

    /**
     * room_id fills the path placeholder; live_id, cursor, ack_ids and fetch_time are appended as
     * query parameters.
     */
    @GET("/hotsoon/room/{room_id}/_fetch_message_polling/")
    b_2<PollResponse> pollEmergentMessages(@Path("room_id") long roomId,
                                                     @Query("live_id") long liveId,
                                                     @Query("cursor") String cursor,
                                                     @Query("ack_ids") String ackIds,
                                                     @Query("fetch_time") long fetchTime);

    /**
     * The whole request URL is supplied by the caller, so the room and live id must already be in
     * it; only cursor, ack_ids and fetch_time are added.
     */
    @GET
    b_2<PollResponse> pollEmergentMessages(@Url String requestUrl,
                                                       @Query("cursor") String cursor,
                                                       @Query("ack_ids") String ackIds,
                                                       @Query("fetch_time") long fetchTime);

    /**
     * Same path and parameters as pollEmergentMessages; the request differs only in the method
     * name the caller picks.
     */
    @GET("/hotsoon/room/{room_id}/_fetch_message_polling/")
    b_2<PollResponse> pollGeneralMessages(@Path("room_id") long roomId,
                                                    @Query("live_id") long liveId,
                                                    @Query("cursor") String cursor,
                                                    @Query("ack_ids") String ackIds,
                                                     @Query("fetch_time") long fetchTime);

    @GET
    b_2<PollResponse> pollGeneralMessages(@Url String requestUrl,
                                                      @Query("cursor") String cursor,
                                                      @Query("ack_ids") String ackIds,
                                                      @Query("fetch_time") long fetchTime);

    /**
     * No query parameters are added here, so the URL must already carry everything the request
     * needs.
     */
    @GET
    b_2<PollResponse> fetchGapData(@Url String requestUrl);
}
