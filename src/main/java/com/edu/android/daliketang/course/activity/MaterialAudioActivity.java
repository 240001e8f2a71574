package com.edu.android.daliketang.course.activity;

import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.fragment.MaterialAudioFragment;

/**
 * A course material's audio (//material/audio, opened from the material list): hosts MaterialAudioFragment, which
 * reads the title and url (the audio file it plays) from this activity's intent.
 */
@RouteUri("//material/audio")
public class MaterialAudioActivity extends BaseActivity {

    @Override
    public void setupContent() {
        setContentView(R.layout.fragment_activity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, new MaterialAudioFragment(), "material_audio_fragment");
        transaction.commit();
    }
}
