/*
 * Picks one domain from a caller's list by the lowest measured round-trip time. It uses a history
 * of per-host timings that is kept in memory and saved as JSON in PrefStore. selectOptimalHost
 * answers at once from that history: it returns the first domain when any host lacks history, and
 * otherwise the host with the smallest cached rtt. Hosts without history, or whose data is two
 * hours old or more, are queued and probed on AsyncExecutor by asyncUpdateHostRtt, which requests
 * each host's ping URL, waits up to two seconds, and returns a merged list for putHostRttHistory
 * to save. Probe results only shape later calls, never the call that queued them.
 */
package com.ss.video.rtc.engine.configure;

import android.content.Context;
import android.text.TextUtils;

import c.aa;
import c.ac;
import c.f;
import c.x;

import com.ss.video.rtc.common.prefs.PrefStore;
import com.ss.video.rtc.common.utils.ContextProvider;
import com.ss.video.rtc.common.utils.ExceptionFormatter;
import com.ss.video.rtc.common.utils.Logger2;
import com.ss.video.rtc.engine.utils.AsyncExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HostSelector class
 * Provide optimal host name
 */
public class HostSelector {
    /**
     * TAG
     */
    private static final String TAG = "HostSelector";

    /**
     * Singleton helper
     */
    private static class SingletonHelper {
        /**
         * Built when SingletonHelper is first initialized, which happens on the first instance()
         * call, so no HostSelector exists before then.
         */
        private static final HostSelector INSTANCE = new HostSelector();
    }

    /**
     * Instance
     *
     * @return HostSelector
     */
    public static HostSelector instance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Http request timeout, count as second
     */
    private static final int HTTP_TIMEOUT = 1;

    /**
     * Time to update the data, no update across this time, default 2 hours
     */
    private static final long UPDATE_TIME_LIMIT = TimeUnit.HOURS.toMillis(2);

    /**
     * Handle the timeout callback
     */
    volatile boolean mIsTimeOut = false;

    /**
     * Host rtt data list
     */
    private ArrayList<HostRttData> mHostRttDataList = null;

    /**
     * Cache host rtt data list, needs to update later
     */
    private ArrayList<HostRttData> mNeedUpdateDataList = null;

    /**
     * Host rtt history map key: domain, value: HostRttData
     */
    private ConcurrentHashMap<String, HostRttData> mHostRttHistoryMap = null;

    /**
     * History entries whose updateTime is seven days old or more are dropped before matching.
     * UPDATE_TIME_LIMIT (two hours) only schedules a re-probe and does not discard the entry.
     */
    private static final long OVER_TIME_LIMIT = TimeUnit.DAYS.toMillis(7);
    /**
     * Default domain
     */
    private static final Domain sDefaultDomain = new Domain();

    /**
     * HostRttData class
     * Describes host time and rtt information
     */
    class HostRttData {

        /**
         * Host
         */
        String host;

        /**
         * RTT
         */
        long rtt;

        /**
         * Update time
         */
        long updateTime;

        /**
         * Whether Match History data
         */
        boolean isFindMatch;

        /**
         * Whether Need Update
         */
        boolean isNeedUpdate = false;

        /**
         * HostRttData
         *
         * @param host host to be set
         */
        HostRttData(String host) {
            // An rtt and updateTime of -1 mean "not measured yet"; asyncUpdateHostRtt later keeps
            // an entry only if its rtt is above zero.
            this.host = host;
            rtt = -1;
            updateTime = -1;
            isFindMatch = false;
        }

        /**
         * HostRttData
         *
         * @param host       host to be set
         * @param rtt        rtt to be set
         * @param updateTime updateTime to be set
         * @param isMatch    isFindMatch to be set
         */
        HostRttData(String host, long rtt, long updateTime, boolean isMatch) {
            this.host = host;
            this.rtt = rtt;
            this.updateTime = updateTime;
            this.isFindMatch = isMatch;
        }
    }

    /**
     * Select Optimal Host
     */
    public Domain selectOptimalHost(ArrayList<Domain> domainList) {
        // Returns sDefaultDomain without probing when there is no context or the list is null or
        // empty.
        Context context = ContextProvider.getInstance().getContext();
        if (context == null || domainList == null || domainList.size() == 0) {
            return sDefaultDomain;
        }
        Domain retDomain = null;

        // mIsTimeOut is shared by every round, so it is cleared here so that the callbacks of the
        // probe this call may start are not ignored.
        mIsTimeOut = false;
        //Initial Host Rtt data list
        ArrayList<HostRttData> inputDataList = new ArrayList<>();
        // A new list is made on each call. The background task reads this field when it runs, not
        // when it is scheduled.
        mNeedUpdateDataList = new ArrayList<>();

        for (int i = 0; i < domainList.size(); i++) {
            inputDataList.add(new HostRttData(domainList.get(i).host));
        }

        //Read the cached data
        if (mHostRttDataList == null) {
            Logger2.debug(TAG, " 1. Local rtt data is null. Get from cache. ");
            // History is read from preferences only while the in-memory list is null, which is at
            // first use or after asyncUpdateHostRtt returned null.
            mHostRttDataList = getHostHistory(ContextProvider.getInstance().getContext());
        }
        // Entries are purged before matching, so a host whose data is seven or more days old
        // counts as unmatched and gets probed.
        removeOverTimeHistory(mHostRttDataList, OVER_TIME_LIMIT);
        if (null != mHostRttDataList && mHostRttDataList.size() != 0) {
            // On a partial match the first domain is returned and only the unmatched inputs are
            // queued, because fresh inputs still have isNeedUpdate false.
            if (searchMatchHistory(mHostRttDataList, inputDataList) != inputDataList.size()) {
                Logger2.debug(TAG, " 3. Rtt data History is not match all input data, add to update list");
                addHostToUpdateList(inputDataList, mNeedUpdateDataList);
                //Return the first one as default
                retDomain = domainList.get(0);
            } else {
                //find least rtt and update
                long nowTime = System.currentTimeMillis();
                // Example: cached rtts of 120, 45 and 80 give index 1, so the second domain is
                // returned.
                long leastRttIndex = 0;
                long leastRttVal = Long.MAX_VALUE;
                for (int i = 0; i < inputDataList.size(); i++) {
                    HostRttData data = inputDataList.get(i);

                    if (data.rtt < leastRttVal) {
                        leastRttVal = data.rtt;
                        leastRttIndex = i;
                    }

                    // Example: data from three hours ago is 10,800,000 ms old, which is at least
                    // 7,200,000, so the entry is queued. Its cached rtt is still used for this
                    // selection.
                    if (nowTime - data.updateTime >= UPDATE_TIME_LIMIT) {
                        data.isNeedUpdate = true;
                        mNeedUpdateDataList.add(data);
                    }
                }
                retDomain = domainList.get((int) leastRttIndex);
            }
        } else {
            Logger2.debug(TAG, " 2. Rtt data History is Null, add to update list");
            // With no usable history, every input host is probed and the first domain is returned
            // for now.
            mNeedUpdateDataList = inputDataList;
            retDomain = domainList.get(0);
        }

        if (retDomain == null) {
            retDomain = domainList.get(0);
        }

        // add to update list
        if (mNeedUpdateDataList != null && mNeedUpdateDataList.size() > 0) {
            // The probe and the save run off the caller's thread. Their result replaces
            // mHostRttDataList for the next call.
            AsyncExecutor.execute(() -> {
                Logger2.debug(TAG, " 4. asyncUpdateHostRtt : " + mNeedUpdateDataList.size());
                mHostRttDataList = asyncUpdateHostRtt(mHostRttDataList, mNeedUpdateDataList);
                putHostRttHistory(mHostRttDataList);
            });
        }
        Logger2.debug(TAG, " Best Host : " +  retDomain.host);
        return retDomain;
    }

    /**
     * Entries with updateTime -1 (a field missing from the saved JSON) have an age of now + 1 ms,
     * so they are always removed.
     */
    private int removeOverTimeHistory(ArrayList<HostRttData> mlist, long time) {
        if (mlist == null || mlist.size() == 0) {
            return 0;
        }
        int removeCount = 0;
        long nowTime = System.currentTimeMillis();
        Iterator<HostRttData> it = mlist.iterator();
        while (it.hasNext()) {
            HostRttData data = it.next();
            if (nowTime - data.updateTime >= time) {
                it.remove();
                Logger2.debug(TAG, " remove over time data : " + data.host + ", " + data.rtt + " ," + data.updateTime);
                removeCount++;
            }
        }
        return removeCount;
    }

    /**
     * Search Match History
     *
     * @param dataList      cached data list
     * @param inputDataList input host data list
     * @return match count
     */
    private int searchMatchHistory(ArrayList<HostRttData> dataList, ArrayList<HostRttData> inputDataList) {
        // Copies the cached rtt and updateTime into each input whose host is found, stopping at
        // the first cached match. The count equals the input size only when every input host was
        // found.
        if (dataList == null || inputDataList == null) {
            return 0;
        }

        int matchCount = 0;
        for (int i = 0; i < inputDataList.size(); i++) {
            HostRttData inputData = inputDataList.get(i);

            for (int j = 0; j < dataList.size(); j++) {
                HostRttData rtt_data = dataList.get(j);
                if (inputData.host.equals(rtt_data.host)) {
                    inputData.rtt = rtt_data.rtt;
                    inputData.updateTime = rtt_data.updateTime;
                    inputData.isFindMatch = true;
                    Logger2.debug(TAG, " match history data : " + inputData.host + ", " + inputData.rtt + " ," + inputData.updateTime);
                    matchCount++;
                    break;
                }
            }
        }
        return matchCount;
    }

    /**
     * Asynchronously update host rtt
     *
     * @param hostRttList        cached Host Rtt list
     * @param needUpdateDataList to be updated Host Rtt list
     * @return Host Rtt list
     */
    private synchronized ArrayList<HostRttData> asyncUpdateHostRtt(ArrayList<HostRttData> hostRttList, ArrayList<HostRttData> needUpdateDataList) {
        // Synchronized on the instance, like putHostRttHistory, so a probe round and a save never
        // interleave.
        Logger2.debug(TAG, " needUpdateList size : " + needUpdateDataList.size() + " , cacheDataList " + hostRttList.size());

        // One count per host to probe; each callback that arrives before the timeout flag is set
        // counts down once.
        CountDownLatch countDownLatch = new CountDownLatch(needUpdateDataList.size());

        ArrayList<HostRttData> dataList = new ArrayList<>();

        // find not to update data
        for (int j = 0; j < hostRttList.size(); j++) {
            HostRttData data = hostRttList.get(j);

            boolean isFindMatch = false;
            for (int k = 0; k < needUpdateDataList.size(); k++) {
                HostRttData needUpdateData = needUpdateDataList.get(k);
                if (data.host.equals(needUpdateData.host)) {
                    // find match history data
                    isFindMatch = true;
                    break;
                }
            }
            if (!isFindMatch) {
                dataList.add(data);
            }
        }

        // http
        x.a_2 builder = new x.a_2();
        // HTTP_TIMEOUT (1) is passed to the builder in seconds.
        builder.a(HTTP_TIMEOUT, TimeUnit.SECONDS);

        for (int index = 0; index < needUpdateDataList.size(); index++) {
            HostRttData needUpdateData = needUpdateDataList.get(index);

            aa request = buildConfigureRequest(needUpdateData.host);
            // The send time becomes both the entry's updateTime and the start point of its rtt.
            long time = System.currentTimeMillis();
            c.e call = builder.a().a(request);
            call.a(new f() {
                @Override
                public void onFailure(c.e call, IOException e) {
                    Logger2.debug(TAG, "Callback f " +  e.getMessage());
                    // Once the wait is over, late callbacks leave the entry untouched, so it is
                    // filtered out below unless it already held a positive rtt.
                    if (mIsTimeOut) {
                        Logger2.debug(TAG, "time out !");
                        return;
                    }
                    countDownLatch.countDown();
                    // rtt -1 marks the failure so that the final filter drops this host from the
                    // saved list.
                    needUpdateData.updateTime = time;
                    needUpdateData.rtt = -1;
                    needUpdateData.isFindMatch = false;
                    needUpdateData.isNeedUpdate = false;
                }

                @Override
                public void onResponse(c.e call, ac response) throws IOException {
                    Logger2.debug(TAG, "Callback r " + response.toString());
                    // The response is closed before the timeout check, so it is closed even when
                    // its result is ignored.
                    response.close();
                    if (mIsTimeOut) {
                        Logger2.debug(TAG, "time out !");
                        return;
                    }
                    countDownLatch.countDown();
                    needUpdateData.updateTime = time;
                    // Elapsed milliseconds from the send to the callback: a start of 1000 and a
                    // callback at 1085 give 85.
                    needUpdateData.rtt = System.currentTimeMillis() - time;
                    needUpdateData.isFindMatch = false;
                    needUpdateData.isNeedUpdate = false;
                }
            });
        }

        try {
            // Waits at most two seconds. The flag is set whether or not every callback arrived,
            // and selectOptimalHost clears it again.
            countDownLatch.await(HTTP_TIMEOUT * 2, TimeUnit.SECONDS);
            mIsTimeOut = true;
            Logger2.debug(TAG, " Current thread is working");
        } catch (InterruptedException e) {
            Logger2.error(TAG, "CountDownLatch wait error : " + ExceptionFormatter.format(e));
            // A null result makes putHostRttHistory skip the save and leaves mHostRttDataList
            // null, so the next selection reloads history from preferences.
            return null;
        }

        for (int index = 0; index < needUpdateDataList.size(); index++) {
            HostRttData needUpdateData = needUpdateDataList.get(index);
            // Keeps only hosts that answered: failures have rtt -1, and a stale entry that got no
            // callback still has isNeedUpdate true.
            if (needUpdateData.rtt > 0 && !needUpdateData.isNeedUpdate) {
                dataList.add(needUpdateData);
            }
        }

        return dataList;
    }

    /**
     * Build Configure Request
     *
     * @param host: request host
     * @return Configure Request
     */
    private aa buildConfigureRequest(String host) {
        String url = String.format("https://%s/api/ping", host);
        //构建http请求并返回
        return new aa.a_2().a(url).b();
    }

    /**
     * Add Host To Update List
     *
     * @param hostRttList: input host list
     */
    private void addHostToUpdateList(ArrayList<HostRttData> hostRttList, ArrayList<HostRttData> needUpdateList) {

        for (int i = 0; i < hostRttList.size(); i++) {
            HostRttData data = hostRttList.get(i);
            // Takes the inputs that had no cached match or that are flagged as stale.
            if (!data.isFindMatch || data.isNeedUpdate) {
                needUpdateList.add(data);
            }
        }
    }

    /**
     * Get Host Rtt Cache from Local
     *
     * @param context
     * @return Host Rtt Cache
     */
    private ArrayList<HostRttData> getHostHistory(Context context) {
        // Reads the same JSON shape that putHostRttHistory writes: an object whose "domainHistory"
        // array holds host, rtt and updateTime entries.
        if (context == null) {
            return new ArrayList<>();
        }
        String stringHost = PrefStore.getInstance(context).getString("pref_host_rtt_history", null);
        if (stringHost == null || TextUtils.isEmpty(stringHost)) {
            Logger2.verbose(TAG, "host rtt history is null ");
            return new ArrayList<>();
        }

        Logger2.verbose(TAG, "host rtt history : " + stringHost);
        ArrayList<HostRttData> dataList = new ArrayList<>();

        try {
            JSONObject json = new JSONObject(stringHost);
            JSONArray jsonArray = json.optJSONArray("domainHistory");
            if (jsonArray == null || jsonArray.length() == 0) {
                return dataList;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject hostJson = jsonArray.optJSONObject(i);
                // A missing field falls back to "" or -1. An updateTime of -1 makes the entry
                // expire in removeOverTimeHistory.
                dataList.add(new HostRttData(hostJson.optString("host", ""), hostJson.optLong("rtt", -1),
                        hostJson.optLong("updateTime", -1), false));
            }
        } catch (JSONException e) {
            // A parse error returns whatever entries were read before it.
            e.printStackTrace();
        }

        return dataList;
    }

    /**
     * save Host Rtt Update info
     *
     * @param hostRttList
     */
    private synchronized void putHostRttHistory(ArrayList<HostRttData> hostRttList) {
        // Returns without saving when there is no context or no list.
        Context context = ContextProvider.getInstance().getContext();
        if (context == null) {
            return;
        }
        if (hostRttList == null) {
            return;
        }
        JSONObject root = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < hostRttList.size(); i++) {
                HostRttData data = hostRttList.get(i);
                JSONObject json = new JSONObject();

                json.put("host", data.host);
                json.put("rtt", data.rtt);
                json.put("updateTime", data.updateTime);
                jsonArray.put(json);
            }

            root.put("domainHistory", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Logger2.verbose(TAG, "save rtt data : " + root.toString());
        // Overwrites the whole stored history with this list.
        PrefStore.getInstance(ContextProvider.getInstance().getContext()).putString("pref_host_rtt_history", root.toString());
    }

}
