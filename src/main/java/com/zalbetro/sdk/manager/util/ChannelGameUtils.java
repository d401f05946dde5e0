/*
 * Decides whether a channel and app id pair uses the old user id scheme, with both held as strings
 * in the lists. Special cases run first: app 80656 with a channel from its own list, and app 81136
 * with channel 664, give true. Otherwise the app and the channel must both be listed, so 81139
 * with channel 16 gives true.
 */
package com.zalbetro.sdk.manager.util;

import java.util.Arrays;
import java.util.List;

public class ChannelGameUtils {
    public static String[] games = {"81138", "81139", "81136","81130", "80656", "81114", "80304"};
    public static String[] oldUserIdChannels = {"16", "19", "125", "259", "302", "324", "363", "381", "390", "524", "577", "804", "814", "1030", "1037", "1202", "1266", "1367", "1442", "1474", "1492", "1497", "1532", "1649", "1789", "1802"};
    public static String[] oldUserIdChannelsOf80656 = {"1776", "179", "1775", "965", "131", "102", "1518", "90","664","1610"};

    public static boolean checkOlduserId(String channel, String appid) {
        List gameL = Arrays.asList(games);
        List channelL = Arrays.asList(oldUserIdChannels);
        List channelOf80656L = Arrays.asList(oldUserIdChannelsOf80656);
        if ("80656".equals(appid) && channelOf80656L.contains(channel)) {
            return true;
        }
        if ("81139".equals(appid) && !channelL.contains(channel)) {
            return false;
        }
        if ("81136".equals(appid) && "664".equals(channel)) {
            return true;
        }
        return gameL.contains(appid) && channelL.contains(channel);
    }
}
