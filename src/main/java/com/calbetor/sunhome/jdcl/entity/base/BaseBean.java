package com.calbetor.sunhome.jdcl.entity.base;

import java.io.Serializable;

/**
 * description:所有业务bean的基类
 */
public abstract class BaseBean implements Serializable {
}
