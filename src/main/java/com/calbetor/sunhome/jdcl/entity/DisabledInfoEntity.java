/*
 * Carries one disability-registration profile, an int id plus 26 String fields for certificate,
 * guardian, residence and identity details, and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens the fields in a fixed sequence. The protected Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence, so the two lists
 * must stay in lockstep. The other way to build one is the public no-arg constructor plus the
 * setters, which leaves every String null and id zero until set.
 */
package com.calbetor.sunhome.jdcl.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DisabledInfoEntity implements Parcelable {
	/**
	 * The only primitive field, so it defaults to 0 rather than null and is parcelled with
	 * writeInt rather than writeString.
	 */
	private int id;
	private String discardno;// 残疾证编号
	private String  disclass;// 残疾类别
	private String  discardclass;// 残疾等级
	private String  dislevel;// 残疾证等级
	private String  discounty;// 残疾类别旁边的县
	private String  certcounty;// 发证单位地址
	private String  houseclass;// 户口性质

	private String  ismarriage;// 婚姻状况
	private String  custody;// 监护人姓名
	private String  custodyrelation;// 监护人关系
	private String  custodycard;// 监护人身份
	private String  cunhuo;// 存活状态
	private String  custodyphone;// 监护人电话

	private String  nation;// 民族
	private String  cultural;// 文化程度
	private String  usernative;// 用户住地
	private String  nowcounty;// 现住地
	private String  nowstreet;// 乡镇街道
	private String  nowentrust;// 现委托
	private String  idNumber;// 身份证号码

	private String birthDate;// 出生年月
	private String city;// 市
	private String town;// 区
	private String street;// 街道
	private String entrust;// 委托受理
	private String houseaddress;// 户口所在地

	
	/**
	 * Needed because declaring the Parcel constructor removes the implicit default one; all
	 * Strings start null and id 0.
	 */
	public DisabledInfoEntity() {
		super();
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDiscardno() {
		return discardno;
	}
	public void setDiscardno(String discardno) {
		this.discardno = discardno;
	}
	public String getDisclass() {
		return disclass;
	}
	public void setDisclass(String disclass) {
		this.disclass = disclass;
	}
	public String getDiscardclass() {
		return discardclass;
	}
	public void setDiscardclass(String discardclass) {
		this.discardclass = discardclass;
	}
	public String getDislevel() {
		return dislevel;
	}
	public void setDislevel(String dislevel) {
		this.dislevel = dislevel;
	}
	public String getDiscounty() {
		return discounty;
	}
	public void setDiscounty(String discounty) {
		this.discounty = discounty;
	}
	public String getCertcounty() {
		return certcounty;
	}
	public void setCertcounty(String certcounty) {
		this.certcounty = certcounty;
	}
	public String getHouseclass() {
		return houseclass;
	}
	public void setHouseclass(String houseclass) {
		this.houseclass = houseclass;
	}
	public String getIsmarriage() {
		return ismarriage;
	}
	public void setIsmarriage(String ismarriage) {
		this.ismarriage = ismarriage;
	}
	public String getCustody() {
		return custody;
	}
	public void setCustody(String custody) {
		this.custody = custody;
	}
	public String getCustodyrelation() {
		return custodyrelation;
	}
	public void setCustodyrelation(String custodyrelation) {
		this.custodyrelation = custodyrelation;
	}
	public String getCustodycard() {
		return custodycard;
	}
	public void setCustodycard(String custodycard) {
		this.custodycard = custodycard;
	}
	public String getCunhuo() {
		return cunhuo;
	}
	public void setCunhuo(String cunhuo) {
		this.cunhuo = cunhuo;
	}
	public String getCustodyphone() {
		return custodyphone;
	}
	public void setCustodyphone(String custodyphone) {
		this.custodyphone = custodyphone;
	}
	public String getNation() {
		return nation;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}
	public String getCultural() {
		return cultural;
	}
	public void setCultural(String cultural) {
		this.cultural = cultural;
	}
	public String getUsernative() {
		return usernative;
	}
	public void setUsernative(String usernative) {
		this.usernative = usernative;
	}
	public String getNowcounty() {
		return nowcounty;
	}
	public void setNowcounty(String nowcounty) {
		this.nowcounty = nowcounty;
	}
	public String getNowstreet() {
		return nowstreet;
	}
	public void setNowstreet(String nowstreet) {
		this.nowstreet = nowstreet;
	}
	public String getNowentrust() {
		return nowentrust;
	}
	public void setNowentrust(String nowentrust) {
		this.nowentrust = nowentrust;
	}
	public String getIdNumber() {
		return idNumber;
	}
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	public String getBirthDate() {
		return birthDate;
	}
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getTown() {
		return town;
	}
	public void setTown(String town) {
		this.town = town;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getEntrust() {
		return entrust;
	}
	public void setEntrust(String entrust) {
		this.entrust = entrust;
	}
	public String getHouseaddress() {
		return houseaddress;
	}
	public void setHouseaddress(String houseaddress) {
		this.houseaddress = houseaddress;
	}
	
	/**
	 * Returns 0 because the object holds only an int and Strings, no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes id first as an int, then the 26 Strings in declaration order. A Parcel carries no
	 * field names, so position alone identifies each value and this order must match the Parcel
	 * constructor exactly. Null Strings are written as null and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.discardno);
		dest.writeString(this.disclass);
		dest.writeString(this.discardclass);
		dest.writeString(this.dislevel);
		dest.writeString(this.discounty);
		dest.writeString(this.certcounty);
		dest.writeString(this.houseclass);
		dest.writeString(this.ismarriage);
		dest.writeString(this.custody);
		dest.writeString(this.custodyrelation);
		dest.writeString(this.custodycard);
		dest.writeString(this.cunhuo);
		dest.writeString(this.custodyphone);
		dest.writeString(this.nation);
		dest.writeString(this.cultural);
		dest.writeString(this.usernative);
		dest.writeString(this.nowcounty);
		dest.writeString(this.nowstreet);
		dest.writeString(this.nowentrust);
		dest.writeString(this.idNumber);
		dest.writeString(this.birthDate);
		dest.writeString(this.city);
		dest.writeString(this.town);
		dest.writeString(this.street);
		dest.writeString(this.entrust);
		// houseaddress is the last value. A new field must be appended here and at the same
		// position in the reading constructor, or every later read shifts by one.
		dest.writeString(this.houseaddress);
	}

	/**
	 * Rebuilds an instance by reading in the exact write order: readInt for id, then readString 26
	 * times. Since every value after id is a String, a read out of place would not fail; it would
	 * silently put, say, the ID number into the birth date field.
	 */
	protected DisabledInfoEntity(Parcel in) {
		this.id = in.readInt();
		this.discardno = in.readString();
		this.disclass = in.readString();
		this.discardclass = in.readString();
		this.dislevel = in.readString();
		this.discounty = in.readString();
		this.certcounty = in.readString();
		this.houseclass = in.readString();
		this.ismarriage = in.readString();
		this.custody = in.readString();
		this.custodyrelation = in.readString();
		this.custodycard = in.readString();
		this.cunhuo = in.readString();
		this.custodyphone = in.readString();
		this.nation = in.readString();
		this.cultural = in.readString();
		this.usernative = in.readString();
		this.nowcounty = in.readString();
		this.nowstreet = in.readString();
		this.nowentrust = in.readString();
		this.idNumber = in.readString();
		this.birthDate = in.readString();
		this.city = in.readString();
		this.town = in.readString();
		this.street = in.readString();
		this.entrust = in.readString();
		this.houseaddress = in.readString();
	}

	/**
	 * Parcelable requires this static field; Android looks it up to recreate instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<DisabledInfoEntity> CREATOR = new Parcelable.Creator<DisabledInfoEntity>() {
		public DisabledInfoEntity createFromParcel(Parcel source) {
			return new DisabledInfoEntity(source);
		}

		// Allocates an array of nulls of the given size, used when a Parcel carries an array of
		// these objects.
		public DisabledInfoEntity[] newArray(int size) {
			return new DisabledInfoEntity[size];
		}
	};
}
