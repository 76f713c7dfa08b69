/*
 * Keeps three local SQLite tables, for banners, airports and serialized ticket objects, and offers
 * insert, query and reset methods on them. SQLiteOpenHelper runs onCreate on first open, and on an
 * upgrade onUpgrade drops and recreates all three, which discards every stored row. Most methods
 * open the database, perform one operation and close it. Tickets are stored as Gson JSON keyed by
 * the caller's ticket id, while banners and airports are stored column by column and rebuilt into
 * holder objects on read.
 */
package com.obrevia.assistant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obrevia.assistant.models.holders.Airport;
import com.obrevia.assistant.models.holders.BannerItem;
import com.obrevia.assistant.models.holders.IrctcData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UserDbHelper extends SQLiteOpenHelper
{
	private static final String TEXT_TYPE=" TEXT";
	private static final String COMMA_SEP=",";
	private static final String DB_NAME=" USER_DB";
	/**
	 * _id is an INTEGER PRIMARY KEY that addBannerItem never sets, so SQLite assigns it; every
	 * other column, dates included, is TEXT.
	 */
	private static final String SQL_CREATE_ENTRIES_BANNERS=
		"CREATE TABLE banners"+
				" ("+
				"_id"+" INTEGER PRIMARY KEY,"+
				"image"+TEXT_TYPE+COMMA_SEP+
				"offer"+TEXT_TYPE+COMMA_SEP+
				"url"+TEXT_TYPE+COMMA_SEP+
				"keypoint"+TEXT_TYPE+COMMA_SEP+
				"deeplink"+TEXT_TYPE+COMMA_SEP+
				"package_name"+TEXT_TYPE+COMMA_SEP+
				"startDate"+TEXT_TYPE+COMMA_SEP+
				"endDate"+TEXT_TYPE+
				" )";

	private static final String SQL_DELETE_ENTRIES_BANNERS="DROP TABLE IF EXISTS "+"banners";
	private static final String SQL_CREATE_AIRPORT_TABLE="CREATE TABLE "+"airportdata"+" (_id"+" INTEGER PRIMARY KEY,"+
			"airport_code"+TEXT_TYPE+COMMA_SEP+
			"airport_name"+TEXT_TYPE+COMMA_SEP+
			"city_name"+TEXT_TYPE+COMMA_SEP+
			"country"+TEXT_TYPE+COMMA_SEP+
			"airport_alias"+TEXT_TYPE+
			" )";
	private static final String SQL_DELETE_AIRPORT_TABLE=
			"DROP TABLE IF EXISTS "+"airportdata";

	/**
	 * Unlike the other tables, id comes from the caller's ticket id, and the ticket time sits
	 * beside the full JSON object as an INTEGER column.
	 */
	private static final String SQL_CREATE_IRCTC_TICKET_TABLE="CREATE TABLE irctcTicketTable"+
			" ("+"id"+" INTEGER PRIMARY KEY ,"+"irctcTicketTime"+" INTEGER "+COMMA_SEP+
			"irctcData"+TEXT_TYPE+
			" )";

	private static final String SQL_DELETE_IRCTC_TABLE="DROP TABLE IF EXISTS irctcTicketTable";

	public UserDbHelper(Context context){
		// Raising this version number makes existing installs run onUpgrade, which empties all
		// three tables.
		super(context, DB_NAME, null, 8);
	}


	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(UserDbHelper.SQL_CREATE_ENTRIES_BANNERS);
		db.execSQL(UserDbHelper.SQL_CREATE_AIRPORT_TABLE);
		db.execSQL(UserDbHelper.SQL_CREATE_IRCTC_TICKET_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// IF EXISTS lets the upgrade succeed even when a table is missing, and onCreate then
		// rebuilds all three tables empty.
		db.execSQL(UserDbHelper.SQL_DELETE_ENTRIES_BANNERS);
		db.execSQL(UserDbHelper.SQL_DELETE_AIRPORT_TABLE);
		db.execSQL(UserDbHelper.SQL_DELETE_IRCTC_TABLE);
		onCreate(db);
	}

	public void addIrctcTicketItem(IrctcData irctcData){
		SQLiteDatabase db=this.getWritableDatabase();
		String irctcDataObject=new Gson().toJson(irctcData);
		ContentValues values=new ContentValues();
		values.put("id",irctcData.getIrctcTicketId());
		values.put("irctcTicketTime",irctcData.getIrctcTicketTime());
		values.put("irctcData",irctcDataObject);
		// replace acts as INSERT OR REPLACE, so saving ticket 42 twice leaves a single row holding
		// the latest JSON.
		db.replace("irctcTicketTable",null,values);
		db.close();
	}

	public void deleteTicketItem(int id){
		SQLiteDatabase db=this.getWritableDatabase();
		// id is an int, so the concatenation always yields a numeric literal; an id with no row
		// deletes nothing and raises no error.
		String command="delete from "+"irctcTicketTable"+" where id = "+id;
		db.execSQL(command);
		db.close();
	}

	public List<IrctcData> getIrctcTicketList(){
		SQLiteDatabase db=this.getReadableDatabase();
		// Sorts by ticket id rather than ticket time, e.g. ids 3, 7 and 5 come back as 7, 5, 3,
		// and each JSON string is turned back into an IrctcData; no rows give an empty list.
		String query="select irctcData from "+"irctcTicketTable"+" ORDER BY id DESC";
		Cursor cursor=db.rawQuery(query,null);
		List<IrctcData> irctcData=new ArrayList<>(cursor.getCount());
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			Gson gson = new Gson();
			while(!cursor.isAfterLast()){
				String irctcDataObject=cursor.getString(0);
				irctcData.add(gson.fromJson(irctcDataObject,IrctcData.class));
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		return irctcData;
	}

	public void addBannerItem(BannerItem banner)
	{
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("image",banner.getImage());
		values.put("offer",banner.getOffer());
		values.put("url",banner.getUrl());
		values.put("keypoint",banner.getKeypoint());
		values.put("deeplink",banner.getDeeplink());
		values.put("package_name",banner.getPackageName());
		values.put("startDate",banner.getStartDate());
		values.put("endDate",banner.getEndDate());
		// Plain insert does not deduplicate, so adding the same banner twice stores two rows until
		// deleteBanners resets the table.
		db.insert("banners",null,values);
		db.close();
	}


	public void addAirportItem(List<Airport> airports)
	{
		SQLiteDatabase db=this.getWritableDatabase();
		// Wraps every insert in one transaction so the list commits at once;
		// setTransactionSuccessful must precede endTransaction or all inserts roll back.
		db.beginTransaction();
		for(int i=0;i<airports.size();i++)
		{
			Airport airport=airports.get(i);
			ContentValues cv=new ContentValues();
			cv.put("airport_code",airport.getAirportCode());
			cv.put("airport_name",airport.getAirportName());
			cv.put("city_name",airport.getAirportCity());
			cv.put("country",airport.getAirportCountry());
			cv.put("airport_alias",airport.getAirportcityAlias());
			db.insert("airportdata",null,cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}


	public boolean isAirportDataTableEmpty()
	{
		SQLiteDatabase db=this.getWritableDatabase();
		// Counts rows directly and compares with zero, so the table reads as empty right after
		// deleteAllAirportData.
		boolean isEmpty= DatabaseUtils.queryNumEntries(db,"airportdata")==0;
		db.close();
		return isEmpty;
	}

	public ArrayList<BannerItem> getBanners()
	{
		SQLiteDatabase db=this.getReadableDatabase();
		String[] projection={
				"image",
				"offer",
				"url",
				"keypoint",
				"deeplink",
				"package_name",
				"startDate",
				"endDate"
		};
		// No selection or ORDER BY is given, so banners come back in whatever order SQLite
		// returns; columns are read by name.
		Cursor cursor=db.query("banners",projection,null,null,null,null,null);
		ArrayList<BannerItem> items=new ArrayList<>(cursor.getCount());
		if(cursor.getCount()!=0)
		{
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				BannerItem bi=new BannerItem();
				bi.setImage(cursor.getString(cursor.getColumnIndex("image")));
				bi.setOffer(cursor.getString(cursor.getColumnIndex("offer")));
				bi.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				bi.setKeypoint(cursor.getString(cursor.getColumnIndex("keypoint")));
				bi.setDeeplink(cursor.getString(cursor.getColumnIndex("deeplink")));
				bi.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
				bi.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
				bi.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
				items.add(bi);
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		return items;
	}

	public void getUniqueList()
	{
		SQLiteDatabase db=getReadableDatabase();
		// Selects only airports whose city appears more than once, e.g. two airports in one city;
		// only the count of such rows is logged.
		String query="select city_name, airport_name , country from airportdata where city_name in "+
				"(select city_name from airportdata group by city_name having count(city_name) > 1)";
	    Cursor cursor=db.rawQuery(query,null);
	    Log.d("Hohoho","Unique : "+cursor.getCount());
	    cursor.close();
	}
	public String getCityName(String code)
	{
		String query="select city_name from "+"airportdata"+" where "+"airport_code"+" = ?";
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(code)});
		// Returns the city only when exactly one row matches; no match, or duplicates left by
		// repeated addAirportItem calls, gives "".
		if(cursor.getCount()==1)
		{
			cursor.moveToNext();
			String cityname=cursor.getString(0);
			cursor.close();
			return cityname;
		}
		cursor.close();
		return "";
	}
	public String getAirportCode(String citiName)
	{
		String query="select airport_code from "+"airportdata"+" where "+"city_name"+" = ?";
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(citiName)});
		// A city served by two airports matches two rows, so this returns "" rather than either
		// code.
		if(cursor.getCount()==1)
		{
			cursor.moveToNext();
			String airportCode=cursor.getString(0);
			cursor.close();
			return airportCode;
		}
		cursor.close();
		return "";
	}

	public ArrayList<Airport> getAirports()
	{
		SQLiteDatabase db=this.getReadableDatabase();
		// Selects every column, then reads each one by name, so column order in the table does not
		// matter.
		Cursor cursor=db.rawQuery("select * from 'airportdata' ",null);
		ArrayList<Airport> airports=new ArrayList<>(cursor.getCount());
		if(cursor.getCount()!=0)
		{
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				Airport airport=new Airport();
				airport.setAirportCode(cursor.getString(cursor.getColumnIndex("airport_code")));
				airport.setAirportName(cursor.getString(cursor.getColumnIndex("airport_name")));
				airport.setAirportCity(cursor.getString(cursor.getColumnIndex("city_name")));
				airport.setAirportCountry(cursor.getString(cursor.getColumnIndex("country")));
				airport.setAirportcityAlias(cursor.getString(cursor.getColumnIndex("airport_alias")));
				airports.add(airport);
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		return airports;
	}

	public void deleteBanners()
	{
		SQLiteDatabase db=this.getWritableDatabase();
		// Dropping and recreating the table leaves it empty, and new _id values start again from
		// 1.
		db.execSQL(SQL_DELETE_ENTRIES_BANNERS);
		db.execSQL(SQL_CREATE_ENTRIES_BANNERS);
		db.close();
	}

	public void deleteAllAirportData()
	{
		SQLiteDatabase db=this.getWritableDatabase();
		// Resets the airport table the same way, which lets a later addAirportItem reload it
		// without leaving duplicates.
		db.execSQL(SQL_DELETE_AIRPORT_TABLE);
		db.execSQL(SQL_CREATE_AIRPORT_TABLE);
		db.close();
	}
}
