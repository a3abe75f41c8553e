/*
 * Holds one activity's goods name and id together with the lists a booking needs: children
 * records, reservation contacts and region strings. It also holds a Ufield describing which form
 * fields the activity asks for. Childs and Reservationists are plain records with string fields
 * and one boolean flag each. Ufield nests a Fields object whose slots each hold a Child_name
 * descriptor of name, type, rule and required. The parseJson override has an empty body, so state
 * here changes only through the setters and is read back through the getters.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The getters return the stored list objects themselves, not copies, so changes a caller makes to
 * a returned list show up in this model.
 */
public class ActivityModel implements Serializable, JsonParser {
	private static final long serialVersionUID = 1L;
	private String goods_name;
	private Ufield ufield;
	private String goods_id;
	/**
	 * Stays null until setChilds assigns a list; the same holds for reservationists and regions.
	 */
	private ArrayList<Childs> childs;
	private ArrayList<Reservationists> reservationists;
	private ArrayList<String> regions;
	
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public ArrayList<Childs> getChilds() {
		return childs;
	}
	public void setChilds(ArrayList<Childs> childs) {
		this.childs = childs;
	}
	public ArrayList<Reservationists> getReservationists() {
		return reservationists;
	}
	public void setReservationists(ArrayList<Reservationists> reservationists) {
		this.reservationists = reservationists;
	}
	public ArrayList<String> getRegions() {
		return regions;
	}
	public void setRegions(ArrayList<String> regions) {
		this.regions = regions;
	}
	public Ufield getUfield() {
		return ufield;
	}
	/**
	 * The argument is cast to Ufield. Null is stored as null, and any other type throws
	 * ClassCastException at the cast, before the field changes.
	 */
	public void setUfield(Object object) {
		this.ufield = (Ufield)object;
	}
	/**
	 * One contact entry with every value kept as a string, is_default included, so callers compare
	 * text rather than a boolean.
	 */
	public static class Reservationists {
		private String email;
		private String rm_id;
		private String user_id;
		private String address;
		private String region_name;
		private String region_id;
		private String is_default;
		private String phone_tel;
		private String linkman;
		private String phone_mob;
		/**
		 * Starts false on each new instance and changes only through setMark; no other field
		 * affects it.
		 */
		private boolean mark=false;
		public boolean isMark() {
			return mark;
		}
		public void setMark(boolean mark) {
			this.mark = mark;
		}
		public String getRegion_name() {
			return region_name;
		}
		public void setRegion_name(String region_name) {
			this.region_name = region_name;
		}
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getRegion_id() {
			return region_id;
		}
		public void setRegion_id(String region_id) {
			this.region_id = region_id;
		}
		public String getIs_default() {
			return is_default;
		}
		public void setIs_default(String is_default) {
			this.is_default = is_default;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getPhone_tel() {
			return phone_tel;
		}
		public void setPhone_tel(String phone_tel) {
			this.phone_tel = phone_tel;
		}
		public String getLinkman() {
			return linkman;
		}
		public void setLinkman(String linkman) {
			this.linkman = linkman;
		}
		public String getPhone_mob() {
			return phone_mob;
		}
		public void setPhone_mob(String phone_mob) {
			this.phone_mob = phone_mob;
		}
		public String getRm_id() {
			return rm_id;
		}
		public void setRm_id(String rm_id) {
			this.rm_id = rm_id;
		}
	}
	/**
	 * One child record; age, birth_month and grade are plain strings with no numeric check or
	 * conversion.
	 */
	public static class Childs {
		private String is_default;
		private String childs_id;
		private String school;
		private String birth_month;
		private String age;
		private String rm_id;
		private String user_id;
		private String grade;
		private String child_name;
		/**
		 * Begins false and changes only through setCheck.
		 */
		private boolean check=false;
		public boolean isCheck() {
			return check;
		}
		public void setCheck(boolean check) {
			this.check = check;
		}
		public String getChild_name() {
			return child_name;
		}
		public void setChild_name(String child_name) {
			this.child_name = child_name;
		}
		public String getChilds_id() {
			return childs_id;
		}
		public void setChilds_id(String childs_id) {
			this.childs_id = childs_id;
		}
		public String getSchool() {
			return school;
		}
		public void setSchool(String school) {
			this.school = school;
		}
		public String getBirth_month() {
			return birth_month;
		}
		public void setBirth_month(String birth_month) {
			this.birth_month = birth_month;
		}
		public String getAge() {
			return age;
		}
		public void setAge(String age) {
			this.age = age;
		}
		public String getIs_default() {
			return is_default;
		}
		public void setIs_default(String is_default) {
			this.is_default = is_default;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getRm_id() {
			return rm_id;
		}
		public void setRm_id(String rm_id) {
			this.rm_id = rm_id;
		}
		public String getGrade() {
			return grade;
		}
		public void setGrade(String grade) {
			this.grade = grade;
		}
	}
	
	/**
	 * 
	 * @ClassName: Ufield 
	 * @Description: 表单设置信息
	 *
	 */
	public static class Ufield {
		/**
		 * Kept as raw text; nothing in this class converts or validates it.
		 */
		private String limit_join;
		/**
		 * 是否需要登录
		 * 
		 */
		private boolean need_login;
		/**
		 * A plain flag that defaults to false, like need_login, until a setter changes it.
		 */
		private boolean setting;
		
		public boolean isSetting() {
			return setting;
		}
		public void setSetting(boolean setting) {
			this.setting = setting;
		}
		public boolean isNeed_login() {
			return need_login;
		}
		public void setNeed_login(boolean need_login) {
			this.need_login = need_login;
		}
		public String getLimit_join() {
			return limit_join;
		}
		public void setLimit_join(String limit_join) {
			this.limit_join = limit_join;
		}
		public Fields getFields() {
			return fields;
		}
		public void setFields(Fields fields) {
			this.fields = fields;
		}
		/**
		 * Defaults to null, so callers of getFields must handle a Ufield that has no field
		 * descriptors.
		 */
		private Fields fields;
		
		/**
		 * Describes one form input: name, type and rule as strings, and required, which defaults
		 * to false. Fields reuses this one class for every slot, not only the child name.
		 */
		public static class Child_name{
			private String name;
			private String type;
			private String rule;
			private boolean required;
			public boolean isRequired() {
				return required;
			}
			public void setRequired(boolean required) {
				this.required = required;
			}
			public String getType() {
				return type;
			}
			public void setType(String type) {
				this.type = type;
			}
			public String getRule() {
				return rule;
			}
			public void setRule(String rule) {
				this.rule = rule;
			}
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
		}
		
		/**
		 * Has twelve slots of type Child_name: child_name, idcard, month, mobile and field1
		 * through field8. Each starts null, so an unset slot reads as null from its getter.
		 */
		public static class Fields{
			public Child_name getChild_name() {
				return child_name;
			}
			public void setChild_name(Child_name child_name) {
				this.child_name = child_name;
			}
			public Child_name getIdcard() {
				return idcard;
			}
			public void setIdcard(Child_name idcard) {
				this.idcard = idcard;
			}
			public Child_name getMonth() {
				return month;
			}
			public void setMonth(Child_name month) {
				this.month = month;
			}
			public Child_name getMobile() {
				return mobile;
			}
			public void setMobile(Child_name mobile) {
				this.mobile = mobile;
			}
			private Child_name child_name;
			private Child_name idcard;
			private Child_name month;
			private Child_name mobile;
			private Child_name field1;
			private Child_name field2;
			private Child_name field3;
			private Child_name field4;
			private Child_name field5;
			private Child_name field6;
			private Child_name field7;
			private Child_name field8;
			
			public Child_name getField1() {
				return field1;
			}
			public void setField1(Child_name field1) {
				this.field1 = field1;
			}
			public Child_name getField2() {
				return field2;
			}
			public void setField2(Child_name field2) {
				this.field2 = field2;
			}
			public Child_name getField3() {
				return field3;
			}
			public void setField3(Child_name field3) {
				this.field3 = field3;
			}
			public Child_name getField4() {
				return field4;
			}
			public void setField4(Child_name field4) {
				this.field4 = field4;
			}
			public Child_name getField5() {
				return field5;
			}
			public void setField5(Child_name field5) {
				this.field5 = field5;
			}
			public Child_name getField6() {
				return field6;
			}
			public void setField6(Child_name field6) {
				this.field6 = field6;
			}
			public Child_name getField7() {
				return field7;
			}
			public void setField7(Child_name field7) {
				this.field7 = field7;
			}
			public Child_name getField8() {
				return field8;
			}
			public void setField8(Child_name field8) {
				this.field8 = field8;
			}
		}
	}
	
	/**
	 * The body is empty, so calling this leaves every field unchanged and never throws, even
	 * though the signature allows JSONException.
	 */
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
	}
}
