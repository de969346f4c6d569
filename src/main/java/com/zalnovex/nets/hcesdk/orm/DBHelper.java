package com.zalnovex.nets.hcesdk.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalnovex.nets.hcesdk.orm.database.CacheCardData;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFCacheCardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFTokenData;
import com.zalnovex.nets.hcesdk.orm.database.NofTransactionData;
import com.zalnovex.nets.hcesdk.orm.database.PublicKeyData;
import com.zalnovex.nets.hcesdk.orm.database.SystemParamData;
import com.zalnovex.nets.hcesdk.orm.database.TokenData;
import com.zalnovex.nets.hcesdk.orm.database.TransactionData;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quamera.nofsdk.core.Logger;

import java.sql.SQLException;

/**
 * To create a new database or manage database upgrade
 *
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Log tag
     */
    public static final String LOGTAG = DBHelper.class.getName();

    /**
     * Database version control
     */
    public static final int DATABASE_VERSION = 6;

    /**
     * Database file name
     */
    public static final String DATABASE_NAME = "hce.db";

    /**
     * Card DAO
     */
    public Dao<CardData, Long> cardDao = null;

    /**
     * Token DAO
     */
    public Dao<TokenData, Long> tokenDao = null;

    /**
     * System Param DAO
     */
    public Dao<SystemParamData, Long> systemParamDao = null;

    /**
     * Transaction DAO
     */
    public Dao<TransactionData, Long> transactionDao = null;

    /**
     * Public key DAO
     */
    public Dao<PublicKeyData, Long> publicKeyDao = null;

    /**
     * Cached card data
     */
    public Dao<CacheCardData, Long> cacheCardDataDao = null;

    /**
     * Cached NOFCard data 
     */
    public Dao<NOFCacheCardData, Long> nofCacheCardDataDao = null;
    
    /**
     * NOF Card Data DAO
     */
    public Dao<NOFCardData, Long> nofCardDataDao = null;
    
    /**
     * NOF Token Data DAO
     */
    public Dao<NOFTokenData, Long> nofTokenDataDao = null;
    
    /**
     * NOF Transaction Data DAO
     */
    public Dao<NofTransactionData, Long> nofTransactionDao = null;
    
    /**
     * Constructor for DB Helper
     * 
     * @param context
     *            Context of application
     */
    public DBHelper(Context context) {
        // The null factory argument means SQLite's default cursor factory is used; raising
        // DATABASE_VERSION is what makes onUpgrade run on existing installs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Get CacheCardData DAO
     * 
     * @return DAO of Cached CardData
     * @throws SQLException
     */
    public Dao<CacheCardData, Long> getCacheCardDao() throws SQLException {
        // The DAO is created on first use and reused afterwards; the check-then-assign is not
        // synchronized, so two threads arriving together may each build one and the later
        // assignment wins.
        if (cacheCardDataDao == null) {
            cacheCardDataDao = getDao(CacheCardData.class);

        }
        return cacheCardDataDao;
    }

    /**
     * Get Card DAO
     * 
     * @return Card Data DAO
     * @throws SQLException
     */
    public Dao<CardData, Long> getCardDao() throws SQLException {
        if (cardDao == null) {
            cardDao = getDao(CardData.class);

        }
        return cardDao;
    }

    /**
     * Get NOFCacheCardData DAO
     * 
     * @return DAO of Cached NOF CardData
     * @throws SQLException
     */
    public Dao<NOFCacheCardData, Long> getNOFCacheCardDao() throws SQLException {
        if (nofCacheCardDataDao == null) {
            nofCacheCardDataDao = getDao(NOFCacheCardData.class);

        }
        return nofCacheCardDataDao;
    }
    
    /**
     * Get NOFCardData DAO
     * 
     * @return NOF Card Data DAO
     * @throws SQLException
     */
    public Dao<NOFCardData, Long> getNOFCardDao() throws SQLException {
        if (nofCardDataDao == null) {
            nofCardDataDao = getDao(NOFCardData.class);

        }
        return nofCardDataDao;
    }
    
    /**
     * Get NOF Token DAO
     * 
     * @return NOF Token DAO
     * @throws SQLException
     */
    public Dao<NOFTokenData, Long> getNOFTokenDao() throws SQLException {
        if (nofTokenDataDao == null) {
            nofTokenDataDao = getDao(NOFTokenData.class);

        }
        return nofTokenDataDao;
    }
    
    /**
     * Get NOF Transaction DAO
     * 
     * @return DAO of NOF Transaction Data
     * @throws SQLException
     */
    public Dao<NofTransactionData, Long> getNOFTransactionDao() throws SQLException {
        if (nofTransactionDao == null) {
            nofTransactionDao = getDao(NofTransactionData.class);

        }
        return nofTransactionDao;
    }
    
    
    /**
     * Get PublicKeyData DAO
     * 
     * @return DAO of PublicKeyData
     * @throws SQLException
     */
    public Dao<PublicKeyData, Long> getPublicKeyDao() throws SQLException {
        if (publicKeyDao == null) {
            publicKeyDao = getDao(PublicKeyData.class);

        }
        return publicKeyDao;
    }

    /**
     * Get SystemParamData DAO
     * 
     * @return DAO of SystemParamData
     * @throws SQLException
     */
    public Dao<SystemParamData, Long> getSystemParamDao() throws SQLException {
        if (systemParamDao == null) {
            systemParamDao = getDao(SystemParamData.class);

        }
        return systemParamDao;
    }

    /**
     * Get Token DAO
     * 
     * @return Token Data DAO
     * @throws SQLException
     */
    public Dao<TokenData, Long> getTokenDao() throws SQLException {
        if (tokenDao == null) {
            tokenDao = getDao(TokenData.class);

        }
        return tokenDao;
    }

    /**
     * Get TransactionData DAO
     * 
     * @return DAO of Transaction Data
     * @throws SQLException
     */
    public Dao<TransactionData, Long> getTransactionDao() throws SQLException {
        if (transactionDao == null) {
            transactionDao = getDao(TransactionData.class);

        }
        return transactionDao;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        // Runs only when the database file does not exist yet, so every table must be listed here;
        // a table missing from this list is never created for fresh installs, since onUpgrade is
        // not called for them.
        Logger.debug(LOGTAG, "onCreate");
        try {
            Logger.debug(LOGTAG, "onCreate");
            Logger.debug(LOGTAG, "Create table CardData");
            TableUtils.createTable(connectionSource, CardData.class);
            Logger.debug(LOGTAG, "Create table TokenData");
            TableUtils.createTable(connectionSource, TokenData.class);
            Logger.debug(LOGTAG, "Create table TransactionData");
            TableUtils.createTable(connectionSource, TransactionData.class);
            Logger.debug(LOGTAG, "Create table SystemParamData");
            TableUtils.createTable(connectionSource, SystemParamData.class);
            Logger.debug(LOGTAG, "Create table PublicKeyData");
            TableUtils.createTable(connectionSource, PublicKeyData.class);
            Logger.debug(LOGTAG, "Create table CacheCardData");
            TableUtils.createTable(connectionSource, CacheCardData.class);
            Logger.debug(LOGTAG, "Create table NOFCacheCardData");
            TableUtils.createTable(connectionSource, NOFCacheCardData.class);
            Logger.debug(LOGTAG, "Create table NOFCardData");
            TableUtils.createTable(connectionSource, NOFCardData.class);
            Logger.debug(LOGTAG, "Create table NOFTokenData");
            TableUtils.createTable(connectionSource, NOFTokenData.class);
            Logger.debug(LOGTAG, "Create table NofTransactionData");
            TableUtils.createTable(connectionSource, NofTransactionData.class);
        } catch (SQLException e) {
            Logger.error(LOGTAG, "Can't create database");
            // Any failure aborts database creation by rethrowing unchecked, because onCreate
            // cannot declare SQLException.
            throw new RuntimeException(e);
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
            int newVersion) {
        // Each block is guarded by "oldVersion less than N" rather than an exact match, so a
        // device several versions behind runs every later block in ascending order; the blocks
        // must stay in that order.
        Logger.debug(this.getClass().getName(), "onUpgrade");

        // apply every schema patch that the old version does not have yet
        if (oldVersion < 2) {
            // A failure here is only logged, so the upgrade continues and the version is still
            // recorded as current; the skipped columns are then never retried.
            try {

                g_addTransactionColumns();
            } catch (SQLException e) {
                Logger.debug(LOGTAG, e);
            }

        }
        
        // Version 3 adds salt and hash columns to both the card and token tables.
        if (oldVersion < 3){
            try {

                Dao<CardData, Long> cardDao = this.getCardDao();
                cardDao.executeRaw(
                        "ALTER TABLE `card` ADD COLUMN salt clob;");
                cardDao.executeRaw(
                    "ALTER TABLE `card` ADD COLUMN hash clob;");
                
                // This DAO is fetched but not used for the statements below.
                Dao<TokenData, Long> tokenDao = this.getTokenDao();
                // raw statements run on the shared connection, so the card DAO can alter the token table
                cardDao.executeRaw(
                "ALTER TABLE `token` ADD COLUMN salt clob;");
                cardDao.executeRaw(
                    "ALTER TABLE `token` ADD COLUMN hash clob;");
            } catch (Exception e) {
                Logger.debug(LOGTAG, e);
            }
            
        }
        // No block exists for versions 4 and 5, so upgrading from 3, 4 or 5 runs only this step.
        if (oldVersion < 6) {
            try {

                // Columns added here must match the fields mapped on TransactionData, or reads of
                // older databases will miss them.
                Dao<TransactionData, Long> transactionDao = this.getTransactionDao();
                transactionDao.executeRaw(
                        "ALTER TABLE `transaction` ADD COLUMN redemptionAmt int;");
                transactionDao.executeRaw(
                        "ALTER TABLE `transaction` ADD COLUMN loyaltyProvider clob;");
            } catch (SQLException e) {
                Logger.debug(LOGTAG, e);
            }

        }
    }

    /**
     * Add the stan and terminalId columns to the transaction table
     * 
     * @throws SQLException
     */
    private void g_addTransactionColumns() throws SQLException {
        // Called only by the version-2 upgrade step; the two statements run separately, so if the
        // second fails the first column stays added.
        Dao<TransactionData, Long> transactionDao = this.getTransactionDao();
        transactionDao.executeRaw(
                "ALTER TABLE `transaction` ADD COLUMN stan clob;");
        transactionDao.executeRaw(
                "ALTER TABLE `transaction` ADD COLUMN terminalId clob;");
    }

}
