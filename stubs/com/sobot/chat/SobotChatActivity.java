// Stand-in for the Sobot customer-service SDK's chat screen (an outside service, not served), which the app opens
// as the route //sobot/customer_service (the course tab's diamond and scheme links, the ability test report's help
// line): a plain screen that says where the user came from; no chat runs.
package com.sobot.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.router.annotation.RouteUri;

@RouteUri("//sobot/customer_service")
public class SobotChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Customer service (from " + getIntent().getStringExtra("enter_from") + ")");
        setContentView(view);
    }
}
