/*
 * Collects the app's shared constants: integer codes for menu levels, device classes, views,
 * categories and table cells, string keys for tags and bundles, date and number format patterns,
 * and one mutable static list of menus. Every field is static. WhiteBookDAO reads one of these
 * item ids to leave that item out of the per-year item list.
 */
package com.valrarix.whitebook.common;

import com.valrarix.whitebook.entity.MenuEntity;

import java.util.ArrayList;

/**
 * The Class Constant.
 */
public class Constant {
	
	/**
	 * Level 1 marks a root menu and level 2 a child. WhiteBookDAO copies each Menu row's MenuLevel
	 * column into MenuEntity as read, so comparisons against these values only hold if the table
	 * stores 1 and 2.
	 */
	public static final int MENU_ROOT_LEVEL = 1;
	public static final int MENU_CHILD_LEVEL = 2;
	public static final int NUMBER_MENU_SETTING = 5;
	public static final String TAG_TEXT = "text";
	public static final String TAG_TOPIC = "topic";
	public static final String TAG_LEVEL = "level";
	public static final String TAG_YEARNUM = "year_num";
	public static final String TAG_ITEMID = "item_id";
	public static final String TAG_NOTE = "note";
	public static final String TAG_OVERVIEW = "overview";
	public static final String TAG_ANIMATION = "animation";
	public static final String TAG_LANGUAGE = "language";
	public static final String TAG_VALUES_EN = "en";
	public static final String TAG_VALUES_VI = "vi";
	public static final String TAG_VALUES_JP = "jp";
	
	public static final String IDENTIFIER_STRING = "string";
	/** The Constant IDENTIFIER_DRAWABLE. */
	public static final String IDENTIFIER_DRAWABLE = "drawable";
	
	public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	
	/** The Constant PREFERENCE_NAME. */
	public static final String PREFERENCE_NAME = "WhiteBookPreference";
	
	/** The Constant SUBJECT_MAIL. */
	public static final String SUBJECT_MAIL = "[WhiteBook] Feedback - Version ";
	
	/** The Constant SUBJECT_SHARE. */
	public static final String SUBJECT_SHARE = "[WhiteBook] ";
	
	public static final String CHARACTER_NOT_VALUE = "-";
	
	public static final String CHARACTOR_PERCENT = "%";
	
	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	/**
	 * Read as a java.text.DecimalFormat pattern, this groups thousands with commas and keeps at
	 * most two fraction digits, dropping trailing zeros: 1234567.891 becomes 1,234,567.89 and
	 * 12.50 becomes 12.5.
	 */
	public static final String PATTERN = "###,###.##";
	
	public static final String KEY_GRAPH_URL_LIST = "key_graph_url_list";
	public static final String KEY_NOTE_OBJECT = "note_object";
	public static final String KEY_ITEM_PARENT_ID = "key_item_parent_id";
	public static final String KEY_GRAPH_NAME = "key_graph_name";
	
	public static final String NOTE_MENU_ID = "menuId";
	public static final String NOTE_YEAR = "year";
	/**
	 * As a SimpleDateFormat pattern this gives the day, month and four-digit year, then hours on a
	 * 24-hour clock, minutes and seconds, each two digits except the year.
	 */
	public static final String FORMAT_DATE_TIME = "dd-MM-yyyy HH:mm:ss";
	
	// link AppStore
	public static final String LINK_GOOGLEPLAY = "https://play.google.com/store/apps/details?id=";

	/*
	 * Tag Manifest file
	 */
	public static final int TAG_PHONE = 1;
	public static final int TAG_TABLET_7INCH = 2;
	public static final int TAG_TABLET_10INCH = 3;
	
	
	public static final int VIEW_MAIN_PHONE_DEFAULT = 1000;
	public static final int VIEW_MAIN_PHONE_ABOUT = 1001;
	public static final int VIEW_MAIN_PHONE_SHOW_NOTE = 1002;
	
	public static final int BACK_TO_FRAGMENT = 1;
	public static final int GOTO_FRAGMENT = 2;
	public static final int VIEW_MAIN_ITEM_HOME = 998;
	public static final int VIEW_MAIN_ITEM_MENU = 999;

	/*
	 * value get date in year
	 */
	public static final int TAG_YEAR_2010 = 2010;
	/**
	 * WhiteBookDAO takes the year as a String in its year queries, so these ints must be converted
	 * first; String.valueOf(TAG_YEAR_2012) yields "2012".
	 */
	public static final int TAG_YEAR_2011 = 2011;
	public static final int TAG_YEAR_2012 = 2012;
	public static final int TAG_YEAR_2013 = 2013;
	
	public static final String FILE_STREAM = "file://";
	
	/**
	 * Unlike the other fields this one is neither final nor initialised. It stays null until some
	 * code assigns a list, and because it is public static any class can replace or change it, so
	 * readers must check for null.
	 */
	public static ArrayList<MenuEntity> sMenuList;
	public static final String TAG_TAB_LABLE = "current_tab_id";

	public static final int TAG_TOPIC_DEFAULT = 0;

	/*
	 * Menu name
	 */
	public static final int TAG_CATE_INFRAST = 1;
	public static final int TAG_CATE_TECH = 2;
	public static final int TAG_CATE_MAN = 3;
	public static final int TAG_AVERAGE_REVENUE_IT = 30;
	public static final int TAG_TOTAL_NUM_IT = 26;
	public static final int TAG_REVENUE_IT = 21;
	public static final int TAG_AVERAGE_WAGE_IT = 34;
	public static final int TAG_ABOUT_US = 4;
	public static final int TAG_INTERNET = 11;
	public static final int TAG_NETWORK = 16;
	public static final int TAG_WORKFORCE = 45;
	public static final int TAG_ICT_HUMAN = 38;

	/**
	 * Category flags start at 1, so 0 matches neither IS_CATEGORY nor IS_NOT_CATEGORY.
	 */
	public static final int IS_NOT_CATEGORY = 2;
	public static final int IS_CATEGORY = 1;

	/*
	 * Key Menu name
	 */

	public static final String ABOUT_US = "about_us_note";
	public static final String INTERNET = "internet";
	public static final String NETWORK = "public_postal_network";
	public static final String HUMAN_RESOURCE = "human_resource";
	public static final String INFRAS_INFO_TECH = "information_and_technology_infrastructure";
	public static final String TOTAL_NUM_IT = "total_number_of_registered_enterprises_in_the_it_industry_sector_enterprises";
	public static final String MARKET_INFO_TECH = "information_and_technology_market";
	public static final String REVENUE_IT = "revenue_of_it_industry_million_usd";
	public static final String AVERAGE_REVENUE_IT = "average_of_revenue_per_employee_in_the_it_industry_sector_usd_person_year";
	public static final String AVERAGE_WAGE_IT = "average_wage_in_the_it_industry_sector_usd_person_year";
	public static final String ICT_HUMAN = "ict_human_resource_training";
	public static final String WORKFORCE = "workforce_in_the_ict_sector";
	

	/*
	 * Value Average revenue per IT Industry menu
	 */
	
	public static final int IS_CELL_LABLE = 1;
	public static final int IS_CELL_QUANTITY = 2;
	public static final int IS_DEFAULT = 0;
	
	/*
	 * Value IS_TOTAL_NUMBER
	 */
	public static final int IS_TOTAL_NUMBER = 3;
	/**
	 * Codes from different groups share values: IS_ROW_CONTENT, IS_TOTAL_REVENUE, IS_CELL_QUANTITY
	 * and MENU_CHILD_LEVEL are all 2, so a stored code means something only together with the
	 * group it came from.
	 */
	public static final int IS_ROW_CONTENT = 2;
	
	/*
	 * Value IS_TOTAL_REVENUE
	 */
	public static final int IS_TOTAL_REVENUE = 2;
	public static final int IS_ROW_TITLE = 1;
	
	/*
	 * IS_NumberofICT_RelatedStudentsInUniversitiesAndColleges
	 */
	public static final int IS_NumberofICT_RelatedStudentsInUniversitiesAndColleges = 31;
	
	/*
	 * Value IS_AVERAGE
	 */
	public static final int IS_AVERAGE = 1;
	
	/**
	 * These four numbers differ from the similarly named TAG_ ids; for example,
	 * TAG_AVERAGE_REVENUE_IT is 30 while AVERAGE_REVENUE is 20, so one set cannot stand in for the
	 * other.
	 */
	public static final int AVERAGE_REVENUE = 20;
	public static final int TOTAL_NUMBER = 16;
	public static final int AVERAGE_WAGE = 24;
	public static final int TOTAL_REVENUE = 11;
	
	public static final String IMAGEPATH = "imagepath";
	public static final String IMAGENAME = "image.jpg";
	
	
}
