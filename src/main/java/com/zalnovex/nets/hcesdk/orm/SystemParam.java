package com.zalnovex.nets.hcesdk.orm;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.orm.database.SystemParamData;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.quamera.nofsdk.core.CardDataCache;
import com.quamera.nofsdk.core.Logger;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * To manage the operation for system parameters table
 *
 */
public class SystemParam {

    /**
     * Log tag
     */
    public static final String LOGTAG = SystemParam.class.getName();

    /**
     * System parameter key: encrypted DEK1
     */
    public static final String DEK1_ENCRYPT_BY_KEK = "DEK1_ENCRYPT_BY_KEK";

    /**
     * System parameter key: encrypted DEK2
     */
    public static final String DEK2_ENCRYPT_BY_KEK = "DEK2_ENCRYPT_BY_KEK";
    
    /**
     * System parameter key: salt for KEK
     */
    public static final String SALT_FOR_KEK = "SALT_FOR_KEK";
    
    
    /**
     * System parameter key: encrypted DEK1 Backup
     */
    public static final String DEK1_BACKUP_ENCRYPT_BY_KEK = "DEK1_BACKUP_ENCRYPT_BY_KEK";

    /**
     * System parameter key: encrypted DEK2 Backup
     */
    public static final String DEK2_BACKUP_ENCRYPT_BY_KEK = "DEK2_BACKUP_ENCRYPT_BY_KEK";
    
    
    /**
     * System parameter key: Key Encrypt Key
     */
    public static final String KEK = "KEK";

    /**
     * System parameter key: Date which database has been encrypted
     */
    public static final String LAST_DB_ENCRYPT_DATE = "LAST_DB_ENCRYPT";

    /**
     * System parameter key: Data used by database encryption
     */
    public static final String KEY_LAST_DB_ENCRYPT_DATA = "LAST_DB_ENCRYPT_DATA";

    /**
     * Current DB Version
     */
    public static final String DB_VERSION = "DB_VERSION";
    
    /**
     * System parameter key: Default card
     */
    public static final String DEFAULT_CARD = "DEFAULT_CARD";

    /**
     * Get current database version stored in DB
     * 
     * @return database version (string)
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static String getDBVersion() throws SQLException, DBNotInitialisedException {
        return getStringParameter(DB_VERSION);
    }

    /**
     * Get the date parser
     * 
     * @return date formatter
     */
    public static SimpleDateFormat getDateFormatter() {
        // A new formatter is returned on every call because SimpleDateFormat is not thread-safe;
        // the pattern has second precision, so a stored 2024-01-31 13:05:09 becomes
        // "20240131130509" and milliseconds are lost.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    }

    /**
     * Get date parameter according to its key
     * 
     * @param paramName
     *            parameter key
     * @return date parameter
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static Date getDateParameter(String paramName) throws SQLException, DBNotInitialisedException {

        // Looks up the single row whose parameter column equals paramName; an absent key yields
        // null.
        SystemParamData param = DB.getInstance().getDbHelper().getSystemParamDao().queryForFirst(
                DB.getInstance().getDbHelper().getSystemParamDao().queryBuilder().where().eq("parameter", paramName).prepare());

        if (param == null) {
            return null;
        }

        DateFormat formatter = getDateFormatter();

        try {
            // The pattern is parsed leniently by default, and a stored value that does not match
            // returns null, the same as a missing key, so callers cannot tell the two apart.
            return formatter.parse(param.getValue());
        } catch (ParseException ex) {
            Logger.error(LOGTAG, "failed to parse last record date");

            return null;
        }

    }

    /**
     * Get default card
     * 
     * @return array of card, first: product id, second: type, third: status
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static String[] getDefaultCard() throws SQLException, DBNotInitialisedException {
        // The stored value is productId, cardType and cardStatus joined with commas, for example
        // "P1,T2,ACTIVE". A field that itself contains a comma shifts the split positions, and
        // trailing empty fields are dropped by split.
        String product = getStringParameter(DEFAULT_CARD);

        return product == null ? null : product.split(",");

    }
    
    /**
     * Get Actual Default card value which as stored in DB PARAM
     * 
     * @return string, String has comma seperated values
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static String getDefaultNOFCard() throws SQLException, DBNotInitialisedException {
        // Returns the raw comma-joined string unsplit; the null check yields the same result
        // either way.
        String product = getStringParameter(DEFAULT_CARD);

        return product == null ? null : product;

    }

    /**
     * Get encrypted DEK1
     * 
     * @return DEK1 in String
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static String getEncryptedDEK1() throws SQLException, DBNotInitialisedException {
        return getStringParameter(DEK1_ENCRYPT_BY_KEK);
    }
    
    /**
     * Get encrypted DEK1 backup
     * 
     * @return Backup DEK1 in string
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static String getEncryptedDEK1Backup() throws SQLException, DBNotInitialisedException {
        return getStringParameter(DEK1_BACKUP_ENCRYPT_BY_KEK);
    }

    /**
     * Get encrypted DEK2
     * 
     * @return DEK2 in String
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static String getEncryptedDEK2() throws SQLException, DBNotInitialisedException {
        return getStringParameter(DEK2_ENCRYPT_BY_KEK);
    }

    /**
     * Get encrypted DEK2 backup
     * 
     * @return Backup DEK2 in string
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static String getEncryptedDEK2Backup() throws SQLException, DBNotInitialisedException {
        return getStringParameter(DEK2_BACKUP_ENCRYPT_BY_KEK);
    }
    
    /**
     * Get KEK
     * 
     * @return KEK in string
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static String getKEK() throws SQLException, DBNotInitialisedException {
        return getStringParameter(KEK);
    }
    
    /**
     * Get salt for KEK
     * 
     * @return salt for KEK in string
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static String getSalt() throws SQLException, DBNotInitialisedException {
        return getStringParameter(SALT_FOR_KEK);
    }
    
    
    /**
     * Get string parameter according to its key
     * 
     * @param paramName
     *            key
     * @return string parameter
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static String getStringParameter(String paramName) throws SQLException,
            DBNotInitialisedException {

        // All getters go through this lookup and return null when no row has the key, so a missing
        // parameter is never an exception.
        SystemParamData param = DB.getInstance().getDbHelper().getSystemParamDao().queryForFirst(
                DB.getInstance().getDbHelper().getSystemParamDao().queryBuilder().where().eq("parameter", paramName).prepare());

        if (param == null) {
            return null;
        }

        return param.getValue();

    }

    /**
     * Remove system parameter from database
     * 
     * @param paramName
     *            parameter key
     */
    public static void removeParameter(String paramName) {
        // Null or empty names are ignored instead of deleting anything.
        if (paramName == null || paramName.isEmpty()) {
            return; // no param to remove
        }

        try {

            DeleteBuilder<SystemParamData, Long> deleteBuilder = DB.getInstance()
                    .getDbHelper().getSystemParamDao().deleteBuilder();
            
            deleteBuilder.where().eq("parameter",
                    paramName);
            
            // Deletes every row matching the key; any failure, including an uninitialised
            // database, is silently swallowed, so callers cannot learn whether the delete
            // happened.
            deleteBuilder.delete();
            
        } catch (Exception ex) {// NOSONAR do nothing and ignore the exception
        }
    }

    /**
     * Set current database version to database
     * 
     * @param version
     *            version
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static void setDBVersion(String version) throws SQLException, DBNotInitialisedException {
        setStringParameter(DB_VERSION, version);

    }

    /**
     * Set date parameter
     * 
     * @param paramName
     *            parameter key
     * @param date
     *            parameter value
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static void setDateParameter(String paramName, Date date) throws SQLException,
            DBNotInitialisedException {
        // Read then write without a transaction, so concurrent setters of the same key may race;
        // the update-or-insert via U0 keeps one row per key only when the existing row is found
        // first.
        SystemParamData param = DB.getInstance().getDbHelper().getSystemParamDao().queryForFirst(
                DB.getInstance().getDbHelper().getSystemParamDao().queryBuilder().where().eq("parameter", paramName).prepare());

        DateFormat formatter = getDateFormatter();
        if (param == null) {
            param = new SystemParamData(paramName, formatter.format(date));
        } else {

            param.setValue(formatter.format(date));
        }

        DB.getInstance().getDbHelper().getSystemParamDao().createOrUpdate(param);
    }

    /**
     * Set default card
     * 
     * @param productId
     * @param cardType
     * @param cardStatus
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static void setDefaultCard(String productId, String cardType, String cardStatus)
            throws SQLException, DBNotInitialisedException {

        // The cache is reloaded only after the parameter is stored; if storing throws, the cache
        // keeps its old card.
        setStringParameter(DEFAULT_CARD, productId + "," + cardType + "," + cardStatus);
        CardDataCache.loadCardCache(cardType, productId, cardStatus);
        
    }

    /**
     * Set encrypted DEK1
     * 
     * @param dek1
     *            DEK1 in String
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static void setEncryptedDEK1(String dek1) throws SQLException, DBNotInitialisedException {
        setStringParameter(DEK1_ENCRYPT_BY_KEK, dek1);
    }
    
    /**
     * Set encrypted back up of DEK1
     * 
     * @param dek1
     *            DEK1 in String
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static void setEncryptedDEK1Backup(String dek1) throws SQLException, DBNotInitialisedException {
        setStringParameter(DEK1_BACKUP_ENCRYPT_BY_KEK, dek1);
    }

    /**
     * Set encrypted DEK2
     * 
     * @param dek2
     *            DEK2 in String
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static void setEncryptedDEK2(String dek2) throws SQLException, DBNotInitialisedException {
        setStringParameter(DEK2_ENCRYPT_BY_KEK, dek2);
    }

    /**
     * Set encrypted back up of DEK2
     * 
     * @param dek2
     *            DEK2 in String
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static void setEncryptedDEK2Backup(String dek2) throws SQLException, DBNotInitialisedException {
        setStringParameter(DEK2_BACKUP_ENCRYPT_BY_KEK, dek2);
    }
  
    /**
     * Set KEK
     * 
     * @param kek
     *            KEK in String
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static void setKEK(String kek) throws SQLException, DBNotInitialisedException {
        setStringParameter(KEK, kek);
    }
   
    /**
     * Set salt for KEK
     * 
     * @param salt
     *            salt in String
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static void setSalt(String salt) throws SQLException, DBNotInitialisedException {
        setStringParameter(SALT_FOR_KEK, salt);
    }
    
    /**
     * Set string parameter
     * 
     * @param paramName
     *            parameter key
     * @param paramValue
     *            parameter value
     * @throws SQLException
     * @throws DBNotInitialisedException
     */
    public static void setStringParameter(String paramName, String paramValue)
            throws SQLException, DBNotInitialisedException {
        // A null paramValue is stored as is, and a later read returns null just like a missing
        // key.
        SystemParamData param = DB.getInstance().getDbHelper().getSystemParamDao().queryForFirst(
                DB.getInstance().getDbHelper().getSystemParamDao().queryBuilder().where().eq("parameter", paramName).prepare());

        if (param == null) {
            param = new SystemParamData(paramName, paramValue);
        } else {

            param.setValue(paramValue);
        }

        // Creates the row when it is new and updates it otherwise, depending on whether the
        // looked-up row already carries an id.
        DB.getInstance().getDbHelper().getSystemParamDao().createOrUpdate(param);
    }

}
