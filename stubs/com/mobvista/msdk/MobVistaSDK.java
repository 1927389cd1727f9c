/*
 * Stand-in for the MobVista SDK (an ad service, not rebuilt here): the SDK, whose preload
 * only keeps each request in preloads.
 */
package com.mobvista.msdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobVistaSDK {
    public final List<Map<String, Object>> preloads = new ArrayList<Map<String, Object>>();

    public void preload(Map<String, Object> params) {
        preloads.add(params);
    }
}
