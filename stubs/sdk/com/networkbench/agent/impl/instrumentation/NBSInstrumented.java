// Stand-in for the Tingyun (NetworkBench) APM agent (not served by Maven Central): no-op, nothing is traced or sent.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
