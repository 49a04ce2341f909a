/*
 * Manages the app's SQLite database through ORMLite. It names the file per environment, creates
 * one table per entity class on first open, and turns on foreign-key enforcement for writable
 * connections. On a version bump it runs a series of column migrations, then drops and recreates
 * the tables. onUpgrade reuses dropTables and onCreate, so the tables present after an upgrade are
 * whatever createTables builds. Two helpers read the SQLite library version and copy the database
 * file to external storage.
 */
package me.nortato.library.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.SQLException;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.order.ItemModifier;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderHistory;
import me.nortato.library.entities.order.OrderItem;
import me.nortato.library.entities.order.OrderStatus;
import me.nortato.library.entities.order.OrderType;
import me.nortato.library.entities.payment.EncryptionKey;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.entities.product.ModifierCategory;
import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.product.ProductCategory;
import me.nortato.library.entities.product.ProductGroup;
import me.nortato.library.entities.product.ProductModifier;
import me.nortato.library.entities.product.RecentProduct;
import me.nortato.library.entities.venue.VenueLoad;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.Utils;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, passing the
	 * stored version as oldVersion.
	 */
	public final static int DATABASE_VERSION = 86;

	private final static String BASE_DATABASE_NAME = "nortato.db";

	public DatabaseHelper(final Context context) {
		// The file name comes from Utils.getDatabaseNameForEnvironment applied to the base name;
		// the null argument selects the default cursor factory.
		super(context, Utils.getDatabaseNameForEnvironment(BASE_DATABASE_NAME), null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(final SQLiteDatabase database, final ConnectionSource connectionSource) {
		try {
			createTables(connectionSource);
		} catch (SQLException ex) {
			NortatoLog.e(DatabaseHelper.class, ex.getMessage());
			// Rethrown unchecked because the overridden onCreate cannot declare SQLException, so
			// opening the database fails instead of continuing with missing tables.
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void onOpen(final SQLiteDatabase db) {
		super.onOpen(db);

		// SQLite keeps foreign_keys off by default and the setting is per connection, so it is set
		// on every open; a read-only database skips it.
		if (!db.isReadOnly()) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	/**
	 * Each call is skipped for a table that already exists, so any table that dropTables does not
	 * remove keeps its rows across an upgrade.
	 */
	private void createTables(final ConnectionSource connectionSource) throws SQLException {

		TableUtils.createTableIfNotExists(connectionSource, Customer.class);
		TableUtils.createTableIfNotExists(connectionSource, PaymentCard.class);

		TableUtils.createTableIfNotExists(connectionSource, ItemModifier.class);
		TableUtils.createTableIfNotExists(connectionSource, Order.class);
		TableUtils.createTableIfNotExists(connectionSource, OrderItem.class);
		TableUtils.createTableIfNotExists(connectionSource, OrderStatus.class);
		TableUtils.createTableIfNotExists(connectionSource, OrderType.class);

		TableUtils.createTableIfNotExists(connectionSource, ModifierCategory.class);
		TableUtils.createTableIfNotExists(connectionSource, Product.class);
		TableUtils.createTableIfNotExists(connectionSource, ProductCategory.class);
		TableUtils.createTableIfNotExists(connectionSource, ProductGroup.class);
		TableUtils.createTableIfNotExists(connectionSource, ProductModifier.class);

		TableUtils.createTableIfNotExists(connectionSource, OrderHistory.class);
		TableUtils.createTableIfNotExists(connectionSource, EncryptionKey.class);
		TableUtils.createTableIfNotExists(connectionSource, VenueLoad.class);
		TableUtils.createTableIfNotExists(connectionSource, RecentProduct.class);
	}

	/**
	 * The raw-name drops remove tables by name alone, without an entity class; the entity drops
	 * pass true so that an error from a missing table is ignored instead of aborting the upgrade.
	 */
	private void dropTables(final ConnectionSource connectionSource) throws SQLException {
		dropTable("currency_codes", connectionSource);
		dropTable("locations", connectionSource);
		dropTable("modifiers", connectionSource);
		dropTable("ordertypes", connectionSource);
		dropTable("tabaccounts", connectionSource);
		dropTable("timestamps", connectionSource);
		dropTable("tradingdays", connectionSource);
		dropTable("tradingtimes", connectionSource);
		dropTable("venues", connectionSource);
		dropTable("venueapps", connectionSource);
		dropTable("venuegroups", connectionSource);
		dropTable("venuestatuses", connectionSource);

		TableUtils.dropTable(connectionSource, Customer.class, true);

		TableUtils.dropTable(connectionSource, Order.class, true);
		TableUtils.dropTable(connectionSource, OrderItem.class, true);
		TableUtils.dropTable(connectionSource, ItemModifier.class, true);
		TableUtils.dropTable(connectionSource, OrderStatus.class, true);
		TableUtils.dropTable(connectionSource, ModifierCategory.class, true);
		TableUtils.dropTable(connectionSource, PaymentCard.class, true);

		TableUtils.dropTable(connectionSource, Product.class, true);
		TableUtils.dropTable(connectionSource, ProductCategory.class, true);
		TableUtils.dropTable(connectionSource, ProductGroup.class, true);
		TableUtils.dropTable(connectionSource, ProductModifier.class, true);

		TableUtils.dropTable(connectionSource, OrderHistory.class, true);
		TableUtils.dropTable(connectionSource, VenueLoad.class, true);
		TableUtils.dropTable(connectionSource, RecentProduct.class, true);
	}

	private void dropTable(final String tableName, final ConnectionSource connectionSource) throws SQLException {

		// The name is concatenated unquoted, so it must be a plain identifier such as those in the
		// fixed list above.
		String sqlDropTable = "DROP TABLE IF EXISTS " + tableName;

		connectionSource.getReadWriteConnection().executeStatement(sqlDropTable, -1);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {

		// The version checks are independent and cumulative: from oldVersion 60, for example, the
		// <62, <65 and <67 blocks all run in that order, while from 67 or later none of them run.
		if (oldVersion < 49) {
			database.execSQL("UPDATE customers SET cvcHash = NULL;");
		}
		
		if (oldVersion < 50) {
			database.execSQL("ALTER TABLE customers ADD isFacebookLogin BOOLEAN;");
			database.execSQL("ALTER TABLE customers ADD isGoogleLogin BOOLEAN;");
		}

        if (oldVersion < 60) {
            database.execSQL("ALTER TABLE customers ADD customerid INTEGER");
        }

		if (oldVersion < 62) {
			database.execSQL("ALTER TABLE customers ADD venue_id INTEGER DEFAULT -1");
			database.execSQL("ALTER TABLE customers ADD table_number INTEGER DEFAULT -1");
		}

		if (oldVersion < 65) {
			database.execSQL("UPDATE paymentcards SET active = 1;");
		}

		if (oldVersion < 67) {
			database.execSQL("ALTER TABLE products ADD price_max NUMERIC DEFAULT -1;");
			database.execSQL("ALTER TABLE products ADD price_min NUMERIC DEFAULT -1;");
		}

		// Whatever the steps above did, every upgrade then drops the listed tables and rebuilds
		// them through onCreate, so the rows stored in those tables do not survive an upgrade.
		try {
			dropTables(connectionSource);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			NortatoLog.e(DatabaseHelper.class, "Can't drop databases\n" + e.getMessage());
			throw new RuntimeException(e);
		}
	}

	@Override
	public void close() {
		super.close();
	}

	/**
	 * Returns "ERROR" when the application has no helper yet. Otherwise it concatenates the first
	 * column of every result row, giving an empty string if the query returns no rows.
	 */
	public static String getSQLiteVersion() {
		String sVersion = "";
		DatabaseHelper databaseHelper = NortatoApplication.getInstance().getDatabaseHelper();
		if (databaseHelper != null) {
			SQLiteDatabase db = NortatoApplication.getInstance().getDatabaseHelper()
					.getReadableDatabase();

			Cursor cursor = db.rawQuery("select sqlite_version() AS sqlite_version", null);

			while (cursor.moveToNext()) {
				sVersion += cursor.getString(0);
			}

			cursor.close();
		} else {
			sVersion = "ERROR";
		}

		return sVersion;
	}

	public boolean exportDatabaseToUserStorage() {
		File sd = Environment.getExternalStorageDirectory();
		File data = NortatoApplication.getContext().getDatabasePath(getDatabaseName());

		// Copies only when external storage is writable and the database file exists; otherwise,
		// or on an IOException, the method returns false.
		if (sd.canWrite() && data.exists()) {
			try {
				// The copy goes to the storage root as backup_ plus the database name, overwriting
				// any earlier backup with that name.
				String backupDBPath = "backup_" + getDatabaseName();
				File backupDB = new File(sd, backupDBPath);

				FileChannel src = new FileInputStream(data).getChannel();
				FileChannel dst = new FileOutputStream(backupDB).getChannel();
				// transferFrom copies src.size() bytes into the destination starting at offset 0,
				// which is the whole file as it stands at that moment.
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
