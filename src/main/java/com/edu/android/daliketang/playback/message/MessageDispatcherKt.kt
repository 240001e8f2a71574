package com.edu.android.daliketang.playback.message
