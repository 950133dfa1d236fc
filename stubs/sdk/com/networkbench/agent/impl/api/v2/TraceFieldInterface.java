// Stand-in for the Tingyun (NetworkBench) APM agent (not served by Maven Central): no-op, nothing is traced or sent.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
