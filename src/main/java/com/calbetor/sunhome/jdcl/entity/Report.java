/*
 * Holds one feedback report: an int state, the service's feedback text, and the user's own
 * feedback time and text. The fields are package-private behind getters and setters, with no
 * validation.
 */
package com.calbetor.sunhome.jdcl.entity;

public class Report {
	int state;
	String service_feedback_content;
	String my_feedback_time;
	String my_feedback_content;
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getService_feedback_content() {
		return service_feedback_content;
	}
	public void setService_feedback_content(String service_feedback_content) {
		this.service_feedback_content = service_feedback_content;
	}
	public String getMy_feedback_time() {
		return my_feedback_time;
	}
	public void setMy_feedback_time(String my_feedback_time) {
		this.my_feedback_time = my_feedback_time;
	}
	public String getMy_feedback_content() {
		return my_feedback_content;
	}
	public void setMy_feedback_content(String my_feedback_content) {
		this.my_feedback_content = my_feedback_content;
	}
	
	

}
