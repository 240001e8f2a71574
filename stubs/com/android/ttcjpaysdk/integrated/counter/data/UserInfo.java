// Stand-in for the cashier SDK's (CJPay) payer bean: the fields the cashier UI reads.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class UserInfo implements JsonSerializable {
    public String certificate_num = "";
    public String certificate_type = "";
    public String m_name = "";
    public String pwd_check_way = "";
    public String auth_status = "";
    public boolean is_new_user = false;
}
