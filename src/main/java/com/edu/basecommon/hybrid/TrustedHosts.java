/*
 * Built-in hosts copied into every TrustedHostAuthorizer's list; Arrays.asList fixes the size, so
 * entries cannot be added at run time.
 */
package com.edu.basecommon.hybrid;

import java.util.Arrays;
import java.util.List;

public class TrustedHosts {
    static final List<String> trustedHosts = Arrays.asList(new String[]{"panel.northwind.example", "bridgehub.example", "files.cdnhost.example", "widgets.northwind.example", "staging.northwind-net.example", "testing.northwind-net.example", "classroom-one.example", "classroom-two.example"});

    public TrustedHosts() {
    }
}
