// Stand-in for the ShareSDK entry point: nothing to register without the share platforms.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
