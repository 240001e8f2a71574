package com.edu.classroom.base.ui.extension
