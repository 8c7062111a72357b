/*
 * Stand-in for the ad network library's ad info model: no ad network is reachable here. It holds
 * only what the app reads and writes (the locale), and round-trips through Gson.
 */
package com.bazooka.networklibs.core.model;

public class Advertisement {

    private String local;

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }
}
