package com.calbetor.sunhome.jdcl.constant;

/**
 * 保存Intent中传递的参数key
 */
public class IntentPramsKey {
}
