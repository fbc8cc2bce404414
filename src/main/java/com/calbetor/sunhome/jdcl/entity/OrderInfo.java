/*
 * Keeps a process-wide order draft in the private SharedPreferences file "sunhomeorder". Each
 * setter stores the value in a field, writes it through the shared editor and commits at once.
 * Each getter rereads the stored value, overwrites the field with it and returns it, so the
 * preferences file, not the fields, decides what callers see. getInstance must be called with a
 * usable Context before anything else, because the private constructor opens the file through the
 * static context1. Doubles are saved as strings and parsed back, and the schedule list lives only
 * in memory.
 */
package com.calbetor.sunhome.jdcl.entity;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.List;

/***
 * 用于储存
 */
public class OrderInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The fields below mirror preference keys of the same name and hold whichever value was last
	 * read or written.
	 */
	String receiverName;
	String receiverPhone;
	String receiverAddress;//服务地址
	int receiverAddressId;//服务地址id
	/**
	 * Both coordinates are persisted as strings under receiverLat and receiverLng, and read back
	 * as 0 when missing.
	 */
	double receiverLat,receiverLng;
	String serviceTypeName;//服务类型
	int serviceTypeId;
	int serviceType;//服务大类
	int vendorId ;//供应商id
	int vendorSchedulingId ;//排班表ID
	int vendorServiceListId;//服务列表ID
	String vendorName;//供应商名称
	String vendorAddress;//供应商地址
	double vendorLat,vendorLng;
	double vendorDistance;
	String vendorPhone;//供应商电话
	String vendorContact;

	String date;//预约上门时间-日期
	String startTime;//预约上门时间-开始时间
	String stopTime;//预约上门时间-结束时间

	String vendorServiceDesc;	//免排版服务价格描述
	String vendorServiceContent;//服务内容描述
	double price;//服务费
	double noSehedulingSingleprice;//服务费 免排班
	double goodbad;
	int isSchedule;	//是否有排版表（默认有）
	/**
	 * Unlike the other order data, the schedule is never written to preferences, so it is lost
	 * with the instance.
	 */
	List<String> schedule;
	/**
	 * settings is opened in the constructor, and editor is taken from it once and reused by every
	 * setter.
	 */
	SharedPreferences settings ;
	SharedPreferences.Editor editor;
	int couponGrantId;
	/**
	 * This static context exists only for the constructor; each getInstance call replaces it, but
	 * only the context from the first call opens the file.
	 */
	static Context context1;

	public int getCouponGrantId() {
		// Reads 0 when no coupon grant id has been stored.
		couponGrantId=settings.getInt("couponGrantId", 0);
		return couponGrantId;
	}

	public void setCouponGrantId(int couponGrantId) {
		this.couponGrantId = couponGrantId;
		this.editor.putInt("couponGrantId", couponGrantId);
		// commit() writes synchronously and returns a success flag, which is ignored here and in
		// every other setter.
		editor.commit();
	}

	public String getVendorServiceContent() {
		vendorServiceContent = settings.getString("vendorServiceContent", "");
		return vendorServiceContent;
	}

	public void setVendorServiceContent(String vendorServiceContent) {
		this.vendorServiceContent = vendorServiceContent;
		this.editor.putString("vendorServiceContent", vendorServiceContent);
		editor.commit();
	}

	public String getVendorServiceDesc() {
		vendorServiceDesc = settings.getString("vendorServiceDesc", "");
		return vendorServiceDesc;
	}

	public void setVendorServiceDesc(String vendorServiceDesc) {
		this.vendorServiceDesc = vendorServiceDesc;
		this.editor.putString("vendorServiceDesc", vendorServiceDesc);
		editor.commit();
	}

	public int getIsSchedule() {
		isSchedule = settings.getInt("isSchedule", 1);
		return isSchedule;
	}

	public void setIsSchedule(int isSchedule) {
		this.isSchedule = isSchedule;
		this.editor.putInt("isSchedule", isSchedule);
		editor.commit();
	}

	public double getNoSehedulingSingleprice() {
		// The value is parsed from the string that the setter wrote; for example, setting 12.5
		// stores "12.5", which parses back to 12.5. A non-numeric stored string throws
		// NumberFormatException.
		noSehedulingSingleprice = Double.parseDouble(settings.getString("noSehedulingSingleprice", "0"));
		return noSehedulingSingleprice;
	}

	public void setNoSehedulingSingleprice(double noSehedulingSingleprice) {
		this.noSehedulingSingleprice = noSehedulingSingleprice;
		// Concatenating with "" uses Double.toString, so 100 is stored as "100.0".
		this.editor.putString("noSehedulingSingleprice", noSehedulingSingleprice + "");
		editor.commit();
	}
	public void setGoodbad(double goodbad) {
		this.goodbad = goodbad;
		this.editor.putString("goodbad", goodbad + "");
		editor.commit();
	}

	public double getGoodbad() {
		// Reads "0" when the key is missing, so getGoodbad returns 0.0 before anything is set.
		goodbad = Double.parseDouble(settings.getString("goodbad", "0"));
		return goodbad;
	}

	/**
	 * Not backed by preferences; this returns whatever setSchedule last assigned on this instance,
	 * and null before that.
	 */
	public List<String> getSchedule() {
		return schedule;
	}

	public void setSchedule(List<String> schedule) {
		this.schedule = schedule;
	}

	public String getReceiverName() {
		receiverName = settings.getString("receiverName", "");
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
		this.editor.putString("receiverName", receiverName);
		editor.commit();
	}

	public String getReceiverPhone() {
		receiverPhone = settings.getString("receiverPhone", "");
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
		this.editor.putString("receiverPhone", receiverPhone);
		editor.commit();
	}

	public String getReceiverAddress() {
		receiverAddress = settings.getString("receiverAddress", "");
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
		this.editor.putString("receiverAddress", receiverAddress);
		editor.commit();
	}

	public SharedPreferences getSettings() {
		return settings;
	}

	/**
	 * This replaces only the reader; editor still writes to the file opened in the constructor, so
	 * later getters read from the new object while setters write to the old one.
	 */
	public void setSettings(SharedPreferences settings) {
		this.settings = settings;
	}

	public int getReceiverAddressId() {
		receiverAddressId = settings.getInt("receiverAddressId", 0);
		return receiverAddressId;
	}

	public void setReceiverAddressId(int receiverAddressId) {
		this.receiverAddressId = receiverAddressId;
		this.editor.putInt("receiverAddressId", receiverAddressId);
		editor.commit();
	}

	public double getReceiverLat() {
		receiverLat = Double.parseDouble(settings.getString("receiverLat", "0"));
		return receiverLat;
	}

	public void setReceiverLat(double receiverLat) {
		this.receiverLat = receiverLat;
		this.editor.putString("receiverLat", receiverLat + "");
		editor.commit();
	}

	public double getReceiverLng() {
		receiverLng = Double.parseDouble(settings.getString("receiverLng", "0"));
		return receiverLng;
	}

	public void setReceiverLng(double receiverLng) {
		this.receiverLng = receiverLng;
		this.editor.putString("receiverLng", receiverLng + "");
		editor.commit();
	}

	static OrderInfo orderInfo;
	/**
	 * The instance is created on the first call; later calls only overwrite context1 and return
	 * the same object.
	 */
	public static OrderInfo getInstance(Context context){
		context1=context;
		if(orderInfo==null)
			orderInfo = new OrderInfo();
		return orderInfo;
	}
	public void clearPrefence(){
		 // Removes every key in the file, so all getters then return their defaults, for example 3
		 // from getGroupId and -100 from getCataType. The cached fields keep their old values
		 // until the next getter call.
		 editor.clear();
		 editor.commit();
	}
	private OrderInfo(){
	 
		// MODE_PRIVATE limits the file to this app; a null context1 here throws
		// NullPointerException.
		settings = context1.getSharedPreferences("sunhomeorder", Context.MODE_PRIVATE);
		editor = settings.edit();
		
	}

	public  int getServiceTypeId() {
		serviceTypeId=settings.getInt("serviceTypeId", 0);
		return serviceTypeId;
	}



	public  void setServiceTypeId(int serviceTypeId) {
		this.serviceTypeId = serviceTypeId;
		this.editor.putInt("serviceTypeId", serviceTypeId);
		this.editor.commit();
	}



	/**
	 * Node id, node parent id, category type, query type and group id have no backing field and
	 * exist only in preferences.
	 */
	public void setNodeId(int nodeId){
		this.editor.putInt("nodeId", nodeId);
		this.editor.commit();
	}
	public int getNodeId(){
		return settings.getInt("nodeId", 0);
	}

	public void setNodePid(int nodePid){
		this.editor.putInt("nodePid", nodePid);
		this.editor.commit();
	}

	public int getNodePid(){
		return settings.getInt("nodePid", 0);
	}

	public void setCataType(int cataType){
		this.editor.putInt("cataType", cataType);
		this.editor.commit();
	}

	public int getCataType(){
		// A missing key reads as -100, which keeps "never set" distinct from a stored 0.
		return settings.getInt("cataType", -100);
	}

	public void setQueryType(int queryType){
		this.editor.putInt("queryType", queryType);
		this.editor.commit();
	}

	public int getQueryType(){
		return settings.getInt("queryType", 0);
	}
	
	public void setGroupId(int id){
		this.editor.putInt("groupId", id);
		this.editor.commit();
	}
	public int getGroupId(){
		// A missing group id reads as 3, not 0.
		return settings.getInt("groupId", 3);
	}
	
	
	public String getServiceTypeName() {
		serviceTypeName=settings.getString("serviceTypeName", "");
		return serviceTypeName;
	}

	public void setServiceTypeName(String serviceTypeName) {
		this.serviceTypeName = serviceTypeName;
		this.editor.putString("serviceTypeName", serviceTypeName);
		editor.commit();
	}

	public  int getServiceType() {
		serviceType=settings.getInt("serviceType", 0);
		return serviceType;
	}

	public  void setServiceType(int serviceType) {
		this.serviceType = serviceType;
		this.editor.putInt("serviceType", serviceType);
		editor.commit();
	}

	public  int getVendorId() {
		vendorId=settings.getInt("vendorId", 0);
		return vendorId;
	}

	public  void setVendorId(int vendorId) {
		this.vendorId = vendorId;
		this.editor.putInt("vendorId", vendorId);
		editor.commit();
	}

	public  String getVendorName() {
		vendorName=settings.getString("vendorName", "");
		return vendorName;
	}

	public  void setVendorName(String vendorName) {
		this.vendorName = vendorName;
		this.editor.putString("vendorName", vendorName);
		editor.commit();
	}

	public  String getVendorAddress() {
		vendorAddress=settings.getString("vendorAddress", "");
		return vendorAddress;
	}

	public  void setVendorAddress(String vendorAddress) {
		this.vendorAddress = vendorAddress;
		this.editor.putString("vendorAddress", vendorAddress);
		editor.commit();
	}

	public double getVendorLat() {
		vendorLat = Double.parseDouble(settings.getString("vendorLat", "0"));
		return vendorLat;
	}

	public void setVendorLat(double vendorLat) {
		this.vendorLat = vendorLat;
		this.editor.putString("vendorLat", vendorLat + "");
		editor.commit();
	}

	public double getVendorLng() {
		vendorLng = Double.parseDouble(settings.getString("vendorLng", "0"));
		return vendorLng;
	}

	public void setVendorLng(double vendorLng) {
		this.vendorLng = vendorLng;
		this.editor.putString("vendorLng", vendorLng + "");
		editor.commit();
	}

	public  double getVendorDistance() {
		vendorDistance = Double.parseDouble(settings.getString("vendorDistance", "0"));
		return vendorDistance;
	}

	public  void setVendorDistance(double vendorDistance) {
		this.vendorDistance = vendorDistance;
		this.editor.putString("vendorDistance", vendorDistance + "");
		editor.commit();
	}

	public  String getVendorPhone() {
		// Unlike the other string getters, the default is the current field, so a missing key
		// returns the last value set on this instance, or null initially.
		vendorPhone=settings.getString("vendorPhone", vendorPhone);
		return vendorPhone;
	}

	public  void setVendorPhone(String vendorPhone) {
		this.vendorPhone = vendorPhone;
		this.editor.putString("vendorPhone", vendorPhone);
		editor.commit();
	}

	public String getVendorContact() {
		vendorContact=settings.getString("vendorContact", "");
		return vendorContact;
	}

	public  void setVendorContact(String vendorContact) {
		this.vendorContact = vendorContact;
		this.editor.putString("vendorContact", vendorContact);
		editor.commit();
	}

	public  int getVendorServiceListId() {
		vendorServiceListId=settings.getInt("vendorServiceListId", 0);
		return vendorServiceListId;
	}

	public  void setVendorServiceListId(int vendorServiceListId) {
		this.vendorServiceListId = vendorServiceListId;
		this.editor.putInt("vendorServiceListId", vendorServiceListId);
		editor.commit();
	}

	public  int getVendorSchedulingId() {
		vendorSchedulingId=settings.getInt("vendorSchedulingId", 0);	
		return vendorSchedulingId;
	}

	public  void setVendorSchedulingId(int vendorSchedulingId) {
		this.vendorSchedulingId = vendorSchedulingId;
		this.editor.putInt("vendorSchedulingId", vendorSchedulingId);
		editor.commit();
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public double getPrice() {
		// Reads the price from the string stored by setPrice, giving 0.0 when none has been saved.
		price = Double.parseDouble(settings.getString("price", "0"));
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
		this.editor.putString("price", price + "");
		editor.commit();
	}

	public String getDate() {
		// Dates and times are stored as free strings, and the empty string is returned when they
		// are missing.
		date=settings.getString("date", "");
		return date;
	}

	public void setDate(String date) {
		this.date = date;
		this.editor.putString("date", date);
		editor.commit();
	}

	public String getStartTime() {
		startTime=settings.getString("startTime", "");	
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
		this.editor.putString("startTime", startTime);
		editor.commit();
	}

	public  String getStopTime() {
		stopTime=settings.getString("stopTime", "");	
		return stopTime;
	}

	public  void setStopTime(String stopTime) {
		this.stopTime = stopTime;
		this.editor.putString("stopTime", stopTime);
		editor.commit();
	}

	
}
