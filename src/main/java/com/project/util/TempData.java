/*
 * Keeps process-wide state in public static mutable fields that any class can read, fill or
 * replace without passing objects around. Strings start empty and collections start empty, never
 * null, until assigned.
 */
package com.project.util;

import java.util.ArrayList;
import java.util.HashMap;

public class TempData {
	/**
	 * Empty string rather than null, so a check for no value must test isEmpty.
	 */
	public static String DepotID = "";
	public static String HonariumListID = "";
	public static String Mode = "";
	public static String UserName = "";
	/**
	 * Each record is a map from key to text, and a list holds the rows.
	 */
	public static ArrayList<HashMap<String,String>> HasRetailer = new ArrayList<HashMap<String,String>>();
	public static ArrayList<String> arrRetailer = new ArrayList<String>();
	public static ArrayList<HashMap<String,String>> Division = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String,String>> District = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String,String>> Upazila = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String,String>> Union = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String,String>> Shop = new ArrayList<HashMap<String,String>>();
	public static HashMap<String, String> CustomerInfo = new HashMap<String, String>();
	public static HashMap<String, String> ShopLoginInfo = new HashMap<String, String>();
}
