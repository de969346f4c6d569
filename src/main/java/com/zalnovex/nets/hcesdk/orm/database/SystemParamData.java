/*
 * Maps the ORMLite table system_param to a generated id plus a parameter/value string pair; the
 * column-name constants let queries use the same names as the annotations.
 */
package com.zalnovex.nets.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One key/value row of the system parameters (DB_VERSION, DEFAULT_CARD, KEK, DEKx_ENCRYPT_BY_KEK, ...),
 * looked up by its parameter column.
 */
@DatabaseTable(tableName = "system_param")
public class SystemParamData {

    public static final String RECORD_ID = "id";
    public static final String PARAMETER = "parameter";
    public static final String VALUE = "value";

    /**
     * With generatedId the id stays null on a new row until ORMLite inserts it and fills the value
     * in.
     */
    @DatabaseField(generatedId = true, columnName = RECORD_ID)
    public Long id;

    @DatabaseField(columnName = PARAMETER)
    public String parameter;

    @DatabaseField(columnName = VALUE)
    public String value;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads back.
     */
    public SystemParamData() {
    }

    public SystemParamData(String parameter, String value) {
        this.parameter = parameter;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
