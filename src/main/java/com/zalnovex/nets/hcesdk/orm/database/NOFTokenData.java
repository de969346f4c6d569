/*
 * Stores the same fields as TokenData in the separate nof_token table, adding no columns; each
 * constructor just delegates to TokenData.
 */
package com.zalnovex.nets.hcesdk.orm.database;

import com.zalnovex.nets.hcesdk.model.Token;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "nof_token")
public class NOFTokenData extends TokenData {


    public NOFTokenData() {
        super();
    }

    public NOFTokenData(Token token) {
        super(token);
    }

}
