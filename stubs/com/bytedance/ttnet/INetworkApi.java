// Stand-in for TTNet's general service interface (not served): plain GET, form POST, body POST, multipart POST and
// download to any path, used through RetrofitUtils.a(host, INetworkApi.class).
package com.bytedance.ttnet;

import com.bytedance.retrofit2.b.b;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.d.g;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public interface INetworkApi {
    @GET
    b_2<String> doGet(@AddCommonParam boolean addCommonParam, @MaxLength int maxLength, @Url String url,
                      @QueryMap Map<String, String> queryMap, @HeaderList List<b> headers,
                      @ExtraInfo Object extraInfo);

    @FormUrlEncoded
    @POST
    b_2<String> doPost(@MaxLength int maxLength, @Url String url, @QueryMap Map<String, String> queryMap,
                       @FieldMap Map<String, String> fields, @HeaderList List<b> headers,
                       @ExtraInfo Object extraInfo);

    @POST
    b_2<String> postBody(@MaxLength int maxLength, @Url String url, @QueryMap Map<String, String> queryMap,
                         @Body h body, @HeaderList List<b> headers);

    @Multipart
    @POST
    b_2<String> postMultiPart(@MaxLength int maxLength, @Url String url,
                              @QueryMap Map<String, String> queryMap, @PartMap Map<String, h> parts,
                              @HeaderList List<b> headers);

    @Streaming
    @GET
    b_2<g> downloadFile(@AddCommonParam boolean addCommonParam, @MaxLength int maxLength, @Url String url,
                        @QueryMap Map<String, String> queryMap, @HeaderList List<b> headers,
                        @ExtraInfo Object extraInfo);
}
