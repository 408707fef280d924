package com.drasato.health.gofitness.data;

import android.provider.BaseColumns;

/**
 * Table and column names of the custom database tables
 */
public class CustomTable {
	/**
	 * Prefix for content URIs built from the table names below.
	 */
	public static final String CONTENT_HEAD = "content://";

	/**
	 * Holds constants only and is never instantiated.
	 */
	private CustomTable() {
	}

	/**
	 * The selected exercises favorite manage table field data
	 *   Eg. name = "abc"
	 */
	public static final class FavoriteManage implements BaseColumns {
	
		/**
		 * Default table name
		 */
		public static final String TABLE_NAME = "favorite_manage"; 
		
		/**
		 * Id
		 * <P>Type: INTEGER</P>
		 */
		public static final String ID = "_id";
		
		/**
		 * Name
		 * <P>Data setting in create table</P>
		 */
		public static final String NAME = "name";				
	}

	/**
	 * The selected exercises favorite detail table field data
	 *   Eg. folder_name = "abc" , ex_id = "002" 
	 */
	public static final class FavoriteDetail implements BaseColumns {
	
		/**
		 * Default table name
		 */
		public static final String TABLE_NAME = "favorite_detail";
		
		/**
		 * Default favorite folder name
		 * <P>Type: TEXT String</P>
		 */
		public static final String FOLDER_NAME = "folder_name";		
		
		/**
		 * Exercise id, the field data setting
		 * <P>Data setting in create table</P>
		 */
		public static final String EX_ID = "ex_id";
		
		
		/**
		 * Sort table, not required data 
		 */		
		public static final String DEFAULT_SORT_ORDER = "ex_id ASC"; 
	}
	
	/**
	 * Fitness log table field data
	 *   Eg. date = 2455814 , ex_name = "abc"
	 */
	public static final class FitnessLog implements BaseColumns {	

		/**
		 * The Fitness Log table id
		 * <P>Type: INTEGER</P>
		 */
		public static final String _ID = "_id";
		
		/**
		 * Date 
		 * <P>Type: INTEGER , value = 2455814 </P>
		 */
		public static final String DATE = "date";
		
		/**
		 * Exercise name 
		 * <P>Type: TEXT String</P>
		 */
		public static final String EX_NAME = "ex_name";
				
		/**
		 * Exercise note
		 * <P>Type: TEXT String</P>
		 */
		public static final String NOTE = "note";
				
		/**
		 * Exercise rep
		 * <P>Type: INTEGER</P>
		 */
		public static final String REP = "rep";
				
		/**
		 * Exercise unit
		 * <P>Type: TEXT</P>
		 */
		public static final String UNIT = "unit";
		
		/**
		 * Exercise weight
		 * <P>Type: TEXT</P>
		 */
		public static final String WEIGHT = "weight";
		
		/**
		 * Exercise id
		 * <P>Type: INTEGER</P>
		 */
		public static final String EX_ID = "ex_id";
		
		/**
		 * Table name 
		 */
		public static final String TABLE_NAME = "log";
		
		/**
		 * Sort table, not required data 
		 */
		public static final String DEFAULT_SORT_ORDER = "_id ASC";
	}
	
	/**
	 * BMI table field data
	 *   Eg. like this date = "2011/10/13" , weight = "70.4"
	 */
	public static final class BMI implements BaseColumns {	

		/**
		 * The BMI table id
		 * <P>Type: TEXT or INTEGER</P>
		 */
		public static final String _ID = "_id";
		
		/**
		 * Date 
		 * <P>Type: INTEGER</P>
		 */
		public static final String DATE = "date";
		
		/**
		 * Weight
		 * <P>Type: TEXT</P>
		 */
		public static final String WEIGHT = "weight";
		
		/**
		 * Height
		 * <P>Type: TEXT</P>
		 */
		public static final String HEIGHT = "height";
		
		/**
		 * bmi
		 * <P>Type: TEXT</P>
		 */
		public static final String bmi = "bmi";
		
		/**
		 * Table name 
		 */
		public static final String TABLE_NAME = "bmi";
		
		/**
		 * Sort table, not required data 
		 */
		public static final String DEFAULT_SORT_ORDER = "_id ASC";
	}	
}
