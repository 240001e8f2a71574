// Stand-in for the effect SDK's resource finder (com.bef.effectsdk.ResourceFinder), outside code that can't be had:
// what the host hands the ASVE SDK to find the effect engine's model files; no caller asks it anything.
package com.bef.effectsdk

interface ResourceFinder
