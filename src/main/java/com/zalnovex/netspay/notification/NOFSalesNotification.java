/*
 * Adds nothing to SalesNotification and inherits every field and accessor unchanged.
 */
package com.zalnovex.netspay.notification;

public class NOFSalesNotification extends SalesNotification
{

}
