package com.ss.android.ugc.effectmanager.download
