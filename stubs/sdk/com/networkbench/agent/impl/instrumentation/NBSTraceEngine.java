// Stand-in for the Tingyun (NetworkBench) APM agent (not served by Maven Central): no-op, nothing is traced or sent.
package com.networkbench.agent.impl.instrumentation;

import java.util.ArrayList;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }

    public static void enterMethod(NBSTraceUnit unit, String name, ArrayList<String> annotations) {
    }

    public static void exitMethod() {
    }
}
