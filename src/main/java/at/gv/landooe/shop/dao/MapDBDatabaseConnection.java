package at.gv.landooe.shop.dao;

import at.gv.landooe.shop.Settings;
import at.gv.landooe.shop.elems.Item;

import java.io.File;
import java.util.concurrent.ConcurrentNavigableMap;

import org.apache.log4j.Logger;
import org.mapdb.DB;
import org.mapdb.DBMaker;

public class MapDBDatabaseConnection {
	
	static Logger logger = Logger.getLogger(MapDBDatabaseConnection.class);

	private static DB databaseSingleton = null;

	/**
	 * Synchronized, so concurrent first calls open exactly one DB instance, which is reused
	 * afterwards.
	 */
	public static synchronized DB getDb() {
		if (databaseSingleton == null) {
			String dbFileName = buildDatabaseTempFileName();
			// closeOnJvmShutdown lets MapDB close the file when the JVM exits normally. The password
			// is the shop.db.password system property, "password" where it is not set.
			DBMaker<?> maker = Settings.USE_FILE_DB ? DBMaker.newFileDB(new File(dbFileName)) : DBMaker.newMemoryDB();
			databaseSingleton = maker.closeOnJvmShutdown().encryptionEnable(System.getProperty("shop.db.password", "password"))
					.make();
			logger.info("Created new database connection to file: " + dbFileName);
			
			ConcurrentNavigableMap<Integer, Item> treeMap = databaseSingleton.getTreeMap(ShopDAO.ITEMS);
			Item item = treeMap.get(1);
			// Item 1 is the marker for seeded data; a DB that has lost item 1 is populated again.
			if (item == null) {
				logger.info("Database connection does not contain an item with id == 1 > populating DB with testdata");
				ShopDAO.runPopulateScenario(databaseSingleton);
			}
		}
		return databaseSingleton;
	}

	/**
	 * Places shop.mapsdb inside the directory of the java.io.tmpdir system property and returns
	 * the name of the file.
	 */
	private static String buildDatabaseTempFileName() {
		return new File(System.getProperty("java.io.tmpdir"), "shop.mapsdb").getPath();
	}
}
