/*
 * Wraps an ORMLite helper to read and write the SDK's local tables: cards, token keys,
 * transactions, cached card data and issuer public keys. Cards, token keys, transactions and
 * cached card data each also have an NOF table reached through its own DAO. A single shared
 * instance is created by initialise from an Android Context and fetched through getInstance, which
 * throws until initialise has run. Several methods route through that singleton rather than this
 * object, so it must be set before they are called. Queries filter on issuer and card identifiers
 * and map rows to model objects or counts; the token tables keep the card identifier in a cardOID
 * column. Key-download methods combine purging by age, counting and a per-card batch size, and
 * purgeAllData empties every table, removes matching files and clears the key-holder cache.
 */
package com.zalnovex.nets.hcesdk.orm;

import android.content.Context;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.model.CardAction;
import com.zalnovex.nets.hcesdk.model.NofTransaction;
import com.zalnovex.nets.hcesdk.model.TokenStatus;
import com.zalnovex.nets.hcesdk.model.Transaction;
import com.zalnovex.nets.hcesdk.orm.database.CacheCardData;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFCacheCardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFTokenData;
import com.zalnovex.nets.hcesdk.orm.database.NofTransactionData;
import com.zalnovex.nets.hcesdk.orm.database.PublicKeyData;
import com.zalnovex.nets.hcesdk.orm.database.TokenData;
import com.zalnovex.nets.hcesdk.orm.database.TransactionData;
import com.zalnovex.netspay.notification.NOFSalesNotification;
import com.zalnovex.netspay.notification.SalesNotification;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.quamera.nofsdk.core.KeyHolderCache;
import com.quamera.nofsdk.core.Logger;

import java.io.File;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * use this to access to the orm stored in the local db
 */
public class DB {
	public static String LOGTAG = DB.class.getCanonicalName();
	/**
	 * Source of every DAO used below; set by the constructor and replaceable through setDbHelper.
	 */
	public DBHelper dbHelper;
	/**
	 * Shared instance set by initialise; it stays null until then, which makes getInstance throw
	 * DBNotInitialisedException.
	 */
	public static DB db = null;

	public DB(DBHelper dbHelper) {
		this.setDbHelper(dbHelper);
	}
	
	/**
	 * Returns one issuer's transactions for one card, highest ID first. A positive limit caps the
	 * row count, so limit 5 gives at most the five highest IDs, while zero or a negative value
	 * returns every matching row. Transaction tables name the issuer column issuerId, unlike the
	 * issuerID column of the card and token tables.
	 */
	private ArrayList<TransactionData> getAllTransactionData(String issuerID, String cardID, int limit) throws DBNotInitialisedException, SQLException 
	{
		List<TransactionData> allTxn = null;
		// The two branches build the same filter and ordering and differ only in the LIMIT clause.
		if (limit > 0)
		{
			QueryBuilder<TransactionData, Long> statementBuilder = getDbHelper().getTransactionDao().queryBuilder();
			statementBuilder.where().eq("issuerId", issuerID).and().eq("cardID", cardID);
			final PreparedQuery<TransactionData> preparedQuery = 
					statementBuilder.orderBy("ID",false).limit((long)limit).prepare();
			allTxn = getDbHelper().getTransactionDao().query(preparedQuery);
		} else
		{
			QueryBuilder<TransactionData, Long> statementBuilder = getDbHelper().getTransactionDao().queryBuilder();
			statementBuilder.where().eq("issuerId", issuerID).and().eq("cardID", cardID);
			final PreparedQuery<TransactionData> preparedQuery = statementBuilder.orderBy("ID",false).prepare();
			allTxn = getDbHelper().getTransactionDao().query(preparedQuery);
		}
		return (ArrayList<TransactionData>) allTxn;
	}

	/**
	 * Same query and limit rule as the TransactionData overload above, run against the NOF
	 * transaction table.
	 */
	private ArrayList<NofTransactionData> getAllNOFTransactionData(String issuerID, String cardID, int limit) throws DBNotInitialisedException, SQLException 
	{
		List<NofTransactionData> allTxn = null;
		if (limit > 0)
		{
			QueryBuilder<NofTransactionData, Long> statementBuilder = getDbHelper().getNOFTransactionDao().queryBuilder();
			statementBuilder.where().eq("issuerId", issuerID).and().eq("cardID", cardID);
			final PreparedQuery<NofTransactionData> preparedQuery = 
					statementBuilder.orderBy("ID",false).limit((long)limit).prepare();
			allTxn = getDbHelper().getNOFTransactionDao().query(preparedQuery);
		} else
		{
			QueryBuilder<NofTransactionData, Long> statementBuilder = getDbHelper().getNOFTransactionDao().queryBuilder();
			statementBuilder.where().eq("issuerId", issuerID).and().eq("cardID", cardID);
			final PreparedQuery<NofTransactionData> preparedQuery = statementBuilder.orderBy("ID",false).prepare();
			allTxn = getDbHelper().getNOFTransactionDao().query(preparedQuery);
		}
		return (ArrayList<NofTransactionData>) allTxn;
	}

	/**
	 * Filters on card only, so rows from every issuer that share this cardID are included, highest
	 * ID first.
	 */
	private ArrayList<TransactionData> getAllTransactionData(String cardID, int limit) throws DBNotInitialisedException, SQLException 
	{
		List<TransactionData> allTxn = null;
		if (limit > 0)
		{
			QueryBuilder<TransactionData, Long> statementBuilder = getDbHelper().getTransactionDao().queryBuilder();
			statementBuilder.where().eq("cardID", cardID);
			final PreparedQuery<TransactionData> preparedQuery = 
					statementBuilder.orderBy("ID",false).limit((long)limit).prepare();
			allTxn = getDbHelper().getTransactionDao().query(preparedQuery);
		} else
		{
			QueryBuilder<TransactionData, Long> statementBuilder = getDbHelper().getTransactionDao().queryBuilder();
			statementBuilder.where().eq("cardID", cardID);
			final PreparedQuery<TransactionData> preparedQuery = statementBuilder.orderBy("ID",false).prepare();
			allTxn = getDbHelper().getTransactionDao().query(preparedQuery);
		}
		return (ArrayList<TransactionData>) allTxn;
	}

	/**
	 * NOF counterpart of the card-only query, with the same ordering and positive-limit rule.
	 */
	private ArrayList<NofTransactionData> getAllNOFTransactionData(String cardID, int limit) throws DBNotInitialisedException, SQLException 
	{
		List<NofTransactionData> allTxn = null;
		if (limit > 0)
		{
			QueryBuilder<NofTransactionData, Long> statementBuilder = getDbHelper().getNOFTransactionDao().queryBuilder();
			statementBuilder.where().eq("cardID", cardID);
			final PreparedQuery<NofTransactionData> preparedQuery = 
					statementBuilder.orderBy("ID",false).limit((long)limit).prepare();
			allTxn = getDbHelper().getNOFTransactionDao().query(preparedQuery);
		} else
		{
			QueryBuilder<NofTransactionData, Long> statementBuilder = getDbHelper().getNOFTransactionDao().queryBuilder();
			statementBuilder.where().eq("cardID", cardID);
			final PreparedQuery<NofTransactionData> preparedQuery = statementBuilder.orderBy("ID",false).prepare();
			allTxn = getDbHelper().getNOFTransactionDao().query(preparedQuery);
		}
		return (ArrayList<NofTransactionData>) allTxn;
	}

	/**
	 * Lists transactions across all cards, highest ID first, with the same positive-limit rule,
	 * and wraps each row in a Transaction. An empty table yields an empty list, not null.
	 */
	public ArrayList<Transaction> getAllTransactions(int limit) throws DBNotInitialisedException, SQLException 
	{
		List<TransactionData> allTxn = null;
		if (limit > 0)
		{
			allTxn = getDbHelper().getTransactionDao().query(getDbHelper().getTransactionDao().queryBuilder().orderBy("ID",false).limit((long)limit).prepare());
		} else
		{
			allTxn = getDbHelper().getTransactionDao().query(getDbHelper().getTransactionDao().queryBuilder().orderBy("ID",false).prepare());
		}
		ArrayList<Transaction> transactions = new ArrayList<Transaction>();
		if (allTxn != null && !allTxn.isEmpty())
		{
			for (TransactionData txnData : allTxn)
			{
				transactions.add(new Transaction(txnData));
			}
		}
		return transactions;
	}

	/**
	 * NOF counterpart: same ordering and limit rule, with each row wrapped in a NofTransaction.
	 */
	public ArrayList<NofTransaction> getAllNOFTransactions(int limit) throws DBNotInitialisedException, SQLException 
	{
		List<NofTransactionData> allTxn = null;
		if (limit > 0)
		{
			allTxn = getDbHelper().getNOFTransactionDao().query(getDbHelper().getNOFTransactionDao().queryBuilder().orderBy("ID",false).limit((long)limit).prepare());
		} else
		{
			allTxn = getDbHelper().getNOFTransactionDao().query(getDbHelper().getNOFTransactionDao().queryBuilder().orderBy("ID",false).prepare());
		}
		ArrayList<NofTransaction> transactions = new ArrayList<NofTransaction>();
		if (allTxn != null && !allTxn.isEmpty())
		{
			for (NofTransactionData txnData : allTxn)
			{
				transactions.add(new NofTransaction(txnData));
			}
		}
		return transactions;
	}

	/**
	 * Delegates the card-only query to getAllTransactionData and converts each row, so ordering
	 * and limit follow that method.
	 */
	public ArrayList<Transaction> getAllTransactions(String cardID, int limit) throws DBNotInitialisedException, SQLException 
	{
		List<TransactionData> allTxn = getAllTransactionData(cardID, limit);
		ArrayList<Transaction> transactions = new ArrayList<Transaction>();
		if (allTxn != null && !allTxn.isEmpty())
		{
			for (TransactionData txnData : allTxn)
			{
				transactions.add(new Transaction(txnData));
			}
		}
		return transactions;
	}

	/**
	 * Delegates to the card-only NOF query and wraps each row in a NofTransaction.
	 */
	public ArrayList<NofTransaction> getAllNOFTransactions(String cardID, int limit) throws DBNotInitialisedException, SQLException 
	{
		List<NofTransactionData> allTxn = getAllNOFTransactionData(cardID, limit);
		ArrayList<NofTransaction> transactions = new ArrayList<NofTransaction>();
		if (allTxn != null && !allTxn.isEmpty())
		{
			for (NofTransactionData txnData : allTxn)
			{
				transactions.add(new NofTransaction(txnData));
			}
		}
		return transactions;
	}

	/**
	 * Selects every row whose uploaded column equals PENDING, across all cards, and returns a
	 * fresh list copy. updateTransactionToUploaded later flips a row to UPLOADED so it drops out
	 * of this result.
	 */
	public ArrayList<TransactionData> getTransactionToUpload() throws SQLException 
	{
		List<TransactionData> allTxn = null;
		QueryBuilder<TransactionData, Long> queryBuilder = getDbHelper().getTransactionDao().queryBuilder();
		allTxn = getDbHelper().getTransactionDao().query(queryBuilder.where().eq("uploaded", TransactionData.PENDING).prepare());
        return new ArrayList<TransactionData>(allTxn);	
	}

	public ArrayList<NofTransactionData> getNOFTransactionToUpload() throws SQLException 
	{
		List<NofTransactionData> allTxn = null;
		QueryBuilder<NofTransactionData, Long> queryBuilder = getDbHelper().getNOFTransactionDao().queryBuilder();
		// The PENDING constant comes from TransactionData even for the NOF table, so both tables
		// share one upload-state encoding.
		allTxn = getDbHelper().getNOFTransactionDao().query(queryBuilder.where().eq("uploaded", TransactionData.PENDING).prepare());
        return new ArrayList<NofTransactionData>(allTxn);	
	}

	/**
	 * Looks up the card row that matches card, issuer and token together. The method returns 0
	 * both when no row exists and when the stored amount is 0, so callers cannot tell the two
	 * apart.
	 */
	public long getCummulativeAmount(String issuerID, String cardID, String tokenID) throws SQLException 
	{
		CardData savedCardData = null;
		
			savedCardData = getDbHelper().getCardDao().queryForFirst(getDbHelper().getCardDao().queryBuilder().where().eq("cardID",cardID).and().eq("issuerID", issuerID).and().eq("tokenID", tokenID).prepare()); 
			if (savedCardData == null)
			{
				return 0;
			} else
			{
				
				return (savedCardData.getCummulativeAmount());
			}
	}

	public long getNOFCummulativeAmount(String issuerID, String cardID, String tokenID) throws SQLException 
	{
		CardData savedCardData = null;
		
			// The NOF card row is held as CardData, which compiles only because NOFCardData is
			// assignable to CardData.
			savedCardData = getDbHelper().getNOFCardDao().queryForFirst(getDbHelper().getNOFCardDao().queryBuilder().where().eq("cardID",cardID).and().eq("issuerID", issuerID).and().eq("tokenID", tokenID).prepare()); 
			if (savedCardData == null)
			{
				return 0;
			} else
			{
				
				return (savedCardData.getCummulativeAmount());
			}
	}

	/**
	 * ORMLite's update writes every field of the object to the row with the same ID.
	 */
	public void updateCardData(CardData cardData) throws SQLException 
	{
		getDbHelper().getCardDao().update(cardData);
	}

	public void updateTokenData(TokenData tokenData) throws SQLException
	{
		getDbHelper().getTokenDao().update(tokenData);
	}

	/**
	 * Marks the given transaction as uploaded, matching on its ID.
	 */
	public void updateTransactionToUploaded(TransactionData transactionData) throws SQLException
	{
		UpdateBuilder<TransactionData,Long> updateBuilder = getDbHelper().getTransactionDao().updateBuilder();
		updateBuilder.updateColumnValue("uploaded", TransactionData.UPLOADED);
		updateBuilder.where().eq("ID",transactionData.getId());
		updateBuilder.update();
	}

	/**
	 * Marks the given NOF transaction as uploaded, matching on its ID.
	 */
	public void updateNOFTransactionToUploaded(NofTransactionData transactionData) throws SQLException
	{
		UpdateBuilder<NofTransactionData,Long> updateBuilder = getDbHelper().getNOFTransactionDao().updateBuilder();
		// The NOF table is marked with TransactionData's UPLOADED constant, the same value used
		// for the regular table.
		updateBuilder.updateColumnValue("uploaded", TransactionData.UPLOADED);
		updateBuilder.where().eq("ID",transactionData.getId());
		updateBuilder.update();		
	}


	public void createToken(TokenData tokenData) throws SQLException 
	{
		// Stamps the creation time just before the insert. The purge methods delete keys by their
		// createDt age, so this timestamp starts the key's time-to-live.
		tokenData.setCreateDT(new Date());
		getDbHelper().getTokenDao().create(tokenData);
	}
	 
	public void createNOFToken(NOFTokenData tokenData) throws SQLException 
	{
		tokenData.setCreateDT(new Date());
		getDbHelper().getNOFTokenDao().create(tokenData);
	}


	/**
	 * Ordering by id ascending makes queryForFirst return the lowest-id key that matches all three
	 * identifiers, or null when none does.
	 */
	public TokenData getTokenData(String issuerID, String cardID, String tokenID) throws SQLException 
	{
		QueryBuilder<TokenData, Long> statementBuilder =  getDbHelper().getTokenDao().queryBuilder();
		 statementBuilder.where().eq("cardOID",cardID).and().eq("issuerID", issuerID).and().eq("tokenID", tokenID);
		 statementBuilder.orderBy("id",true);
		 TokenData tokenData = getDbHelper().getTokenDao().queryForFirst(statementBuilder.prepare()); 
		 return tokenData;
	}

	/**
	 * NOF counterpart: the lowest-id NOF key for card, issuer and token, or null.
	 */
	public NOFTokenData getNOFTokenData(String issuerID, String cardID, String tokenID) throws SQLException 
	{
		QueryBuilder<NOFTokenData, Long> statementBuilder =  getDbHelper().getNOFTokenDao().queryBuilder();
		 statementBuilder.where().eq("cardOID",cardID).and().eq("issuerID", issuerID).and().eq("tokenID", tokenID);
		 statementBuilder.orderBy("id",true);
		 NOFTokenData tokenData = getDbHelper().getNOFTokenDao().queryForFirst(statementBuilder.prepare()); 
		 return tokenData;
	}

	/**
	 * Without a token filter, this returns the lowest-id NOF key of any token stored for the card.
	 */
	public NOFTokenData getNOFTokenData(String issuerID, String cardID) throws SQLException 
	{
		QueryBuilder<NOFTokenData, Long> statementBuilder =  getDbHelper().getNOFTokenDao().queryBuilder();
		 statementBuilder.where().eq("cardOID",cardID).and().eq("issuerID", issuerID);
		 statementBuilder.orderBy("id",true);
		 NOFTokenData tokenData = getDbHelper().getNOFTokenDao().queryForFirst(statementBuilder.prepare()); 
		 return tokenData;
	}

	/**
	 * Returns the lowest-id key of any token for the card and issuer, or null.
	 */
	public TokenData getTokenData(String issuerID, String cardID) throws SQLException 
	{
		QueryBuilder<TokenData, Long> statementBuilder =  getDbHelper().getTokenDao().queryBuilder();
		 statementBuilder.where().eq("cardOID",cardID).and().eq("issuerID", issuerID);
		 statementBuilder.orderBy("id",true);
		 TokenData tokenData = getDbHelper().getTokenDao().queryForFirst(statementBuilder.prepare()); 
		 return tokenData;
	}

	/**
	 * Computes how many more keys to fetch: the card's batch size minus the keys already held,
	 * floored at 0. Database and initialisation failures are swallowed rather than thrown.
	 */
	public int getNumberOfKeysToDownload(String issuerID, String cardID, String tokenID) 
	{
		CardData cd = null;
		int numberOfKeys = 0, numOfKeysLeft = 0;
		try {
			// NOF cards are in the NOF card table; their keys are in the token table counted below.
			cd = DB.getInstance().getNOFCard(issuerID, cardID);
			if(cd != null) {
		        // Keys older than the card's TTL in minutes are removed before counting, so
		        // expired keys free room in the batch.
		        DB.getInstance().purgeExpiredToken(issuerID, cardID, tokenID, cd.getTtlMins());
		      }
			
			// If this count throws after cd was found, numberOfKeys stays 0 and the method asks
			// for a full batch.
			numberOfKeys = DB.getInstance().getNoOfKeys(issuerID, cardID, tokenID);
		} catch (DBNotInitialisedException e)
		{
		}
        catch (SQLException e)
		{
		}
		// A missing card, or a lookup that threw before cd was set, gives 0.
		if (cd == null) return 0;
		int numOfKeysToDownload = cd.getNumberOfTokenPerDownload();
		Logger.info(LOGTAG,"Number of keys left : " + numberOfKeys);			
		Logger.info(LOGTAG,"Max keys to download : " + numOfKeysToDownload);
		// Example: 10 keys per download with 4 held gives 6. With 12 held the difference is -2,
		// which is clamped to 0.
		numOfKeysLeft = numOfKeysToDownload - numberOfKeys ;
		if (numOfKeysLeft < 0)
		{
			numOfKeysLeft = 0;
		}
		return numOfKeysLeft;
	}

	/**
	 * Returns the first NOF card, or null when there is none or the query throws. No card or token
	 * state is checked here.
	 */
	public NOFCardData getActiveNOFCard()
	{
		try {
			return getFirstNOFCard();
		} catch (SQLException e) {
			return null;
		}
	}
	
	public NOFCardData getFirstNOFCard() throws SQLException
	{
		// getAllNOFCards wraps the query result in a new list, and the first non-null entry in
		// query order is returned.
		ArrayList<NOFCardData> cards = this.getAllNOFCards();
		if (cards == null)
		{
			return null;
		} else
		{
			for(NOFCardData i : cards)
			{
				if (i != null)
				{
					return i;
				}
			}
			return null;
		}		
	}

	public CardData getActiveCard() 
	{
		try {
			// The default card comes from SystemParam. Only a three-element array is used, passed
			// to getCard as issuer, card and token. Any other length, or a database or
			// initialisation failure, returns null.
			String[] defaultCard = SystemParam.getDefaultCard();
			 CardData cd = null;
			
			if (defaultCard.length == 3)
			{
				cd = DB.getInstance().getCard(defaultCard[0], defaultCard[1], defaultCard[2]);
			} 
			return cd;
		} catch (SQLException | DBNotInitialisedException e) {
			return null;
		}

	}


	//
	// return true if successfully updated
	//
	public boolean updateSalesNotification( SalesNotification salesNotification) throws SQLException
	{								
		// Applies a sales notification to the stored transaction identified by token, issuer and
		// ATC. All three must be non-empty, or nothing is written and false is returned.
		String issuerID = salesNotification.getIssuerID();
		String tokenID = salesNotification.getTokenID();
		String atc = salesNotification.getATC();
		boolean updated = false;
		
		Logger.debug(LOGTAG,"updating sales notification for " + issuerID + ", " + tokenID + ", " + atc);
		if (issuerID != null && !issuerID.isEmpty() && 
				tokenID != null && !tokenID.isEmpty() &&
						atc != null && !atc.isEmpty())
		{
			String txnDateTime = null;
			String status = salesNotification.getStatus();
			// The notification carries a two-digit year. Parsing with yyMMddHHmmss and formatting
			// with yyyyMMddHHmmss widens it to four digits, and SimpleDateFormat places that year
			// within 80 years before and 20 years after the current time.
			DateFormat srcDf = new SimpleDateFormat("yyMMddHHmmss");
			DateFormat dstDf = new SimpleDateFormat("yyyyMMddHHmmss");
			 
			try {				    
				 // Date is placed before time, matching the order of the source pattern.
				 String xx = salesNotification.getTransDate() + salesNotification.getTransTime();
				  txnDateTime = dstDf.format(srcDf.parse(xx));
				  Logger.debug(LOGTAG,"final txn date time : " + txnDateTime);
			} catch (ParseException e) {
				Logger.debug(LOGTAG, e);				
			}			
							
			UpdateBuilder<TransactionData, Long>  updateBuilder = getDbHelper().getTransactionDao().updateBuilder();
			// Merchant name and location are passed as SelectArg, so they are bound as statement
			// arguments instead of being written into the SQL text.
			updateBuilder.updateColumnValue("merchantName", new SelectArg(salesNotification.getCardAcceptorName()));
			updateBuilder.updateColumnValue("merchantLocation", new SelectArg(salesNotification.getCardAcceptorLocation()));
			// Unlike the redemption amount and loyalty provider below, these columns are written
			// without a null or emptiness check.
			updateBuilder.updateColumnValue("approvalCode", salesNotification.getApprovalCode());
			updateBuilder.updateColumnValue("status", salesNotification.getStatus());							
			
			if (txnDateTime != null)
			{
				updateBuilder.updateColumnValue("dateTime", txnDateTime);				
			}
			updateBuilder.updateColumnValue("terminalId", salesNotification.getTerminalID());
			updateBuilder.updateColumnValue("stan", salesNotification.getStan());			
			updateBuilder.updateColumnValue("responseCode", salesNotification.getResponseCode());									
			// A null or empty redemption amount or loyalty provider leaves the stored column
			// unchanged.
			if (salesNotification.getRedemptionAmt() != null && salesNotification.getRedemptionAmt().length() > 0)
			{
				updateBuilder.updateColumnValue("redemptionAmt", salesNotification.getRedemptionAmt());
			}
			if (salesNotification.getLoyaltyProvider() != null && salesNotification.getLoyaltyProvider().length() > 0)
			{
				updateBuilder.updateColumnValue("loyaltyProvider", salesNotification.getLoyaltyProvider());
			}
			// ignore when the txn is already REVERSED
			if (status.equals("REVERSED"))
			{
				// For a reversal, the row changes only when its status is null or is not yet
				// REVERSED, so a repeated reversal updates nothing.
				Where<TransactionData, Long> whereBuilder = 
						updateBuilder.where().eq("tokenID", salesNotification.getTokenID()).and().eq("issuerId", salesNotification.getIssuerID()).and().eq("atc", salesNotification.getATC());
			    whereBuilder.and(whereBuilder,whereBuilder.or(whereBuilder.isNull("status"), whereBuilder.ne("status", "REVERSED")));
			} else
			{
				// Any other status is applied only to rows whose status is null or is neither
				// REVERSED nor DECLINED, so a later notification cannot overwrite a reversed or
				// declined row.
				Where<TransactionData, Long> whereBuilder = 
						updateBuilder.where().eq("tokenID", salesNotification.getTokenID()).and().eq("issuerId", salesNotification.getIssuerID()).and().eq("atc", salesNotification.getATC());
			    whereBuilder.and(whereBuilder,whereBuilder.or(whereBuilder.isNull("status"), 
				whereBuilder.and(whereBuilder.ne("status", "REVERSED") , whereBuilder.ne("status", "DECLINED"))));
			}
			// The update returns the affected row count. A count of 0 means no matching row or a
			// row excluded by the status guard, and the method then returns false.
			int updatedRows = updateBuilder.update(); 			
			Logger.debug(LOGTAG,"updated rows : " + updatedRows);
			if (updatedRows > 0) updated = true;		
			
		} else
		{
			Logger.debug(LOGTAG,"Unable to get required data, check input...");
		}
		return updated;
	}	
	
	//
	// return true if successfully updated
	//
	public boolean updateNOFSalesNotification( NOFSalesNotification salesNotification) throws SQLException
	{								
		// Mirrors updateSalesNotification against the NOF transaction table, with the same
		// required identifiers, date widening, optional columns and status guards.
		String issuerID = salesNotification.getIssuerID();
		String tokenID = salesNotification.getTokenID();
		String atc = salesNotification.getATC();
		boolean updated = false;
		
		Logger.debug(LOGTAG,"updating sales notification for " + issuerID + ", " + tokenID + ", " + atc);
		if (issuerID != null && !issuerID.isEmpty() && 
				tokenID != null && !tokenID.isEmpty() &&
						atc != null && !atc.isEmpty())
		{
			String txnDateTime = null;
			String status = salesNotification.getStatus();
			DateFormat srcDf = new SimpleDateFormat("yyMMddHHmmss");
			DateFormat dstDf = new SimpleDateFormat("yyyyMMddHHmmss");
			 
			try {				    
				 String xx = salesNotification.getTransDate() + salesNotification.getTransTime();
				  // As above, a parse failure leaves txnDateTime null and the dateTime column
				  // untouched.
				  txnDateTime = dstDf.format(srcDf.parse(xx));
				  Logger.debug(LOGTAG,"final txn date time : " + txnDateTime);
			} catch (ParseException e) {
				Logger.debug(LOGTAG, e);				
			}			
							
			UpdateBuilder<NofTransactionData, Long>  updateBuilder = getDbHelper().getNOFTransactionDao().updateBuilder();
			updateBuilder.updateColumnValue("merchantName", new SelectArg(salesNotification.getCardAcceptorName()));
			updateBuilder.updateColumnValue("merchantLocation", new SelectArg(salesNotification.getCardAcceptorLocation()));
			updateBuilder.updateColumnValue("approvalCode", salesNotification.getApprovalCode());
			updateBuilder.updateColumnValue("status", salesNotification.getStatus());							
			
			if (txnDateTime != null)
			{
				updateBuilder.updateColumnValue("dateTime", txnDateTime);				
			}
			updateBuilder.updateColumnValue("terminalId", salesNotification.getTerminalID());
			updateBuilder.updateColumnValue("stan", salesNotification.getStan());			
			updateBuilder.updateColumnValue("responseCode", salesNotification.getResponseCode());									
			if (salesNotification.getRedemptionAmt() != null && salesNotification.getRedemptionAmt().length() > 0)
			{
				updateBuilder.updateColumnValue("redemptionAmt", salesNotification.getRedemptionAmt());
			}
			if (salesNotification.getLoyaltyProvider() != null && salesNotification.getLoyaltyProvider().length() > 0)
			{
				updateBuilder.updateColumnValue("loyaltyProvider", salesNotification.getLoyaltyProvider());
			}
			
			// ignore when the txn is already REVERSED
			if (status.equals("REVERSED"))
			{
				// Reversal guard: only rows whose status is null or not REVERSED change.
				Where<NofTransactionData, Long> whereBuilder = 
						updateBuilder.where().eq("tokenID", salesNotification.getTokenID()).and().eq("issuerId", salesNotification.getIssuerID()).and().eq("atc", salesNotification.getATC());
			    whereBuilder.and(whereBuilder,whereBuilder.or(whereBuilder.isNull("status"), whereBuilder.ne("status", "REVERSED")));
			} else
			{
				// Non-reversal guard: rows already REVERSED or DECLINED are left as they are.
				Where<NofTransactionData, Long> whereBuilder = 
						updateBuilder.where().eq("tokenID", salesNotification.getTokenID()).and().eq("issuerId", salesNotification.getIssuerID()).and().eq("atc", salesNotification.getATC());
			    whereBuilder.and(whereBuilder,whereBuilder.or(whereBuilder.isNull("status"), 
				whereBuilder.and(whereBuilder.ne("status", "REVERSED") , whereBuilder.ne("status", "DECLINED"))));
			}
			// A row count of 0 results in a false return.
			int updatedRows = updateBuilder.update(); 			
			Logger.debug(LOGTAG,"updated rows : " + updatedRows);
			if (updatedRows > 0) updated = true;			
			
		} else
		{
			Logger.debug(LOGTAG,"Unable to get required data, check input...");
		}
		return updated;
	}	
	
	public boolean hasNOFCard(String issuerID, String cardID) throws SQLException
	{
		// Returns true when at least one NOF card row matches issuer and card, whatever its token.
		List<NOFCardData> savedCardDataLst = getDbHelper().getNOFCardDao().query(getDbHelper().getNOFCardDao().queryBuilder().where().eq("cardID",cardID).and().eq("issuerID", issuerID).prepare());
		if (savedCardDataLst == null)
		{
			return false;
		} else
		{
			if (savedCardDataLst.size() > 0)
			{				
			    return true;
			} else
			{
			    return false;
			}
		}
	}
	
	public boolean hasCard(String issuerID, String cardID) throws SQLException
	{
		// Returns true when at least one card row matches issuer and card, whatever its token.
		List<CardData> savedCardDataLst = getDbHelper().getCardDao().query(getDbHelper().getCardDao().queryBuilder().where().eq("cardID",cardID).and().eq("issuerID", issuerID).prepare());
		if (savedCardDataLst == null)
		{
			return false;
		} else
		{
			if (savedCardDataLst.size() > 0)
			{				
			    return true;
			} else
			{
			    return false;
			}
		}
	}
	
	public CardData getCard(String issuerID, String cardID, String tokenID) throws SQLException
	{
		CardData savedCardData = null;
		
			// Returns the first row matching card, issuer and token, or null when none matches.
			savedCardData = getDbHelper().getCardDao().queryForFirst(getDbHelper().getCardDao().queryBuilder().where().eq("cardID",cardID).and().eq("issuerID", issuerID).and().eq("tokenID", tokenID).prepare()); 
			return savedCardData;
	}
	
	public NOFCardData getNOFCard(String issuerID, String cardID, String tokenID) throws SQLException
	{
		NOFCardData savedCardData = null;
		
		savedCardData = getDbHelper().getNOFCardDao().queryForFirst(getDbHelper().getNOFCardDao().queryBuilder().where().eq("cardID",cardID).and().eq("issuerID", issuerID).and().eq("tokenID", tokenID).prepare()); 
		return savedCardData;
	}
	
	public NOFCardData getNOFCard(String issuerID, String cardID) throws SQLException
	{
		NOFCardData savedCardData = null;
		
		// Ignores the token and returns the first NOF card row for issuer and card.
		savedCardData = getDbHelper().getNOFCardDao().queryForFirst(getDbHelper().getNOFCardDao().queryBuilder().where().eq("cardID",cardID).and().eq("issuerID", issuerID).prepare()); 
		return savedCardData;
	}
	
	public NOFCardData getNOFCard(String nofCardID) throws SQLException
	{
		// Looks up by the nof_card_id column rather than by cardID.
		NOFCardData savedCardData = getDbHelper().getNOFCardDao().queryForFirst(getDbHelper().getNOFCardDao().queryBuilder().where().eq("nof_card_id",nofCardID).prepare()); 
		return savedCardData;
	}
	
	public CardData getCard(String issuerID, String cardID) throws SQLException
	{
		CardData savedCardData = null;
		
		// Both branches return the queried value, so a missing row simply gives null.
		savedCardData = getDbHelper().getCardDao().queryForFirst(getDbHelper().getCardDao().queryBuilder().where().eq("cardID",cardID).and().eq("issuerID", issuerID).prepare()); 
		if (savedCardData == null)
		{
			return null;
		} else
		{
			return savedCardData;
		}
	}
	
	public int getNoOfNOFKeys(String issuerID, String cardID, String tokenID) throws SQLException 
	{
		// Counts NOF keys for one card, issuer and token by loading the matching rows and taking
		// the list size.
		List<NOFTokenData> tokenData = getDbHelper().getNOFTokenDao().query(getDbHelper().getNOFTokenDao().queryBuilder().where().eq("cardOID",cardID).and().eq("issuerID", issuerID).and().eq("tokenID", tokenID).prepare());
		if (tokenData != null)
		{
			return tokenData.size();
		} 
		return 0;
	}

	public int getNoOfKeys(String issuerID, String cardID, String tokenID) throws SQLException 
	{
		// Counts key rows for the card and issuer by loading them and taking the list size.
		List<TokenData> tokenData = getDbHelper().getTokenDao().query(getDbHelper().getTokenDao().queryBuilder().where().eq("cardOID",cardID).and().eq("issuerID", issuerID).prepare());
		if (tokenData != null)
		{
			return tokenData.size();
		} 
		return 0;
	}
	public int getTokenCount(String issuerID, String cardID ) throws SQLException 
	{
		// Loads every key row of the card and issuer and returns how many there are, or 0 for a
		// null result.
		List<TokenData> tokenData = getDbHelper().getTokenDao().query(getDbHelper().getTokenDao().queryBuilder().where().eq("cardOID",cardID).and().eq("issuerID", issuerID).prepare());
		if (tokenData != null)
		{
			return tokenData.size();
		} else
		{
			return 0;
		}
	}

	public int getNOFTokenCount(String issuerID, String cardID ) throws SQLException 
	{
		// Counts NOF key rows of the card and issuer, with no token filter.
		List<NOFTokenData> tokenData = getDbHelper().getNOFTokenDao().query(getDbHelper().getNOFTokenDao().queryBuilder().where().eq("cardOID",cardID).and().eq("issuerID", issuerID).prepare());
		if (tokenData != null)
		{
			return tokenData.size();
		} else
		{
			return 0;
		}
	}

	public void deleteToken(TokenData tokenData) throws SQLException, DBNotInitialisedException
	{
		// A null token is ignored. The delete goes through the singleton's helper, so before
		// initialise it throws DBNotInitialisedException.
		if (tokenData == null)
		{
			return ;
		}
		getInstance().getDbHelper().getTokenDao().delete(tokenData);
	}
	
	public void deleteNOFToken(NOFTokenData tokenData) throws SQLException, DBNotInitialisedException
	{
		// A null NOF token is ignored. The delete also routes through the singleton.
		if (tokenData == null)
		{
			return ;
		}
		getInstance().getDbHelper().getNOFTokenDao().delete(tokenData);
	}

	/**
	 * Works like getNumberOfKeysToDownload but stays on the NOF card and NOF token tables, filters
	 * by token, and adds a state check.
	 */
	public int getNumberOfNOFKeysToDownload(String issuerID, String cardID, String tokenID) 
	{
		NOFCardData cd = null;
		int numberOfKeys = 0, numOfKeysLeft = 0;
		try {
			cd = DB.getInstance().getNOFCard(issuerID, cardID, tokenID);
			if(cd != null) {
		        // Expired rows are removed from the NOF token table counted next.
		        DB.getInstance().purgeExpiredNOFToken(issuerID, cardID, tokenID, cd.getTtlMins());
		      }
			
			// If this count throws after the card was found, the count stays 0 and the card
			// receives a full batch.
			numberOfKeys = DB.getInstance().getNoOfNOFKeys(issuerID, cardID, tokenID);
		} catch (DBNotInitialisedException e)
		{
		}
        catch (SQLException e)
		{
		}
		if (cd == null) return 0;
		// A card whose token state is not ACTIVE requests no keys, even when it holds none.
		if(cd.getCardTokenState() != TokenStatus.ACTIVE) {
			return 0;
		}
		int numOfKeysToDownload = cd.getNumberOfTokenPerDownload();
		// Example: 5 per download with 2 held gives 3. With 5 or more held, the result is 0.
		numOfKeysLeft = numOfKeysToDownload - numberOfKeys ;
		if (numOfKeysLeft < 0)
		{
			numOfKeysLeft = 0;
		}
		return numOfKeysLeft;
	}

	/**
	 * This method has no Context to build a helper, so it throws until initialise has set db.
	 */
	public static DB getInstance() throws DBNotInitialisedException
	{
		if (db == null)
		{
			throw new DBNotInitialisedException();
		}
		return db;
	}

	public static void initialise(Context context)
	{
		// The singleton is created only once; later calls are ignored even when a different
		// Context is passed. OpenHelperManager returns the DBHelper tied to the given context.
		if (db == null)
		{
			db = new DB(OpenHelperManager.getHelper(context, DBHelper.class));
		}
	}

	public void createCard(CardData cardData) throws SQLException 
	{
		Logger.debug(LOGTAG,"In createCard : " + cardData.getIssuerID() + " - " + cardData.getCardID() + " - " + cardData.getTokenID());
		try
		{
			// An insert failure is logged and rethrown, so callers still receive the SQLException.
			getDbHelper().getCardDao().create(cardData);
		} catch(SQLException e)
		{
			Logger.info(LOGTAG,"Create card exception + " + e.getMessage());
			throw e;
		}	
	}
	
	public void createNOFCard(NOFCardData cardData) throws SQLException 
	{
		// cardID is overwritten with the NOF card ID before the insert. As a result, queries on
		// cardID, such as hasNOFCard, getNOFCard and deleteAllNOFCard, match the NOF identifier.
		cardData.setCardID(cardData.getNofCardID());
		Logger.debug(LOGTAG,"In createCard : " + cardData.getIssuerID() + " - " + cardData.getNofCardID() + " - " + cardData.getTokenID());
		try
		{
			getDbHelper().getNOFCardDao().create(cardData);
		} catch(SQLException e)
		{
			Logger.info(LOGTAG,"Create card exception + " + e.getMessage());
			throw e;
		}
	}


	public void saveTransactionData(TransactionData transactionData) throws DBNotInitialisedException, SQLException 
	{
		// Inserts through the singleton's helper, so initialise must have run even when this is
		// called on an instance.
		getInstance().getDbHelper().getTransactionDao().create(transactionData);
	}
	
	
	public void saveNOFTransactionData(NofTransactionData transactionData) throws DBNotInitialisedException, SQLException 
	{
		getInstance().getDbHelper().getNOFTransactionDao().create(transactionData);
	}
	
	public void deleteAllCard(String issuerID, String cardID) throws SQLException {
			  // Loads every card row of the issuer and card, across all tokens, and deletes them
			  // one at a time.
			  List<CardData> cardData = getDbHelper().getCardDao().query(getDbHelper().getCardDao().queryBuilder().where().eq("cardID",cardID).and().eq("issuerID", issuerID).prepare()); 
			  if (cardData != null) {
			  for (CardData tmpCD : cardData)
				{
				  getDbHelper().getCardDao().delete(tmpCD);
				}
			  }
	}

	public void deleteAllNOFCard(String issuerID, String cardID) throws SQLException {
		// Deletes every NOF card row of the issuer and card, one row at a time.
		List<NOFCardData> cardData = getDbHelper().getNOFCardDao().query(getDbHelper().getNOFCardDao().queryBuilder().where().eq("cardID",cardID).and().eq("issuerID", issuerID).prepare()); 
		if (cardData != null) {
			for (NOFCardData tmpCD : cardData)
			{
				getDbHelper().getNOFCardDao().delete(tmpCD);
			}
		}
}

	public void deleteAllTokens(String issuerID, String cardID) throws SQLException
	{
		Logger.info(LOGTAG,"Deleting all tokens for issuer " + issuerID + " card Id " + cardID);
		  // Issues a single DELETE for all key rows of the card and issuer, whatever their token.
		  DeleteBuilder<TokenData, Long> deleteBuilder = getDbHelper().getTokenDao().deleteBuilder();
		  deleteBuilder.where().eq("cardOID",cardID).and().eq("issuerID",issuerID);
		  deleteBuilder.delete();
	}

	public void deleteAllNOFTokens(String issuerID, String cardID) throws SQLException
	{
		Logger.info(LOGTAG,"Deleting all tokens for issuer " + issuerID + " card Id " + cardID);
		  // Issues a single DELETE over the NOF key rows of the card and issuer.
		  DeleteBuilder<NOFTokenData, Long> deleteBuilder = getDbHelper().getNOFTokenDao().deleteBuilder();
		  deleteBuilder.where().eq("cardOID",cardID).and().eq("issuerID",issuerID);
		  deleteBuilder.delete();
	}

	public void deleteAllTransactions(String issuerID, String cardID) throws SQLException 
	{
		// Null or empty identifiers return without deleting anything.
		if (issuerID == null || issuerID.isEmpty() || cardID == null || cardID.isEmpty())
		{
			return;
		}
		DeleteBuilder<TransactionData, Long> deleteBuilder = getDbHelper().getTransactionDao().deleteBuilder();
		  deleteBuilder.where().eq("issuerId",issuerID).and().eq("cardID",cardID);
		  deleteBuilder.delete();
	}
	
	public void deleteAllNOFTransactions(String issuerID, String cardID) throws SQLException 
	{
		// Null or empty identifiers return without touching the NOF transaction table.
		if (issuerID == null || issuerID.isEmpty() || cardID == null || cardID.isEmpty())
		{
			return;
		}
		DeleteBuilder<NofTransactionData, Long> deleteBuilder = getDbHelper().getNOFTransactionDao().deleteBuilder();
		  deleteBuilder.where().eq("issuerId",issuerID).and().eq("cardID",cardID);
		  deleteBuilder.delete();
	}
	
	public final void deleteCacheCardData(CacheCardData cacheCardData) throws SQLException 
	{
		if (cacheCardData != null)
		{
			String cardID = cacheCardData.getCardID();
			String issuerID = cacheCardData.getIssuerID();
			
			// delete all from that card
			DeleteBuilder<CacheCardData, Long> deleteBuilder = getDbHelper().getCacheCardDao().deleteBuilder();
			// Removes every cached row for the object's issuer and card, not just the row carrying
			// its ID.
			deleteBuilder.where().eq("issuerID",issuerID).and().eq("cardID",cardID);
			deleteBuilder.delete();
		}
	}
	
	public final void deleteNOFCacheCardData(NOFCacheCardData cacheCardData) throws SQLException 
	{
		if (cacheCardData != null)
		{
			String cardID = cacheCardData.getCardID();
			String issuerID = cacheCardData.getIssuerID();
			
			// delete all from that card
			DeleteBuilder<NOFCacheCardData, Long> deleteBuilder = getDbHelper().getNOFCacheCardDao().deleteBuilder();
			// Removes every NOF cached row for the object's issuer and card.
			deleteBuilder.where().eq("issuerID",issuerID).and().eq("cardID",cardID);
			deleteBuilder.delete();
		}
	}

	public final CacheCardData getCachedCardData(String cardID) throws SQLException
	{
		if (cardID != null && !cardID.isEmpty())
		{
			// Matches on card only and returns the first cached row. A null or empty ID, or no
			// match, gives null.
			List<CacheCardData> cacheCards = getDbHelper().getCacheCardDao().query(getDbHelper().getCacheCardDao().queryBuilder().where().eq("cardID",cardID).prepare());
			if (cacheCards != null && !cacheCards.isEmpty())
			{
				return cacheCards.get(0);
			}
		}
		return null;
	}

	public final NOFCacheCardData getNOFCachedCardDataByCardID(String cardID) throws SQLException
	{
		if (cardID != null && !cardID.isEmpty())
		{
			// Matches NOF cached rows on cardID; blank input or no match gives null.
			List<NOFCacheCardData> cacheCards = getDbHelper().getNOFCacheCardDao().query(getDbHelper().getNOFCacheCardDao().queryBuilder().where().eq("cardID",cardID).prepare());
			if (cacheCards != null && !cacheCards.isEmpty())
			{
				return cacheCards.get(0);
			}
		}
		return null;
	}

	public final NOFCacheCardData getNOFCachedCardDataByNofCardID(String nofCardID) throws SQLException
	{
		if (nofCardID != null && !nofCardID.isEmpty())
		{
			// Same lookup, keyed on the nofCardID column instead of cardID.
			List<NOFCacheCardData> cacheCards = getDbHelper().getNOFCacheCardDao().query(getDbHelper().getNOFCacheCardDao().queryBuilder().where().eq("nofCardID",nofCardID).prepare());
			if (cacheCards != null && !cacheCards.isEmpty())
			{
				return cacheCards.get(0);
			}
		}
		return null;
	}

	public final void saveCacheCardData(CacheCardData cacheCardData) throws SQLException, DBNotInitialisedException
	{
		if (cacheCardData != null)
		{
			// Delete then create: afterwards the issuer and card pair holds this object's row in
			// place of any earlier rows.
			deleteCacheCardData(cacheCardData);
			//save new cache card data
			getInstance().getDbHelper().getCacheCardDao().create(cacheCardData);
		}
	}
	
	public final void saveNOFCacheCardData(NOFCacheCardData cacheCardData) throws SQLException, DBNotInitialisedException
	{
		if (cacheCardData != null)
		{
			// Replaces the NOF cached rows for the pair with this single new row.
			deleteNOFCacheCardData(cacheCardData);
			//save new cache card data
			getInstance().getDbHelper().getNOFCacheCardDao().create(cacheCardData);
		}
	}
	
	public final void purgeCacheCardData() throws DBNotInitialisedException, SQLException
	{
		// Empties the whole cache table for every card.
		getInstance().getDbHelper().getCacheCardDao().deleteBuilder().delete();		
	}
	
	public final void purgeNOFCacheCardData() throws DBNotInitialisedException, SQLException
	{
		// Empties the whole NOF cache table.
		getInstance().getDbHelper().getNOFCacheCardDao().deleteBuilder().delete();		
	}

	

	public DBHelper getDbHelper() {
		return dbHelper;
	}

	public void setDbHelper(DBHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	public List<CardData> getAllCardData() throws SQLException 
	{
		return getDbHelper().getCardDao().queryForAll();
	}

	public List<NOFCardData> getAllNOFCardData() throws SQLException 
	{
		List<NOFCardData> allNofCardList = getDbHelper().getNOFCardDao().queryForAll();
		return allNofCardList;
	}
	
	public List<NOFTokenData> getAllNOFTokenData() throws SQLException 
	{
		List<NOFTokenData> allTokenList = getDbHelper().getNOFTokenDao().queryForAll();
		return allTokenList;
	}

	public List<TokenData> getAllTokenData() throws SQLException 
	{
		List<TokenData> allTokenList = getDbHelper().getTokenDao().queryForAll();
		return allTokenList;
	}

	public ArrayList<CardData> getAllCards() throws SQLException 
	{
		final PreparedQuery<CardData> preparedQuery = 
				getDbHelper().getCardDao().queryBuilder().prepare();
		final List<CardData> allTxn = getDbHelper().getCardDao().query(preparedQuery);
        // The query result is copied into a new ArrayList before it is returned.
        return new ArrayList<CardData>(allTxn);
	}

	public ArrayList<NOFCardData> getAllNOFCards() throws SQLException 
	{
		final PreparedQuery<NOFCardData> preparedQuery = 
				getDbHelper().getNOFCardDao().queryBuilder().prepare();
		final List<NOFCardData> allTxn = getDbHelper().getNOFCardDao().query(preparedQuery);
        // Returns a new list holding every NOF card row, in query order.
        return new ArrayList<NOFCardData>(allTxn);
	}

	public NOFCardData getNOFCardByNOFID(String nofCardID) throws SQLException
	{
		// Issues the same nof_card_id query as getNOFCard(String).
		NOFCardData cd = getDbHelper().getNOFCardDao().queryForFirst(getDbHelper().getNOFCardDao().queryBuilder().where().eq("nof_card_id",nofCardID).prepare());
		return cd;
	}
	
	/**
	 * Replaces the issuer's key: existing rows for the issuer are deleted first so at most one
	 * remains. It returns false when the SQL fails, which is also logged.
	 */
	public boolean savePublicKey(String issuerID, String modulus, String exponent, String indexNumber, String checkVal)
	{
		PublicKeyData pkd = null;
		DeleteBuilder<PublicKeyData, Long> deleteBuilder;
		try {
			deleteBuilder = getDbHelper().getPublicKeyDao().deleteBuilder();
			deleteBuilder.where().eq("issuer_id",issuerID);
			// If the following create throws, this delete has already run, so the issuer is left
			// with no key row and the method returns false.
			deleteBuilder.delete();
			
			pkd = new PublicKeyData();
			pkd.setIssuerID(issuerID);
			pkd.setExponent(exponent);
			pkd.setModulus(modulus);
			pkd.setIndexNumber(indexNumber);
			pkd.setCheckValue(checkVal);
			
			getDbHelper().getPublicKeyDao().create(pkd);
			return true;
		} catch (SQLException e) {
			Logger.info(LOGTAG, "SQL error " + e.getMessage());
		}
		return false;		
	}

	/**
	 * Same delete-then-create replacement without index number and check value; it also returns
	 * false after a logged SQL failure.
	 */
	public boolean savePublicKey(String issuerID, String modulus, String exponent)
	{
		PublicKeyData pkd = null;
		DeleteBuilder<PublicKeyData, Long> deleteBuilder;
		try {
			deleteBuilder = getDbHelper().getPublicKeyDao().deleteBuilder();
			deleteBuilder.where().eq("issuer_id",issuerID);
			// The same applies here: a failed create leaves the issuer without a stored key.
			deleteBuilder.delete();
			
			pkd = new PublicKeyData();
			pkd.setIssuerID(issuerID);
			pkd.setExponent(exponent);
			pkd.setModulus(modulus);
			
			getDbHelper().getPublicKeyDao().create(pkd);
			return true;
		} catch (SQLException e) {
			Logger.info(LOGTAG, "SQL error " + e.getMessage());
		}
		return false;		
	}


	public PublicKeyData getPublicKeyData(String issuerID) 
	{
		PublicKeyData savedPD = null;
		try {
			// Returns the first key row for the issuer; no row, or a query failure, gives null.
			savedPD = getDbHelper().getPublicKeyDao().queryForFirst(getDbHelper().getPublicKeyDao().queryBuilder().where().eq("issuer_id", issuerID ).prepare());
		} catch (SQLException e) {
			Logger.info(LOGTAG,"Exception in getting public key data for " + issuerID);
			return null;
		}
		return savedPD;
	}

	public void updateNOFTokenData(NOFTokenData tokenData) throws SQLException
	{
		getDbHelper().getNOFTokenDao().update(tokenData);
	}
	
	public void truncateTransactionTable(long numberToKeep)throws SQLException
	{
		String cardID;
		String issuerID;
		// A distinct selection of issuerId and cardID yields one partially filled row per pair,
		// and each pair is trimmed on its own.
		List<TransactionData> cards = getDbHelper().getTransactionDao().query(getDbHelper().getTransactionDao().queryBuilder().distinct().selectColumns("issuerId","cardID").prepare());
		if(cards != null) {
			for(int i =0; i <cards.size(); i++) {
				TransactionData tmpData = cards.get(i);
				if (tmpData != null)
				{				
						cardID = tmpData.getCardID();
						issuerID = tmpData.getIssuerID();
						
						// Pairs with a null or empty issuer or card are skipped.
						if (issuerID != null && !issuerID.isEmpty() && 
								cardID != null && !cardID.isEmpty())
						{						
							QueryBuilder<TransactionData, Long> statementBuilder = getDbHelper().getTransactionDao().queryBuilder();
							statementBuilder.where().eq("issuerId", issuerID).and().eq("cardID",cardID);
							final PreparedQuery<TransactionData> preparedQuery = 
									statementBuilder.orderBy("ID",true).prepare();
							final ArrayList<TransactionData> allTxn = (ArrayList<TransactionData>) getDbHelper().getTransactionDao().query(preparedQuery);
							
							if (allTxn != null && !allTxn.isEmpty())
							{
								// With numberToKeep 0, every row of a non-empty pair falls in the
								// loop and is deleted.
								if (allTxn.size() > numberToKeep)
								{
									long minId = -1;
									long maxId = -1;
								
									// oldest records beyond the number to keep
									for (int x=0; x<allTxn.size()-numberToKeep; x++)
									{
										try {
											TransactionData td =  allTxn.get(x);
											long tmpId = td.getId();
											// Because the rows are ascending, minId ends at row 0
											// and maxId at the last row visited. Example: 12 rows
											// and numberToKeep 10 visit rows 0 and 1, giving a
											// range from the lowest ID to the second-lowest.
											if (x == 0)
											{
												minId = td.getId();
												maxId = td.getId();
											} else
											{
												if (minId > tmpId)
												{
													minId = tmpId;
												}
												
												if (maxId < tmpId)
												{
													maxId = tmpId;
												}
											}
										} catch (Exception e)
										{
											
										}
									}
									
									// One ranged DELETE removes the visited rows. Every other row
									// of the pair has a higher ID than maxId, so it stays.
									if (minId > -1 && maxId > -1 && minId <= maxId)
									{
										DeleteBuilder<TransactionData, Long> deleteBuilder = getDbHelper().getTransactionDao().deleteBuilder();
										deleteBuilder.where().eq("issuerId",issuerID).and().eq("cardID",cardID).and().ge("ID", minId).and().le("ID", maxId);
										deleteBuilder.delete();
									}
								}								
							}
						}
				}
			}
		}
	}
	
	public void truncateNOFTransactionTable(long numberToKeep)throws SQLException
	{
		String cardID;
		String issuerID;
		// NOF counterpart of truncateTransactionTable, with the same per-pair oldest-first range
		// delete.
		List<NofTransactionData> cards = getDbHelper().getNOFTransactionDao().query(getDbHelper().getNOFTransactionDao().queryBuilder().distinct().selectColumns("issuerId","cardID").prepare());
		if(cards != null) {
			for(int i =0; i <cards.size(); i++) {
				NofTransactionData tmpData = cards.get(i);
				if (tmpData != null)
				{				
						cardID = tmpData.getCardID();
						issuerID = tmpData.getIssuerID();
						
						if (issuerID != null && !issuerID.isEmpty() && 
								cardID != null && !cardID.isEmpty())
						{						
							QueryBuilder<NofTransactionData, Long> statementBuilder = getDbHelper().getNOFTransactionDao().queryBuilder();
							statementBuilder.where().eq("issuerId", issuerID).and().eq("cardID",cardID);
							final PreparedQuery<NofTransactionData> preparedQuery = 
									statementBuilder.orderBy("ID",true).prepare();
							// Rows are ascending by ID, so the first size minus numberToKeep rows
							// are the oldest of the pair.
							final ArrayList<NofTransactionData> allTxn = (ArrayList<NofTransactionData>) getDbHelper().getNOFTransactionDao().query(preparedQuery);
							
							if (allTxn != null && !allTxn.isEmpty())
							{
								if (allTxn.size() > numberToKeep)
								{
									long minId = -1;
									long maxId = -1;
								
									// oldest records beyond the number to keep
									for (int x=0; x<allTxn.size()-numberToKeep; x++)
									{
										try {
											NofTransactionData td =  allTxn.get(x);
											long tmpId = td.getId();
											if (x == 0)
											{
												minId = td.getId();
												maxId = td.getId();
											} else
											{
												if (minId > tmpId)
												{
													minId = tmpId;
												}
												
												if (maxId < tmpId)
												{
													maxId = tmpId;
												}
											}
										} catch (Exception e)
										{
											
										}
									}
									
									// The ID range covers exactly the visited rows, because the
									// kept rows all have higher IDs.
									if (minId > -1 && maxId > -1 && minId <= maxId)
									{
										DeleteBuilder<NofTransactionData, Long> deleteBuilder = getDbHelper().getNOFTransactionDao().deleteBuilder();
										deleteBuilder.where().eq("issuerId",issuerID).and().eq("cardID",cardID).and().ge("ID", minId).and().le("ID", maxId);
										deleteBuilder.delete();
									}
								}								
							}
						}
				}
			}
		}
	}

	public void updateNOFCardStatus(CardAction cardAction, String issuerID, String cardID) throws SQLException 
	{
		String cardState = null;
		// A null action returns before any table is touched.
		if (cardAction == null)
		{
			return;
		}
		switch(cardAction)
		{
		// Delete removes the NOF keys and NOF card rows for the pair and returns without any state
		// update.
		case delete : deleteAllNOFTokens(issuerID, cardID);
				deleteAllNOFCard(issuerID, cardID);
				return;
		case suspend: cardState = "suspended";
			// NOF keys are kept in the token table, so that table is cleared.
			deleteAllTokens(issuerID, cardID);
			break;
		case resume:
				cardState = "active";
				break;
		}
		// An action the switch does not handle leaves cardState null and changes nothing. Suspend
		// and resume set the column on every NOF card row of the pair.
		if (cardState != null)
		{
			UpdateBuilder<NOFCardData, Long> updateBuilder = getDbHelper().getNOFCardDao().updateBuilder();
			updateBuilder.updateColumnValue("cardState", cardState);
			updateBuilder.where().eq("cardID", cardID).and().eq("issuerID", issuerID);
			updateBuilder.update();
		}
	}
	
	public void updateNOFCardData(NOFCardData cardData) throws SQLException 
	{
		getDbHelper().getNOFCardDao().update(cardData);
	}
	
	public void updateCardStatus(CardAction cardAction, String issuerID, String cardID) throws SQLException 
	{
		String cardState = null;
		if (cardAction == null)
		{
			return;
		}
		switch(cardAction)
		{
		// Delete removes the keys and then the card rows, returning before any state update.
		case delete : deleteAllTokens(issuerID, cardID);
				deleteAllCard(issuerID, cardID);
				return;
		// Suspend also drops every stored key for the card, so later downloads start from zero.
		case suspend: cardState = "suspended";
			deleteAllTokens(issuerID, cardID);
			break;
		case resume:
				cardState = "active";
				break;
		}
		// A cardState left null by an unhandled action means no update. Otherwise every card row
		// of the pair gets the new state.
		if (cardState != null)
		{
			UpdateBuilder<CardData, Long> updateBuilder = getDbHelper().getCardDao().updateBuilder();
			updateBuilder.updateColumnValue("cardState", cardState);
			updateBuilder.where().eq("cardID", cardID).and().eq("issuerID", issuerID);
			updateBuilder.update();
		}
	}
	

	public void purgeExpiredNOFToken(String issuerID, String cardID, String tokenID, int ttl) throws SQLException
	{
		// Deletes NOF keys for the card, issuer and token whose createDt is earlier than now minus
		// ttl minutes. Example: ttl 30 gives a cutoff 1,800,000 ms before now, and ttl 0 removes
		// every key created before this call.
		Date datePurge = new Date(System.currentTimeMillis() - ttl * 60 * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yy HH:mm:ss");

		PreparedQuery<NOFTokenData> preparedQuery = getDbHelper().getNOFTokenDao().queryBuilder().prepare();
        getDbHelper().getNOFTokenDao().query(preparedQuery);
		  DeleteBuilder<NOFTokenData, Long> deleteBuilder = getDbHelper().getNOFTokenDao().deleteBuilder();
		  deleteBuilder.where().eq("cardOID",cardID).and().eq("issuerID",issuerID).and().eq("tokenID", tokenID).and().lt("createDt", datePurge);  
		  deleteBuilder.delete();
	}

	
	public void purgeExpiredToken(String issuerID, String cardID, String tokenID, int ttl) throws SQLException
	{
		Logger.debug(LOGTAG,"Purging tokens more than  " + ttl + " min");
		// Keys for the card and issuer older than ttl minutes are removed here. For example, ttl
		// 60 gives a cutoff 3,600,000 ms ago.
		Date datePurge = new Date(System.currentTimeMillis() - ttl * 60 * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yy HH:mm:ss");

		PreparedQuery<TokenData> preparedQuery = getDbHelper().getTokenDao().queryBuilder().prepare();
        getDbHelper().getTokenDao().query(preparedQuery);
		  DeleteBuilder<TokenData, Long> deleteBuilder = getDbHelper().getTokenDao().deleteBuilder();
		  deleteBuilder.where().eq("cardOID",cardID).and().eq("issuerID",issuerID).and().lt("createDt", datePurge);  
		  // The delete returns the number of removed rows, and only that count is logged.
		  int rowsAffected = deleteBuilder.delete();
		  Logger.debug(LOGTAG,"Number of tokens deleted : " + rowsAffected);
	}

	public static void purgeAllData(Context context) throws SQLException, DBNotInitialisedException 
	{
		Logger.debug(LOGTAG,"Clearing all data in the DB");
		// Needs initialise first. The tables are emptied in this order, system parameters
		// included. If an SQLException occurs, it stops at the failing table and leaves later
		// tables, the files and the key cache as they were.
		getInstance().getDbHelper().getTokenDao().deleteBuilder().delete();
		getInstance().getDbHelper().getCardDao().deleteBuilder().delete();
		getInstance().getDbHelper().getPublicKeyDao().deleteBuilder().delete();
		getInstance().getDbHelper().getSystemParamDao().deleteBuilder().delete();
		getInstance().getDbHelper().getTransactionDao().deleteBuilder().delete();
		getInstance().getDbHelper().getCacheCardDao().deleteBuilder().delete();
		getInstance().getDbHelper().getNOFTokenDao().deleteBuilder().delete();
		getInstance().getDbHelper().getNOFCardDao().deleteBuilder().delete();
		getInstance().getDbHelper().getNOFCacheCardDao().deleteBuilder().delete();
		getInstance().getDbHelper().getNOFTransactionDao().deleteBuilder().delete();
		
		File[] files = context.getFilesDir().listFiles();		
		if (files != null)
		{
			for (int z = 0;z<files.length;z++)
			{
				// Only entries directly in the app's files directory whose names end in .a are
				// deleted; every other file is kept and logged.
				if (files[z].getName().endsWith(".a"))
				{
					try {
						Logger.info(LOGTAG,"Deleting : " + files[z].getName());
						files[z].delete();
					} catch(Exception ex)
					{
						Logger.info(LOGTAG,"Exception in deleting : " + files[z].getName());
					}
				} else
				{
					Logger.debug(LOGTAG, "Keeping : " + files[z].getName());
				}			
			}
		} else
		{
			Logger.info(LOGTAG, "Null file names");
		}
		// Clearing the in-memory key holders comes after the tables and files, so no cached key
		// survives a completed purge.
		KeyHolderCache.clearKeyHolders();
	}
}
