// Stand-in for ShareSDK's entry point (the share SDK can't be had here): hands out the recording Platform.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
