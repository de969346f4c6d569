/*
 * Applies versioned upgrade steps in order, then records the version reached in SystemParam so
 * later runs can skip the steps already done.
 */
package com.zalnovex.nets.hcesdk.orm.dbUpdate;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.orm.SystemParam;
import com.zalnovex.netspay.api.NetspayService;
import com.quamera.nofsdk.core.Logger;

import java.sql.SQLException;

public final class UpdateDB {

  public static final String LOGTAG = "UDB";

  /**
   * A missing stored version, or any failure reading or parsing it, yields true. For example,
   * stored "5" with currentVersion 6 gives true, and stored "6" gives false.
   */
  public static final boolean isNeedUpdate(int currentVersion) {
    boolean needUpdate = true;

    try {
      String dbVersion = SystemParam.getDBVersion();
      if (dbVersion!=null && Integer.parseInt(dbVersion)>=currentVersion) {
        needUpdate = false;
      }
    } catch (Exception e) {
      Logger.error("UDB0001", e);
    }
    return needUpdate;
  }

  /**
   * Writes only when the stored version is lower, so it never moves the version backward.
   */
  public static final void syncDBSystemParam(int newVersion) throws DBNotInitialisedException, SQLException {
    if (isNeedUpdate(newVersion)) {
      SystemParam.setDBVersion("" + newVersion);
    }
  }

  public static final synchronized void updateDB(NetspayService service) throws DBNotInitialisedException, SQLException {

    // Must run before the version is set to 6, because it skips itself once the stored version
    // reaches 5.
    UpdateDB_V5.updateDB(service);

    syncDBSystemParam(6);

  }

}
