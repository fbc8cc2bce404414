/*
 * Holds one location record in private fields behind plain getters and setters, with no validation
 * or conversion. Coordinates come in two pairs, a map pair and an original pair, and both are kept
 * as strings. Any numeric parsing or conversion between the two pairs happens in callers.
 */
package com.calbetor.sunhome.jdcl.entity;

public class LocationDataBean {

  private int id;
  /**
   * The insert time is an unparsed string, so its format is whatever the code filling the bean
   * supplies.
   */
  private String insertDt;
  private int locationType;
  /**
   * Stored as text with no range check; callers must parse and validate it before doing any
   * arithmetic.
   */
  private String mapLat;//纬度
  private String mapLng;//经度
  private String mobile;//手机号
  private int opType;
  private String originalLat;//原始纬度
  private String originalLng;//原始经度
  private String positionDesc;
  /**
   * Like the other int fields, this reads 0 until a setter assigns it.
   */
  private int pushFlag;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getInsertDt() {
    return insertDt;
  }

  public void setInsertDt(String insertDt) {
    this.insertDt = insertDt;
  }

  public int getLocationType() {
    return locationType;
  }

  public void setLocationType(int locationType) {
    this.locationType = locationType;
  }

  public String getMapLat() {
    return mapLat;
  }

  public void setMapLat(String mapLat) {
    this.mapLat = mapLat;
  }

  public String getMapLng() {
    return mapLng;
  }

  public void setMapLng(String mapLng) {
    this.mapLng = mapLng;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public int getOpType() {
    return opType;
  }

  public void setOpType(int opType) {
    this.opType = opType;
  }

  public String getOriginalLat() {
    return originalLat;
  }

  public void setOriginalLat(String originalLat) {
    this.originalLat = originalLat;
  }

  public String getOriginalLng() {
    return originalLng;
  }

  public void setOriginalLng(String originalLng) {
    this.originalLng = originalLng;
  }

  public String getPositionDesc() {
    return positionDesc;
  }

  public void setPositionDesc(String positionDesc) {
    this.positionDesc = positionDesc;
  }

  public int getPushFlag() {
    return pushFlag;
  }

  public void setPushFlag(int pushFlag) {
    this.pushFlag = pushFlag;
  }
}
