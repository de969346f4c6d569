/*
 * Builds a geofence checker and a policy object from a server configuration, then decides whether
 * the current moment is allowed. isWithinAllowedHours first calls isExpired, which parses the
 * policy label as an expiry date. It then compares the hour in the policy's time zone with the
 * policy's start and end hours. A failed check fills a URL template with name-value pairs through
 * JsonSerializer, enqueues a DialogRequest on the DialogQueue singleton and sets a status flag.
 * Keys, patterns and parameter names come from this class's decodeString and from
 * CacheKey.decodeString.
 */
package com.caldefen.android;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public final class PolicyChecker {

  public static final byte[] encodedBytes = {};
  /**
   * Mutable; defaultCode >>> 1 is 102, the offset seed passed in the exception handlers.
   */
  public static int defaultCode = 204;

  /**
   * Builds 18 - lengthSeed bytes: the first is valueSeed + 80 as a byte, and each next one adds
   * encodedBytes at 106 - offsetSeed, then the following index, minus 10. With lengthSeed 17 only
   * one byte is made and the table is not read.
   */
  public static String decodeString(int offsetSeed, int lengthSeed, int valueSeed) {
    byte[] messageBytes = encodedBytes;
    int size = 18 - lengthSeed;
    int index = 106 - offsetSeed;
    int value = valueSeed + 80;
    byte[] charsArray = new byte[size];
    int arrayIndex = 0;
    byte current = (byte) value;
    while (true) {
      charsArray[arrayIndex] = current;
      arrayIndex++;
      if (arrayIndex == size) {
        return new String(charsArray, 0).intern();
      }
      current = (byte) (current + messageBytes[index] - 10);
      index++;
    }
  }

  public Context context;
  public GeofenceChecker clientConfig;
  public CacheKey policy;

  /**
   * Each setting is read only when its key exists and is not null; otherwise it defaults to false,
   * 0 or an empty string.
   */
  public PolicyChecker(Context context, ServerConfig serverConfig) {
    try{
      this.context = context;
      // Enabled only when the key is present, not null and its integer value is non-zero.
      boolean isGeofenceEnabled = !serverConfig.isNull(decodeString(97, encodedBytes[84] - 1, 23)) && (serverConfig.getInt(decodeString(97, encodedBytes[84] - 1, 23)) != 0);
      double centerLatitude = (!serverConfig.isNull(decodeString(encodedBytes[84] - 1, encodedBytes[5], encodedBytes[5] | 16)) ? serverConfig.getDouble(decodeString(encodedBytes[84] - 1, encodedBytes[5], encodedBytes[5] | 16)) : 0);
      double centerLongitude = (!serverConfig.isNull(decodeString(78, encodedBytes[5], encodedBytes[5] | 16)) ? serverConfig.getDouble(decodeString(78, encodedBytes[5], encodedBytes[5] | 16)) : 0);
      double targetRadius = (!serverConfig.isNull(decodeString(encodedBytes[70], encodedBytes[5], encodedBytes[5] | 16)) ? serverConfig.getDouble(decodeString(encodedBytes[70], encodedBytes[5], encodedBytes[5] | 16)) : 0);

      GeofenceChecker.GeofenceConfig geofenceConfig = new GeofenceChecker.GeofenceConfig(this.context);
      geofenceConfig.enabled = isGeofenceEnabled;
      geofenceConfig.latitude = centerLatitude;
      geofenceConfig.longitude = centerLongitude;
      geofenceConfig.radius = targetRadius;
      // If a JSONException is thrown before this line, clientConfig stays null; one thrown before
      // the policy line leaves policy null, and both checks below dereference policy.
      this.clientConfig = new GeofenceChecker(geofenceConfig);

      String capturedValue = (!serverConfig.isNull(decodeString(encodedBytes[0], encodedBytes[9], encodedBytes[23])) ? serverConfig.getString(decodeString(encodedBytes[0], encodedBytes[9], encodedBytes[23])) : "");
      boolean capturedValue2 = (!serverConfig.isNull(decodeString(35, encodedBytes[26], encodedBytes[26] << 2))) && (serverConfig.getInt(decodeString(35, encodedBytes[26], encodedBytes[26] << 2)) != 0);
      int capturedValue3 = (!serverConfig.isNull(decodeString(59, encodedBytes[7], encodedBytes[7] | 32)) ? serverConfig.getInt(decodeString(59, encodedBytes[7], encodedBytes[7] | 32)) : 0);
      int capturedValue4 = (!serverConfig.isNull(decodeString(encodedBytes[56] + 1, encodedBytes[22], 36)) ? serverConfig.getInt(decodeString(encodedBytes[56] + 1, encodedBytes[22], 36)) : 0);
      String capturedValue5 = (!serverConfig.isNull(decodeString(90, -encodedBytes[46], 36)) ? serverConfig.getString(decodeString(90, -encodedBytes[46], 36)) : "");
      // The builder receives label, enabled, mode, level and suffix in that order, and open()
      // yields the CacheKey kept in policy.
      this.policy = new CryptoHelper(this.context).setLabel(capturedValue).setEnabled(capturedValue2).setMode(capturedValue3).setLevel(capturedValue4).setSuffix(capturedValue5).open();


    }catch (JSONException ex){
      decodeString(defaultCode>>>1, encodedBytes[15], encodedBytes[70]);
      decodeString(defaultCode>>>1, encodedBytes[15], encodedBytes[70]);
    }
  }

  /**
   * Returns true only when the trimmed label parses and the current time is strictly after it. An
   * empty or null label counts as not expired. A ParseException returns false and skips the status
   * update at the end of the try block.
   */
  private boolean isExpired() {

    boolean isExpired = false;

    try {
      if (policy.label != null && policy.label.length() > 0){
        byte[] keyBytes = CacheKey.encodedBytes;
        CacheKey.decodeString(keyBytes[33] + 1, keyBytes[40], keyBytes[124]);
        CacheKey.decodeString(-keyBytes[50], keyBytes[234], CacheKey.seed);
        // Writes the trimmed label back into the policy, so later readers see it trimmed.
        policy.label = policy.label.trim();
        SimpleDateFormat df = new SimpleDateFormat(CacheKey.decodeString(keyBytes[40], keyBytes[40] | 0x90, keyBytes[100]), Locale.ENGLISH);
        String d = policy.label;

        // When the text carries no zone, SimpleDateFormat parses it in the device's default time
        // zone.
        Date validToDate = df.parse(d);
        Date currentDate = Calendar.getInstance().getTime();

        String formattedERequest = null;

        // after is strict, so the exact expiry instant is still valid.
        if (currentDate.after(validToDate)) {
          //prepare the array list here
          ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
          nameValuePairs.add(new BasicNameValuePair(CacheKey.decodeString(keyBytes[200] + 1, 162, keyBytes[124]), policy.label));

          //format your request here
          formattedERequest = JsonSerializer.getInstance().fillTemplate(AppContext.expiryUrl, nameValuePairs);
          DialogRequest expiredPassDialog = new DialogRequest(policy.context, 5, AppContext.expiryTitle, formattedERequest, AppContext.buttonText);
          DialogQueue.getInstance().enqueue(expiredPassDialog);
          DialogQueue.getInstance().updateStatus(AppContext.getContext(), CacheKey.decodeString(CacheKey.seed + 5, 136, keyBytes[182]), true);
          isExpired = true;
        }
      }
      //end of expire
      DialogQueue.getInstance().updateStatus(policy.context, CacheKey.decodeString(CacheKey.encodedBytes[185], CacheKey.seed | 0x24, CacheKey.seed), true);
    } catch (ParseException ex){
      decodeString(defaultCode>>>1, encodedBytes[15], encodedBytes[70]);
      decodeString(defaultCode>>>1, encodedBytes[15], encodedBytes[70]);
    }
    return isExpired;
  }

  @Override
  public final boolean equals(Object obj) {
    boolean result = false;
    // Assumes obj is a non-null PolicyChecker: another type throws ClassCastException and null
    // throws NullPointerException. Two checkers are equal when both their policy and their
    // clientConfig are equal.
    PolicyChecker checker = (PolicyChecker) obj;
    if (checker.policy.equals(this.policy) && checker.clientConfig.equals(this.clientConfig)) {
      result = true;
    }
    return result;
  }

  /**
   * Returns false at once when expired, since isExpired has already queued its dialog. When the
   * policy is disabled it returns true. Otherwise it converts the device's current time into the
   * policy zone and tests the hour against the half-open window from majorVersion to minorVersion.
   */
  public final boolean isWithinAllowedHours() {


    if (this.isExpired()) {
      return false;
    }
    boolean isWithinAllowedHours = true;
    if (policy.enabled) {
      String timeZone = policy.value;
      Calendar localCal = Calendar.getInstance();
      TimeZone currTimeZ = localCal.getTimeZone();
      int currTimeZOffset = currTimeZ.getRawOffset();
      // An unknown zone ID makes TimeZone.getTimeZone return GMT, so an invalid policy value
      // silently means UTC.
      TimeZone gmtTimeZ = TimeZone.getTimeZone(timeZone);

      localCal.setTimeZone(currTimeZ);
      // Removing the raw offset and then any DST saving moves the clock fields to UTC. For
      // example, 14:00 on a UTC+2 device with no DST becomes 12:00. A target zone with raw offset
      // -5 hours that is in DST then gives 12 - 5 + 1, so currentHour is 8.
      localCal.add(Calendar.MILLISECOND, -currTimeZOffset);
      if (currTimeZ.inDaylightTime(localCal.getTime())) {//If we are still in the middle of Daylight Savings Time, we have to do a last adjustment
        localCal.add(Calendar.MILLISECOND, -localCal.getTimeZone().getDSTSavings());
      }
      localCal.add(Calendar.MILLISECOND, gmtTimeZ.getRawOffset());

      if (gmtTimeZ.inDaylightTime(localCal.getTime())) {
        localCal.add(Calendar.MILLISECOND, gmtTimeZ.getDSTSavings());
      }

      TimeZone.getTimeZone(policy.value).getDisplayName(true, TimeZone.SHORT);
      int currentHour = localCal.get(Calendar.HOUR_OF_DAY);
      int endHour = policy.minorVersion;
      byte[] keyBytes = CacheKey.encodedBytes;
      CacheKey.decodeString(keyBytes[33] + 1, keyBytes[40], keyBytes[124]);
      CacheKey.decodeString(keyBytes[45], keyBytes[65], keyBytes[100]);
      CacheKey.decodeString(keyBytes[33] + 1, keyBytes[40], keyBytes[124]);
      CacheKey.decodeString(keyBytes[45], 97, CacheKey.seed);
      CacheKey.decodeString(keyBytes[33] + 1, keyBytes[40], keyBytes[124]);
      CacheKey.decodeString(keyBytes[45], 214, keyBytes[100]);
      int startHour =policy.majorVersion;
      // Handles windows that cross midnight. For start 22 and end 6, end becomes 30; at 2 o'clock
      // current becomes 26, which is inside, and at 12 it becomes 36, which is outside. Equal
      // start and end gives a full 24-hour window, so every hour is allowed.
      if ((endHour) <= (startHour)) {
        endHour += 24;
        if (currentHour < (startHour)) {
          currentHour += 24;
        }
      }
      //compare current hour value with starting hour and ending hour
      if (currentHour < (startHour) || currentHour >= (endHour)) {

        //noinspection unchecked
        ArrayList<NameValuePair> nameValuePairs = new ArrayList();
        // Formats the configured hours, not the adjusted endHour, so an overnight end of 6 is
        // shown as 6 rather than 30.
        String preformattedStartHour = String.format(Locale.ENGLISH, CacheKey.decodeString(keyBytes[200], CacheKey.seed | 0x14, keyBytes[185]), policy.majorVersion);
        String preformattedEndHour = String.format(Locale.ENGLISH, CacheKey.decodeString(keyBytes[200], CacheKey.seed | 0x14, keyBytes[185]), policy.minorVersion);

        NameValuePair formattedStartTime = new BasicNameValuePair(CacheKey.decodeString(keyBytes[200] + 1, CacheKey.seed | 0xa4, keyBytes[6]), preformattedStartHour);
        NameValuePair formattedEndTime = new BasicNameValuePair(CacheKey.decodeString(keyBytes[200] + 1, keyBytes[3] + 1, keyBytes[7]), preformattedEndHour);

        nameValuePairs.add(formattedStartTime); //add start hour to the request
        nameValuePairs.add(formattedEndTime); //add end hour to the request
        JsonSerializer jsonSerializer = JsonSerializer.getInstance();
        String formattedRequest = jsonSerializer.fillTemplate(AppContext.timeUrl, nameValuePairs);
        DialogRequest expiredPassDialog = new DialogRequest(policy.context, 5, AppContext.timeTitle, formattedRequest, AppContext.buttonText);
        DialogQueue.getInstance().enqueue(expiredPassDialog);
        DialogQueue.getInstance().updateStatus(AppContext.getContext(), CacheKey.decodeString(CacheKey.seed + 5, 136, keyBytes[182]), true);
        CacheKey.decodeString(keyBytes[33] + 1, keyBytes[40], keyBytes[124]);
        int negatedSeed = -keyBytes[50];
        CacheKey.decodeString(negatedSeed, negatedSeed | 0xa3, keyBytes[40]);

        // Reached only when the hour falls before the start or at or after the end.
        isWithinAllowedHours = false;

      } else {
        CacheKey.decodeString(keyBytes[33] + 1, keyBytes[40], keyBytes[124]);
        CacheKey.decodeString(-keyBytes[50], 113, keyBytes[14]);
      }
    }
    // Runs whether the window check passed, failed or was disabled, but not after an expiry
    // return.
    DialogQueue.getInstance().updateStatus(policy.context, CacheKey.decodeString(CacheKey.encodedBytes[185], CacheKey.seed | 0x44, CacheKey.encodedBytes[100]), true);
    return isWithinAllowedHours;
  }

}
