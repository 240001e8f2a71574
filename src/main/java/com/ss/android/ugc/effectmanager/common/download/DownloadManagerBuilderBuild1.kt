package com.ss.android.ugc.effectmanager.common.download
