// Stand-in for the yuntongxun transfer progress report, parsed from "totalByte:progressByte".
package com.yuntongxun.ecsdk.core.media.buffer;

import com.yuntongxun.ecsdk.core.util.StringUtils;

public class ProgressInfo {
    public int totalByte;
    public int progressByte;

    public static ProgressInfo parse(String info) {
        ProgressInfo progress = new ProgressInfo();
        String[] parts = StringUtils.isNullOrEmpty(info) ? new String[0] : info.split(":");
        if (parts.length > 1) {
            progress.totalByte = StringUtils.toInt(parts[0], 0);
            progress.progressByte = StringUtils.toInt(parts[1], 0);
        }
        return progress;
    }
}
