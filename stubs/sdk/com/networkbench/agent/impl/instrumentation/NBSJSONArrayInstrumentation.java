/*
 * Stand-in for NetworkBench's instrumentation (an outside performance-monitoring service): the
 * JSON hook gives the plain text of the array.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public class NBSJSONArrayInstrumentation {

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
