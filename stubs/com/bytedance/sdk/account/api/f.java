// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.a.a_2;
import com.bytedance.sdk.account.api.a.c;
import com.bytedance.sdk.account.g.b.a.b;
import com.bytedance.sdk.account.g.b.a.d;
import com.bytedance.sdk.account.g.b.a.e;
import com.bytedance.sdk.account.g.b.a.g;
import com.bytedance.sdk.account.g.b.a.h;
import java.util.Map;

/** The account service as the app calls it. A null mobile means the signed-in user's. */
public interface f {
    /** Sends a code for the scene to the mobile. */
    void a(String mobile, int scene, e callback);

    void a(String mobile, String captcha, int scene, e callback);

    /** Checks a code sent to the signed-in user for the scene; success gives a ticket. */
    void a(String code, int scene, boolean unbind, h callback);

    /** Signs in with mobile and password. */
    void a(String mobile, String password, String captcha, g callback);

    /** Sets a new password with a code sent to the mobile, and signs in. */
    void a(String mobile, String code, String password, String captcha, d callback);

    /** Sets the signed-in user's first password. */
    void a(String password, String captcha, com.bytedance.sdk.account.g.b.a.f callback);

    /** Changes the signed-in user's password with a code sent to the user. */
    void a(String code, String password, String captcha, b callback);

    /** Binds the signed-in user to a new mobile: the code sent to it for the scene and the ticket of a check of the old one. */
    void changeMobile(String mobile, String code, String ticket, int scene,
            com.bytedance.sdk.account.api.b.a_2<com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.j.a_2>> callback);

    /** Signs out. */
    void a(String scene, Map extra, a_2<c> callback);

    /** Re-enables an account in its cooling-off period with the token its sign-in gave. */
    void a(String token, com.bytedance.sdk.account.api.b.a_2<com.bytedance.sdk.account.api.d.a_2> callback);
}
