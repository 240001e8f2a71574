// Stand-in for the cloud command SDK's handler (com.monitor.cloudmessage.b_2), handed to the APM config. The maker's
// server that sends commands (such as "upload the logs of this time span") can't be had, so no command ever arrives.
package com.monitor.cloudmessage;

public class b_2 {
}
