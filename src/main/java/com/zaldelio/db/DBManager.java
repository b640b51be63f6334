/*
 * Keeps the shopping cart in one local SQLite table keyed by product id. The constructor opens a
 * writable database through the nested helper, which creates the table the first time the file is
 * opened. Every other method then reads or writes through that single handle until closeDB is
 * called. addshishi writes a whole row, and updateNum, deleteOne and deletTable change or remove
 * rows. The query methods rebuild CartContentVO objects from columns read in COLUMNS order.
 */
package com.zaldelio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart, one row per product, in SQLite.
 */
public class DBManager {
	private static final String TABLE = "cart";
	/**
	 * This order ties the writer to the reader: addshishi puts the text fields at positions 3
	 * onward, and query reads every column by index. Inserting or moving a name here shifts every
	 * later field.
	 */
	private static final String[] COLUMNS = { "shangpin_id", "dalei_id", "num", "store_id", "goods_name", "spec", "pic",
			"old_price", "close_time", "is_discount", "state", "stock", "open_time", "price", "limit_num", "sales",
			"is_hot", "is_offer", "is_propose" };
	private SQLiteDatabase db;

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			// Version 1 with an empty onUpgrade: raising the version number runs onUpgrade, which
			// changes nothing in the table.
			super(context, "zscs_cart.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Because shangpin_id is the INTEGER PRIMARY KEY, it is also the rowid, so each
			// product can have at most one row.
			db.execSQL("CREATE TABLE " + TABLE + " (shangpin_id INTEGER PRIMARY KEY, dalei_id INTEGER, num INTEGER,"
					+ " store_id TEXT, goods_name TEXT, spec TEXT, pic TEXT, old_price TEXT, close_time TEXT,"
					+ " is_discount TEXT, state TEXT, stock TEXT, open_time TEXT, price TEXT, limit_num TEXT,"
					+ " sales TEXT, is_hot TEXT, is_offer TEXT, is_propose TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DBManager(Context context) {
		// getWritableDatabase opens the file or creates it, running onCreate the first time.
		db = new DBHelper(context).getWritableDatabase();
	}

	public void addshishi(CartContentVO c) {
		ContentValues v = new ContentValues();
		v.put("shangpin_id", c.getShangpin_id());
		v.put("dalei_id", c.getDalei_id());
		v.put("num", c.getNum());
		String[] texts = { c.getStore_id(), c.getGoods_name(), c.getSpec(), c.getPic(), c.getOld_price(),
				c.getClose_time(), c.getIs_discount(), c.getState(), c.getStock(), c.getOpen_time(), c.getPrice(),
				c.getLimit_num(), c.getSales(), c.getIs_hot(), c.getIs_offer(), c.getIs_propose() };
		// texts[i] goes to COLUMNS[i + 3], which skips the three integer columns. For example,
		// texts[0] (the store id) lands in "store_id", and texts[15] lands in COLUMNS[18],
		// "is_propose".
		for (int i = 0; i < texts.length; i++) {
			v.put(COLUMNS[i + 3], texts[i]);
		}
		// CONFLICT_REPLACE means that adding a product already in the cart overwrites its whole
		// row, num included, rather than adding to the count.
		db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<CartContentVO> query() {
		return query(null, null);
	}

	/**
	 * The row of one product, or null when it is not in the cart.
	 */
	public CartContentVO queryshangpin_id(String goodsId) {
		// The primary key allows at most one match, so the first element is the whole result.
		List<CartContentVO> list = query("shangpin_id = ?", new String[] { goodsId });
		return list.isEmpty() ? null : list.get(0);
	}

	private List<CartContentVO> query(String selection, String[] args) {
		List<CartContentVO> list = new ArrayList<CartContentVO>();
		// The rowid here is the product id, so rows come back in ascending product id, not in the
		// order they were added.
		Cursor c = db.query(TABLE, COLUMNS, selection, args, null, null, "rowid");
		while (c.moveToNext()) {
			CartContentVO vo = new CartContentVO();
			// Indexes follow COLUMNS: 0 to 2 are the integer fields and 3 to 18 are the text
			// fields.
			vo.setShangpin_id(c.getInt(0));
			vo.setDalei_id(c.getInt(1));
			vo.setNum(c.getInt(2));
			vo.setStore_id(c.getString(3));
			vo.setGoods_name(c.getString(4));
			vo.setSpec(c.getString(5));
			vo.setPic(c.getString(6));
			vo.setOld_price(c.getString(7));
			vo.setClose_time(c.getString(8));
			vo.setIs_discount(c.getString(9));
			vo.setState(c.getString(10));
			vo.setStock(c.getString(11));
			vo.setOpen_time(c.getString(12));
			vo.setPrice(c.getString(13));
			vo.setLimit_num(c.getString(14));
			vo.setSales(c.getString(15));
			vo.setIs_hot(c.getString(16));
			vo.setIs_offer(c.getString(17));
			vo.setIs_propose(c.getString(18));
			list.add(vo);
		}
		c.close();
		return list;
	}

	/**
	 * The number of rows (products) in the cart.
	 */
	public int queryCount() {
		// COUNT(*) always yields exactly one row, so moveToFirst succeeds even on an empty cart,
		// where the count is 0.
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	public void updateNum(int num, String goodsId) {
		ContentValues v = new ContentValues();
		v.put("num", num);
		// If the id is not in the cart, no row matches and nothing is created.
		db.update(TABLE, v, "shangpin_id = ?", new String[] { goodsId });
	}

	public void deleteOne(String goodsId) {
		db.delete(TABLE, "shangpin_id = ?", new String[] { goodsId });
	}

	/**
	 * Empties the cart.
	 */
	public void deletTable() {
		// A null where clause deletes every row but keeps the table itself.
		db.delete(TABLE, null, null);
	}

	public void closeDB() {
		// After this the handle cannot be used; CartAdapter.change opens a new DBManager for each
		// change and closes it afterwards.
		db.close();
	}
}
