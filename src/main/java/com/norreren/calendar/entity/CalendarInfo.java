/*
 * Plain data holder for one date's extra calendar info: description text, sign-in flag and
 * rest-day flag; the four-argument constructor leaves isCheck and rest at 0.
 */
package com.norreren.calendar.entity;

/**
 * 所有可扩展信息
 */
public class CalendarInfo {
	
	public int year;      //年
	public int month;     //月
	public int day;       //日
	public String des;    //描述信息
	public int isCheck;   //签到
	public int rest;	  //是否休息日 可扩展
	
	public CalendarInfo(int year, int moth, int day, String des,int isChek) {
		this.year = year;
		this.month = moth;
		this.day = day;
		this.des=des;
		this.isCheck=isChek;
	}
	
	public CalendarInfo(int year, int moth, int day, String des) {
		this.year = year;
		this.month = moth;
		this.day = day;
		this.des=des;
	}
	
}
