// Stand-in for the VE SDK's runtime callback (com.ss.android.vesdk.runtime.RuntimeCallback), outside code that can't
// be had: the host's side of the engine's runtime, handed to a recorder engine as it is built.
package com.ss.android.vesdk.runtime

interface RuntimeCallback
