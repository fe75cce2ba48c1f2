/*
 * Builds the full request addresses for a remote HTTP API by joining one base address with fixed
 * path names. Every field is a public static string set during class initialization in declaration
 * order, so DOMAIN is resolved before any endpoint field reads it.
 */
package com.project.util;

public class URL {

	
	/**
	 * The system property api.domain, when set, replaces the built-in default. It must end in a
	 * slash, because each endpoint appends its path directly: a base ending in apps_api without
	 * the slash would turn Login into apps_apilogin.
	 */
	public static String DOMAIN = System.getProperty("api.domain", "http://203.0.113.10:8080/tour_management/admin/index.php/apps_api/");
	
	
	/**
	 * Each endpoint is concatenated only once, when the class initializes. Reassigning DOMAIN
	 * afterwards leaves these strings on the old base, and none of the fields are final, so each
	 * can also be overwritten on its own.
	 */
	public static String Login = DOMAIN+"login";
	public static String DoctorVisitList = DOMAIN+"doctor_visit_list";
	public static String DoctorHonorariumList = DOMAIN+"doctor_honorarium_list";
	public static String DopotList = DOMAIN + "depot_list";
	public static String RegionList = DOMAIN + "region_list";
	public static String BaseList = DOMAIN + "base_list";
	public static String AreaList = DOMAIN + "area_list";
	public static String DoctorList = DOMAIN + "doctor_list";
	public static String ClicnicList = DOMAIN + "clinic_list";
	public static String MarketList = DOMAIN + "market_list";
	public static String TypeList = DOMAIN + "visit_type_list";
	public static String GetDoctorList = DOMAIN + "get_doctor_list";
	public static String AddDoctorList = DOMAIN + "add_doctor";
	public static String DesignationList = DOMAIN + "get_designtion_list";
	public static String VisitWithUser = DOMAIN + "get_visit_with_user_list";
	public static String GetDoctorType = DOMAIN + "get_doctor_type";
	public static String GetDoctorServiceType = DOMAIN + "get_doctor_service_type";
	public static String getVersionCode = DOMAIN + "get_version";
	public static String DoctorAdd = DOMAIN + "add_doctor_visit";
	public static String GetHonorariumDetails = DOMAIN + "get_honorarium_details";
	public static String UserList = DOMAIN + "given_user_list";
	public static String AddDoctorHonorium = DOMAIN + "update_doctor_honorarium";	
	public static String GetGeneralVisitType = DOMAIN+"get_general_visit_type";
	public static String AddGeneralVisit = DOMAIN+"add_general_visit";		
	public static String GetGeneralVisitList = DOMAIN+"get_general_visit_list";
	public static String VisitorList = DOMAIN+"get_visitor_list";
	public static String GetAttendance = DOMAIN+"get_attendance_list";
	public static String AddAttendance = DOMAIN+"add_attendance";
	public static String MPOList = DOMAIN+"get_mpo_by_area";
	public static String TourPlanBaseList = DOMAIN + "tour_plan_base_list";
	public static String TourPlanList = DOMAIN + "tour_plan_list";
	public static String AddTourPlan = DOMAIN+"add_tour_plan";
	public static String TourVisitorList = DOMAIN+"get_tour_visitor_list";
	
}
