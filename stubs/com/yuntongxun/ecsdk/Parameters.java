// Stand-in for the yuntongxun voice-change (SoundTouch) parameters.
package com.yuntongxun.ecsdk;

public class Parameters {
    public String inFileName;
    public String outFileName;
}
