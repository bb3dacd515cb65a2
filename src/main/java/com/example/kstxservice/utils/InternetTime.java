/*
 * Reads the current time from the Date header of an HTTP response. It falls back to the device
 * clock when the request fails or the response has no date.
 */
package com.example.kstxservice.utils;

import com.example.kstxservice.constans.ServerInterface;

import java.net.URL;
import java.net.URLConnection;

/**
 * 网络时间：读取时间服务器应答的Date头
 */
public class InternetTime {

    public enum EnumTime {
        BAI_DU(ServerInterface.BASE_URL);

        private final String url;

        EnumTime(String url) {
            this.url = url;
        }
    }

    /**
     * 网络时间（毫秒），取不到时用本机时间
     */
    public static long getTimeLong(EnumTime enumTime) {
        try {
            // Any failure, including the NetworkOnMainThreadException Android throws for a call on
            // the main thread, is caught below and yields the device time.
            URLConnection connection = new URL(enumTime.url).openConnection();
            connection.setConnectTimeout(5000);
            connection.connect();
            // getDate returns 0 when the response has no Date header, which is why only positive
            // values are returned.
            long date = connection.getDate();
            if (date > 0) {
                return date;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }
}
