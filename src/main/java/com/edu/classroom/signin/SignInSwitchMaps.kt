package com.edu.classroom.signin
