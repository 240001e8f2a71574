// Stand-in for the privacy SDK's certificate (com.bytedance.bpea.basics.PrivacyCert), outside code that can't be had:
// the token a caller hands with a call that opens a sensitive device (the microphone); nothing checks it here.
package com.bytedance.bpea.basics

class PrivacyCert
