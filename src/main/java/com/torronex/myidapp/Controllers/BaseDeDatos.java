/*
 * Wraps one SQLite connection with helpers that build SQL text from table and column names passed
 * in by the caller, binding only the compared values as ? parameters. The connection lives in a
 * static field, so all instances share it: each constructor call replaces it for every instance,
 * and closeDB closes it for every instance. The write helpers return "OK" or the SQLException
 * message instead of throwing. The list readers return null both when no row matches and when
 * anything fails, and give each row as a String array in cursor column order.
 */
package com.torronex.myidapp.Controllers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.torronex.myidapp.Utilities.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseDeDatos {

	/**
	 * Static, so it holds whichever connection the most recent constructor received, and every
	 * method of every instance runs against that one.
	 */
	private static SQLiteDatabase db;
    private String[] fromDBa;
    private String[] fromDBb;
    private String[] fromDBc;
    private String[] fromDBd;
    private String[] fromDBe;
    private String[] fromDBf;
			
	public BaseDeDatos(SQLiteDatabase db) {
		this.db = db;
	}	  

	/**
	 * Runs any single SQL statement text as given; unlike the other writers it lets an
	 * SQLException reach the caller.
	 */
	public  void setTable(String table_string) {
		db.execSQL(table_string);		
	}
	/**
	 * Because of IF EXISTS, dropping a table that does not exist still returns "OK"; other SQL
	 * errors return their message.
	 */
	public String deleteTable(String tablename) {
		String resultado = "";
		try {
			db.execSQL("DROP TABLE IF EXISTS "+ tablename+";");
			resultado =  "OK";
		}
		catch (SQLException e)
		{
			resultado = e.getMessage();
		}
		return resultado;
	}

	/**
	 * data_string must carry its own parentheses, since none are added: for table t, "(1,'Ana')"
	 * gives insert into t values (1,'Ana');. Values are spliced in as text, so quoting them is
	 * left to the caller.
	 */
	public String addDataToDB(String tablename, String data_string) {
		String resultado = "";
		try {
			db.execSQL("insert into "+ tablename+" values "+data_string+";");
			resultado =  "OK";
		}
		catch (SQLException e)
		{
			resultado =  e.getMessage();
		}
		return resultado;
	}

	/**
	 * Passes an empty argument array, so keys_string and values_string must contain no ?
	 * placeholders.
	 */
	public String addDataToDB(String tablename, String keys_string, String values_string) {
		return addDataToDB(tablename, keys_string, values_string, new Object[0]);
	}
	
	/**
	 * Passes an empty argument array, so data_string and where must contain no ? placeholders.
	 */
	public String updateDataFromDB(String tablename, String data_string, String where) {
		return updateDataFromDB(tablename, data_string, where, new Object[0]);
	}

	// Los valores que el texto marca con ? van como parámetros en args
	public String addDataToDB(String tablename, String keys_string, String values_string, Object[] args) {
		String resultado = "";
		try {
			db.execSQL("insert into "+ tablename+" ("+keys_string+") values "+values_string+";", args);
			resultado =  "OK";
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			resultado =  e.getMessage();
		}
		return resultado;
	}

	/**
	 * args fills the placeholders left to right, across the set clause first and then the where
	 * clause. With data "nombre=?", where "id=?" and args {"Ana", 5}, rows with id 5 get nombre
	 * Ana. It returns "OK" even when no row matched, because execSQL returns nothing to count.
	 */
	public String updateDataFromDB(String tablename, String data_string, String where, Object[] args) {
		String resultado = "";
		try {
			db.execSQL("update " + tablename + " set " + data_string + " where " + where + ";", args);
			resultado =  "OK";
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			resultado =  e.getMessage();
		}
		return resultado;
	}
	
	/**
	 * Inserts one row built from five column values, then keeps the table bounded. Once the count
	 * passes 14, the row with the smallest rowid is deleted and the file is compacted. Only one
	 * row goes per call, so a table at 14 rows goes to 15 and back to 14. A table that already
	 * held 20 stays at 20.
	 */
	public void addNotiToDBAnddelete(String tablename, String name, String notimode, String mensaje, String  nombreconcepto, String idcita)
	{	
		ContentValues values = new ContentValues();
		values.put("idpaciente", name);
		values.put("tipo", notimode);
		values.put("mensaje", mensaje);			
		values.put("nombreconcepto", nombreconcepto);
		values.put("idcita", idcita);
		db.insert(tablename, null, values);	  		
	    Cursor results = db.rawQuery("select * from "+tablename, null);
	    int numOfRec = results.getCount();
	    results.close();		   
	    if(numOfRec>14)
	    {	
	    	db.delete(tablename, "rowid=(select min(rowid) from " + tablename + ")", null);
	    	// VACUUM rebuilds the database file to reclaim the freed space; SQLite refuses it
	    	// inside an open transaction.
	    	db.execSQL("VACUUM");
	    }		
	}
	
	/**
	 * Counts by opening a select * cursor and reading getCount, so an empty table gives 0.
	 */
	public int getNumOfRecords(String tablename)
	{		
		Cursor results = db.rawQuery("select * from "+tablename, null);
		int numOfRec = results.getCount();
		results.close();
		return numOfRec;
	}
	
	/**
	 * Only value is bound; key and tablename are spliced into the text, so they must be valid
	 * identifiers. String.valueOf turns a null value into the text "null", and that text is what
	 * gets compared.
	 */
	public int getNumOfRecordsByValue(String tablename,String key,String value)
	{		
		Cursor results = db.rawQuery("select * from "+tablename+" where "+key+"=?", new String[]{String.valueOf(value)});
		int numOfRec = results.getCount();
		results.close();
		return numOfRec;
	}
	
	/**
	 * Always reads the perfiles table. It returns column index 1 of the first row marked
	 * predeterminado='S', or "" when none is marked; if several rows are marked, the first one the
	 * cursor returns wins.
	 */
	public String getDefaultCardID()
	{
		String response="";
		Cursor results = db.rawQuery("select * from perfiles where "+"predeterminado='S'", null);
		results.moveToFirst();
		if(results.getCount()>0)
		{
			 response= results.getString(1);
		}
		results.close();		
		return response;
	}
	
	/**
	 * True when at least one row has keya equal to valuea; the cursor is closed on both branches
	 * before returning.
	 */
	public boolean itemExist(String keya,String valuea,String tablename)
	{
		boolean result;
		Cursor results = db.rawQuery("select * from "+tablename+" where "+keya+"=?", new String[]{String.valueOf(valuea)});
		if(results.getCount()>0)
		{
			results.close();
			result=true;
		}
		else
		{
			results.close();
			result=false;
		}
		 return result;
	}
	
	/**
	 * Both conditions are joined with AND; valuea and valueb bind to the two placeholders in that
	 * order.
	 */
	public boolean itemExist(String keya,String valuea,String keyb,String valueb,String tablename)
	{
		boolean response=false;
		Cursor results = db.rawQuery("select * from "+tablename+" where "+keya
									 +"=?"+" AND "+keyb
									 +"=?"
									 , new String[]{String.valueOf(valuea), String.valueOf(valueb)});		
		
		if(results.getCount()>0)
		{
			results.close();
			response= true;
		}
		results.close();		
		return response;
	}
	
	/**
	 * Returns column index 2 of the first row matching both keys. When nothing matches it returns
	 * the string "false", so callers must compare against that text rather than null.
	 */
	public String  getFechaByVacPac(String keya,String valuea,String keyb,String valueb,String tablename)
	{
		String response="false";
		Cursor results = db.rawQuery("select * from "+tablename+
									 " where "+keya+"=?"+
									 " AND "+keyb+"=?",new String[]{String.valueOf(valuea), String.valueOf(valueb)});
		results.moveToFirst();
		if(results.getCount()>0)
		{
			 response= results.getString(2);
		}
		results.close();		
		return response;
	}

	/**
	 * Sets the single column key to newvalue on every row where both skey and skeyb match, and
	 * returns how many rows changed; 0 means no match.
	 */
	public int updateItemFromDB(String key,String newvalue,String tablename,String skey,String svalue,String skeyb,String svalueb)
	{
		ContentValues values = new ContentValues();										
		values.put(key,newvalue);	
		return db.update(tablename,values,skey+" = ?"+" AND "+skeyb+" = ?",new String[]{String.valueOf(svalue), String.valueOf(svalueb)});	
		
	}
	
	/**
	 * Always matches against the fixed column id.
	 */
	public boolean pacienteExist(String item,String tablename)
	{
		boolean response=false;
		Cursor results = db.rawQuery("select * from "+tablename+" where id=?", new String[]{String.valueOf(item)});
		if(results.getCount()>0)
		{
			results.close();
			response= true;
		}        	
		results.close();		
		return response;
	}
	
	/**
	 * True only when at least one row was deleted, so deleting a value that is not present returns
	 * false.
	 */
	public boolean deleteRow(String tablename,String itemkey, String item)
	{		
		 return db.delete(tablename,itemkey+"=?", new String[]{String.valueOf(item)}) > 0;	  
	}
	
	/**
	 * A null where clause deletes every row; a table that is already empty returns false.
	 */
	public boolean deleteAllRows(String tablename)
	{		
		 return db.delete(tablename,null, null) > 0;	  
	}
	
	/**
	 * Matches on the column idbd but returns column index 0 of the first match, or "false" when
	 * nothing matches.
	 */
	public String getPacienteByID(String item,String tablename)
	{
		String response="false";
		Cursor results = db.rawQuery("select * from "+tablename+ " where idbd=?", new String[]{String.valueOf(item)});
		results.moveToFirst();
		if(results.getCount()>0)
		{
			response= results.getString(0);
		}
		results.close();		
		return response;
	}
	
	/**
	 * Builds one String array per row, filled column by column. The cursor is walked from its last
	 * row back to its first, so the list is in the reverse of the cursor's order. No rows and any
	 * exception both give null, never an empty list, so callers must check for null.
	 */
	public List<String[]> getAllData(String tablename)
    {
        List<String[]> StringList = new ArrayList<String[]>();

        try
        {
            String selectQuery = "select * from "+tablename;

            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();

                // looping through all rows and adding to list
                if (cursor.moveToLast()) {
                    do {
                        // convert column list to array
                        String[] columnStringArray = new String[cursor.getColumnCount()];

                        for (int idb = 0; idb < cursor.getColumnCount(); idb++) {
                            columnStringArray[idb] = cursor.getString(idb);
                        }

                        StringList.add(columnStringArray);
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
            }
            else
            {
                cursor.close();
                StringList = null;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            StringList = null;
        }

        return StringList;
    }

	/**
	 * Same reversed, null-on-empty result as getAllData, limited to rows whose key column equals
	 * value.
	 */
	public List<String[]> getAllDataByValue(String tablename,String key,String value)
    {
        List<String[]> StringList = new ArrayList<String[]>();

        try
        {
            String selectQuery = "select * from "+tablename+" where "+key+"=?";

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(value)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();

                // looping through all rows and adding to list
                if (cursor.moveToLast()) {
                    do {
                        // convert column list to array
                        String[] columnStringArray = new String[cursor.getColumnCount()];

                        for (int idb = 0; idb < cursor.getColumnCount(); idb++) {
                            columnStringArray[idb] = cursor.getString(idb);
                        }

                        StringList.add(columnStringArray);
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
            }
            else
            {
                cursor.close();
                StringList = null;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            StringList = null;
        }

        return StringList;
    }

	/**
	 * keys_string is spliced in as the raw select list, so "id,nombre" yields arrays of two
	 * entries in that order.
	 */
	public List<String[]> getAllDataByKeys(String tablename, String keys_string)
    {
        List<String[]> StringList = new ArrayList<String[]>();

        try
        {
            String selectQuery = "select "+keys_string+" from "+tablename;

            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();

                // looping through all rows and adding to list
                if (cursor.moveToLast()) {
                    do {
                        // convert column list to array
                        String[] columnStringArray = new String[cursor.getColumnCount()];

                        for (int idb = 0; idb < cursor.getColumnCount(); idb++) {
                            columnStringArray[idb] = cursor.getString(idb);
                        }

                        StringList.add(columnStringArray);
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
            }
            else
            {
                cursor.close();
                StringList = null;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            StringList = null;
        }

        return StringList;
    }

    /**
     * Returns the keys_string columns of rows where any of the twelve parametro columns,
     * recordatorio or nombre_usuario contains textoBusqueda. With "ana" every placeholder gets
     * "%ana%", which matches "Mariana" in any of those columns, and SQLite LIKE ignores ASCII
     * case. A % or _ inside the search text acts as a wildcard, and an empty search text matches
     * every non-null value.
     */
    public List<String[]> getAllDataByKeysWhere(String tablename, String keys_string, String textoBusqueda)
    {
        List<String[]> StringList = new ArrayList<String[]>();

        try
        {
            String selectQuery = "select "+keys_string+" from "+tablename+
                                            " where parametro1"+" LIKE ?"+
                                            " OR parametro2"+" LIKE ?"+
                                            " OR parametro3"+" LIKE ?"+
                                            " OR parametro4"+" LIKE ?"+
                                            " OR parametro5"+" LIKE ?"+
                                            " OR parametro6"+" LIKE ?"+
                                            " OR parametro7"+" LIKE ?"+
                                            " OR parametro8"+" LIKE ?"+
                                            " OR parametro9"+" LIKE ?"+
                                            " OR parametro10"+" LIKE ?"+
                                            " OR parametro11"+" LIKE ?"+
                                            " OR parametro12"+" LIKE ?"+

                                            " OR recordatorio"+" LIKE ?"+

                                            " OR nombre_usuario"+" LIKE ?"+
                                            " ";

            // one bound search pattern per LIKE placeholder above
            String[] selectionArgs = new String[14];
            Arrays.fill(selectionArgs, "%"+textoBusqueda+"%");

            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();

                // looping through all rows and adding to list
                if (cursor.moveToLast()) {
                    do {
                        // convert column list to array
                        String[] columnStringArray = new String[cursor.getColumnCount()];

                        for (int idb = 0; idb < cursor.getColumnCount(); idb++) {
                            columnStringArray[idb] = cursor.getString(idb);
                        }

                        StringList.add(columnStringArray);
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
            }
            else
            {
                cursor.close();
                StringList = null;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            StringList = null;
        }

        return StringList;
    }

    /**
     * Combines a chosen select list with one bound equality filter; rows come back reversed, and
     * null stands for no match or an error.
     */
    public List<String[]> getAllDataByValue(String tablename, String keys_string, String key, String value)
    {
        List<String[]> StringList = new ArrayList<String[]>();

        try
        {
            String selectQuery = "select "+keys_string+" from "+tablename+" where "+key+"=?";

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(value)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();

                // looping through all rows and adding to list
                if (cursor.moveToLast()) {
                    do {
                        // convert column list to array
                        String[] columnStringArray = new String[cursor.getColumnCount()];

                        for (int idb = 0; idb < cursor.getColumnCount(); idb++) {
                            columnStringArray[idb] = cursor.getString(idb);
                        }

                        StringList.add(columnStringArray);
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
            }
            else
            {
                cursor.close();
                StringList = null;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            StringList = null;
        }

        return StringList;
    }

    /**
     * Works like the four-argument getAllDataByValue, except that any column value Utils.notNull
     * rejects is stored as "$" in the array instead of the raw value.
     */
    public List<String[]> getAllDataByValueNotBlank(String tablename, String keys_string, String key, String value)
    {
        List<String[]> StringList = new ArrayList<String[]>();

        try
        {
            String selectQuery = "select "+keys_string+" from "+tablename+" where "+key+"=?";

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(value)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();

                // looping through all rows and adding to list
                if (cursor.moveToLast()) {
                    do {
                        // convert column list to array
                        String[] columnStringArray = new String[cursor.getColumnCount()];

                        for (int idb = 0; idb < cursor.getColumnCount(); idb++) {
                            if(Utils.notNull(cursor.getString(idb)))
                                columnStringArray[idb] = cursor.getString(idb);
                            else
                                columnStringArray[idb] = "$";
                        }

                        StringList.add(columnStringArray);
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
            }
            else
            {
                cursor.close();
                StringList = null;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            StringList = null;
        }

        return StringList;
    }

	/**
	 * Closes the static connection that every instance shares. Later queries through any instance
	 * need the constructor to run again with an open database.
	 */
	public void closeDB()
	{
		db.close();
	}
}
