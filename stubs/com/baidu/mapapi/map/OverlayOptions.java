// Stand-in for the Baidu base of overlay descriptions.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
