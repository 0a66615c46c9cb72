/*
 * Holds a heartbeat start delay and interval; getDefault returns a new subclass instance with
 * start delay -1 and interval 5000.
 */
package com.bytedance.common.wschannel.config;

import com.bytedance.common.wschannel.lifecycle.state.Stateful;

//心跳配置
public class HeartbeatConfig implements Stateful<HeartbeatConfig> {


    private long startDelay;

    private long interval;

    public long getStartDelay() {
        return startDelay;
    }

    public long getInterval() {
        return interval;
    }

    public HeartbeatConfig() {

    }

    public HeartbeatConfig getDefault() {
        return new DefaultConfig();
    }

    /**
     * Its private constructor passes the fixed default values to the two-argument constructor.
     */
    private static class DefaultConfig extends HeartbeatConfig {
        private DefaultConfig() {
            super(-1, 5000);
        }
    }


    public HeartbeatConfig(long startDelay, long interval) {
        this.startDelay = startDelay;
        this.interval = interval;
    }

    /**
     * Package-private, so only this package can change the delay after construction.
     */
    void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }
}
