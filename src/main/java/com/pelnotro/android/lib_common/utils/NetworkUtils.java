/*
 * Reads network state from the ConnectivityManager of the context that AppUtils holds, and finds a
 * local IP address. Both state checks look only at the active network and give false when there is
 * none.
 */
package com.pelnotro.android.lib_common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态工具（使用 AppUtils 的全局 Context）
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager is treated like having no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        // Connected means a connection is established, which is stricter than isAvailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // Available only means connectivity is possible, so this can be true while still
        // connecting.
        return info != null && info.isAvailable();
    }

    /**
     * The first non-loopback address of the device, IPv4 or IPv6; "" when there is none.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            // Interfaces and addresses are checked in the order the system lists them, and the
            // first match wins; any exception is logged and ends in "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // useIPv4 false accepts any non-IPv4 address, which means IPv6; such text may
                    // carry a zone suffix after "%".
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return "";
    }
}
