package com.oblalio.colorbynumberandroid.RemoteConfig;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote-config value "tagOrderBySession": library tag orders by session count. The first entry
 * whose maxSession is at least the user's session count gives the order.
 */
public class TagOrderBySessionConfig {

    @SerializedName("ordersBySession")
    private List<OrderBySession> ordersBySession = new ArrayList<>();

    public List<OrderBySession> getOrdersBySession() {
        return ordersBySession;
    }

    public static class OrderBySession {
        @SerializedName("maxSession")
        private int maxSession;
        @SerializedName("order")
        private String[] order;

        public int getMaxSession() {
            return maxSession;
        }

        public String[] getOrder() {
            return order;
        }
    }
}
