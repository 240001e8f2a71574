/*
 * Declares the request shapes RetrofitHttpClient uses: one GET, one form POST, and two raw-body
 * POSTs that differ only in response type. Each takes the relative path with its query through
 * @Url, resolved against the root the service was created for, plus a length limit, a header list
 * and a flag. The client fills these with -1, converted headers and option.a.
 */
package com.edu.android.common.thirdsdk.helper;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.b.b;
import com.bytedance.retrofit2.d.g;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public interface ICommonApi {

    @GET
    b_2<String> get(@MaxLength final int len,
                    @Url final String url,
                    @HeaderList final List<b> headerList,
                    @AddCommonParam final boolean addCommonParam);

    /**
     * Form fields come from a LinkedHashMap that RetrofitHttpClient builds from its parameter
     * pairs.
     */
    @FormUrlEncoded
    @POST
    b_2<String> postForm(@MaxLength final int len,
                         @Url final String url,
                         @FieldMap(a = true) final Map<String, String> body,
                         @HeaderList final List<b> headerList,
                         @AddCommonParam final boolean addCommonParam);

    /**
     * The body object carries the Content-Type that RetrofitHttpClient takes out of the caller's
     * headers.
     */
    @POST
    b_2<String> postData(@MaxLength final int len,
                         @Url final String url,
                         @Body final h multipartParameters,
                         @HeaderList final List<b> headerList,
                         @AddCommonParam final boolean addCommonParam);
    /**
     * Same request as postData, but the response is typed g, so RetrofitHttpClient.b can read it
     * as an InputStream and return raw bytes.
     */
    @POST
    b_2<g> postDataStream(@MaxLength final int len,
                          @Url final String url,
                          @Body final h multipartParameters,
                          @HeaderList final List<b> headerList,
                          @AddCommonParam final boolean addCommonParam);
}
