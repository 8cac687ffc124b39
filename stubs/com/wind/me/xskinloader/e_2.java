package com.wind.me.xskinloader;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for XSkinLoader's deployer registry (not served; obfuscated name kept): a(..) registers
 * the deployer for a skin attribute name.
 */
public class e_2 {
    private static final Map<String, ColorAttrDeployer> deployers = new LinkedHashMap<>();

    public static synchronized void a(String attrName, ColorAttrDeployer deployer) {
        deployers.put(attrName, deployer);
    }

    static synchronized Map<String, ColorAttrDeployer> registered() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(deployers));
    }
}
