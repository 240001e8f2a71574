package com.edu.android.daliketang.course.activity;

import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.fragment.MaterialVideoFragment;

/**
 * A course material's video (//material/video, opened from the material list): hosts MaterialVideoFragment, which
 * reads the title and vid (the video id the player asks the play information for) from this activity's intent.
 */
@RouteUri("//material/video")
public class MaterialVideoActivity extends BaseActivity {

    @Override
    public void setupContent() {
        setContentView(R.layout.fragment_activity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, new MaterialVideoFragment(), "material_video_fragment");
        transaction.commit();
    }
}
