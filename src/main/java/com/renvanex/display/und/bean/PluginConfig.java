/*
 * Maps a JSON object whose "sourcePlugin" array lists plugin sources for Gson to read, each given
 * by package name, class name and broadcast action.
 */
package com.renvanex.display.und.bean;

import com.google.gson.annotations.SerializedName;

public class PluginConfig {
    @SerializedName("sourcePlugin")
    public PluginSource[] plugins;

    public static class PluginSource {
        @SerializedName("packageName")
        public String packageName;

        @SerializedName("className")
        public String className;

        @SerializedName("broadcastAction")
        public String broadcastAction;
    }
}
