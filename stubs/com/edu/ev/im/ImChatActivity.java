// Stand-in for the chat screen of the maker's IM module (not in the tree, not served), which the app opens as the
// route //ev/im/chat to ask the learner's tutor about a homework question (tutor_id, exam_id, question_id): a plain
// screen naming the tutor and the question; no chat runs.
package com.edu.ev.im;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.router.annotation.RouteUri;

@RouteUri("//ev/im/chat")
public class ImChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Tutor " + getIntent().getStringExtra("tutor_id") + ", question " + getIntent().getStringExtra("question_id"));
        setContentView(view);
    }
}
